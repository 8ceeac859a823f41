/*
 * Renders a settings row with left text and right text for entities whose item type is 3; the base
 * convert reports row taps to the listener.
 */
package com.evrirex.parentsmeeting.modules.personals.settings.item;

import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.settings.entity.ItemLeftTextRightTextEntity;
import com.evrirex.ui.adapter.ViewHolder;

/**
 * 左文字右文字
 */
public class RSettingLeftTextRightTextItem extends RSettingsItem<ItemLeftTextRightTextEntity> {
    @Override
    public int getItemLayoutId() {
        return R.layout.item_setting_left_text_right_text;
    }

    @Override
    public void convert(ViewHolder holder, ItemLeftTextRightTextEntity leftTextRightTextEntity, int position) {
        super.convert(holder, leftTextRightTextEntity, position);
        holder.setText(R.id.tv_setting_left_text, leftTextRightTextEntity.getLeftText());
        holder.setText(R.id.tv_setting_right_text, leftTextRightTextEntity.getRightText());
    }

    @Override
    protected int getShowItemType() {
        // Matched against ItemEntity.getItemType in the base isShowView.
        return 3;
    }
}
