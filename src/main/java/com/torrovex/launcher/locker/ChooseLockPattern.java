/*
 * Builds its screen in code: a header text over a square PatternView as wide as the screen. The
 * first drawing is kept if it is at least MIN_CELLS characters long. The second must equal it
 * exactly, after which it is saved through SettingData and the activity finishes with RESULT_OK. A
 * mismatch discards the first drawing, so the user starts over.
 */
package com.torrovex.launcher.locker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrovex.launcher.setting.data.SettingData;
import com.welrovan.oreo.R;

/**
 * Asks for a new unlock pattern twice; when both drawings match, stores it and ends with
 * RESULT_OK.
 */
public class ChooseLockPattern extends Activity {
    static final int MIN_CELLS = 4;
    TextView mHeader;
    private String mFirst;

    /**
     * context must be an Activity or the cast fails. The caller gets the result under requestCode.
     */
    public static void startChooseLockActivity(Context context, int requestCode) {
        ((Activity) context).startActivityForResult(new Intent(context, ChooseLockPattern.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PatternView pattern = new PatternView(this);
        setContentView(layout(this, pattern));
        // The header is child 0 of the pattern's parent because layout() adds it first; changing
        // that order would break this lookup.
        mHeader = (TextView) ((LinearLayout) pattern.getParent()).getChildAt(0);
        mHeader.setText(R.string.pattern_draw);
        pattern.setOnPatternListener(new PatternView.OnPatternListener() {
            @Override
            public void onPatternDetected(String drawn) {
                if (mFirst == null) {
                    // A short first drawing is rejected and nothing is kept; a length of 3 fails
                    // against MIN_CELLS 4.
                    if (drawn.length() < MIN_CELLS) {
                        mHeader.setText(R.string.pattern_too_short);
                    } else {
                        mFirst = drawn;
                        mHeader.setText(R.string.pattern_confirm);
                    }
                } else if (mFirst.equals(drawn)) {
                    SettingData.setCommonChangeUnlockPattern(ChooseLockPattern.this, drawn);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // After the reset, the next drawing counts as a new first drawing.
                    mFirst = null;
                    mHeader.setText(R.string.pattern_mismatch);
                }
            }
        });
    }

    /** A header text above a square pattern grid. */
    static LinearLayout layout(Context context, PatternView pattern) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView header = new TextView(context);
        header.setTextSize(18f);
        header.setPadding(32, 32, 32, 32);
        root.addView(header);
        // The screen width in pixels is used for both width and height, which makes the grid
        // square.
        int size = context.getResources().getDisplayMetrics().widthPixels;
        root.addView(pattern, new LinearLayout.LayoutParams(size, size));
        return root;
    }
}
