/*
 * Shows a dialog whose sliders and hex field edit one working colour, held in a one-element array
 * so the anonymous listeners can share and change it. Each edit recomputes that colour and then
 * calls one refresh runnable. The runnable pushes the colour back into the sliders, the preview
 * and, unless the user is typing in it, the hex field. A flag array set during the refresh makes
 * the listeners ignore those changes made in code. Only the confirm button hands the working
 * colour to onColorChanged; cancel drops it.
 */
package com.torrovex.launcher.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.preference.Preference;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import com.welrovan.oreo.R;

/**
 * A colour preference. Its dialog picks a colour with alpha (if enabled), red, green and blue
 * sliders and a hex field (if enabled); the picked colour goes to the change listener as an
 * Integer and is then kept (and persisted when the preference is attached).
 */
public class ColorPickerPreference extends Preference {
    /**
     * Starts as opaque black; only a change accepted in onColorChanged replaces it.
     */
    private int mValue = Color.BLACK;
    private boolean mAlphaSliderEnabled;
    private boolean mHexValueEnabled;

    public ColorPickerPreference(Context context) {
        super(context);
    }

    public ColorPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAlphaSliderEnabled(boolean enable) {
        mAlphaSliderEnabled = enable;
    }

    public void setHexValueEnabled(boolean enable) {
        mHexValueEnabled = enable;
    }

    public void onColorChanged(int color) {
        // A change listener returning false vetoes the colour, leaving mValue and the stored int
        // unchanged.
        if (callChangeListener(Integer.valueOf(color))) {
            mValue = color;
            persistInt(color);
        }
    }

    @Override
    protected void onClick() {
        showDialog();
    }

    public void showDialog() {
        final View content = View.inflate(getContext(), R.layout.color_picker_dialog, null);
        final View preview = content.findViewById(R.id.color_picker_preview);
        final EditText hex = (EditText) content.findViewById(R.id.color_picker_hex);
        // The order alpha, red, green, blue matches the parts array in show and the argument order
        // of Color.argb.
        final SeekBar[] bars = {
                (SeekBar) content.findViewById(R.id.color_picker_alpha),
                (SeekBar) content.findViewById(R.id.color_picker_red),
                (SeekBar) content.findViewById(R.id.color_picker_green),
                (SeekBar) content.findViewById(R.id.color_picker_blue)};
        // Without the alpha slider the colour is forced opaque, so 0x00336699 becomes 0xFF336699.
        final int[] color = {mAlphaSliderEnabled ? mValue : mValue | 0xFF000000};
        final boolean[] updating = {false};
        bars[0].setVisibility(mAlphaSliderEnabled ? View.VISIBLE : View.GONE);
        hex.setVisibility(mHexValueEnabled ? View.VISIBLE : View.GONE);

        final Runnable show = new Runnable() {
            public void run() {
                // setProgress and setText below fire the slider and text listeners, and this flag
                // makes them return at once, so the refresh does not loop.
                updating[0] = true;
                int c = color[0];
                int[] parts = {Color.alpha(c), Color.red(c), Color.green(c), Color.blue(c)};
                for (int i = 0; i < bars.length; i++) {
                    bars[i].setProgress(parts[i]);
                }
                preview.setBackgroundColor(c);
                // The field is skipped while focused, so text the user is typing is not
                // overwritten mid-edit.
                if (!hex.hasFocus()) {
                    // With alpha the field shows eight digits, for example #80336699. Without
                    // alpha it shows six, for example #336699, after the alpha byte is masked off.
                    hex.setText(String.format(mAlphaSliderEnabled ? "#%08X" : "#%06X",
                            mAlphaSliderEnabled ? c : c & 0xFFFFFF));
                }
                updating[0] = false;
            }
        };
        SeekBar.OnSeekBarChangeListener barListener = new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!updating[0]) {
                    // A hidden alpha bar still holds 255 from the last refresh, so the rebuilt
                    // colour stays opaque.
                    color[0] = Color.argb(bars[0].getProgress(), bars[1].getProgress(),
                            bars[2].getProgress(), bars[3].getProgress());
                    show.run();
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        for (SeekBar bar : bars) {
            // setMax must come before the first refresh at the end, or progress values above the
            // default maximum would be clamped.
            bar.setMax(255);
            bar.setOnSeekBarChangeListener(barListener);
        }
        hex.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                if (updating[0]) {
                    return;
                }
                try {
                    // parseColor needs a leading #, so one is added. Partial input such as #33
                    // throws, and is ignored until the text forms a whole colour.
                    int c = Color.parseColor(s.toString().startsWith("#") ? s.toString() : "#" + s);
                    // Six digits parse as opaque and eight carry their own alpha. Without the
                    // alpha slider, any typed alpha is overridden to FF.
                    color[0] = mAlphaSliderEnabled ? c : c | 0xFF000000;
                    show.run();
                } catch (IllegalArgumentException e) {
                    // not a whole colour yet
                }
            }
        });
        // First fill of all controls from the starting colour.
        show.run();

        new AlertDialog.Builder(getContext())
                .setTitle(getTitle())
                .setView(content)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        onColorChanged(color[0]);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
