/*
 * Callback fired once for each ad click that FbAdListenerAdapter forwards.
 */
package com.torrovex.ad;

public interface AdClickCallback {
    public void onAdClick();
}
