// Stand-in for the maker's colour-picker library: a swatch view that shows one colour.
package com.kk.preferencelib.preferences.colorpicker.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ColorPickerSwatch extends View {
    public ColorPickerSwatch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the colour. */
    public void a(int color) {
        setBackgroundColor(color);
    }
}
