/*
 * Contract for listeners held by ArrayListCallback: an identifier, a way to replace the tracked
 * SegmentSet, and the OfflineCallback stub that events are forwarded to.
 */
package com.evrirex.parentsmeeting.modules.downLoad.business.local;

import com.evrirex.parentsmeeting.modules.downLoad.business.remote.OfflineCallback;
import com.evrirex.parentsmeeting.modules.downLoad.entity.SegmentSet;

public interface IGetCallback{
    /**
     * Description: 获取标识
     */
    String getUnique();

    /**
     * Description: 获取更新
     */
    void setItem(SegmentSet segmentSet);

    /**
     * Description: 获取具体的回调
     */
    OfflineCallback.Stub getStub();
}
