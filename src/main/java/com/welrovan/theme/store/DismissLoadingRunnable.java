package com.welrovan.theme.store;

/**
 * Closes the download screen's loading dialog once its time is up.
 */
final class DismissLoadingRunnable implements Runnable {
    private final ThemeDownloadActivity activity;

    DismissLoadingRunnable(ThemeDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.dismissLoadingDialog();
    }
}
