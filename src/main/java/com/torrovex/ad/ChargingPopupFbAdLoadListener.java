/*
 * Receives the result of a Facebook native ad batch load started by ChargingPopupFbAdManager and
 * writes it back into the manager's state field. On failure it sets FAILED and logs the error
 * code. On success it sets LOADED and stores the current time in shared preferences, which
 * getCachedAd later reads to decide whether the batch has expired.
 */
package com.torrovex.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.charging.util.Analytics;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdsManager;

final class ChargingPopupFbAdLoadListener implements NativeAdsManager.Listener {
    final ChargingPopupFbAdManager manager;
    final Context context;

    ChargingPopupFbAdLoadListener(
            ChargingPopupFbAdManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onAdError(AdError error) {
        Log.e(ChargingPopupFbAdManager.TAG,
                "onAdError charigng popup " + error.getErrorMessage());
        manager.state = ChargingPopupAdState.FAILED;
        // The integer error code is turned into a string by concatenation so it can be sent as the
        // event parameter.
        String resultCode = "" + error.getErrorCode();
        Analytics.logEvent(context, "new_pop_fb_req_enterpid_respone_code_para", resultCode);
    }

    @Override
    public void onAdsLoaded() {
        manager.state = ChargingPopupAdState.LOADED;
        SharedPreferences sp = context.getSharedPreferences(
                "charging_version_name", Context.MODE_MULTI_PROCESS);
        sp.edit()
                .putLong("pref_fb_ad_charigng_popup_suc_time",
                        System.currentTimeMillis())
                .apply();
        Analytics.logEvent(context, "new_pop_fb_req_enterpid_respone_code_para", "succ");
    }

}
