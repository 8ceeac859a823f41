/*
 * Runs the one-to-one speech interaction inside a 1v6 or 3v3 group class. In live mode, start()
 * first asks the server whether the student may record and has not already taken part. It then
 * sets up the player observer and the RTC team server. Playback builds the pager at once, while
 * live mode builds it in rtcRoomJoinOnSuccess, choosing one of several pager classes by playback,
 * 1v6 and quality flags. RTC volume callbacks add up speech time, which reportSpeak and
 * finishSpeak send to the server; their responses update gold and energy and are kept in
 * mResponseEntity. closeCallback tears the pager down and, in live mode one second later,
 * publishes the kept result or a pub=false message, then destroys the plugin unless another
 * interaction has started.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.group1v1.bll;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.http.bean.CourseInfoProxy;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.live.datastorage.GroupClassShareData;
import com.evrirex.base.live.framework.live.datastorage.TokenEnum;
import com.evrirex.base.live.framework.live.entity.GroupHonorGroups3v3;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.rtc.config.ShareDataConfig;
import com.evrirex.base.live.rtc.core.room.IRtcRoom;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.server.interfaces.ViewType;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.groupclass.GroupClassActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.message.MessageActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.pk.PkBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.resultview.ResultViewBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.bll.BaseTeamGroupClassBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.entity.ReportSpeakEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.entity.ReportSpeakParams;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.StudentQualityView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.group1v1.INTERACT;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.group1v1.event.SpeakStartRecordParams;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.group1v1.http.Group1V1SpeechHttpManager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.group1v1.log.GroupClass1v1Log;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.group1v1.pager.Group1v1BasePager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.group1v1.pager.Group1v1Speech1v6BackPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.group1v1.pager.Group1v1Speech1v6Pager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.group1v1.pager.Group1v1Speech3v3BackPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.group1v1.pager.Group1v1Speech3v3Pager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.group1v1.pager.GroupQuality1v1Speech1v6BackPagerNew;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.group1v1.pager.GroupQuality1v1Speech1v6PagerNew;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.group1v1.pager.GroupQuality1v1Speech1v6PagerNewMode;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.group1v1.pager.GroupQuality1v1SpeechBackPagerNewMode;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechlog.bridge.SpeechLogBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.SpringScaleInterpolator;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The pagers built below are handed this instance as their controller. mTeamServer, mDataStorage
 * and mLiveRoomProvider come from the generic base class, as do the RTC callbacks overridden here.
 */
public class Group1v1Bll extends BaseTeamGroupClassBll<GroupClassUserRtcStatus, StudentQualityView> implements Group1v1Action {

    /**
     * Sent as speakType in the record-status, start-record and finish-speak requests.
     */
    private static final int speechType = 5;
    private ILiveRoomProvider mILiveRoomProvider;
    private BaseLivePluginDriver mBaseLivePluginDriver;
    private boolean isPlayBack;
    private boolean is1v6Class;
    /**
     * 是否是质量评估
     */
    private boolean isQuality;
    private INTERACT interact;
    /**
     * 必须的，底层日志输出
     */
    private ILiveLogger mILiveLogger;
    private DLLoggerToDebug mLogtf;
    /**
     * Current interaction id. start() ignores a repeated id, and closeCallback, onDestroy and
     * onModeChange clear it so the same id can start again.
     */
    private String mInteractId;
    protected int goldNum;
    protected int extraGoldNum;
    /**
     * Milliseconds of this student's speech as estimated by speakVolume, which adds 250 per voiced
     * callback; only speakVolume changes it.
     */
    private long speechTime;
    /**
     * Set only when getSpeakRecordStatus succeeds. While false, showVideoSuccess, startRecord and
     * the server part of finishSpeak are skipped.
     */
    private boolean canUserRecord; //当前讲话条件，非权限
    /**
     * Also set when getSpeakRecordStatus succeeds; startRecord sends its request only while this
     * is 0.
     */
    private int recordStatus; //录音状态，2表示已参与过该互动
    private Group1V1SpeechHttpManager mGroup1V1SpeechHttpManager;
    /**
     * Parsed body of the last reportSpeak success; start() clears it.
     */
    ReportSpeakEntity mReportSpeakEntity;
    private ShareDataManager mShareDataManager;
    /**
     * 是否是第一次进入互动
     */
    private Boolean firstIn = true;
    /**
     * 首次发言完成
     */
    private boolean finishSpeakStatus;
    /**
     * The only attached pager. Only checkPermission creates it, and closeCallback, onDestroy and
     * onModeChange remove it and set it to null.
     */
    private Group1v1BasePager mGroup1v1BasePager;

