// Stand-in for the BatMobi ad SDK's ad listener.
package com.batmobi;

public interface IAdListener {
    void onAdLoadFinish(Object ad);

    void onAdShowed();

    void onAdClicked();

    void onAdError(AdError error);

    void onAdClosed();
}
