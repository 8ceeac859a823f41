/*
 * Renders a settings row with a left label and an arrow for entities whose item type is 5, and
 * sends a show bury event when the row is bound.
 */
package com.evrirex.parentsmeeting.modules.personals.settings.item;

import android.text.TextUtils;

import com.evrirex.common.util.BuryUtil;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.settings.entity.ItemLeftTextArrowEntity;
import com.evrirex.ui.adapter.ViewHolder;

/**
 * 我的页面-左文字右箭头
 */
public class RSettingLeftTextArrowItem extends RSettingsItem<ItemLeftTextArrowEntity> {
    @Override
    public int getItemLayoutId() {
        return R.layout.item_setting_left_text_arrow;
    }

    @Override
    public void convert(ViewHolder holder, ItemLeftTextArrowEntity itemLeftTextArrowEntity, int position) {
        super.convert(holder, itemLeftTextArrowEntity, position);
        holder.setText(R.id.tv_setting_left_text, itemLeftTextArrowEntity.getLeftText());
        // The show event fires on every bind with no check for repeats, so a row that scrolls back
        // into view reports again; rows with no show id are skipped.
        if (!TextUtils.isEmpty(itemLeftTextArrowEntity.getBuryShowId())) {
            BuryUtil.show4(itemLeftTextArrowEntity.getBuryShowId());
        }
    }

    @Override
    protected int getShowItemType() {
        return 5;
    }
}
