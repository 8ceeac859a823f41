/*
 * Caches the screen width on first request. Since 0 means unset, a zero reading is fetched again
 * on the next call.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.manager;

import com.evrirex.lib.frameutils.screen.XesScreenUtils;

public class UIDataMgr {

    /**屏幕的宽度*/
    private static int sScreentWidth;

    public static int getScreenWidth(){
        if(sScreentWidth == 0){
            sScreentWidth = XesScreenUtils.getScreenWidth();
        }
        return sScreentWidth;
    }

}
