/*
 * Returns a title image by name, or null for an empty or null name.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newtitle;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newtitle.bll.VideoTitleBll;

/**
 * 提供获取称号图片的方法
 *
 */

public class VideoTitleUtils {
    /**
     * 获取称号图片
     * @param context 上下文
     * @param titleName 称号名称
     * @return 称号图片，名称为空或未初始化时返回null
     */
    public static Drawable getTitleDrawable(Context context, String titleName) {
        if (TextUtils.isEmpty(titleName)) {
            return null;
        }
        // VideoTitleBll is used only when its singleton exists. A title requested before that
        // returns null instead.
        if (VideoTitleBll.getInstance() != null) {
            return VideoTitleBll.getTitleDrawable(context, titleName);
        } else {
            return null;
        }
    }

}
