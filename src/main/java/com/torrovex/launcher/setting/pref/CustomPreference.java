/*
 * A preference that, whenever its row view is bound, first notifies the visible listener and then
 * moves the one stored widget view into that row's widget frame. Because the same View object is
 * reused across bindings, it is detached from any earlier row before being added.
 */
package com.torrovex.launcher.setting.pref;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A row that asks its listener for a widget each time it is shown and puts that view into the
 * row's widget frame.
 */
public class CustomPreference extends Preference {

    public interface OnPreferenceVisibleListener {
        boolean onPreferenceVisible();
    }

    private OnPreferenceVisibleListener mVisibleListener;
    private View mWidget;

    public CustomPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPreferenceVisibleListener(OnPreferenceVisibleListener listener) {
        mVisibleListener = listener;
    }

    public void setWidgetLayout(View view) {
        mWidget = view;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        if (mVisibleListener != null) {
            mVisibleListener.onPreferenceVisible();
        }
        ViewGroup frame = (ViewGroup) view.findViewById(android.R.id.widget_frame);
        if (frame != null && mWidget != null) {
            frame.removeAllViews();
            // A View can have only one parent, so without removing it from a previous row addView
            // would throw IllegalStateException.
            if (mWidget.getParent() != null) {
                ((ViewGroup) mWidget.getParent()).removeView(mWidget);
            }
            frame.addView(mWidget);
            // Made visible because the base binding hides the widget frame when the row has no
            // widget layout resource.
            frame.setVisibility(View.VISIBLE);
        }
    }
}
