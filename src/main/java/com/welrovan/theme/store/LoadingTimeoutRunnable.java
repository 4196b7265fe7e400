package com.welrovan.theme.store;

/**
 * Closes the apply screen's loading dialog once its time is up.
 */
final class LoadingTimeoutRunnable implements Runnable {
    private final ThemeApplyActivity activity;

    LoadingTimeoutRunnable(ThemeApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.dismissLoadingDialog();
    }
}
