/*
 * Callback a list adapter calls when a row is tapped, typed by the row's data.
 */
package com.evrirex.parentsmeeting.modules.xesmall.utils.burylistener;

import android.view.View;

/**
 * 列表行点击：被点的行视图、行位置，以及该行的数据（可为 null，由实现方按位置自取）
 */
public interface OnItemClickListener<T> {
    void onItemClick(View view, int position, T item);
}
