package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.orderspeech;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.PopupWindow;
import com.evrirex.base.live.framework.live.entity.GroupHonorGroups3v3;
import com.evrirex.base.live.framework.live.entity.GroupHonorInfo3v3;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.data.RtcStateChange;
import com.evrirex.base.live.rtc.server.CommandUtils;
import com.evrirex.base.live.rtc.server.bean.IRtcCommandState;
import com.evrirex.base.live.rtc.util.RtcCmdUtil;
import com.evrirex.base.live.rtc.util.RtcStateUtils;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.groupclass.GroupClassActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.camera.GroupCamera;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.entity.TcpAudioStateChange;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.bll.BaseTeamGroupClassBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.Student3v3View;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.StudentView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.orderspeech.entity.GetOrderSpeechInfoParams;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.orderspeech.pager.InteractiveOrderSpeechPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.rollspeech.entity.RollSpeechGroupsEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.http.OrderSpeechHttp;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.OpenCameraAwardPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.pop.permission.LivePermissionPopupWindow;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 3v3 上台发言业务逻辑
 */
public class Group3v3OrderSpeechBll<T extends GroupClassUserRtcStatus, V extends StudentView> extends BaseTeamGroupClassBll<GroupClassUserRtcStatus, Student3v3View> {

    protected InteractiveOrderSpeechPager orderSpeechPager;
    boolean startAction = false;
    private int selectSpeechUid = 0;
    private int localStatus = 0;
    
    /**是否开启全课堂的抢答标识**/
    private boolean isTakeTurns = false;
    private OrderSpeechHttp orderSpeechHttp;
    /**
     * 是否刚开启上台发言
     */
    private boolean isOpenOrderSpeech = false;
    protected GroupCamera groupCamera;
    /**多人上台**/
    private int multOnStageFlag = 0;
    private boolean firstSpeechUp = false;

    /**
     * Returns null for the local student whenever groupCamera is set. Every other uid, and the
     * local one when no GroupCamera exists, gets the team server's renderer.
     */
    protected SurfaceView obtainRendererView(long targetUid) {
        if (myStuId == targetUid && groupCamera != null) {
            return null;
        }
        return mTeamServer.obtainRendererView(targetUid);
    }

    @Override
    public void initVideoState(final long uid) {
        // The teacher's uid is never handled here. Only student views get video commands.
        if (TextUtils.equals(mDataStorage.getTeacherInfo().getId(), String.valueOf(uid))) {
            return;
        }
        if (mTeamServer == null) {
            return;
        }
        // Subscribe when localStatus is 3. Once startAction is set, also subscribe for the local
        // student and for the selected speaker.
        boolean isSub = false;
        if ((localStatus == 3) || (startAction && (myStuId == uid))
                || (startAction && (selectSpeechUid == uid))) {
            isSub = true;
        }
        // Video is shown for everyone at status 3. Otherwise it is shown only for the selected
        // speaker, whether or not startAction is set.
        final boolean istAllOpenVideo = ((localStatus == 3) || (selectSpeechUid == uid));
        if (mTeamServer != null) {
            // Status 3 sends one command covering all users. Any other status builds a per-user
            // list instead.
            if(localStatus == 3){
                IRtcCommandState command = CommandUtils.getCommand(istAllOpenVideo, true);
                mTeamServer.handleAllCommand(command);
            }else{
                List<IRtcCommandState> stateList = new ArrayList<>();
                IRtcCommandState command = CommandUtils.getCommand(uid, isSub, (startAction && (selectSpeechUid == uid)) || isSub);
                stateList.add(command);
                // When the target is another student, the local student's own command is sent in
                // the same batch. Its last flag is true only at status 3 or when the local student
                // is the started speaker.
                if(myStuId!= uid){
                    IRtcCommandState myCommand = CommandUtils.getCommand(myStuId,true,(localStatus == 3) || (startAction && selectSpeechUid == myStuId));
                    stateList.add(myCommand);
                }
                mTeamServer.handleCommand(stateList);
            }
        }
        // View work is posted to the main thread. The view may be gone by the time it runs, so it
        // is checked again.
        LiveMainHandler.post(() -> {
            if (iGroupClassView == null) {
                return;
            }
            Student3v3View studentView = iGroupClassView.getStudentView(uid);
            if (studentView != null) {
                if (mTeamServer != null) {
                    studentView.setUserStatus(getUserRtcStatus(uid));
                    studentView.setOpenVideo(istAllOpenVideo);
                    SurfaceView surfaceView = mTeamServer.obtainRendererView(uid);
                    if (surfaceView != null) {
                        // The view is replaced only when a different SurfaceView comes back. The
                        // z-order flags are set again on every pass.
                        if (!surfaceView.equals(studentView.getVideoView())) {
                            studentView.setVideoView(surfaceView);
                        }
                        surfaceView.setZOrderOnTop(true);
                        surfaceView.setZOrderMediaOverlay(true);
                        studentView.invalidate();
                    }
                }
            }
        });
    }

