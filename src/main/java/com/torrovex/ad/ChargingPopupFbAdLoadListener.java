package com.torrovex.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.charging.util.Analytics;
import com.facebook.ads.at;

/**
 * Load result callback for ChargingPopupFbAdManager. It sets the manager's state and logs the
 * response code.
 */
final class ChargingPopupFbAdLoadListener implements at {
    final ChargingPopupFbAdManager manager;
    final Context context;

    ChargingPopupFbAdLoadListener(
            ChargingPopupFbAdManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void a(com.facebook.ads.h error) {
        Log.e(ChargingPopupFbAdManager.TAG,
                "onAdError charigng popup " + error.b());
        // FAILED lets the next getCachedAd or requestAd start a new load.
        manager.state = ChargingPopupAdState.FAILED;
        String resultCode = "" + error.a();
        Analytics.logEvent(context, "new_pop_fb_req_enterpid_respone_code_para", resultCode);
    }

    @Override
    public void a() {
        manager.state = ChargingPopupAdState.LOADED;
        SharedPreferences sp = context.getSharedPreferences(
                "charging_version_name", Context.MODE_MULTI_PROCESS);
        // getCachedAd measures cache age from this time. apply writes it asynchronously.
        sp.edit()
                .putLong("pref_fb_ad_charigng_popup_suc_time",
                        System.currentTimeMillis())
                .apply();
        Analytics.logEvent(context, "new_pop_fb_req_enterpid_respone_code_para", "succ");
    }

}
