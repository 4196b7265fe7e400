package com.torrovex.launcher.setting;

import static com.torrovex.launcher.setting.SettingsTestSupport.click;
import static com.torrovex.launcher.setting.SettingsTestSupport.open;
import static com.torrovex.launcher.setting.SettingsTestSupport.registerHome;
import static com.torrovex.launcher.setting.SettingsTestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.provider.Settings;

import com.welrovan.oreo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LauncherSettingsTest {

    @Test
    public void defaultLauncherRowOpensHomeSettings() {
        SettingsActivity activity = open();
        assertEquals(activity.getString(R.string.launcher_setting), activity.getTitle().toString());
        click(activity, "pref_set_default_launcher");
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SettingsTestSupport.idle();
        assertEquals(Settings.ACTION_HOME_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void defaultLauncherSummaryFollowsResolvedHome() {
        SettingsActivity activity = open();
        CheckBoxPreference row = (CheckBoxPreference) shown(activity).findPreference("pref_set_default_launcher");
        assertFalse(row.isChecked());
        assertEquals("Set Oreo Launcher as default launcher", row.getSummary().toString());

        shadowOf(activity.getPackageManager()).removeActivity(new ComponentName("com.other.home", "com.other.home.Home"));
        registerHome(activity.getPackageName(), SettingsActivity.class.getName());
        row = (CheckBoxPreference) shown(Robolectric.setupActivity(SettingsActivity.class)).findPreference("pref_set_default_launcher");
        assertTrue(row.isChecked());
        assertEquals("Oreo Launcher", row.getSummary().toString());

        // No default chosen: HOME resolves to the system's chooser in package "android".
        registerHome("android", "com.android.internal.app.ResolverActivity");
        row = (CheckBoxPreference) shown(Robolectric.setupActivity(SettingsActivity.class)).findPreference("pref_set_default_launcher");
        assertFalse(row.isChecked());
        assertEquals("Set Oreo Launcher as default launcher", row.getSummary().toString());
    }
}