    /**
     * 本地学生自己是否在台上
     * @return
     */
    private boolean isMeOnStage() {
        // On stage means selected with localStatus 1 or 2. Status 3 does not count.
        return selectSpeechUid == myStuId && (localStatus == 1 || localStatus == 2);
    }
    /**
     * 显示获得能量豆豆奖励弹窗
     *
     * @param coin
     * @param showType
     */
    public void showOpenCameraAwardPop(int coin,int showType) {
        // No popup at all when extra gold cannot be earned.
        if (!canGetExtraGold()) {
            return;
        }
        OpenCameraAwardPopupWindow openCameraAwardPop = new OpenCameraAwardPopupWindow(mContext);
        openCameraAwardPop.setShowType(showType);
        openCameraAwardPop.initData(coin);
        openCameraAwardPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        openCameraAwardPop.showAtLocation(mLiveRoomProvider.getRootView(), Gravity.CENTER, 0, 0);
    }

    @Override
    public void syncMicState(int mark, int state, long... uids) {
        // The mark argument is ignored. The call always goes out as act 10150, id STATE_TYPE_2,
        // with the full-screen flag on.
        syncMicState(10150, TcpAudioStateChange.STATE_TYPE_2, state, "", true, uids);
    }

    @Override
    public void syncMicState(int act, int id, int type, String message, boolean isFullScream, long... uids) {
        // The message text is dropped here.
        syncMicState(act, id, type, isFullScream, uids);
    }

