// Stand-in for a charging-library start-up hook (obfuscated name a) run in every process: nothing to start.
package com.charging.util;

import android.content.Context;
import android.util.Log;

public class a {
    public static void a(Context context) {
        Log.i("ChargingUtil", "start");
    }
}
