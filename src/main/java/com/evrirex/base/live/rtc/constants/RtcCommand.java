package com.evrirex.base.live.rtc.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * description 音视频推流命令
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface RtcCommand {
    /**
     * 停止推流
     */
    int STOP = 0;
    /**
     * 推流语音
     */
    int PUSH_A = 1;
    /**
     * 推流视频
     */
    int PUSH_V = 2;
    /**
     * 语音和视频
     */
    int PUSH_AV = 3;
    /**
     * 拉流视频
     */
    int PUSH_PULL_V = 10;
    /**
     * 拉流 视频和语音
     */
    int PUSH_PULL_AV = 15;
    /**
     * 拉流语音
     */
    int PUSH_PULL_A = 5;
}
