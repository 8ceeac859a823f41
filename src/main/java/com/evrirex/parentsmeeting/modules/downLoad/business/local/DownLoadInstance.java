package com.evrirex.parentsmeeting.modules.downLoad.business.local;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.os.RemoteException;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.lib.log.Loger;
import com.evrirex.parentsmeeting.modules.downLoad.business.remote.DownLoadBinder;
import com.evrirex.parentsmeeting.modules.downLoad.business.remote.DownloadConstants;
import com.evrirex.parentsmeeting.modules.downLoad.entity.SegmentSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The client side of the download service in this process. It binds the service (process
 * ":download"), registers one OnUrlAdd for the process, hands items over for download and keeps a
 * local copy of every item with an ArrayListCallback that receives its progress. Registered
 * SegmentSetActions hear about the items they accept, and views register their callbacks by the
 * item's unique id. A call that finds no service is kept as an ErrorRunnable and run again once
 * the service is bound.
 */
public class DownLoadInstance {
    private static final String TAG = "DownLoadInstance";
    /**
     * How often the total size is sent to the actions while it runs.
     */
    private static final long TOTAL_RUN_DELAY = 5000;
    private static DownLoadInstance instance;

    private Context context;
    private DownLoadBinder binder;
    private boolean binding;
    private Bundle bindExtras;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayList<SegmentSetAction> actions = new ArrayList<>();
    /**
     * The items this process knows, in the order they were added.
     */
    private final ArrayList<SegmentSet> segmentSets = new ArrayList<>();
    /**
     * uniqueIdentify to the callback that keeps the local copy and the views of that item.
     */
    private final HashMap<String, ArrayListCallback> callbacks = new HashMap<>();
    /**
     * View callbacks registered before their item arrived, by unique id.
     */
    private final HashMap<String, List<IGetCallback>> waitCallbacks = new HashMap<>();
    private final ArrayList<ErrorRunnable> errorRunnables = new ArrayList<>();
    private boolean totalRun = false;

    private DownLoadInstance() {
    }

