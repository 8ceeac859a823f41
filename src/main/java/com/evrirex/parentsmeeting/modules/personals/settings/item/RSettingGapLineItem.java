/*
 * Renders a divider line row for entities whose item type is 7.
 */
package com.evrirex.parentsmeeting.modules.personals.settings.item;

import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.settings.entity.ItemGapLineEntity;
import com.evrirex.ui.adapter.ViewHolder;

/**
 * 我的页面分割线
 */
public class RSettingGapLineItem extends RSettingsItem<ItemGapLineEntity> {

    @Override
    public int getItemLayoutId() {
        return R.layout.item_setting_gap_line;
    }

    /**
     * super.convert is skipped on purpose, so divider rows take no taps and send no click bury
     * event or listener callback.
     */
    @Override
    public void convert(ViewHolder holder, ItemGapLineEntity itemEntity, int position) {

    }

    @Override
    protected int getShowItemType() {
        return 7;
    }

}
