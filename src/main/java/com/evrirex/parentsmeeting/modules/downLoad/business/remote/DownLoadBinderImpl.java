/*
 * Binder side of the download service: client processes send pause, restart, delete and download
 * commands, which are passed to a DownloadManager, and download lifecycle events come back through
 * DownloadCallback. Each event goes to every registered client listener and to each format handler
 * in list whose accept takes the segment set. segmentSets and pidItems are shared between binder
 * threads, the main thread and the ping thread, and are guarded by this object's monitor. The
 * constructor registers with EventBus and a directory-change receiver and starts a two-minute ping
 * loop, and onUnbind undoes all of these. A logout event stops the service and exits the process.
 */
package com.evrirex.parentsmeeting.modules.downLoad.business.remote;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.os.TransactionTooLargeException;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.logerhelper.XesMobAgent;
import com.evrirex.common.login.LoginActionEvent;
import com.evrirex.common.sharedata.db.DBManager;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.parentsmeeting.modules.downLoad.business.CourseInstance;
import com.evrirex.parentsmeeting.modules.downLoad.business.local.OnUrlAdd;
import com.evrirex.parentsmeeting.modules.downLoad.business.local.PrepareCall;
import com.evrirex.parentsmeeting.modules.downLoad.entity.Segment;
import com.evrirex.parentsmeeting.modules.downLoad.entity.SegmentSet;
import com.evrirex.parentsmeeting.modules.downLoad.entity.SegmentSetFlv;
import com.evrirex.parentsmeeting.modules.downLoad.entity.SegmentSetM3u8;
import com.evrirex.parentsmeeting.modules.downLoad.entity.VideoSection;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownLoadBinderImpl extends DownLoadBinder.Stub implements DownloadCallback {
    /**
     * Downloads known to this binder. Duplicates are found with SegmentSet.equals through
     * contains. Reads and writes take the lock on this.
     */
    protected final ArrayList<SegmentSet> segmentSets = new ArrayList<>();
    /**
     * Client listeners, one entry per registration. An entry is dropped as soon as any callback to
     * it fails or its url is null.
     */
    protected ArrayList<PidItem> pidItems = new ArrayList<>();
    /**
     * Format handlers (M3u8, then Flv). Most calls go to every handler whose accept returns true.
     * getOfflineInter is the exception and stops at the first match.
     */
    ArrayList<DownLoadSegment> list = new ArrayList<>();
    private String TAG = "DownLoadBinderImpl";
    /**
     * 下载目录变更广播
     */
    private DownLoadFileChangeBroadcast downLoadFileChangeBroadcast;
    protected DownLoadService service;
    protected DBManager dbManager;
    protected String userName;
    private DownloadManager manager;

    public DownLoadBinderImpl(DownLoadService service, Intent intent) {
        EventBus.getDefault().register(this);

        this.service = service;
        // The manager has to exist before init is called, and it gets this object as its callback,
        // so manager events come back through onStart, onPause and the other callbacks below.
        setManager(new DownloadManager(this));
        this.dbManager = DBManager.getInstance();
        userName = intent.getStringExtra("userName");
        getManager().init(service, this);

        list.add(new DownLoadM3u8(service, intent, this));
        list.add(new DownLoadFlv(service, intent, this));

        IntentFilter downLoadFileChange = new IntentFilter(CourseInstance.DOWNLOAD_FILECHANGE);
        downLoadFileChangeBroadcast = new DownLoadFileChangeBroadcast();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            service.registerReceiver(downLoadFileChangeBroadcast, downLoadFileChange, Context.RECEIVER_NOT_EXPORTED);
        } else {
            service.registerReceiver(downLoadFileChangeBroadcast, downLoadFileChange);
        }
        // The first ping runs 2 * 60 * 1000 = 120000 ms (two minutes) after construction, and the
        // ping then reschedules itself.
        handler.postDelayed(ping, 2 * 60 * 1000);
        // Posted to the main looper, so the database query runs after the constructor has returned
        // and every handler in list exists.
        handler.post(new Runnable() {
            @Override
            public void run() {
                queryDownloadDB();
            }
        });
    }

    /**
     * If no user is logged in, the whole process exits. Otherwise each handler opens its data
     * access for the current user through dbManager.
     */
    private void queryDownloadDB() {
        if (!AppBll.getInstance().isAlreadyLogin()) {
            System.exit(0);
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            DownLoadSegment downLoadSegment = list.get(i);
            downLoadSegment.onCreateUserDao(dbManager);
        }
    }

    @Override
    public synchronized void registDownloadAdd(int pid, String name, OnUrlAdd url) {
        PidItem item = new PidItem(pid, name, url);
        String showString = "registDownloadAdd:";
        try {
            url.onAddAll(segmentSets);
            pidItems.add(item);
            showString += "append:item=" + item.name;
        } catch (RemoteException e) {
            showString += ",e=" + e;
            if (e instanceof TransactionTooLargeException) {
                // 整体传输过大时逐个添加
                try {
                    for (int i = 0; i < segmentSets.size(); i++) {
                        SegmentSet segmentSet = segmentSets.get(i);
                        url.onAdd(segmentSet);
                    }
                    pidItems.add(item);
                } catch (RemoteException e1) {
                    showString += ",e1=" + e1;
                }
            }
        }
        int size = pidItems.size();
    }

    /**
     * Equality and hash use only id, so a probe built with just a pid (as in unregistDownloadAdd)
     * matches and removes the first stored entry with that pid.
     */
    protected static class PidItem {
        int id;
        String name;
        OnUrlAdd url;

        public PidItem(int id, String name, OnUrlAdd url) {
            this.id = id;
            this.name = name;
            this.url = url;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            PidItem pidItem = (PidItem) o;
            return id == pidItem.id;
        }

        @Override
        public int hashCode() {
            return Objects.hash(id);
        }
    }

    @Override
    public void unregistDownloadAdd(int pid, String name) throws RemoteException {
        // The url is null because this object is only a probe for remove, which matches on id
        // alone.
        PidItem item = new PidItem(pid, name, null);
        synchronized (this) {
            pidItems.remove(item);
        }
        // The manager is told by name after the lock is released.
        getManager().unregistDownloadAdd(name);
    }

    @Override
    public void setCallback(SegmentSet segmentSet, String pid, OfflineCallback callback) throws RemoteException {
        getManager().setCallback(segmentSet, pid, callback);
    }

    @Override
    public void pause(final SegmentSet segmentSet) throws RemoteException {
        getManager().pausesync(segmentSet, 1, true, new DownloadManager.TimeAndMethod(segmentSet.id, "MyBinder.pause"));
    }

    @Override
    public void pauseSome(List<String> list) throws RemoteException {
        getManager().pauseSome(list);
    }

    @Override
    public int pauseAll(final int error_type) throws RemoteException {
        return getManager().pauseAll(error_type);
    }

    @Override
    public void restart(SegmentSet segmentSet) throws RemoteException {
        getManager().restart(segmentSet, true, new DownloadManager.TimeAndMethod(segmentSet.id, "MyBinder.restart"));
    }

    @Override
    public void restartSome(List<String> list) throws RemoteException {
        getManager().restartSome(list);
    }

    @Override
    public int restartAll(int error_type) throws RemoteException {
        return getManager().restartAll(error_type);
    }

    @Override
    public void deleteItem(SegmentSet segmentSet) {
        getManager().deleteItem(segmentSet, true);
    }

    @Override
    public void deleteAll(List<String> list) throws RemoteException {
        getManager().deleteAll(list);
    }

    /**
     * Does nothing if an equal set is already tracked; in that case clients get no notification
     * either. Otherwise, while holding the lock, it stores the set, gives it a null callback
     * through the manager, and lets each accepting handler record it; the insert flag tells
     * handlers whether to persist it. Clients are told afterwards through pidItemsForeach, and any
     * client that fails is dropped.
     */
    void addDownLoad(final SegmentSet segmentSet, String pid, boolean insert) {
        synchronized (this) {
            if (segmentSets.contains(segmentSet)) {
                return;
            }
            segmentSets.add(segmentSet);
            // A RemoteException here is ignored, so the handlers and clients are still notified.
            try {
                setCallback(segmentSet, pid, null);
            } catch (RemoteException e) {
            }
            for (int i = 0; i < list.size(); i++) {
                DownLoadSegment downLoadSegment = list.get(i);
                if (downLoadSegment.accept(segmentSet)) {
                    downLoadSegment.onAdd(segmentSet, insert);
                }
            }
        }
        pidItemsForeach(new PidItemForeachAction() {
            @Override
            public boolean onAction(String name, OnUrlAdd url) {
                try {
                    url.onAdd(segmentSet);
                    return true;
                } catch (RemoteException e1) {
                    return false;
                }
            }
        }, "addDownLoad");
    }

    @Override
    public void downLoad(final SegmentSet segmentSet, final String pid) {
        synchronized (this) {
            for (int i = 0; i < segmentSets.size(); i++) {
                SegmentSet old = segmentSets.get(i);
                if (old.equals(segmentSet)) {
                    segmentSet.copy(old);
                    return;
                }
            }
        }
        if (segmentSet instanceof SegmentSetM3u8) {
            //新添加的，把分片关联到新的下载项
            Vector<Segment> reDownLoadItems = ((SegmentSetM3u8) segmentSet).getReDownLoadItems();
            for (int j = 0; j < reDownLoadItems.size(); j++) {
                Segment segment = reDownLoadItems.get(j);
                segment.setSegmentSet(segmentSet);
            }
        }
        addDownLoad(segmentSet, pid, true);
    }

    @Override
    public void onStart(final SegmentSet segmentSet) {
        pidItemsForeach(new PidItemForeachAction() {
            @Override
            public boolean onAction(String name, OnUrlAdd url) {
                try {
                    url.onStart(segmentSet);
                    return true;
                } catch (RemoteException e1) {
                    return false;
                }
            }
        }, "onStart");
    }

    @Override
    public void onPause(final SegmentSet segmentSet) {
        pidItemsForeach(new PidItemForeachAction() {
            @Override
            public boolean onAction(String name, OnUrlAdd url) {
                try {
                    url.onPause(segmentSet);
                    return true;
                } catch (RemoteException e1) {
                    return false;
                }
            }
        }, "onPause");
    }

    /**
     * uniqueIdentify values already sent to XesMobAgent. A set is reported once for the life of
     * this binder, while clients are notified on every error.
     */
    private ArrayList<String> errorSection = new ArrayList<>();

    @Override
    public void onError(final SegmentSet segmentSet, final int error_type) {
        pidItemsForeach(new PidItemForeachAction() {
            @Override
            public boolean onAction(String name, OnUrlAdd url) {
                try {
                    url.onError(segmentSet, error_type);
                    return true;
                } catch (RemoteException e1) {
                    return false;
                }
            }
        }, "onError");
        // Errors from the reporting are caught so they cannot reach the caller of onError.
        try {
            if (!errorSection.contains(segmentSet.uniqueIdentify)) {
                errorSection.add(segmentSet.uniqueIdentify);
                XesMobAgent.sectionErrorMessage(segmentSet.uniqueIdentify, userName, error_type);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onFinish(final SegmentSet segmentSet) {
        pidItemsForeach(new PidItemForeachAction() {
            @Override
            public boolean onAction(String name, OnUrlAdd url) {
                try {
                    url.onFinish(segmentSet);
                    return true;
                } catch (RemoteException e) {
                    return false;
                }
            }
        }, "onFinish");
        // Clients are notified first and then the accepting handlers.
        for (int i = 0; i < list.size(); i++) {
            DownLoadSegment downLoadSegment = list.get(i);
            if (downLoadSegment.accept(segmentSet)) {
                downLoadSegment.onFinish(segmentSet);
            }
        }
    }

    @Override
    public void onDelete(final SegmentSet segmentSet) {
        int size = segmentSets.size();
        pidItemsForeach(new PidItemForeachAction() {
            @Override
            public boolean onAction(String name, OnUrlAdd url) {
                try {
                    url.onDelete(segmentSet);
                    return true;
                } catch (RemoteException e1) {
                    return false;
                }
            }
        }, "onDelete");
        // The set is removed only after clients have been told, so they still receive the object
        // being deleted.
        synchronized (this) {
            segmentSets.remove(segmentSet);
        }
        for (int i = 0; i < list.size(); i++) {
            DownLoadSegment downLoadSegment = list.get(i);
            if (downLoadSegment.accept(segmentSet)) {
                downLoadSegment.onDelete(segmentSet);
            }
        }
        // VideoSection sets also have their section record removed, in addition to what the
        // handlers delete.
        if (segmentSet instanceof VideoSection) {
            try {
                DownloadProvider.deleteSection(service, (VideoSection) segmentSet);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void prepare(final SegmentSet segmentSet, PrepareCall callback) {
        for (int i = 0; i < list.size(); i++) {
            DownLoadSegment downLoadSegment = list.get(i);
            if (downLoadSegment.accept(segmentSet)) {
                downLoadSegment.prepare(segmentSet, callback);
            }
        }
    }

    /**
     * Synchronized, so every binder call to clients is made while holding this object's lock. When
     * an action fails or the url is null, the item is removed and i is decremented so the next
     * item, which shifts into the same index, is not skipped. Example: with [a, b, c] and b
     * failing, i goes from 1 back to 0, the loop increment takes it to 1, and c is visited there.
     */
    protected synchronized void pidItemsForeach(PidItemForeachAction action, String methodname) {
        String showString = "pidItemsForeach:methodname=" + methodname + ",pidItems=" + pidItems.size();
        for (int i = 0; i < pidItems.size(); i++) {
            PidItem item = pidItems.get(i);
            OnUrlAdd urlAdd = item.url;
            showString += ",item=" + item.name;
            if (urlAdd != null) {
                if (action.onAction(item.name, urlAdd)) {
                    showString += ",ok";
                    if ("main".equals(item.name)) {
                    }
                } else {
                    // 回调失败的进程移除
                    showString += ",error";
                    pidItems.remove(item);
                    i--;
                }
            } else {
                showString += ",error";
                pidItems.remove(item);
                i--;
            }
        }
        int size = pidItems.size();
    }

    /**
     * Stops the ping chain, shuts the manager down, clears the tracked sets, unregisters from
     * EventBus and the receiver, and then lets each handler clean up with the unbind intent.
     */
    public void onUnbind(Intent intent) {
        handler.removeCallbacks(ping);
        String userName = intent.getStringExtra("userName");
        getManager().onDestroy();
        synchronized (this) {
            segmentSets.clear();
        }
        EventBus.getDefault().unregister(this);
        service.unregisterReceiver(downLoadFileChangeBroadcast);
        for (int i = 0; i < list.size(); i++) {
            DownLoadSegment downLoadSegment = list.get(i);
            downLoadSegment.onUnbind(intent);
        }
    }

    @Override
    public ArrayListCallback getArrayListCallback(final SegmentSet segmentSet) {
        ArrayListCallback arrayListCallback = new ArrayListCallback(segmentSet);
        for (int i = 0; i < list.size(); i++) {
            DownLoadSegment downLoadSegment = list.get(i);
            if (downLoadSegment.accept(segmentSet)) {
                arrayListCallback.addCallBack(downLoadSegment.getOfflineCallback(segmentSet), BaseApplication.getCurProcessShortName(service));
            }
        }
        return arrayListCallback;
    }

    @Override
    public void onDownSegment(SegmentSet segmentSet, Segment segment) {
        for (int i = 0; i < list.size(); i++) {
            DownLoadSegment downLoadSegment = list.get(i);
            if (downLoadSegment.accept(segmentSet)) {
                downLoadSegment.onDownSegment(segmentSet, segment);
            }
        }
    }

    @Override
    public void onSaveSegment(Segment segment) {
        for (int i = 0; i < list.size(); i++) {
            DownLoadSegment downLoadSegment = list.get(i);
            if (downLoadSegment.accept(segment.getSegmentSet())) {
                downLoadSegment.onSaveSegment(segment);
            }
        }
    }

    @Override
    public OfflineInter getOfflineInter(SegmentSet segmentSet) {
        for (int i = 0; i < list.size(); i++) {
            DownLoadSegment downLoadSegment = list.get(i);
            if (downLoadSegment.accept(segmentSet)) {
                return downLoadSegment.getOfflineInter(segmentSet);
            }
        }
        return null;
    }

    @Override
    public void getM3u8File(SegmentSet segmentSet, AbstractBusinessDataCallBack callBack) {
        for (int i = 0; i < list.size(); i++) {
            DownLoadSegment downLoadSegment = list.get(i);
            if (downLoadSegment.accept(segmentSet)) {
                downLoadSegment.getM3u8File(segmentSet, callBack);
            }
        }
    }

    @Override
    public void onGetValue(SegmentSet segmentSet, AbstractBusinessDataCallBack callBack) {
        for (int i = 0; i < list.size(); i++) {
            DownLoadSegment downLoadSegment = list.get(i);
            if (downLoadSegment.accept(segmentSet)) {
                downLoadSegment.onGetValue(segmentSet, callBack);
            }
        }
    }

    /**
     * 退出登录时停止服务
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginActionEvent event) {
        // On login, each handler gets an Intent with no extras. On logout, the receiver is
        // unregistered and each handler gets the current user's name and enStuId before the
        // service stops and the process exits.
        if (event.isAlreadyLogin()) {
            for (int i = 0; i < list.size(); i++) {
                DownLoadSegment downLoadSegment = list.get(i);
                downLoadSegment.onLogIn(new Intent());
            }
        } else {
            service.unregisterReceiver(downLoadFileChangeBroadcast);
            for (int i = 0; i < list.size(); i++) {
                DownLoadSegment downLoadSegment = list.get(i);
                Intent logout = new Intent();
                logout.putExtra("userName", UserBll.getInstance().getMyUserInfoEntity().getUserName());
                logout.putExtra("enStuId", UserBll.getInstance().getMyUserInfoEntity().getEnstuId());
                downLoadSegment.onLogOut(logout);
            }
            service.stopSelf();
            System.exit(0);
        }
    }

    protected interface PidItemForeachAction {
        boolean onAction(String name, OnUrlAdd add);
    }

    /**
     * Runs on the main thread. Field initializers run before the constructor body, so this handler
     * already exists when the constructor schedules work on it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Each run starts a new thread that pings every client, so the blocking binder calls stay off
     * the main thread; clients whose ping fails are dropped. The runnable then reschedules itself
     * two minutes later on the main handler. onUnbind's removeCallbacks ends the chain.
     */
    Runnable ping = new Runnable() {
        @Override
        public void run() {
            new Thread() {
                @Override
                public void run() {
                    pidItemsForeach(new PidItemForeachAction() {
                        @Override
                        public boolean onAction(String name, OnUrlAdd add) {
                            try {
                                add.ping();
                                return true;
                            } catch (RemoteException e) {
                                e.printStackTrace();
                                return false;
                            }
                        }
                    }, "ping");
                }
            }.start();
            handler.postDelayed(this, 2 * 60 * 1000);
        }
    };

    public DownloadManager getManager() {
        return manager;
    }

    public void setManager(DownloadManager manager) {
        this.manager = manager;
    }

    /**
     * Reacts to a download-directory change. A blank dir is ignored. Only M3u8 and Flv sets that
     * are paused and whose request has not yet succeeded are moved. Their savepath becomes
     * dir/course/chapter/section, and that directory is created if needed. For example, dir "d"
     * with course 1, chapter 2 and section 3 gives "d/1/2/3". Running sets and sets whose request
     * has succeeded keep their old path.
     */
    private  class DownLoadFileChangeBroadcast extends BroadcastReceiver {
        String TAG = "DownLoadFileChangeBroadcast";

        public DownLoadFileChangeBroadcast() {

        }

        @Override
        public void onReceive(Context context, Intent intent) {

            final String dir = intent.getStringExtra("dir");
            if (XesStringUtils.isSpace(dir)) {
                return;
            }
            long sTime = System.currentTimeMillis();
            String showString = "onReceive:";
            showString += "dir=" + intent.getStringExtra("dir");
            // Locks the outer binder, the same monitor that guards segmentSets everywhere else.
            synchronized (DownLoadBinderImpl.this) {
                for (int index = 0; index < segmentSets.size(); index++) {
                    SegmentSet segmentSet = segmentSets.get(index);
                    if (segmentSet instanceof SegmentSetM3u8) {
                        SegmentSetM3u8 segmentSetM3u8 = (SegmentSetM3u8) segmentSet;
                        if (segmentSetM3u8.isPause()) {
                            if (!segmentSetM3u8.isRequestSuccess()) {
                                //暂停且未请求成功时切换到新目录
                                File parentPath = new File(dir, segmentSetM3u8.vCourseID + "/" + segmentSetM3u8.vChapterID + "/" + segmentSetM3u8.vSectionID);
                                if (!parentPath.exists()) {
                                    parentPath.mkdirs();
                                }
                                segmentSetM3u8.savepath = parentPath.getPath();
                                showString += ",change " + segmentSetM3u8;
                            } else {
                                showString += ",no change" + segmentSetM3u8;
                            }
                        } else {
                            showString += "," + segmentSetM3u8 + " run";
                        }
                    } else if (segmentSet instanceof SegmentSetFlv) {
                        SegmentSetFlv segmentSetFlv = (SegmentSetFlv) segmentSet;
                        if (segmentSetFlv.isPause()) {
                            if (!segmentSetFlv.isRequestSuccess()) {
                                //暂停且未请求成功时切换到新目录
                                File parentPath = new File(dir, segmentSetFlv.vCourseID + "/" + segmentSetFlv.vChapterID + "/" + segmentSetFlv.vSectionID);
                                if (!parentPath.exists()) {
                                    parentPath.mkdirs();
                                }
                                segmentSetFlv.savepath = parentPath.getPath();
                                showString += ",change " + segmentSetFlv;
                            } else {
                                showString += ",no change" + segmentSetFlv;
                            }
                        } else {
                            showString += "," + segmentSetFlv + " run";
                        }
                    }
                }
            }
            long eTime = System.currentTimeMillis();
        }
    }
}
