/*
 * Supplies a Facebook native ad for the recents screen. getRecentAd skips landscape and tries the
 * singleton's cached batch, then FacebookAdLoader's batch, returning the next unique ad or null.
 * The cache uses the same state machine as the popup managers. Unlike them, the constructor starts
 * no load; the first getCachedAd does. An expired LOADED batch is still returned while a reload
 * starts.
 */
package com.torrovex.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Message;
import android.text.TextUtils;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.lib.ch.ChargingVersionService;
import com.lib.facebookad.FacebookAdLoader;

public class RecentFbAdManager {
    private NativeAdsManager recentAd;
    public static final String TAG = RecentFbAdManager.class.getName();
    private static String pid;
    private static int reqNum = 2;
    private static RecentFbAdManager instance;
    int state = RecentAdState.IDLE;
    private RecentFbHandler handler;
    private final int timeoutMessage = 1001;

    public static RecentFbAdManager getInstance(Context context) {
        if (instance == null) {
            instance = new RecentFbAdManager(context);
        }
        return instance;
    }

    private RecentFbAdManager(Context context) {
        Context appContext = context.getApplicationContext();
        handler = new RecentFbHandler(this);
        String oldPid = ChargingVersionService.getRecentFBPid(appContext);
        // "-1" selects a fixed placement string. "0" leaves pid at its earlier static value, which
        // is null on first construction, so loadAd returns early.
        if (TextUtils.equals(oldPid, "-1")) {
            pid = "YOUR_FB_PLACEMENT_ID";
        } else if (!TextUtils.equals(oldPid, "0")) {
            pid = oldPid;
        }
        // The batch size is fixed at 2 here instead of read from config.
        reqNum = 2;
    }

    public static NativeAd getRecentAd(Context context) {
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return null;
        }
        RecentFbAdManager recentAdManager =
                RecentFbAdManager.getInstance(context);
        NativeAdsManager adCache = recentAdManager.getCachedAd(context);
        // When this manager has nothing yet, for example while loading, the shared
        // FacebookAdLoader batch is tried instead.
        if (adCache == null) {
            adCache = FacebookAdLoader.getInstance(context).getAdsManager();
        }
        // Checking the unique ad count first means an empty batch yields null instead of calling
        // nextNativeAd.
        return adCache != null && adCache.getUniqueNativeAdCount() > 0
                ? adCache.nextNativeAd()
                : null;
    }

    private void loadAd(Context context) {
        // The singleton keeps the listener and the ad, so they get the application context.
        context = context.getApplicationContext();
        if (ChargingVersionService.isMatchServicePkg(context)) {
            if (state != RecentAdState.LOADED && state != RecentAdState.LOADING) {
                if (TextUtils.isEmpty(pid)) return;
                NativeAdsManager.Listener loadListener = new RecentFbAdLoadListener(this, context);
                recentAd = new NativeAdsManager(context, pid, reqNum);
                recentAd.setListener(loadListener);
                state = RecentAdState.LOADING;
                recentAd.loadAds(NativeAd.MediaCacheFlag.ALL);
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

    public final NativeAdsManager getCachedAd(Context context) {
        // The first call arrives here from IDLE, so it starts the load and returns null.
        if (state == RecentAdState.IDLE || state == RecentAdState.FAILED) {
            loadAd(context);
            return null;
        } else if (state == RecentAdState.LOADED) {
            NativeAdsManager adCache = recentAd;
            if (isCacheExpired(context)) {
                state = RecentAdState.IDLE;
                loadAd(context);
            }
            return adCache;
        }
        return null;
    }

    private static boolean isCacheExpired(Context context) {
        SharedPreferences sp = context.getSharedPreferences(
                "charging_version_name", Context.MODE_MULTI_PROCESS);
        long suc_time = sp.getLong("pref_fb_ad_recent_suc_time", -1);
        int fb_ad_intermit = ChargingVersionService.getFBAdIntermit(context);
        // Example: an interval of 10 expires the batch 600000 ms after the last success. No stored
        // time (-1) always counts as expired.
        boolean fb_ad_cache_overdue = (suc_time < 0 || System.currentTimeMillis() - suc_time > 60 * 1000 * fb_ad_intermit);
        return fb_ad_cache_overdue;
    }
}
