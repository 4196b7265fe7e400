/*
 * Click listener for the close control. It only finishes the ClearAdDialogActivity it holds.
 */
package com.torrovex.ad;

import android.view.View;

final class ClearAdCloseClickListener implements View.OnClickListener {
    final ClearAdDialogActivity activity;

    ClearAdCloseClickListener(ClearAdDialogActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
