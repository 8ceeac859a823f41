/*
 * Live-room plugin driver that creates the tutor-accompany business object lazily and relays room
 * messages and lifecycle events to it. The object is built only when a "mode" message arrives
 * while the room data reports accompany mode. Until then, messages and resume or pause calls are
 * dropped. onDestroy tears the object down and clears the reference, so a later qualifying "mode"
 * message builds a fresh one.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.tutoraccompany.driver;

import android.os.Bundle;

import androidx.lifecycle.LifecycleOwner;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.tutoraccompany.bll.TutorAccompanyBll;

public class TutorAccompanyDriver extends BaseLivePluginDriver {
    /**  辅导师陪学控制管理类  */
    private TutorAccompanyBll mTutorAccompanyBll;

    public TutorAccompanyDriver(ILiveRoomProvider liveRoomProvider, Bundle mArguments) {
        super(liveRoomProvider, mArguments);
        mDLLoggerToDebug.d("create TutorAccompanyDriver");
    }

    /**
     * The null check makes repeated "mode" messages reuse the existing object instead of replacing
     * it and losing its state.
     */
    private void initBll() {
        if (mTutorAccompanyBll == null) {
            mTutorAccompanyBll = new TutorAccompanyBll("tutor_accompany", this, mDLLogger,
                    getLiveRoomProvider(), mInitModuleJsonStr);
        }
    }

    @Override
    public void onDestroy() {
        if (mTutorAccompanyBll != null) {
            mTutorAccompanyBll.onDestroy();
            mTutorAccompanyBll = null;
        }
    }

    @Override
    public void onMessage(String channel, String data) {
        if ("mode".equals(channel)) {
            //判断是否为陪学模式，初始化陪学模块
            if (mLiveRoomProvider.getDataStorage().getRoomData().isAccompany()) {
                initBll();
            }
        }

        //分发消息
        if (mTutorAccompanyBll != null) {
            // Creation happens before this dispatch, so the "mode" message that triggered creation
            // is also delivered to the new object.
            mTutorAccompanyBll.onMessage(channel, data);
        }
    }

    @Override
    protected void onLifecycleResume(LifecycleOwner lifecycleOwner) {
        super.onLifecycleResume(lifecycleOwner);
        if (mTutorAccompanyBll != null) {
            mTutorAccompanyBll.onResume();
        }
    }

    @Override
    protected void onLifecyclePause(LifecycleOwner lifecycleOwner) {
        super.onLifecyclePause(lifecycleOwner);
        if (mTutorAccompanyBll != null) {
            mTutorAccompanyBll.onPause();
        }
    }
}
