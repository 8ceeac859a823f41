/*
 * Lifecycle callbacks for one download: start, pause, prepare, per-segment progress, finish, error
 * and delete. It also has hooks to save segments, supply list and offline helpers, and fetch M3U8
 * playlist and key data.
 */
package com.evrirex.parentsmeeting.modules.downLoad.business.remote;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.parentsmeeting.modules.downLoad.business.local.PrepareCall;
import com.evrirex.parentsmeeting.modules.downLoad.entity.Segment;
import com.evrirex.parentsmeeting.modules.downLoad.entity.SegmentSet;

/**
 * 描述：DownLoad callback
 */
public interface DownloadCallback {

    void onStart(SegmentSet segmentSet);

    void onPause(SegmentSet segmentSet);

    void prepare(SegmentSet segmentSet, PrepareCall prepareCall);

    /**
     * Receives the set together with the segment just handled, in the same shape as
     * DownLoadSegment.onDownSegment.
     */
    void onDownSegment(SegmentSet segmentSet, Segment Segment);

    void onFinish(SegmentSet segmentSet);

    void onSaveSegment(Segment segment);

    void onError(SegmentSet segmentSet, int errorCode);

    void onDelete(SegmentSet segmentSet);

    ArrayListCallback getArrayListCallback(SegmentSet segmentSet);

    OfflineInter getOfflineInter(SegmentSet segmentSet);

    void getM3u8File(SegmentSet segmentSet, AbstractBusinessDataCallBack abstractBusinessDataCallBack);

    void onGetValue(SegmentSet segmentSet, AbstractBusinessDataCallBack callBack);

}
