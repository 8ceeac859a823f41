/*
 * Builds the action popup for one user's RTC tile, with video and audio toggles and, for the local
 * user only, a title sticker toggle. The constructor reads the room's sticker config and works out
 * whether the tile is the local user's, then builds the view once. Button labels come from the
 * status at build time and are not refreshed afterwards. Video and audio clicks only reach the
 * listener set through setUserVideoActionListener. A sticker click changes the state itself: it
 * posts a bus event, saves the state through the helper and dismisses the popup.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.base.live.rtc.core.user.UserRTCStatus;
import com.evrirex.common.business.UserBll;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener.UserVideoActionListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.monitor.persistence.RTCLocalCtrlSaveHelper;

/**
 * 某个用户的操作弹窗，可设置背景及视频、音频、称号贴纸开关
 */
public class RtcItemPopupWindow extends PopupWindow {

    /**
     * Kept as a field because changeAIPaster rewrites its label after initView has finished.
     */
    private TextView stickerButton;
    private UserRTCStatus mUserRTCStatus;
    private UserVideoActionListener userVideoActionListener;
    ;
    private boolean isMe = false;
    private long stuId = 0;
    private Context mContext;
    /**
     * Stays false unless one of the module configs is found and its "hasFaceSticker" value is
     * exactly "1".
     */
    protected boolean hasFaceSticker;
    private ILiveRoomProvider mLiveRoomProvider;
    private DataStorage dataStorage;
    private boolean mAudioInteractOpen;
    private boolean mVideoInteractOpen;
    /**
     * Starts as on; initView may clear it from the saved state, and each sticker click flips it.
     */
    protected boolean isOpenAIPasterMode = true;
    private boolean supportSticker;
    private RTCLocalCtrlSaveHelper rtcLocalCtrlSaveHelper;

    public RtcItemPopupWindow(Context mContext,
                              ILiveRoomProvider liveRoomProvider,
                              int width, int height,
                              DataStorage dataStorage,
                              UserRTCStatus userRTCStatus,
                              boolean mAudioInteractOpen,
                              boolean mVideoInteractOpen) {
        // Delegates with sticker support enabled.
        this(mContext,liveRoomProvider,width,height,dataStorage,userRTCStatus,mAudioInteractOpen,mVideoInteractOpen,true);
    }

