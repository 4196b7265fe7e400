// Stand-in for the Facebook Audience Network native ad: sample texts; a click on the registered
// view is reported to the ad listener.
package com.facebook.ads;

import android.view.View;

public class NativeAd implements Ad {
    /** Which media a load caches before it reports success. */
    public enum MediaCacheFlag {
        ALL
    }

    private AdListener listener;

    public String getAdTitle() {
        return "Sample ad";
    }

    public String getAdBody() {
        return "A plain ad from the stand-in ad network.";
    }

    public String getAdCallToAction() {
        return "Open";
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Clicks on the view (children with their own click listener keep theirs) go to the listener. */
    public void registerViewForInteraction(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked(NativeAd.this);
            }
        });
    }
}
