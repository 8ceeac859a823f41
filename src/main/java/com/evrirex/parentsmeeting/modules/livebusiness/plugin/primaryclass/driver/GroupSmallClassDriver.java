/*
 * Runs the small-class live room: while the room is in class mode it owns a frame Bll plus, on
 * demand, a roll-call (appointed speech) Bll and a collective speech Bll. It forwards permission
 * results, resume, pause, destroy and room messages to whichever of them exist. Each message is
 * first handled by the parent driver and then parsed. It then goes to the frame Bll, then to the
 * roll-call Bll, then to the speech Bll, each speech Bll being created just before its turn when
 * its topic arrives with pub true. After dispatch, leaving class mode tears all three down.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.primaryclass.driver;

import android.app.Activity;
import android.app.Application;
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
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.driver.GroupClassDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.monitor.MonitorQualityTipDialog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.rollspeech.bll.Group1v6RollSpeechBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.videospeech.bll.VideoSpeechBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.primaryclass.bll.GroupClassFramePrimaryBll;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;

import org.json.JSONObject;

/**
 * 小班直播服务
 *
 */
public class GroupSmallClassDriver extends GroupClassDriver {
    /**
     * Frame Bll passed into both speech Bll objects when they are created. It is non-null only
     * while class mode has been seen and no teardown has happened since.
     */
    GroupClassFramePrimaryBll mGroupClassFrameBll;
    Group1v6RollSpeechBll mGroup1v6RollSpeechBll;

    /**
     * Outside class mode nothing is built here; a later "mode" message or initBll call creates the
     * frame Bll.
     */
    public GroupSmallClassDriver(ILiveRoomProvider dataStorage, Bundle bundle) {
        super(dataStorage, bundle);
        if (LiveBussUtil.isInClassMode(dataStorage)) {
            initBll(dataStorage);
        }
    }

    @Override
    protected void initBll(ILiveRoomProvider dataStorage) {
        if (mGroupClassFrameBll == null) {
            mGroupClassFrameBll = new GroupClassFramePrimaryBll(dataStorage, this, dataStorage.getHttpManager(), mInitModuleJsonStr);
        }
    }

    @Override
    public void showMonitorDialog() {

        // The dialog gets both the driver context and its application context, cast to
        // Application.
        MonitorQualityTipDialog dialog = new MonitorQualityTipDialog(mContext, (Application) mContext.getApplicationContext(),mLiveRoomProvider);
        dialog.showDialog(false, false);

    }

    @Override
    protected void onPermissionCheckOver() {
        // The parent runs first, then each existing Bll in a fixed order: frame, roll call,
        // collective speech.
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
        // This calls onDestroy on each Bll but leaves the fields set, unlike destroyBll, which
        // also nulls them.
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
    }

