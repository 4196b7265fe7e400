package com.welrovan.theme.store;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * The storage hint's confirm button: asks the store host to request storage access.
 */
final class PermissionDialogListener implements DialogInterface.OnClickListener {
    private final ThemeTabActivity activity;

    PermissionDialogListener(ThemeTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.sendBroadcast(new Intent(".REQUEST_STORAGE_INTENT").setPackage(activity.getPackageName()));
    }
}
