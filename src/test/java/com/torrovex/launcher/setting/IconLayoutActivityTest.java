/*
 * Robolectric tests for IconLayoutActivity, opened with an "AppearanceType" extra of "desktop" or
 * "drawer" that selects which "ui_<type>_..." keys its controls write. checkControls moves each
 * control in turn, then checks the value stored through SettingsProvider and the restyled first
 * preview icon. The per-screen tests add their own starting state, and a last test checks that a
 * stored scale and label size reopen at the matching seekbar progress.
 */
package com.torrovex.launcher.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.rey.material.widget.Switch;
import com.torrovex.launcher.BubbleTextView;
import com.welrovan.oreo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class IconLayoutActivityTest {
   private IconLayoutActivity start(String type) {
      Intent intent = new Intent(RuntimeEnvironment.getApplication(), IconLayoutActivity.class)
            .putExtra("AppearanceType", type);
      return Robolectric.buildActivity(IconLayoutActivity.class, intent).setup().get();
   }

   /** Moves each control as a user would; checks the stored value under w's keys and the previews. */
   private void checkControls(IconLayoutActivity a, String w, String colorKey, int textSizePx) {
      // The first preview icon shows the launcher's own label and is restyled by every control
      // below.
      BubbleTextView icon = (BubbleTextView) a.mIcons.get(0);
      assertEquals("Oreo Launcher", icon.getText().toString());
      int iconPx = a.getResources().getDimensionPixelSize(R.dimen.bubble_icon_size);

      ((SeekBar) a.findViewById(R.id.scale_seekbar)).setProgress(40);
      // Progress 40 stores scale 1.1 yet is labelled "120 %": the stored percent is progress plus
      // 70 and the label progress plus 80, as the last test traces.
      assertEquals(1.1F, SettingsProvider.getFloatCustomDefault(a, "ui_" + w + "_icon_scale", 0), 1e-4);
      assertEquals("120 %", ((TextView) a.findViewById(R.id.scale_textview)).getText().toString());
      // The preview's top drawable follows the scale: the base icon size in pixels times 1.1,
      // rounded.
      assertEquals(Math.round(iconPx * 1.1F), icon.getCompoundDrawables()[1].getBounds().width());

      ((SeekBar) a.findViewById(R.id.label_size_seekbar)).setProgress(4);
      // The label size factor is 0.1 × (progress + 8), so progress 4 gives 1.2.
      assertEquals(1.2F, SettingsProvider.getFloatCustomDefault(a, "ui_" + w + "_text_size", 0), 1e-4);
      // The base text size differs by screen and is passed in: the desktop or the all-apps icon
      // text size.
      assertEquals(1.2F * textSizePx, icon.getTextSize(), 1e-3);

      a.findViewById(R.id.label_color).performClick();
      AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
      ((EditText) dialog.findViewById(R.id.color_picker_hex)).setText("#80112233");
      dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
      // Runs the posted main-thread work before the stored color is read.
      shadowOf(Looper.getMainLooper()).idle();
      // The color key is passed in because the screens differ: the desktop writes its dark-text
      // key, the drawer its own.
      assertEquals(0x80112233, SettingsProvider.getInt(a, colorKey));
      assertEquals(0x80112233, icon.getCurrentTextColor());
      assertEquals(0x80112233, ((ColorDrawable) a.findViewById(R.id.label_color).getBackground()).getColor());

      // The starting shadow state differs per screen, so it is read rather than assumed; a
      // positive shadow radius means the shadow is on.
      boolean shadow = ((CheckedTextView) a.findViewById(R.id.label_shadow)).isChecked();
      assertEquals(shadow, icon.getShadowRadius() > 0);
      a.findViewById(R.id.label_shadow).performClick();
      // The default passed is the old state, so this passes only if the new state was actually
      // stored; the single-line and visible checks below rely on the same idea.
      assertEquals(!shadow, SettingsProvider.getBooleanCustomDefault(a, "ui_" + w + "_text_shadow", shadow));
      assertEquals(!shadow, icon.getShadowRadius() > 0);

      assertEquals(1, icon.getMaxLines());
      a.findViewById(R.id.label_single_line).performClick();
      assertFalse(SettingsProvider.getBooleanCustomDefault(a, "ui_" + w + "_text_single_lines", true));
      assertTrue(icon.getMaxLines() > 1);

      ((Switch) a.findViewById(R.id.label_visible)).toggle();
      // A hidden label stays in the preview but turns transparent.
      assertFalse(SettingsProvider.getBooleanCustomDefault(a, "ui_" + w + "_text_visible", true));
      assertEquals(Color.TRANSPARENT, icon.getCurrentTextColor());
   }

   @Test
   public void desktopControlsStoreDesktopKeysAndRestyleThePreviews() {
      IconLayoutActivity a = start("desktop");
      assertEquals(a.getString(R.string.icon_layout_title),
            ((android.support.v7.widget.Toolbar) a.findViewById(R.id.toolbar)).getTitle().toString());
      // Desktop labels start with a shadow.
      assertTrue(((CheckedTextView) a.findViewById(R.id.label_shadow)).isChecked());
      checkControls(a, "desktop", "ui_desktop_text_color_dark", a.mDeviceProfile.iconTextSizePx);
   }

   @Test
   public void drawerControlsStoreDrawerKeysOnTheDrawerBackground() {
      // Stored before start so the activity picks the dark drawer background while it sets up.
      SettingsProvider.putString(RuntimeEnvironment.getApplication(), "pref_drawer_bg_color_style", "Dark");
      IconLayoutActivity a = start("drawer");
      assertEquals(0xE0202020, ((ColorDrawable) a.findViewById(R.id.fragment_container).getBackground()).getColor());
      assertFalse(((CheckedTextView) a.findViewById(R.id.label_shadow)).isChecked());
      checkControls(a, "drawer", "ui_drawer_color", a.mDeviceProfile.allAppsIconTextSizePx);
   }

   @Test
   public void storedScaleAndLabelSizeReopenAtTheirProgress() {
      // Progress is round(scale × 100) − 70 and the label reads progress + 80, e.g. 0.7 gives 0
      // and "80 %", and 1.3 gives 60 and "140 %".
      float[] scales = {0.7F, 0.9F, 1.05F, 1.06F, 1.17F, 1.18F, 1.3F};
      for (float scale : scales) {
         SettingsProvider.putFloat(RuntimeEnvironment.getApplication(), "ui_desktop_icon_scale", scale);
         IconLayoutActivity a = start("desktop");
         int progress = ((SeekBar) a.findViewById(R.id.scale_seekbar)).getProgress();
         assertEquals("scale " + scale, Math.round(scale * 100) - 70, progress);
         assertEquals((progress + 80) + " %", ((TextView) a.findViewById(R.id.scale_textview)).getText().toString());
      }
      // Factors run from 0.8 to 1.4, the inverse of 0.1 × (progress + 8).
      for (int p = 0; p <= 6; p++) {
         float factor = 0.1F * (p + 8);
         SettingsProvider.putFloat(RuntimeEnvironment.getApplication(), "ui_drawer_text_size", factor);
         IconLayoutActivity a = start("drawer");
         assertEquals("factor " + factor, p, ((SeekBar) a.findViewById(R.id.label_size_seekbar)).getProgress());
         BubbleTextView icon = (BubbleTextView) a.mIcons.get(0);
         assertEquals(factor * a.mDeviceProfile.allAppsIconTextSizePx, icon.getTextSize(), 1e-3);
      }
   }
}
