/*
 * A custom view that maps a touch's x position to an integer progress and draws a track with a
 * knob at that progress. A touch repaints the view and notifies the listener only when the rounded
 * value actually changes.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal slider: dragging the knob reports a progress from 0 to maxValue to its listener.
 * It starts in the middle.
 */
public class SlideButton extends View {
   public int maxValue = 100;
   private int progress = 50;
   private ProgressListener listener;
   private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

   public SlideButton(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public void setProgressListener(ProgressListener listener) {
      this.listener = listener;
   }

   /**
    * The knob radius is half the view height, and the track runs from r to width minus r, so the
    * knob never leaves the view.
    */
   private float radius() {
      return getHeight() / 2f;
   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      float r = radius();
      float track = getWidth() - 2 * r;
      // A view too narrow to hold the knob consumes no touches.
      if (track <= 0) {
         return false;
      }
      float x = Math.max(0, Math.min(track, event.getX() - r));
      // For example, width 300 and height 40 give r 20 and a track of 260. A touch at x 150 clamps
      // to 130 and rounds to progress 50.
      int p = Math.round(x / track * maxValue);
      if (p != progress) {
         progress = p;
         invalidate();
         if (listener != null) {
            listener.onProgressChanged(p);
         }
      }
      return true;
   }

   @Override
   protected void onDraw(Canvas canvas) {
      float r = radius();
      paint.setColor(0x88FFFFFF);
      paint.setStrokeWidth(r / 3);
      canvas.drawLine(r, r, getWidth() - r, r, paint);
      paint.setColor(Color.WHITE);
      canvas.drawCircle(r + (getWidth() - 2 * r) * progress / maxValue, r, r * 0.8f, paint);
   }
}
