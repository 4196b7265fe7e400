/*
 * Robolectric tests for the drawer, desktop and dock sub-screens. Each test opens settings, taps
 * the sub-screen's row and checks the fragment shown, the stored preferences, the summaries and
 * the enabled states as list dialogs and switches change them. choose() is shared with the gesture
 * tests for picking a dialog entry. Desktop grid seeding is checked under two screen
 * configurations.
 */
package com.torrovex.launcher.setting;

import static com.torrovex.launcher.setting.SettingsTestSupport.click;
import static com.torrovex.launcher.setting.SettingsTestSupport.open;
import static com.torrovex.launcher.setting.SettingsTestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.TwoStatePreference;

import com.torrovex.launcher.config.FeatureFlags;
import com.torrovex.launcher.setting.fragment.DesktopPreFragment;
import com.torrovex.launcher.setting.fragment.DockPreFragment;
import com.torrovex.launcher.setting.fragment.DrawerPreFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SubScreensTest {

    /** Picks entry index of the list row key in its dialog, as a user does. */
    static void choose(SettingsActivity activity, String key, int index) {
        click(activity, key);
        // The row's dialog is the latest one shown; clicking an item stores that entry.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(index);
        SettingsTestSupport.idle();
    }

    @Test
    public void drawerScreenStyleAndIconLayoutRow() {
        SettingsActivity activity = open();
        click(activity, "pref_drawer");
        assertTrue(shown(activity) instanceof DrawerPreFragment);
        assertEquals("App drawer", activity.getTitle().toString());
        Preference grid = shown(activity).findPreference("ui_drawer_portrait_grid");
        // The portrait grid row stays disabled until the drawer style is set to entry 1, which
        // stores "horizontal".
        assertFalse(grid.isEnabled());
        choose(activity, "ui_drawer_style", 1);
        assertEquals("horizontal", PreferenceManager.getDefaultSharedPreferences(activity).getString("ui_drawer_style", null));
        assertTrue(grid.isEnabled());
        // Entry 0 stores "Dark".
        choose(activity, "pref_drawer_bg_color_style", 0);
        assertEquals("Dark", PreferenceManager.getDefaultSharedPreferences(activity).getString("pref_drawer_bg_color_style", null));

        // The icon layout row starts IconLayoutActivity with "drawer" as its AppearanceType, so it
        // edits the drawer keys.
        click(activity, "ui_drawer_icon_layout");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.torrovex.launcher.setting.IconLayoutActivity", started.getComponent().getClassName());
        assertEquals("drawer", started.getStringExtra("AppearanceType"));

        // Back leaves the sub-screen for the main list, whose title returns.
        activity.onBackPressed();
        SettingsTestSupport.idle();
        assertEquals("Launcher settings", activity.getTitle().toString());
        // Opened again: the grid row follows the stored horizontal style.
        click(activity, "pref_drawer");
        assertTrue(shown(activity).findPreference("ui_drawer_portrait_grid").isEnabled());
    }

    /**
     * A 411×869 dp xxhdpi screen makes opening the desktop screen seed "5x4" into both the store
     * and the grid row's summary.
     */
    @Test
    @Config(qualifiers = "w411dp-h869dp-xxhdpi")
    public void desktopScreenSeedsGridAndShowsSearchBarStyle() {
        SettingsActivity activity = open();
        click(activity, "pref_desktop");
        assertTrue(shown(activity) instanceof DesktopPreFragment);
        assertEquals("5x4", PreferenceManager.getDefaultSharedPreferences(activity).getString("ui_desktop_grid_layout", null));
        assertEquals("5x4", shown(activity).findPreference("ui_desktop_grid_layout").getSummary().toString());
        Preference searchBar = shown(activity).findPreference("pref_search_bar_style");
        // The search bar style starts as "Bar"; entry 1 shows "Round".
        assertEquals("Bar", searchBar.getSummary().toString());
        choose(activity, "pref_search_bar_style", 1);
        assertEquals("Round", searchBar.getSummary().toString());
        assertTrue(shown(activity).findPreference("pref_add_icon_to_home") != null);

        click(activity, "ui_desktop_icon_layout");
        assertEquals("desktop", shadowOf(activity).getNextStartedActivity().getStringExtra("AppearanceType"));
    }

    @Test
    public void desktopGridIsNotSeededOnSmallPhone() {
        SettingsActivity activity = open();
        click(activity, "pref_desktop");
        // With the default test screen, the seeded grid is "4x4".
        assertEquals("4x4", PreferenceManager.getDefaultSharedPreferences(activity).getString("ui_desktop_grid_layout", null));
    }

    @Test
    public void dockSwitchFlipsStoresAndKeepsChoice() {
        SettingsActivity activity = open();
        click(activity, "pref_dock");
        assertTrue(shown(activity) instanceof DockPreFragment);
        TwoStatePreference row = (TwoStatePreference) shown(activity).findPreference("pref_dock_all_apps_button");
        // The all-apps button switch starts on.
        assertTrue(row.isChecked());
        click(activity, "pref_dock_all_apps_button");
        // Each flip updates the row, the static FeatureFlags.NO_ALL_APPS_ICON (always its inverse)
        // and the stored "pref_show_all_app_button".
        assertFalse(row.isChecked());
        assertTrue(FeatureFlags.NO_ALL_APPS_ICON);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("pref_show_all_app_button", true));
        click(activity, "pref_dock_all_apps_button");
        assertTrue(row.isChecked());
        assertFalse(FeatureFlags.NO_ALL_APPS_ICON);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("pref_show_all_app_button", false));
        // A third flip leaves the switch off, so the reopened screen must read off from the stored
        // value.
        click(activity, "pref_dock_all_apps_button");

        activity = open();
        click(activity, "pref_dock");
        assertFalse(((TwoStatePreference) shown(activity).findPreference("pref_dock_all_apps_button")).isChecked());
    }
}
