/*
 * Keeps one Facebook native ad batch for the charging popup behind a state machine: IDLE, LOADING,
 * LOADED, FAILED. loadAd starts a request only when the service package matches, no load is in
 * flight or done, and a placement id is set. The load listener moves the state to LOADED or
 * FAILED, and a handler message puts a load still LOADING back to IDLE after five minutes.
 * getCachedAd returns the loaded batch, starts a reload once the batch is older than the
 * configured interval, and logs an analytics value describing the cache state on every call.
 */
package com.torrovex.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.text.TextUtils;

import com.charging.util.Analytics;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.lib.ch.ChargingVersionService;

public class ChargingPopupFbAdManager {
    private NativeAdsManager fbAd;
    public static final String TAG = ChargingPopupFbAdManager.class.getName();
    /**
     * Static, yet reassigned by the constructor. An empty value disables loading entirely.
     */
    private static String fbPid;
    private static int reqNum = 2;
    private static ChargingPopupFbAdManager instance;
    int state = ChargingPopupAdState.IDLE;
    private boolean firstRequest = true;
    private ChargingPopupFbHandler handler = new ChargingPopupFbHandler(this);

    public static ChargingPopupFbAdManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null) {
            instance = new ChargingPopupFbAdManager(appContext);
        }
        return instance;
    }

    private ChargingPopupFbAdManager(Context context) {
        String pidPop = ChargingVersionService.getChargingPopFBPid(context);
        // The config values "-1" and "0" both mean no placement, so loadAd returns before making
        // any request.
        if (TextUtils.equals(pidPop, "-1") || TextUtils.equals(pidPop, "0")) {
            fbPid = "";
        } else {
            fbPid = pidPop;
        }
        // Ads requested per batch. The value is 2 until the constructor reads it from config.
        reqNum = ChargingVersionService.getFBAdReqNum(context);
        loadAd(context);
    }

    private void loadAd(Context context) {
        if (ChargingVersionService.isMatchServicePkg(context)) {
            // Only the IDLE and FAILED states get past this check, so a loaded or in-flight batch
            // is never replaced.
            if (state != ChargingPopupAdState.LOADED && state != ChargingPopupAdState.LOADING) {
                if (TextUtils.isEmpty(fbPid)) return;
                NativeAdsManager.Listener loadListener = new ChargingPopupFbAdLoadListener(this, context);
                fbAd = new NativeAdsManager(context, fbPid, reqNum);
                fbAd.setListener(loadListener);
                state = ChargingPopupAdState.LOADING;
                fbAd.loadAds(NativeAd.MediaCacheFlag.ALL);
                if (handler != null) {
                    // An earlier load's timeout must not reset this one.
                    handler.removeMessages(1001);
                    Message msg = handler.obtainMessage();
                    msg.what = 1001;
                    // The delay is 5 * 60 * 1000 = 300000 ms, which is five minutes.
                    handler.sendMessageDelayed(msg, 5 * 60 * 1000);
                }
            }
        }
    }

    public final NativeAdsManager getCachedAd(boolean fromShow,
            Context context) {
        String check_cacheAd_key;
        if (fromShow) {
            check_cacheAd_key = "new_pop_fb_enterpid_show_has_or_no_cache_para";
        } else {
            check_cacheAd_key = "new_pop_fb_screen_on_enterpid_has_or_no_cache_para";
        }
        Context appContext = context.getApplicationContext();
        // LOADING only logs here and then falls through to return null.
        if (state == ChargingPopupAdState.LOADING) {
            Analytics.logEvent(appContext, check_cacheAd_key, "no_cache_but_loading");
        }
        if (state == ChargingPopupAdState.IDLE || state == ChargingPopupAdState.FAILED) {
            loadAd(appContext);
            // firstRequest distinguishes the very first empty lookup from later ones in the logged
            // value.
            if (firstRequest) {
                Analytics.logEvent(appContext, check_cacheAd_key, "no_cache_because_not_req");
                firstRequest = false;
            } else {
                Analytics.logEvent(appContext, check_cacheAd_key, "no_cache_already_req");
            }
        } else if (state == ChargingPopupAdState.LOADED) {
            NativeAdsManager adCache = fbAd;
            SharedPreferences sp = appContext.getSharedPreferences(
                    "charging_version_name", Context.MODE_MULTI_PROCESS);
            long suc_time = sp.getLong("pref_fb_ad_charigng_popup_suc_time", -1);
            int fb_ad_intermit = ChargingVersionService.getFBAdIntermit(appContext);
            // Example: with an interval of 30, the batch expires 1800000 ms after the stored
            // success time. A missing time (-1) counts as expired, and an interval of 0 makes
            // almost every hit expired.
            boolean fb_ad_cache_overdue = (suc_time < 0 || System.currentTimeMillis() - suc_time > 60 * 1000 * fb_ad_intermit);
            if (fb_ad_cache_overdue) {
                // Setting IDLE first lets loadAd pass its state check. The old batch is still
                // returned below while the fresh load runs.
                state = ChargingPopupAdState.IDLE;
                loadAd(appContext);
                Analytics.logEvent(appContext, check_cacheAd_key, "has_cache_but_timeout");
            } else {
                Analytics.logEvent(appContext, check_cacheAd_key, "has_cache");
            }
            return adCache;
        }
        return null;
    }

    /**
     * Starts a load only if the state allows it and always returns null. Callers get the ad
     * through getCachedAd.
     */
    public final NativeAdsManager requestAd(Context context) {
        loadAd(context);
        return null;
    }
}
