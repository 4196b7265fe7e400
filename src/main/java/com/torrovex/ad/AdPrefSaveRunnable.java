package com.torrovex.ad;

import android.content.Context;

import com.torrovex.launcher.LauncherApplication;

/**
 * AdPrefWriter's save task: writes the last pending value on the worker looper.
 */
final class AdPrefSaveRunnable implements Runnable {
    final AdPrefWriter writer;

    AdPrefSaveRunnable(AdPrefWriter writer) {
        this.writer = writer;
    }

    @Override
    public void run() {
        LauncherApplication.getContext().getSharedPreferences("ad_prefs", Context.MODE_PRIVATE)
                .edit().putString("content_shown", writer.pendingValue).commit();
    }
}
