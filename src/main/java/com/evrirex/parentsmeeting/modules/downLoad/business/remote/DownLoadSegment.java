/*
 * Contract for a per-format download handler. accept decides whether the handler owns a
 * SegmentSet, and the other methods then persist, prepare, finish or delete that set and its
 * segments. They also react to login, logout and unbinding, and supply offline helpers plus M3U8
 * playlist and key fetches.
 */
package com.evrirex.parentsmeeting.modules.downLoad.business.remote;

import android.content.Intent;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.sharedata.db.DBManager;
import com.evrirex.parentsmeeting.modules.downLoad.business.local.PrepareCall;
import com.evrirex.parentsmeeting.modules.downLoad.entity.Segment;
import com.evrirex.parentsmeeting.modules.downLoad.entity.SegmentSet;

public interface DownLoadSegment {
    void onAdd(SegmentSet segmentSet, boolean canDownload);

    void prepare(SegmentSet segmentSet, PrepareCall call);

    void onFinish(SegmentSet segmentSet);

    void onDelete(SegmentSet segmentSet);

    void onLogIn(Intent intent);

    void onLogOut(Intent intent);

    /**
     * Implementations cast the set to their own type in the other methods, so this should return
     * true only for sets they can handle.
     */
    boolean accept(SegmentSet segmentSet);

    void onUnbind(Intent intent);

    /**
     * 数据库操作
     *
     * @param dbManager
     */
    void onCreateUserDao(DBManager dbManager);

    /**
     * 下载切片
     *
     * @param segmentSet
     * @param segment
     */
    void onDownSegment(SegmentSet segmentSet, Segment segment);

    /**
     * Called to store a newly created segment record.
     */
    void onSaveSegment(Segment segment);

    OfflineCallback getOfflineCallback(SegmentSet segmentSet);

    OfflineInter getOfflineInter(SegmentSet segmentSet);

    void getM3u8File(SegmentSet segmentSet, AbstractBusinessDataCallBack abstractBusinessDataCallBack);


    void onGetValue(SegmentSet segmentSet, AbstractBusinessDataCallBack callBack);


}
