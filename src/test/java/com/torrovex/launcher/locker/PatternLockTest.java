/*
 * Robolectric tests of choosing and unlocking a pattern, driven by real touch events. draw sends a
 * down, moves and an up to the window's decor view, so the touches reach the PatternView through
 * normal dispatch; header reads the prompt text. Both take the layout's first child of the content
 * root and expect the header at index 0 and the pattern view at index 1.
 */
package com.torrovex.launcher.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrovex.launcher.setting.data.SettingData;
import com.welrovan.oreo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PatternLockTest {

    /** Draws the cells (0-8, row by row) with one finger sliding over the window from cell to cell. */
    private static void draw(Activity activity, int... cells) {
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        PatternView view = (PatternView) root.getChildAt(1);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View window = activity.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        float x = 0, y = 0;
        for (int i = 0; i < cells.length; i++) {
            // A cell's centre uses column cell % 3 and row cell / 3, each plus a half, times a
            // third of the view size, offset by the view's place in the window. For example, cell
            // 5 gives column 2, row 1, so x = at[0] + 2.5 × width / 3.
            float tx = at[0] + (cells[i] % 3 + 0.5f) * view.getWidth() / 3f;
            float ty = at[1] + (cells[i] / 3 + 0.5f) * view.getHeight() / 3f;
            // The first cell gets a single down event at its centre (only step 4). Each later cell
            // gets four moves at quarter steps from the previous centre, so the path is a slide
            // rather than a jump.
            for (int step = i == 0 ? 4 : 1; step <= 4; step++) {
                float px = x + (tx - x) * step / 4, py = y + (ty - y) * step / 4;
                window.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, px, py, 0));
            }
            x = tx;
            y = ty;
        }
        // The up is sent at the last cell's centre, which ends the pattern.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static String header(Activity activity) {
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return ((TextView) root.getChildAt(0)).getText().toString();
    }

    @Test
    public void newPatternMustBeLongEnoughAndConfirmed() {
        ChooseLockPattern activity = Robolectric.setupActivity(ChooseLockPattern.class);
        draw(activity, 0, 1, 2);
        // Three cells are rejected; four are enough to move on to the confirm step.
        assertEquals(activity.getString(R.string.pattern_too_short), header(activity));
        draw(activity, 0, 1, 2, 5);
        assertEquals(activity.getString(R.string.pattern_confirm), header(activity));
        draw(activity, 0, 1, 2, 4);
        assertEquals(activity.getString(R.string.pattern_mismatch), header(activity));
        // After a mismatch nothing is saved.
        assertNull(SettingData.getCommonChangeUnlockPattern(activity));

        // The next drawing starts over as a new pattern; drawing it twice saves the cells as a
        // digit string.
        draw(activity, 6, 3, 0, 1);
        draw(activity, 6, 3, 0, 1);
        assertEquals("6301", SettingData.getCommonChangeUnlockPattern(activity));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unlockAcceptsOnlyStoredPattern() {
        // The stored pattern is written through a plain activity before the unlock screen is
        // created.
        SettingData.setCommonChangeUnlockPattern(Robolectric.setupActivity(Activity.class), "0124");
        UnlockPatternActivity activity = Robolectric.setupActivity(UnlockPatternActivity.class);
        draw(activity, 0, 1, 2, 5);
        assertEquals(activity.getString(R.string.pattern_wrong), header(activity));
        assertFalse(activity.isFinishing());
        draw(activity, 0, 1, 2, 4);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
