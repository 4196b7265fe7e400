/*
 * Adapts the Facebook AdListener to AdClickCallback. Only clicks are forwarded, and load and error
 * callbacks are ignored. The callback must be non-null when a click arrives.
 */
package com.torrovex.ad;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

public final class FbAdListenerAdapter implements AdListener {
    private AdClickCallback listener;

    public FbAdListenerAdapter(AdClickCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onAdClicked(Ad ad) {
        listener.onAdClick();
    }

    @Override
    public void onAdLoaded(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError error) {

    }
}
