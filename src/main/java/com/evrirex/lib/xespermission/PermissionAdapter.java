/*
 * Supplies a grid or list with one centred text view per permission, showing its icon above its
 * name.
 */
package com.evrirex.lib.xespermission;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;

import java.util.List;

/**
 * The permissions of a request, each shown as its icon over its name.
 */
public class PermissionAdapter extends BaseAdapter {

    private final List<PermissionItem> mItems;

    public PermissionAdapter(List<PermissionItem> items) {
        mItems = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem is never asked for a position.
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public PermissionItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view;
        // Only a TextView is reused, and its styling is set once when it is created. Text and icon
        // are set on every call, because a recycled view still shows its previous item.
        if (convertView instanceof TextView) {
            view = (TextView) convertView;
        } else {
            Context context = parent.getContext();
            view = new TextView(context);
            view.setGravity(Gravity.CENTER);
            view.setTextSize(13);
            view.setCompoundDrawablePadding(XesDensityUtils.dp2px(6));
            int padding = XesDensityUtils.dp2px(8);
            view.setPadding(0, padding, 0, padding);
        }
        PermissionItem item = getItem(position);
        view.setText(item.PermissionName);
        // An icon resource of 0 leaves no drawable, only the name.
        view.setCompoundDrawablesWithIntrinsicBounds(0, item.PermissionIconRes, 0, 0);
        return view;
    }
}
