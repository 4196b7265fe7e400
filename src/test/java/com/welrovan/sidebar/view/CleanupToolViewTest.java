/*
 * Checks that the cleanup tool view shows how much of the data partition is used and free, and
 * that a click toasts how much space was freed. Robolectric's StatFs shadow fakes a 4096 MB
 * partition, and each test sets the used space before and after the click. Background work runs
 * inline, and the main looper is polled until a toast appears.
 */
package com.welrovan.sidebar.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CleanupToolViewTest {
   /**
    * Blocks in one MB at the shadow's block size, so the partition's block count is 4096 times
    * this value.
    */
   private static final int BLOCKS_PER_MB = (1 << 20) / ShadowStatFs.BLOCK_SIZE;
   private CleanupToolView view;

   /** A 4096 MB data partition with usedMb in use. */
   private static void storage(int usedMb) {
      // Free and available blocks get the same value, so the view sees one free figure whichever
      // it reads. For example, storage(1024) leaves 3072 MB free.
      ShadowStatFs.registerStats(Environment.getDataDirectory(), 4096 * BLOCKS_PER_MB,
            (4096 - usedMb) * BLOCKS_PER_MB, (4096 - usedMb) * BLOCKS_PER_MB);
   }

   @Before
   public void showTool() {
      // The task's background part now runs on the calling thread, but its results still go
      // through the main looper, which is why the test idles it.
      ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
      // Registered before the view is created, so its first display reads 1024 MB used.
      storage(1024);
      Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
      view = new CleanupToolView(activity);
      activity.setContentView(view);
      shadowOf(Looper.getMainLooper()).idle();
   }

   private String cleanAndWaitForToast() {
      view.performClick();
      // Gives the looper up to 300 × 15 ms, or 4.5 s, and stops as soon as any toast exists. If
      // none appears, the text returned is null.
      for (int i = 0; i < 300 && ShadowToast.getLatestToast() == null; i++) {
         shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(15));
      }
      return ShadowToast.getTextOfLatestToast();
   }

   @Test
   public void showsTheStatsAndAFreeingCleanToastsTheFreedMb() {
      // 1024 of 4096 MB is 1.0 GB used, 3.0 GB free and 25 percent.
      assertEquals("Used: 1.0 GB", view.usedText.getText().toString());
      assertEquals("Free: 3.0 GB", view.freeText.getText().toString());
      assertEquals(25, view.progressBar.getProgress());

      // Used space drops by 100 MB between the display and the click, and the toast reports that
      // difference.
      storage(1024 - 100);
      assertEquals("100 MB cleaned", cleanAndWaitForToast());
      // the bar climbs back to the new used share: 924 of 4096 MB
      assertEquals(23, view.progressBar.getProgress());
   }

   @Test
   public void aCleanThatFreesNothingSaysSo() {
      // Used space grows by 50 MB, so nothing was freed, and the bar shows 1074 of 4096 MB, which
      // is 26 percent.
      storage(1024 + 50);
      assertEquals("Nothing to clean", cleanAndWaitForToast());
      assertEquals(26, view.progressBar.getProgress());
   }
}
