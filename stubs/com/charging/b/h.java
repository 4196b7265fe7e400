// Stand-in for a charging-library service (obfuscated name h) the app starts at launch: nothing to start.
package com.charging.b;

import android.content.Context;
import android.util.Log;

public class h {
    private static h instance;

    public static h b(Context context) {
        if (instance == null) {
            instance = new h();
        }
        return instance;
    }

    public void a(Context context) {
        Log.i("ChargingService", "start");
    }
}
