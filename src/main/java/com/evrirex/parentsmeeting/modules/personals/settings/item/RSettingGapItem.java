/*
 * Renders an empty spacer row for entities whose item type is 6.
 */
package com.evrirex.parentsmeeting.modules.personals.settings.item;

import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.settings.entity.ItemGapEntity;
import com.evrirex.ui.adapter.ViewHolder;

/**
 * 间隔
 */
public class RSettingGapItem extends RSettingsItem<ItemGapEntity> {
    @Override
    public int getItemLayoutId() {
        return R.layout.item_setting_gap;
    }

    /**
     * Binding is left empty and super.convert is not called, so spacer rows get no tap handler and
     * never report clicks or click bury events.
     */
    @Override
    public void convert(ViewHolder holder, ItemGapEntity itemEntity, int position) {
    }

    @Override
    protected int getShowItemType() {
        return 6;
    }
}