    protected void syncMicState(int act, int id, int type, boolean isFullScream, long... uids) {
        try {
            List<String> studentNames = new ArrayList<>();
            JSONObject jsonBody = new JSONObject();
            org.json.JSONArray team_mate = new org.json.JSONArray();
            // Zero uids and the local student are skipped. An id can enter team_mate even when no
            // nickname is found for it.
            if (uids != null && uids.length > 0) {
                for (long uid : uids) {
                    if (uid != 0 && myStuId != uid) {
                        team_mate.put(String.valueOf(uid));
                        if (getUserRtcStatus(uid) != null && getUserRtcStatus(uid).getGroupHonorStudent() != null) {
                            studentNames.add("" + getUserRtcStatus(uid).getGroupHonorStudent().getNickName());
                        }
                    }
                }
            }
            // If no nickname was resolved, nothing is sent, even when team_mate holds ids.
            if (studentNames.isEmpty()) {
                return;
            }
            jsonBody.put("team_mate", team_mate);
            jsonBody.put("live_id", mDataStorage.getPlanInfo().getId());
            JSONObject jsonData = new JSONObject();
            jsonData.put("id", String.valueOf(myStuId));
            jsonData.put("type", 2);
            jsonData.put("enable", RtcStateUtils.isAudioEnable(getUserRtcStatus(myStuId)) ? 1 : 0);
            // videoEnable is added only for id 2 in full screen.
            if (id == 2 && isFullScream) {
                jsonData.put("videoEnable", RtcStateUtils.isVideoEnable(getUserRtcStatus(myStuId)) ? 1 : 0);
            }
            // The type argument travels as goldcount.
            jsonData.put("goldcount", type);
            jsonBody.put("data", jsonData);
            // 发送消息
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", 10150);
            jsonObject.put("body", jsonBody);
            // Peers are addressed by nickname, not by uid.
            String[] names = new String[studentNames.size()];
            studentNames.toArray(names);
            mLiveRoomProvider.getIrcControllerProvider().sendPeerMessage(names, jsonObject.toString(), 1);
            log2File("sendTcpMessage : " + jsonBody.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            log2File("sendTcpMessage : e = " + e.getMessage());
        } catch (Exception e) {
            XrsCrashReport.postCatchedException(e);
        }
    }

    /**
     * 打开视频互动
     *
     * @param pluginId
     * @param interactId
     * @param type
     * @param muti_show
     */
    private void openOrderSpeech(String pluginId, String interactId, int type,boolean muti_show) {
        // Group info is loaded lazily here, before onCheckPermission uses it.
        if (mGroupsInfo == null) {
            mGroupsInfo = getGroupInfo();
        }
        monitor(true,null);
        setFrameVideoAndMessageVisible(false);
        GroupClassActionBridge.businessInteractive(getClass(), true);
        GroupClassActionBridge.changeFrameActiveness(getClass(), false,false,true);
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        // Must be set before onCheckPermission, which consumes it once and may switch the mic on
        // for multi-student stage. getOrderSpeechInfo then passes muti_show as localInitTopic:
        // true requests at once, false waits 1500 ms.
        isOpenOrderSpeech = true;
        onCheckPermission(mGroupsInfo);
        getOrderSpeechInfo(interactId, muti_show);
        // Streams are touched only when the camera permission check passes. The config picks one
        // command, or separate video and audio disables.
        if (mTeamServer != null && XesPermission.checkPermissionHave(mContext, 201)) {
            //多人上台
            if(RtcCmdUtil.isConfig("order_speech_3v3")){
                mTeamServer.executeCommand(getMyStuId(), 0);
            }else{
                mTeamServer.enableVideoNetStream(getMyStuId(), false);
                mTeamServer.enableAudioNetStream(getMyStuId(), false);
            }

        }
        if (iGroupClassView != null) {
            iGroupClassView.setVideoInteract(getClass().getSimpleName(), true);
            iGroupClassView.setAudioInteract(getClass().getSimpleName(), true);
        }
    }

    @Override
    public void onCheckPermission(GroupHonorGroups3v3 mGroupsInf) {
        // myUserRtcStatus is dereferenced without a null check. mGroupsInfo is assigned only at
        // the end, after super has run.
        super.onCheckPermission(mGroupsInf);
        boolean hasCamera = XesPermission.checkPermissionHave(mContext, 201);
        boolean hasMic = XesPermission.checkPermissionHave(mContext, 202);
        GroupClassUserRtcStatus myUserRtcStatus = getUserRtcStatus(myStuId);
        boolean isChangeState = myUserRtcStatus.hasCamera() != hasCamera || myUserRtcStatus.hasMic() != hasMic;
        myUserRtcStatus.setHasCamera(hasCamera);
        myUserRtcStatus.setHasMic(hasMic);
        boolean isOpenAudio = false;
        // Reset right away, so the mic is auto-opened at most once per opening.
        if (isOpenOrderSpeech) {
            isOpenOrderSpeech = false;
            //多人上台时开起自己的麦克风状态
            if(multOnStageFlag == 1 &&hasMic && myUserRtcStatus.getUserAudioState() == 0){
                myUserRtcStatus.setUserAudioState(1);
                isOpenAudio = true;
            }
        }
        // State is synced only when permissions changed or audio was opened.
        if (isChangeState || isOpenAudio) {
            syncGroupRtcState();
        }
        this.mGroupsInfo = mGroupsInf;
    }

    public void showPermissionSettingPop(boolean needShow) {
        // Returns early unless needShow is true or the local student is on stage.
        if ((!needShow) && (!isMeOnStage())) {
            return;
        }
        GroupClassUserRtcStatus myUserRtcStatus = getUserRtcStatus(myStuId);
        if (orderSpeechPager != null) {
            orderSpeechPager.checkAndShowPermissionSettingPop(myUserRtcStatus, needShow,
                    new LivePermissionPopupWindow.OnPermissionSettingClickListener() {
                        @Override
                        public void onPermissionSettingClick(View v, LivePermissionPopupWindow.PermissionState permissionState) {
                            switch (permissionState) {
                                case AUDIO_CLOSED:
                                    // A closed device is switched back on for the speech view.
                                    // Missing permissions go through permissionCheck instead.
                                    muteAudio(false,orderSpeechPager.getSpeechStudentView());
                                    break;
                                case NO_AUDIO_PERMISSION:
                                case NO_VIDEO_PERMISSION:
                                case NO_VIDEO_AND_AUDIO_PERMISSION:
                                    permissionCheck();
                                    break;
                                case VIDEO_CLOSED:
                                    muteVideo(false,orderSpeechPager.getSpeechStudentView());
                                    break;
                                case VIDEO_AND_AUDIO_CLOSED:
                                    muteAudio(false,orderSpeechPager.getSpeechStudentView());
                                    muteVideo(false,orderSpeechPager.getSpeechStudentView());
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
        }
    }
    /**
     * 保存更新之后的学生rtc权限
     */
    private GroupClassUserRtcStatus lastUserRtcStatus;

    private boolean checkUserStatusChanged(GroupClassUserRtcStatus newStatus) {
        boolean isCameraSame = true;
        boolean isMicSame = true;
        if (lastUserRtcStatus != null) {
            isCameraSame = lastUserRtcStatus.hasCamera() == newStatus.hasCamera();
            isMicSame = lastUserRtcStatus.hasMic() == newStatus.hasMic();
        }
        return isCameraSame || isMicSame;
    }

    private void dismissPermissionSettingPop() {
        if (orderSpeechPager != null) {
            orderSpeechPager.dismissPermissionSettingPop();
        }
    }
    private GroupHonorGroups3v3 getGroupInfo() {
        // The cache is filled only while empty. Once set, it is not reloaded here.
        if (mGroupsInfo == null && mDataStorage != null && mDataStorage.getGroupClassShareData() != null) {
            mGroupsInfo = mDataStorage.getGroupClassShareData().getGroupInfo();
        }
        return mGroupsInfo;
    }
    /**
     * 检测和提示mic的状态
     *
     * @param needShow
     * @param isBySpeech
     */
    private void checkMicStateAndShowTips(boolean needShow, boolean isBySpeech) {
        boolean hasMic = XesPermission.checkPermissionHave(mContext, 202);
        GroupClassUserRtcStatus myUserRtcStatus = getUserRtcStatus(getMyStuId());
        if (myUserRtcStatus != null) {
            // Any nonzero audio state counts as open.
            boolean isAutoOpenAudio = myUserRtcStatus.getUserAudioState() != 0;
            // Missing mic permission always shows the permission tip. The "mic closed" tip appears
            // only when needShow is false.
            if (!hasMic) {
                //无麦克风权限
                Rect rcVideo = mLiveRoomProvider.getAnchorPointViewRect("live_video");
                checkAudioPermissionTips(null, rcVideo.left, rcVideo.right, false);
            } else if (!needShow && !isAutoOpenAudio) {
                //麦克风已关闭，提示手动打开
                Rect rcVideo = mLiveRoomProvider.getAnchorPointViewRect("live_video");
                checkAudioCloseTips(null, rcVideo.left, rcVideo.right, isBySpeech, false);
            }
        }
    }


    /**
     * 请求接口获取上台信息
     * @param interactionId
     * @param localInitTopic
     */
    public void requestOrderSpeechInfo(String interactionId, boolean localInitTopic){
        GetOrderSpeechInfoParams getOrderSpeechInfoParams = getSpeechInfoParams( interactionId,localInitTopic);
        orderSpeechHttp.getOrderSpeechInfo(getOrderSpeechInfoParams, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                JSONObject jsonObject = new JSONObject(responseEntity.getJsonObject().toString());
                // isPush defaults to true when absent, so a missing field means the response is
                // ignored.
                boolean isPush = jsonObject.optBoolean("isPush", true);
                //localInitTopic ==false 则不处理接口返回的信息
                if (localInitTopic && !isPush) {
                    addLogToFile("接口上报状态 isPush="+isPush+" ,localInitTopic="+localInitTopic);
                    firstSpeechUp = false;
                    parseSpeechTeamInfo("request",jsonObject);
                }
            }
        });
    }


    /**
     * 获取上台学生信息
     * @param interactionId
     * @param localInitTopic
     */
    public void getOrderSpeechInfo(String interactionId, boolean localInitTopic) {
        // A recovery request runs at once. Otherwise it is delayed 1500 ms.
        long delay = 1500;
        if(localInitTopic){
            delay=0;
        }
        getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                requestOrderSpeechInfo(interactionId,localInitTopic);
            }
        },delay);


    }


