/*
 * Reward-claim reply; received uses 0 for success, unlike display, where 1 means show.
 */
package com.evrirex.parentsmeeting.modules.englishbook.entity;

/**
 * Description :老用户领取分数接口实体
 */

public class OldUserAwardEntity {
    public String toast;
    public int display;/*1展示0不展示*/
    public int received;/*0成功1失败*/
    public int first;
}
