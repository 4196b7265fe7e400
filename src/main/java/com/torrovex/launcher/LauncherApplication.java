/*
 * Holds the launcher's process-wide state and starts its background services when the app process
 * is created. onCreate publishes the instance through a static field and presets default
 * preferences. It then looks up the current process name and starts the charging, offer, ad and
 * favourite-sorting services only when that name matches the package name or cannot be found. Dock
 * icons, dock folders and the all-apps list are shared in memory and replaced through the setters
 * and transform.
 */
package com.torrovex.launcher;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.charging.ChargingService;
import com.charging.model.MobiOfferService;
import com.charging.model.ChargingModel;
import com.charging.model.YeahAdPreloader;
import com.charging.util.ChargingUtil;
import com.cloudtech.ads.core.CTService;
import com.example.search.AllAppsProvider;
import com.lib.ch.ChargingVersionService;
import com.lib.facebookad.FacebookAdLoader;
import com.stats.agent.SessionTracker;
import com.torrovex.ad.PopupAdManagers;
import com.torrovex.launcher.recent.DrawerSortByFavoriteManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LauncherApplication extends Application implements AllAppsProvider {
    /**
     * Set first in onCreate, so getContext returns null until the application has been created.
     */
    static LauncherApplication mInstance;

    private Map mDockIcons = new HashMap();
    private Map mDockFolders = new HashMap();
    /**
     * Backs getAllApps; transform refills this same list in place, so callers already holding it
     * see the new contents.
     */
    private ArrayList mApps = new ArrayList();

    public static Context getContext() {
        return mInstance;
    }

    @Override
    public final ArrayList getAllApps() {
        return mApps;
    }

    public final Map getDockFolders() {
        return this.mDockFolders;
    }

    public final Map getDockIcons() {
        return this.mDockIcons;
    }

    public void onCreate() {
        super.onCreate();
        mInstance = this;
        try {
            // A false result and a thrown exception are both reported with the same error message,
            // and startup continues either way.
            if (!LauncherProvider.preSetDefaultPreferences(this)) {
                SessionTracker.reportError(this, "获取launcher配置出错");
            }
        } catch (Exception e) {
            SessionTracker.reportError(this, "获取launcher配置出错");
        }
        ChargingVersionService.setControlVersionUrl("https://cloud-config.example/oreo_o_cloud_cfg.txt");
        MobiOfferService.setPids("aosp", "pidgOreo", "aosp_battery_charging", "pidgOreot", "pidgOreoc", "pidgOreoo");
        // Finds this process's name by matching its pid against the running processes. If the list
        // is null or has no match, the name stays null and the process is treated as the main one.
        int myPid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List processes = manager.getRunningAppProcesses();
        String processName = null;
        if (processes != null) {
            for (Iterator iterator = processes.iterator(); iterator.hasNext();) {
                ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) iterator.next();
                if (info.pid == myPid) {
                    processName = info.processName;
                    break;
                }
            }
        }
        // Only initialise services in the main process
        if (getPackageName().equals(processName) || processName == null) {
            if (ChargingVersionService.isLoadVersionData(this)) {
                ChargingVersionService.startService(this);
            }

            if (MobiOfferService.hasOffers(this)) {
                MobiOfferService.loadOffers(this, MobiOfferService.getDeviceInfo(this));
            }

            ChargingService.getInstance(this).start(this);
            if (ChargingVersionService.isLoadFacebookReboot(this)) {
                FacebookAdLoader.init(this);
            }

            ChargingModel.init(this);

            //加载高频点击项
            DrawerSortByFavoriteManager.getInstance(this);

            PopupAdManagers.start(this);

            String wugansdk = ChargingVersionService.getWuGanYeahSDK(this);
            // An empty value or "0" leaves the SDK uninitialised; any other value is passed on as
            // its init id.
            if (!TextUtils.isEmpty(wugansdk)
                    && !TextUtils.equals("0", wugansdk)) {
                CTService.init(this, wugansdk);
            }
            String mDefaultSDK = ChargingVersionService.getYeahSDKBoostId(this);
            if (!TextUtils.isEmpty(mDefaultSDK)
                    && !TextUtils.equals("0", mDefaultSDK)) {
                // The same id is passed as the first and third argument, with an empty second one.
                YeahAdPreloader.getInstance(this).preload(mDefaultSDK, "", mDefaultSDK);
            }
        }
        // Runs in every process, outside the main-process check.
        ChargingUtil.init(getApplicationContext());
    }

    public final void setDockFolders(Map dockFolders) {
        // The previous map is emptied before being replaced, so any caller still holding it sees
        // it empty afterwards.
        if (this.mDockFolders.size() != 0) {
            this.mDockFolders.clear();
        }
        this.mDockFolders = dockFolders;
    }

    public final void setDockIcons(Map dockIcons) {
        if (this.mDockIcons.size() != 0) {
            this.mDockIcons.clear();
        }
        this.mDockIcons = dockIcons;
    }

    public final void transform(ArrayList tmp) {
        // Copies tmp's elements instead of adopting tmp, so the list object returned by getAllApps
        // stays the same.
        if (this.mApps != null) {
            this.mApps.clear();
            this.mApps.addAll(tmp);
        }
    }
}
