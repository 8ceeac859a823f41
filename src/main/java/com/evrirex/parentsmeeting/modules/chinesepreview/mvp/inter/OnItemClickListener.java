package com.evrirex.parentsmeeting.modules.chinesepreview.mvp.inter;

/**
 * item点击事件监听器
 */
public interface OnItemClickListener {
    /**
     * 点击事件回调
     * @param qId 题目标识
     * @param information 数据
     * @param position 选项位置
     */
    void onItemClick(String qId, Object information, int position);
}
