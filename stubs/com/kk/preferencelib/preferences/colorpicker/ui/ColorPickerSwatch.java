// Stand-in for the maker's colour-picker library: a swatch view that shows one colour.
package com.kk.preferencelib.preferences.colorpicker.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ColorPickerSwatch extends View {
    // A grey outline, so that a colour like the page's own still shows as a swatch.
    private final Paint outline = new Paint();

    public ColorPickerSwatch(Context context, AttributeSet attrs) {
        super(context, attrs);
        outline.setStyle(Paint.Style.STROKE);
        outline.setColor(Color.GRAY);
        outline.setStrokeWidth(2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(1f, 1f, getWidth() - 1f, getHeight() - 1f, outline);
    }

    /** Shows the colour. */
    public void setColor(int color) {
        setBackgroundColor(color);
    }
}
