/*
 * Drives the audio side of a private chat between the teacher and one student in a group RTC room.
 * The constructor registers an observer for the "divide_group" plugin event. When group data
 * arrives, the observer caches the group info and lazily requests an RTC token; token success
 * joins the channel, and joining refreshes the group info. Type "211" messages then call startChat
 * or endChat with the linked student id. These mute or restore RTC audio streams, set the teacher
 * player volume, and add or remove the two hint pagers.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.privatechat.bll;

import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.lifecycle.Observer;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.live.entity.GroupHonorGroups3v3;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.rtc.core.BaseRtcBusinessBll;
import com.evrirex.base.live.rtc.core.room.IRtcRoom;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.player.PlayerActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.privatechat.pager.PrivateChatPager;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivateChatBll extends BaseRtcBusinessBll<GroupClassUserRtcStatus> {

    private static final String TAG = "PrivateChatBll";
    private BaseLivePluginDriver driver;

    private PrivateChatPager pagerAll;
    private PrivateChatPager pagerTeacherHead;
    /**
     * Own student id, parsed from the user info; 0 when the id cannot be parsed as a number.
     */
    private long myStuId;
    private DivideGroupEvent divideGroupEvent;
    /**
     * Group membership used to mute or restore every other member. It stays null until the group
     * event or the room join fills it, and the loops treat null as an empty group.
     */
    private GroupHonorGroups3v3 mGroupsInfo;

    public PrivateChatBll(BaseLivePluginDriver driver, String moduleStr,
                          String moduleJson, ILiveRoomProvider liveRoomProvider) {
        super(driver, moduleStr, moduleJson, liveRoomProvider);
        this.driver = driver;
        myStuId = XesConvertUtils.tryParseLong(liveRoomProvider.getDataStorage().getUserInfo().getId(), 0L);
        Log.d(TAG, "PrivateChatBll 构造  myStuId = " + myStuId);
        divideGroupEvent = new DivideGroupEvent();
        PluginEventBus.register(driver, "divide_group", divideGroupEvent);


        // Two hint overlays: pagerAll runs in full-area mode, and pagerTeacherHead runs in
        // teacher-header mode, showing the linked student's name.
        pagerAll = new PrivateChatPager(mContext, true);
        pagerTeacherHead = new PrivateChatPager(mContext, false);
        // Debug builds only: a test button that alternates startChat and endChat on the own id.
        // The first click starts a chat because testChat begins true.
        if (AppConfig.DEBUG) {
            Button button = new Button(mContext);
            button.setText("测试私聊");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (testChat) {
                        startChat(myStuId);
                    } else {
                        endChat(myStuId);
                    }
                    testChat = !testChat;
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            liveRoomProvider.addTestButton(button);
        }
    }

    @Override
    protected void getRtcTokenOnError() {

    }

    /**
     * Calls super before joinChannel so the base class's own success handling runs first.
     */
    @Override
    protected void onGetRtcTokenSuccess() {
        super.onGetRtcTokenSuccess();
        joinChannel();
    }

    /**
     * Re-reads the group info on join so mGroupsInfo reflects the share data at that moment.
     */
    @Override
    protected void onJoinRtcRoom(final int enterRoomElapsedMillSec) {
        getGroupHonorData();
    }

    @Override
    protected void onRtcRoomCreate(final IRtcRoom rtcRoom) {

    }

    /**
     * Destroys the RTC room if one was created and unregisters the divide_group observer, so later
     * bus events no longer reach this instance.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRtcRoom != null) {
            mRtcRoom.destroy();
        }
        PluginEventBus.unregister("divide_group", divideGroupEvent);
    }

    /**
     * Observer for divide_group events; only getGroupHonorOnSuccess is handled, and other
     * operations fall through with no effect.
     */
    private class DivideGroupEvent implements Observer<PluginEventData> {
        @Override
        public void onChanged(PluginEventData pluginEventData) {
            String operation = pluginEventData.getOperation();
            switch (operation) {
                case "getGroupHonorOnSuccess":
                    mGroupClassShareData = mDataStorage.getGroupClassShareData();
                    mGroupsInfo = mGroupClassShareData.getGroupInfo();
                    // Token request keyed by the group's pkId; its success leads to
                    // onGetRtcTokenSuccess and then the channel join.
                    getRtcTokenLazy(mGroupClassShareData.getPkId());
                    break;
            }
        }
    }

    /**
     * Toggle for the debug button: true means the next click starts a chat.
     */
    private boolean testChat = true;

    //211 私聊通知
    public void onMessage(String type, String content) {
        // The content is parsed before the type is checked. For type 211, linkingStuId names the
        // student in the chat; pub true starts the chat, and false or missing ends it. optLong
        // gives 0 when the key is absent, and parse failures are printed and dropped.
        try {
            JSONObject jsonObject = new JSONObject(content);
            if ("211".equals(type)) {
                long stuId = jsonObject.optLong("linkingStuId");
                if (jsonObject.optBoolean("pub")) {
                    startChat(stuId);
                } else {
                    endChat(stuId);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Undoes startChat. For the own id it restores every other member's audio; for another student
     * it restores that student's stream and sets the teacher volume back to 100. Both paths then
     * remove the hint views.
     */
    private void endChat(final long stuId) {
        GroupClassUserRtcStatus status = getUserRtcStatus(stuId);
        if (stuId == myStuId) {//我和别人的私聊
            recoverRemoteAudio();
        } else {//其他人之间在私聊
            // Audio comes back only when both the user audio state and the teacher mute flag are
            // non-zero; otherwise the stream stays off.
            if (status.getUserAudioState() != 0 && status.getTeacherMuteAudio() != 0) {//老师打开了其他人的私聊开关后 我打开自己的麦克风才有声音
                enableAudio(stuId, true);
            } else {
                enableAudio(stuId, false);
            }
            setTeacherVolume(100);
        }
        removeHintView();
    }

    /**
     * For the own id: shows both hints, sets own audio and video from the status flags, mutes
     * every other member and keeps the teacher volume at 100. For another student: shows only the
     * teacher-header hint with their name, mutes them and sets the teacher player to 0.
     */
    private void startChat(final long stuId) {
        GroupClassUserRtcStatus status = getUserRtcStatus(stuId);
        addHintView();
        if (stuId == myStuId) {//我和别人的私聊
            pagerAll.show("");
            pagerTeacherHead.show(getName(stuId));
            setSelfRtcAudio(status);
            setSelfRtcVideo(status);
            muteRemoteAudio();
            setTeacherVolume(100);
        } else {//其他人之间在私聊
            pagerTeacherHead.show(getName(stuId));
            enableAudio(stuId, false);
            setTeacherVolume(0);
        }
    }

    /**
     * Returns an empty string when the status has no student record; the teacher-header pager then
     * shows nothing.
     */
    private String getName(long stuId) {
        GroupClassUserRtcStatus rtcStatus = getUserRtcStatus(stuId);
        GroupHonorStudent student = rtcStatus.getGroupHonorStudent();
        if (student != null) {
            return student.getName();
        }
        return "";
    }


    /**
     * Puts pagerAll in the "all" region and pagerTeacherHead in the "teacher_header" region;
     * removeHintView takes both out.
     */
    private void addHintView() {
        mLiveRoomProvider.addView(driver, pagerAll, "private_chat_all",
                new LiveViewRegion("all"));
        mLiveRoomProvider.addView(driver, pagerTeacherHead, "private_chat_teacher_header",
                new LiveViewRegion("teacher_header"));
    }

    private void removeHintView() {
        mLiveRoomProvider.removeView(pagerAll);
        mLiveRoomProvider.removeView(pagerTeacherHead);
    }


    /**
     * Example: group ids {101, 102, 103} with myStuId 102 mutes 101 and 103. With no group info
     * the list is empty and nothing is muted.
     */
    private void muteRemoteAudio() {
        long[] ids = {};
        if (mGroupsInfo != null) {
            ids = mGroupsInfo.getAllIds();
        }
        Log.d(TAG, "muteRemoteAudio  ids = " + Arrays.toString(ids));
        for (long id : ids) {
            if (id != myStuId) {//排除自己
                enableAudio(id, false);
            }
        }
    }

    /**
     * Applies the same non-zero rule as endChat to each member other than self.
     */
    public void recoverRemoteAudio() {
        long[] ids = {};
        if (mGroupsInfo != null) {
            ids = mGroupsInfo.getAllIds();
        }
        for (long id : ids) {
            if (id != myStuId) {//排除自己
                GroupClassUserRtcStatus status = getUserRtcStatus(id);
                if (status.getUserAudioState() != 0 && status.getTeacherMuteAudio() != 0) {//老师打开了其他人的私聊开关后 我打开自己的麦克风才有声音
                    enableAudio(id, true);
                } else {
                    enableAudio(id, false);
                }
            }
        }
    }

    /**
     * enableVideo and enableAudio do nothing until the RTC room exists.
     */
    public void enableVideo(final long id, boolean requestVideo) {
        if (mRtcRoom != null) {
            mRtcRoom.enableVideoNetStream(id, requestVideo);
        }
    }

    public void enableAudio(final long id, boolean requestAudio) {
        if (mRtcRoom != null) {
            mRtcRoom.enableAudioNetStream(id, requestAudio);
        }
    }

    /**
     * Own audio follows the user audio state: any non-zero value enables it, and video follows the
     * video state the same way.
     */
    private void setSelfRtcAudio(GroupClassUserRtcStatus userStatus) {
        boolean enableAudio = userStatus.getUserAudioState() != 0;
        enableAudio(myStuId, enableAudio);

    }

    private void setSelfRtcVideo(GroupClassUserRtcStatus userStatus) {
        boolean enableVideo = userStatus.getUserVideoState() != 0;
        enableVideo(myStuId, enableVideo);

    }


    /**
     * Sets the teacher player volume through the bridge, tagged with this class; this class passes
     * 0 during other students' chats and 100 otherwise.
     */
    private void setTeacherVolume(float volume) {
        PlayerActionBridge.setVolume(getClass(), volume);
    }

    /**
     * Looks up a member's status from the RTC bridge under this business's tag, typed as
     * GroupClassUserRtcStatus.
     */
    public GroupClassUserRtcStatus getUserRtcStatus(long stuId) {
        return mLiveRoomProvider.getRtcBridge().getUserStatus(rtcBusinessTag, stuId, GroupClassUserRtcStatus.class);
    }

    /**
     * Refreshes mGroupsInfo from the current share data and returns it.
     */
    private GroupHonorGroups3v3 getGroupHonorData() {
        mGroupsInfo = mDataStorage.getGroupClassShareData().getGroupInfo();
        return mGroupsInfo;
    }
}