    public RtcItemPopupWindow(Context mContext,
                              ILiveRoomProvider liveRoomProvider,
                              int width, int height,
                              DataStorage dataStorage,
                              UserRTCStatus userRTCStatus,
                              boolean mAudioInteractOpen,
                              boolean mVideoInteractOpen,
                              boolean supportSticker) {
        super(width, height);
        this.mContext = mContext;
        this.mLiveRoomProvider = liveRoomProvider;
        // Module keys are tried in this fixed order, and the first non-empty config wins; if all
        // three are empty the sticker flag keeps its default.
        String module9 = mLiveRoomProvider.getModule("101");
        if (XesStringUtils.isEmpty(module9)) {
            module9 = mLiveRoomProvider.getModule("218");
        }
        if (XesStringUtils.isEmpty(module9)) {
            module9 = mLiveRoomProvider.getModule("915");
        }
        if (!XesStringUtils.isEmpty(module9)) {
            hasFaceSticker = "1".equals(LivePluginConfigUtil.getStringValue(module9, "hasFaceSticker"));
        }
        this.supportSticker = supportSticker;
        this.dataStorage = dataStorage;
        this.mAudioInteractOpen = mAudioInteractOpen;
        this.mVideoInteractOpen = mVideoInteractOpen;
        this.mUserRTCStatus = userRTCStatus;
        stuId = userRTCStatus.getStuId();
        // Falls back to the account's stuId when storage has no id; for example, stuId 123 against
        // id "123" gives isMe true.
        String userId = dataStorage.getUserInfo().getId();
        if(userId==null){
            userId=UserBll.getInstance().getMyUserInfoEntity().getStuId();
        }
        isMe = String.valueOf(stuId).equals(userId);
        // Created before initView, which reads the saved sticker state through it.
        rtcLocalCtrlSaveHelper = new RTCLocalCtrlSaveHelper(mUserRTCStatus);
        // Must run last, because initView reads isMe, supportSticker, hasFaceSticker and the
        // interaction flags set above.
        setContentView(initView());
        // Focusable plus outside-touchable lets a touch outside the popup dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    /**
     * 设置背景
     *
     * @param background
     */
    public void setBackground(int background) {
        // Works only after construction, since the content view is set in the constructor.
        getContentView().findViewById(R.id.pop_3v3_rtc_background).setBackgroundResource(background);
    }

    private View initView() {
        @SuppressLint("InflateParams") View contentView = View.inflate(mContext, R.layout.pop_3v3_rtc_operation, null);
        TextView iceVideoButton = contentView.findViewById(R.id.pop_3v3_rtc_video);
        TextView iceAudioButton = contentView.findViewById(R.id.pop_3v3_rtc_audio);
        stickerButton = contentView.findViewById(R.id.pop_3v3_rtc_sticker);
        View stickerDevider = contentView.findViewById(R.id.pop_3v3_rtc_divider_sticker);
        View mDivider = contentView.findViewById(R.id.pop_3v3_rtc_divider);

        String videoText;
        String audioText;
        // Any non-zero state counts as on, and each label offers the opposite action: video on
        // gives "关闭视频", off gives "打开视频".
        boolean videoStauts = mUserRTCStatus.getUserVideoState() != 0;
        boolean audioStatus = mUserRTCStatus.getUserAudioState() != 0;
        if (isMe) {
            videoText = videoStauts ? "关闭视频" : "打开视频";
            audioText = audioStatus ? "关闭麦克风" : "打开麦克风";
            if (supportSticker&&hasFaceSticker) {
                // Loads the persisted sticker state into mUserRTCStatus before it is checked. When
                // on, only the label is set and no event is sent. When off, the mode flag is
                // cleared and a closed event is posted.
                rtcLocalCtrlSaveHelper.readLocalRtcCtrlStatusOnlySticker();
                if (mUserRTCStatus.getUserStickerState() != 0) {
                    stickerButton.setText("关闭称号贴纸");
                } else {
                    isOpenAIPasterMode = false;
                    changeAIPaster(false);
                }
            } else {
                // The sticker row and its divider are hidden unless the caller allows stickers and
                // the room config enables them.
                stickerButton.setVisibility(View.GONE);
                stickerDevider.setVisibility(View.GONE);
            }
        } else {
            videoText = videoStauts ? "不看ta" : "看ta";
            audioText = audioStatus ? "不听ta" : "听ta";
            stickerButton.setVisibility(View.GONE);
            stickerDevider.setVisibility(View.GONE);
        }

        iceVideoButton.setText(videoText);
        iceAudioButton.setText(audioText);
        // Both buttons share one divider, so hiding either button removes it.
        if (isHideVideoButton()) {
            iceVideoButton.setVisibility(View.GONE);
            mDivider.setVisibility(View.GONE);
        }
        if (isHideAudioButton()) {
            iceAudioButton.setVisibility(View.GONE);
            mDivider.setVisibility(View.GONE);
        }
        iceVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {  //视频开关
                if (userVideoActionListener != null) {
                    // Passes whether video is currently on; the popup neither updates its label
                    // nor dismisses here, leaving both to the listener's owner.
                    userVideoActionListener.onMuteVideo(mUserRTCStatus, (mUserRTCStatus.getUserVideoState() != 0));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        iceAudioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {  //麦克风开关
                if (userVideoActionListener != null) {
                    userVideoActionListener.onMuteAudio(mUserRTCStatus, (mUserRTCStatus.getUserAudioState() != 0));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        stickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {  //称号贴纸开关
                // Flips the mode, posts the event, then stores 1 or 0 and persists it before
                // dismissing, so the next popup reads the new state.
                isOpenAIPasterMode = !isOpenAIPasterMode;
                changeAIPaster(isOpenAIPasterMode);
                mUserRTCStatus.setUserStickerState(isOpenAIPasterMode ? 1 : 0);
                rtcLocalCtrlSaveHelper.saveLocalRtcCtrlStatusOnlySticker();
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Both specs are 0, which is UNSPECIFIED, so the view takes its natural size and its
        // measured width and height are known before the popup is shown.
        contentView.measure(0, 0);
        return contentView;
    }

    /**
     * The label always names the next action. Both branches post "my_sticker_open" on
     * PluginEventBus with the new on/off value under "status".
     */
    protected void changeAIPaster(boolean isOpenAIPasterMode2) {
        if (isOpenAIPasterMode2) {
            stickerButton.setText("关闭称号贴纸");
            PluginEventData data = PluginEventData.obtainData(getClass(), "");
            data.putBoolean("status", true);
            PluginEventBus.onEvent("my_sticker_open", data);
        } else {
            stickerButton.setText("打开称号贴纸");
            PluginEventData data = PluginEventData.obtainData(getClass(), "");
            data.putBoolean("status", false);
            PluginEventBus.onEvent("my_sticker_open", data);
        }
    }

    public void setUserVideoActionListener(UserVideoActionListener userVideoActionListener) {
        this.userVideoActionListener = userVideoActionListener;
    }

    /**
     * Checks run in order: audio interaction off, no mic, then a teacher mute value of 0; any one
     * of them hides the button.
     */
    public boolean isHideAudioButton() {
        if (!mAudioInteractOpen) {
            return true;
        }
        if (!mUserRTCStatus.hasMic()) {
            return true;
        }
        //老师没开麦不显示
        return mUserRTCStatus.getTeacherMuteAudio() == 0;


    }

    /**
     * Hidden when video interaction is off, the user has no camera, or the teacher mute value is
     * 0. It is also hidden for other users when the room is in fluent mode.
     */
    public boolean isHideVideoButton() {
        if (!mVideoInteractOpen) {
            return true;
        }
        if (!mUserRTCStatus.hasCamera()) {
            return true;
        }
        //老师没开视频不显示
        if (mUserRTCStatus.getTeacherMuteVideo() == 0) {
            return true;
        }

        // The local user's own video button stays visible in fluent mode; only other users'
        // buttons are hidden.
        if (!isMe && dataStorage.getRoomData().isFluentMode()) {
            return true;
        }

        return false;
    }


}
