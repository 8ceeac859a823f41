/*
 * Manages the downloads of locally cached course videos for the logged-in user, sitting between
 * login, network and storage events and the shared DownLoadInstance engine. A login, seen by init
 * or by LogAction on EventBus, runs onHomeActivityCreate. It picks the user's storage folder, then
 * on a background thread uses DealDataBase to match the stored m3u8 and flv download rows against
 * the LocalCourseDao section records. It then registers a per-user CourseAction callback and binds
 * the download service. CourseAction reacts to engine callbacks: it writes finished paths back to
 * the section record, checks free space and prepares m3u8 requests. A logout clears the login
 * flags held in loginMap, courseActionMap and dealDatabaseMap, so background work already running
 * stops early.
 */
package com.evrirex.parentsmeeting.modules.downLoad.business;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.event.AppEvent;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.logerhelper.LogerTag;
import com.evrirex.common.login.LoginActionEvent;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.sharedata.db.DBManager;
import com.evrirex.common.util.ExecutorUtil;
import com.evrirex.lib.analytics.umsagent.UmsAgent;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.file.XesSDCardUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.launchTask.LaunchTimer;
import com.evrirex.lib.framework.utils.NetWorkHelper;
import com.evrirex.lib.log.Loger;
import com.evrirex.parentsmeeting.modules.downLoad.business.local.DownFlvDao;
import com.evrirex.parentsmeeting.modules.downLoad.business.local.DownLoadInstance;
import com.evrirex.parentsmeeting.modules.downLoad.business.local.DownM3U8Dao;
import com.evrirex.parentsmeeting.modules.downLoad.business.local.PrepareCall;
import com.evrirex.parentsmeeting.modules.downLoad.business.local.SegmentSetAction;
import com.evrirex.parentsmeeting.modules.downLoad.business.remote.DownloadConstants;
import com.evrirex.parentsmeeting.modules.downLoad.business.remote.DownloadProvider;
import com.evrirex.parentsmeeting.modules.downLoad.database.LocalCourseDao;
import com.evrirex.parentsmeeting.modules.downLoad.entity.LocalVideoSectionEntity;
import com.evrirex.parentsmeeting.modules.downLoad.entity.Segment;
import com.evrirex.parentsmeeting.modules.downLoad.entity.SegmentSet;
import com.evrirex.parentsmeeting.modules.downLoad.entity.SegmentSetFlv;
import com.evrirex.parentsmeeting.modules.downLoad.entity.SegmentSetM3u8;
import com.evrirex.parentsmeeting.modules.downLoad.entity.VideoSection;
import com.evrirex.parentsmeeting.modules.downLoad.event.LocalCourseEvent;
import com.evrirex.parentsmeeting.modules.downLoad.http.DownLoadHttpManager;
import com.evrirex.parentsmeeting.modules.downLoad.widget.warningdialog.WarningDialog;
import com.evrirex.ui.dialog.VerifyCancelAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.xutils.ex.DbException;

public class CourseInstance {
    /**
     * Also returned by CourseAction.toString and used as the log tag for many of the messages in
     * this class.
     */
    static String TAG = "CourseInstance";
    /**
     * Action of the broadcast that onFileSelect sends after a storage change; the new folder path
     * travels in the "dir" extra.
     */
    public static String DOWNLOAD_FILECHANGE = "com.evrirex.parentsmeeting.DOWNLOAD_FILECHANGE";
    /**
     * The shared download engine. Downloads, pauses, restarts, deletes, action registration and
     * service binding all go through this one object.
     */
    DownLoadInstance instance = DownLoadInstance.getInstance();
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static CourseInstance courseInstance;

    private CourseInstance() {

    }

