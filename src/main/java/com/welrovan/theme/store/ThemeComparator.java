package com.welrovan.theme.store;

import com.welrovan.theme.store.model.ThemeInfo;

import java.util.Comparator;

/**
 * Orders downloaded themes newest first, by their folder's modification time.
 */
final class ThemeComparator implements Comparator<ThemeInfo> {
    final MineThemeView view;

    ThemeComparator(MineThemeView view) {
        this.view = view;
    }

    @Override
    public final int compare(ThemeInfo a, ThemeInfo b) {
        return Long.compare(b.lastModified, a.lastModified);
    }
}
