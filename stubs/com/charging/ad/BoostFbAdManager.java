// Stand-in for the charging library's Facebook ad cache of the boost (memory clean) dialog: one
// ad manager, loaded only while ChargingVersionService.isMatchServicePkg allows ads.
package com.charging.ad;

import android.content.Context;

import com.facebook.ads.ai;
import com.facebook.ads.aq;
import com.facebook.ads.at;
import com.facebook.ads.h;
import com.lib.ch.ChargingVersionService;

public class BoostFbAdManager {
    private static BoostFbAdManager instance;
    private final Context context;
    private aq ad;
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
        final aq manager = new aq(context, "boost", 1);
        manager.a(new at() {
            @Override
            public void a() {
                loading = false;
                ad = manager;
            }

            @Override
            public void a(h error) {
                loading = false;
            }
        });
        loading = true;
        manager.a(ai.e);
    }

    /** The loaded manager, or null after starting a load. */
    public aq getCachedAd() {
        if (ad != null) {
            return ad;
        }
        requestAd();
        return null;
    }
}
