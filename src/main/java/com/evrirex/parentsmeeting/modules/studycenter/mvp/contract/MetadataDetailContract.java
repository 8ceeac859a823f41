/*
 * View and data callbacks with the same methods for a metadata detail request. Success delivers a
 * MetadataDetailInfo, and failure delivers a message.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.contract;

import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.MetadataDetailInfo;

public interface MetadataDetailContract {
    interface ViewCallBack {
        void onMetadataDetailSuccess(MetadataDetailInfo planDetailInfo);

        void onMetadataDetailFailure(String msg);
    }

    interface DataCallBack {
        void onMetadataDetailSuccess(MetadataDetailInfo planDetailInfo);

        void onMetadataDetailFailure(String msg);

    }
}
