/*
 * Contract a group-class screen implements so student tiles can look up per-user RTC status (typed
 * as T), mute or unmute audio and video, sync mic state, open popups and confirm dialogs, and run
 * permission checks. Only isActive has a body, and it returns false, so any implementation that
 * does not override it reports itself as inactive.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener;

import com.evrirex.base.live.framework.live.entity.GroupHonorGroups3v3;
import com.evrirex.base.live.rtc.core.user.UserRTCStatus;
import com.evrirex.base.live.rtc.view.AbsStudentView;

public interface GroupClassListener<T> {

    /**
     * 初始化音频播放状态
     *
     * @param uid
     */
    void initAudioState(long uid);

    /**
     * 初始化视频播放状态
     *
     * @param uid
     */
    void initVideoState(long uid);

    T getUserRtcStatus(final long stuId);

    void muteSelf(final int position, boolean mute, AbsStudentView absStudentView);

    /**
     * stuIds is varargs, so callers may pass no ids, one id or several; with none the method
     * receives an empty array.
     */
    void syncMicState(final int state, final int role, final long... stuIds);

    /**
     * 是否允许显示教室成员麦克风小喇叭
     *
     * @return
     */
    boolean isVideoAlways();

    void muteSelfExcludeNetStream(int position, boolean mute, AbsStudentView absStudentView);

    void enableVideoNetStream(int position, boolean mute);

    /**
     * 老师禁麦
     *
     * @param role
     * @param mute
     * @param rtcUserStatus
     * @param absStudentView
     */
    void muteOther(int role, boolean mute, UserRTCStatus rtcUserStatus, AbsStudentView absStudentView);

    void showRtcItemPopupWindow(int role, int pos, T rtcUserStatus, AbsStudentView absStudentView, boolean enabled, boolean show);

    void showRtcItemPopupWindow(T rtcUserStatus, AbsStudentView absStudentView, boolean enabled, boolean show);

    void showConfirmDialog(final int userId, AbsStudentView view, IRefreshUICallBack iRefreshUICallBack);

    /**
     * Handed to showConfirmDialog so the implementation can ask the caller to refresh its view,
     * passing the isLeave flag back through refreshUI.
     */
    interface IRefreshUICallBack {
        void refreshUI(boolean isLeave);
    }

    void permissionCheck();

    default boolean isActive() {
        return false;
    }

    void onCheckPermission(GroupHonorGroups3v3 groupHonor);
}
