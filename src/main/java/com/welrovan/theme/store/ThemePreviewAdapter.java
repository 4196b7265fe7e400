/*
 * Binds a list of ThemeInfo items to grid cells that show a preview image, the theme name and an
 * overlay for the current theme. getView picks the image in a fixed order. For installed themes it
 * first tries a preview drawable inside the theme package, then falls back to the package icon on
 * a cached random color. A readable local preview file then overrides that choice. Failing both,
 * it loads a remote URL or, for a few known package names, a bundled drawable through Picasso.
 * Decoded previews, icons and colors are cached by package name for the adapter's lifetime, and
 * after release() getCount returns 0.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.welrovan.theme.ColorIdSet;
import com.welrovan.theme.IdRes;
import com.welrovan.theme.LayoutRes;
import com.welrovan.theme.MiscIdSet;
import com.welrovan.theme.store.config.ScreenConfig;
import com.welrovan.theme.store.model.ThemeInfo;
import com.welrovan.theme.store.util.BitmapDecoder;
import com.welrovan.theme.store.util.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * Adapter of theme previews.
 */
public final class ThemePreviewAdapter extends BaseAdapter {

    /**
     * Shown while remote previews load, and whenever a preview cannot be decoded or getView
     * catches an error.
     */
    private static final int placeholderResId = ColorIdSet.highlightColor;

    /**
     * Drawable names tried, in this order, inside a theme package that does not name its preview
     * through the string resource theme_preview1. The first name that resolves wins.
     */
    public static final String[] previewNames = new String[]{
            "theme_preview1",
            "theme_preview",
            "preview",
            "preview1",
            "themepreview"
    };

    Context context;

    /**
     * Raw list of ThemeInfo. Every access casts the element, and release() recycles, clears and
     * nulls it.
     */
    private List items;
    private Resources resources;
    /**
     * Color list for icon preview.
     */
    private final Integer[] placeholderColors = new Integer[]{
            0xFF74CDFF,
            0xFFEAF48D,
            0xFFFEC44B,
            0xFFEAA3FF
    };
    /**
     * Cache bitmaps of theme preview.
     */
    private HashMap bitmapCache;
    /**
     * Cache icons of theme preview.
     */
    private HashMap iconCache;
    /**
     * Background color picked for each theme's icon.
     */
    HashMap colorCache;
    protected LayoutInflater inflater;
    private PackageManager packageManager;
    private int columns;
    private int thumbWidth, thumbHeight;
    private SharedPreferences preferences;
    private boolean usePlaceholderFit = false;

    public ThemePreviewAdapter(Context context, List itemsObj) {
        this.context = context;

        if (ThemeTabActivity.isSmallScreen) {
            resources = this.context.getResources();
        }
        bitmapCache = new HashMap();
        iconCache = new HashMap();
        colorCache = new HashMap();
        packageManager = context.getPackageManager();
        items = itemsObj;
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        columns = this.context.getResources().getInteger(MiscIdSet.mineThemeColumns);
        // For example, a 1080 px screen at density 3 with 2 columns gives (1080 - 3 * 14 * 3) / 2
        // = 954 / 2 = 477 wide. The height is then 1.78 * 477 = 849.06, which truncates to 849.
        thumbWidth = (int) ((ScreenConfig.screenWidth - (columns + 1) * 14 * ScreenConfig.density) / columns);
        thumbHeight = (int) (1.78f * thumbWidth);

        preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
    }

    /**
     * Decodes the local preview file at thumbnail size. The result is cached under the package
     * name of the item at position, which is the same bitmapCache slot that loadPackageBitmap
     * fills for that package. Whichever loader fills the slot first is therefore what both return
     * afterwards.
     */
    private Bitmap loadItemBitmap(int position, String path) {
        String pkg = ((ThemeInfo) items.get(position)).packageName;
        Bitmap[] cachedBitmaps = (Bitmap[]) bitmapCache.get(pkg);
        if (cachedBitmaps == null) {
            cachedBitmaps = new Bitmap[1];
            bitmapCache.put(pkg, cachedBitmaps);
        }
        if (cachedBitmaps[0] == null) {
            cachedBitmaps[0] = BitmapDecoder.decodeFile(path, thumbWidth, thumbHeight);
            // A file that cannot be decoded is deleted, and any exception from the deletion is
            // swallowed. The slot stays null, so a later call tries again.
            if (cachedBitmaps[0] == null) {
                /*
                 * Failed to load the item's preview, delete the file.
                 */
                try {
                    new File(path).delete();
                } catch (Exception ignored) {
                }
            }
        }
        return cachedBitmaps[0];
    }


