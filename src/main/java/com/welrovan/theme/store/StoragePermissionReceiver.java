package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Requests storage access on the store host (request code 123), whose result it rebroadcasts.
 */
final class StoragePermissionReceiver extends BroadcastReceiver {
    private final KKStoreTabHostActivity activity;

    StoragePermissionReceiver(KKStoreTabHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        activity.requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"}, 123);
    }
}
