// Stand-in for the maker's session tracker (page analytics): each event is written to the Android log.
package com.stats.agent;

import android.content.Context;
import android.util.Log;

public class SessionTracker {
    private static final String TAG = "SessionTracker";

    public static void reportError(Context context, String error) {
        Log.e(TAG, error);
    }

    public static void onPause(Context context) {
        Log.i(TAG, "pause " + context.getClass().getSimpleName());
    }

    public static void onResume(Context context) {
        Log.i(TAG, "resume " + context.getClass().getSimpleName());
    }

    public static void onAppExit(Context context) {
        Log.i(TAG, "app exit");
    }
}
