/*
 * Constants naming end-of-play view states, plus getState to report one; values 4 and 6–8 are
 * unused.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.ui.playcomplete;

/**
 * 播放完成的状态
 */
public interface PlayCompleteState {

    int VIDEO_END_VIEW_STATE_NO = 0;
    int VIDEO_END_VIEW_STATE_FULL_DATA = 1;
    int VIDEO_END_VIEW_STATE_FULL_DATA_NO = 2;
    int VIDEO_END_VIEW_STATE_DETAILS_DATA = 3;
    int VIDEO_END_VIEW_STATE_VERTICAL_DETAILS_DATA = 5;
    int VIDEO_END_VIEW_STATE_NET_NO = 9;

    int getState();

}
