/*
 * Driver for the new-mode quality group class that owns up to three controllers: the frame Bll, a
 * roll-call speech Bll and a collective speech Bll. It relays permission, lifecycle and message
 * events to whichever of them exist. The frame Bll is created when the room is in class mode,
 * either at construction or on a mode message. The two speech Blls are created lazily from their
 * own messages when the payload's pub flag is true. Leaving class mode destroys and nulls all
 * three, and onDestroy also clears the static quality flag on LegalPrivacyTipManager.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.quality4b3class.driver;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.lifecycle.LifecycleOwner;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.rtc.config.ShareDataConfig;
import com.evrirex.base.live.rtc.server.interfaces.IGroupProvider;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.bll.DeviceInfoBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.bll.GroupClassTeamFrameBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.driver.GroupClassDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.monitor.LegalPrivacyTipManager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.rollspeech.bll.Group1v6RollSpeechBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.videospeech.bll.VideoSpeechBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.quality4b3class.bll.GroupClassFrameNewModQualityBll;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;

import org.json.JSONObject;

public class GroupClassNewModQualityDriver extends GroupClassDriver {
    /**
     * constructor
     */
    public GroupClassNewModQualityDriver(ILiveRoomProvider liveRoomProvider, Bundle arguments) {
        super(liveRoomProvider, arguments);
        // Outside class mode the frame Bll is not built here; a later mode message can create it.
        if (LiveBussUtil.isInClassMode(liveRoomProvider)) {
            initBll(liveRoomProvider);
        }
        initLegalPrivacyTipDialog();
        new DeviceInfoBll(liveRoomProvider, getClass());
    }

    @Override
    public void showMonitorDialog() {
        //屏蔽摄像头检查
    }

    @Override
    protected void initBll(ILiveRoomProvider liveRoomProvider) {
        // Guarded so repeated mode messages reuse the existing frame Bll instead of replacing it.
        if (mGroupClassFrameBll == null) {
            mGroupClassFrameBll = new GroupClassFrameNewModQualityBll(liveRoomProvider, this, liveRoomProvider.getHttpManager(), mInitModuleJsonStr);
        }
    }

    private void initLegalPrivacyTipDialog() {
        // Set before showDialog so the manager sees quality mode during this call; onDestroy
        // resets it to false.
        LegalPrivacyTipManager.isQuality = true;
        LegalPrivacyTipManager.showDialog(mLiveRoomProvider.getWeakRefContext().get(), mLiveRoomProvider, true, null);
    }

    @Override
    protected void onPermissionCheckOver() {
        // The parent runs first, then each Bll in the order frame, roll call, collective speech.
        // The null checks are needed because any of them may not exist yet or may have been
        // destroyed on leaving class mode.
        super.onPermissionCheckOver();
        if (mGroupClassFrameBll != null) {
            mGroupClassFrameBll.onPermissionCheckOver();
        }
        if (mGroup1v6RollSpeechBll != null) {
            mGroup1v6RollSpeechBll.onPermissionCheckOver();
        }
        if (mVideoSpeechBll != null) {
            mVideoSpeechBll.onPermissionCheckOver();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mGroupClassFrameBll != null) {
            mGroupClassFrameBll.onDestroy();
        }
        if (mGroup1v6RollSpeechBll != null) {
            mGroup1v6RollSpeechBll.onDestroy();
        }
        if (mVideoSpeechBll != null) {
            mVideoSpeechBll.onDestroy();
        }
        // Reset last, so the static flag stays true for the whole teardown above.
        LegalPrivacyTipManager.isQuality = false;
    }

    @Override
    protected void onLifecycleResume(LifecycleOwner mLifecycleOwner) {
        // Same null-guarded relay order as the permission check.
        super.onLifecycleResume(mLifecycleOwner);
        if (mGroupClassFrameBll != null) {
            mGroupClassFrameBll.onResume();
        }
        if (mGroup1v6RollSpeechBll != null) {
            mGroup1v6RollSpeechBll.onResume();
        }
        if (mVideoSpeechBll != null) {
            mVideoSpeechBll.onResume();
        }
    }

    @Override
    protected void onLifecyclePause(LifecycleOwner mLifecycleOwner) {
        super.onLifecyclePause(mLifecycleOwner);
        if (mGroupClassFrameBll != null) {
            mGroupClassFrameBll.onPause();
        }
        if (mGroup1v6RollSpeechBll != null) {
            mGroup1v6RollSpeechBll.onPause();
        }
        if (mVideoSpeechBll != null) {
            mVideoSpeechBll.onPause();
        }
    }


    //--------------------------------------msg--------------------------------------

    @Override
    public void onMessage(String event, String message) {
        super.onMessage(event, message);
        // Without dataStorage the parent has still seen the message, but none of the Blls receives
        // it.
        if (dataStorage == null) {
            return;
        }
        JSONObject object;
        // A payload that is not valid JSON ends dispatch here, so no Bll sees it.
        try {
            object = new JSONObject(message);
            object.optJSONObject(event);
        } catch (Exception e) {
            return;
        }
        if (TextUtils.equals(event, "mode")) {
            object.optString("mode", "");
            // Class mode is rechecked on every mode message; because initBll is guarded, repeated
            // messages are harmless.
            if (LiveBussUtil.isInClassMode(mLiveRoomProvider)) {
                initBll(mLiveRoomProvider);
            }
        }

        // The frame Bll receives each message before either speech Bll.
        if (mGroupClassFrameBll != null) {
            mGroupClassFrameBll.onMessage(event, message);
        }
        // The roll call and the collective speech are created before dispatch, as in the 3v3 frame, so
        // the new Bll still receives the message that opened it.
        if ("3v3_appointed_speech".equals(event)) {
            createRollSpeechBll(object);
        }
        if (mGroup1v6RollSpeechBll != null) {
            mGroup1v6RollSpeechBll.onMessage(event, message);
        }
        if ("3v3_collective_speech".equals(event)) {
            createVideoSpeechBll(object);
        }
        if (mVideoSpeechBll != null) {
            mVideoSpeechBll.onMessage(event, message);
        }
        // This runs after dispatch, so the message that takes the room out of class mode still
        // reaches the Blls before they are destroyed.
        if (!LiveBussUtil.isInClassMode(mLiveRoomProvider)) {
            destroyBll();
        }
    }

    @Override
    public void destroyInteractiveBll() {
        // Destroys only the two speech Blls; the frame Bll stays alive, unlike in destroyBll.
        if (mGroup1v6RollSpeechBll != null) {
            mGroup1v6RollSpeechBll.onDestroy();
            mGroup1v6RollSpeechBll = null;
        }
        if (mVideoSpeechBll != null) {
            mVideoSpeechBll.onDestroy();
            mVideoSpeechBll = null;
        }
    }

    private void onModeChange(String mode) {
        if (LiveBussUtil.isInClassMode(mLiveRoomProvider)) {
            initBll(mLiveRoomProvider);
        } else {
            destroyBll();
        }
    }

    /**
     * The speech Blls, which were given the frame Bll when they were built, are destroyed before
     * it. Each field is nulled so the next entry into class mode creates fresh instances.
     */
    private void destroyBll() {
        if (mGroup1v6RollSpeechBll != null) {
            mGroup1v6RollSpeechBll.onDestroy();
        }
        mGroup1v6RollSpeechBll = null;
        if (mVideoSpeechBll != null) {
            mVideoSpeechBll.onDestroy();
        }
        mVideoSpeechBll = null;
        if (mGroupClassFrameBll != null) {
            mGroupClassFrameBll.onDestroy();
        }
        mGroupClassFrameBll = null;
    }

    /**
     * Built by initBll and handed to both speech Blls when they are created; null until class mode
     * is entered or after destroyBll.
     */
    GroupClassTeamFrameBll mGroupClassFrameBll;
    /**
     * 随机抽选
     **/
    Group1v6RollSpeechBll mGroup1v6RollSpeechBll;
    /**
     * 顺序发言
     **/
    VideoSpeechBll mVideoSpeechBll;

    /**
     * 创建随机回答控制器
     */
    public void createRollSpeechBll(JSONObject data) {
        // A missing nested object or a false pub flag leaves state unchanged, so a pub-false
        // message never destroys an existing roll-call Bll.
        JSONObject object = data.optJSONObject("3v3_appointed_speech");
        if (object == null) {
            return;
        }
        if (object.optBoolean("pub")) {
            if (LiveBussUtil.isInClassMode(mLiveRoomProvider)) {
                // Only one instance exists at a time; further pub messages reuse it. It captures
                // whatever mGroupClassFrameBll holds at this moment.
                if (mGroup1v6RollSpeechBll == null) {
                    mGroup1v6RollSpeechBll = new Group1v6RollSpeechBll(this, mGroupClassFrameBll, "1v6_main_class", mInitModuleJsonStr, mLiveRoomProvider, this);
                }
            }

        }
    }

    /**
     * 创建集体发言控制器
     */
    public void createVideoSpeechBll(JSONObject data) {
        // Works like createRollSpeechBll: only a nested object with pub true, received in class
        // mode, creates the Bll, and an existing instance is kept.
        JSONObject object = data.optJSONObject("3v3_collective_speech");

        if (object == null) {
            return;
        }
        if (object.optBoolean("pub")) {
            if (LiveBussUtil.isInClassMode(mLiveRoomProvider)) {
                if (mVideoSpeechBll == null) {
                    mVideoSpeechBll = new VideoSpeechBll(this, mGroupClassFrameBll, "1v6_main_class", 14);
                }
            }

        }
    }


    public void createOrderSpeechBll(JSONObject data) {
    }


    /**
     * 销毁随机回答控制器
     */
    public void destroyRollSpeechBll() {
        // Drops the reference without calling onDestroy, unlike destroyInteractiveBll; the next
        // roll-call pub message then builds a new instance.
        mGroup1v6RollSpeechBll = null;
    }


    /**
     * Adds a test button that overwrites the two cache entries keyed by the current plan id. The
     * group-share entry is set to an empty string and the class-info entry to null. It also resets
     * IGroupProvider.isRequest and closes the room.
     */
    public void addOrderTest() {
        Button button = new Button(mContext);
        button.setText("清空数据");
        button.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                ShareDataManager.getInstance().put(ShareDataConfig.GROUP3V3_GROUP_CLASS_SHARE_CACHE + dataStorage.getPlanInfo().getId(),
                        "", 1);

                ShareDataManager.getInstance().put(ShareDataConfig.GROUP3V3_CLASS_INFO_CACHE + dataStorage.getPlanInfo().getId(),
                        null, 1);
                IGroupProvider.isRequest = false;
                // Closing only happens when the context is an Activity; otherwise the caches are
                // cleared but the room stays open.
                if (mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }
            }
        });
        mLiveRoomProvider.addTestButton(button);

    }
}