    /**
     * Double-checked lazy creation. The lock it takes is the DownLoadInstance class object, not
     * CourseInstance.class.
     */
    public static CourseInstance getInstance() {
        if (courseInstance == null) {
            synchronized (DownLoadInstance.class) {
                if (courseInstance == null) {
                    courseInstance = new CourseInstance();
                }
            }
        }
        return courseInstance;
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(AppEvent event) {
        // EventBus delivers subclass events such as OnlyWIFIEvent and NowMobileEvent to this
        // AppEvent handler too. The exact-class test lets only a plain network-change event
        // through, so each subclass is handled only by its own method.
        if (event.getClass() != AppEvent.class) {
            return;
        }
        // With a connection, downloads restart only if the engine reports active downloads and
        // AppBll accepts the new network type. The restart runs on its own thread after a 2222 ms
        // sleep, so the posting thread is never blocked. Without a connection, everything is
        // paused with code 2, also off the posting thread.
        if (NetWorkHelper.isNetworkAvailable(context)) {
            boolean havaDownload = instance.havaDownload("AppEvent");
            String tag = "onEvent:,havaDownload=" + havaDownload;
            if (havaDownload && AppBll.getInstance().showNetWorkChange(event.netWorkType)) {
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(2222);
                        } catch (InterruptedException e) {
                        }
                        instance.restartAll(2);
                    }
                }.start();
            }
        } else {
            new Thread() {
                @Override
                public void run() {
                    instance.pauseAll(2);
                }
            }.start();
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(AppEvent.OnlyWIFIEvent event) {
        new Thread() {
            @Override
            public void run() {
                instance.pauseAll(2);
            }
        }.start();
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(AppEvent.NowMobileEvent event) {
        // isShow keeps a second mobile-data dialog from stacking on top of one that is still open.
        if (isShow) {
            return;
        }
        // Downloads are paused with code 1 before the user answers. If nothing is downloading, the
        // method returns and no dialog is shown.
        if (instance.havaDownload("NowMobileEvent")) {
            instance.pauseAll(1);
        } else {
            return;
        }
        try {
            // Uses the context stored by init, so init must have run before a NowMobileEvent
            // arrives.
            VerifyCancelAlertDialog dialog = new VerifyCancelAlertDialog(context, ContextManager.getApplication(), true,
                    1);
            // The cancel button keeps everything paused (pauseAll(1) again) and the verify button
            // restarts with restartAll(1). Both run off the UI thread and clear isShow so a later
            // event can ask again.
            dialog.setCancelBtnListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    new Thread() {
                        @Override
                        public void run() {
                            instance.pauseAll(1);
                        }
                    }.start();
                    isShow = false;
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            dialog.setVerifyBtnListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    new Thread() {
                        @Override
                        public void run() {
                            instance.restartAll(1);
                        }
                    }.start();
                    isShow = false;
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            dialog.setCancelShowText("全部暂停").setVerifyShowText("继续下载").initInfo("您当前使用的是3G/4G网络，下载会产生流量费用，是否继续？"
                    , 200).showDialog();
            // isShow is set only after showDialog returns. If building or showing the dialog
            // throws, it stays false and the next NowMobileEvent tries again.
            isShow = true;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one m3u8 SegmentSet per section entity, resolves its save folder under tsparent and
     * registers an ActivateM3U8 under its uniqueIdentify. It then hands the whole batch to the
     * engine in one call. tsparent must already be set by onHomeActivityCreate or onFileSelect. An
     * empty list still calls instance.download with an empty batch. The returned list holds the
     * same objects that were passed to the engine.
     */
    public ArrayList<SegmentSet> downloadSection(List<LocalVideoSectionEntity> localSubjectEntity) {
        ArrayList<SegmentSet> lstDownSegmentSet = new ArrayList<>();
        for (int i = 0; i < localSubjectEntity.size(); i++) {
            LocalVideoSectionEntity entity = localSubjectEntity.get(i);
            SegmentSetM3u8 segmentSet = new SegmentSetM3u8(entity);
            // The savepath from the constructor is resolved against the user folder; a relative
            // value such as "a/b" becomes "<tsparent>/a/b".
            File saveFile = new File(tsparent, segmentSet.savepath);
            segmentSet.savepath = saveFile.getPath();
            // onFinish and dealDatabase rebuild the playlist path with this same name, so the
            // three places must stay in step.
            segmentSet.m3u8Name = "evrirex";
            segmentSet.m3u8url = entity.getVideoWebPath();
            segmentSet.startTime = System.currentTimeMillis();
            segmentSet.totalsize = entity.getTotalsize();
            lstDownSegmentSet.add(segmentSet);
            ActivateM3U8 activite = new ActivateM3U8(segmentSet);
            // activate later reuses this entry, looked up by the same uniqueIdentify, when the
            // engine calls prepare.
            activites.put(segmentSet.uniqueIdentify, activite);
        }
        instance.download(lstDownSegmentSet);
        return lstDownSegmentSet;
    }

    /**
     * Does the same as downloadSection for flv sections. It copies the live-video fields from the
     * entity, registers no ActivateM3U8 and leaves totalsize as the constructor set it.
     */
    public ArrayList<SegmentSet> downloadFlv(List<LocalVideoSectionEntity> localSubjectEntity) {
        ArrayList<SegmentSet> lstDownSegmentSet = new ArrayList<>();
        for (int i = 0; i < localSubjectEntity.size(); i++) {
            LocalVideoSectionEntity entity = localSubjectEntity.get(i);
            SegmentSetFlv segmentSet = new SegmentSetFlv(entity);
            File saveFile = new File(tsparent, segmentSet.savepath);
            segmentSet.vLiveVideoTime = entity.getvLiveVideoTime();
            segmentSet.videoWebPath = entity.getVideoWebPath();
            segmentSet.vLiveType = entity.getvLiveType();
            segmentSet.vLiveId = entity.getvLiveId();
            segmentSet.savepath = saveFile.getPath();
            segmentSet.startTime = System.currentTimeMillis();
            lstDownSegmentSet.add(segmentSet);
        }
        instance.download(lstDownSegmentSet);
        return lstDownSegmentSet;
    }

    /**
     * Gathers each entity's vLocalSectionId and asks the engine to delete them all in one call.
     * These ids must be the keys the engine tracks the downloads by.
     */
    public void deleteSection(List<LocalVideoSectionEntity> localVideoSectionEntities) {
        ArrayList<String> uniqueIdentifies = new ArrayList<>();
        for (int i = 0; i < localVideoSectionEntities.size(); i++) {
            uniqueIdentifies.add(localVideoSectionEntities.get(i).getvLocalSectionId());
        }
        instance.deleteAll(uniqueIdentifies);
    }

    /**
     * ActivateM3U8 objects keyed by uniqueIdentify. downloadSection and activate fill it, and
     * onHomeActivityDestory clears it.
     */
    HashMap<String, ActivateM3U8> activites = new HashMap<String, ActivateM3U8>();

    /**
     * In the code here it is only cleared, at logout.
     */
    private Vector<VideoSection> sections = new Vector<VideoSection>();

    Context context;
    ShareDataManager mShareDataManager;
    /**
     * Bound to the main looper, so the low-space dialog and the delayed finishCourseVideo requests
     * run on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    public DownLoadHttpManager mDownloadHttpManager;
    private LocalCourseDao mLocalCourseDao;
    private LogAction logAction;
    /**
     * The per-user root for new downloads. onHomeActivityCreate and onFileSelect set it, and every
     * new save path is resolved against it.
     */
    private File tsparent;

    /**
     * Must be called once before any other method, since it stores the context, the preference
     * manager and the HTTP manager. It registers LogAction so later login and logout events drive
     * onHomeActivityCreate and onHomeActivityDestory. If a user is already logged in, loading
     * starts right away.
     */
    public void init(Context context) {
        this.context = context;
        mShareDataManager = BaseApplication.getInstance().getShareDataManager();
        mDownloadHttpManager = new DownLoadHttpManager(context);
        logAction = new LogAction();
        EventBus.getDefault().register(logAction);
        if (AppBll.getInstance().isAlreadyLogin()) {
            onHomeActivityCreate();
        }
    }

    DBManager mDBManager;

    /**
     * Synchronized on this and guarded by isLogIn, so overlapping calls from init, a login event
     * or a service disconnect load each login only once.
     */
    private synchronized void onHomeActivityCreate() {
        if (isLogIn) {
            return;
        }
        isLogIn = true;
        mDBManager = DBManager.getInstance();
        this.mLocalCourseDao = new LocalCourseDao(mDBManager.getDbUtils());
        final String userName = AppBll.getInstance().getAppInfoEntity().getUserName();
        // Marks the user as logged in before the background work starts. The isLogin checks later
        // in that work read this entry.
        loginMap.put(userName, true);
        String defSave = Environment.getExternalStorageDirectory().getPath();
        // The storage root the user chose, defaulting to primary external storage. On the default
        // root the folder is parentsmeeting/localcourse/<user>; for example user "u1" on
        // "/storage/emulated/0" gives "/storage/emulated/0/parentsmeeting/localcourse/u1". Any
        // other root uses the app-specific Android/data/<package>/localcourse/<user> folder.
        String saveName = mShareDataManager.getString("download_select", defSave, 1, true);
        if (Environment.getExternalStorageDirectory().getPath().equals(saveName)) {
            tsparent = new File(saveName, "parentsmeeting/localcourse/" + userName);
        } else {
            tsparent = new File(saveName, "Android/data/" + context.getPackageName() + "/localcourse/" + userName);
        }
        if (!tsparent.exists()) {
            tsparent.mkdirs();
        }
        // The database work runs off the calling thread because findAllM3u8 and findAllFlv may
        // sleep 1 s between retries. The action and DealDataBase are stored per user so that a
        // logout can switch off their isLogIn flags while the thread is still running.
        new Thread() {
            @Override
            public void run() {
                LaunchTimer.endRecord("onHomeActivityCreate start");
                final CourseAction action = new CourseAction(userName);
                courseActionMap.put(userName, action);
                long stamp = System.currentTimeMillis();
                DealDataBase dataBase = new DealDataBase();
                dataBase.isLogIn = true;
                dealDatabaseMap.put(userName, dataBase);
                ArrayList<SegmentSet> arrayList = dataBase.dealDatabase(userName);
                // If the user logged out while dealDatabase ran, loginMap now says false. The
                // thread stops before registering the action or binding.
                if (!isLogin(userName)) {
                    dataBase.isLogIn = false;
                    Loger.i(TAG, "onHomeActivityCreate.run:isLogIn=false");
                    return;
                }
                // Set only after a full load. onServiceDisconnected relies on this flag to decide
                // whether to start loading again.
                action.isLogIn = true;
                Loger.i(TAG, "onHomeActivityCreate:time=" + (System.currentTimeMillis() - stamp) + ",arrayList="
                        + arrayList.size());
                instance.registAction(action);
                String processName = BaseApplication.getCurProcessName(context);
                // Only the main app process registers for AppEvents, wires the content provider
                // and listens for SD-card changes; other processes only register the action.
                if (context.getPackageName().equals(processName)) {
                    AppBll.getInstance().registerAppEvent(CourseInstance.this);
                    setContentProviderUserName(userName);
                    registerSDCardListener();
                }
                // The service is bound only when the reconciled list is non-empty. With nothing to
                // resume, it stays unbound until something calls bindService.
                if (!arrayList.isEmpty()) {
                    Loger.i(TAG, "onHomeActivityCreate:time=" + (System.currentTimeMillis() - stamp) + ",bindService");
                    bindService();
                }
                LaunchTimer.endRecord("onHomeActivityCreate end");
            }
        }.start();
    }

    /**
     * Passes the current user name and enStuId to the engine in a Bundle. Called after login
     * loading and from CourseAction.onRemoteException.
     */
    public void bindService() {
        String user = AppBll.getInstance().getAppInfoEntity().getUserName();
        String enstuId = UserBll.getInstance().getMyUserInfoEntity().getEnstuId();
        Bundle bundle = new Bundle();
        bundle.putString("userName", user);
        bundle.putString("enStuId", enstuId);
        instance.bindService(bundle);
    }

    /**
     * Fetches the DownloadProvider object through a provider client. getLocalContentProvider
     * returns null when the provider lives in another process, and in that case the static
     * DOWNLOAD_PROVIDER is used. The found provider then gets the application and DAOs that share
     * mDBManager's DbUtils. The client is released on both the provider and no-provider branches.
     */
    private void setContentProviderUserName(String userName) {
        Uri uri = Uri.parse(DownloadConstants.DatebaseProvider.CONTENT_URL);
        ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(uri);
        DownloadProvider temp = null;
        if (client != null) {
            temp = (DownloadProvider) client.getLocalContentProvider();
        }
        if (temp == null) {
            temp = DownloadProvider.DOWNLOAD_PROVIDER;
            Loger.i(context, LogerTag.DEBUG_LOCALCOURSE_DOWNLOAD, "setContentProviderUserName:downloadProvider="
                    + (temp == null) + "," + "PackageName=" + context.getPackageName(), true);
        }
        final DownloadProvider downloadProvider = temp;
        if (downloadProvider != null) {
            downloadProvider.setApplication(BaseApplication.getInstance());
            downloadProvider.setDaoM3u8(new DownM3U8Dao(mDBManager.getDbUtils()));
            downloadProvider.setDaoFlv(new DownFlvDao(mDBManager.getDbUtils()));
            downloadProvider.setLocalCourseDao(new LocalCourseDao(mDBManager.getDbUtils()));
            if (client != null) {
                client.release();
            }
        } else if (client != null) {
            client.release();
        }
    }

    /**
     * True until the first onServiceDisconnected. Until then onServiceConnected does nothing,
     * because onHomeActivityCreate has already loaded the database for the first bind.
     */
    private boolean isFirstBind = true;
    /**
     * True while the mobile-data dialog is on screen.
     */
    private boolean isShow = false;

    /**
     * The engine callback for one user. It accepts only VideoSection sets and keeps its own
     * isLogIn and isNotify flags.
     */
    private class CourseAction implements SegmentSetAction<VideoSection> {
        private WarningDialog mNoenoughDialog;

        @Override
        public boolean acceptType(SegmentSet segmentSet) {
            return segmentSet instanceof VideoSection;
        }

        @Override
        public String toString() {
            return TAG;
        }

        private String username;

        CourseAction(String username) {
            this.username = username;
        }

        @Override
        public void onStart(VideoSection parcels) {
            isNotify = false;
            new Thread() {
                @Override
                public void run() {
                    boolean isNetWorkAvailable = NetWorkHelper.isNetworkAvailable(context);
                    if (!isNetWorkAvailable) {
                        instance.pauseAll(2);
                    }
                }
            }.start();

        }

        @Override
        public void onFinish(VideoSection segmentSet) {
            String log = "CourseAction.onFinish:";
            LocalVideoSectionEntity local = mLocalCourseDao.findVideoSection(segmentSet.uniqueIdentify);
            if (local != null) {
                log += ",entity=" + local.getvSectionName();
                local.setIsVDownLoad(4);
                String path = local.getvDownLoadPath();
                if (segmentSet instanceof SegmentSetM3u8) {
                    SegmentSetM3u8 m3u8 = (SegmentSetM3u8) segmentSet;
                    log += ".m3u8";
                    // An m3u8 section's path is its folder plus the playlist name "evrirex".
                    local.setvDownLoadPath(m3u8.savepath + "/evrirex");
                    local.setvSectionKey(m3u8.value);
                    path = local.getvDownLoadPath();
                } else if (segmentSet instanceof SegmentSetFlv) {
                    SegmentSetFlv flv = (SegmentSetFlv) segmentSet;
                    log += ".flv";
                    local.setvDownLoadPath(flv.savepath);
                    // For example, a folder "/x/1/2/3" with section id "3" gives "/x/1/2/3/3.flv".
                    path = local.getvDownLoadPath() + "/" + local.getvSectionID() + ".flv";
                }
                log += ",vDownLoadPath=" + path;
                File f = new File(path);
                // Used only in the log line; File.length returns 0 for a missing file.
                log += ",length=" + f.length();

                String curProcessName = BaseApplication.getCurProcessName(context);
                if (context.getPackageName().equals(curProcessName)) {
                    mLocalCourseDao.updateVideoSection(local);
                }
                EventBus.getDefault().post(new LocalCourseEvent.OnDownloadCompleteEvent(local));
            } else {
                log += ",unique=" + segmentSet.uniqueIdentify;
            }
            Loger.i(context, LogerTag.DEBUG_LOCALCOURSE_DOWNLOAD, log, true);
        }

        @Override
        public void onAddAll(List<VideoSection> removeSectionEntities) {
            // Each new addition resets isNotify, so low space is announced again for the new work.
            isNotify = false;
        }

        @Override
        public void onAdd(VideoSection parcel) {
            isNotify = false;
        }

        @Override
        public void onPause(VideoSection parcel) {
        }

        @Override
        public void onError(VideoSection segmentSet, int error) {

        }

        @Override
        public boolean onDelete(VideoSection parcel) {
            // Always returns false.
            return false;
        }

        /**
         * Whether the low-space dialog has already been shown since the last start or add.
         */
        private boolean isNotify = false;
        /**
         * Set by onHomeActivityCreate after loading and cleared at logout or disconnect; read by
         * onServiceDisconnected.
         */
        private boolean isLogIn = false;

        @Override
        public void onSizeChange(long totalsize) {
            if (!AppBll.getInstance().isAlreadyLogin()) {
                return;
            }
            String defSave = Environment.getExternalStorageDirectory().getPath();
            String saveName = mShareDataManager.getString("download_select", defSave, 1);
            boolean isSD = Environment.getExternalStorageDirectory().getPath().equals(saveName);
            long freeSpaceByM;
            if (!isSD) {
                File f = new File(saveName);
                long freeSpace = f.getFreeSpace();
                // Two integer divisions turn bytes into whole megabytes; 1,610,612,736 bytes gives
                // 1536, and any remainder is dropped.
                freeSpaceByM = freeSpace / 1024 / 1024;
            } else {
                freeSpaceByM = XesSDCardUtils.getFreeSpaceByM();
            }
            EventBus.getDefault().post(new LocalCourseEvent.OnLocalCourseSize(isSD, freeSpaceByM, totalsize));
            String processName = BaseApplication.getCurProcessName(context);
            if (context.getPackageName().equals(processName)) {
                // 剩余空间不足时暂停下载并提示
                if (freeSpaceByM <= 501) {
                    new Thread() {
                        @Override
                        public void run() {
                            // count is the number of downloads paused. At 0, nothing was running,
                            // so neither stopTotalRun nor the dialog happens.
                            int count = instance.pauseAll(1);
                            if (count > 0) {
                                instance.stopTotalRun();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The first low-space report after a start or add shows
                                        // the dialog, built once and reused. Later reports in the
                                        // same run show nothing and call startTotalRun.
                                        if (!isNotify) {
                                            isNotify = true;
                                            if (mNoenoughDialog == null) {
                                                mNoenoughDialog = new WarningDialog(context, 2);
                                                mNoenoughDialog.setData("内存不足", "请及时清理,否则会影响课程下载哦~");
                                                mNoenoughDialog.setVerifyShowText("我知道了");
                                            }
                                            mNoenoughDialog.show();
                                        } else {
                                            instance.startTotalRun();
                                        }
                                    }
                                });
                            }
                        }
                    }.start();
                } else {
                    instance.startTotalRun();
                }
            } else {
                instance.startTotalRun();
            }
        }

        @Override
        public void prepare(VideoSection videoSection, PrepareCall call) {
            String log = "prepare:uniqueIdentify=" + videoSection;
            if (videoSection instanceof SegmentSetM3u8) {
                String curProcessName = BaseApplication.getCurProcessName(context);
                if (context.getPackageName().equals(curProcessName)) {
                    activate((SegmentSetM3u8) videoSection, call);
                }
            }
        }

        /**
         * Returns at once, without touching the call, when the playlist request has already
         * succeeded. Otherwise it reuses or creates the ActivateM3U8 for this id and reports the
         * set as ready, with the current time, through the call. If callback throws, fail is
         * reported instead. A RemoteException from fail is passed to the engine's
         * onRemoteException with a null runnable.
         */
        void activate(SegmentSetM3u8 segmentSet, PrepareCall call) {
            String log = "prepare.activate:segmentSet=" + segmentSet + ",call=" + (call == null);
            if (segmentSet.isRequestSuccess()) {
                return;
            }
            ActivateM3U8 activite = activites.get(segmentSet.uniqueIdentify);
            log += ",request=" + (activite == null);
            if (activite == null) {
                activite = new ActivateM3U8(segmentSet);
                activites.put(segmentSet.uniqueIdentify, activite);
            } else {
                activite.setItem(segmentSet);
            }
            try {
                call.callback(segmentSet, System.currentTimeMillis());
            } catch (Exception e) {
                try {
                    call.fail(segmentSet);
                } catch (RemoteException e1) {
                    instance.onRemoteException(null);
                }
            }
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Loger.i(TAG, "onServiceConnected.isFirstBind=" + isFirstBind);
            if (isFirstBind) {
                return;
            }
            final String userName = AppBll.getInstance().getAppInfoEntity().getUserName();
            if (!isLogin(userName)) {
                Loger.i(TAG, "onServiceConnected.isLogIn1=false");
            } else {
                DealDataBase dataBase = new DealDataBase();
                dataBase.isLogIn = true;
                dealDatabaseMap.put(userName, dataBase);
                dataBase.dealDatabase(userName);
                if (!isLogin(userName)) {
                    dataBase.isLogIn = false;
                    Loger.i(TAG, "onServiceConnected.isLogIn2=false");
                } else {
                    Loger.i(TAG, "onServiceConnected.isLogIn2=true");
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            isFirstBind = false;
            if (isLogIn) {
                isLogIn = false;
                CourseInstance.this.onHomeActivityCreate();
            }
        }

        @Override
        public void onRemoteException(DownLoadInstance.ErrorRunnable runnable) {
            if (isLogin(username)) {
                bindService();
            } else {
                Loger.i(TAG, "onRemoteException:isLogIn=false");
            }
        }
    }

    /**
     * Login flag per user name: true at login, false at logout. isLogin treats a missing name as
     * false.
     */
    private HashMap<String, Boolean> loginMap = new HashMap<>();
    /**
     * Holds the action and DealDataBase of each logged-in user, so onHomeActivityDestory can find
     * them and switch off their isLogIn flags.
     */
    private HashMap<String, CourseAction> courseActionMap = new HashMap<>();
    private HashMap<String, DealDataBase> dealDatabaseMap = new HashMap<>();

    /**
     * One matching pass between the download tables and the section records. Its isLogIn flag is
     * cleared at logout, and checks throughout the pass then return an empty list or stop the
     * loop.
     */
    private class DealDataBase {
        private boolean isLogIn = false;

        /**
         * Reads the m3u8 and flv download rows and all downloaded section records. With no section
         * list, every stored set is queued as it is. Otherwise stored sets that match a section
         * are resumed, and the sections left over are split by state. Completed sections whose
         * file exists are registered as finished; all others are downloaded again. The result
         * holds the merged sets plus the new ones; finished sets are sent to the engine one by one
         * and are not included.
         */
        private ArrayList<SegmentSet> dealDatabase(final String userName) {
            ArrayList<SegmentSet> arrayList = new ArrayList<>();
            List<SegmentSetM3u8> parcels = findAllM3u8();
            List<SegmentSetFlv> parcelFlvs = findAllFlv();
            LocalCourseDao dao = new LocalCourseDao(mDBManager.getDbUtils());
            List<LocalVideoSectionEntity> lstSectionEntity = dao.findAllDownVideoSection().allSectionEntity;
            if (lstSectionEntity == null) {
                if (parcels != null) {
                    arrayList.addAll(parcels);
                }
                if (parcelFlvs != null) {
                    arrayList.addAll(parcelFlvs);
                }
                if (!isLogIn) {
                    Loger.i(TAG, "dealDatabase.lstSectionEntity=null,isLogIn=false");
                    return new ArrayList<>();
                }
                instance.download(arrayList);
                return arrayList;
            } else {
                int size = lstSectionEntity.size();
                if (parcels != null) {
                    // Both merges remove matched entries from lstSectionEntity, so only sections
                    // without a stored download remain. The log prints the size before and after;
                    // for example, 10 sections of which 7 matched logs "10,3".
                    mergeM3u8(userName, arrayList, parcels, lstSectionEntity);
                }
                if (parcelFlvs != null) {
                    mergeFlv(userName, arrayList, parcelFlvs, lstSectionEntity);
                }
                Loger.i(context, LogerTag.DEBUG_LOCALCOURSE_DOWNLOAD, "dealDatabase:lstSectionEntity=" + size + "," +
                        lstSectionEntity.size(), true);
                if (!lstSectionEntity.isEmpty()) {
                    List<LocalVideoSectionEntity> toM3u8List = new ArrayList<>();
                    List<LocalVideoSectionEntity> toFlvList = new ArrayList<>();
                    for (int i = 0, len = lstSectionEntity.size(); i < len; i++) {
                        LocalVideoSectionEntity entity = lstSectionEntity.get(i);
                        // 4 is the completed state that onFinish writes.
                        if (entity.getIsVDownLoad() != 4) {//如果还没下载完成,加入更新列表
                            if (!isLogIn) {
                                Loger.i(context, LogerTag.DEBUG_LOCALCOURSE_DOWNLOAD, "dealDatabase.entity.getIsVDownLoad" +
                                        "() != 4,isLogIn=false", true);
                                return new ArrayList<>();
                            }
                            // A play type of "lpb" means flv; anything else is handled as m3u8.
                            if ("lpb".equals(entity.getPalyVideoTypde())) {
                                toFlvList.add(entity);
                            } else {
                                toM3u8List.add(entity);
                            }
                        } else {//如果已经下载完成,不管文件是否存在.都加入更新列表(如果真的被删除,用户可更新）
                            if ("lpb".equals(entity.getPalyVideoTypde())) {//flv
                                // Same file rule as onFinish: "<vDownLoadPath>/<vSectionID>.flv".
                                // An empty file counts as missing and is downloaded again.
                                File f = new File(entity.getvDownLoadPath() + "/" + entity.getvSectionID() + ".flv");
                                if (f.exists() && f.length() > 0) {
                                    SegmentSetFlv parcelFlv = new SegmentSetFlv(entity);
                                    parcelFlv.vLiveVideoTime = entity.getvLiveVideoTime();
                                    parcelFlv.videoWebPath = entity.getVideoWebPath();
                                    parcelFlv.vLiveType = entity.getvLiveType();
                                    parcelFlv.vLiveId = entity.getvLiveId();
                                    parcelFlv.savepath = entity.getvDownLoadPath();
                                    parcelFlv.fileName = entity.getvSectionID() + ".flv";
                                    // current and totalsize are both the file length, so progress
                                    // shows 100%.
                                    parcelFlv.current = parcelFlv.totalsize = f.length();
                                    parcelFlv.setFinish();
                                    if (!isLogIn) {
                                        Loger.i(TAG, "dealDatabase.playback.f.exists,isLogIn=false");
                                        return new ArrayList<>();
                                    }
                                    instance.download(parcelFlv);
                                } else {
                                    if (!isLogIn) {
                                        Loger.i(TAG, "dealDatabase.playback.!f.exists,isLogIn=false");
                                        return new ArrayList<>();
                                    }
                                    toFlvList.add(entity);
                                }
                            } else {//m3u8
                                // For m3u8, downLoadPath points at the playlist file (savepath +
                                // "/evrirex" in onFinish), so its parent is the section folder.
                                // The total size is the sum of every file in that folder.
                                File f = new File(entity.getvDownLoadPath());
                                if (f.exists() && f.length() > 0) {
                                    SegmentSetM3u8 parcelM3u8 = new SegmentSetM3u8(entity);
                                    parcelM3u8.savepath = f.getParent();
                                    parcelM3u8.m3u8Name = "evrirex";
                                    long totalsize = 0;
                                    // listFiles returns null for an unreadable folder, which
                                    // leaves totalsize at 0. For example, a 2 KB playlist plus
                                    // three 1 MB segments gives 3 MB + 2 KB.
                                    File[] fs = f.getParentFile().listFiles();
                                    if (fs != null) {
                                        for (File file : fs) {
                                            totalsize += file.length();
                                        }
                                    }
                                    parcelM3u8.totalsize = totalsize;
                                    parcelM3u8.setFinish();
                                    if (!isLogIn) {
                                        Loger.i(TAG, "dealDatabase.!playback.f.exists,isLogIn=false");
                                        return new ArrayList<>();
                                    }
                                    instance.download(parcelM3u8);
                                } else {
                                    if (!isLogIn) {
                                        Loger.i(TAG, "dealDatabase.!playback.!f.exists,isLogIn=false");
                                        return new ArrayList<>();
                                    }
                                    toM3u8List.add(entity);
                                }
                            }

                        }
                    }
                    // Leftover sections go through downloadSection and downloadFlv, which create
                    // new sets under the current tsparent.
                    if (!toM3u8List.isEmpty()) {
                        ArrayList<SegmentSet> arrayList1 = downloadSection(toM3u8List);
                        arrayList.addAll(arrayList1);
                    }
                    if (!toFlvList.isEmpty()) {
                        ArrayList<SegmentSet> arrayList1 = downloadFlv(toFlvList);
                        arrayList.addAll(arrayList1);
                    }
                    Loger.i(context, LogerTag.DEBUG_LOCALCOURSE_DOWNLOAD, "dealDatabase:sectionListM3u8=" + toM3u8List.size
                            () + ",sectionListFlv=" + toFlvList.size(), true);
                }
            }
            return arrayList;
        }

        /**
         * Tries up to three times. A DbException is reported to analytics and retried after 1 s.
         * Any other exception is reported and retried at once. A successful read, or a null
         * DbUtils, gives a list that is never null. Null comes back only after three failures, and
         * callers then skip the m3u8 part.
         */
        private List<SegmentSetM3u8> findAllM3u8() {
            List<SegmentSetM3u8> parcels = null;
            for (int i = 0; i < 3; i++) {
                try {
                    if (mDBManager.getDbUtils() != null) {
                        parcels = mDBManager.getDbUtils().findAll(SegmentSetM3u8.class);
                    }
                    if (parcels == null) {
                        parcels = new ArrayList<SegmentSetM3u8>();
                    }
                    break;
                } catch (DbException e) {
                    UmsAgent.onEvent(BaseApplication.getContext(), "dealDatabase.m3u8", "DEBUG", 0,
                            i + "-" + Log.getStackTraceString(e));
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e1) {
                    }
                } catch (Exception e) {
                    XrsCrashReport.postCatchedException(e);
                }
            }
            if (parcels == null) {
                UmsAgent.onEvent(BaseApplication.getContext(), "dealDatabase.m3u8", "DEBUG", 0, "parcels=null");
            }
            return parcels;
        }

        /**
         * Matches each stored set to a section whose "course-chapter-section" id is equal, for
         * example "12-3-45". A matched set takes the ids and outdated flag from the section and is
         * added to arrayList. It is also queued on a five-thread pool that fixes its folder and
         * hands it to the engine. Unmatched sets are removed only from the in-memory list.
         * shutdown lets queued jobs finish without accepting more.
         */
        private void mergeM3u8(final String userName, final ArrayList<SegmentSet> arrayList, List<SegmentSetM3u8>
                parcels, List<LocalVideoSectionEntity> lstSectionEntity) {
            if (parcels == null) {
                return;
            }
            int finishIndex = 0;
            Iterator<SegmentSetM3u8> iterator = parcels.iterator();
            ThreadPoolExecutor executorService = (ThreadPoolExecutor) Executors.newFixedThreadPool(5);
            while (iterator.hasNext()) {
                final SegmentSetM3u8 segmentSet = iterator.next();

                boolean contain = false;
                for (int i = 0, len = lstSectionEntity.size(); i < len; i++) {
                    LocalVideoSectionEntity entity = lstSectionEntity.get(i);
                    String unique = entity.getvCourseID() + "-" + entity.getvChapterID() + "-" + entity
                            .getvSectionID();
                    if (segmentSet.uniqueIdentify.equals(unique)) {
                        contain = true;
                        // The break right after the removal ends the inner loop, so the shifted
                        // indexes are never read.
                        lstSectionEntity.remove(entity);
                        segmentSet.vIsCourseOutOfDate = (byte) entity.mLoalVideoChapterEntity
                                .mLocalVideoCourseEntity.getvIsCourseOutOfDate();
                        segmentSet.vCourseID = entity.getvCourseID();
                        segmentSet.vChapterID = entity.getvChapterID();
                        segmentSet.vSectionID = entity.getvSectionID();
                        // finish 0 means the server has not been told about a completed download.
                        // finishIndex spaces these reports 1 s apart.
                        if (segmentSet.isSuccess() && segmentSet.finish == 0) {
                            finishCourseVideo(segmentSet, finishIndex);
                            finishIndex++;
                        }
                        break;
                    }
                }
                if (contain) {
                    if (!isLogIn) {
                        Loger.i(TAG, "mergeM3u8.isLogIn=false");
                        // Stops the whole merge. Sets not yet reached are neither added nor
                        // queued.
                        break;
                    }
                    arrayList.add(segmentSet);
                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Sets whose request never succeeded are moved to
                                // tsparent/<course>/<chapter>/<section>, so they follow the
                                // current storage choice.
                                if (!segmentSet.isRequestSuccess()) {//没请求成功,修改目录
                                    File saveFile = new File(tsparent, segmentSet.vCourseID + "/" + segmentSet
                                            .vChapterID + "/" + segmentSet.vSectionID);
                                    String back = segmentSet.savepath;
                                    segmentSet.savepath = saveFile.getPath();
                                    if (!saveFile.exists()) {
                                        saveFile.mkdirs();
                                    }
                                }
                                findSegment(segmentSet);
                                if (!isLogIn) {
                                    Loger.i(TAG, "mergeM3u8.run.isLogIn=false");
                                    return;
                                }
                                // On mobile data, unfinished sets the user has not paused are
                                // paused with code 1 before the engine receives them. On other
                                // networks they are handed over as they are.
                                if (NetWorkHelper.isMobileDataEnable(context)) {
                                    if (!segmentSet.isSuccess()) {
                                        if (!segmentSet.isUserPause()) {
                                            segmentSet.setPause(1);
                                        }
                                    }
                                }
                                instance.download(segmentSet);
                            } catch (Exception e) {
                                UmsAgentManager.umsAgentException(BaseApplication.getContext(), TAG, e);
                            }
                        }
                    });
                } else {
                    iterator.remove();
                }
            }
            executorService.shutdown();
        }

        /**
         * Rows from the old schema that are already marked successful are switched to finished.
         * sucAndfail is copied into a char array. For requested sets, every Segment row of the set
         * id is linked back to the set and queued for downloading again. An empty playlist file is
         * only logged.
         */
        private void findSegment(SegmentSetM3u8 segmentSet) throws Exception {
            if (segmentSet.isSuccess()) {//老的数据库,判断下载完成
                segmentSet.setFinish();
            }
            segmentSet.sucAndfailChars = segmentSet.sucAndfail.toCharArray();

            //判断分段
            if (segmentSet.isRequestSuccess()) {
                File m3u8 = new File(segmentSet.savepath, segmentSet.m3u8Name);
                DownM3U8Dao daoM3U8 = new DownM3U8Dao(mDBManager.getDbUtils());
                Vector reDownLoadItems = segmentSet.getReDownLoadItems();
                List<Segment> segments = daoM3U8.findAllSegment(segmentSet.id);
                for (Segment segment : segments) {
                    segment.setSegmentSet(segmentSet);
                }
                reDownLoadItems.addAll(segments);
                if (m3u8.length() == 0) {
                    byte oldState = segmentSet.state;
                    Loger.i(BaseApplication.getContext(), LogerTag.DEBUG_LOCALCOURSE_DOWNLOAD,
                            "findSegment:oldState=" + oldState + ",segments=" + reDownLoadItems.size(), true);
                }
            }
        }

        /**
         * Does nothing without an enStuId. The index becomes a delay in ms: index 0 posts at once,
         * index 3 after 3000 ms. It runs on the main thread and rechecks isLogIn before the
         * request and on success. Success sets finish to 1 and saves the set on the shared thread
         * pool.
         */
        private void finishCourseVideo(final VideoSection parcel, int i) {
            final String enStuId = UserBll.getInstance().getMyUserInfoEntity().getEnstuId();
            if (TextUtils.isEmpty(enStuId)) {//未登录,不处理
                return;
            }
            Loger.d(TAG, "finishCourseVideo:index=" + i);
            i = i * 1000;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isLogIn) {
                        return;
                    }
                    mDownloadHttpManager.finishCourseVideo(enStuId, parcel.vCourseID + "-" + parcel.vChapterID + "-"
                            + parcel.vSectionID, parcel.isAdditionalCourse(), new HttpCallBack(false) {
                        @Override
                        public void onPmSuccess(ResponseEntity responseEntity) {
                            if (!DealDataBase.this.isLogIn) {
                                Loger.d(BaseApplication.getContext(), LogerTag.DEBUG_LOCALCOURSE_DOWNLOAD,
                                        "finishCourseVideo:onPmSuccess:isLogIn=false", true);
                                return;
                            }
                            parcel.finish = 1;
                            ExecutorUtil.getThreadPoolExecutor().execute(new Runnable() {
                                @Override
                                public void run() {
                                    LocalCourseDao dao = new LocalCourseDao(mDBManager.getDbUtils());
                                    dao.update(parcel);
                                }
                            });
                        }

                        @Override
                        public void onPmFailure(Throwable error, String msg) {
                            Loger.e(TAG, "finishCourseVideo:onPmFailure:msg=" + msg, error);
                        }

                        @Override
                        public void onPmError(ResponseEntity responseEntity) {
                            Loger.e(TAG, "finishCourseVideo:onPmError:responseEntity=" + responseEntity.getErrorMsg());
                        }
                    });
                }
            }, i);
        }

        /**
         * Same three-try pattern as findAllM3u8, without the null check on getDbUtils. Any
         * exception other than DbException is reported and retried with no sleep. After three
         * failures it returns null.
         */
        private List<SegmentSetFlv> findAllFlv() {
            List<SegmentSetFlv> parcelFlvs = null;
            for (int i = 0; i < 3; i++) {
                try {
                    parcelFlvs = mDBManager.getDbUtils().findAll(SegmentSetFlv.class);
                    if (parcelFlvs == null) {
                        parcelFlvs = new ArrayList<SegmentSetFlv>();
                    }
                    break;
                } catch (DbException e) {
                    UmsAgent.onEvent(BaseApplication.getContext(), "dealDatabase.flv", "DEBUG", 0,
                            i + "-" + Log.getStackTraceString(e));
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e1) {
                    }
                } catch (Exception e) {
                    XrsCrashReport.postCatchedException(e);
                }
            }
            if (parcelFlvs == null) {
                UmsAgent.onEvent(BaseApplication.getContext(), "dealDatabase.flv", "DEBUG", 0, "parcels=null");
            }
            return parcelFlvs;
        }

        /**
         * Works like mergeM3u8 but sends no completion report. For sets whose request succeeded,
         * the saved file's length is checked only to log an empty file.
         */
        private void mergeFlv(String userName, ArrayList<SegmentSet> arrayList, List<SegmentSetFlv> parcels,
                              List<LocalVideoSectionEntity> lstSectionEntity) {
            if (parcels == null) {
                return;
            }
            Iterator<SegmentSetFlv> iterator = parcels.iterator();
            ThreadPoolExecutor executorService = (ThreadPoolExecutor) Executors.newFixedThreadPool(5);
            while (iterator.hasNext()) {
                final SegmentSetFlv segmentSet = iterator.next();

                boolean contain = false;
                for (int i = 0; i < lstSectionEntity.size(); i++) {
                    LocalVideoSectionEntity entity = lstSectionEntity.get(i);
                    String unique = entity.getvCourseID() + "-" + entity.getvChapterID() + "-" + entity
                            .getvSectionID();
                    if (segmentSet.uniqueIdentify.equals(unique)) {
                        contain = true;
                        lstSectionEntity.remove(entity);
                        segmentSet.vIsCourseOutOfDate = (byte) entity.mLoalVideoChapterEntity
                                .mLocalVideoCourseEntity.getvIsCourseOutOfDate();
                        segmentSet.vCourseID = entity.getvCourseID();
                        segmentSet.vChapterID = entity.getvChapterID();
                        segmentSet.vSectionID = entity.getvSectionID();
                        break;
                    }
                }
                if (contain) {
                    if (!isLogIn) {
                        Loger.i(TAG, "mergeFlv.isLogIn=false");
                        break;
                    }
                    arrayList.add(segmentSet);
                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (!segmentSet.isRequestSuccess()) {//没请求成功,修改目录
                                    File saveFile = new File(tsparent, segmentSet.vCourseID + "/" + segmentSet
                                            .vChapterID + "/" + segmentSet.vSectionID);
                                    String back = segmentSet.savepath;
                                    segmentSet.savepath = saveFile.getPath();
                                    if (!saveFile.exists()) {
                                        saveFile.mkdirs();
                                    }
                                } else {//请求成功
                                    File f = new File(segmentSet.savepath, segmentSet.fileName);
                                    if (f.length() == 0) {
                                        byte oldState = segmentSet.state;
                                        Loger.i(BaseApplication.getContext(), LogerTag.DEBUG_LOCALCOURSE_DOWNLOAD,
                                                "mergeFlv:oldState=" + oldState + ",save=" + f, true);
                                    }
                                }

                                if (!isLogIn) {
                                    Loger.i(TAG, "mergeFlv.run.isLogIn=false");
                                    return;
                                }
                                if (NetWorkHelper.isMobileDataEnable(context)) {
                                    if (!segmentSet.isSuccess()) {
                                        if (!segmentSet.isUserPause()) {
                                            segmentSet.setPause(1);
                                        }
                                    }
                                }
                                instance.download(segmentSet);
                            } catch (Exception e) {
                                UmsAgentManager.umsAgentException(BaseApplication.getContext(), TAG, e);
                            }
                        }
                    });
                } else {
                    iterator.remove();
                }
            }
            executorService.shutdown();
        }

    }

    /**
     * A mount only shows a toast. On an unmount, if fewer than two storage locations remain,
     * downloads switch to primary external storage. That path is saved as download_select so the
     * next login uses it too.
     */
    private final BroadcastReceiver sdcardListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {//sd卡挂载成功
                XesToastUtils.showToast("SD卡成功挂载");
            } else if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action)) {//sd卡弹出,切换到手机存储
                XesToastUtils.showToast("SD卡被弹出，使用手机存储");
                if (XesSDCardUtils.getAvaliableStorageList(context).size() < 2) {
                    String externalStorageDirectory = Environment.getExternalStorageDirectory().getPath();
                    onFileSelect(externalStorageDirectory);
                    mShareDataManager.put("download_select", externalStorageDirectory, 1);
                }
            }
        }
    };

    /**
     * A null path means primary external storage. The user name comes from the "user_login_name"
     * preference and the folder rule matches login. If the folder can't be created, tsparent still
     * holds the new path, a folder under the external cache dir is created and false is returned
     * without a broadcast. On success DOWNLOAD_FILECHANGE is sent and true is returned.
     * download_select is not saved here.
     */
    public boolean onFileSelect(String path) {
        // 如果用户没有设置,默认Environment.getExternalStorageDirectory()
        if (path == null) {
            path = Environment.getExternalStorageDirectory().getPath();
        }
        String userName = mShareDataManager.getString("user_login_name", "", 2);
        if (Environment.getExternalStorageDirectory().getPath().equals(path)) {
            tsparent = new File(path, "parentsmeeting/localcourse/" + userName);
        } else {
            tsparent = new File(path, "Android/data/" + context.getPackageName() + "/localcourse/" + userName);
        }
        if (!tsparent.exists() && !tsparent.mkdirs()) {
            new File(context.getExternalCacheDir(), "localcourse/" + userName).mkdirs();
            return false;
        }
        Intent intent = new Intent(DOWNLOAD_FILECHANGE);
        intent.putExtra("dir", tsparent.getPath());
        context.sendBroadcast(intent);
        return true;
    }

    /**
     * Unboxes the map entry; a user never seen counts as logged out.
     */
    private boolean isLogin(String username) {
        Boolean isLogIn = loginMap.get(username);
        boolean logIn;
        if (isLogIn == null) {
            logIn = false;
        } else {
            logIn = isLogIn;
        }
        return logIn;
    }

    /**
     * Guards the login/logout pair; both methods are synchronized on this instance.
     */
    private boolean isLogIn = false;

    /**
     * Runs only after a login. It marks the user false first so running threads see it, clears the
     * caches, and removes and deactivates the action and DealDataBase. It then unregisters the
     * action, unbinds the service and drops the AppEvent registration. It looks the user up by
     * AppBll's current name, which must match the name used at login for the map entries to be
     * found.
     */
    private synchronized void onHomeActivityDestory() {
        if (!isLogIn) {
            return;
        }
        isLogIn = false;
        final String userName = AppBll.getInstance().getAppInfoEntity().getUserName();
        loginMap.put(userName, false);
        sections.clear();
        activites.clear();
        CourseAction action = courseActionMap.remove(userName);
        if (action != null) {
            action.isLogIn = false;
        }
        DealDataBase dataBase = dealDatabaseMap.remove(userName);
        if (dataBase != null) {
            dataBase.isLogIn = false;
        }
        instance.unregistAction(action);
        instance.unbindService(true);
        AppBll.getInstance().unRegisterAppEvent(this);
        String processName = BaseApplication.getCurProcessName(context);
        if (context.getPackageName().equals(processName)) {
            try {
                // Unregistering a receiver that was never registered throws, so the failure is
                // swallowed.
                context.unregisterReceiver(sdcardListener);
            } catch (Exception e) {
            }
        }
    }

    private void registerSDCardListener() {
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
        intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        // Media mount broadcasts carry file: data URIs, so the filter must name that scheme to
        // match them.
        intentFilter.addDataScheme("file");
        context.registerReceiver(sdcardListener, intentFilter);
    }

    /**
     * A separate EventBus subscriber registered in init. It turns login events, delivered on the
     * main thread, into onHomeActivityCreate or onHomeActivityDestory.
     */
    public class LogAction {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(LoginActionEvent event) {
            if (event.isAlreadyLogin()) {
                onHomeActivityCreate();
            } else {
                onHomeActivityDestory();
            }
        }

    }

}
