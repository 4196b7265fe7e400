/*
 * Robolectric tests of the ad package: the memory-release task and its dialog, offer rows, the ad
 * web view, the delayed preference writer, and the load, expiry, failure and retry states of the
 * popup and recent-ad managers. Manager tests first call adsOn, which writes the ad settings and
 * clears the managers' singleton "instance" fields, so the next getInstance builds a manager that
 * reads those settings. The main looper is then idled to deliver the load result. Log checks use
 * ShadowLog after a clear, so only entries from the step under test match.
 */
package com.torrovex.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdsManager;
import com.torrovex.launcher.LauncherModel;
import com.welrovan.oreo.R;
import com.welrovan.sidebar.utils.StorageUtils;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Turns the stand-in ad configuration on and drops the managers made by the app start. */
    private SharedPreferences adsOn(String pidKey, String pid) throws Exception {
        SharedPreferences cfg = app.getSharedPreferences("charging_version_name", Context.MODE_PRIVATE);
        cfg.edit().putBoolean("match_service_pkg", true).putString(pidKey, pid).commit();
        for (Class<?> c : new Class<?>[] {ChargingPopupFbAdManager.class, ProPopupFbAdManager.class,
                RecentFbAdManager.class}) {
            // The field is static, so set(null, null) clears it without an object. Without this, a
            // manager created by the app start or by an earlier test would keep its old settings
            // and state.
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        return cfg;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Matches a substring over every captured log message; entries with a null message are
     * skipped.
     */
    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void releaseTaskOpensDialogWithSweepAndMessage() throws Exception {
        long total = StorageUtils.getTotalMemory();
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // A quarter of the memory free means three quarters used, which the assertions below
        // expect as a 270 degree sweep (0.75 × 360).
        info.availMem = total / 4;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);

        new ClearAdReleaseTask(app).execute();
        Intent started = null;
        // The task works off the main thread, so the test polls up to 100 times, 20 ms apart
        // (about two seconds). It idles the main looper each time so the started activity can be
        // seen.
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(20);
            idle();
            started = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(ClearAdDialogActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(270f, started.getFloatExtra("sweepAngle", 0f), 0.01f);

        ClearAdDialogActivity dialog = Robolectric.buildActivity(ClearAdDialogActivity.class, started).setup().get();
        assertEquals(app.getString(R.string.cleaner_widget_toast_have_nothing_to_release),
                ((TextView) dialog.findViewById(R.id.clear_ad_message)).getText().toString());
        ClearAdCircle circle = (ClearAdCircle) dialog.findViewById(R.id.clear_ad_circle);
        assertEquals(270f, circle.targetAngle, 0.01f);
        // Five seconds of main-looper time lets the circle's animator reach its end.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        assertFalse(circle.animator.isRunning());
        // No ad is configured: the ad block is hidden; close finishes.
        assertEquals(View.GONE, dialog.findViewById(R.id.clear_ad_fb_container).getVisibility());
        assertEquals(0, ((ViewGroup) dialog.findViewById(R.id.clear_ad_offers)).getChildCount());
        dialog.findViewById(R.id.clear_ad_close).performClick();
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void dialogShowsCachedProPopupAdAndRoutesClicks() throws Exception {
        // Starts the managers with a pro-popup id and idles so the load completes before the
        // dialog asks for the cached ad.
        SharedPreferences cfg = adsOn("fb_pro_popup_pid", "222");
        PopupAdManagers.start(app);
        idle();
        // These extras pick the pro-popup ad and name "setting" as the place, which the click log
        // below is expected to contain.
        Intent intent = new Intent(app, ClearAdDialogActivity.class).putExtra("message", "m")
                .putExtra("extra_charging_ad", true).putExtra("isProPopup", true).putExtra("popupPlace", "setting");
        ClearAdDialogActivity dialog = Robolectric.buildActivity(ClearAdDialogActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.clear_ad_fb_container).getVisibility());
        assertFalse(((TextView) dialog.findViewById(R.id.fb_ad_title)).getText().toString().isEmpty());

        ShadowLog.clear();
        dialog.findViewById(R.id.fb_ad_action_call).performClick();
        // The action-button click is recorded as a positive click time in the ad settings.
        assertTrue(cfg.getLong("popup_ad_click_time", -1) > 0);
        assertTrue(logged("setting"));
        assertTrue(logged("pro_popup"));
        dialog.findViewById(R.id.clear_ad_fb_container).performClick();
        assertTrue(logged("fbad_booster_action_para"));
    }

    @Test
    public void offerRowsOpenTheirLinkByTypeAndCloseTheDialog() {
        app.getSharedPreferences("charging_version_name", Context.MODE_PRIVATE).edit().putString("offers", "["
                + "{\"name\":\"Game\",\"type\":6,\"link\":\"https://offers.example/game\",\"id\":6,\"source\":\"y\",\"pkg\":\"com.game\"},"
                + "{\"name\":\"Shop\",\"type\":0,\"link\":\"https://offers.example/shop\",\"id\":7,\"source\":\"m\",\"pkg\":\"com.shop\"}]").commit();
        Intent intent = new Intent(app, ClearAdDialogActivity.class).putExtra("message", "m");
        String[] links = {"https://offers.example/game", "https://offers.example/shop"};
        for (int row = 0; row < links.length; row++) {
            // A fresh dialog is built for each row because a click closes the dialog it came from.
            ClearAdDialogActivity dialog = Robolectric.buildActivity(ClearAdDialogActivity.class, intent).setup().get();
            ViewGroup offers = (ViewGroup) dialog.findViewById(R.id.clear_ad_offers);
            assertEquals(2, offers.getChildCount());
            ShadowLog.clear();
            offers.getChildAt(row).performClick();
            // The link arrives as the data of the started activity's intent.
            assertEquals(links[row], shadowOf(app).getNextStartedActivity().getDataString());
            assertTrue(logged("kkad_user_click"));
            // Only the manual row takes the direct-link branch, which reports it so.
            assertEquals(row == 1, logged("manual_direct_url"));
            assertTrue(dialog.isFinishing());
        }
    }

    @Test
    public void noFillEndsLoadFailedWithErrorEventAndNoAd() throws Exception {
        // The no-fill flag makes the load end with error code 1001, which the logged response line
        // carries.
        adsOn("fb_pro_popup_pid", "222").edit().putBoolean("fb_no_fill", true).commit();
        ShadowLog.clear();
        ProPopupFbAdManager manager = ProPopupFbAdManager.getInstance(app);
        idle();
        assertEquals(ProPopupAdState.FAILED, manager.state);
        assertTrue(logged("new_pop_fb_req_settingpid_respone_code_para = 1001"));
        // A failed load leaves no ad to hand out.
        assertNull(manager.getCachedAd(true, app, false));
    }

    @Test
    public void recentAdIsNullInLandscapeAndCachedInPortrait() throws Exception {
        adsOn("recent_fb_pid", "-1");
        // In landscape no ad is returned. In portrait the first call also returns null, and a
        // second call returns an ad once the looper has run.
        RuntimeEnvironment.setQualifiers("+land");
        assertNull(RecentFbAdManager.getRecentAd(app));
        RuntimeEnvironment.setQualifiers("+port");
        assertNull(RecentFbAdManager.getRecentAd(app));
        idle();
        assertNotNull(RecentFbAdManager.getRecentAd(app));
    }

    @Test
    public void aRetryDropsTheFailedLoadsTimeout() throws Exception {
        SharedPreferences cfg = adsOn("recent_fb_pid", "-1");
        cfg.edit().putBoolean("fb_no_fill", true).commit();
        RecentFbAdManager manager = RecentFbAdManager.getInstance(app);
        assertNull(manager.getCachedAd(app));
        idle();
        assertEquals(RecentAdState.FAILED, manager.state);
        // Four minutes on, a five-minute timeout set by the failed load would be due in only one
        // more minute. The check below, which needs the next task to be at least five minutes
        // away, therefore holds only if the retry removed that timeout.
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.MINUTES);
        cfg.edit().putBoolean("fb_no_fill", false).commit();
        // With the flag cleared, this call still returns null, but it starts the retry load that
        // succeeds on the next idle.
        assertNull(manager.getCachedAd(app));
        idle();
        assertEquals(RecentAdState.LOADED, manager.state);
        // Only the retry's own timeout is left, a full five minutes on.
        long next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis();
        assertTrue(next - SystemClock.uptimeMillis() >= TimeUnit.MINUTES.toMillis(5));
    }

    @Test
    public void webviewDropsLoadingViewOnFirstPage() {
        Intent intent = new Intent(app, WebviewActivity.class).putExtra("url", "https://example.org/");
        WebviewActivity activity = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.ad_webview);
        View loading = activity.findViewById(R.id.ad_webview_loading);
        assertEquals("https://example.org/", shadowOf(webView).getLastLoadedUrl());
        // The test calls the installed client's page-finished callback itself. After it, the
        // loading view is detached and the activity's field is cleared.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://example.org/");
        assertNull(loading.getParent());
        assertNull(activity.loadingView);
    }

    @Test
    public void prefWriterSavesOnlyTheLastValue() {
        SharedPreferences prefs = app.getSharedPreferences("ad_prefs", Context.MODE_PRIVATE);
        AdPrefWriter.getInstance().scheduleSave("first");
        AdPrefWriter.getInstance().scheduleSave("second");
        // Running the worker looper before the delay has passed writes nothing, so saving waits on
        // a main-looper delay. After 150 ms both loopers run and only the later value is stored.
        shadowOf(LauncherModel.getWorkerLooper()).idle();
        assertNull(prefs.getString("content_shown", null));
        shadowOf(Looper.getMainLooper()).idleFor(150, TimeUnit.MILLISECONDS);
        shadowOf(LauncherModel.getWorkerLooper()).idle();
        assertEquals("second", prefs.getString("content_shown", null));
    }

    @Test
    public void popupManagerStateCycleAndExpiry() throws Exception {
        SharedPreferences cfg = adsOn("charging_pop_fb_pid", "111");
        ChargingPopupFbAdManager manager = ChargingPopupFbAdManager.getInstance(app);
        assertEquals(ChargingPopupAdState.LOADING, manager.state);
        // While a load is under way, no ad is handed out.
        assertNull(manager.getCachedAd(true, app));
        idle();
        assertEquals(ChargingPopupAdState.LOADED, manager.state);
        NativeAdsManager cached = manager.getCachedAd(true, app);
        assertNotNull(cached);
        assertEquals(ChargingPopupAdState.LOADED, manager.state);

        // Older than getFBAdIntermit minutes: the stale ad is returned once and a new load starts.
        cfg.edit().putLong("pref_fb_ad_charigng_popup_suc_time", System.currentTimeMillis() - 31 * 60 * 1000L).commit();
        // The stored success time, now 31 minutes old, is what marks the cached ad as stale here.
        assertSame(cached, manager.getCachedAd(true, app));
        assertEquals(ChargingPopupAdState.LOADING, manager.state);
        idle();
        // A failed load is retried by the next request.
        new ChargingPopupFbAdLoadListener(manager, app).onAdError(new AdError(1001, "no fill"));
        assertEquals(ChargingPopupAdState.FAILED, manager.state);
        // With the manager failed, even this call with false returns null and begins a new load.
        assertNull(manager.getCachedAd(false, app));
        assertEquals(ChargingPopupAdState.LOADING, manager.state);
    }
}
