/*
 * Binds a list of ThemeInfo entries to grid cells, with one extra trailing cell that links to the
 * online tab. For each theme, getView picks a thumbnail source in order: a preview drawable from
 * the installed package, then a decoded local preview file, then a Picasso request to previewUrl,
 * then a built-in drawable chosen by package name. It then reconciles the like count with
 * FavoriteStore. Decoded bitmaps go into an LRU cache keyed by package name, and the
 * package-preview and file-thumbnail loaders share it. Calling release() clears the list, after
 * which getCount returns 0.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.welrovan.theme.ColorIdSet;
import com.welrovan.theme.DrawableRes;
import com.welrovan.theme.FavoriteStore;
import com.welrovan.theme.IdRes;
import com.welrovan.theme.LayoutRes;
import com.welrovan.theme.MiscIdSet;
import com.welrovan.theme.store.model.ThemeInfo;
import com.welrovan.theme.store.util.BitmapDecoder;
import com.welrovan.theme.store.util.FileUtils;
import com.welrovan.theme.store.config.ScreenConfig;

import java.io.File;
import java.util.List;

/**
 * 主题列表
 */
public final class ThemeListAdapter extends BaseAdapter {

    /**
     * This colour resource is the placeholder for Picasso requests and for every decode failure or
     * error.
     */
    private static final int placeholderRes = ColorIdSet.highlightColor;
    /**
     * The order of this list is the fallback order for drawable names when a theme package does
     * not name its preview in a theme_preview1 string.
     */
    public static final String[] previewNames = {"theme_preview1", "theme_preview", "preview", "preview1", "themepreview"};

    protected LayoutInflater inflater;
    Activity activity;
    private List items;
    private int itemWidth;
    private int itemHeight;
    private int columnCount;
    private Resources resources;
    /**
     * Each value is a one-slot Bitmap array keyed by package name. The array is stored before it
     * is filled, so both loaders fill and read the same slot. Whichever loader fills the slot
     * first supplies the bitmap that later calls return.
     */
    private LruCache bitmapCache;

    /**
     * favorite and favoriteCount are shared scratch fields. getView overwrites them for every
     * bound row, and FavoriteClickListener reads them again before use.
     */
    Boolean favorite;
    int favoriteCount;

    private boolean stopped = false;

