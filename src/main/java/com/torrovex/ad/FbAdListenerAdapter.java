package com.torrovex.ad;

/**
 * Forwards only ad clicks to an AdClickCallback; load and error callbacks are ignored.
 */
public final class FbAdListenerAdapter implements com.facebook.ads.i {
    private AdClickCallback listener;

    public FbAdListenerAdapter(AdClickCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onAdClicked(com.facebook.ads.a_2 ad) {
        // listener is not null-checked.
        listener.onAdClick();
    }

    @Override
    public void onAdLoaded(com.facebook.ads.a_2 ad) {

    }

    @Override
    public void onError(com.facebook.ads.a_2 ad, com.facebook.ads.h error) {

    }
}
