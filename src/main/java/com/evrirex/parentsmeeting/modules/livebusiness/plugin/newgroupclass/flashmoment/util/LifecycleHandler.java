/*
 * A WeakHandler bound to an androidx Lifecycle. It registers itself as an observer when
 * constructed, and when the lifecycle reaches ON_DESTROY it drops every pending callback and
 * message, so none of them run after the owner is gone.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.util;

import android.content.Context;
import android.os.Handler;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.evrirex.common.util.WeakHandler;

public class LifecycleHandler extends WeakHandler implements LifecycleObserver {

    Lifecycle lifecycle;

    public LifecycleHandler(Context context, Lifecycle lifecycle) {
        this(context, null, lifecycle);
    }

    public LifecycleHandler(Context context, Handler.Callback callback, Lifecycle lifecycle) {
        super(context, callback);
        this.lifecycle = lifecycle;
        // A null lifecycle is accepted, but then there is no automatic cleanup and the caller must
        // remove pending messages itself.
        if(lifecycle != null){
            lifecycle.addObserver(this);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // A null token removes every queued callback and message, whatever its token.
        removeCallbacksAndMessages(null);
        lifecycle = null;
    }
}