    @Override
    protected void onLifecycleResume(LifecycleOwner owner) {
        super.onLifecycleResume(owner);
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
    protected void onLifecyclePause(LifecycleOwner owner) {
        super.onLifecyclePause(owner);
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

    @Override
    public void onMessage(String data, String jsonObject) {
        super.onMessage(data, jsonObject);
        // Without room data the parent handling above is the only effect of the message.
        if (dataStorage == null) {
            return;
        }
        JSONObject msg = null;
        // A payload that is not valid JSON ends handling here, so no Bll sees it and no class-mode
        // teardown check runs.
        try {
            msg = new JSONObject(jsonObject);
            msg.optJSONObject(data);
        } catch (Exception e) {
            return;
        }
        // A "mode" message that switches the room into class mode creates the frame Bll before
        // dispatch, so that message already reaches it.
        if (TextUtils.equals(data, "mode")) {
            msg.optString("mode", "");
            if (LiveBussUtil.isInClassMode(mLiveRoomProvider)) {
                initBll(mLiveRoomProvider);
            }
        }
        if (mGroupClassFrameBll != null) {
            mGroupClassFrameBll.onMessage(data, jsonObject);
        }
        // The roll call and the collective speech are created before dispatch, as in the 3v3 frame, so
        // the new Bll still receives the message that opened it.
        if ("3v3_appointed_speech".equals(data)) {
            createRollSpeechBll(msg);
        }
        if (mGroup1v6RollSpeechBll != null) {
            mGroup1v6RollSpeechBll.onMessage(data, jsonObject);
        }
        if ("3v3_collective_speech".equals(data)) {
            createVideoSpeechBll(msg);
        }
        if (mVideoSpeechBll != null) {
            mVideoSpeechBll.onMessage(data, jsonObject);
        }
        // This check runs after every Bll has seen the message, so a message that ends class mode
        // is still delivered before teardown.
        if (!LiveBussUtil.isInClassMode(mLiveRoomProvider)) {
            destroyBll();
        }
    }

    @Override
    public void destroyInteractiveBll() {
        // Only the two speech Bll objects are destroyed and cleared; the frame Bll stays alive.
        if (mGroup1v6RollSpeechBll != null) {
            mGroup1v6RollSpeechBll.onDestroy();
            mGroup1v6RollSpeechBll = null;
        }
        if (mVideoSpeechBll != null) {
            mVideoSpeechBll.onDestroy();
            mVideoSpeechBll = null;
        }
    }

    /**
     * mode 变化
     */
    private void onModeChange(String mode) {
        // The same create-or-teardown decision as in onMessage, driven by the room's current class
        // mode.
        if (LiveBussUtil.isInClassMode(mLiveRoomProvider)) {
            initBll(mLiveRoomProvider);
        } else {
            destroyBll();
        }
    }

    private void destroyBll() {
        // The speech Bll objects are destroyed before the frame Bll they were built with. Nulling
        // each field stops later messages from reaching them and lets initBll build a new frame
        // Bll.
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

    public void createRollSpeechBll(JSONObject data) {
        // The payload must hold an object under the topic key, e.g.
        // {"3v3_appointed_speech":{"pub":true}}. With pub false or absent (optBoolean gives
        // false), or with no such object, nothing happens. An existing Bll is kept.
        JSONObject rollSpeechObj = data.optJSONObject("3v3_appointed_speech");
        if (rollSpeechObj != null) {
            boolean pub = rollSpeechObj.optBoolean("pub");
            if (pub) {
                if (LiveBussUtil.isInClassMode(mLiveRoomProvider) && mGroup1v6RollSpeechBll == null) {
                    // This receives the frame Bll held at this moment.
                    mGroup1v6RollSpeechBll = new Group1v6RollSpeechBll(this, mGroupClassFrameBll, "1v6_main_class", mInitModuleJsonStr, mLiveRoomProvider, this);
                }
            }
        }
    }

    public void destroyRollSpeechBll() {
        // Clearing the field lets the next pub message for this topic create a new roll-call Bll.
        mGroup1v6RollSpeechBll = null;
    }

    VideoSpeechBll mVideoSpeechBll;

    public void createVideoSpeechBll(JSONObject data) {
        // Same rule as createRollSpeechBll, keyed by "3v3_collective_speech": it creates only in
        // class mode, with pub true and no existing Bll.
        JSONObject rollSpeechObj = data.optJSONObject("3v3_collective_speech");
        if (rollSpeechObj != null) {
            boolean pub = rollSpeechObj.optBoolean("pub");
            if (pub) {
                if (LiveBussUtil.isInClassMode(mLiveRoomProvider) && mVideoSpeechBll == null) {
                    mVideoSpeechBll = new VideoSpeechBll(this, mGroupClassFrameBll, "1v6_main_class", 14);
                }
            }
        }
    }

    /**
     * 创建点名回答回调
     */
    public void createOrderSpeechBll(JSONObject data) {

    }

    public void addOrderTest() {
        // Debug button handed to the room provider's test-button area.
        Button orderTest = new Button(mContext);
        orderTest.setText("清空数据");
        orderTest.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View view) {
                // The cache keys are a config prefix followed by the current plan id, so only this
                // plan's cached group share data and class info are overwritten.
                ShareDataManager.getInstance().put(ShareDataConfig.GROUP3V3_GROUP_CLASS_SHARE_CACHE + dataStorage.getPlanInfo().getId(), "", 1);
                ShareDataManager.getInstance().put(ShareDataConfig.GROUP3V3_CLASS_INFO_CACHE + dataStorage.getPlanInfo().getId(), null, 1);
                // The static request flag is reset and the activity closed, so the cleared data is
                // not reused in this session.
                IGroupProvider.isRequest = false;
                if (mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }
            }
        });
        mLiveRoomProvider.addTestButton(orderTest);
    }
}
