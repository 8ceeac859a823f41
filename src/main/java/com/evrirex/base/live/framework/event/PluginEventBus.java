package com.evrirex.base.live.framework.event;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Static bus with one StickLiveData per event key. Callers' observers are wrapped in
 * StickObserver, which filters stale deliveries.
 */
public class PluginEventBus {
    private static Map<String, StickLiveData<PluginEventData>> eventMap = new ConcurrentHashMap<>();

    /**
     * @param owner    注册的生命周期管理者
     * @param eventKey 事件唯一标识，推荐模块间通过常量字符串，每个模块维护自己的常量类
     * @param observer 事件监听者，通过接受的PluginEventData进行不同的操作
     * @param sticky   true为粘性event,每次注册监听，会收到上一次onEvent中的值
     */
    public static void register(@NonNull LifecycleOwner owner, String eventKey, @NonNull Observer<PluginEventData> observer, boolean sticky) {
        // The LiveData for a key is created on first registration only.
        StickLiveData<PluginEventData> liveData = eventMap.get(eventKey);
        if (liveData == null) {
            liveData = new StickLiveData<>(eventKey);
            eventMap.put(eventKey, liveData);
        }
        liveData.observe(owner, observer, sticky);
    }

    /**
     * @param eventKey 事件唯一标识，推荐模块间通过常量字符串，每个模块维护自己的常量类
     * @param observer 事件监听者，通过接受的PluginEventData进行不同的操作
     *                 如果要解绑，必须调用unregister 解绑，否则会造成内存泄漏
     */
    public static void registerForEver(String eventKey, @NonNull Observer<PluginEventData> observer) {
        StickLiveData<PluginEventData> liveData = eventMap.get(eventKey);
        if (liveData == null) {
            liveData = new StickLiveData<>(eventKey);
            eventMap.put(eventKey, liveData);
        }
        // Forever observers are never sticky and stay attached until unregister is called.
        liveData.observeForever(observer, false);
    }

    /**
     * @param owner    注册的生命周期管理者
     * @param eventKey 事件唯一标识，推荐模块间通过常量字符串，每个模块维护自己的常量类
     * @param observer 事件监听者，通过接受的PluginEventData进行不同的操作
     */
    public static void register(@NonNull LifecycleOwner owner, String eventKey, @NonNull Observer<PluginEventData> observer) {
        register(owner, eventKey, observer, false);
    }

    /**
     * @param eventKey 事件唯一标识，推荐模块间通过常量字符串，每个模块维护自己的常量类
     * @param data     需要传递的PluginEventData数据
     */
    public static void onEvent(String eventKey, PluginEventData data) {
        // With no registration for the key, or after its owner was destroyed, the event is
        // dropped. It is not kept for later sticky delivery.
        StickLiveData<PluginEventData> liveData = eventMap.get(eventKey);
        if (liveData != null) {
            liveData.setValue(data);
        }
    }

    public static void unregister(String eventKey, @NonNull Observer<PluginEventData> observer) {
        StickLiveData<PluginEventData> liveData = eventMap.get(eventKey);
        // Only wrappers recorded in observerObserverMap can be removed. An observer never
        // registered is ignored.
        if (null != liveData && null != observer) {
            Observer observerObserver = liveData.observerObserverMap.remove(observer);
            if (observerObserver != null) {
                liveData.removeObserver(observerObserver);
            }
        }
    }

    /**
     * Clears the key map but detaches no observers. LiveData instances already created keep theirs,
     * yet onEvent and unregister can no longer reach them.
     */
    public static void cleanObserver() {
        eventMap.clear();
    }

    public static class StickLiveData<T> extends MutableLiveData<T> {
        private static Handler sMainHandler;

        /**
         * Maps the caller's observer to its wrapper on this key, so unregister can find it. One
         * observer may be registered on several keys, each with its own wrapper. Registering it twice
         * on the same key keeps only the latest wrapper, so only that one can be removed.
         */
        private final Map<Observer, Observer> observerObserverMap = new ConcurrentHashMap<>();
        public T data;
        public int mVersion;
        private String eventKey;

