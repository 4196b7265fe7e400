/*
 * Records the outcome of a RecentFbAdManager load as FAILED or LOADED. On success it stores the
 * time that isCacheExpired reads. Unlike the popup listeners, it logs no analytics event.
 */
package com.torrovex.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdsManager;

final class RecentFbAdLoadListener implements NativeAdsManager.Listener {
    final RecentFbAdManager manager;
    final Context context;

    RecentFbAdLoadListener(
            RecentFbAdManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onAdError(AdError error) {
        Log.e(RecentFbAdManager.TAG, "onAdError Recent " + error.getErrorMessage());
        manager.state = RecentAdState.FAILED;
    }

    @Override
    public void onAdsLoaded() {
        manager.state = RecentAdState.LOADED;
        SharedPreferences sp = context.getSharedPreferences(
                "charging_version_name", Context.MODE_MULTI_PROCESS);
        sp.edit()
                .putLong("pref_fb_ad_recent_suc_time", System.currentTimeMillis())
                .apply();
    }
}
