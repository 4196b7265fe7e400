/*
 * Keeps the crop window in bitmap pixel coordinates and converts to screen coordinates only when
 * drawing or dragging, using one fit scale factor and centring offsets. updateCropWindow resets
 * the window to the whole bitmap, or to the largest centred rectangle of ratioX:ratioY when the
 * ratio is fixed. Drags shift the window without resizing it and clamp it inside the bitmap.
 * onDraw shows the fitted bitmap, dims the four bands around the window and outlines it.
 */
package com.welrovan.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap fitted into the view with a crop window over it. With a fixed aspect ratio the
 * window is the largest one of that ratio, centred; dragging moves it. getCroppedBitmap returns
 * the part of the bitmap under the window.
 */
public class CropImageView extends View {
   private Bitmap bitmap;
   private boolean fixedRatio;
   private int ratioX = 1;
   /**
    * 1:1 until setAspectRatio receives two positive values; other values leave the ratio as it
    * was.
    */
   private int ratioY = 1;
   /** The crop window in bitmap pixels. */
   private final RectF window = new RectF();
   private final Paint paint = new Paint();
   private float lastX;
   private float lastY;

   public CropImageView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public void setCropBitmap(Bitmap bitmap) {
      this.bitmap = bitmap;
      updateCropWindow();
   }

   public void fixAspectRatio() {
      // Only sets the flag; the window keeps its shape until updateCropWindow runs again.
      fixedRatio = true;
   }

   public void setAspectRatio(int x, int y) {
      if (x > 0 && y > 0) {
         ratioX = x;
         ratioY = y;
      }
   }

   /** Locks the window to the ratio width:height and re-centres it. */
   public void setCropSize(int width, int height) {
      fixAspectRatio();
      setAspectRatio(width, height);
      updateCropWindow();
   }

   public void updateCropWindow() {
      if (bitmap != null) {
         float w = bitmap.getWidth();
         float h = bitmap.getHeight();
         if (fixedRatio) {
            // For a 400x300 bitmap at 1:1, 400*1 exceeds 300*1, so the width is cut to 300 and the
            // window becomes (50, 0, 350, 300); a 300x400 bitmap keeps width 300, takes height 300
            // and gets top 50.
            if (w * ratioY > h * ratioX) {
               w = h * ratioX / ratioY;
            } else {
               h = w * ratioY / ratioX;
            }
         }
         float left = (bitmap.getWidth() - w) / 2;
         float top = (bitmap.getHeight() - h) / 2;
         window.set(left, top, left + w, top + h);
      }
      invalidate();
   }

   public Bitmap getCroppedBitmap() {
      if (bitmap == null) {
         return null;
      }
      Rect r = new Rect();
      window.round(r);
      // Rounding can push an edge a pixel past the bitmap; clipping keeps createBitmap's arguments
      // inside it, and max(1, ...) keeps width and height positive as createBitmap requires.
      r.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
      return Bitmap.createBitmap(bitmap, r.left, r.top, Math.max(1, r.width()), Math.max(1, r.height()));
   }

   private float scale() {
      // The factor that fits the whole bitmap in the view; it divides by the bitmap size, so it is
      // only called once a bitmap is set.
      return Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      if (bitmap == null) {
         return false;
      }
      if (event.getAction() == MotionEvent.ACTION_MOVE) {
         float s = scale();
         // With scale 2 a 20 px drag moves the window 10 bitmap pixels, but if its right edge sits
         // at 395 of a 400 px wide bitmap, dx is clamped to 5, so the window never leaves the
         // bitmap.
         float dx = Math.max(-window.left, Math.min(bitmap.getWidth() - window.right, (event.getX() - lastX) / s));
         float dy = Math.max(-window.top, Math.min(bitmap.getHeight() - window.bottom, (event.getY() - lastY) / s));
         window.offset(dx, dy);
         invalidate();
      }
      // Stored on every event, including ACTION_DOWN, so the first move is measured from the touch
      // point and not from the end of an earlier drag.
      lastX = event.getX();
      lastY = event.getY();
      return true;
   }

   @Override
   protected void onDraw(Canvas canvas) {
      if (bitmap == null) {
         return;
      }
      float s = scale();
      // These offsets centre the fitted bitmap along the axis it does not fill.
      float ox = (getWidth() - bitmap.getWidth() * s) / 2;
      float oy = (getHeight() - bitmap.getHeight() * s) / 2;
      RectF shown = new RectF(ox, oy, ox + bitmap.getWidth() * s, oy + bitmap.getHeight() * s);
      canvas.drawBitmap(bitmap, null, shown, null);
      RectF crop = new RectF(ox + window.left * s, oy + window.top * s, ox + window.right * s, oy + window.bottom * s);
      paint.setStyle(Paint.Style.FILL);
      paint.setColor(0x99000000);
      // The four bands cover the bitmap outside the window (above, below, then left and right of
      // it) without overlapping, so the dimming is even.
      canvas.drawRect(shown.left, shown.top, shown.right, crop.top, paint);
      canvas.drawRect(shown.left, crop.bottom, shown.right, shown.bottom, paint);
      canvas.drawRect(shown.left, crop.top, crop.left, crop.bottom, paint);
      canvas.drawRect(crop.right, crop.top, shown.right, crop.bottom, paint);
      paint.setStyle(Paint.Style.STROKE);
      paint.setStrokeWidth(3);
      paint.setColor(Color.WHITE);
      canvas.drawRect(crop, paint);
   }
}
