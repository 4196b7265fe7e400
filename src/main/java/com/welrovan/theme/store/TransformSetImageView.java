/*
 * An ImageView drawn through its own matrix. updateMatrix recomputes the matrix whenever the
 * drawable, the view size or the progress changes, and touches go only to the scale gesture
 * detector.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Shows the wallpaper as the home screen would: scaled to the view's height, the part shown
 * chosen by setProgress (0 left edge, 1 right edge); pinching zooms (ImageScaleListener).
 */
public class TransformSetImageView extends ImageView {
   Matrix matrix = new Matrix();
   private float progress = 0.5f;
   private final ScaleGestureDetector scaleDetector;

   public TransformSetImageView(Context context, AttributeSet attrs) {
      super(context, attrs);
      setScaleType(ScaleType.MATRIX);
      scaleDetector = new ScaleGestureDetector(context, new ImageScaleListener(this));
   }

   public void setProgress(float progress) {
      this.progress = progress;
      updateMatrix();
   }

   private void updateMatrix() {
      Drawable d = getDrawable();
      // Returns early until both a drawable and a laid-out size exist; this also avoids dividing
      // by a zero image height.
      if (d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicHeight() <= 0) {
         return;
      }
      // A cover scale: the larger ratio makes the image fill both dimensions. For example, a
      // 2000x1000 image in a 540x960 view scales by 0.96 to 1920x960.
      float scale = Math.max((float) getHeight() / d.getIntrinsicHeight(), (float) getWidth() / d.getIntrinsicWidth());
      matrix.setScale(scale, scale);
      // Shifts left by the horizontal overflow times progress, so (1920-540)*0.5 gives 690 px at
      // the middle. Any vertical overflow is centred.
      matrix.postTranslate(-(d.getIntrinsicWidth() * scale - getWidth()) * progress, (getHeight() - d.getIntrinsicHeight() * scale) / 2);
      setImageMatrix(matrix);
   }

   @Override
   public void setImageDrawable(Drawable drawable) {
      super.setImageDrawable(drawable);
      updateMatrix();
   }

   @Override
   protected void onSizeChanged(int w, int h, int oldw, int oldh) {
      super.onSizeChanged(w, h, oldw, oldh);
      updateMatrix();
   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      // Every touch goes to the detector; the view handles no other gesture itself.
      return scaleDetector.onTouchEvent(event);
   }
}
