/*
 * Collects the title, message and button labels in an AlertDialog.Builder and keeps the View
 * listeners apart. show creates and displays the dialog, and only then replaces each button's
 * click handling, so a supplied listener runs without the dialog closing itself.
 */
package com.torrovex.launcher.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * A two-button message dialog whose buttons take View listeners; a button without a listener
 * dismisses the dialog.
 */
public class MaterialDialog {
    private final AlertDialog.Builder mBuilder;
    private AlertDialog mDialog;
    private View.OnClickListener mPositiveListener;
    private View.OnClickListener mNegativeListener;

    public MaterialDialog(Context context) {
        mBuilder = new AlertDialog.Builder(context);
    }

    public MaterialDialog setTitle(int resId) {
        mBuilder.setTitle(resId);
        return this;
    }

    public MaterialDialog setMessage(int resId) {
        mBuilder.setMessage(resId);
        return this;
    }

    public MaterialDialog setPositiveButton(int resId, View.OnClickListener listener) {
        // The builder still creates the button with a null listener; its click handling is
        // replaced in bind after show.
        mBuilder.setPositiveButton(resId, null);
        mPositiveListener = listener;
        return this;
    }

    public MaterialDialog setNegativeButton(int resId, View.OnClickListener listener) {
        mBuilder.setNegativeButton(resId, null);
        mNegativeListener = listener;
        return this;
    }

    public void show() {
        mDialog = mBuilder.create();
        // getButton returns the buttons only once the dialog is shown, so binding must follow
        // show().
        mDialog.show();
        bind(DialogInterface.BUTTON_POSITIVE, mPositiveListener);
        bind(DialogInterface.BUTTON_NEGATIVE, mNegativeListener);
    }

    private void bind(int which, final View.OnClickListener listener) {
        // A button never given a label is null here and is skipped.
        View button = mDialog.getButton(which);
        if (button != null) {
            button.setOnClickListener(listener != null ? listener : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    public void dismiss() {
        // Does nothing when show has not been called yet.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