    public ThemeListAdapter(Context ctx, List objects) {
        activity = (Activity) ctx;
        if (ThemeTabActivity.isSmallScreen) {
            resources = activity.getResources();
        }

        // LruCache's default size of one per entry means at most 10 package entries are kept.
        bitmapCache = new LruCache(10);

        items = objects;
        columnCount = activity.getResources().getInteger(MiscIdSet.gridColumns);
        // This uses the same spacing formula as PreviewImageAdapter, but a taller 1.78 ratio. For
        // example, 304px wide gives 541px high.
        itemWidth = (int) ((ScreenConfig.screenWidth - (columnCount + 1) * 14 * ScreenConfig.density) / columnCount);
        itemHeight = (int) (itemWidth * 1.78f);
        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Decodes the preview file at the cell size and keeps it in the package's cache slot. When the
     * package name is null, the bitmap is decoded but never cached.
     */
    private Bitmap loadThumbnail(int position, String fileName) {
        String packageName = ((ThemeInfo) items.get(position)).packageName;
        Bitmap[] bitmaps = null;
        if (packageName != null) {
            bitmaps = (Bitmap[]) bitmapCache.get(packageName);
        }
        if (bitmaps == null) {
            bitmaps = new Bitmap[1];
            if (packageName != null) {
                bitmapCache.put(packageName, bitmaps);
            }
        }
        if (bitmaps[0] == null) {
            bitmaps[0] = BitmapDecoder.decodeFile(fileName, itemWidth, itemHeight);
            // A file that fails to decode is deleted. The slot stays null, so the next call would
            // try to decode again.
            if (bitmaps[0] == null) {
                try {
                    new File(fileName).delete();
                } catch (Exception ignored) {
                }
            }
        }
        return bitmaps[0];
    }

    /**
     * Loads a theme's preview from its package resources and caches it under the package name. It
     * returns null when the list has been released, or when no context can be obtained.
     */
    private Bitmap loadPackagePreview(String packageName) {
        Bitmap[] bitmaps = null;
        Bitmap bitmap = null;
        Context context = null;
        if (packageName != null) {
            bitmaps = (Bitmap[]) bitmapCache.get(packageName);
        }
        if (bitmaps == null || bitmaps[0] == null) {
            if (items == null) {
                return bitmap;
            }
            try {
                // If the package is not installed, NameNotFoundException sends the lookup to this
                // app's own context, so the built-in names below still resolve.
                context = activity.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
            } catch (PackageManager.NameNotFoundException e) {
                context = activity;
            }
            if (context == null) {
                return bitmap;
            }
            bitmaps = new Bitmap[1];
            if (packageName != null) {
                bitmapCache.put(packageName, bitmaps);
            }
        } else {
            // Here the slot already holds a bitmap, so the decode block is skipped and no package
            // context is needed.
            context = null;
        }
        if (bitmaps[0] == null) {
            Resources resources = context.getResources();
            int resid = 0;
            // Built-in variants take their preview from this app's own drawables
            if (packageName.equals("com.oro.launcher.Native")) {
                resid = resources.getIdentifier("theme_preview_native", "drawable", activity.getPackageName());
            } else if (packageName.equals("com.oro.launcher.o")) {
                resid = resources.getIdentifier("theme_preview_android_o", "drawable", activity.getPackageName());
            } else if (packageName.equals("com.oro.launcher.o.round")) {
                resid = resources.getIdentifier("theme_preview_android_o_round", "drawable", activity.getPackageName());
            } else if (packageName.equals("com.oro.launcher.o.teardrop")) {
                resid = resources.getIdentifier("theme_preview_android_o_teardrop", "drawable", activity.getPackageName());
            } else if (packageName.equals("com.oro.launcher.o.square")) {
                resid = resources.getIdentifier("theme_preview_android_square", "drawable", activity.getPackageName());
            } else if (packageName.equals("com.oro.launcher.o.ios")) {
                resid = resources.getIdentifier("theme_preview_android_ios", "drawable", activity.getPackageName());
            } else if (packageName.equals("com.oro.launcher.o.s8")) {
                resid = resources.getIdentifier("theme_preview_android_s8", "drawable", activity.getPackageName());
            } else if (packageName.equals("com.oro.launcher.o.s8_no_unity")) {
                resid = resources.getIdentifier("theme_preview_android_s8_no_unity", "drawable", activity.getPackageName());
            } else {
                // A third-party theme can name its preview drawable in a "theme_preview1" string
                // resource. If that string is missing or names no drawable, the previewNames list
                // is tried in order, and the first drawable that exists is used.
                Resources themeResources = context.getResources();
                int resId = themeResources.getIdentifier("theme_preview1", "string", context.getPackageName());
                if (resId > 0) {
                    String key = themeResources.getString(resId);
                    resid = themeResources.getIdentifier(key, "drawable", context.getPackageName());
                } else {
                    resid = 0;
                }
                if (resid == 0) {
                    for (int i = 0; i < previewNames.length; i++) {
                        resid = themeResources.getIdentifier(previewNames[i], "drawable", context.getPackageName());
                        if (resid > 0) {
                            break;
                        }
                    }
                }
            }
            // resid stays 0 if no name matched. The decode result, null or not, is stored in the
            // shared slot.
            bitmaps[0] = BitmapDecoder.decodeResource(resources, resid, itemWidth, itemHeight);
        }
        bitmap = bitmaps[0];
        return bitmap;
    }

    /**
     * Once set, later network preview requests in getView are built with Picasso.Priority.LOW instead of Picasso.Priority.HIGH.
     */
    public final void stop() {
        stopped = true;
    }

    /**
     * Recycles every ThemeInfo and clears the list. items holds the same list object the caller
     * passed in, so the caller's list is emptied as well. After this, getCount returns 0; getView
     * must not run, because inflater and activity are null.
     */
    public final void release() {
        activity = null;
        inflater = null;
        for (ThemeInfo item : (List<ThemeInfo>) items) {
            item.recycle();
        }
        items.clear();
        items = null;
    }

    @Override
    public final int getCount() {
        // The +1 adds the trailing online-tab cell. getItem works only below items.size(), because
        // that last position has no element.
        return items != null ? items.size() + 1 : 0;
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(LayoutRes.themeItem, parent, false);
        }

        LinearLayout itemInfo = (LinearLayout) convertView.findViewById(IdRes.itemInfo);
        TextView itemName = (TextView) convertView.findViewById(IdRes.titleText);
        ImageView iconFavorite = (ImageView) convertView.findViewById(IdRes.favoriteIcon);
        TextView favoriteCountView = (TextView) convertView.findViewById(IdRes.favoriteCount);
        LinearLayout favoriteLayout = (LinearLayout) convertView.findViewById(IdRes.favoriteLayout);

        ImageView thumbnail = (ImageView) convertView.findViewById(IdRes.thumbnail);
        // The thumbnail is resized on every bind, so recycled views always match the computed cell
        // size.
        ViewGroup.LayoutParams layoutParams = thumbnail.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;
        thumbnail.setLayoutParams(layoutParams);

        // For the trailing cell, an odd position keeps the info strip's space (INVISIBLE) and an
        // even one removes it (GONE). For example, with 4 themes, position 4 is even, so the strip
        // is GONE.
        if (position == items.size()) {
            if (position % 2 == 0) {
                itemInfo.setVisibility(View.GONE);
            } else if (position % 2 == 1) {
                itemInfo.setVisibility(View.INVISIBLE);
            }
            Picasso.with(activity).load(DrawableRes.emptyPreview).into(thumbnail);
            thumbnail.setOnClickListener(new OnlineTabClickListener(this));
        } else if (position < items.size()) {
            // This is reset to VISIBLE because a recycled view may have been the trailing cell
            // with its strip hidden.
            itemInfo.setVisibility(View.VISIBLE);

            ThemeInfo themeInfo = (ThemeInfo) items.get(position);

            // Click listeners are created again on every bind, because a recycled view may now
            // show a different theme and position.
            thumbnail.setOnClickListener(new ThemeItemClickListener(this, themeInfo, position));

            try {
                // The package preview is set first. If a local preview file exists, the thumbnail
                // replaces it. Both read the same cache slot, so a slot the package loader has
                // already filled is what the thumbnail loader returns.
                if (!themeInfo.fromNetwork) {
                    Bitmap packagePreviewBitmap = loadPackagePreview(themeInfo.packageName);
                    if (packagePreviewBitmap != null) {
                        thumbnail.setImageBitmap(packagePreviewBitmap);
                    }
                }

                if (FileUtils.exists(themeInfo.previewPath) && !themeInfo.fromNetwork) {
                    try {
                        Bitmap bitmap = loadThumbnail(position, themeInfo.previewPath);
                        // A null decode shows the placeholder and deletes the file, so later binds
                        // fail the exists check and move on to the other sources.
                        if (bitmap == null) {
                            thumbnail.setImageResource(placeholderRes);
                            FileUtils.deleteFile(themeInfo.previewPath);
                        } else {
                            thumbnail.setImageDrawable(new BitmapDrawable(bitmap));
                        }
                    } catch (OutOfMemoryError oom) {
                        System.gc();
                        thumbnail.setImageResource(placeholderRes);
                    }
                } else if (themeInfo.previewUrl != null) {
                    // Network previews load asynchronously, and the placeholder shows until
                    // Picasso finishes.
                    RequestCreator request = Picasso.with(activity).load(themeInfo.previewUrl).placeholder(placeholderRes);
                    if (!stopped) {
                        request.priority(Picasso.Priority.HIGH);
                    } else {
                        request.priority(Picasso.Priority.LOW);
                    }
                    request.into(thumbnail);
                } else {
                    // A null packageName makes this switch throw NullPointerException, and the
                    // catch below turns that into the placeholder. A name not listed here leaves
                    // the thumbnail as it was set above, or as it was in a recycled view.
                    switch (themeInfo.packageName) {
                        case "com.oro.launcher.Native":
                            int resId = activity.getResources().getIdentifier("theme_preview_native", "drawable", activity.getPackageName());
                            Picasso.with(activity).load(resId).placeholder(placeholderRes).into(thumbnail);
                            break;
                        case "com.oro.launcher.o":
                            resId = activity.getResources().getIdentifier("theme_preview_android_o", "drawable", activity.getPackageName());
                            Picasso.with(activity).load(resId).placeholder(placeholderRes).into(thumbnail);
                            break;
                        case "com.oro.launcher.o.round":
                            resId = activity.getResources().getIdentifier("theme_preview_android_o_round", "drawable", activity.getPackageName());
                            Picasso.with(activity).load(resId).placeholder(placeholderRes).into(thumbnail);
                            break;
                        case "com.oro.launcher.o.teardrop":
                            resId = activity.getResources().getIdentifier("theme_preview_android_o_teardrop", "drawable", activity.getPackageName());
                            Picasso.with(activity).load(resId).placeholder(placeholderRes).into(thumbnail);
                            break;
                        case "com.oro.launcher.o.square":
                            resId = activity.getResources().getIdentifier("theme_preview_android_square", "drawable", activity.getPackageName());
                            Picasso.with(activity).load(resId).placeholder(placeholderRes).into(thumbnail);
                            break;
                        case "com.oro.launcher.o.ios":
                            resId = activity.getResources().getIdentifier("theme_preview_android_ios", "drawable", activity.getPackageName());
                            Picasso.with(activity).load(resId).placeholder(placeholderRes).into(thumbnail);
                            break;
                        case "com.oro.launcher.o.s8":
                            resId = activity.getResources().getIdentifier("theme_preview_android_s8", "drawable", activity.getPackageName());
                            Picasso.with(activity).load(resId).placeholder(placeholderRes).into(thumbnail);
                            break;
                        case "com.oro.launcher.o.s8_no_unity":
                            resId = activity.getResources().getIdentifier("theme_preview_android_s8_no_unity", "drawable", activity.getPackageName());
                            Picasso.with(activity).load(resId).placeholder(placeholderRes).into(thumbnail);
                            break;
                    }
                }
            } catch (OutOfMemoryError oom) {
                System.gc();
                thumbnail.setImageResource(placeholderRes);
            } catch (Exception exception) {
                thumbnail.setImageResource(placeholderRes);
            }
            itemName.setText(themeInfo.name);
            favoriteCount = FavoriteStore.getFavoriteCount(activity, themeInfo.name, themeInfo.likeCount);
            favorite = FavoriteStore.isFavorite(activity, themeInfo.name);

            // The stored count may run ahead of the server's likeCount by at most 1, which is the
            // user's own like. For example, with likeCount 40, a stored 41 is kept, while a stored
            // 43 or 38 is reset to 40 and saved.
            if (favoriteCount - themeInfo.likeCount > 1 || favoriteCount - themeInfo.likeCount < 0) {
                favoriteCount = themeInfo.likeCount;
                FavoriteStore.setFavoriteCount(activity, themeInfo.name, favoriteCount);
            }
            favoriteCountView.setText(favoriteCount + "");
            // The item's favorite flag is synced with FavoriteStore here, so the first click can
            // flip it from a known state.
            themeInfo.favorite = favorite;
            if (favorite) {
                iconFavorite.setImageResource(DrawableRes.favoriteOn);
            } else {
                iconFavorite.setImageResource(DrawableRes.favoriteOff);
            }
            favoriteLayout.setOnClickListener(new FavoriteClickListener(this, themeInfo, favoriteCountView, iconFavorite));
            convertView.setTag(themeInfo);
        }
        return convertView;
    }

}
