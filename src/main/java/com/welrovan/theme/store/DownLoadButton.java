/*
 * Draws a download button that has three states. State 0 shows the download label on the idle
 * background. State 1 fills a bar from pendingDrawable across progress percent of the width, under
 * a "Downloading..." label. State 2 shows the apply label on the done background. setState and
 * setProgress each post a redraw, and onDraw paints the label centred with its own Paint.
 * Drawables and the bar colour come from resources unless styled attributes override them, and
 * clicks go to a DownloadClickListener.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.Gravity;

import com.welrovan.theme.ColorIdSet;
import com.welrovan.theme.DrawableRes;
import com.welrovan.theme.StringRes;
import com.welrovan.theme.StyleableIdSet;

public class DownLoadButton extends AppCompatButton {
   /**
    * 0 idle, 1 downloading, 2 done; any other value draws an empty label and leaves the background
    * as it is.
    */
   int state = 0;
   private Paint paint;
   /**
    * Colour of the Paint that onDraw uses for the label text, separate from the button's own text
    * colour.
    */
   private int barColor;
   /**
    * Percent of the width covered by the bar in state 1.
    */
   private int progress = 0;
   private Drawable idleDrawable;
   private Drawable pendingDrawable;
   private Drawable doneDrawable;
   DownLoadListener listener;

   public DownLoadButton(Context context) {
      this(context, null);
   }

   public DownLoadButton(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public DownLoadButton(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      // The resource drawables serve as defaults, and any attribute that is set replaces them.
      // barColor is the text colour unless the colour attribute is present.
      TypedArray array = context.obtainStyledAttributes(attrs, StyleableIdSet.downLoadButton, defStyleAttr, 0);
      this.barColor = this.getResources().getColor(ColorIdSet.textColor);
      this.idleDrawable = this.getResources().getDrawable(DrawableRes.downloadIdle);
      this.pendingDrawable = this.getResources().getDrawable(DrawableRes.downloadProgress);
      this.doneDrawable = this.getResources().getDrawable(DrawableRes.downloadDone);
      int indexCount = array.getIndexCount();

      for(int position = 0; position < indexCount; ++position) {
         int attr = array.getIndex(position);
         if(attr == StyleableIdSet.downLoadButtonIdle) {
            this.idleDrawable = array.getDrawable(attr);
         } else if(attr == StyleableIdSet.downLoadButtonProgress) {
            this.pendingDrawable = array.getDrawable(attr);
         } else if(attr == StyleableIdSet.downLoadButtonDone) {
            this.doneDrawable = array.getDrawable(attr);
         } else if(attr == StyleableIdSet.downLoadButtonColor) {
            // If the attribute cannot be read as a colour, defaultColor is used.
            this.barColor = array.getColor(attr, this.getResources().getColor(ColorIdSet.defaultColor));
         }
      }
      // Recycles the typed array once all attributes have been read; it must not be used after
      // this.
      array.recycle();

      this.setTextColor(this.getResources().getColor(ColorIdSet.textColor));
      this.paint = new Paint();
      this.paint.setAntiAlias(true);
      // The paint copies the text size at construction, so a later setTextSize call does not
      // change the drawn label.
      this.paint.setTextSize(this.getTextSize());
      this.paint.setColor(this.barColor);
      this.state = 0;
      this.setGravity(Gravity.CENTER);
      this.setOnClickListener(new DownloadClickListener(this));
   }

   /**
    * postInvalidate lets this be called from a background thread, such as a download callback.
    */
   public final void setState(int state) {
      this.state = state;
      this.postInvalidate();
   }

   public final void setListener(DownLoadListener listener) {
      this.listener = listener;
   }

   public final void setProgress(int progress) {
      this.progress = progress;
      this.postInvalidate();
   }

   protected void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      Rect textBounds = new Rect();
      String label = "";
      switch(this.state) {
      case 0:
         label = this.getResources().getString(StringRes.downloadLabel);
         // Resetting here means a later switch to state 1 starts from an empty bar unless
         // setProgress is called.
         this.progress = 0;
         this.setBackgroundDrawable(this.idleDrawable);
         break;
      case 1:
         label = "Downloading...";
         // Example: progress 40 on a 200 px wide button gives an 80 px bar. State 1 keeps whatever
         // background was set last.
         int barWidth = (int)((double)this.getMeasuredWidth() * ((double)this.progress / 100.0D));
         Rect barBounds = new Rect(0, 0, barWidth, this.getMeasuredHeight());
         this.pendingDrawable.setBounds(barBounds);
         this.pendingDrawable.draw(canvas);
         break;
      case 2:
         label = this.getResources().getString(StringRes.applyLabel);
         this.setBackgroundDrawable(this.doneDrawable);
         break;
      default:
         break;
      }

      // Centring: x is half the spare width. y is (height minus text box height) over 2, minus
      // top. For example, height 100, top -30 and bottom 8 give (100 - 38) / 2 + 30 = 61 as the
      // baseline.
      this.paint.getTextBounds(label, 0, label.length(), textBounds);
      Paint.FontMetricsInt metrics = this.paint.getFontMetricsInt();
      int width = this.getMeasuredWidth();
      canvas.drawText(label, (float)((width - textBounds.width()) / 2), (float)(((this.getMeasuredHeight() - metrics.bottom + metrics.top) / 2 - metrics.top)), this.paint);
   }

   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      int widthMode = MeasureSpec.getMode(widthMeasureSpec);
      int width = MeasureSpec.getSize(widthMeasureSpec);
      int heightMode = MeasureSpec.getMode(heightMeasureSpec);
      int heightSize = MeasureSpec.getSize(heightMeasureSpec);
      Rect textBounds = new Rect();
      // Only the apply label is measured, so the wrap-content size fits that text whichever state
      // is showing.
      String applyLabel = this.getResources().getString(StringRes.applyLabel);
      this.paint.getTextBounds(applyLabel, 0, applyLabel.length(), textBounds);
      // MeasureSpec.EXACTLY keeps the given size. Any other mode uses the text size plus padding,
      // at most the given size in the at-most mode.
      if(widthMode != MeasureSpec.EXACTLY) {
         width = resolveSize(textBounds.width() + this.getPaddingLeft() + this.getPaddingRight(), widthMeasureSpec);
      }

      int height = heightSize;
      if(heightMode != MeasureSpec.EXACTLY) {
         height = resolveSize(textBounds.height() + this.getPaddingTop() + this.getPaddingBottom(), heightMeasureSpec);
      }

      this.setMeasuredDimension(width, height);
   }
}
