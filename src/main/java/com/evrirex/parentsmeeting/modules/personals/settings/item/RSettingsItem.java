/*
 * Abstract base for settings row delegates. The adapter calls isShowView, which compares the
 * entity's item type with the number each subclass returns from getShowItemType (1 to 8 across the
 * subclasses here), and then calls convert. The base convert attaches a debounced click to the
 * whole row, which sends a click bury event with the entity's bury id and forwards the position
 * and entity to the shared OnItemActionClickListener.
 */
package com.evrirex.parentsmeeting.modules.personals.settings.item;

import android.view.View;

import com.evrirex.common.util.BuryUtil;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.parentsmeeting.modules.personals.settings.entity.ItemEntity;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

public abstract class RSettingsItem<T extends ItemEntity> implements RItemViewInterface<T> {

    /**
     * Set through the chained setter and read by subclasses for their own switch taps; when null,
     * row clicks only send the bury event.
     */
    protected OnItemActionClickListener onItemActionClickListener;

    @Override
    public boolean isShowView(T t, int position) {
        return t.getItemType() == getShowItemType();
    }

    @Override
    public void initView(ViewHolder holder, int position) {

    }

    @Override
    public void convert(ViewHolder holder, final T t, final int position) {
        // Position and entity are captured at bind time, so a row tap reports the values from the
        // last convert call.
        holder.getConvertView()
                .setOnClickListener(new OnUnDoubleClickListener() {
                    @Override
                    public void onUnDoubleClick(View v) {
                        BuryUtil.click4(t.getBuryId());
                        if (onItemActionClickListener != null) {
                            onItemActionClickListener.onItemActionClick(position, t);
                        }
                    }
                });
    }

    protected abstract int getShowItemType();

    public OnItemActionClickListener getOnItemActionClickListener() {
        return onItemActionClickListener;
    }

    /**
     * Returns this so registration can be chained onto the delegate.
     */
    public RSettingsItem<T> setOnItemActionClickListener(OnItemActionClickListener onItemActionClickListener) {
        this.onItemActionClickListener = onItemActionClickListener;
        return this;
    }
}
