// Stand-in for the charging library's cleanup hook, told when the sidebar has freed storage: logs it.
package com.charging.common;

import android.content.Context;
import android.util.Log;

public class CleanupHelper {
    public static void onCleanupFinished(Context context) {
        Log.i("CleanupHelper", "cleanup finished");
    }
}
