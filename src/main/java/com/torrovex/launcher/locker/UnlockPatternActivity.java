/*
 * Shows a PatternView and compares each finished pattern with the stored one from SettingData.
 * Callers that start it through startUnlockActivity get the result under request code 1102.
 */
package com.torrovex.launcher.locker;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.torrovex.launcher.setting.data.SettingData;
import com.welrovan.oreo.R;

/**
 * Asks for the stored unlock pattern; a match ends with RESULT_OK, a wrong one lets the user
 * try again.
 */
public class UnlockPatternActivity extends Activity {

    public static void startUnlockActivity(Activity activity, Fragment fragment) {
        fragment.startActivityForResult(new Intent(activity, UnlockPatternActivity.class), 1102);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PatternView pattern = new PatternView(this);
        setContentView(ChooseLockPattern.layout(this, pattern));
        // The header is taken as the first child of the pattern view's parent, so this relies on
        // ChooseLockPattern.layout placing the header TextView at index 0.
        final TextView header = (TextView) ((android.view.ViewGroup) pattern.getParent()).getChildAt(0);
        header.setText(R.string.pattern_unlock);
        pattern.setOnPatternListener(new PatternView.OnPatternListener() {
            @Override
            public void onPatternDetected(String drawn) {
                // With no stored pattern the stored value is null, and a reported pattern is never
                // empty, so nothing matches.
                if (TextUtils.equals(drawn, SettingData.getCommonChangeUnlockPattern(UnlockPatternActivity.this))) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    header.setText(R.string.pattern_wrong);
                }
            }
        });
    }
}