    /**
     * 接口参数组装
     * @param interactionId
     * @param localInitTopic
     * @return
     */
    public GetOrderSpeechInfoParams getSpeechInfoParams(String interactionId, boolean localInitTopic) {
        GetOrderSpeechInfoParams getOrderSpeechInfoParams = new GetOrderSpeechInfoParams();
        try {
            // Plan and student ids fall back to 0 when unparsable. A non-numeric stuCouId throws,
            // and the catch below then returns the params only partly filled.
            getOrderSpeechInfoParams.setPlanId(XesConvertUtils.tryParseInt(mDataStorage.getPlanInfo().getId(), 0)); // 直播计划id

            getOrderSpeechInfoParams.setClassId(mDataStorage.getCourseInfo().getClassId()); // 班级id
            getOrderSpeechInfoParams.setCourseId(mDataStorage.getCourseInfo().getCourseId());// 主课id

            getOrderSpeechInfoParams.setStuCouId(TextUtils.isEmpty(mDataStorage.getPlanInfo().getStuCouId()) ? 0 : Integer.valueOf(mDataStorage.getPlanInfo().getStuCouId()));  // 学生课程id
            getOrderSpeechInfoParams.setRecover(localInitTopic);
            getOrderSpeechInfoParams.setBizId(mDataStorage.getPlanInfo().getBizId()); // 业务id
            getOrderSpeechInfoParams.setStuId(XesConvertUtils.tryParseInt(mDataStorage.getUserInfo().getId(), 0)); // 学生id
            // Speak type 34 marks whole-class take-turns; 9 is used otherwise.
            if(isTakeTurns){
                getOrderSpeechInfoParams.setSpeakType(34);
            }else{
                getOrderSpeechInfoParams.setSpeakType(9);
            }
            getOrderSpeechInfoParams.setInteractionId(interactionId);
            if (mGroupClassShareData != null) {
                getOrderSpeechInfoParams.setPkId(mGroupClassShareData.getPkId());
            }
            //获取各组学生状态信息
            List<RollSpeechGroupsEntity.SpeechStatusBean> speechStatusBeans = new ArrayList<>();
            // The own group goes first, then the rival. Both are assumed non-null whenever groups
            // is set.
            GroupHonorGroups3v3 groups = mGroupsInfo;
            if (groups != null) {
                GroupHonorInfo3v3 rival = groups.getRival();
                GroupHonorInfo3v3 selfGroupInfo = groups.getSelfGroup();
                speechStatusBeans.addAll(getSpeechStatusBeans(selfGroupInfo.getList(), selfGroupInfo.getGroupId()));
                speechStatusBeans.addAll(getSpeechStatusBeans(rival.getList(), rival.getGroupId()));
            }
            getOrderSpeechInfoParams.setGroups(speechStatusBeans);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return getOrderSpeechInfoParams;
    }

    private ArrayList<RollSpeechGroupsEntity.SpeechStatusBean> getSpeechStatusBeans(List<GroupHonorStudent> groupHonorStudents, long groups_id) {
        ArrayList<RollSpeechGroupsEntity.SpeechStatusBean> speechStatusBeans = new ArrayList<>();
        for (GroupHonorStudent honorStudent : groupHonorStudents) {
            RollSpeechGroupsEntity.SpeechStatusBean bean = new RollSpeechGroupsEntity.SpeechStatusBean();
            bean.setGroupId(groups_id);
            bean.setStuName(honorStudent.getStuName());
            bean.setStuId(honorStudent.getStuId());
            bean.setSort(honorStudent.getSort());
            GroupClassUserRtcStatus userRtcStatus = getUserRtcStatus(honorStudent.getStuId());
            // A robot ends the loop. That student and everyone after it in the list are left out.
            if (userRtcStatus.isRobot()) {
                break;
            }
            if (!userRtcStatus.hasCamera()) { //摄像头状态： 1-可用、2-不可用、3-被自己手动关闭
                bean.setCameraStatus(2);
                if (userRtcStatus.getGroupHonorStudent().isMe()) {
                    addLogToFile("自己麦克风故障或无权限，可能不会被选中上台发言");
                }
            } else {
                // Status 3 (closed by self) is reported only for the local student. Other students
                // with the device read as 1.
                if (userRtcStatus.getUserVideoState() == 0 && userRtcStatus.getGroupHonorStudent() != null && userRtcStatus.getGroupHonorStudent().isMe()) {
                    bean.setCameraStatus(3);
                    addLogToFile("自己麦克风被手动关闭了，可能不会被选中上台发言");
                } else {
                    bean.setCameraStatus(1);
                }
            }
            if (!userRtcStatus.hasMic()) { //麦克风状态： 1-可用、2-不可用、3-被自己手动关闭
                bean.setMicStatus(2);
            } else {
                if (userRtcStatus.getUserAudioState() == 0 && userRtcStatus.getGroupHonorStudent() != null
                        && userRtcStatus.getGroupHonorStudent().isMe()) {
                    bean.setMicStatus(3);
                } else {
                    bean.setMicStatus(1);
                }
            }
            // Online means joined: 1 if joined, 2 if not.
            bean.setOnlineStatus(userRtcStatus.isJoined() ? 1 : 2); //当前是否在线，进入过频道就算在线，1：在线，2：不在线。
            speechStatusBeans.add(bean);
        }
        return speechStatusBeans;
    }

    /**
     * 通过irc消息更新对方学生rtc状态
     * @param rtcStateChange
     */
    public void updataStudenRtcState(RtcStateChange rtcStateChange) {
        if (rtcStateChange != null && rtcStateChange.data != null) {
            String id = rtcStateChange.data.id;
            long uid;
            try {
                if (mTeamServer == null) {
                    return;
                }
                // A non-numeric id is caught and ignored. Only NumberFormatException is caught
                // here.
                uid = Long.parseLong(id);
                GroupClassUserRtcStatus userRtcStatus = getUserRtcStatus(uid);
                if (userRtcStatus == null) {
                    return;
                }
                // IRC updates never overwrite the local student's own state.
                if (!(userRtcStatus.getStuId() == myStuId)) {
                    RtcStateUtils.updateStateByIrc(rtcStateChange, userRtcStatus);
                    if (iGroupClassView != null) {
                        iGroupClassView.updateStudentUI(uid);
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }


}