    /**
     * The module name passed to the base class depends only on is1v6Class. myStuId falls back to 0
     * when the user id does not parse, so own-volume matching in speakVolume then only sees uid 0.
     */
    public Group1v1Bll(ILiveRoomProvider mILiveRoomProvider, BaseLivePluginDriver mBaseLivePluginDriver, boolean isPlayBack, boolean is1v6Class, boolean isQuality, INTERACT interact) {
        super(mBaseLivePluginDriver, null, is1v6Class ? "1v6_main_class" : "3v3_main_class",
                mBaseLivePluginDriver.getInitModuleJsonStr(), mILiveRoomProvider);
        this.mILiveRoomProvider = mILiveRoomProvider;
        this.mILiveLogger = mILiveRoomProvider.getDLLogger();
        this.mBaseLivePluginDriver = mBaseLivePluginDriver;
        this.isPlayBack = isPlayBack;
        this.is1v6Class = is1v6Class;
        this.isQuality = isQuality;
        this.interact = interact;
        mLogtf = new DLLoggerToDebug(mILiveLogger, getClass());
        mGroup1V1SpeechHttpManager = new Group1V1SpeechHttpManager(mILiveRoomProvider.getHttpManager(), mBaseLivePluginDriver.getInitModuleJsonStr());
        mShareDataManager = ShareDataManager.getInstance();
        this.myStuId =
                XesConvertUtils.tryParseInt(mILiveRoomProvider.getDataStorage().getUserInfo().getId(), 0);
    }

    @Override
    public void executeUserAction(long uid,boolean isOpen,boolean isAudio) {
        // Both forwarders do nothing until the base class has created the team server.
        if(mTeamServer!=null){
            mTeamServer.executeUserAction(uid,isOpen,isAudio);
        }
    }

    @Override
    public void executeCommand(long uid,int command) {
        if(mTeamServer!=null){
            mTeamServer.executeCommand(uid,command);
        }
    }

    /**
     * Checked before isQuality when a 1v6 pager is chosen; the 3v3 pagers ignore both quality
     * flags.
     */
    private boolean isQualityNewMode;

    @Override
    public void setQualityNewMode(boolean mode) {
        isQualityNewMode = mode;
    }

    /**
     * 收到互动开始之后激活互动，初始化视频以及头像
     */
    @Override
    public void start(String interactId) {
        // A second start for the same interaction is a no-op, so the pager is not rebuilt.
        if (TextUtils.equals(mInteractId, interactId)) {
            return;
        }
        mLogtf.d("start:interactId=" + interactId + ",mInteractId=" + mInteractId);
        mInteractId = interactId;
        // Results from a previous interaction are dropped, so closeCallback cannot publish them
        // for this one.
        mResponseEntity = null;
        mReportSpeakEntity = null;
        cacheFirstInData();
        // Playback builds the pager right away. Live mode first queries the record status, and the
        // pager is then built when rtcRoomJoinOnSuccess calls checkPermission.
        if (isPlayBack) {
            checkPermission();
        } else {
            getSpeakRecordStatus();
        }
    }

    /**
     * Remembers only the last interaction entered. The key joins plan id, user id and interaction
     * id as strings, so "100" + "7" + "abc" gives "1007abc". A match means re-entry and sets
     * firstIn false. Anything else counts as first entry and overwrites the stored key, so
     * returning to an older interaction after a newer one counts as first again.
     */
    private void cacheFirstInData() {
        if (TextUtils.equals(mShareDataManager.getString(ShareDataConfig.GROUP3V3_INTERACTION_CACHE, "", 1),
                mILiveRoomProvider.getDataStorage().getPlanInfo().getId() + mILiveRoomProvider.getDataStorage().getUserInfo().getId() + mInteractId)) {
            firstIn = false;
        } else {
            firstIn = true;
            mShareDataManager.put(ShareDataConfig.GROUP3V3_INTERACTION_CACHE,
                    mILiveRoomProvider.getDataStorage().getPlanInfo().getId() + mILiveRoomProvider.getDataStorage().getUserInfo().getId() + mInteractId,
                    1);
        }
    }

    /**
     * Called on every outcome of getSpeakRecordStatus except the already-participated case;
     * onDestroy unregisters the same observer.
     */
    void initEvent() {
        PluginEventBus.register(mBaseLivePluginDriver, "player_notice", playerObserver);
    }

