/*
 * Fetches the playback mark list in one request without a source id. The parsed pair is split into
 * the user's own marks (first) and teacher marks (second), and then the list view is refreshed.
 * Clicks on teacher, knowledge or own items are refused while the seek bar is locked: a toast is
 * shown and the list is hidden instead of passing the click to the base class.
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
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.v2.bll.BaseMarkListBackBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.v2.entity.MarkItemEntityV2;

import java.util.Collection;

public class BigLiveMarkListBackBll extends BaseMarkListBackBll {
    public BigLiveMarkListBackBll(Context context, String url, LiveHttpManager liveHttpManager, DLLogger dlLogger,
                                  String moduleJsonStr, int liveModuleId) {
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
                // Both success flags are set because one response fills both lists. The lists are
                // cleared first, so a null parse result leaves them empty, though no refresh
                // follows in that case.
                isMyRequestSuccess = true;
                isTeacherRequestSuccess = true;
                mMyMarkList.clear();
                mTeacherMarkList.clear();
                Pair markListData =
                        YwMarkParse.parseBigClassMarkList(responseEntity);
                if (null != markListData) {
                    if (null != markListData.first) {
                        // Each half replaces its list only when present, so a pair with a null
                        // half leaves that list empty from the clear above.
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
                // Errors and failures go only to the base callback handling; the success flags and
                // lists stay as they were.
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
        // While the seek bar is locked, the click is refused: the toast is shown and the list
        // closes. Otherwise the base class handles it.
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
