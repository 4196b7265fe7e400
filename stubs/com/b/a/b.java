// Stand-in for an analytics library (obfuscated name com.b.a.b): errors and page pause/resume/exit
// are written to the Android log.
package com.b.a;

import android.content.Context;
import android.util.Log;

public class b {
    private static final String TAG = "PageStats";

    /** Reports an error. */
    public static void a(Context context, String error) {
        Log.e(TAG, error);
    }

    /** A page pauses. */
    public static void a(Context context) {
        Log.i(TAG, "pause " + context.getClass().getSimpleName());
    }

    /** A page resumes. */
    public static void b(Context context) {
        Log.i(TAG, "resume " + context.getClass().getSimpleName());
    }

    /** The process ends. */
    public static void c(Context context) {
        Log.i(TAG, "exit");
    }
}
