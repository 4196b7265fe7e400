// Stand-in for a start-up hook of the charging library's offer model: nothing to start.
package com.charging.model;

import android.content.Context;
import android.util.Log;

public class ChargingModel {
    public static void init(Context context) {
        Log.i("ChargingModel", "start");
    }
}
