/*
 * A dialog in the default style with a fixed content layout, centered in its window. Callers place
 * views into its container with showContent, and the dialog dismisses itself whenever its window
 * loses focus.
 */
package com.welrovan.theme.store;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.welrovan.theme.IdRes;
import com.welrovan.theme.LayoutRes;
import com.welrovan.theme.StyleIdSet;

public final class FloatingViewDialog extends Dialog {
    Context context;
    private View addedView;

    /**
     * Callers get the default style; the constructor that takes a style stays private.
     */
    public FloatingViewDialog(Context context) {
        this(context, StyleIdSet.defaultTheme);
    }

    private FloatingViewDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        setContentView(LayoutRes.floatingDialogLayout);
        getWindow().getAttributes().gravity = Gravity.CENTER;
    }

    /**
     * The container starts out needing to be made visible. Each call adds another child on top
     * rather than replacing the earlier one.
     */
    public final void showContent(View view) {
        FrameLayout frameLayout = (FrameLayout) findViewById(IdRes.dialogContainer);
        frameLayout.setVisibility(View.VISIBLE);
        frameLayout.addView(view);
        addedView = view;
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        // The dialog closes as soon as it loses focus
        if (!hasFocus)
            dismiss();
    }
}
