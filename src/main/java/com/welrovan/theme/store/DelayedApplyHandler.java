package com.welrovan.theme.store;

import android.os.Handler;

/**
 * The apply screen's handler for the delayed theme apply.
 */
final class DelayedApplyHandler extends Handler {
    final ThemeApplyActivity activity;

    DelayedApplyHandler(ThemeApplyActivity activity) {
        this.activity = activity;
    }
}
