/*
 * Grid adapter for the category entries. Each entry pairs an icon from the icons array with a
 * label from a string-array resource, and its position serves as its id. The constructor reads the
 * column count from resources and derives a cell width and height. Each cell is also tagged with
 * its label.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovan.theme.ArrayRes;
import com.welrovan.theme.DrawableRes;
import com.welrovan.theme.IdRes;
import com.welrovan.theme.LayoutRes;
import com.welrovan.theme.MiscIdSet;
import com.welrovan.theme.store.config.ScreenConfig;

public final class ThemeIconAdapter
        extends BaseAdapter {
    private Context context;
    private int columns;
    private int itemHeight;
    private int itemWidth;
    public int[] icons = {DrawableRes.categoryIcon1, DrawableRes.categoryIcon2,
            DrawableRes.categoryIcon3, DrawableRes.categoryIcon4,
            DrawableRes.categoryIcon5, DrawableRes.categoryIcon6};
    /**
     * getView indexes labels by the same position as icons, so the resource array must hold at
     * least as many entries as icons.
     */
    public String[] labels = new String[icons.length];
    protected LayoutInflater inflater;

    public ThemeIconAdapter(Context context) {
        this.context = context;
        inflater = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        columns = this.context.getResources().getInteger(MiscIdSet.gridColumns);
        // The gaps are 14 dp around and between columns. With a 1080 px screen, density 3 and 3
        // columns, the width is (1080 - 4 * 14 * 3) / 3 = 304 px and the height is (int) (1.45 *
        // 304) = 440 px. Only the height is applied.
        itemWidth = ((int) ((ScreenConfig.screenWidth - (columns + 1) * 14 * ScreenConfig.density) / columns));
        itemHeight = (int) (1.45F * itemWidth);
        labels = context.getResources().getStringArray(ArrayRes.themeMenuLabels);
    }

    @Override
    public final int getCount() {
        // icons is public and can be replaced, hence the null check.
        if (icons != null)
            return icons.length;
        return 0;
    }

    @Override
    public final Object getItem(int position) {
        return icons[position];
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (convertView == null) {
            view = inflater.inflate(LayoutRes.iconItemLayout, parent, false);
            // The height is set only when a cell is inflated; recycled views keep the height they
            // already have.
            view.getLayoutParams().height = itemHeight;
        }
        ImageView imageView = (ImageView) view.findViewById(IdRes.iconImage);
        TextView textView = (TextView) view.findViewById(IdRes.iconLabel);
        imageView.setImageResource(icons[position]);
        textView.setText(labels[position]);
        view.setTag(labels[position]);
        return view;
    }
}
