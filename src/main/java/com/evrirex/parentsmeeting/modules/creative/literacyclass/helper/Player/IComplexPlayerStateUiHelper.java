/*
 * Events of one load cycle (start, success, failure and retry) that the state helpers handle.
 */
package com.evrirex.parentsmeeting.modules.creative.literacyclass.helper.Player;

/**
 * 该类作用:
 * 1.针对不同的状态界面做处理
 */
public interface IComplexPlayerStateUiHelper {
    void handLoad();

    void handResultSuccess();

    void handResultError();

    void handRetry();
}
