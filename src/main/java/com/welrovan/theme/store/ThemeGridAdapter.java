/*
 * Binds a list of ThemeInfo items into grid cells, each with a preview image, a title and a like
 * count with a toggle. The constructor sizes every cell from the screen width and the column
 * count. getView then takes the preview from an installed package, a local file, a network URL or
 * a bundled drawable, and reads the like count and flag from FavoriteStore. Taps go to
 * ItemClickListener and LikeToggleListener, which read the adapter's context, and for likes its
 * likeCount and liked fields. Decoded bitmaps sit in a small LruCache keyed by package name and
 * shared by both local loaders. release empties the list and cache and drops the context, after
 * which getCount reports zero.
 */
package com.welrovan.theme.store;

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

public final class ThemeGridAdapter extends BaseAdapter {

    /**
     * Fallback drawable names, tried in this order when a package has no usable theme_preview1
     * string; the first name that resolves wins.
     */
    public static final String[] previewNames = {"theme_preview1", "theme_preview", "preview", "preview1", "themepreview"};

    /**
     * Shown while images load and after a load fails, both as image resource and as background.
     */
    private static final int placeholderResId = ColorIdSet.highlightColor;

    /**
     * Package-visible so the click listeners can start activities and reach FavoriteStore; release
     * sets it to null.
     */
    Context context;
    /**
     * Maps a package name to a one-element Bitmap array; the array is cached before decoding so
     * the decode fills the cached entry in place.
     */
    private LruCache bitmapCache;
    private List themes;
    /**
     * Scratch values for the item last bound or tapped, written by getView and LikeToggleListener;
     * they keep no per-item state between calls.
     */
    boolean liked;
    int likeCount;

    private int columnCount;
    private int itemWidth;
    private int itemHeight;
    protected LayoutInflater inflater;

    private Resources resources;
    /**
     * Set by pauseImages; network previews requested after that get low priority.
     */
    private boolean imagesPaused = false;

