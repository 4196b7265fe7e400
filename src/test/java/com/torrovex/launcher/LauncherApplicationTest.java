/*
 * Robolectric tests of the launcher application's start-up: seeding of drawer setting defaults,
 * the start of both popup ad managers when ads are configured, and logging when the seeding fails.
 * startApp builds a new application on a given base context and runs onCreate, as Android does for
 * a fresh process.
 */
package com.torrovex.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.os.Looper;

import com.torrovex.ad.ChargingPopupFbAdManager;
import com.torrovex.ad.ProPopupFbAdManager;
import com.torrovex.launcher.setting.SettingsProvider;
import com.welrovan.oreo.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LauncherApplicationTest {
   private static LauncherApplication startApp(Context base) {
      // The instance initializer attaches the base context before onCreate, since onCreate reads
      // preferences through it.
      LauncherApplication app = new LauncherApplication() {
         {
            attachBaseContext(base);
         }
      };
      app.onCreate();
      return app;
   }

   @Test
   public void appStartSeedsSettingsDefaultsAndStartsPopupManagers() throws Exception {
      // Robolectric has already created and started the application, so the defaults are checked
      // without calling startApp.
      Application app = RuntimeEnvironment.getApplication();
      assertTrue(app instanceof LauncherApplication);
      assertEquals(app.getString(R.string.default_drawer_style_orientation),
            SettingsProvider.getStringCustomDefault(app, "ui_drawer_style", null));
      assertEquals(app.getString(R.string.default_drawer_bg_color_style),
            SettingsProvider.getStringCustomDefault(app, "pref_drawer_bg_color_style", null));

      // Ads on, then Android creates the app in a fresh process: both popup managers load.
      SharedPreferences cfg = app.getSharedPreferences("charging_version_name", Context.MODE_PRIVATE);
      cfg.edit().putBoolean("match_service_pkg", true).putString("charging_pop_fb_pid", "111")
            .putString("fb_pro_popup_pid", "222").commit();
      SettingsProvider.putString(app, "ui_drawer_style", "horizontal");
      // Clearing the singletons lets the new start create both managers again instead of reusing
      // the ones from the first start.
      for (Class<?> c : new Class<?>[] {ChargingPopupFbAdManager.class, ProPopupFbAdManager.class}) {
         Field f = c.getDeclaredField("instance");
         f.setAccessible(true);
         f.set(null, null);
      }
      startApp(app.getBaseContext());
      shadowOf(Looper.getMainLooper()).idle();
      // A positive success time for each manager shows that both loads finished during the idle.
      assertTrue(cfg.getLong("pref_fb_ad_charigng_popup_suc_time", -1) > 0);
      assertTrue(cfg.getLong("pref_fb_ad_pro_popup_suc_time", -1) > 0);
      // A stored value is kept.
      assertEquals("horizontal", SettingsProvider.getStringCustomDefault(app, "ui_drawer_style", null));
   }

   @Test
   public void failingSeedIsReported() {
      ShadowLog.clear();
      // The wrapper throws for any preference file whose name ends in "_preferences", the suffix
      // of the default preference file, so the seeding step fails while other files still work.
      // startApp must still return normally.
      startApp(new ContextWrapper(RuntimeEnvironment.getApplication().getBaseContext()) {
         @Override
         public SharedPreferences getSharedPreferences(String name, int mode) {
            if (name.endsWith("_preferences")) {
               throw new IllegalStateException("storage unavailable");
            }
            return super.getSharedPreferences(name, mode);
         }
      });
      boolean reported = false;
      for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
         // Passes if any captured message contains the expected error text.
         reported |= item.msg != null && item.msg.contains("获取launcher配置出错");
      }
      assertTrue(reported);
   }
}
