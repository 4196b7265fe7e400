/*
 * Drives the icon pack picker screen against packages registered in Robolectric's package manager.
 * The install helper gives a package one activity and adds one intent filter per call, so a
 * package can answer several theme queries. The picker is expected to list each package once, send
 * a broadcast naming the chosen pack to a fixed target package, and then finish. Cancelling the
 * picker also finishes the screen, once window focus returns.
 */
package com.welrovan.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class IconPackPickerTest {

    private static void install(String pkg, String action, String category) throws Exception {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Repeated calls for one package build the same component name, so their filters collect
        // on a single activity.
        ComponentName c = new ComponentName(pkg, pkg + ".Theme");
        // This does not replace the activity on the second call for the same package, so the
        // earlier filter stays.
        pm.addActivityIfNotPresent(c);
        IntentFilter filter = new IntentFilter(action);
        if (category != null) {
            filter.addCategory(category);
        }
        // Every filter also carries the default category, so the activity matches queries limited
        // to default activities as well.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(c, filter);
    }

    @Test
    public void pickerListsPacksOnceAndSendsChosenOne() throws Exception {
        install("com.pack.adw", "org.adw.launcher.THEMES", null);
        install("com.pack.apex", Intent.ACTION_MAIN, "com.anddoes.launcher.THEME");
        // This is the same package as the first call under another query, and the picker should
        // still count it once.
        install("com.pack.adw", Intent.ACTION_MAIN, "com.fede.launcher.THEME_ICONPACK");

        IconPackActivity activity = Robolectric.setupActivity(IconPackActivity.class);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // There are three filters but only two distinct packages.
        assertEquals(2, dialog.getListView().getAdapter().getCount());
        // The test relies on the second pack sitting at position 1.
        ThemeInfo second = (ThemeInfo) dialog.getListView().getAdapter().getItem(1);
        assertEquals("com.pack.apex", second.packageName);

        shadowOf(dialog).clickOnItem(1);
        // Runs the posted dismissal and broadcast before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("com.welrovan.oreo.ACTION_APPLY_THEME", sent.getAction());
        assertEquals("com.welrovan.oreo", sent.getPackage());
        assertEquals("com.pack.apex", sent.getStringExtra("EXTRA_THEME_PKG"));
        // The name extra must equal the label that the list item reports.
        assertEquals(second.getLabel(), sent.getStringExtra("EXTRA_THEME_NAME"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancellingPickerClosesScreen() {
        ActivityController<IconPackActivity> screen = Robolectric.buildActivity(IconPackActivity.class).setup();
        // Cancelling does not finish the screen by itself. The focus change below is what the
        // screen reacts to.
        ShadowDialog.getLatestDialog().cancel();
        // Robolectric keeps no window focus: the system hands it back to the screen once the picker is gone.
        screen.windowFocusChanged(true);
        assertTrue(screen.get().isFinishing());
    }
}
