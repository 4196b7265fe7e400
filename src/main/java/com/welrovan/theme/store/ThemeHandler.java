package com.welrovan.theme.store;

import android.os.Handler;

/**
 * The Mine theme page's handler for delayed applies.
 */
final class ThemeHandler extends Handler {
    final MineThemeView view;

    ThemeHandler(MineThemeView view) {
        this.view = view;
    }
}
