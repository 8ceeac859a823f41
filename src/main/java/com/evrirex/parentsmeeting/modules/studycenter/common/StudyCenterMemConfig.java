/*
 * Holds the class-notice switch as a static in-memory flag, which LiveNoticeManager reads before
 * fetching notices; it starts false, meaning notices are on.
 */
package com.evrirex.parentsmeeting.modules.studycenter.common;

/**
 * 学习中心内存数据配置
 */
public class StudyCenterMemConfig {

    public StudyCenterMemConfig() {

    }

    private static boolean closeClassNotice;

    /**
     * 开启或关闭上课提醒，true:关闭,false:开启
     */
    public static void setCloseClassNotice(boolean flag) {
        closeClassNotice = flag;
    }

    /**
     * 是否关闭上课提醒，true:关闭,false:开启
     */
    public static boolean isCloseClassNotice() {
        return closeClassNotice;
    }
}
