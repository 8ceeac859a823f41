/*
 * Renders a settings row that shows one centred text, for entities whose item type is 2; the base
 * convert attaches the row tap handler before the text is filled in.
 */
package com.evrirex.parentsmeeting.modules.personals.settings.item;

import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.settings.entity.ItemCenterTextEntity;
import com.evrirex.ui.adapter.ViewHolder;

/**
 * 居中文字
 */
public class RSettingCenterTextItem extends RSettingsItem<ItemCenterTextEntity> {
    @Override
    public int getItemLayoutId() {
        return R.layout.item_setting_center_text;
    }

    @Override
    public void convert(ViewHolder holder, ItemCenterTextEntity centerTextEntity, int position) {
        super.convert(holder, centerTextEntity, position);
        holder.setText(R.id.tv_setting_center_text, centerTextEntity.getCenterText());
    }

    @Override
    protected int getShowItemType() {
        // isShowView compares this with ItemEntity.getItemType, so only entities of type 2 are
        // drawn with this layout.
        return 2;
    }
}
