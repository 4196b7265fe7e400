// Stand-in for the CloudTech ("Yeah") ad SDK's ad event listener; its own click handling is empty.
package com.cloudtech.ads.core;

public class MultiAdsEventListener {
    public MultiAdsEventListener() {
    }

    public void onAdviewClicked(CTNative ad) {
    }
}
