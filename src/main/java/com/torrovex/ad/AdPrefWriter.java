/*
 * Debounces saving of a string value. Each scheduleSave call stores the value in pendingValue,
 * cancels any queued save and reposts one shared AdPrefSaveRunnable on the launcher worker looper
 * 100 ms later. A burst of calls therefore produces a single run, which reads the latest
 * pendingValue.
 */
package com.torrovex.ad;

import android.annotation.SuppressLint;
import android.os.Handler;

import com.torrovex.launcher.LauncherModel;

@SuppressLint("ApplySharedPref")
public class AdPrefWriter {
    public static final String TAG = AdPrefWriter.class.getName();
    private static AdPrefWriter instance = null;
    String pendingValue = "";
    private Handler handler = new Handler(LauncherModel.getWorkerLooper());
    private Runnable saveTask = new AdPrefSaveRunnable(this);

    private AdPrefWriter() {

    }

    public static AdPrefWriter getInstance() {
        if (instance == null) {
            instance = new AdPrefWriter();
        }
        return instance;
    }

    public final void scheduleSave(String contentShown) {
        pendingValue = contentShown;
        handler.removeCallbacks(saveTask);
        handler.postDelayed(saveTask, 100);
    }
}
