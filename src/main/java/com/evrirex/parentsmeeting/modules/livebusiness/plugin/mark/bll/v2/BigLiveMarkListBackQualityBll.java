/*
 * Fetches the marks for the quality-variant playback list in one request without a source id. The
 * parsed pair fills the user's own list from its first half and the teacher list from its second,
 * and then the result is refreshed. Clicks on teacher, knowledge or own items are blocked while
 * the seek bar is locked: the user sees a toast and the list hides, and the base class never gets
 * the click.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.bll.v2;

import android.content.Context;
import android.util.Pair;

import com.evrirex.base.live.framework.http.LiveHttpManager;
import com.evrirex.base.live.framework.livelogger.DLLogger;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.constants.FinishCourseMgr;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.util.YwMarkParse;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.v2.bll.BaseMarkListQualityBackBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.v2.entity.MarkItemEntityV2;

import java.util.Collection;

public class BigLiveMarkListBackQualityBll extends BaseMarkListQualityBackBll {
    public BigLiveMarkListBackQualityBll(Context context, String url, LiveHttpManager liveHttpManager,
                                         DLLogger dlLogger, String moduleJsonStr, int liveModuleId) {
        super(context, url, liveHttpManager, dlLogger, moduleJsonStr, liveModuleId);
    }

    /**
     * 不需要sourceId
     */
    @Override
    protected void requestMarkListData() {
        mMarkHttpManager.getNoSourceIdMarkList(mGetUrl, mBizId, mPlanId, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // One response serves both lists, so both success flags are set together. The
                // lists are emptied before parsing, so a null pair leaves them empty, and no list
                // refresh happens then.
                isMyRequestSuccess = true;
                isTeacherRequestSuccess = true;
                mMyMarkList.clear();
                mTeacherMarkList.clear();
                Pair markListData =
                        YwMarkParse.parseBigClassMarkList(responseEntity);
                if (null != markListData) {
                    if (null != markListData.first) {
                        // A half that is null leaves its list empty from the clear above; a
                        // present half replaces the whole list.
                        mMyMarkList.clear();
                        mMyMarkList.addAll((Collection) markListData.first);
                    }
                    if (null != markListData.second) {
                        mTeacherMarkList.clear();
                        mTeacherMarkList.addAll((Collection) markListData.second);
                    }
                    updateMarkListResult();
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                // Only the base handling runs here, so the flags and lists keep their earlier
                // state.
                super.onPmError(responseEntity);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
            }
        });
    }

    @Override
    protected void itemClickBigClassTeacher(MarkItemEntityV2 markItemEntityV2, int positon) {
        // A locked seek bar refuses the item click with a toast and closes the list; otherwise the
        // base class handles it.
        if (FinishCourseMgr.isLockSeekBar()) {
            FinishCourseMgr.showToast();
            hideMarkList();
        } else {
            super.itemClickBigClassTeacher(markItemEntityV2, positon);
        }
    }

    @Override
    protected void itemClickKnowLedge(MarkItemEntityV2 markItemEntityV2, int positon) {
        if (FinishCourseMgr.isLockSeekBar()) {
            FinishCourseMgr.showToast();
            hideMarkList();
        } else {
            super.itemClickKnowLedge(markItemEntityV2, positon);
        }
    }

    @Override
    protected void itemClickMy(MarkItemEntityV2 markItemEntityV2, int positon) {
        if (FinishCourseMgr.isLockSeekBar()) {
            FinishCourseMgr.showToast();
            hideMarkList();
        } else {
            super.itemClickMy(markItemEntityV2, positon);
        }
    }
}
