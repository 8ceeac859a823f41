/*
 * Starts the group speaking interaction for a group-class student view. onStartGroupSpeech first
 * runs a permission check for codes 201 and 202 and then calls the base class's checkGroupData.
 * When a permission is granted, the callback switches on the local student's outgoing video and
 * keeps audio off through the base class's RTC room. A denial shows a toast instead. The student
 * id for the streams is read from the stored user info and falls back to 0.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.handspeak.bll;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.bll.BaseGroupClassBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.pager.IGroupClassFrameView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.Student1v6View;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveActivityPermissionCallback;

import java.util.ArrayList;
import java.util.List;

public class GroupSpeakBll extends BaseGroupClassBll<GroupClassUserRtcStatus, Student1v6View> {
    /**
     * Main-thread handler; it is protected, so subclasses can post UI work through it.
     */
    protected Handler mHandler;
    private DLLoggerToDebug mLogtf;
    private BaseLivePluginDriver pluginDriver;
    private static final String TAG = "GroupSpeakBll";

    public GroupSpeakBll(BaseLivePluginDriver pluginDriver, IGroupClassFrameView gcFrameView, String roomId, String groupId, ILiveRoomProvider mIProvider) {
        super(pluginDriver, gcFrameView, roomId, groupId, mIProvider);
        this.pluginDriver = pluginDriver;
        // Logger wraps the room's DL logger and is tagged with TAG.
        mLogtf = new DLLoggerToDebug(mIProvider.getDLLogger(), TAG);
        mHandler = new Handler(Looper.getMainLooper());
    }


    /**
     * 开始互动
     */
    public void onStartGroupSpeech() {
        //查询摄像头和录音权限
        checkCameraAudioPermission();
        // Runs after the permission check has been started, whatever the permission outcome.
        checkGroupData();
    }

    /**
     * 获取自己的学生 id，取不到时为 0
     */
    private int getMyStuId() {
        // Stays 0 when storage, the user info or its id is missing or empty.
        int myStuId = 0;
        if (mDataStorage != null && mDataStorage.getUserInfo() != null && !TextUtils.isEmpty(mDataStorage.getUserInfo().getId())) {
            // A non-numeric id, or one outside int range, makes Integer.valueOf throw
            // NumberFormatException.
            myStuId = Integer.valueOf(mDataStorage.getUserInfo().getId());
        }
        return myStuId;
    }

    /**
     * 检测摄像头和录音权限
     */
    private void checkCameraAudioPermission() {
        // Captured by the callback below; each grant removes its head entry if there is one.
        List<String> unList = new ArrayList<>();
        XesPermission.checkPermissionUnPerList(mContext, new LiveActivityPermissionCallback() {
            @Override
            public void onGuarantee(String permission, int anInt) {
                if (unList.size() > 0) {
                    unList.remove(0);
                }
                // Streams are switched once the list is empty or code 201 is already held. For
                // example, if 201 is held, video is enabled even with entries left.
                if (unList.isEmpty() || XesPermission.checkPermissionHave(mContext, 201)) {
                    if (mRtcRoom != null) {
                        // Video on and audio off for the current id, recomputed on each call;
                        // skipped entirely when mRtcRoom is null.
                        mRtcRoom.enableVideoNetStream(getMyStuId(), true);
                        mRtcRoom.enableAudioNetStream(getMyStuId(), false);
                    }
                }

            }

            @Override
            public void onDeny(String permission, int anInt) {
                // A denial only shows a toast; the stream state is left untouched.
                XesToastUtils.showToast("无法正常参与互动");
            }

            @Override
            public void onFinish() {
            }
        }, 201, 202);
    }

}
