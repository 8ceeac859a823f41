/*
 * Keeps the pad landscape switch in two places: a persisted boolean under KEY_PAD_ADAPT in
 * ShareDataManager, and an in-memory default that is returned whenever nothing has been persisted
 * yet. Writes go through enableLandscapeMode and reads through isLandscapeMode, which falls back
 * to the in-memory flag.
 */
package com.evrirex.common.pad;

import android.util.Log;

import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.log.Loger;

/**
 * Pad端适配 全局配置
 */
public class PadAdaptionGlobalConfig {

    /**
     * Process-wide fallback for isLandscapeMode; it starts false and changes only through
     * setIsDefaultSupportPad.
     */
    private static boolean isDefaultSupportPad = false;
    public static final String KEY_PAD_ADAPT = "KEY_PAD_ADAPT";

    public static boolean isDefaultSupportPad() {
        return isDefaultSupportPad;
    }

    public static void setIsDefaultSupportPad(boolean isSupport) {
        Loger.d("PAD", "PadAdaptionGlobalConfig.setIsDefaultSupportPad:" + isSupport);
        PadAdaptionGlobalConfig.isDefaultSupportPad = isSupport;
    }
    /**
     *  设置平板是否支持横屏
     * @param isLanscape
     */
    public static void enableLandscapeMode(boolean isLanscape) {
        Log.d("isLandscapeMode2", isLanscape + "");
        ShareDataManager.getInstance().put(KEY_PAD_ADAPT, isLanscape, 2, true);
    }

    public static boolean isLandscapeMode() {
        Log.d("isLandscapeMode1",ShareDataManager.getInstance().getBoolean(KEY_PAD_ADAPT,
                PadAdaptionGlobalConfig.isDefaultSupportPad(),2)+"");
        return ShareDataManager.getInstance().getBoolean(KEY_PAD_ADAPT,
                PadAdaptionGlobalConfig.isDefaultSupportPad(),2);
    }

}
