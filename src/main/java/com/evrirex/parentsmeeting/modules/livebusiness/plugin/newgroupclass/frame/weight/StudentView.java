/*
 * Base student tile for the small class, built on AbsStudentView and typed to
 * GroupClassUserRtcStatus. It holds the click listener, the mute flag and data references for
 * subclasses, and leaves every abstract hook empty. getLayoutResId returns 0 and
 * getSurfaceContainer returns null, so this class provides no layout or video container of its
 * own. destroy detaches the current video view and clears its click listener.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.rtc.core.user.UserRTCStatus;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.view.AbsStudentView;
import com.evrirex.base.live.rtc.view.RTCVideoState;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener.OnUserClickListener;

/**
 * desc: 小班学员视图
 */

public class StudentView<T extends UserRTCStatus> extends AbsStudentView<GroupClassUserRtcStatus> {
    protected OnUserClickListener onUserClickListener;
    protected DataStorage dataStorage;
    protected ILiveRoomProvider mLiveRoomProvider;

    /**
     * Defaults to true and is changed only through setEnableMute; nothing in this class reads it.
     */
    protected boolean mEnableMute = true;

    public StudentView(Context context) {
        super(context);
    }

    public StudentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StudentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public StudentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setOnUserClickListener(OnUserClickListener onUserClickListener) {
        this.onUserClickListener = onUserClickListener;
    }

    public OnUserClickListener getOnUserClickListener() {
        return onUserClickListener;
    }

    public void setEnableMute(boolean enableMute) {
        this.mEnableMute = enableMute;
    }

    /**
     * Does nothing here and ignores both arguments; a subclass must override it to keep the
     * storage or the module JSON.
     */
    public void setDataStorage(DataStorage dataStorage, String initModuleJsonStr) {
    }

    public void smoothAddEnergyNum(int value) {
    }

    public void smoothAddGoldNum(int value) {
    }

    @Override
    public void setUserStatus(GroupClassUserRtcStatus map) {
        super.setUserStatus(map);
    }

    @Override
    protected void onVideoState(RTCVideoState videoState) {

    }

    @Override
    protected void onMicError() {

    }

    public void destroy() {
        // Does nothing when no video view is attached; otherwise it removes the view first and
        // then drops its click listener.
        View view = getVideoView();
        if (view != null) {
            removeVideoView(view);
            view.setOnClickListener(null);
        }
    }

    @Override
    protected int getLayoutResId() {
        // 0 means this base class names no layout resource.
        return 0;
    }

    @Override
    protected ViewGroup getSurfaceContainer() {
        // Returns null, so this base class gives no container for the video surface.
        return null;
    }

    @Override
    protected void onMicEnable(boolean enable) {

    }

    @Override
    protected void onChoose(boolean choosed) {

    }

    @Override
    protected void initViews(View view) {

    }

    @Override
    protected void reportAudioVolumeOfSpeaker(int volume) {

    }

}
