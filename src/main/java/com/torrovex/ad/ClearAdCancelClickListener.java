/*
 * Click listener that only finishes the ClearAdDialogActivity it was built with.
 */
package com.torrovex.ad;

import android.view.View;

final class ClearAdCancelClickListener implements View.OnClickListener {
    final ClearAdDialogActivity activity;

    ClearAdCancelClickListener(ClearAdDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
