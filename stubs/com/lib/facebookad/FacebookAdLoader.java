// Stand-in for the maker's Facebook ad loader library: it starts nothing and holds no ads manager.
package com.lib.facebookad;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.NativeAdsManager;

public class FacebookAdLoader {
    private static FacebookAdLoader instance;

    /** Starts the loader library: loads nothing. */
    public static void init(Context context) {
        Log.i("FacebookAdLoader", "start");
    }

    public static FacebookAdLoader getInstance(Context context) {
        if (instance == null) {
            instance = new FacebookAdLoader();
        }
        return instance;
    }

    /** No preloaded manager: null. */
    public NativeAdsManager getAdsManager() {
        return null;
    }
}
