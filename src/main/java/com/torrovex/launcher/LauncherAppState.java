/*
 * Lazily makes one process-wide instance that holds a device profile holder and a model, which
 * scans the launchable apps when it is built.
 */
package com.torrovex.launcher;

import android.content.Context;

/**
 * The launcher's state for the whole process: its device profile and its model.
 */
public class LauncherAppState {
    private static LauncherAppState sInstance;

    private final InvariantDeviceProfile mInvariantDeviceProfile = new InvariantDeviceProfile();
    private final LauncherModel mModel;

    private LauncherAppState(Context context) {
        mModel = new LauncherModel(context);
    }

    public static synchronized LauncherAppState getInstance(Context context) {
        if (sInstance == null) {
            // Only the application context is passed on, so the singleton never holds an Activity.
            // The first call builds the model and so queries the package manager.
            sInstance = new LauncherAppState(context.getApplicationContext());
        }
        return sInstance;
    }

    public InvariantDeviceProfile getInvariantDeviceProfile() {
        return mInvariantDeviceProfile;
    }

    public LauncherModel getModel() {
        return mModel;
    }
}
