/*
 * Callback that settings rows call with the row's adapter position and its entity when a row or
 * its switch is tapped.
 */
package com.evrirex.parentsmeeting.modules.personals.settings.item;

import com.evrirex.parentsmeeting.modules.personals.settings.entity.ItemEntity;

/**
 * 我的页面 设置点击事件回调
 */
public interface OnItemActionClickListener {
    void onItemActionClick(int position, ItemEntity itemEntity);
}
