/*
 * Turns a finger trace over a 3x3 grid into a string of cell digits and draws it. A touch down
 * clears the trace, each down or move adds the cell under the finger if it is new, and lifting
 * hands the finished string to the listener and clears the grid. onDraw reads the same
 * StringBuilder, enlarging and colouring the touched dots and joining them in touch order with
 * lines.
 */
package com.torrovex.launcher.locker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A 3x3 grid of dots. A finger drawn over the dots makes a pattern: the touched cells' indexes
 * (0-8, row by row) as a string, reported when the finger lifts.
 */
public class PatternView extends View {

    public interface OnPatternListener {
        void onPatternDetected(String pattern);
    }

    /**
     * Digits of the touched cells in touch order; each digit appears at most once, so the length
     * never exceeds 9.
     */
    private final StringBuilder mPattern = new StringBuilder();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener mListener;

    public PatternView(Context context) {
        super(context);
        mPaint.setStrokeWidth(8f);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        mListener = listener;
    }

    /** The cell under (x, y) when it is within a third of a cell from its centre, else -1. */
    private int cellAt(float x, float y) {
        float cw = getWidth() / 3f;
        float ch = getHeight() / 3f;
        int col = (int) (x / cw);
        int row = (int) (y / ch);
        // Catches coordinates beyond the grid, such as a drag past the right or bottom edge of the
        // view.
        if (col < 0 || col > 2 || row < 0 || row > 2) {
            return -1;
        }
        // For a 300x300 view cw and ch are 100 and r is about 33: a touch at (150,150) is the
        // centre of cell 4, while (120,180) lies in cell 4's square but about 42 px from its
        // centre, so it returns -1.
        float dx = x - (col + 0.5f) * cw;
        float dy = y - (row + 0.5f) * ch;
        float r = Math.min(cw, ch) / 3f;
        return dx * dx + dy * dy <= r * r ? row * 3 + col : -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mPattern.setLength(0);
        }
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            int cell = cellAt(event.getX(), event.getY());
            // A cell already in the trace is skipped, so passing back over a dot does not repeat
            // it; cells the finger passes between hit areas are not filled in.
            if (cell >= 0 && mPattern.indexOf(String.valueOf(cell)) < 0) {
                mPattern.append(cell);
                invalidate();
            }
        } else if (action == MotionEvent.ACTION_UP) {
            String pattern = mPattern.toString();
            // Cleared before the callback so the grid is blank again whatever the listener does; a
            // lift with no touched cell reports nothing.
            mPattern.setLength(0);
            invalidate();
            if (mListener != null && pattern.length() > 0) {
                mListener.onPatternDetected(pattern);
            }
        }
        // Returning true keeps the move and up events of the gesture coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cw = getWidth() / 3f;
        float ch = getHeight() / 3f;
        float r = Math.min(cw, ch) / 8f;
        for (int i = 0; i < 9; i++) {
            boolean on = mPattern.indexOf(String.valueOf(i)) >= 0;
            mPaint.setColor(on ? Color.rgb(0x21, 0x96, 0xF3) : Color.GRAY);
            canvas.drawCircle((i % 3 + 0.5f) * cw, (i / 3 + 0.5f) * ch, on ? r * 1.5f : r, mPaint);
        }
        mPaint.setColor(Color.rgb(0x21, 0x96, 0xF3));
        for (int i = 1; i < mPattern.length(); i++) {
            // Each stored char is a digit 0-8, so subtracting '0' gives the cell index back.
            int a = mPattern.charAt(i - 1) - '0';
            int b = mPattern.charAt(i) - '0';
            canvas.drawLine((a % 3 + 0.5f) * cw, (a / 3 + 0.5f) * ch, (b % 3 + 0.5f) * cw, (b / 3 + 0.5f) * ch, mPaint);
        }
    }
}
