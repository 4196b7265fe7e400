// Stand-in for the charging library's CloudTech ("Yeah") ad preloader (obfuscated name l): loads nothing.
package com.charging.model;

import android.content.Context;
import android.util.Log;

public class l {
    private static l instance;

    public static l a(Context context) {
        if (instance == null) {
            instance = new l();
        }
        return instance;
    }

    public void a(String slotId, String extra, String boostId) {
        Log.i("ChargingPreloader", "preload " + slotId + " " + boostId);
    }
}
