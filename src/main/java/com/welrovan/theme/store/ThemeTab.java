/*
 * A horizontal tab strip. addTab appends a ThemeTabItem with its click listener at a fixed dimen
 * width, and selectTab marks one child as selected by its position.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.welrovan.theme.DimenIdSet;

public class ThemeTab extends LinearLayout {

    private Context context;

    public ThemeTab(Context context) {
        super(context);
        this.context = context;
        setOrientation(HORIZONTAL);
    }

    public ThemeTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(HORIZONTAL);
    }

    public final void selectTab(int position) {
        // Position is the child index, so tabs must be added in the order their positions are
        // used. An out-of-range position deselects every tab.
        for (int i = 0; i < getChildCount(); i++) {
            View item = getChildAt(i);
            if (i == position) {
                item.setSelected(true);
            } else {
                item.setSelected(false);
            }
        }
    }

    public final void addTab(int id, String title, View.OnClickListener clickListener) {
        ThemeTabItem view = new ThemeTabItem(context, id, title);
        view.setOnClickListener(clickListener);
        int width = getResources().getDimensionPixelOffset(DimenIdSet.tabItemWidth);
        // Each tab is the fixed dimen width and its content's height.
        LayoutParams params = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
        addView(view, params);
    }
}
