// Stand-in for the charging library's Facebook ad cache of the boost (memory clean) dialog: one
// ad manager, loaded only while ChargingVersionService.isMatchServicePkg allows ads.
package com.charging.ad;

import android.content.Context;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.lib.ch.ChargingVersionService;

public class BoostFbAdManager {
    private static BoostFbAdManager instance;
    private final Context context;
    private NativeAdsManager ad;
    private boolean loading;

    private BoostFbAdManager(Context context) {
        this.context = context;
    }

    public static BoostFbAdManager getInstance(Context context) {
        if (instance == null) {
            instance = new BoostFbAdManager(context.getApplicationContext());
        }
        return instance;
    }

    /** Starts a load unless ads are off, one is loading or one is loaded. */
    public void requestAd() {
        if (!ChargingVersionService.isMatchServicePkg(context) || loading || ad != null) {
            return;
        }
        final NativeAdsManager manager = new NativeAdsManager(context, "boost", 1);
        manager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {
                loading = false;
                ad = manager;
            }

            @Override
            public void onAdError(AdError error) {
                loading = false;
            }
        });
        loading = true;
        manager.loadAds(NativeAd.MediaCacheFlag.ALL);
    }

    /** The loaded manager, or null after starting a load. */
    public NativeAdsManager getCachedAd() {
        if (ad != null) {
            return ad;
        }
        requestAd();
        return null;
    }
}
