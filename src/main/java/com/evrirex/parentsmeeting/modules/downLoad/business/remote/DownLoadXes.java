/*
 * Abstract base for download handlers that gathers their shared state. The constructor takes the
 * student id from the intent, and the user name and pid item list from the binder. onCreateUserDao
 * later supplies the download manager and database manager. The playlist and key fetches do
 * nothing here and are overridden by subclasses such as DownLoadM3u8.
 */
package com.evrirex.parentsmeeting.modules.downLoad.business.remote;

import android.content.Intent;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.sharedata.db.DBManager;
import com.evrirex.parentsmeeting.modules.downLoad.database.LocalCourseDao;
import com.evrirex.parentsmeeting.modules.downLoad.entity.SegmentSet;
import com.evrirex.parentsmeeting.modules.downLoad.http.DownLoadHttpManager;

import java.util.ArrayList;

public abstract class DownLoadXes implements DownLoadSegment {
    protected DownLoadService mService;
    private String TAG = DownLoadXes.class.getSimpleName();
    protected DownloadManager mDownloadManager;
    /**
     * The constructor replaces this empty list with the binder's own pidItems object. Handler and
     * binder therefore share one list, and changes made by either are seen by both.
     */
    protected ArrayList<DownLoadBinderImpl.PidItem> mPidItems = new ArrayList<DownLoadBinderImpl.PidItem>();
    protected DownLoadHttpManager mHttpManager;
    protected LocalCourseDao mLocalCourseDao;
    protected DBManager mDBManager;
    protected String mUserName;
    protected String mEnStuId;
    protected DownLoadBinderImpl mBinderImpl;

    public DownLoadXes(DownLoadService mService, Intent intent, DownLoadBinderImpl listBinderImpl) {
        this.mService = mService;
        mHttpManager = new DownLoadHttpManager(mService.getApplicationContext());
        // This may be null when the intent has no "enStuId" extra. Subclasses then skip server
        // reports until a login sets it.
        mEnStuId = intent.getStringExtra("enStuId");
        this.mBinderImpl = listBinderImpl;
        mUserName = listBinderImpl.userName;
        mPidItems = listBinderImpl.pidItems;
    }

    @Override
    public void onCreateUserDao(DBManager dbManager) {
        // Must run before any code that uses mDownloadManager or mDBManager, such as the lazy DAO
        // creation in DownLoadM3u8.
        mDownloadManager = mBinderImpl.getManager();
        mDBManager = dbManager;
    }

    /**
     * Default no-op. A handler that does not override it never invokes the callback.
     */
    @Override
    public void getM3u8File(SegmentSet segmentSet, AbstractBusinessDataCallBack abstractBusinessDataCallBack) {

    }

    @Override
    public void onGetValue(SegmentSet segmentSet, AbstractBusinessDataCallBack callBack) {

    }
}
