/*
 * Abstract no-op base for ViewModelListener, so subclasses override only the callbacks they need.
 * Four callbacks have empty bodies. The rest forward explicitly to the interface's own default
 * implementations, so a subclass that leaves them alone behaves as those defaults do.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener;

import com.evrirex.base.live.rtc.core.room.IRtcRoom;
import com.evrirex.base.live.rtc.server.interfaces.ViewModelListener;
import com.evrirex.base.live.rtc.server.interfaces.ViewType;

public abstract class ViewModelListenerAdapter implements ViewModelListener {
    @Override
    public void rtcRoomCreate(final IRtcRoom liveHttpApi) {
    }

    @Override
    public void rtcRoomJoinOnSuccess(IRtcRoom room, int elapsed) {

    }

    @Override
    public void invalidate(final ViewType viewType, final long itemUid) {

    }

    @Override
    public void speakVolume(final long uid, final int volume) {

    }

    /**
     * Calling ViewModelListener.super keeps the interface default behaviour; a subclass that
     * overrides this method should call super as well if that default must still run.
     */
    @Override
    public void localUserJoinedWithUid(long itemUid) {
        ViewModelListener.super.localUserJoinedWithUid(itemUid);
    }

    @Override
    public void remoteUserJoinWithUid(long itemUid) {
        ViewModelListener.super.remoteUserJoinWithUid(itemUid);
    }

    @Override
    public void didOfflineOfUid(long itemUid) {
        ViewModelListener.super.didOfflineOfUid(itemUid);
    }

    @Override
    public void remoteFirstVideoRecvWithUid(long itemUid) {
        ViewModelListener.super.remoteFirstVideoRecvWithUid(itemUid);
    }

    @Override
    public void remoteFirstAudioRecvWithUid(long itemUid) {
        ViewModelListener.super.remoteFirstAudioRecvWithUid(itemUid);
    }

    @Override
    public void onRemoteVideoStateChanged(long uid, int state) {
        ViewModelListener.super.onRemoteVideoStateChanged(uid, state);
    }
}
