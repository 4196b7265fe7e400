/*
 * Grid adapter for the local wallpapers in the owner's localList: slot 0 is an add entry, and each
 * later slot shows one stored file loaded by Picasso at a computed cell size. getView reuses a
 * recycled view only when its id matches the layout that slot needs, and otherwise inflates a new
 * one. Binding also tags the view with the file name that WallpaperDeleteListener reads.
 */
package com.welrovan.theme.store;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.welrovan.theme.IdRes;
import com.welrovan.theme.LayoutRes;
import com.welrovan.theme.MiscIdSet;
import com.welrovan.theme.store.config.ScreenConfig;

import java.io.File;

final class WallpaperAdapter extends BaseAdapter
{

    int columnCount;
    int itemHeight;
    int itemWidth;
    final WallpaperLocalView owner;

    WallpaperAdapter(WallpaperLocalView wallpaperlocalview)
    {
        owner = wallpaperlocalview;
        columnCount = owner.getContext().getResources().getInteger(MiscIdSet.wallpaperColumns);
        // Cell width splits the screen across the columns after 10dp gaps around each column: with
        // 1080 px, density 3 and 3 columns, (1080 - 10*4*3)/3 = 320 px, and the height is 320*0.8
        // = 256.
        itemWidth = (int)(((float)ScreenConfig.screenWidth - (float)(10 * (columnCount + 1)) * ScreenConfig.density) / (float)columnCount);
        itemHeight = (int)((float)itemWidth * 0.8F);
    }


    // Position 0 is the "add" entry; every other position shows localList.get(position - 1)
    private boolean bindItemView(View view, int i)
    {
        if (i != 0)
        {
            ImageView imageview = (ImageView)view.findViewById(IdRes.wallpaperImage);
            if (imageview != null)
            {
                Picasso.with(owner.activity).load(Uri.fromFile(new File((String)owner.localList.get(i - 1)))).resize(itemWidth, itemHeight).centerCrop().placeholder(owner.placeholderDrawable).into(imageview);
                File file = new File((String)owner.localList.get(i - 1));
                // The tag is the file name with ".png" removed, so "sky.png" becomes "sky", while
                // other extensions stay in the tag.
                view.setTag(file.getName().replace(".png", ""));
                return true;
            }
        }
        return false;
    }

    public final int getCount()
    {
        // One slot more than the list size makes room for the add entry, so an empty list still
        // yields one slot.
        return owner.localList.size() + 1;
    }

    public final Object getItem(int i)
    {
        return i;
    }

    public final long getItemId(int i)
    {
        // Ids equal positions, which is how the click listeners recognise the add entry by id 0.
        return i;
    }

    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        if (view == null)
        {
            if (i == 0)
            {
                view = LayoutInflater.from(owner.activity).inflate(LayoutRes.addWallpaperItem, viewgroup, false);
            } else
            {
                view = LayoutInflater.from(owner.activity).inflate(LayoutRes.localWallpaperItem, viewgroup, false);
            }
            view.getLayoutParams().height = itemHeight;
        } else
        if (i == 0)
        {
            if (view.getId() != IdRes.addWallpaperItem)
            {
                view = LayoutInflater.from(owner.activity).inflate(LayoutRes.addWallpaperItem, viewgroup, false);
                view.getLayoutParams().height = itemHeight;
            }
        } else
        if (view.getId() != IdRes.localWallpaperItem)
        {
            view = LayoutInflater.from(owner.activity).inflate(LayoutRes.localWallpaperItem, viewgroup, false);
            view.getLayoutParams().height = itemHeight;
        }
        // If the local layout has no image view, binding fails, and a fresh local item is inflated
        // and bound once more.
        if (!bindItemView(view, i) && i != 0)
        {
            view = LayoutInflater.from(owner.activity).inflate(LayoutRes.localWallpaperItem, viewgroup, false);
            view.getLayoutParams().height = itemHeight;
            bindItemView(view, i);
        }
        return view;
    }
}