    public ThemeGridAdapter(Context context, List themes) {
        this.context = context;
        if (ThemeTabActivity.isSmallScreen) {
            resources = this.context.getResources();
        }

        // With the default size of one per entry, this holds 20 packages before evicting the least
        // recently used.
        bitmapCache = new LruCache(20);

        this.themes = themes;
        this.columnCount = this.context.getResources().getInteger(MiscIdSet.gridColumns);
        // Each of the columnCount + 1 gaps is 14 times density; with a screen width of 1080,
        // density 3 and 3 columns this gives (1080 - 4 * 14 * 3) / 3 = 304.
        this.itemWidth = (int) (((ScreenConfig.screenWidth - (columnCount + 1) * 14 * ScreenConfig.density)) / columnCount);
        // Fixed 1.78 ratio, so a cell 304 wide is 541 tall after truncation.
        this.itemHeight = (int) (itemWidth * 1.78f);

        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Load and caches thumbnail resource.
     *
     * @param position  list position
     * @param imageUrl  source file path of the thumbnail
     * @return loaded thumbnail
     */
    private Bitmap loadThumbnail(int position, String imageUrl) {
        // The slot for the item's package is looked up or created first; a slot already filled,
        // including one filled by loadPackagePreview under the same key, is returned without
        // reading imageUrl.
        String packageName = ((ThemeInfo) themes.get(position)).packageName;
        Bitmap[] slot = null;
        if (null != packageName) {
            slot = (Bitmap[]) bitmapCache.get(packageName);
        }

        if (slot == null) {
            slot = new Bitmap[1];
            // Without a package name the slot is not cached, so the file is decoded again on every
            // call.
            if (null != packageName) {
                bitmapCache.put(packageName, slot);
            }
        }

        if (slot[0] == null) {
            // Decoded toward the cell size; a null result means the file could not be decoded, and
            // the file is then deleted.
            slot[0] = BitmapDecoder.decodeFile(imageUrl, itemWidth, itemHeight);
            if (slot[0] == null) {
                try {
                    File file = new File(imageUrl);
                    file.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        return slot[0];
    }

    /**
     * Load and cache the preview of a theme package.
     *
     * @param packageName package name of the theme
     * @return theme thumbnail
     */
    private Bitmap loadPackagePreview(String packageName) {
        // Reuses the shared slot when it already holds a bitmap. Otherwise it opens a Context for
        // the package and caches a fresh slot before decoding. A package that is not installed
        // falls back to this app's own Context, so the lookups below then search this app's
        // resources.
        Bitmap bitmap = null;

        Context packageContext = null;
        Bitmap[] slot = null;
        if (null != packageName) {
            slot = (Bitmap[]) bitmapCache.get(packageName);
        }

        if (slot != null && slot[0] != null) {
            // already cached
        } else {
            if (themes == null) {
                return null;
            }
            try {
                packageContext = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
            } catch (PackageManager.NameNotFoundException e) {
                packageContext = context;
                e.printStackTrace();
            }

            if (packageContext == null) {
                return null;
            }
            // A fresh slot replaces any cached empty one, so an earlier decode that gave null is
            // tried again.
            slot = new Bitmap[1];
            if (null != packageName) {
                bitmapCache.put(packageName, slot);
            }
        }

        if (slot[0] == null) {
            Resources pkgResources = packageContext.getResources();
            int resId = 0;
            // The launcher's built-in styles look up drawables under this app's package name
            // rather than under the theme package's.
            if (packageName.equals("com.oro.launcher.Native")) {
                resId = pkgResources.getIdentifier("theme_preview_native", "drawable", context.getPackageName());
            } else if (packageName.equals("com.oro.launcher.o")) {
                resId = pkgResources.getIdentifier("theme_preview_android_o", "drawable", context.getPackageName());
            }  else if (packageName.equals("com.oro.launcher.o.round")) {
                resId = pkgResources.getIdentifier("theme_preview_android_o_round", "drawable", context.getPackageName());
            } else if (packageName.equals("com.oro.launcher.o.teardrop")) {
                resId = pkgResources.getIdentifier("theme_preview_android_o_teardrop", "drawable", context.getPackageName());
            } else if (packageName.equals("com.oro.launcher.o.square")) {
                resId = pkgResources.getIdentifier("theme_preview_android_square", "drawable", context.getPackageName());
            } else if (packageName.equals("com.oro.launcher.o.ios")) {
                resId = pkgResources.getIdentifier("theme_preview_android_ios", "drawable", context.getPackageName());
            } else if (packageName.equals("com.oro.launcher.o.s8")) {
                resId = pkgResources.getIdentifier("theme_preview_android_s8", "drawable", context.getPackageName());
            } else if (packageName.equals("com.oro.launcher.o.s8_no_unity")) {
                resId = pkgResources.getIdentifier("theme_preview_android_s8_no_unity", "drawable", context.getPackageName());
            } else {
                // Other packages first name their preview through a theme_preview1 string
                // resource, whose value is then looked up as a drawable.
                Resources resources = packageContext.getResources();
                int nameId = resources.getIdentifier("theme_preview1", "string", packageContext.getPackageName());
                if (nameId > 0) {
                    String previewName = resources.getString(nameId);
                    resId = resources.getIdentifier(previewName, "drawable", packageContext.getPackageName());
                }

                // Only if that gives nothing is previewNames scanned; if no name resolves, resId
                // stays 0.
                if (resId == 0) {
                    for (int i = 0, length = previewNames.length; i < length; i++) {
                        resId = resources.getIdentifier(previewNames[i], "drawable", packageContext.getPackageName());
                        if (resId > 0) {
                            break;
                        }
                    }
                }

            }

            // The bitmap lands in the cached slot, so the next bind of the same package skips all
            // these lookups.
            slot[0] = BitmapDecoder.decodeResource(pkgResources, resId, itemWidth, itemHeight);
        }

        bitmap = slot[0];

        return bitmap;
    }

    /**
     * Affects only the priority of later Picasso requests; local decodes and package previews
     * ignore it.
     */
    public final void pauseImages() {
        imagesPaused = true;
    }

    /**
     * Recycles every item, drops the list and evicts all cached bitmaps; no view may be bound
     * afterwards, since context and inflater are null.
     */
    public final void release() {
        this.context = null;
        inflater = null;

        for (ThemeInfo item : (List<ThemeInfo>) themes) {
            item.recycle();
        }
        // This is the List object passed to the constructor, so the caller's list is emptied as
        // well.
        themes.clear();

        themes = null;

        if (null != bitmapCache) {
            bitmapCache.evictAll();
        }
    }

    @Override
    public final int getCount() {
        // Zero after release, so an attached grid shows no cells.
        return null != themes ? themes.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return (ThemeInfo) themes.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are positions, so they change when the list changes.
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Recycled cells are reused as they are, so size, listeners, image and like state are all
        // set again below for the new item.
        if (null == convertView) {
            view = inflater.inflate(LayoutRes.themeGridItem, parent, false);
        }

        ThemeInfo item = (ThemeInfo) themes.get(position);

        TextView titleView = (TextView) view.findViewById(IdRes.themeTitle);

        ImageView imageView = (ImageView) view.findViewById(IdRes.themePreview);
        // The preview is forced to the computed cell size on every bind.
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.width = itemWidth;
        lp.height = itemHeight;
        imageView.setLayoutParams(lp);
        // A new listener per bind captures this item and position.
        imageView.setOnClickListener(new ItemClickListener(this, item, position));

        final ImageView likeIcon = (ImageView) view.findViewById(IdRes.likeIcon);
        final TextView likesCountView = (TextView) view.findViewById(IdRes.likeCount);

        LinearLayout layout = (LinearLayout) view.findViewById(IdRes.likeLayout);

        // The previous item's image and any load still pending for it are dropped first.
        Picasso.with(context).cancelRequest(imageView);
        // Cleared to the placeholder before any source is tried, so a failed load never leaves the
        // previous item's picture.
        imageView.setImageResource(placeholderResId);
        try {

            // Installed themes first try the preview drawable from their own package.
            if (!item.fromNetwork) {
                Bitmap bitmap = loadPackagePreview(item.packageName);

                if (null != bitmap) {
                    imageView.setImageBitmap(bitmap);
                }
            }

            // A readable local file overrides the package preview for non-network items; on decode
            // failure the placeholder becomes the background and the file is deleted.
            if (FileUtils.exists(item.previewPath) && !item.fromNetwork) {
                try {
                    Bitmap bitmap = loadThumbnail(position, item.previewPath);
                    if (null == bitmap) {
                        imageView.setBackgroundResource(placeholderResId);
                        FileUtils.deleteFile(item.previewPath);
                    } else {
                        imageView.setImageDrawable(new BitmapDrawable(bitmap));
                    }
                } catch (OutOfMemoryError oom) {
                    // An out-of-memory error while decoding affects only this cell; gc is
                    // requested and the placeholder is used.
                    System.gc();
                    imageView.setBackgroundResource(placeholderResId);
                    oom.printStackTrace();
                }
            } else if (item.previewUrl != null) {
                // Reached for network items and for installed ones without a local file; once it
                // arrives, this load replaces any package preview already shown.
                RequestCreator builder = Picasso.with(context).load(item.previewUrl).placeholder(placeholderResId);

                // Paused requests use Picasso.Priority.LOW, others use Picasso.Priority.HIGH.
                if (imagesPaused) {
                    builder.priority(Picasso.Priority.LOW);
                } else {
                    builder.priority(Picasso.Priority.HIGH);
                }
                builder.into(imageView);
            } else {
                // Last resort with no local file and no URL: known launcher style names map to
                // bundled drawables loaded through Picasso.
                int id = 0;

                // A null package name makes this switch throw NullPointerException. The outer
                // catch then shows the placeholder. Unknown names map to -1 and keep the
                // placeholder or the package preview.
                switch (item.packageName) {
                    case "com.oro.launcher.Native":
                        id = 0;
                        break;
                    case "com.oro.launcher.o":
                        id = 1;
                        break;
                    case "com.oro.launcher.o.round":
                        id = 2;
                        break;
                    case "com.oro.launcher.o.teardrop":
                        id = 3;
                        break;
                    case "com.oro.launcher.o.square":
                        id = 4;
                        break;
                    case "com.oro.launcher.o.s8":
                        id = 5;
                        break;
                    case "com.oro.launcher.o.s8_no_unity":
                        id = 6;
                        break;
                    case "com.oro.launcher.o.ios":
                        id = 7;
                        break;
                    default:
                        id = -1;
                        break;
                }

                // Each case resolves the drawable by name in this app's resources; -1 falls to
                // default and loads nothing.
                switch (id) {
                    case 0:
                        int nativeTheme = context.getResources().getIdentifier("theme_preview_native", "drawable", context.getPackageName());
                        Picasso.with(context).load(nativeTheme).placeholder(placeholderResId).into(imageView);
                        break;
                    case 1:
                        int androidO = context.getResources().getIdentifier("theme_preview_android_o", "drawable", context.getPackageName());
                        Picasso.with(context).load(androidO).placeholder(placeholderResId).into(imageView);
                        break;
                    case 2:
                        int round = context.getResources().getIdentifier("theme_preview_android_o_round", "drawable", context.getPackageName());
                        Picasso.with(context).load(round).placeholder(placeholderResId).into(imageView);
                        break;
                    case 3:
                        int teardrop = context.getResources().getIdentifier("theme_preview_android_o_teardrop", "drawable", context.getPackageName());
                        Picasso.with(context).load(teardrop).placeholder(placeholderResId).into(imageView);
                        break;
                    case 4:
                        int square = context.getResources().getIdentifier("theme_preview_android_square", "drawable", context.getPackageName());
                        Picasso.with(context).load(square).placeholder(placeholderResId).into(imageView);
                        break;
                    case 5:
                        int s8 = context.getResources().getIdentifier("theme_preview_android_s8", "drawable", context.getPackageName());
                        Picasso.with(context).load(s8).placeholder(placeholderResId).into(imageView);
                        break;
                    case 6:
                        int noUnity = context.getResources().getIdentifier("theme_preview_android_s8_no_unity", "drawable", context.getPackageName());
                        Picasso.with(context).load(noUnity).placeholder(placeholderResId).into(imageView);
                        break;
                    case 7:
                        int ios = context.getResources().getIdentifier("theme_preview_android_ios", "drawable", context.getPackageName());
                        Picasso.with(context).load(ios).placeholder(placeholderResId).into(imageView);
                        break;
                    default:
                        break;
                }
            }

        } catch (OutOfMemoryError oom) {
            // Any failure in the image steps leaves the placeholder as background, and the title
            // and like state below are still bound.
            System.gc();
            imageView.setBackgroundResource(placeholderResId);
            oom.printStackTrace();
        } catch (Exception e) {
            imageView.setBackgroundResource(placeholderResId);
            e.printStackTrace();
        }

        titleView.setText(item.name);

        // Stored values are keyed by item.name, so two items with the same name share one count
        // and one flag.
        likeCount = FavoriteStore.getFavoriteCount(context, item.name, item.likeCount);
        liked = FavoriteStore.isFavorite(context, item.name);

        // The stored count is kept only if it equals item.likeCount or item.likeCount + 1, which allows
        // for the user's own like. With likes 10, a stored 11 stays, while a stored 9 or 13 is
        // reset to 10.
        if (likeCount - item.likeCount > 1 || likeCount - item.likeCount < 0) {
            likeCount = item.likeCount;
            FavoriteStore.setFavoriteCount(context, item.name, likeCount);
        }

        likesCountView.setText("" + likeCount);

        // The stored flag replaces whatever the item carried.
        item.favorite = liked;

        if (liked) {
            likeIcon.setImageResource(DrawableRes.likedIcon);
        } else {
            likeIcon.setImageResource(DrawableRes.unlikedIcon);
        }
        // Tapping rereads the store before toggling, so the values read here only set what is
        // first displayed.
        layout.setOnClickListener(new LikeToggleListener(this, item, likesCountView, likeIcon));

        // The item is kept as the cell's tag for code that reads it back from the view.
        view.setTag(item);

        return view;
    }

}
