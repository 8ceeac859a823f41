/*
 * Receives the outcome of an AnalysisM3u8 run and each parsed Segment, and supplies the playlist
 * text through onGetFile when the set has no playlist URL.
 */
package com.evrirex.parentsmeeting.modules.downLoad.business.remote;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.parentsmeeting.modules.downLoad.entity.Segment;
import com.evrirex.parentsmeeting.modules.downLoad.entity.SegmentSetM3u8;

public interface AnalysisM3u8Callback {
    void onSuccess();
    void onFail();
    void onError(int errStatus, String failMsg);
    void onGetValue(SegmentSetM3u8 segmentSet,AbstractBusinessDataCallBack callBack);
    void onGetFile(SegmentSetM3u8 segmentSet,AbstractBusinessDataCallBack callBack);
    void onSegment(Segment segment);
}