    /**
     * 重新创建并展示互动页面
     */
    private void checkPermission() {
        // Runs on the main handler. Any existing pager is detached and stopped first, so at most
        // one pager is attached afterwards.
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mGroup1v1BasePager != null) {
                    if (mGroup1v1BasePager != null) {
                        mGroup1v1BasePager.removeCallbacks();
                        mILiveRoomProvider.removeView(mGroup1v1BasePager);
                    }
                    mGroup1v1BasePager = null;
                }
                if (mGroup1v1BasePager == null) {
                    // Selection order is playback or live, then 1v6 or 3v3, then for 1v6 new-mode
                    // quality, then quality, then plain. Only the live pagers receive mTeamServer,
                    // and only the two quality playback pagers receive interact.
                    if (isPlayBack) {
                        if (is1v6Class) {
                            if (isQualityNewMode) {
                                //1v6回放-1v1
                                mGroup1v1BasePager = new GroupQuality1v1SpeechBackPagerNewMode(mILiveRoomProvider, mBaseLivePluginDriver, is1v6Class, Group1v1Bll.this, interact);
                            } else if (isQuality) {
                                //1v6回放-1v1
                                mGroup1v1BasePager = new GroupQuality1v1Speech1v6BackPagerNew(mILiveRoomProvider, mBaseLivePluginDriver, is1v6Class, Group1v1Bll.this, interact);
                            } else {
                                //1v6回放-1v1
                                mGroup1v1BasePager = new Group1v1Speech1v6BackPager(mILiveRoomProvider, mBaseLivePluginDriver, is1v6Class, Group1v1Bll.this);
                            }
                        } else {
                            //3v3回放-1v1
                            mGroup1v1BasePager = new Group1v1Speech3v3BackPager(mILiveRoomProvider, mBaseLivePluginDriver, is1v6Class, Group1v1Bll.this);
                        }
                    } else {
                        if (is1v6Class) {
                            if (isQualityNewMode) {
                                //1v6-1v1
                                mGroup1v1BasePager = new GroupQuality1v1Speech1v6PagerNewMode(mILiveRoomProvider, mBaseLivePluginDriver, is1v6Class, Group1v1Bll.this, mTeamServer);
                            } else if (isQuality) {
                                //1v6-1v1
                                mGroup1v1BasePager = new GroupQuality1v1Speech1v6PagerNew(mILiveRoomProvider, mBaseLivePluginDriver, is1v6Class, Group1v1Bll.this, mTeamServer);
                            } else {
                                //1v6-1v1
                                mGroup1v1BasePager = new Group1v1Speech1v6Pager(mILiveRoomProvider, mBaseLivePluginDriver, is1v6Class, Group1v1Bll.this, mTeamServer);
                            }
                        } else {
                            //3v3-1v1
                            mGroup1v1BasePager = new Group1v1Speech3v3Pager(mILiveRoomProvider, mBaseLivePluginDriver, is1v6Class, Group1v1Bll.this, mTeamServer);
                        }
                    }
                }
                // Attached with the tag group_1v1 in the live_video region, configured by the
                // setters below, and started last.
                mILiveRoomProvider.addView(mBaseLivePluginDriver, mGroup1v1BasePager, "group_1v1", new LiveViewRegion("live_video"));
                mGroup1v1BasePager.setLogToDug(mLogtf);

                // Gold values reach the pager only here, so later setGold or setExtraGoldNum calls
                // do not change a pager that already exists.
                mGroup1v1BasePager.setGoldNum(goldNum);
                mGroup1v1BasePager.setExtraGoldNum(extraGoldNum);
                mGroup1v1BasePager.setInteractionId(mInteractId);
                mGroup1v1BasePager.setPlayBack(isPlayBack);
                mGroup1v1BasePager.setFirstIn(firstIn);

