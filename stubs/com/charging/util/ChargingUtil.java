// Stand-in for a charging-library start-up hook run in every process: nothing to start.
package com.charging.util;

import android.content.Context;
import android.util.Log;

public class ChargingUtil {
    public static void init(Context context) {
        Log.i("ChargingUtil", "start");
    }
}