    /**
     * Looks up a preview drawable inside an installed theme package and decodes it at thumbnail
     * size.
     */
    private Bitmap loadPackageBitmap(String pkg) {
        Context themeContext = null;
        Bitmap[] cachedBitmaps = (Bitmap[]) bitmapCache.get(pkg);
        if (cachedBitmaps == null) {
            if (items == null) {
                return null;
            }
            // If the package is not installed, this app's own context is used, so the preview
            // names are then searched among this app's resources.
            try {
                themeContext = context.createPackageContext(pkg, Context.CONTEXT_IGNORE_SECURITY);
            } catch (PackageManager.NameNotFoundException e) {
                themeContext = context;
            }
            if (themeContext == null) {
                return null;
            }
            cachedBitmaps = new Bitmap[1];
            bitmapCache.put(pkg, cachedBitmaps);
        }
        // themeContext is only set when no cache entry existed yet. A package whose first decode
        // gave null therefore keeps a null slot, and is not looked up again by this method.
        if (cachedBitmaps[0] == null && themeContext != null) {
            Resources r = themeContext.getResources();
            Resources previewRes = themeContext.getResources();
            // The theme may name its preview drawable in a string resource; otherwise try the usual names.
            int previewId = previewRes.getIdentifier(
                    "theme_preview1", "string", themeContext.getPackageName());
            // getIdentifier returns 0 when nothing matches. When the string resource exists, its
            // value is used as a drawable name, and if that name is missing previewId becomes 0
            // and the list of usual names is tried.
            if (previewId > 0) {
                previewId = previewRes.getIdentifier(
                        previewRes.getString(previewId), "drawable", themeContext.getPackageName());
            }
            if (previewId == 0) {
                for (int j = 0; j < previewNames.length; j++) {
                    previewId = previewRes.getIdentifier(
                            previewNames[j], "drawable", themeContext.getPackageName());
                    if (previewId > 0) {
                        break;
                    }
                }
            }
            cachedBitmaps[0] = BitmapDecoder.decodeResource(r, previewId, thumbWidth, thumbHeight);
        }
        return cachedBitmaps[0];
    }

    /**
     * Release all resources
     */
    public final void release() {

        context = null;
        inflater = null;
        // Each ThemeInfo is recycled before clearing. The list is the same object the caller
        // passed in, so clearing it also empties it for the caller.
        for (Object item : items) {
            ((ThemeInfo) item).recycle();
        }
        items.clear();
        items = null;
    }

    @Override
    public final int getCount() {
        // Returns 0 once release() has set the list to null.
        return items != null ? items.size() : 0;

    }

