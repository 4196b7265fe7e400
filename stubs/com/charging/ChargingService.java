// Stand-in for a charging-library service the app starts at launch: nothing to start.
package com.charging;

import android.content.Context;
import android.util.Log;

public class ChargingService {
    private static ChargingService instance;

    public static ChargingService getInstance(Context context) {
        if (instance == null) {
            instance = new ChargingService();
        }
        return instance;
    }

    public void start(Context context) {
        Log.i("ChargingService", "start");
    }
}
