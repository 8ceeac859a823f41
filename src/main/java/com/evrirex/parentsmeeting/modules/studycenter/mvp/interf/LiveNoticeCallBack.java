/*
 * Single callback that hands a list of LiveNoticeEntity items to its implementer.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.interf;

import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.LiveNoticeEntity;

import java.util.List;

public interface LiveNoticeCallBack {

    void callBackData(List<LiveNoticeEntity> noticeData);
}
