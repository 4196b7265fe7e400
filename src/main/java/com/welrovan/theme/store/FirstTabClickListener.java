/*
 * Switches the owning ThemeTabActivity to its first page, index 0, whenever the attached view is
 * clicked.
 */
package com.welrovan.theme.store;

import android.view.View;

final class FirstTabClickListener implements View.OnClickListener {
    final ThemeTabActivity activity;

    FirstTabClickListener(ThemeTabActivity themeTabActivity) {
        activity = themeTabActivity;
    }

    @Override
    public final void onClick(View view) {
            activity.selectPage(0);
    }
}
