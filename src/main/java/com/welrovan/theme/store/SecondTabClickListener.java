package com.welrovan.theme.store;

import android.view.View;

final class SecondTabClickListener implements View.OnClickListener {
    final ThemeTabActivity activity;

    SecondTabClickListener(ThemeTabActivity themeTabActivity) {
        activity = themeTabActivity;
    }

    @Override
    public final void onClick(View view) {
        // Page 1 is also opened by the list's trailing tile.
        activity.selectPage(1);
    }
}
