/*
 * Renders a settings row with a label and an on/off switch image for entities whose item type is
 * 4. Only the switch icon reports taps, through a debounced LoginUnDoubleClickListener.
 */
package com.evrirex.parentsmeeting.modules.personals.settings.item;

import android.view.View;

import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.settings.entity.ItemLeftTextRightSwitchEntity;
import com.evrirex.parentsmeeting.modules.personals.utils.LoginUnDoubleClickListener;
import com.evrirex.ui.adapter.ViewHolder;

/**
 * 左文字右开关
 */
public class RSettingLeftTextSwitchItem extends RSettingsItem<ItemLeftTextRightSwitchEntity> {
    @Override
    public int getItemLayoutId() {
        return R.layout.item_setting_left_text_right_switch;
    }

    @Override
    public void convert(ViewHolder holder, ItemLeftTextRightSwitchEntity itemLeftTextRightSwitchEntity, int position) {
        // super.convert is not called, so tapping the row body sends no click bury event and does
        // not notify the listener.
        holder.setText(R.id.tv_setting_left_text, itemLeftTextRightSwitchEntity.getLeftText());
        // The image only reflects isSwStatus; flipping the state is up to the listener, which must
        // then rebind the row.
        holder.setImageResource(R.id.iv_setting_right_sw, itemLeftTextRightSwitchEntity.isSwStatus() ?
                R.drawable.ic_button_setting_on : R.drawable.ic_button_setting_off);
        holder.setOnClickListener(R.id.iv_setting_right_sw, new LoginUnDoubleClickListener() {
            @Override
            public void onUnDoubleLoginClick(View v) {
                // A missing listener leaves the switch tap doing nothing.
                if (onItemActionClickListener != null) {
                    onItemActionClickListener.onItemActionClick(position, itemLeftTextRightSwitchEntity);
                }
            }
        });
    }

    @Override
    protected int getShowItemType() {
        return 4;
    }
}
