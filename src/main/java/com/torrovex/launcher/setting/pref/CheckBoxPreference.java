package com.torrovex.launcher.setting.pref;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The settings' check box row (the default-launcher row).
 */
public class CheckBoxPreference extends android.preference.CheckBoxPreference {

    public CheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