    @Override
    public final Object getItem(int i) {
        return (ThemeInfo) items.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        // There is a single item layout, so any recycled view is reused as it is.
        if (convertView == null) {
            convertView = inflater.inflate(LayoutRes.themeGridItem, parent, false);
        }
        ThemeInfo info = (ThemeInfo) items.get(position);
        final ImageView icon = (ImageView) convertView.findViewById(IdRes.themePreview);
        ViewGroup.LayoutParams layoutParams = icon.getLayoutParams();
        // The preview and the name overlay are both forced to the computed thumbnail size.
        layoutParams.width = thumbWidth;
        layoutParams.height = thumbHeight;
        icon.setLayoutParams(layoutParams);

        TextView name = (TextView) convertView.findViewById(IdRes.themeName);
        RelativeLayout nameLayer = (RelativeLayout) convertView.findViewById(IdRes.themeOverlay);
        ViewGroup.LayoutParams params = nameLayer.getLayoutParams();
        params.width = thumbWidth;
        params.height = thumbHeight;
        nameLayer.setLayoutParams(params);

        try {
            // Clears any icon background color left on the recycled view by an earlier binding.
            icon.setBackgroundDrawable(null);
            if (!info.isOnline) {
                Bitmap b = loadPackageBitmap(info.packageName);
                // Cancels a pending Picasso load into this recycled ImageView, so that an older
                // request cannot overwrite the image set here.
                Picasso.with(context).cancelRequest(icon);
                if (b != null) {
                    icon.setScaleType(ImageView.ScaleType.FIT_XY);
                    icon.setImageBitmap(b);
                } else {
                    Bitmap iconSrc = (Bitmap) iconCache.get(info.packageName);
                    if (iconSrc == null && packageManager != null) {
                        try {
                            PackageInfo pInfo = packageManager.getPackageInfo(info.packageName, 0);
                            ApplicationInfo appInfo = pInfo.applicationInfo;
                            if (appInfo != null) {
                                Drawable mIcon = appInfo.loadIcon(packageManager);
                                if (mIcon != null) {
                                    // A non-bitmap icon drawable throws ClassCastException here.
                                    // The inner catch swallows it and iconSrc stays null, which
                                    // leads to the placeholder.
                                    iconSrc = ((BitmapDrawable) mIcon).getBitmap();
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    if (iconSrc != null) {
                        int color;
                        Integer colorSrc = (Integer) colorCache.get(info.packageName);
                        if (colorSrc == null) {
                            // Math.random() * 4 lies in [0, 4) and truncates to an index from 0 to
                            // 3. For example, 0.62 * 4 = 2.48 gives index 2, which is 0xFFFEC44B.
                            int random = (int) (Math.random() * 4);
                            color = placeholderColors[random];
                            colorCache.put(info.packageName, color);
                        } else {
                            color = colorSrc;
                        }
                        icon.setBackgroundColor(color);
                        icon.setScaleType(ImageView.ScaleType.CENTER);
                        icon.setImageBitmap(iconSrc);
                        // Caching the icon lets later bindings of this package skip
                        // PackageManager.
                        iconCache.put(info.packageName, iconSrc);
                    } else {
                        icon.setImageResource(placeholderResId);
                    }
                }
            }
            // This check runs after the installed-theme step, so an existing local preview file
            // replaces whatever image that step set.
            if (FileUtils.exists(info.previewPath) && !info.isOnline) {
                Picasso.with(context).cancelRequest(icon);
                icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                try {
                    Bitmap b = loadItemBitmap(position, info.previewPath);
                    if (b == null) {
                        icon.setImageResource(placeholderResId);
                        FileUtils.deleteFile(info.previewPath);
                    } else {
                        icon.setImageDrawable(new BitmapDrawable(b));
                    }
                } catch (OutOfMemoryError e) {
                    System.gc();
                    icon.setImageResource(placeholderResId);
                }
            } else if (info.previewUrl != null) {
                icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                RequestCreator request = Picasso.with(context).load(info.previewUrl).placeholder(placeholderResId);
                // usePlaceholderFit is only ever false, so remote previews are requested at HIGH
                // priority.
                if(!usePlaceholderFit) {
                    request.priority(Picasso.Priority.HIGH);
                } else {
                    request.priority(Picasso.Priority.LOW);
                }
                request.into(icon);
            } else {
                Picasso.with(context).cancelRequest(icon);
                // Known package names map to drawables bundled in this app and looked up by name.
                // A null packageName makes the String switch throw NullPointerException, which the
                // outer catch turns into the placeholder.
                switch (info.packageName) {
                    case "com.oro.launcher.o":
                        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        int oIcon = context.getResources().getIdentifier("theme_preview_android_o", "drawable", context.getPackageName());
                        Picasso.with(context)
                                .load(oIcon)
                                .placeholder(placeholderResId)
                                .into(icon);
                        break;
                    case "com.oro.launcher.o.square":
                        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        int squareIcon = context.getResources().getIdentifier("theme_preview_android_square", "drawable", context.getPackageName());
                        Picasso.with(context)
                                .load(squareIcon)
                                .placeholder(placeholderResId)
                                .into(icon);
                        break;
                    case "com.oro.launcher.o.round":
                        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        int roundIcon = context.getResources().getIdentifier("theme_preview_android_o_round", "drawable", context.getPackageName());
                        Picasso.with(context)
                                .load(roundIcon)
                                .placeholder(placeholderResId)
                                .into(icon);
                        break;
                    case "com.oro.launcher.o.teardrop":
                        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        int teardropIcon = context.getResources().getIdentifier("theme_preview_android_o_teardrop", "drawable", context.getPackageName());
                        Picasso.with(context)
                                .load(teardropIcon)
                                .placeholder(placeholderResId)
                                .into(icon);
                        break;
                    case "com.oro.launcher.o.ios":
                        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        int iosIcon = context.getResources().getIdentifier("theme_preview_android_ios", "drawable", context.getPackageName());
                        Picasso.with(context)
                                .load(iosIcon)
                                .placeholder(placeholderResId)
                                .into(icon);
                        break;
                    case "com.oro.launcher.o.s8":
                        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        int s8Icon = context.getResources().getIdentifier("theme_preview_android_s8", "drawable", context.getPackageName());
                        Picasso.with(context)
                                .load(s8Icon)
                                .placeholder(placeholderResId)
                                .into(icon);
                        break;
                    case "com.oro.launcher.o.s8_no_unity":
                        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        int s8nounityIcon = context.getResources().getIdentifier("theme_preview_android_s8_no_unity", "drawable", context.getPackageName());
                        Picasso.with(context)
                                .load(s8nounityIcon)
                                .placeholder(placeholderResId)
                                .into(icon);
                        break;
                    case "com.oro.launcher.Native":
                        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        int nativeIcon = context.getResources().getIdentifier("theme_preview_native", "drawable", context.getPackageName());
                        Picasso.with(context)
                                .load(nativeIcon)
                                .placeholder(placeholderResId)
                                .into(icon);
                        break;
                }
            }
        } catch (OutOfMemoryError e) {
            System.gc();
            icon.setImageResource(placeholderResId);
        } catch (Exception e) {
            icon.setImageResource(placeholderResId);
        }

        // A new listener is created on each bind so that it carries the item and position now
        // shown in this recycled view.
        icon.setOnClickListener(new ThemeClickListener(this, info, position));

        name.setText(info.name);
        convertView.setTag(info.packageName);

        // The overlay is shown only for the theme marked as current. It is hidden otherwise, so a
        // recycled view never keeps a stale overlay.
        if (info.isCurrent) {
            nameLayer.setVisibility(View.VISIBLE);
        } else {
            nameLayer.setVisibility(View.GONE);
        }
        return convertView;
    }
}
