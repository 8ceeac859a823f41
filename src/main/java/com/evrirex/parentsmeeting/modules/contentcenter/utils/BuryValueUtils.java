/*
 * Static holder for a business-type correction that returns its argument unchanged; it cannot be
 * instantiated.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.utils;

/**
 * <p>Description : 埋点值工具类</p>
 */

public class BuryValueUtils {

    private BuryValueUtils() {

    }

    /**
     * 修正业务类型，原样返回。
     */
    public static int correctionBusinessType(int businessType) {
        return businessType;
    }

}
