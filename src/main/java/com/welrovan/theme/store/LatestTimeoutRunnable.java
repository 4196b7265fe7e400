/*
 * Runs once the latest-themes load times out: it hides the loading indicator on the
 * ThemeLatestView and warns the user if no themes arrived.
 */
package com.welrovan.theme.store;

import android.widget.Toast;

final class LatestTimeoutRunnable implements Runnable {
    final ThemeLatestView latestView;

    LatestTimeoutRunnable(ThemeLatestView themeLatestView) {
        latestView = themeLatestView;
    }

    @Override
    public final void run() {
            latestView.dismissLoading();
            // A null list skips the toast. A toast appears only when the list exists and is empty.
            if (latestView.themes != null && latestView.themes.size() <= 0) {
                Toast.makeText(latestView.activity, "Time out, please check later", Toast.LENGTH_SHORT).show();
            }
    }
}
