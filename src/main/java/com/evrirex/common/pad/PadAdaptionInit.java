/*
 * Decides at startup whether width adaptation is on: the persisted landscape flag is read and
 * copied into the in-memory default, and adaptation is enabled only on a tablet with that flag
 * true. The suggested landscape width is set before the enable switch, which still receives false
 * on phones.
 */
package com.evrirex.common.pad;

import android.content.Context;
import android.util.Log;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.framework.utils.DeviceUtils;

/**
 * 初始化 适配前置约定
 */
public class PadAdaptionInit {

    private static final String TAG = PadAdaptionInit.class.getSimpleName();
    /**
     * 初始化是否支持平板
     *
     * @param context
     */
    public void initConfig(Context context) {

        boolean isEnable = PadAdaptionGlobalConfig.isLandscapeMode() ;//初始化是否支持横屏
        Log.d(TAG, "initConfig: iseanble = " + isEnable);
        PadAdaptionGlobalConfig.setIsDefaultSupportPad(isEnable);
        //平板且支持横屏时才开启宽度适配
        boolean enable = DeviceUtils.isTablet(context) && PadAdaptionGlobalConfig.isDefaultSupportPad();
        if (enable) {
            //设置平板横屏的建议宽度
            XesScreenUtils.setPadLandscapeSuggestWidth(BaseApplication.getContext());
        }
        //在平板上 是否开启页面宽度适配
        XesScreenUtils.setSuggestWidthEnable(enable);

    }
}
