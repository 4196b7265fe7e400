/*
 * Each grid item gets its own listener holding the adapter, the theme and its position. A tap
 * passes the theme and position to the apply screen as extras.
 */
package com.welrovan.theme.store;

import android.content.Intent;
import android.view.View;

import com.welrovan.theme.store.model.ThemeInfo;

/**
 * A tap on a Mine theme: opens ThemeApplyActivity for it, with the colour its icon was drawn on.
 */
final class ThemeClickListener implements View.OnClickListener {
    private final ThemePreviewAdapter adapter;
    private final ThemeInfo theme;
    private final int position;

    ThemeClickListener(ThemePreviewAdapter adapter, ThemeInfo theme, int position) {
        this.adapter = adapter;
        this.theme = theme;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(adapter.context, ThemeApplyActivity.class);
        intent.putExtra("theme_data", theme);
        intent.putExtra("position", position);
        // The colour is cached by package name. When no colour is cached the extra is left out, so
        // the receiving screen must cope without it.
        Integer color = (Integer) adapter.colorCache.get(theme.packageName);
        if (color != null) {
            intent.putExtra("theme_icon_bg_color", color.intValue());
        }
        adapter.context.startActivity(intent);
    }
}