        public StickLiveData(String eventKey) {
            this.eventKey = eventKey;
        }

        @Override
        public void postValue(T value) {
            // Bumps the version on the calling thread, before the value reaches the main thread.
            mVersion++;
            super.postValue(value);
        }

        /**
         * 切换到主线程执行setValue
         */
        public static <T> void postSetValue(StickLiveData<T> liveData, T value) {
            if (sMainHandler == null) {
                sMainHandler = new Handler(Looper.getMainLooper());
            }
            sMainHandler.post(SetValueRunnable.create(liveData, value));
        }

        @Override
        public void setValue(T data) {
            // Off the main thread the value is re-posted. The runnable bumps mVersion and then
            // setValue bumps it again, e.g. 3 becomes 5. StickObserver only compares versions, so
            // the double step does no harm.
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                mVersion++;
                // Kept for sticky replay, which reads this field rather than the delivered
                // argument.
                this.data = data;
                super.setValue(data);
            } else {
                postSetValue(this, data);
            }
        }

        @MainThread
        public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer, boolean sticky) {
            // When an owner is destroyed, its wrapper is detached and forgotten. The key is removed
            // from eventMap only once no observers remain. A later register then creates a fresh
            // LiveData, and onEvent targets only that one.
            // The wrapper snapshots the current version, so earlier values are not treated as new
            // events.
            final StickObserver stickObserver = new StickObserver<>(this, sticky, observer);
            owner.getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        if (observerObserverMap.get(observer) == stickObserver) {
                            observerObserverMap.remove(observer);
                        }
                        StickLiveData.this.removeObserver(stickObserver);
                        if (!StickLiveData.this.hasObservers() && eventMap.get(eventKey) == StickLiveData.this) {
                            eventMap.remove(eventKey);
                        }
                    }
                }
            });
            observerObserverMap.put(observer, stickObserver);
            super.observe(owner, stickObserver);
        }

        public void observeForever(@NonNull Observer<? super T> observer, boolean sticky) {
            StickObserver stickObserver = new StickObserver<>(this, sticky, observer);
            observerObserverMap.put(observer, stickObserver);
            super.observeForever(stickObserver);
        }
    }

    public static class StickObserver<T> implements Observer {
        //当前版本号
        private int lastVersion;
        private boolean sticky;
        private Observer observer;
        private StickLiveData mLiveData;

        public StickObserver(StickLiveData liveData, boolean sticky, Observer<T> observer) {
            //记录初始版本状态
            this.mLiveData = liveData;
            this.sticky = sticky;
            this.observer = observer;
            lastVersion = liveData.mVersion;
        }

        @Override
        public void onChanged(Object data) {
            // LiveData hands the current value to a newly active observer. An equal version means
            // a replay, which reaches the caller only when sticky and data is non-null. Example:
            // register at version 5 gives lastVersion 5, so the first delivery is a replay; the
            // next setValue makes 6, which is forwarded, and lastVersion becomes 6.
            if (lastVersion >= mLiveData.mVersion) {
                //没有新的事件，仅在粘性时回放最新数据
                if (sticky && mLiveData.data != null) {
                    observer.onChanged(mLiveData.data);
                }
            } else {
                //版本不一样，属于事件变更，顺便更新version版本，保持和mVersion一致
                lastVersion = mLiveData.mVersion;
                observer.onChanged(data);
            }
        }
    }

    private static class SetValueRunnable<T> implements Runnable {
        private final StickLiveData<T> liveData;
        private final T data;

        private SetValueRunnable(StickLiveData<T> liveData, T data) {
            this.liveData = liveData;
            this.data = data;
        }

        @Override
        public void run() {
            liveData.mVersion++;
            liveData.setValue(data);
        }

        public static <T> SetValueRunnable<T> create(StickLiveData<T> liveData, T data) {
            return new SetValueRunnable<>(liveData, data);
        }
    }
}
