// Stand-in for the Facebook Audience Network ad listener (obfuscated name i).
package com.facebook.ads;

public interface i {
    void onAdClicked(a_2 ad);

    void onAdLoaded(a_2 ad);

    void onError(a_2 ad, h error);
}
