package com.torrovex.launcher;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.welrovan.oreo.R;

/**
 * An app icon with its label below it. The icon is drawn at the base size times the icon scale;
 * a hidden label keeps its colour for when it is shown again.
 */
public class BubbleTextView extends TextView {
    private final int mIconSizePx;
    private Drawable mIcon;
    private float mIconScale = 1F;
    private int mTextColor;
    private boolean mTextVisible = true;

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mIconSizePx = getResources().getDimensionPixelSize(R.dimen.bubble_icon_size);
        mTextColor = getCurrentTextColor();
        mIcon = getCompoundDrawables()[1];
        applyIcon();
    }

    public void applyFromApplicationInfo(AppInfo info) {
        mIcon = info.icon;
        setText(info.title);
        setTag(info);
        applyIcon();
    }

    public void updateIconScale(float scale) {
        mIconScale = scale;
        applyIcon();
    }

    public void setShadow(boolean shadow) {
        // An opaque shadow colour takes the text's alpha, so a hidden label leaves no shadow.
        if (shadow) {
            setShadowLayer(4F, 0F, 2F, Color.BLACK);
        } else {
            setShadowLayer(0F, 0F, 0F, 0);
        }
    }

    public void setTextVisibility(boolean visible) {
        mTextVisible = visible;
        super.setTextColor(visible ? mTextColor : Color.TRANSPARENT);
    }

    @Override
    public void setTextColor(int color) {
        mTextColor = color;
        super.setTextColor(mTextVisible ? color : Color.TRANSPARENT);
    }

    private void applyIcon() {
        if (mIcon != null) {
            int size = Math.round(mIconSizePx * mIconScale);
            mIcon.setBounds(0, 0, size, size);
            setCompoundDrawables(null, mIcon, null, null);
        }
    }
}
