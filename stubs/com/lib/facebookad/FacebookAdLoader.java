// Stand-in for the maker's Facebook ad loader library: it holds no ads manager.
package com.lib.facebookad;

import android.content.Context;

import com.facebook.ads.NativeAdsManager;

public class FacebookAdLoader {
    private static FacebookAdLoader instance;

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
