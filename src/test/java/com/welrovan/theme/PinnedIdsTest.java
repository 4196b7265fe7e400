/*
 * Checks that the pinned ids in ColorIdSet, DimenIdSet and StyleIdSet resolve in the app's
 * resources to the named entries. It also checks the color's value, that the dimension is
 * positive, and that the style id has the style type.
 */
package com.welrovan.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PinnedIdsTest {
   @Test
   public void pinnedIdsReachTheResourcesTheyName() {
      Resources res = RuntimeEnvironment.getApplication().getResources();
      assertEquals("status_bar_color", res.getResourceEntryName(ColorIdSet.statusBarColor));
      // The value is an opaque ARGB color, compared as an int.
      assertEquals(0xFF303F9F, res.getColor(ColorIdSet.statusBarColor));
      assertEquals("tab_icon_reference_size", res.getResourceEntryName(DimenIdSet.referenceDimen));
      assertTrue(res.getDimension(DimenIdSet.referenceDimen) > 0);
      assertEquals("ThemePickerDialog", res.getResourceEntryName(StyleIdSet.dialogTheme));
      assertEquals("style", res.getResourceTypeName(StyleIdSet.dialogTheme));
   }
}
