// Stand-in for the charging library's CloudTech ("Yeah") ad preloader: loads nothing.
package com.charging.model;

import android.content.Context;
import android.util.Log;

public class YeahAdPreloader {
    private static YeahAdPreloader instance;

    public static YeahAdPreloader getInstance(Context context) {
        if (instance == null) {
            instance = new YeahAdPreloader();
        }
        return instance;
    }

    public void preload(String slotId, String extra, String boostId) {
        Log.i("ChargingPreloader", "preload " + slotId + " " + boostId);
    }
}
