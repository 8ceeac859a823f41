package com.evrirex.common.dialog.taskreward;

/**
 * 动画类型
 */
public interface AnimType {
    /**
     * 金币
     */
    int GOLD = 0;
    /**
     * 经验
     */
    int SCORE = 1;
    /**
     * 金币经验
     */
    int GOLD_SCORE = 2;

    /**
     * 盲盒 - 金币
     */
    int GOLD_BURST = 3;
    /**
     * 盲盒 - 金币经验
     */
    int GOLD_SCORE_BURST = 5;
}
