/*
 * Static wrappers that forward click, page start, page end and show tracking events, each an id
 * plus variable arguments, straight to XrsBury.
 */
package com.evrirex.parentsmeeting.modules.creative.common.utils;

import com.xrs.bury.xrsbury.XrsBury;

public class CtBuryUtil {
    public static void clickBury(String id, Object... params){
        XrsBury.clickBury(id, params);
    }

    public static void pageStartBury(String id, Object... params){
        XrsBury.pageStartBury(id, params);
    }
    public static void pageEndBury(String id, Object... params){
        XrsBury.pageEndBury(id, params);
    }
    public static void showBury(String id, Object... params){
        XrsBury.showBury(id, params);
    }
}
