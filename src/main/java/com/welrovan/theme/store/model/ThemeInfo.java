package com.welrovan.theme.store.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A theme of the store: a catalogue theme, a downloaded one, a built-in or an installed theme pack.
 */
public class ThemeInfo implements Serializable {
    public String name;
    public String packageName;
    public String savePath;
    public String zipUrl;
    public String previewUrl;
    public String previewPath;
    public String category;
    public String onlineUrl;
    public String themePath;
    public String wallpaperPath;
    public int id;
    public int themeId;
    public int likeCount;
    public int localCount;
    public int newHotTag;
    public int position;
    public int configValue;
    public long lastModified;
    public boolean applied;
    public boolean fromNetwork;
    public boolean isInstalled;
    public boolean favorite;
    public boolean isOnline;
    public boolean isLauncherTheme;
    public boolean isCurrent;
    public List<String> previewUrls = new ArrayList<String>();
    public List<String> categoryNames = new ArrayList<String>();
    public List<String> categories = new ArrayList<String>();

    /** Called when a grid lets the item go; it holds no bitmaps, so nothing is freed. */
    public void recycle() {
    }
}
