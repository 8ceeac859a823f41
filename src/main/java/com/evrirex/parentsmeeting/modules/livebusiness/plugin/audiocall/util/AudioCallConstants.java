package com.evrirex.parentsmeeting.modules.livebusiness.plugin.audiocall.util;

/**
 * The MICRO_ and RAISEHAND_ codes reuse the values 1 to 8, so a bare int does not say which group
 * it belongs to; compare only within one group.
 */
public class AudioCallConstants {

    //麦克风状态
    public final static int MICRO_ON = 1;//ON 麦开，准备发言
    public final static int MICRO_OFF = 2;//OFF 暂停
    public final static int MICRO_ONMIC_NUM = 3;//ONMIC_NUM 麦上人数
    public final static int MICRO_ACCEPT_OR_START = 4;//ACCEPT_OR_START 同意/开始
    public final static int MICRO_SWITCH = 5;//SWITCH 打开-未打开切换
    public final static int MICRO_RAISE = 6;//"RAISE" 举手按钮强制放下（非举手状态）
    public final static int MICRO_GIVEUP = 7;//GIVEUP 放弃/结束
    public final static int MICRO_ERROR = 8;//ERROR 异常情况，举手未完成

    //麦克风举手状态
    public final static int RAISEHAND_NOPERMISSION = -1;//noPermission表示非麦上，无权限，因老师不允许
    public final static int RAISEHAND_NOTRAISE = 1;//notRaised表示非麦上，未举手
    public final static int RAISEHAND_RAISE = 2;//raised表示非麦上，已举手
    public final static int RAISEHAND_GIVEUP = 3;//give表示点开始或者麦上下麦，放弃不麦上了（取消举手），包含举手中/举手成功状态
    public final static int RAISEHAND_ACCEPT = 4;//accept表示操作状态，点击同意/开始
    public final static int RAISEHAND_STARTMICRO = 5;//startMicro表示麦上，能否开始发言
    public final static int RAISEHAND_QUIT = 6;//quit表示麦上，能否结束互动
    public final static int RAISEHAND_STOP = 7;//stop表示麦上，能否结束发言
    public final static int RAISEHAND_FAIL = 8;//fail表示操作状态，异常情况下举麦失败，按钮置灰不可操作

    //普通麦克风
    public static int MICRO_TYPE_GROUP = 1;

    //举手麦克风
    public static int MICRO_TYPE_ORDER = 2;
}
