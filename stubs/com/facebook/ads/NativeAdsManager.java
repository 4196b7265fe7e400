// Stand-in for the Facebook Audience Network native-ads manager, as the launcher's ad managers
// call it. Nothing is fetched: a load with a non-empty placement id completes later on the main
// looper with one plain ad; an empty id reports an error, and so does every load while "fb_no_fill"
// is true in the SharedPreferences file charging_version_name.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class NativeAdsManager {
    /** Told how a load ends. */
    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError error);
    }

    private final Context context;
    private final String placementId;
    private Listener listener;
    private NativeAd ad;

    public NativeAdsManager(Context context, String placementId, int numAdsRequested) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Starts the load; the result reaches the listener on the main looper. */
    public void loadAds(NativeAd.MediaCacheFlag cacheFlag) {
        final boolean noFill = context.getSharedPreferences("charging_version_name", Context.MODE_MULTI_PROCESS)
                .getBoolean("fb_no_fill", false);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementId)) {
                    listener.onAdError(new AdError(1, "empty placement id"));
                } else if (noFill) {
                    listener.onAdError(new AdError(1001, "no fill"));
                } else {
                    ad = new NativeAd();
                    listener.onAdsLoaded();
                }
            }
        });
    }

    /** Number of loaded ads. */
    public int getUniqueNativeAdCount() {
        return ad == null ? 0 : 1;
    }

    /** The loaded ad, null before success. */
    public NativeAd nextNativeAd() {
        return ad;
    }
}
