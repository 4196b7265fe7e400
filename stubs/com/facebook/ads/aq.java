// Stand-in for the Facebook Audience Network native-ads manager (obfuscated name aq), as the
// launcher's ad managers call it. Nothing is fetched: a load with a non-empty placement id
// completes later on the main looper with one plain ad; an empty id reports an error, and so
// does every load while "fb_no_fill" is true in the SharedPreferences file charging_version_name.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class aq {
    private final Context context;
    private final String placementId;
    private at listener;
    private z ad;

    public aq(Context context, String placementId, int count) {
        this.context = context;
        this.placementId = placementId;
    }

    /** Sets the load listener. */
    public void a(at listener) {
        this.listener = listener;
    }

    /** Starts the load; the result reaches the listener on the main looper. */
    public void a(ai cacheFlag) {
        final boolean noFill = context.getSharedPreferences("charging_version_name", Context.MODE_MULTI_PROCESS)
                .getBoolean("fb_no_fill", false);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementId)) {
                    listener.a(new h(1, "empty placement id"));
                } else if (noFill) {
                    listener.a(new h(1001, "no fill"));
                } else {
                    ad = new z();
                    listener.a();
                }
            }
        });
    }

    /** Number of loaded ads. */
    public int a() {
        return ad == null ? 0 : 1;
    }

    /** The loaded ad, null before success. */
    public z b() {
        return ad;
    }
}
