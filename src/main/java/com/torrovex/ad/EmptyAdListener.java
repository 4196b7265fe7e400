/*
 * No-op IAdListener for callers that must pass a listener but ignore load, show, click, error and
 * close events.
 */
package com.torrovex.ad;

import com.batmobi.AdError;
import com.batmobi.IAdListener;

final class EmptyAdListener implements IAdListener {
    @Override
    public void onAdLoadFinish(Object o) {

    }

    @Override
    public void onAdShowed() {

    }

    @Override
    public void onAdClicked() {

    }

    @Override
    public void onAdError(AdError adError) {

    }

    @Override
    public void onAdClosed() {
        
    }
}
