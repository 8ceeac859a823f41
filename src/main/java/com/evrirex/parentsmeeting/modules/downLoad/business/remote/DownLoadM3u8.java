/*
 * Handles the M3U8 kind of course video download. accept claims only SegmentSetM3u8 sets, and the
 * callbacks then mirror each stage into DownloadProvider: the set is inserted when added, set and
 * segment rows are updated or removed as segments are handled, and rows are deleted on removal. A
 * finished set is reported to the server through the shared HTTP manager, and it is marked finish
 * = 1 in the local course table only after that call succeeds. Playlist text is fetched over HTTP,
 * and the result is handed to the caller on the main looper. The student id, HTTP manager and DAO
 * come from DownLoadXes, and a login intent refreshes the id.
 */
package com.evrirex.parentsmeeting.modules.downLoad.business.remote;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.downLoad.business.local.OnUrlAdd;
import com.evrirex.parentsmeeting.modules.downLoad.business.local.PrepareCall;
import com.evrirex.parentsmeeting.modules.downLoad.database.LocalCourseDao;
import com.evrirex.parentsmeeting.modules.downLoad.entity.Segment;
import com.evrirex.parentsmeeting.modules.downLoad.entity.SegmentSet;
import com.evrirex.parentsmeeting.modules.downLoad.entity.SegmentSetM3u8;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class DownLoadM3u8 extends DownLoadXes {
    private String TAG = DownLoadM3u8.class.getSimpleName();

    public DownLoadM3u8(DownLoadService mService, Intent intent, DownLoadBinderImpl listBinderImpl) {
        super(mService, intent, listBinderImpl);
    }

    /**
     * Persists the set only when canDownload is true. The cast assumes accept has already routed
     * an M3U8 set here. Provider exceptions are printed and dropped, so adding never throws to the
     * caller.
     */
    @Override
    public void onAdd(final SegmentSet segmentSet, boolean canDownload) {
        if (canDownload) {
            try {
                DownloadProvider.instertSegmentSetM3u8(mService, (SegmentSetM3u8) segmentSet);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Forwards the prepare request to the registered OnUrlAdd callbacks through the binder's
     * pidItemsForeach. For each entry the action returns false when the remote call throws
     * RemoteException and true otherwise.
     */
    @Override
    public void prepare(final SegmentSet segmentSet, final PrepareCall call) {
        final String log = "prepare:uniqueIdentify=" + segmentSet + ",adds=" + mPidItems.size();
        mBinderImpl.pidItemsForeach(new DownLoadBinderImpl.PidItemForeachAction() {
            @Override
            public boolean onAction(String key, OnUrlAdd iCallback) {
                try {
                    iCallback.prepare(segmentSet, call);
                } catch (RemoteException e) {
                    return false;
                }
                return true;
            }
        }, "prepare");
    }

    /**
     * Completion here only starts the server report. The local finish flag is written later,
     * inside the success callback of finishCourseVideo.
     */
    @Override
    public void onFinish(SegmentSet segmentSet) {
        SegmentSetM3u8 parcel = (SegmentSetM3u8) segmentSet;
        finishCourseVideo(parcel);
    }

    @Override
    public void onDelete(SegmentSet segmentSet) {
        // A provider failure is printed and swallowed, so deletion never throws to the caller.
        try {
            DownloadProvider.deleteSegmentSet(mService, segmentSet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 完成统计
     *
     * @param parcel
     */
    private void finishCourseVideo(final SegmentSetM3u8 parcel) {
        // With no student id (null or empty, as before a login) nothing is reported, and the local
        // finish flag stays as it was.
        if (TextUtils.isEmpty(mEnStuId)) {
            return;
        }

        // The server key joins the course, chapter and section ids with dashes. For example,
        // course 12, chapter 3 and section 7 give "12-3-7".
        mHttpManager.finishCourseVideo(mEnStuId, parcel.vCourseID + "-" + parcel.vChapterID + "-" + parcel.vSectionID, parcel.isAdditionalCourse(),new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                parcel.finish = 1;
                // The DAO is built lazily from mDBManager, so onCreateUserDao must already have
                // set the DB manager when a success arrives.
                if (mLocalCourseDao == null) {
                    mLocalCourseDao = new LocalCourseDao(mDBManager.getDbUtils());
                }
                mLocalCourseDao.update(parcel);
            }

            // Failures and errors leave finish unchanged, so the set stays unmarked locally.
            @Override
            public void onPmFailure(Throwable error, String msg) {

            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {

            }
        });
    }

    @Override
    public void onLogIn(Intent intent) {
        // Refreshes the identity that finishCourseVideo checks. After a login, completion reports
        // can be sent even if the service started without an enStuId.
        mUserName = intent.getStringExtra("userName");
        mEnStuId = intent.getStringExtra("enStuId");

    }

    @Override
    public void onLogOut(Intent intent) {
        // Stops the service and then ends the whole process, so no code after this call runs.
        mService.stopSelf();
        System.exit(0);
    }

    @Override
    public boolean accept(SegmentSet segmentSet) {
        // Only M3U8 sets are claimed. Every cast to SegmentSetM3u8 in this class relies on this
        // check having routed the set here.
        if (segmentSet instanceof SegmentSetM3u8) {
            return true;
        }
        return false;
    }

    @Override
    public void onUnbind(Intent intent) {
    }

    @Override
    public void onDownSegment(SegmentSet segmentSet, Segment Segment) {
        // A set flagged as deleted has its set and segment rows removed instead of updated. Each
        // provider call has its own try, so a failure in the first call still lets the second one
        // run.
        if (segmentSet.isDelete()) {
            try {
                DownloadProvider.deleteSegmentSet(mService, segmentSet);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                DownloadProvider.deleteSegment(mService, (SegmentSetM3u8) segmentSet);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                DownloadProvider.updateSegmentSet(mService, (SegmentSetM3u8) segmentSet);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                DownloadProvider.updateSegment(mService, Segment);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSaveSegment(Segment Segment) {
        try {
            DownloadProvider.instertSegment(mService, Segment);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public OfflineCallback getOfflineCallback(SegmentSet segmentSet) {
        // Each call builds a new helper bound to the given set.
        return new DaoM3u8Callback(segmentSet);
    }

    @Override
    public OfflineInter getOfflineInter(SegmentSet segmentSet) {
        return new OfflineM3u8((SegmentSetM3u8) segmentSet);
    }

    @Override
    public void getM3u8File(SegmentSet segmentSet, final AbstractBusinessDataCallBack abstractBusinessDataCallBack) {
        final SegmentSetM3u8 parcel = (SegmentSetM3u8) segmentSet;
        // An addition6 value of 1 selects video type 3. Any other value, including 0 or 2, selects
        // 1.
        int videoType = parcel.addition6 == 1 ? 3 : 1;
        mHttpManager.getM3u8File(videoType, parcel.stuCouId, parcel.vChapterID, parcel.vSectionID, new HttpCallBack() {
            Handler mainHandler = new Handler(Looper.getMainLooper());

            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is reported as code -1 with a connection message, posted to
                // the main thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        abstractBusinessDataCallBack.onDataFail(-1, "连接失败，请检查网络");
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // Codes 200 through 300 inclusive count as success. For example, 204 succeeds and
                // 404 fails.
                if (response.code() >= 200 && response.code() <= 300) {
                    // The body is read on the callback thread before posting, so the main thread
                    // receives plain text and does no network read. string() also consumes the
                    // body.
                    final String r = response.body().string();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            abstractBusinessDataCallBack.onDataSucess(r);
                        }
                    });
                } else {
                    // A failed body is closed without being read. The status code and message are
                    // then posted to the caller as a failure.
                    response.body().close();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            abstractBusinessDataCallBack.onDataFail(response.code(),
                                    response.message());
                        }
                    });
                }
            }

        });
    }

    @Override
    public void onGetValue(SegmentSet segmentSet, AbstractBusinessDataCallBack callBack) {
        // Requests the key stored at the set's keypath through the shared HTTP manager.
        mHttpManager.getM3u8Key(((SegmentSetM3u8) segmentSet).keypath, new HttpCallBack() {

            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                responseEntity.getJsonObject();

            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
            }
        });
    }
}
