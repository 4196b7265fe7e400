// Stand-in for the Facebook Audience Network native ad (obfuscated name z): sample texts; a click
// on the registered view is reported to the ad listener.
package com.facebook.ads;

import android.view.View;

public class z implements a_2 {
    private i listener;

    public String getAdTitle() {
        return "Sample ad";
    }

    public String getAdBody() {
        return "A plain ad from the stand-in ad network.";
    }

    public String getAdCallToAction() {
        return "Open";
    }

    public void setAdListener(i listener) {
        this.listener = listener;
    }

    /** Clicks on the view (children with their own click listener keep theirs) go to the listener. */
    public void registerViewForInteraction(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked(z.this);
            }
        });
    }
}
