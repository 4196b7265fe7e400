/*
 * Receives the color picked in the dialog that IconLayoutActivity opens, saves it under that
 * mode's key, shows it on the swatch and recolors every preview label. Returning true accepts the
 * change.
 */
package com.torrovex.launcher.setting;

import android.preference.Preference;

import com.torrovex.launcher.BubbleTextView;

import java.util.List;

final class LabelColorChangeListener implements Preference.OnPreferenceChangeListener
{
    final IconLayoutActivity iconLayoutActivity;
    final String key;

    LabelColorChangeListener(IconLayoutActivity activity, String key)
    {
        iconLayoutActivity = activity;
        this.key = key;
    }

    public final boolean onPreferenceChange(Preference preference, Object newValue)
    {
        // The picker must deliver an Integer color; any other type fails this cast.
        int color = (Integer) newValue;
        SettingsProvider.putInt(iconLayoutActivity, key, color);
        iconLayoutActivity.mLabelColorSwatch.setColor(color);

        for(BubbleTextView text:(List<BubbleTextView>) iconLayoutActivity.mIcons) {
            text.setTextColor(color);
        }
        return true;
    }
}
