/*
 * Lets the user pinch-zoom a TransformSetImageView by scaling its shared matrix around the
 * gesture's focus point. scaleFactor multiplies up within one gesture and goes back to 1 when the
 * gesture ends.
 */
package com.welrovan.theme.store;

import android.view.ScaleGestureDetector;

final class ImageScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    final TransformSetImageView imageView;
    private float scaleFactor = 1;

    ImageScaleListener(TransformSetImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        scaleFactor *= detector.getScaleFactor();
        // postScale applies only this step's factor on top of the existing matrix. Returning true
        // makes the detector measure the next factor from this step.
        imageView.matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
        imageView.setImageMatrix(imageView.matrix);
        imageView.invalidate();
        return true;
    }

    @Override
    public final void onScaleEnd(ScaleGestureDetector detector) {
        scaleFactor = 1;
    }
}
