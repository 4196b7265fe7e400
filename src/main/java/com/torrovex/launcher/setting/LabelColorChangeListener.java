package com.torrovex.launcher.setting;

import android.preference.Preference;

import com.torrovex.launcher.BubbleTextView;

import java.util.List;

/**
 * Preference listener for the label color dialog. It stores the picked color under the given key,
 * then updates the swatch and all preview labels of the activity.
 */
final class LabelColorChangeListener implements Preference.OnPreferenceChangeListener
{
    final IconLayoutActivity iconLayoutActivity;
    final String key;

    LabelColorChangeListener(IconLayoutActivity fragment, String s)
    {
        super();
        iconLayoutActivity = fragment;
        key = s;
    }

    public final boolean onPreferenceChange(Preference preference, Object obj)
    {
        // The new value must be an Integer color, or the cast throws.
        int i = ((Integer)obj).intValue();
        SettingsProvider.putInt(iconLayoutActivity, key, i);
        iconLayoutActivity.mLabelColorSwatch.setColor(i);

        for(BubbleTextView text:(List<BubbleTextView>) iconLayoutActivity.mIcons) {
            text.setTextColor(i);
        }
        // Returning true lets the preference accept the new value.
        return true;
    }
}
