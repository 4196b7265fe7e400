/*
 * Loads up to three theme preview images with Picasso on a background thread and adds each loaded
 * one to ThemeApplyActivity's preview container. doInBackground passes a single URL array to
 * loadBitmaps, which fills a three-slot array by index. onPostExecute then inflates one preview
 * item for each filled slot. Each item gets the activity's preview size, margins that depend on
 * its empty neighbours, and a top margin derived from its height. A null result closes the
 * activity and shows a time-out toast.
 */
package com.welrovan.theme.store;

import com.squareup.picasso.Picasso;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.welrovan.theme.IdRes;
import com.welrovan.theme.LayoutRes;
import com.welrovan.theme.store.config.ScreenConfig;
import com.welrovan.theme.store.util.DisplayUtils;
import com.welrovan.theme.store.util.ErrorLogger;

import java.io.IOException;

final class PreviewLoadTask extends AsyncTask {
    final ThemeApplyActivity activity;
    public Context context;

    public PreviewLoadTask(ThemeApplyActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    /**
     * Only the first varargs array is read; any further arrays are ignored.
     */
    private Bitmap[] loadBitmaps(String[]... params) {
        String[] urls = params[0];
        // At most three URLs fit. Slot i holds the image for URL i and stays null for an empty URL
        // or a failed load, which the layout step relies on. When there were URLs and none
        // loaded, the result is null, which onPostExecute reports as a time-out.
        Bitmap[] bitmaps = new Bitmap[3];
        // tried separates "nothing to load" from "every load failed". An empty array, or one with
        // only empty URLs, returns three null slots instead of null, so nothing is added and no
        // time-out is shown.
        boolean tried = false;
        for (int i = 0; i < urls.length; i++) {
            if (!TextUtils.isEmpty(urls[i])) {
                tried = true;
                try {
                    // get() blocks until the image is loaded, which is why this call must run in
                    // doInBackground.
                    bitmaps[i] = Picasso.with(context).load(urls[i]).get();
                } catch (OutOfMemoryError e) {
                    ErrorLogger.log(e);
                    e.printStackTrace();
                    // On out-of-memory, the error is logged, a collection is requested and the
                    // activity is told to finish, while the loop keeps going over the remaining
                    // URLs.
                    System.gc();
                    activity.finish();
                } catch (IOException e) {
                    ErrorLogger.log(e);
                    e.printStackTrace();
                }
            }
        }
        return tried && bitmaps[0] == null && bitmaps[1] == null && bitmaps[2] == null ? null : bitmaps;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // The cast requires params to be a String[][] whose first element is the URL list.
        return loadBitmaps((String[][]) params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        Bitmap[] bitmaps = (Bitmap[]) result;
        super.onPostExecute(bitmaps);
        // A cancelled task adds nothing and does not finish the activity.
        if (!isCancelled()) {
            if (bitmaps != null) {
                for (int i = 0; i < bitmaps.length; i++) {
                    // Empty slots are skipped, and nothing more is added once the activity is
                    // finishing.
                    if (bitmaps[i] != null && !activity.isFinishing()) {
                        try {
                            View view = View.inflate(activity, LayoutRes.previewItemLayout, null);
                            ImageView imageView = (ImageView) view.findViewById(IdRes.previewImage);
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                            layoutParams.width = activity.previewWidth;
                            layoutParams.height = activity.previewHeight;
                            // A single preview is centered; otherwise the outer edges get wider margins
                            if (i == 0 && i + 1 < bitmaps.length && bitmaps[i + 1] == null && i + 2 < bitmaps.length
                                    && bitmaps[i + 2] == null) {
                                // Centering applies only when slot 0 holds the lone image. For
                                // example, a 720 px screen and a 480 px preview give (720 - 480) /
                                // 2 = 120 px on each side.
                                layoutParams.leftMargin = (ScreenConfig.screenWidth - activity.previewWidth) / 2;
                                layoutParams.rightMargin = (ScreenConfig.screenWidth - activity.previewWidth) / 2;
                            } else {
                                layoutParams.leftMargin = DisplayUtils.dpToPx(activity, 24.0F);
                                // The right margin is 15 dp when the next slot holds an image and
                                // 24 dp otherwise. With all three slots filled, slots 0 and 1 get
                                // 15 dp and slot 2 gets 24 dp.
                                if (i != bitmaps.length - 1 && (i + 1 >= bitmaps.length || bitmaps[i + 1] != null)) {
                                    layoutParams.rightMargin = DisplayUtils.dpToPx(activity, 15.0F);
                                } else {
                                    layoutParams.rightMargin = DisplayUtils.dpToPx(activity, 24.0F);
                                }
                            }
                            // Integer division drops the remainder: a 700 px preview gets a 50 px
                            // top margin, and a 710 px one also gets 50 px.
                            layoutParams.topMargin = activity.previewHeight / 14;
                            imageView.setLayoutParams(layoutParams);
                            imageView.setImageBitmap(bitmaps[i]);
                            activity.previewContainer.addView(view);
                            // This is called again for each later preview. If no slot is filled,
                            // it is never called here.
                            activity.dismissLoadingDialog();
                        } catch (Exception e) {
                            // A failure while building one item is printed, and only that preview
                            // is skipped.
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                activity.finish();
                Toast.makeText(context, "Ooops! Time Out,try agian please!", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
