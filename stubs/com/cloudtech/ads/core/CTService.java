// Stand-in for the CloudTech ("Yeah") ad SDK's start-up service: nothing is started or fetched.
package com.cloudtech.ads.core;

import android.content.Context;
import android.util.Log;

public class CTService {
    public static void init(Context context, String slotId) {
        Log.i("CTService", "init " + slotId);
    }
}
