package com.evrirex.parentsmeeting.modules.livebusiness.plugin.danmu.adapter;

import android.util.SparseArray;
import android.view.View;

import com.evrirex.parentsmeeting.modules.livebusiness.plugin.danmu.entity.Model;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Builds the item views of a barrage. Views of items that left the screen are kept per view type
 * and handed back to {@link #getView(Model, View)} as convertView.
 */
public abstract class XAdapter<M extends Model> {
    private static final int MAX_CACHED_PER_TYPE = 10;
    private final SparseArray<Deque<View>> recycled = new SparseArray<>();

    /**
     * The view types this adapter builds.
     */
    public abstract int[] getViewTypeArray();

    /**
     * The view of one item; convertView is a view of the same type that can be reused, or null.
     */
    public abstract View getView(M data, View convertView);

    /**
     * Height of one barrage line, in px.
     */
    public abstract int getSingleLineHeight();

    /**
     * The view of the item, reusing a kept view of its type.
     */
    public View obtainView(M data) {
        Deque<View> cache = recycled.get(data.getType());
        View convertView = cache == null ? null : cache.pollFirst();
        return getView(data, convertView);
    }

    /**
     * Keeps the view of an item that left the screen for reuse.
     */
    public void recycleView(int type, View view) {
        Deque<View> cache = recycled.get(type);
        if (cache == null) {
            cache = new ArrayDeque<>();
            recycled.put(type, cache);
        }
        if (cache.size() < MAX_CACHED_PER_TYPE) {
            cache.addFirst(view);
        }
    }

    public void clearRecycled() {
        recycled.clear();
    }
}
