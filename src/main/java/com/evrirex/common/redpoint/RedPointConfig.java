/*
 * Declares the legacy red points as layout view IDs, the 0/1 show and hide state values, a storage
 * version number with its key, and a static list of RedPointEntity entries built once when the
 * class loads. RedPointInstance.registerRedPointAll reads that list and writes each entry to
 * storage, stamping every record it writes with VERSION. The same int constants serve as both red
 * point IDs and the view IDs that RedPointInstance looks up in an Activity.
 */
package com.evrirex.common.redpoint;

import com.evrirex.parentsmeeting.base.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 红点列表
 *
 */
@Deprecated
public class RedPointConfig {

    /**
     * 消息tab下rootId
     */
    public static final int CHAT_TAB_RED_FLAG = R.id.iv_home_chat_tab_red_flag;
    /**
     * 消息系统通知
     */
    public static final int NOTICE_SYSTEM_FLAG = R.id.iv_notice_manager_system;
    /**
     * 消息通用通知
     */
    public static final int NOTICE_COMMON_FLAG = R.id.iv_notice_manager_common;
    /**
     * 直播通知小红点
     */
    public static final int NOTICE_LIVE_FLAG = R.id.iv_notice_manager_live;
    /**
     * 消息作业通知
     */
    public static final int NOTICE_HOMEWORK_EXERCISE_FLAG = R.id.iv_notice_manager_homework_exercise;
    /**
     * 任务通知小红点
     */
    public static final int NOTICE_TASK_FLAG = R.id.iv_notice_manager_task_notice;
    /**
     * 我的tab下小红点
     */
    public static final int MINE_TAB_RED_FLAG = R.id.iv_mine_tab_red_flag;
    /**
     * 联系客服 消息红点
     */
    public static final int MINE_CUSTOMER_RED_FLAG = R.id.iv_customer_new_notice_redpoint;
    /**
     * 默认无红点状态
     */
    public static final int defaultRedPoint = 0;
    /**
     * 显示红点
     */
    public static final int REDPOINT_SHOW = 1;
    /**
     * 关闭红点
     */
    public static final int REDPOINT_HIDE = 0;
    /**
     * 红点数据版本，存储的版本与之不一致时重新写入红点配置
     */
    public static final int VERSION = 6;
    /**
     * 存储版本的key
     */
    public static final String VERSION_KEY = "redpoint_version_key";
    /**
     * 邀请好友副本
     */
    public static final String SP_INVITE_FRIENDS_RED_POINT_SHOW = "1";
    /**
     * Text counterpart of the show flag above; unlike REDPOINT_SHOW and REDPOINT_HIDE these are
     * String values, so they are compared as strings, not ints.
     */
    public static final String SP_INVITE_FRIENDS_RED_POINT_HIDE = "0";

    /**
     * Filled once by the static block in a fixed order, which is the order registerRedPointAll
     * registers them. Only the customer-service entry passes another point's ID, the Mine tab,
     * where every other entry passes defaultRedPoint; RedPointInstance follows a nonzero parent
     * link upward when a state changes. defaultRedPoint and REDPOINT_HIDE are both 0, so "no
     * parent" and "hidden" share one value.
     */
    public static final List<RedPointEntity> redPointLst = new ArrayList<>();

    static {
        //聊天小红点
        redPointLst.add(new RedPointEntity(RedPointConfig.CHAT_TAB_RED_FLAG, RedPointConfig.defaultRedPoint, true, 2));
        //消息系统通知小红点
        redPointLst.add(new RedPointEntity(R.id.iv_new_notice_redpoint, RedPointConfig.defaultRedPoint, true, 1));
        //消息管理系统通知小红点
        redPointLst.add(new RedPointEntity(RedPointConfig.NOTICE_SYSTEM_FLAG, RedPointConfig.defaultRedPoint, true, 1));
        //消息管理通用通知小红点
        redPointLst.add(new RedPointEntity(RedPointConfig.NOTICE_COMMON_FLAG, RedPointConfig.defaultRedPoint, true, 1));
        //消息管理直播通知小红点
        redPointLst.add(new RedPointEntity(RedPointConfig.NOTICE_LIVE_FLAG, RedPointConfig.defaultRedPoint, true, 1));
        //消息管理任务通知小红点
        redPointLst.add(new RedPointEntity(RedPointConfig.NOTICE_TASK_FLAG, RedPointConfig.defaultRedPoint, true, 1));
        //消息管理作业通知小红点
        redPointLst.add(new RedPointEntity(RedPointConfig.NOTICE_HOMEWORK_EXERCISE_FLAG, RedPointConfig.defaultRedPoint, true, 1));
        //我的tab小红点
        redPointLst.add(new RedPointEntity(RedPointConfig.MINE_TAB_RED_FLAG, RedPointConfig.defaultRedPoint, true, 1));
        //联系客服 消息红点
        redPointLst.add(new RedPointEntity(RedPointConfig.MINE_CUSTOMER_RED_FLAG, RedPointConfig.MINE_TAB_RED_FLAG, true, 1));
    }
}
