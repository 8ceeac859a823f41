/*
 * Callback interface for a list item click, receiving position and data.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.grade;

import android.view.View;

/**
 * 列表项条目点击监听器
 *
 */
public interface OnItemClickListener<T> {

    void onItemClick(View view, int position, T data);
}
