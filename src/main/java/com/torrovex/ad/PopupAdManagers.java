package com.torrovex.ad;

import android.content.Context;

/**
 * Start of the ad package, run by LauncherApplication in the main process: it creates the two
 * popup ad managers, whose constructors start the first load.
 */
public final class PopupAdManagers {
    private PopupAdManagers() {
    }

    public static void start(Context context) {
        ChargingPopupFbAdManager.getInstance(context);
        ProPopupFbAdManager.getInstance(context);
    }
}
