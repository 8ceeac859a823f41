/*
 * Renders a settings row with left text, right text and an arrow for entities whose item type is
 * 1; row taps come from the base convert.
 */
package com.evrirex.parentsmeeting.modules.personals.settings.item;

import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.settings.entity.ItemLeftTextRightTextArrowEntity;
import com.evrirex.ui.adapter.ViewHolder;

/**
 * 左文字右文字箭头
 */
public class RSettingLeftTextRightTextArrowItem extends RSettingsItem<ItemLeftTextRightTextArrowEntity> {
    @Override
    public int getItemLayoutId() {
        return R.layout.item_setting_left_text_right_text_arrow;
    }

    @Override
    public void convert(ViewHolder holder, ItemLeftTextRightTextArrowEntity leftTextRightTextArrowEntity, int position) {
        super.convert(holder, leftTextRightTextArrowEntity, position);
        holder.setText(R.id.tv_setting_left_text, leftTextRightTextArrowEntity.getLeftText());
        holder.setText(R.id.tv_setting_right_text, leftTextRightTextArrowEntity.getRightText());
    }

    @Override
    protected int getShowItemType() {
        // This number must be unique among the row types, or isShowView would match two layouts
        // for one entity.
        return 1;
    }
}