                // Group info and the COMMON RTC token are read from the shared group class data at
                // the moment the pager is created.
                GroupHonorGroups3v3 groupInfo = mILiveRoomProvider.getDataStorage().getGroupClassShareData().getGroupInfo();
                String token = mILiveRoomProvider.getDataStorage().getGroupClassShareData().getToken(TokenEnum.COMMON);
                mGroup1v1BasePager.setGroupHonorGroups3v3(groupInfo);
                mGroup1v1BasePager.setRtcToken(token);
                mGroup1v1BasePager.start();
            }
        });
    }

    @Override
    public void moveView() {
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Posted work can arrive after teardown has already cleared the pager.
                if (mGroup1v1BasePager == null) {
                    return;
                }
                mGroup1v1BasePager.showMoveView();
            }
        });
    }


    /**
     * Writes the end log with the speech time so far, submits the speech if it was not finished
     * yet, and then asks the pager to close its view.
     */
    @Override
    public void close() {
        if (is1v6Class) {
            //使用日志
            GroupClass1v1Log.end(mILiveLogger, GroupClass1v1Log.EventType_1v6, speechTime);
        } else {
            //使用日志
            GroupClass1v1Log.end(mILiveLogger, GroupClass1v1Log.EventType_3v3, speechTime);
        }
        //执行发音结束，如果已经发言成功的不执行
        if (!finishSpeakStatus) {
            // Forced finish: its success callback skips CloseView and the end logs, because
            // close() closes the view itself after this call.
            finishSpeak(true);
        }
        LiveMainHandler.post(new Runnable() {

            @Override
            public void run() {
                if (mGroup1v1BasePager != null) {
                    mGroup1v1BasePager.CloseView();
                }
            }
        });
    }

    @Override
    public void closeCallback() {
        // Captured before posting because the posted teardown sets mInteractId to null, and a new
        // start() may replace it before the delayed task runs.
        final String resultInteractId = mInteractId;
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mILiveRoomProvider != null && mGroup1v1BasePager != null) {
                    mILiveRoomProvider.removeView(mGroup1v1BasePager);
                }
                if (mGroup1v1BasePager != null) {
                    mGroup1v1BasePager.setRemoteVolumeReduce(false);
                    mGroup1v1BasePager.onDestroy();
                }
                mGroup1v1BasePager = null;
                mInteractId = null;
            }
        });
        // Playback has nothing to publish, so the plugin destroys itself at once; live mode waits
        // one second first.
        if (isPlayBack) {
            mBaseLivePluginDriver.destroySelf();
        } else {
            LiveMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A kept response from reportSpeak or finishSpeak means the speech was
                    // submitted. Its JSON is sent as result data with type 188 and the logs record
                    // Y plus a receive entry. Otherwise a message with pub=false and this
                    // interaction id is sent and the log records N. Quality classes skip both
                    // messages but still write the logs.
                    if (mResponseEntity != null && mResponseEntity.getJsonObject() != null) {
                        if (!isQuality) {
                            //发送发音结果
                            ResultViewBridge.onResultData(this.getClass(), 188, ((JSONObject) mResponseEntity.getJsonObject()).toString(),
                                    false, false, false, false, resultInteractId, false, "");
                        }
                        //使用日志
                        if (is1v6Class) {
                            GroupClass1v1Log.submit(mILiveLogger, GroupClass1v1Log.EventType_1v6, "Y");
                        } else {
                            GroupClass1v1Log.submit(mILiveLogger, GroupClass1v1Log.EventType_3v3, "Y");
                        }
                        if (is1v6Class) {
                            GroupClass1v1Log.receive(mILiveLogger, GroupClass1v1Log.EventType_1v6);
                        } else {
                            GroupClass1v1Log.receive(mILiveLogger, GroupClass1v1Log.EventType_3v3);
                        }
                    } else {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("pub", false);
                            jsonObject.put("interactId", resultInteractId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (!isQuality) {
                            ResultViewBridge.onIrcPub(this.getClass(), 188, jsonObject.toString(), 2, 0);
                        }
                        //使用日志
                        if (is1v6Class) {
                            GroupClass1v1Log.submit(mILiveLogger, GroupClass1v1Log.EventType_1v6, "N");
                        } else {
                            GroupClass1v1Log.submit(mILiveLogger, GroupClass1v1Log.EventType_3v3, "N");
                        }
                    }
                    // Destroys unless a different interaction started in the meantime. For
                    // example, closeCallback for A followed by start(B) within the second leaves
                    // mInteractId as B; A differs, so the plugin stays for B. If no start came,
                    // mInteractId is null and destroySelf stays true.
                    boolean destroySelf = true;
                    if (resultInteractId != null && mInteractId != null) {
                        destroySelf = resultInteractId.equals(mInteractId);
                    }
                    mLogtf.d("closeCallback:destroySelf=" + destroySelf);
                    if (destroySelf) {
                        mBaseLivePluginDriver.destroySelf();
                    }
                }
            }, 1000);
        }
    }

    @Override
    public void onDestroy() {
        // Unlike closeCallback and onModeChange, the teardown here runs directly rather than
        // posted, and it also unregisters the player observer.
        super.onDestroy();
        if (mILiveRoomProvider != null && mGroup1v1BasePager != null) {
            mILiveRoomProvider.removeView(mGroup1v1BasePager);
        }
        if (mGroup1v1BasePager != null) {
            mGroup1v1BasePager.setRemoteVolumeReduce(false);
            mGroup1v1BasePager.onDestroy();
        }
        mGroup1v1BasePager = null;
        mInteractId = null;
        PluginEventBus.unregister("player_notice", playerObserver);
    }

    @Override
    public void onModeChange() {
        // The pager teardown is posted, but the interaction id below is cleared at once, so a
        // start() with the same id right after is not ignored.
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mILiveRoomProvider != null && mGroup1v1BasePager != null) {
                    mGroup1v1BasePager.setRemoteVolumeReduce(false);
                    mGroup1v1BasePager.onDestroy();
                    mILiveRoomProvider.removeView(mGroup1v1BasePager);
                }
                mGroup1v1BasePager = null;
            }
        });
        mInteractId = null;
    }

    @Override
    public void reportSpeak(ReportSpeakParams params, final HttpCallBack httpCallBack) {
        // This report always goes out with isVoice 0; only finishSpeak derives isVoice from speech
        // time.
        params.setIsVoice(0);
        mLogtf.d("Group1v1Bll reportSpeak: " + params.toString());
        mGroup1V1SpeechHttpManager.reportSpeaking(params, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // isError is true when the response carries JSON. Only then is the body parsed,
                // forwarded, synced and stored.
                boolean isError = false;
                if (responseEntity != null) {
                    if (responseEntity.getJsonObject() != null) {
                        isError = true;
                    }
                }
                if (isError) {
                    final ReportSpeakEntity reportSpeakEntity = mGroup1V1SpeechHttpManager.parseReportSpeak(responseEntity.getJsonObject().toString());
                    if (httpCallBack != null) {
                        // The caller's callback hears only about a success that has a body;
                        // failures and errors are just logged below.
                        httpCallBack.onPmSuccess(responseEntity);
                    }
                    JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                    MessageActionBridge.syncGlobAndEnergy(this.getClass(), mLiveRoomProvider, jsonObject.optInt("energy"), jsonObject.optInt("gold"));


                    // Kept so that closeCallback later publishes this result instead of the
                    // pub=false message.
                    mResponseEntity = responseEntity;
                    mReportSpeakEntity = reportSpeakEntity;
                    if (!isQuality) {
                        showAnimAndUpdate(mReportSpeakEntity);
                    }
                    mLogtf.d("Group1v1Bll reportSpeak onPmSuccess: " + responseEntity.getJsonObject().toString());
                }

            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                mLogtf.d("Group1v1Bll reportSpeak onPmFailure: " + msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                mLogtf.d("Group1v1Bll reportSpeak onPmError: " + (responseEntity != null ? responseEntity.getErrorMsg() : ""));
            }
        });
    }

    private PopupWindow popEnergy;

    /**
     * Runs only for positive energy. The popup shows "+N" (energy 5 gives "+5") with a spring
     * scale-in. When that ends, a 1200 ms wait and then a 600 ms fade follow. PkBridge is told of
     * the energy when the fade starts, and the popup is dismissed when it ends. The pager's item
     * energy and gold update immediately, without waiting for the animation.
     */
    private void showAnimAndUpdate(final ReportSpeakEntity reportSpeakEntity) {
        if (reportSpeakEntity != null && reportSpeakEntity.getEnergy() > 0) {
            View viewRoot = View.inflate(mILiveRoomProvider.getWeakRefContext().get(), R.layout.dialog_group3v3_energy, null);
            final View rlContent = viewRoot.findViewById(R.id.dialog_group3v3_energy_root);
            final View energyImage = viewRoot.findViewById(R.id.dialog_group3v3_energy_image);
            final TextView tvEnergyAdd = viewRoot.findViewById(R.id.tv_group3v3_energy_text);
            // Fixed at 160 by 78 dp and shown centered. It is neither focusable nor
            // outside-touchable.
            popEnergy = new PopupWindow(viewRoot, XesDensityUtils.dp2px(160), XesDensityUtils.dp2px(78), false);
            popEnergy.setOutsideTouchable(false);
            popEnergy.setFocusable(false);
            popEnergy.setContentView(viewRoot);
            tvEnergyAdd.setText(String.format(Locale.getDefault(), "+%d", reportSpeakEntity.getEnergy()));

            popEnergy.showAtLocation(viewRoot, Gravity.CENTER, 0, 0);

            ScaleAnimation anim = (ScaleAnimation) AnimationUtils.loadAnimation(mILiveRoomProvider.getWeakRefContext().get(),
                    R.anim.anim_group3v3_dialog_scale_in);
            anim.setInterpolator(new SpringScaleInterpolator(0.4f));
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    LiveMainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AlphaAnimation alphaOut = new AlphaAnimation(1f, 0f);
                            alphaOut.setDuration(600);
                            alphaOut.setFillAfter(true);
                            alphaOut.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    if (popEnergy != null) {
                                        popEnergy.dismiss();
                                        popEnergy = null;
                                    }
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                            rlContent.clearAnimation();
                            rlContent.startAnimation(alphaOut);
                            if (reportSpeakEntity != null && reportSpeakEntity.getEnergy() > 0) {
                                PkBridge.onEnergyAdd(this.getClass(), 188, reportSpeakEntity.getEnergy());
                            }
                        }
                    }, 1200);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            rlContent.startAnimation(anim);

            if (mGroup1v1BasePager != null) {
                mGroup1v1BasePager.updateItemEnergyView(reportSpeakEntity.getEnergy(), reportSpeakEntity.getGold());
            }
        }
    }

    /**
     * Parsed in the constructor, 0 on failure. It is compared with RTC uids in speakVolume and
     * sent as stuId by finishSpeak.
     */
    public int myStuId;

    /**
     * On player_open_success, refreshes the teacher view of the three live 1v6 pager types; other
     * operations and other pager types are ignored. The work is posted to the main handler.
     */
    private Observer playerObserver = new Observer<PluginEventData>() {
        @Override
        public void onChanged(PluginEventData pluginEventData) {
            if ("player_open_success".equals(pluginEventData.getOperation())) {
                LiveMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mGroup1v1BasePager == null) {
                            return;
                        }
                        if (mGroup1v1BasePager instanceof Group1v1Speech1v6Pager) {
                            ((Group1v1Speech1v6Pager) mGroup1v1BasePager).invalidateTeacherView();
                        }
                        if (mGroup1v1BasePager instanceof GroupQuality1v1Speech1v6PagerNewMode) {
                            ((GroupQuality1v1Speech1v6PagerNewMode) mGroup1v1BasePager).invalidateTeacherView();
                        }

                        if (mGroup1v1BasePager instanceof GroupQuality1v1Speech1v6PagerNew) {
                            ((GroupQuality1v1Speech1v6PagerNew) mGroup1v1BasePager).invalidateTeacherView();
                        }

                    }
                });
            }
        }
    };

    @Override
    public void rtcRoomJoinOnSuccess(IRtcRoom rtcRoom, final int uid) {
        super.rtcRoomJoinOnSuccess(rtcRoom, uid);
        mLogtf.d("rtcRoomJoinOnSuccess:roomId=" + uid);
        // Every successful join rebuilds the pager, replacing any that is already attached.
        checkPermission();
    }

    @Override
    public void speakVolume(long uid, int volume) {
        super.speakVolume(uid, volume);

        if (mGroup1v1BasePager != null) {
            // Every uid's volume is passed to the pager, whether or not it is this student.
            mGroup1v1BasePager.reportAudioVolumeOfSpeakerRtc(uid, volume);
        }

        // uid 0 or the student's own id counts as this student. Each voiced callback while the
        // pager is shown adds 250 ms. Once the total passes 3000 ms, for example on the 13th such
        // callback (3250), reportSpeak is triggered, and again on every later one.
        if (uid == 0 || uid == myStuId) {
            if (volume > 0 && mGroup1v1BasePager != null && mGroup1v1BasePager.isShow()) {
                speechTime += 250;
                if (speechTime > 3000) {
                    mGroup1v1BasePager.reportSpeak();
                }
            }
        }
    }

    @Override
    public void invalidate(ViewType type, long rtcUid) {
        super.invalidate(type, rtcUid);
        // ALL and VIDEO both refresh the pager for that uid; other view types reach only the base
        // class.
        if (ViewType.ALL.equals(type)) {
            if (mGroup1v1BasePager != null) {
                mGroup1v1BasePager.vInvalidate(rtcUid);
            }
        } else if (ViewType.VIDEO.equals(type)) {
            if (mGroup1v1BasePager != null) {
                mGroup1v1BasePager.vInvalidate(rtcUid);
            }
        }
    }

    /**
     * Only ever set to true, by getSpeakRecordStatus when the student has not already taken part;
     * read through changeFrame().
     */
    boolean changeFrame = false;

    @Override
    public void onResume() {
        if (mGroup1v1BasePager != null) {
            // Besides forwarding the lifecycle call, the audio and video state is set up again
            // after a resume.
            mGroup1v1BasePager.onResume();
            mGroup1v1BasePager.initAudioAndVideoState();
        }
    }

    @Override
    public void onPause() {
        if (mGroup1v1BasePager != null) {
            mGroup1v1BasePager.onPause();
        }
    }

    @Override
    public void showVideoSuccess() {
        // The read-over prompt appears only when the server allowed recording.
        if (!canUserRecord) {
            return;
        }
        if (mGroup1v1BasePager != null) {
            mGroup1v1BasePager.showReadOver();
        }
    }

    @Override
    public void startRecord() {
        if (!canUserRecord) {
            return;
        }
        // The start-record request goes out only while the server reported recordStatus 0.
        if (recordStatus == 0) {
            speakStartRecord();
        }
    }

    @Override
    public boolean changeFrame() {
        return changeFrame;
    }

    /**
     * Asks the server whether this student may record and whether they already took part.
     * Exceptions in the params block are swallowed: a non-numeric plan id throws before bizId,
     * interaction id and the rest are set, and the request is still sent with what was set.
     */
    public void getSpeakRecordStatus() {
        final ReportSpeakParams params = new ReportSpeakParams();
        try {
            params.setPlanId(Integer.parseInt(mILiveRoomProvider.getDataStorage().getPlanInfo().getId()));
            params.setBizId(mILiveRoomProvider.getDataStorage().getPlanInfo().getBizId());
            params.setInteractionId(mInteractId);
            GroupClassShareData groupClassShareData = mDataStorage.getGroupClassShareData();
            if (groupClassShareData != null) {
                params.setPkId(groupClassShareData.getPkId());
            }
            params.setSpeakType(speechType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mGroup1V1SpeechHttpManager.getSpeakRecordStatus(params, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                JSONObject object = (JSONObject) responseEntity.getJsonObject();
                mLogtf.d("getSpeakRecordStatus onPmSuccess  = " + object.toString());
                // Missing keys read as 0 and false, which keeps recording disabled.
                recordStatus = object.optInt("recordStatus");
                canUserRecord = object.optBoolean("canUseRecord");
                // Already taken part: shows a toast and marks the speech finished so close() skips
                // finishSpeak. Neither the player observer nor the RTC team server is set up on
                // this path.
                if (recordStatus == 2) {
                    XesToastUtils.showToast("你已参与过该互动");
                    finishSpeakStatus = true;
                    return;
                }

                // Eligible: flags the frame change, notifies the group class frame, and then sets
                // up the observer and the RTC team server.
                changeFrame = true;
                GroupClassActionBridge.changeFrameActiveness(this.getClass(), false, false, true);
                initEvent();
                initRtcTeamServer();

            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                // On an error or failure, canUserRecord keeps its prior value and changeFrame is
                // not set, but the observer and the RTC team server are still set up.
                super.onPmError(responseEntity);
                initEvent();
                initRtcTeamServer();
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                initEvent();
                initRtcTeamServer();
            }
        });
    }

    private void initRtcTeamServer(){
        // Passes this interaction's tag to the base class setup.
        this.initRtcTeamServer("group1v1");
    }

    /**
     * Tells the server that recording began; the response is only logged. It sends the int form of
     * stuCouId, unlike finishSpeak, and the same swallowed-exception rule for the params applies.
     */
    public void speakStartRecord() {
        final SpeakStartRecordParams params = new SpeakStartRecordParams();
        try {
            params.setPlanId(Integer.parseInt(mILiveRoomProvider.getDataStorage().getPlanInfo().getId()));
            params.setBizId(mILiveRoomProvider.getDataStorage().getPlanInfo().getBizId());
            params.setInteractionId(mInteractId);
            CourseInfoProxy courseInfo = mILiveRoomProvider.getDataStorage().getCourseInfo();
            if (courseInfo != null) {
                params.setClassId(courseInfo.getClassId());
                params.setCourseId(courseInfo.getCourseId());
            }
            params.setStuCouId(mILiveRoomProvider.getDataStorage().getPlanInfo().getStuCouIdInt());
            GroupClassShareData groupClassShareData = mDataStorage.getGroupClassShareData();
            if (groupClassShareData != null) {
                params.setPkId(groupClassShareData.getPkId());
            }
            params.setSpeakType(speechType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mGroup1V1SpeechHttpManager.speakStartRecord(params, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                mLogtf.d(responseEntity.getJsonObject().toString());
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
            }
        });
    }

    /**
     * Last speech-submit response, from reportSpeak or finishSpeak. start() clears it, and
     * closeCallback uses its presence to choose between publishing the result and the pub=false
     * message.
     */
    ResponseEntity mResponseEntity;

    /**
     * 结束发音
     */
    @Override
    public void finishSpeak(final boolean isForce) {
        // The pager's stream is stopped first, even when the server call below is skipped.
        if (mGroup1v1BasePager != null) {
            mGroup1v1BasePager.streamState(false);
            mLogtf.d("finishSpeak isForce " + isForce + "  enableAVNetStream false ");
        }
        mLogtf.d("finishSpeak isForce " + isForce + "  executeCommand RtcCommand.STOP ");
        // Without record permission nothing is reported, and finishSpeakStatus stays false.
        if (!canUserRecord) {
            mLogtf.d("finishSpeak  return isForce " + isForce + "  canUserRecord false ");
            return;
        }
        final ReportSpeakParams params = new ReportSpeakParams();
        try {
            params.setPlanId(Integer.parseInt(mILiveRoomProvider.getDataStorage().getPlanInfo().getId()));
            params.setBizId(mILiveRoomProvider.getDataStorage().getPlanInfo().getBizId());
            params.setInteractionId(mInteractId);
            // Example: speechTime 3250 gives isVoice 1 and voiceTime 3, since the cast applies
            // before the integer division. 3000 gives isVoice 0 but still voiceTime 3.
            params.setIsVoice(speechTime > 3000 ? 1 : 0);
            GroupClassShareData groupClassShareData = mDataStorage.getGroupClassShareData();
            if (groupClassShareData != null) {
                params.setPkId(groupClassShareData.getPkId());
            }
            params.setSpeakType(speechType);
            // Extra gold is claimed only for a valid voice and only when the pager says it was
            // earned.
            params.setHasGotExtraGold((params.getIsVoice() == 1) && mGroup1v1BasePager != null && (mGroup1v1BasePager.hasGotExtraGold()));
            params.setVoiceTime((int) speechTime / 1000);
            CourseInfoProxy courseInfo = mILiveRoomProvider.getDataStorage().getCourseInfo();
            if (courseInfo != null) {
                params.setClassId(courseInfo.getClassId());
                params.setTeamId(courseInfo.getTeamId());
                params.setCourseId(courseInfo.getCourseId());
            }
            params.setStuCouId(mILiveRoomProvider.getDataStorage().getPlanInfo().getStuCouId());
            params.setStuId(myStuId);
            params.setIsPlayback(isPlayBack ? 1 : 0);
            params.setSpeakType(speechType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mGroup1V1SpeechHttpManager.finishSpeak(params, new HttpCallBack() {

            @Override
            public void onPmSuccess(final ResponseEntity responseEntity) throws Exception {
                // Success marks the speech done so close() does not submit it again. Errors and
                // failures are not overridden here, so the flag stays false on those paths.
                finishSpeakStatus = true;
                mResponseEntity = responseEntity;

                mLogtf.d(responseEntity.getJsonObject().toString());
                // If the pager was already torn down, only the state above is kept; no views
                // update and no global gold sync happens.
                if (mGroup1v1BasePager == null) {
                    return;
                }
                JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                mResponseEntity = responseEntity;
                if (mGroup1v1BasePager != null && responseEntity.getJsonObject() != null) {
                    try {
                        JSONObject object = (JSONObject) responseEntity.getJsonObject();
                        int gold = object.optInt("gold");
                        int energy = object.optInt("energy");
                        int releaseGold = object.optInt("releaseGold");
                        boolean supportGold = object.optBoolean("supportGold");
                        mGroup1v1BasePager.updateGoldView(gold, energy);
                        mGroup1v1BasePager.setHasValidSpeak(params.getIsVoice() == 1);
                        // The gold counter view updates only when gold is supported and
                        // releaseGold is 0.
                        if (supportGold && releaseGold == 0) {
                            mGroup1v1BasePager.updateGoldCtrView();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                MessageActionBridge.syncGlobAndEnergy(this.getClass(), mLiveRoomProvider, jsonObject.optInt("energy"), jsonObject.optInt("gold"));

                mGroup1v1BasePager.moveRlFinishSpeech();

                // A voluntary finish closes the pager and writes end logs tagged for the class
                // type. Forced finishes come from close(), which closes the view and writes its
                // own end log.
                if (!isForce) {
                    mGroup1v1BasePager.CloseView();
                    if (is1v6Class) {
                        GroupClass1v1Log.end(mILiveLogger, GroupClass1v1Log.EventType_1v6, speechTime);
                        SpeechLogBridge.end(this.getClass(), mInteractId, "1v6_1v1speech");
                    } else {
                        GroupClass1v1Log.end(mILiveLogger, GroupClass1v1Log.EventType_3v3, speechTime);
                        SpeechLogBridge.end(this.getClass(), mInteractId, "3v3_1v1speech");
                    }
                }

            }
        });

    }

    /**
     * Stored for the next checkPermission; an existing pager is not updated.
     */
    @Override
    public void setGold(int gold) {
        this.goldNum = gold;
    }

    /**
     * As with setGold, this takes effect only when the next pager is created.
     */
    @Override
    public void setExtraGoldNum(int extraGoldNum) {
        this.extraGoldNum = extraGoldNum;
    }
}
