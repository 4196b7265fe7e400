/*
 * Robolectric test for the theme sub-screen. It seeds the stored theme and the system auto-rotate
 * setting, then checks the theme row's summary and icon, and the rotation row following
 * auto-rotate. It also checks that the theme store opens only after storage permission is granted,
 * and that the icon packs row starts IconPackActivity.
 */
package com.torrovex.launcher.setting;

import static com.torrovex.launcher.setting.SettingsTestSupport.click;
import static com.torrovex.launcher.setting.SettingsTestSupport.open;
import static com.torrovex.launcher.setting.SettingsTestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.torrovex.launcher.setting.fragment.ThemePreFragment;
import com.welrovan.oreo.R;
import com.welrovan.theme.IconPackActivity;
import com.welrovan.theme.store.KKStoreTabHostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeScreenTest {

    @Test
    public void themeRowsOpenStoreAndIconPacksOnceStorageIsGranted() {
        // The stored theme name becomes the theme row's summary.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("theme_package_name", "com.oro.launcher.o").putString("theme_name", "Oreo").commit();
        // With auto-rotate off the rotation row is disabled; turning it on and idling enables the
        // same row without reopening the screen.
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "accelerometer_rotation", 0);
        SettingsActivity activity = open();
        click(activity, "pref_theme");
        assertTrue(shown(activity) instanceof ThemePreFragment);
        Preference theme = shown(activity).findPreference("pref_icon_theme");
        assertEquals("Oreo", theme.getSummary().toString());
        assertFalse(shown(activity).findPreference("pref_allowRotation").isEnabled());
        Settings.System.putInt(activity.getContentResolver(), "accelerometer_rotation", 1);
        SettingsTestSupport.idle();
        assertTrue(shown(activity).findPreference("pref_allowRotation").isEnabled());

        // The theme row's widget: the launcher's own icon for a built-in theme.
        ListView list = (ListView) shown(activity).getView().findViewById(android.R.id.list);
        // The theme row is child 1 of the visible list; its widget frame holds the icon.
        ViewGroup frame = (ViewGroup) list.getChildAt(1).findViewById(android.R.id.widget_frame);
        assertEquals(R.mipmap.ic_launcher_home, shadowOf(((ImageView) frame.getChildAt(0)).getDrawable()).getCreatedFromResId());

        click(activity, "pref_icon_theme");
        // Without storage permission, the tap requests it with code 100.
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Only the system's permission screen opens, not the store.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());

        // Once the permission is granted, the same tap opens the theme store.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(activity, "pref_icon_theme");
        assertEquals(KKStoreTabHostActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(activity, "pref_icon_packs");
        Intent packs = shadowOf(activity).getNextStartedActivity();
        assertEquals(IconPackActivity.class.getName(), packs.getComponent().getClassName());
        // The icon packs row marks the activity it starts with a "pref_icon_packs" extra set to
        // true.
        assertTrue(packs.getBooleanExtra("pref_icon_packs", false));
    }
}
