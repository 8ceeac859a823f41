package com.evrirex.parentsmeeting.modules.livebusiness.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @description : 业务类型
 * <p>
 * live 直播、 录播、 体验、 考试
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface LiveBusinessType {
    /**
     * A field in an annotation is implicitly public static final.
     */
    String LIVE_EXAM = "live_exam"; //真人考试

}
