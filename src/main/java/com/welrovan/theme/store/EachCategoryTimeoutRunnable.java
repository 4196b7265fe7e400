/*
 * When run, ends the category screen's loading state and shows a time-out toast only if the theme
 * list exists but is still empty. A null list gets no toast.
 */
package com.welrovan.theme.store;

import android.widget.Toast;

final class EachCategoryTimeoutRunnable
        implements Runnable {
    final ThemeEachCategoryActivity activity;

    EachCategoryTimeoutRunnable(ThemeEachCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.dismissLoading();
        if ((activity.themes != null) && (activity.themes.size() <= 0))
            Toast.makeText(activity, "Time out, please check later", Toast.LENGTH_SHORT).show();
    }
}
