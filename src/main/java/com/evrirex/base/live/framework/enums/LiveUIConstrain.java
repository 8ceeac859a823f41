package com.evrirex.base.live.framework.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <pre>
 * @describe 表现形式（全屏模式）
 * </pre>
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface LiveUIConstrain {
    //完全体
    String NEW_MOD_QUALITY_LIVE = "new_mod_quality_live";
    //完全体
    String QUALITY_LIVE = "quality_live";

    //半身形态：视频上下
    String HALF_BODY = "half_body";

    //三分屏,视频右侧
    String THREE_SCREEN = "three_screen";
    //三分屏加强
    String THREE_SCREEN_WIDEST = "three_screen_widest";

    //1对6（无原卷，无翻译）
    String ONCE_1V6 = "1v6";

    // 1 对 6（pad, 无原卷无翻译，文件列表触发）
    String ONCE_1V6_PAD = "1v6_pad";

    //半身形态：视频上下(一对六)
    String HALF_BODY_1v6 = "1v6half_body";

    //三分屏,视频右侧(一对六)
    String THREE_SCREEN_1v6 = "1v6three_screen";


}
