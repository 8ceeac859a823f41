/*
 * Callbacks from the mark list, each receiving the MarkItemEntity the user acted on.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.listener;

import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.entitiy.MarkItemEntity;

public interface OnItemClickListener {
    //点击跳转到标注的位置
    void onItemClick(MarkItemEntity entity);
    //点击删除
    void onItemDelete(MarkItemEntity entity);
}
