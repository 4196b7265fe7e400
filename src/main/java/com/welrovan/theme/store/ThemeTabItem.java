/*
 * One tab in the ThemeTab strip. It inflates a title label and an indicator image, reports the tab
 * index given to its constructor as its id, and restyles itself in setSelected. Selected tabs get
 * a white label and a visible, white-tinted indicator; unselected ones get a translucent white
 * label and a hidden indicator.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovan.theme.DrawableRes;
import com.welrovan.theme.IdRes;
import com.welrovan.theme.LayoutRes;

public class ThemeTabItem extends FrameLayout {

    private Context context;

    private TextView label;

    private ImageView indicator;

    private String title;

    private int tabId;

    public ThemeTabItem(Context context, int tabId, String title) {
        super(context);
        this.context = context;
        this.tabId = tabId;
        this.title = title;
        initViews();
    }

    /**
     * Instances built from attributes leave tabId at 0 and title null, so the label is set to null
     * text.
     */
    public ThemeTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public ThemeTabItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(LayoutRes.themeTabItem, this, true);
        this.label = (TextView) findViewById(IdRes.tabTitle);
        this.label.setText(this.title);
        this.indicator = (ImageView) findViewById(IdRes.tabIndicator);
    }

    /**
     * Clears any earlier filter first so tints do not stack, then multiplies the background
     * drawable by the given color.
     */
    private static void tintIndicator(ImageView indicator, int color) {
        Drawable drawable = indicator.getBackground();
        drawable.clearColorFilter();
        drawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Callers of getId get the tab index passed to the constructor, such as 0 or 1 from
     * ThemeTabActivity.
     */
    @Override
    public int getId() {
        return tabId;
    }

    @Override
    public void setSelected(boolean selected) {
        if (selected) {
            int color = Color.WHITE;
            this.label.setTextColor(color);
            this.label.setTextSize(14);
            this.indicator.setVisibility(View.VISIBLE);
            // The background is set again before tinting so tintIndicator works on the drawable
            // that is now attached.
            this.indicator.setBackgroundResource(DrawableRes.tabIndicator);
            tintIndicator(this.indicator, color);
        } else {
            // 0xb3ffffff is white with alpha 0xb3, about 70 percent opacity.
            this.label.setTextColor(0xb3ffffff);
            this.label.setTextSize(14);
            this.indicator.setBackgroundResource(DrawableRes.tabIndicator);
            this.indicator.setVisibility(View.GONE);
            tintIndicator(this.indicator, 0xd7d7d7);
        }
    }
}
