// Stand-in for the maker's Facebook ad loader library start-up (obfuscated name a): loads nothing.
package com.lib.facebookad;

import android.content.Context;
import android.util.Log;

public class a {
    public static void a(Context context) {
        Log.i("FacebookAdLoader", "start");
    }
}
