// Stand-in for a start-up hook of the charging library's offer model (obfuscated name a): nothing to start.
package com.charging.model;

import android.content.Context;
import android.util.Log;

public class a {
    public static void a(Context context) {
        Log.i("ChargingModel", "start");
    }
}
