/*
 * Adapts a list of strings to simple one-label rows, inflating the row layout only when there is
 * no recycled view to reuse. Each row shows its string and also carries it as the view tag.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrovan.theme.IdRes;
import com.welrovan.theme.LayoutRes;

import java.util.List;

public final class StringListAdapter extends BaseAdapter {

    /**
     * A raw List; every element must be a String, or the cast in getView fails. It must not be
     * null, because getCount calls size() on it without a check.
     */
    private List items;
    private Context context;

    public StringListAdapter(Context ctx, List objects) {
        items = objects;
        context = ctx;
    }

    @Override
    public final int getCount() {
        return items.size();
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
            // Inflating with a null parent means the layout_ attributes on the row layout's root
            // are not applied.
            convertView = LayoutInflater.from(context).inflate(LayoutRes.stringItem, null);
        }

        String label = (String) items.get(position);

        TextView textView = (TextView) convertView.findViewById(IdRes.itemLabel);
        textView.setText(label);

        // Tagging the row with its string lets a click handler read the chosen value straight from
        // the view.
        convertView.setTag(label);

        return convertView;
    }

}
