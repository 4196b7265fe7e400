/*
 * Cleans memory in the background and measures available memory before and after. It then builds
 * an intent for ClearAdDialogActivity carrying a used-memory sweep angle and a result message.
 * onPostExecute starts the activity on the main thread after the work finishes.
 */
package com.torrovex.ad;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.welrovan.oreo.R;
import com.welrovan.sidebar.utils.StorageUtils;

final class ClearAdReleaseTask extends AsyncTask {
    final Context context;
    private Intent intent = new Intent();

    ClearAdReleaseTask(Context context) {
        this.context = context;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        long availableBefore = StorageUtils.getAvailableMemory(context);
        long totalMemory = StorageUtils.getTotalMemory();
        StorageUtils.cleanMemory(context);
        long availableAfter = StorageUtils.getAvailableMemory(context);
        long released = availableAfter - availableBefore;
        // 计算扇形动画角度
        intent.putExtra("sweepAngle", 1f * (totalMemory - availableAfter) / totalMemory * 360);
        // Shifting right by 20 turns bytes into whole megabytes, so 157286400 becomes 150. That
        // count appears only when released is positive.
        int releaseMemory = (int) (Math.abs(released) >> 20);
        String message = released > 0 ? context.getString(R.string.cleaner_widget_toast_have_release, releaseMemory) : context.getResources().getString(R.string.cleaner_widget_toast_have_nothing_to_release);
        intent.putExtra("message", message);
        intent.setClass(context, ClearAdDialogActivity.class);
        intent.putExtra("extra_charging_ad", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        context.startActivity(intent);
    }
}