    public static DownLoadInstance getInstance() {
        if (instance == null) {
            synchronized (DownLoadInstance.class) {
                if (instance == null) {
                    instance = new DownLoadInstance();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    /**
     * A call to the service, run again after a reconnect when the service was not there.
     */
    public abstract static class ErrorRunnable implements Runnable {
        final String method;

        public ErrorRunnable(String method) {
            this.method = method;
        }

        @Override
        public String toString() {
            return method;
        }
    }

    public void registAction(SegmentSetAction action) {
        synchronized (actions) {
            if (!actions.contains(action)) {
                actions.add(action);
            }
        }
        // The new action hears about the items already known.
        List<SegmentSet> accepted = new ArrayList<>();
        synchronized (segmentSets) {
            for (SegmentSet segmentSet : segmentSets) {
                if (action.acceptType(segmentSet)) {
                    accepted.add(segmentSet);
                }
            }
        }
        if (!accepted.isEmpty()) {
            action.onAddAll(accepted);
        }
    }

    public void unregistAction(SegmentSetAction action) {
        if (action == null) {
            return;
        }
        synchronized (actions) {
            actions.remove(action);
        }
    }

    private List<SegmentSetAction> actionsFor(SegmentSet segmentSet) {
        List<SegmentSetAction> list = new ArrayList<>();
        synchronized (actions) {
            for (SegmentSetAction action : actions) {
                if (action.acceptType(segmentSet)) {
                    list.add(action);
                }
            }
        }
        return list;
    }

    /**
     * Attaches a view's callback to its item; a callback for an item not yet known waits for it.
     */
    public void registCallback(IGetCallback callback) {
        String unique = callback.getUnique();
        synchronized (segmentSets) {
            ArrayListCallback arrayListCallback = callbacks.get(unique);
            if (arrayListCallback != null) {
                arrayListCallback.addCallBack(callback);
                SegmentSet local = find(unique);
                if (local != null) {
                    callback.setItem(local);
                }
            } else {
                List<IGetCallback> list = waitCallbacks.get(unique);
                if (list == null) {
                    list = new ArrayList<>();
                    waitCallbacks.put(unique, list);
                }
                if (!list.contains(callback)) {
                    list.add(callback);
                }
            }
        }
    }

    public void unregistCallback(IGetCallback callback) {
        String unique = callback.getUnique();
        synchronized (segmentSets) {
            ArrayListCallback arrayListCallback = callbacks.get(unique);
            if (arrayListCallback != null) {
                arrayListCallback.removeCallBack(callback);
            }
            List<IGetCallback> list = waitCallbacks.get(unique);
            if (list != null) {
                list.remove(callback);
                if (list.isEmpty()) {
                    waitCallbacks.remove(unique);
                }
            }
        }
    }

    private SegmentSet find(String unique) {
        for (SegmentSet segmentSet : segmentSets) {
            if (segmentSet.uniqueIdentify.equals(unique)) {
                return segmentSet;
            }
        }
        return null;
    }

    /**
     * Keeps the item as this process's copy, or refreshes the copy already kept; returns the kept
     * copy. A new copy gets its ArrayListCallback, and view callbacks waiting for it are attached.
     */
    private SegmentSet keep(SegmentSet segmentSet) {
        synchronized (segmentSets) {
            SegmentSet local = find(segmentSet.uniqueIdentify);
            if (local != null) {
                if (local != segmentSet) {
                    local.copy(segmentSet);
                }
                return local;
            }
            segmentSets.add(segmentSet);
            ArrayListCallback arrayListCallback = new ArrayListCallback(segmentSet);
            callbacks.put(segmentSet.uniqueIdentify, arrayListCallback);
            List<IGetCallback> waiting = waitCallbacks.remove(segmentSet.uniqueIdentify);
            if (waiting != null) {
                for (IGetCallback callback : waiting) {
                    arrayListCallback.addCallBack(callback);
                    callback.setItem(segmentSet);
                }
            }
            return segmentSet;
        }
    }

    private void forget(SegmentSet segmentSet) {
        synchronized (segmentSets) {
            SegmentSet local = find(segmentSet.uniqueIdentify);
            if (local != null) {
                segmentSets.remove(local);
            }
            ArrayListCallback arrayListCallback = callbacks.remove(segmentSet.uniqueIdentify);
            if (arrayListCallback != null) {
                arrayListCallback.clear();
            }
        }
    }

    private String processName() {
        return BaseApplication.getCurProcessShortName(context);
    }

    public void download(List<? extends SegmentSet> list) {
        for (int i = 0; i < list.size(); i++) {
            download(list.get(i));
        }
    }

    /**
     * Hands one item to the service and routes its progress to this process's copy.
     */
    public void download(final SegmentSet segmentSet) {
        final SegmentSet local = keep(segmentSet);
        ErrorRunnable runnable = new ErrorRunnable("download") {
            @Override
            public void run() {
                DownLoadBinder downLoadBinder = binder;
                ArrayListCallback callback;
                synchronized (segmentSets) {
                    callback = callbacks.get(local.uniqueIdentify);
                }
                try {
                    downLoadBinder.downLoad(local, processName());
                    downLoadBinder.setCallback(local, processName(), callback);
                } catch (Exception e) {
                    onRemoteException(this);
                }
            }
        };
        callService(runnable);
    }

    public void deleteAll(final List<String> uniqueIdentifies) {
        callService(new ErrorRunnable("deleteAll") {
            @Override
            public void run() {
                try {
                    binder.deleteAll(uniqueIdentifies);
                } catch (Exception e) {
                    onRemoteException(this);
                }
            }
        });
    }

    /**
     * @return the number of items the service pauses; 0 without a service
     */
    public int pauseAll(int pauseType) {
        DownLoadBinder downLoadBinder = binder;
        if (downLoadBinder == null) {
            return 0;
        }
        try {
            return downLoadBinder.pauseAll(pauseType);
        } catch (RemoteException e) {
            onRemoteException(null);
            return 0;
        }
    }

    public int restartAll(int pauseType) {
        DownLoadBinder downLoadBinder = binder;
        if (downLoadBinder == null) {
            return 0;
        }
        try {
            return downLoadBinder.restartAll(pauseType);
        } catch (RemoteException e) {
            onRemoteException(null);
            return 0;
        }
    }

    /**
     * Whether any known item is still to be downloaded. from names the caller for the log.
     */
    public boolean havaDownload(String from) {
        synchronized (segmentSets) {
            for (SegmentSet segmentSet : segmentSets) {
                if (!segmentSet.isSuccess() && !segmentSet.isDelete()) {
                    return true;
                }
            }
        }
        Loger.d(TAG, "havaDownload:from=" + from + ",false");
        return false;
    }

    private void callService(ErrorRunnable runnable) {
        if (binder != null) {
            runnable.run();
        } else {
            synchronized (errorRunnables) {
                errorRunnables.add(runnable);
            }
            if (bindExtras != null) {
                bindService(bindExtras);
            } else {
                notifyRemoteException(runnable);
            }
        }
    }

    /**
     * A call failed: the runnable (if any) waits for the next connection, and the actions are told
     * so that they can bind again.
     */
    public void onRemoteException(ErrorRunnable runnable) {
        DownLoadBinder old = binder;
        if (old != null && old.asBinder() != null && old.asBinder().isBinderAlive()) {
            // The service is alive and still bound, and only this call failed: the binder is kept,
            // as no reconnect would come to run a queue.
            Loger.e(TAG, "onRemoteException:alive,call=" + runnable);
            notifyRemoteException(runnable);
            return;
        }
        binder = null;
        if (runnable != null) {
            synchronized (errorRunnables) {
                if (!errorRunnables.contains(runnable)) {
                    errorRunnables.add(runnable);
                }
            }
        }
        notifyRemoteException(runnable);
    }

    private void notifyRemoteException(ErrorRunnable runnable) {
        List<SegmentSetAction> list;
        synchronized (actions) {
            list = new ArrayList<>(actions);
        }
        for (SegmentSetAction action : list) {
            action.onRemoteException(runnable);
        }
    }

    /**
     * Binds the download service; extras (user name, student id) go with the bind intent.
     */
    public void bindService(Bundle extras) {
        this.bindExtras = extras;
        if (binder != null || binding || context == null) {
            return;
        }
        Intent intent = new Intent(DownloadConstants.Configure.BIND_ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtras(extras);
        binding = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * @param clear also forget the items, callbacks and waiting calls of this process (logout)
     */
    public void unbindService(boolean clear) {
        stopTotalRun();
        DownLoadBinder downLoadBinder = binder;
        binder = null;
        if (downLoadBinder != null) {
            try {
                downLoadBinder.unregistDownloadAdd(Process.myPid(), processName());
            } catch (RemoteException e) {
                Loger.e(TAG, "unbindService", e);
            }
        }
        if (binding) {
            binding = false;
            try {
                context.unbindService(connection);
            } catch (Exception e) {
                Loger.e(TAG, "unbindService", e);
            }
        }
        if (clear) {
            bindExtras = null;
            synchronized (segmentSets) {
                for (ArrayListCallback callback : callbacks.values()) {
                    callback.clear();
                }
                callbacks.clear();
                segmentSets.clear();
                waitCallbacks.clear();
            }
            synchronized (errorRunnables) {
                errorRunnables.clear();
            }
        }
    }

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = DownLoadBinder.Stub.asInterface(service);
            try {
                binder.registDownloadAdd(Process.myPid(), processName(), onUrlAdd);
            } catch (RemoteException e) {
                Loger.e(TAG, "onServiceConnected", e);
            }
            List<ErrorRunnable> waiting;
            synchronized (errorRunnables) {
                waiting = new ArrayList<>(errorRunnables);
                errorRunnables.clear();
            }
            for (int i = 0; i < waiting.size(); i++) {
                if (binder == null) {
                    synchronized (errorRunnables) {
                        errorRunnables.addAll(waiting.subList(i, waiting.size()));
                    }
                    break;
                }
                waiting.get(i).run();
            }
            List<SegmentSetAction> list;
            synchronized (actions) {
                list = new ArrayList<>(actions);
            }
            for (SegmentSetAction action : list) {
                action.onServiceConnected(name, service);
            }
            startTotalRun();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            binder = null;
            binding = false;
            stopTotalRun();
            List<SegmentSetAction> list;
            synchronized (actions) {
                list = new ArrayList<>(actions);
            }
            for (SegmentSetAction action : list) {
                action.onServiceDisconnected(name);
            }
        }
    };

    /**
     * Starts sending the total size to the actions every few seconds; does nothing while it runs.
     */
    public void startTotalRun() {
        synchronized (handler) {
            if (totalRun) {
                return;
            }
            totalRun = true;
        }
        handler.postDelayed(totalRunnable, TOTAL_RUN_DELAY);
    }

    public void stopTotalRun() {
        synchronized (handler) {
            totalRun = false;
        }
        handler.removeCallbacks(totalRunnable);
    }

    private final Runnable totalRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (handler) {
                if (!totalRun) {
                    return;
                }
                // The action decides whether the run goes on (startTotalRun) or stops.
                totalRun = false;
            }
            if (!havaDownload("totalRun")) {
                return;
            }
            long totalsize = 0;
            synchronized (segmentSets) {
                for (SegmentSet segmentSet : segmentSets) {
                    totalsize += segmentSet.totalsize;
                }
            }
            List<SegmentSetAction> list;
            synchronized (actions) {
                list = new ArrayList<>(actions);
            }
            for (SegmentSetAction action : list) {
                action.onSizeChange(totalsize);
            }
        }
    };

    /**
     * What the service tells this process; runs on binder threads.
     */
    private final OnUrlAdd.Stub onUrlAdd = new OnUrlAdd.Stub() {
        @Override
        public void onAddAll(List<SegmentSet> list) {
            HashMap<SegmentSetAction, List<SegmentSet>> byAction = new HashMap<>();
            for (SegmentSet segmentSet : list) {
                SegmentSet local = keep(segmentSet);
                for (SegmentSetAction action : actionsFor(local)) {
                    List<SegmentSet> accepted = byAction.get(action);
                    if (accepted == null) {
                        accepted = new ArrayList<>();
                        byAction.put(action, accepted);
                    }
                    accepted.add(local);
                }
            }
            for (SegmentSetAction action : byAction.keySet()) {
                action.onAddAll(byAction.get(action));
            }
        }

        @Override
        public void onAdd(SegmentSet segmentSet) {
            SegmentSet local = keep(segmentSet);
            for (SegmentSetAction action : actionsFor(local)) {
                action.onAdd(local);
            }
        }

        @Override
        public void onStart(SegmentSet segmentSet) {
            SegmentSet local = keep(segmentSet);
            for (SegmentSetAction action : actionsFor(local)) {
                action.onStart(local);
            }
        }

        @Override
        public void onPause(SegmentSet segmentSet) {
            SegmentSet local = keep(segmentSet);
            for (SegmentSetAction action : actionsFor(local)) {
                action.onPause(local);
            }
        }

        @Override
        public void onFinish(SegmentSet segmentSet) {
            SegmentSet local = keep(segmentSet);
            for (SegmentSetAction action : actionsFor(local)) {
                action.onFinish(local);
            }
        }

        @Override
        public void onError(SegmentSet segmentSet, int errorCode) {
            SegmentSet local = keep(segmentSet);
            for (SegmentSetAction action : actionsFor(local)) {
                action.onError(local, errorCode);
            }
        }

        @Override
        public void onDelete(SegmentSet segmentSet) {
            for (SegmentSetAction action : actionsFor(segmentSet)) {
                action.onDelete(segmentSet);
            }
            forget(segmentSet);
        }

        @Override
        public void prepare(SegmentSet segmentSet, PrepareCall call) {
            for (SegmentSetAction action : actionsFor(segmentSet)) {
                action.prepare(segmentSet, call);
            }
        }

        @Override
        public void ping() {
            // Returning normally tells the service this process is still there.
        }
    };
}
