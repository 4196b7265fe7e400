package com.torrovex.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * The launcher's data: the launchable apps, and one worker thread for background work.
 */
public class LauncherModel {
    private static HandlerThread sWorkerThread;

    public final AllAppsList mBgAllAppsList = new AllAppsList();

    LauncherModel(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent launchable = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo info : pm.queryIntentActivities(launchable, 0)) {
            mBgAllAppsList.data.add(new AppInfo(pm, info));
        }
    }

    /** The looper of the worker thread, started on the first call. */
    public static synchronized Looper getWorkerLooper() {
        if (sWorkerThread == null) {
            sWorkerThread = new HandlerThread("launcher-loader");
            sWorkerThread.start();
        }
        return sWorkerThread.getLooper();
    }
}
