/*
 * Tests the store's tab host against a local content server that starts before each test and stops
 * after it. openHost launches the host through its static start method, takes the intent that was
 * started, builds the activity from it, and waits until the toolbar exists. One test checks that
 * the radio buttons switch the tab tag and the toolbar title. The other follows the Theme tab's
 * storage hint to a permission request and checks that the host rebroadcasts the result.
 */
package com.welrovan.theme.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.welrovan.contentserver.ContentServer;
import com.welrovan.theme.IdRes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StoreHostTest {
   private ContentServer server;

   @Before
   public void setUp() throws Exception {
      server = StoreTestSupport.startServer();
   }

   @After
   public void tearDown() {
      server.stop();
   }

   private static KKStoreTabHostActivity openHost() throws Exception {
      // Under Robolectric this only records the launch intent. Building from that intent passes
      // along whatever start put in it.
      KKStoreTabHostActivity.start(RuntimeEnvironment.getApplication(), false);
      Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
      KKStoreTabHostActivity host = Robolectric.buildActivity(KKStoreTabHostActivity.class, intent).setup().get();
      // The toolbar is set after posted work, so the helper polls for up to 10 s.
      StoreTestSupport.waitFor(() -> host.toolbar != null);
      return host;
   }

   @Test
   public void radioButtonsSwitchTabsAndTitle() throws Exception {
      KKStoreTabHostActivity host = openHost();
      assertEquals("THEME", host.tabHost.getCurrentTabTag());
      assertEquals("Themes", host.toolbar.getTitle().toString());
      host.findViewById(IdRes.wallpaperTab).performClick();
      assertEquals("WALLPAPER", host.tabHost.getCurrentTabTag());
      assertEquals("Wallpapers", host.toolbar.getTitle().toString());
      host.findViewById(IdRes.mineTab).performClick();
      assertEquals("MINE", host.tabHost.getCurrentTabTag());
   }

   @Test
   public void storageHintLeadsToRequestWhoseResultIsRebroadcast() throws Exception {
      KKStoreTabHostActivity host = openHost();
      // Robolectric does not run the tab host's embedded pages, so the Theme tab's screen runs beside it.
      Robolectric.buildActivity(ThemeTabActivity.class).setup();
      AlertDialog hint = null;
      for (Dialog dialog : ShadowDialog.getShownDialogs()) {
         // Keeps the last shown dialog that is not a progress dialog. If no such dialog exists,
         // hint stays null and the click below fails the test.
         hint = dialog instanceof ProgressDialog ? hint : (AlertDialog) dialog;
      }
      // Accepting the hint should end in a permission request made by the host.
      hint.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
      StoreTestSupport.waitFor(() -> shadowOf(host).getLastRequestedPermission() != null);
      // 123 is the request code the host is expected to use.
      assertEquals(123, shadowOf(host).getLastRequestedPermission().requestCode);
      // Robolectric answers no permission request, so the result is fed in by hand with empty
      // arrays. Only the outgoing broadcast is checked.
      host.onRequestPermissionsResult(123, new String[0], new int[0]);
      shadowOf(Looper.getMainLooper()).idle();
      boolean sent = false;
      for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
         // The or-assignment means any broadcast with the action anywhere in the list counts.
         sent |= StoreActions.permissionResultAction.equals(intent.getAction());
      }
      assertTrue(sent);
   }
}
