/*
 * Supplies a fixed grid of 18 bundled preview icons, each with a text label taken from a
 * string-array resource. The column count and the screen metrics in ScreenConfig set the height of
 * each cell, and Picasso loads every icon into its cell.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.welrovan.theme.ArrayRes;
import com.welrovan.theme.DrawableRes;
import com.welrovan.theme.IdRes;
import com.welrovan.theme.LayoutRes;
import com.welrovan.theme.MiscIdSet;
import com.welrovan.theme.store.config.ScreenConfig;

public final class PreviewImageAdapter extends BaseAdapter {

    public String[] labels;

    private Context context;
    private int columnCount;
    private int itemWidth;
    private int itemHeight;

    /**
     * The order here sets both the grid order and which label each icon gets, because
     * labels[position] is matched to iconResIds[position].
     */
    public int[] iconResIds = {
            DrawableRes.previewIcon1, DrawableRes.previewIcon2, DrawableRes.previewIcon3,
            DrawableRes.previewIcon4, DrawableRes.previewIcon5, DrawableRes.previewIcon6,
            DrawableRes.previewIcon7, DrawableRes.previewIcon8, DrawableRes.previewIcon9,
            DrawableRes.previewIcon10, DrawableRes.previewIcon11, DrawableRes.previewIcon12,
            DrawableRes.previewIcon13, DrawableRes.previewIcon14, DrawableRes.previewIcon15,
            DrawableRes.previewIcon16, DrawableRes.previewIcon17, DrawableRes.previewIcon18,
    };

    protected LayoutInflater inflater;

    public PreviewImageAdapter(Context ctx) {
        context = ctx;
        // This array is only a first value; the resource array read at the end of the constructor
        // replaces it. That resource array needs at least as many entries as iconResIds, or
        // getView goes out of bounds.
        labels = new String[iconResIds.length];
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        columnCount = context.getResources().getInteger(MiscIdSet.gridColumns);
        // Subtracts the gaps before and after each column, at 14dp each, then splits the rest
        // evenly. For example, a 1080px screen at density 3 with 3 columns gives (1080 - 4*14*3) /
        // 3 = 304px.
        itemWidth = (int) ((ScreenConfig.screenWidth - (columnCount + 1) * 14 * ScreenConfig.density) / columnCount);
        // Height is 87% of width: 304px wide gives 264px.
        itemHeight = (int) (itemWidth * 0.87f);
        labels = context.getResources().getStringArray(ArrayRes.previewLabels);
    }

    @Override
    public final int getCount() {
        return iconResIds != null ? iconResIds.length : 0;
    }

    @Override
    public final Object getItem(int position) {
        return iconResIds[position];
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // The height is set only when a view is first inflated. A recycled view keeps the height
        // it already has, and the grid decides the width.
        if (convertView == null) {
            convertView = inflater.inflate(LayoutRes.previewItem, parent, false);
            ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
            layoutParams.height = itemHeight;
        }
        ImageView iconImage = (ImageView) convertView.findViewById(IdRes.previewImage);
        TextView iconLabel = (TextView) convertView.findViewById(IdRes.previewLabel);
        Picasso.with(context).load(iconResIds[position]).into(iconImage);
        iconLabel.setText(labels[position]);

        // The tag is the label text, so click handlers can tell which preview was chosen without
        // the position.
        convertView.setTag(labels[position]);

        return convertView;
    }
}
