/*
 * Hosts the theme store tabs. onCreate loads the screen size config before the activity is
 * created, then fixes portrait orientation and the status bar colour. It stores the show-dialog
 * extra in a static flag and starts TabSetupTask with this activity. When DisplayUtils reports
 * that storage permission is needed, a StoragePermissionReceiver listens for the request broadcast
 * until onDestroy. Results for request code 123 are rebroadcast. Session tracking is paired across
 * onResume and onPause, and onDestroy cancels the setup task.
 */
package com.welrovan.theme.store;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import com.charging.util.Analytics;
import com.welrovan.theme.ColorIdSet;
import com.welrovan.theme.DimenIdSet;
import com.welrovan.theme.DrawableRes;
import com.welrovan.theme.IdRes;
import com.welrovan.theme.LayoutRes;
import com.welrovan.theme.store.config.ScreenConfig;
import com.welrovan.theme.store.util.DisplayUtils;
import com.stats.agent.SessionTracker;

public class KKStoreTabHostActivity extends TabActivity {
   /**
    * Static, so each launch overwrites it and the value outlives the activity instance.
    */
   public static boolean showDialogOnStart;
   /**
    * Set by applyTabIconScale and used for all three tab icons.
    */
   float dimenScale;
   TabHost tabHost;
   RadioGroup radioGroup;
   Toolbar toolbar;
   String currentTab;
   private BroadcastReceiver storageReceiver;
   private TabSetupTask loadTask;
   /**
    * A final int with a constant initialiser is a constant expression, which lets it serve as a
    * case label in onRequestPermissionsResult.
    */
   private final int requestCode = 123;

   public KKStoreTabHostActivity() {
   }

   public static void start(Context context, boolean showDialog) {
      Intent intent = new Intent(context, KKStoreTabHostActivity.class);
      // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start this screen.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      // Read back in onCreate into showDialogOnStart.
      intent.putExtra("show_dialog_key", showDialog);
      context.startActivity(intent);
   }

   // Scales the three tab icons by the ratio of the two dimensions
   static void applyTabIconScale(KKStoreTabHostActivity activity) {
      Resources resources = activity.getResources();
      // Example: a referenceDimen of 24 and a scaledDimen of 32 give 0.75, so a 96 px wide icon is
      // drawn 72 px wide. setCompoundDrawables uses the explicit bounds, which is why each icon's
      // bounds are set first.
      activity.dimenScale = resources.getDimension(DimenIdSet.referenceDimen) / resources.getDimension(DimenIdSet.scaledDimen);
      Drawable firstIcon = resources.getDrawable(DrawableRes.firstTabIcon);
      firstIcon.setBounds(0, 0, (int)(firstIcon.getMinimumWidth() * activity.dimenScale), (int)(firstIcon.getMinimumHeight() * activity.dimenScale));
      ((RadioButton)activity.findViewById(IdRes.firstTabButton)).setCompoundDrawables(null, firstIcon, null, null);
      Drawable secondIcon = resources.getDrawable(DrawableRes.secondTabIcon);
      secondIcon.setBounds(0, 0, (int)(secondIcon.getMinimumWidth() * activity.dimenScale), (int)(secondIcon.getMinimumHeight() * activity.dimenScale));
      ((RadioButton)activity.findViewById(IdRes.secondTabButton)).setCompoundDrawables(null, secondIcon, null, null);
      Drawable thirdIcon = resources.getDrawable(DrawableRes.thirdTabIcon);
      thirdIcon.setBounds(0, 0, (int)(thirdIcon.getMinimumWidth() * activity.dimenScale), (int)(thirdIcon.getMinimumHeight() * activity.dimenScale));
      ((RadioButton)activity.findViewById(IdRes.thirdTabButton)).setCompoundDrawables(null, thirdIcon, null, null);
   }

   protected void onCreate(Bundle savedInstanceState) {
      ScreenConfig.loadScreenSize(this);
      // ScreenConfig.loadScreenSize runs before super.onCreate and before the layout is inflated.
      super.onCreate(savedInstanceState);
      this.setContentView(LayoutRes.storeTabHost);
      this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      // setStatusBarColor exists from API 21. It takes effect only with translucent status cleared
      // and system bar backgrounds drawn.
      if(Build.VERSION.SDK_INT >= 21) {
         Window window = this.getWindow();
         window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
         window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
         window.setStatusBarColor(this.getResources().getColor(ColorIdSet.statusBarColor));
      }

      if(this.getIntent() != null) {
         // With no extra present, the flag is reset to false.
         showDialogOnStart = this.getIntent().getBooleanExtra("show_dialog_key", false);
      }

      this.loadTask = new TabSetupTask(this);
      this.loadTask.execute();
      // The flag is checked again in onDestroy. If unregistering finds no registration, the catch
      // there absorbs the exception unregisterReceiver throws.
      if(DisplayUtils.storagePermissionNeeded) {
         this.storageReceiver = new StoragePermissionReceiver(this);

         try {
            this.registerReceiver(this.storageReceiver, new IntentFilter(".REQUEST_STORAGE_INTENT"));
         } catch (Exception e) {
            ;
         }
      }

      // Logged once each time the activity is created.
      Analytics.logEvent(this.getApplicationContext(), "theme_enter_theme_store");
   }

   protected void onDestroy() {
      if(this.loadTask != null) {
         // cancel(true) interrupts the task's background thread if it is running, and stops
         // onPostExecute from being delivered.
         this.loadTask.cancel(true);
         this.loadTask = null;
      }

      if(DisplayUtils.storagePermissionNeeded) {
         try {
            this.unregisterReceiver(this.storageReceiver);
         } catch (Exception e) {
            ;
         }
      }

      super.onDestroy();
   }

   protected void onPause() {
      super.onPause();
      // Paired with SessionTracker.onResume in onResume.
      SessionTracker.onPause(this);
   }

   public void onRequestPermissionsResult(int code, String[] permissions, int[] grantResults) {
      switch(code) {
      // Only the result of requestCode is rebroadcast as permissionResultAction; any other code
      // just shows a long toast.
      case requestCode:
         this.sendBroadcast(new Intent(StoreActions.permissionResultAction));
         break;
      default:
         Toast.makeText(this.getApplicationContext(), "It's a pity!", Toast.LENGTH_LONG).show();
      }

      super.onRequestPermissionsResult(code, permissions, grantResults);
   }

   protected void onResume() {
      super.onResume();
      SessionTracker.onResume(this);
   }
}
