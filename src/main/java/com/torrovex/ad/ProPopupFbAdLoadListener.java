/*
 * Receives the result of a batch load started by ProPopupFbAdManager and writes it into the
 * manager's state field. On failure it sets FAILED and logs the error code. On success it sets
 * LOADED and stores the current time under the pro popup key, which getCachedAd compares against
 * the refresh interval.
 */
package com.torrovex.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.charging.util.Analytics;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdsManager;

final class ProPopupFbAdLoadListener implements NativeAdsManager.Listener {
    final ProPopupFbAdManager manager;
    final Context context;

    ProPopupFbAdLoadListener(
            ProPopupFbAdManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onAdError(AdError error) {
        Log.e(ProPopupFbAdManager.TAG, "onAdError Pro_popup " + error.getErrorMessage());
        manager.state = ProPopupAdState.FAILED;
        // Concatenation turns the integer code into the string the event parameter needs.
        String resultCode = "" + error.getErrorCode();
        Analytics.logEvent(context, "new_pop_fb_req_settingpid_respone_code_para", resultCode);
    }

    @Override
    public void onAdsLoaded() {
        manager.state = ProPopupAdState.LOADED;
        SharedPreferences sp = context.getSharedPreferences(
                "charging_version_name", Context.MODE_MULTI_PROCESS);
        sp.edit()
                .putLong("pref_fb_ad_pro_popup_suc_time",
                        System.currentTimeMillis())
                .apply();
        Analytics.logEvent(context, "new_pop_fb_req_settingpid_respone_code_para", "succ");
    }
}
