package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flash.cb;

import android.graphics.drawable.Drawable;

/**
 * 闪学定制化需求说明图片点击回调
 */
public interface ImageClickCallBack {

    /**
     * 图片被点击了
     */
    void onClick(Drawable drawable);

}
