/*
 * Runs the photo answer plugin inside a live room. onMessage parses incoming messages and turns
 * open and close notices into calls on a lazily created PhotoWallBll; lifecycle events are
 * forwarded to that Bll. dispatchNoticeTopic creates the Bll only for an open notice and sets its
 * mode. onStaus then records the current interaction id and open flag, logs a start when either
 * changes, and calls start or stop. A stored submit record lets the driver skip reopening an
 * interaction the user already submitted. When the Bll reports its release, the driver drops it
 * and calls destroySelf.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.photowall.driver;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.lifecycle.LifecycleOwner;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.photowall.bll.PhotoWallBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.photowall.config.PhotoWallConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.photowall.config.PhotoWallLog;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveException;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.BigLiveToast;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.EmptyRelePlugView;

import org.json.JSONObject;

/**
 * 直播相册墙 SourceBussDriver
 *
 */
public class PhotoWallDriver extends BaseLivePluginDriver {
    /**
     * Null until the first open notice and cleared again on release or destroy, so every use
     * checks it for null.
     */
    protected PhotoWallBll photoWallBll;
    /**
     * Interaction id and open flag from the most recent notice; onStaus compares against them to
     * decide whether a start is new.
     */
    private String interactId;
    private boolean pub;

    public PhotoWallDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
    }

    /**
     * Works only in debug builds. It overlays a panel on the video region with two buttons that
     * send a fake open and a fake close notice for the fixed nonce "11111111" in the current room
     * mode.
     */
    private void addTest(Context context) {
        if (!AppConfig.DEBUG) {
            return;
        }
        final EmptyRelePlugView viewFull = new EmptyRelePlugView(context);

        LiveViewRegion viewRegion = new LiveViewRegion("live_video");
        String plugAVLevel = getPluginConfData().getViewLevel("photo_wall_view");

        mLiveRoomProvider.addView(this, viewFull, plugAVLevel, viewRegion);
        Button button = new Button(context);
        button.setText("去拍照");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String roomMode = mLiveRoomProvider.getDataStorage().getRoomData().getMode();
                dispatchNoticeTopic("11111111", true, 30, 10, 1, 1, "1", false, false, roomMode);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = 200;
        viewFull.addView(button, layoutParams);

        Button button1 = new Button(context);
        button1.setText("关闭拍照");
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String roomMode = mLiveRoomProvider.getDataStorage().getRoomData().getMode();
                dispatchNoticeTopic("11111111", false, 30, 10, 1, 1, "1", false, false, roomMode);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = 350;
        viewFull.addView(button1, layoutParams);
    }

    private void createPhotoWallBll() {
        // Creates at most one Bll. createBll picks the concrete type, and the HTTP manager and
        // state listener are attached right after it returns.
        if (photoWallBll == null) {
            createBll();
            photoWallBll.setLiveHttpManager(mLiveRoomProvider.getHttpManager());
            photoWallBll.setBllStateListener(new PhotoWallBll.BllStateListener() {
                @Override
                public void releaseComplete() {
                    // On release the listener is detached before the field is nulled, and then
                    // destroySelf is called, so the driver keeps no Bll afterwards.
                    if (photoWallBll != null) {
                        photoWallBll.setBllStateListener(null);
                        photoWallBll = null;
                    }
                    destroySelf();
                }

                @Override
                public void closePager() {

                }
            });
        }
    }

    /**
     * Factory hook; PhotoWallImmediacyDriver overrides it. photoWallBll must be non-null when it
     * returns, because createPhotoWallBll dereferences it immediately.
     */
    protected void createBll() {
        photoWallBll = new PhotoWallBll(mLiveRoomProvider.getWeakRefContext().get(), this, mLiveRoomProvider);
    }

    protected boolean isInTraningMode() {
        // True when LiveBussUtil treats the room's current mode as training; the in-class message
        // handlers use it to ignore notices.
        String roomMode = mLiveRoomProvider.getDataStorage().getRoomData().getMode();
        return LiveBussUtil.isInTraningMode(roomMode);
    }

    /**
     * 新的事件, 当前直播间状态 是否处于问答中
     *
     * @param nonce
     * @param state
     * @param order
     * @param unlockGoldNum
     */
    protected void dispatchNoticeTopic(String nonce, boolean state, int order, int unlockGoldNum, int courseWareId,
                                    int packageId, String pageIds, boolean b, boolean localInitTopic, String mode) {
        try {
            // With a Bll present, its mode is updated for any notice. Without one, only an open
            // notice builds it, so a close reaches onStaus only to update interactId and pub.
            if (photoWallBll != null) {
                photoWallBll.setMode(mode);
                onStaus(nonce, state, order, unlockGoldNum, courseWareId, packageId, pageIds, b, localInitTopic);
            } else {
                if (state) {
                    createPhotoWallBll();
                    photoWallBll.setMode(mode);
                }
                onStaus(nonce, state, order, unlockGoldNum, courseWareId, packageId, pageIds, b, localInitTopic);
            }
        } catch (Exception e) {
            // Failures are reported to the crash log instead of propagating to the message caller.
            LiveCrashReport.postCatchedException(new LiveException(TAG, e));
        }
    }

    private void onStaus(String nonce, boolean state, int order, int unlockGoldNum, int courseWareId,
                         int packageId, String pageIds, boolean b, boolean localInitTopic) {
        try {
            // b picks the type label passed to start or stop; every shown caller passes false,
            // which gives "onTopic".
            String type = (b) ? "onNotice" : "onTopic";
            // A start is logged only on a change. For example, with pub true and interactId "A", a
            // repeated open for "A" logs nothing, while an open for "B" or an open after a close
            // logs snoStart. A null nonce throws here and is caught below.
            if ((!String.valueOf(state).equals(String.valueOf(pub))) || (!nonce.equals(interactId))) {
                if (state) {
                    //拍照答疑开始时记录日志
                    PhotoWallLog.snoStart(mLiveRoomProvider.getWeakRefContext().get(), getDLLogger(), nonce);
                }
            }
            // The new state is recorded even when no Bll exists, so the next notice compares
            // against this one.
            interactId = nonce;
            pub = state;
            if (photoWallBll != null) {
                if (state) {
                    // type appears twice because start takes it in two parameter positions; order
                    // here comes from the message's "time" field.
                    photoWallBll.start(mInitModuleJsonStr, type, nonce, unlockGoldNum, courseWareId, packageId, pageIds,
                            order, type, localInitTopic);
                } else {
                    photoWallBll.stop(type);
                }
            }
        } catch (Exception e) {
            LiveCrashReport.postCatchedException(new LiveException(TAG, e));
        }
    }

    /**
     * 这次直播是否提交过作业了
     *
     * @return
     */
    protected boolean checkUserSubmit(String nonce) {
        // The stored record is JSON and defaults to "{}". The method returns true only when the
        // record's liveid equals the current plan id and its interactId equals nonce; for example
        // {"liveid":"9","interactId":"A"} in plan 9 with nonce "A" returns true.
        String jsonstr = ShareDataManager.getInstance().getString(PhotoWallConfig.SUBMIT_PHOTO_WALL, "{}", 1);
        try {
            JSONObject jsonObject = new JSONObject(jsonstr);
            if (jsonObject.has("liveid")) {
                String liveid = jsonObject.getString("liveid");
                if (mLiveRoomProvider.getDataStorage().getPlanInfo().getId().equals(liveid)) {
                    if (jsonObject.has("interactId") && nonce.equals(jsonObject.getString("interactId"))) {
                        return true;
                    }
                }
            }
            return false;
        } catch (Exception e) {
            // Any parse or lookup failure resets the stored record to "{}" so the next check
            // starts clean, then returns false.
            ShareDataManager.getInstance().put(PhotoWallConfig.SUBMIT_PHOTO_WALL, "{}", 1);
            LiveCrashReport.postCatchedException(new LiveException(TAG, e));
            return false;
        }
    }

    @Override
    protected void onLifecycleResume(LifecycleOwner owner) {
        super.onLifecycleResume(owner);
        // Resume and pause are forwarded only while a Bll exists.
        if (photoWallBll != null) {
            photoWallBll.onResume();
        }

    }

    @Override
    protected void onLifecyclePause(LifecycleOwner owner) {
        super.onLifecyclePause(owner);
        if (photoWallBll != null) {
            photoWallBll.onPause();
        }
    }

    @Override
    public void onDestroy() {
        // Stops any running session with the type "onDestroy" and drops the Bll reference.
        if (photoWallBll != null) {
            photoWallBll.stop("onDestroy");
            photoWallBll = null;
        }
    }

    public void showToast(String msg) {
        // Primary rooms use the large live toast; all other rooms fall back to the ordinary toast.
        if (isPrimary()) {
            BigLiveToast.showToast(msg, isPrimary());
        } else {
            XesToastUtils.showToast(msg);
        }
    }

    private boolean isPrimary() {
        return LiveBussUtil.isPrimary(mLiveRoomProvider.getDataStorage());
    }

    /**
     * 检查拍照答疑上下课状态
     *
     * @param
     * @param state
     * @return
     */
    private boolean checkPhotoAnswerTab(JSONObject jsonObject, boolean state) {
        // Returns true when the message has no photo_answer_tab object, or when that object's pub
        // flag equals state; an exception leaves the result false.
        boolean b = false;
        try {
            JSONObject jsonStatus = jsonObject.optJSONObject("photo_answer_tab");
            if (jsonStatus != null) {
                if (state == jsonStatus.optBoolean("pub")) {
                    b = true;
                }
            } else {
                b = true;
            }
        } catch (Exception e) {
            LiveCrashReport.postCatchedException(new LiveException(TAG, e));
        }
        return b;
    }

    @Override
    public void onMessage(String type, String message) {
        switch (type) {
            case "photo_to_answer":
                try {
                    // Notices on this topic are ignored in training mode.
                    if (isInTraningMode()) {
                        break;
                    }
                    JSONObject jsonObject = new JSONObject(message);
                    JSONObject jsonStatus = jsonObject.optJSONObject(type);
                    if (jsonStatus != null) {
                        boolean b = jsonStatus.optBoolean("pub");
                        int loadType = jsonStatus.optInt("loadType");
                        // Any nonzero loadType is ignored, so only loadType 0 or a missing
                        // loadType proceeds.
                        if (loadType != 0) {
                            break;
                        }
                        String interactId = jsonStatus.optString("interactId");
                        // An open for an interaction already submitted in this live is dropped so
                        // the user is not asked again; closes always get through.
                        if (b && checkUserSubmit(interactId)) {
                            break;
                        }
                        // time, gold, coursewareId, packageId and pageIds feed the Bll start;
                        // missing fields default to 0 or an empty string through the opt getters.
                        int order = jsonStatus.optInt("time");
                        int unlockGoldNum = jsonStatus.optInt("gold");
                        int coursewareId = jsonStatus.optInt("coursewareId");
                        // local_init_topic is read from the outer message, not from the status
                        // object.
                        boolean isLocal = jsonObject.optBoolean("local_init_topic");
                        int packageId = jsonStatus.optInt("packageId");
                        String pageIds = jsonStatus.optString("pageIds");
                        String pageType = jsonStatus.optString("pageType");
                        //新拍照
                        dispatchNoticeTopic(interactId, b, order, unlockGoldNum, coursewareId, packageId, pageIds, false, isLocal, "in-class");
                    }
                } catch (Exception e) {
                    LiveCrashReport.postCatchedException(new LiveException(TAG, e));
                }
                break;
            case "mode":
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    // A mode equal to the Bll's current mode is ignored. Any other mode stores the
                    // room's current mode in the Bll and stops the running session. With no Bll,
                    // nothing happens.
                    String modeChange = jsonObject.optString("mode");
                    if (photoWallBll != null) {
                        XesLog.dt(TAG, "onMessage:mode=" + photoWallBll.getMode() + "," + modeChange);
                        if (photoWallBll.getMode().equals(modeChange)) {
                            break;
                        }
                    }
                    if ((photoWallBll != null)) {
                        //如果模式切换
                        photoWallBll.setModeState(mLiveRoomProvider.getDataStorage().getRoomData().getMode());
                        photoWallBll.stop("onModeChange");
                    }
                } catch (Exception e) {
                    LiveCrashReport.postCatchedException(new LiveException(TAG, e));
                }
                break;
            default:
                break;
        }
    }
}
