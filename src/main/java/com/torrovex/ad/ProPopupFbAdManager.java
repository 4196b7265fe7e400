/*
 * Keeps one Facebook native ad batch for the pro popup behind an IDLE, LOADING, LOADED, FAILED
 * state machine. loadAd requests only when the service package matches, nothing is loaded or in
 * flight, and a placement id is set. The listener records the outcome, and ProPopupFbHandler drops
 * a LOADING state after five minutes. getCachedAd returns the loaded batch, reloads once the batch
 * passes the configured age while still returning it, and logs an analytics value for the cache
 * state on each call.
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

public class ProPopupFbAdManager {
    private NativeAdsManager proPopupAd;
    public static final String TAG = ProPopupFbAdManager.class.getName();
    /**
     * Static but reassigned by the constructor. An empty value stops loadAd before any request.
     */
    private static String pid;
    private static int reqNum = 2;
    private static ProPopupFbAdManager instance;
    int state = ProPopupAdState.IDLE;
    private boolean firstRequest = true;
    private ProPopupFbHandler handler;
    private final int timeoutMessage = 1001;

    public static ProPopupFbAdManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null) {
            instance = new ProPopupFbAdManager(appContext);
        }
        return instance;
    }

    private ProPopupFbAdManager(Context context) {
        // The handler is created before the first loadAd, so that load also gets its five-minute
        // timeout.
        handler = new ProPopupFbHandler(this);
        String fb_pid_new = ChargingVersionService.getFBProPopupPid(context);
        // The config values "-1" and "0" both mean no placement.
        if (TextUtils.equals(fb_pid_new, "-1") || TextUtils.equals(fb_pid_new, "0")) {
            pid = "";
        } else {
            pid = fb_pid_new;
        }
        reqNum = ChargingVersionService.getFBAdReqNum(context);
        loadAd(context);
    }

    private void loadAd(Context context) {
        if (ChargingVersionService.isMatchServicePkg(context)) {
            // Only IDLE or FAILED get through, so a batch that is loaded or in flight is never
            // replaced.
            if (state != ProPopupAdState.LOADED && state != ProPopupAdState.LOADING) {
                if (TextUtils.isEmpty(pid)) return;
                NativeAdsManager.Listener loadListener = new ProPopupFbAdLoadListener(this, context);
                proPopupAd = new NativeAdsManager(context, pid, reqNum);
                proPopupAd.setListener(loadListener);
                state = ProPopupAdState.LOADING;
                proPopupAd.loadAds(NativeAd.MediaCacheFlag.ALL);
                if (handler != null) {
                    // An earlier load's timeout must not reset this one.
                    handler.removeMessages(timeoutMessage);
                    Message msg = handler.obtainMessage();
                    msg.what = timeoutMessage;
                    handler.sendMessageDelayed(msg, 5 * 60 * 1000);
                }
            }
        }
    }

    public final NativeAdsManager getCachedAd(boolean fromShow, Context context, boolean isPreCheck) {
        String checkCacheKey;
        // isPreCheck takes priority over fromShow when choosing which analytics key to log under.
        if (isPreCheck) {
            checkCacheKey = "new_pop_fb_settingpid_pre_check_has_or_no_cache_para";
        } else if (fromShow) {
            checkCacheKey = "new_pop_fb_settingpid_show_has_or_no_cache_para";
        } else {
            checkCacheKey = "new_pop_fb_screen_on_settingpid_has_or_no_cache_para";
        }
        Context appContext = context.getApplicationContext();
        if (state == ProPopupAdState.LOADING) {
            Analytics.logEvent(appContext, checkCacheKey, "no_cache_but_loading");
        }
        if (state == ProPopupAdState.IDLE || state == ProPopupAdState.FAILED) {
            loadAd(appContext);
            // firstRequest separates the first empty lookup from later ones in the logged value.
            if (firstRequest) {
                Analytics.logEvent(appContext, checkCacheKey, "no_cache_because_not_req");
                firstRequest = false;
            } else {
                Analytics.logEvent(appContext, checkCacheKey, "no_cache_already_req");
            }
        } else if (state == ProPopupAdState.LOADED) {
            NativeAdsManager adCache = proPopupAd;
            SharedPreferences sp = appContext.getSharedPreferences(
                    "charging_version_name", Context.MODE_MULTI_PROCESS);
            long suc_time = sp.getLong("pref_fb_ad_pro_popup_suc_time", -1);
            int fb_ad_intermit = ChargingVersionService.getFBAdIntermit(appContext);
            // Example: an interval of 15 expires the batch 900000 ms after the stored success
            // time. A missing time (-1) always counts as expired.
            boolean fb_ad_cache_overdue = (suc_time < 0 || System.currentTimeMillis() - suc_time > 60 * 1000 * fb_ad_intermit);
            if (fb_ad_cache_overdue) {
                // Resetting to IDLE lets loadAd pass its state check. The old batch is still
                // returned while the reload runs.
                state = ProPopupAdState.IDLE;
                loadAd(appContext);
                Analytics.logEvent(appContext, checkCacheKey, "has_cache_but_timeout");
            } else {
                Analytics.logEvent(appContext, checkCacheKey, "has_cache");
            }
            return adCache;
        }
        return null;
    }

    /**
     * Triggers loadAd under its usual conditions and always returns null.
     */
    public final NativeAdsManager requestAd(Context context) {
        loadAd(context);
        return null;
    }
}
