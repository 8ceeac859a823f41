/*
 * Runs one role-play dialogue screen in a live or playback lesson. It plays a matching animation
 * and shows a role grid, then runs a scripted conversation. The student's own lines are scored by
 * a speech evaluator, and other lines are voiced through an RTC room or by a robot. After
 * getInstance, setEntity must come before matchSuccess and setToken before the dialogue starts;
 * from matchSuccess, timed posts lead to waitRolePlayer and the first READ_MESSAGE. mReadHandler
 * is the single loop that closes a line, starts the next one and schedules its end, and evaluator
 * results and taps feed back into it. rolePlayerEntity, mCurrentReadIndex and mIsEnd are the
 * shared state: clearing the entity or setting mIsEnd stops the loop, and onDestroy or view
 * detachment releases everything.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay.page;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.garrora.speech.delegate.EvaluatorDelegateListener;
import com.garrora.speech.delegate.PhoneScoreDelegate;
import com.garrora.speech.delegate.ResultEntityDelegate;
import com.garrora.speech.delegate.SpeechInitParam;
import com.garrora.speech.delegate.SpeechManagerDelegate;
import com.garrora.speech.delegate.SpeechParam;
import com.garrora.speech.speechrecognizer.EvaluatorListener;
import com.garrora.speech.speechrecognizer.EvaluatorListenerWithPCM;
import com.garrora.speechonline.speechrecognizer.EvaluatorOnlineListener;
import com.garrora.speechonline.speechrecognizer.EvaluatorOnlineListenerWithPCM;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebusiness.R;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.player.PlayerActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.pager.VoiceAnswerQuestionPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay.IRolePlayActionThree;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay.RolePlayDrive;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay.adapter.RolePlayerHeadShowAdapter;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay.entity.RolePlayerEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay.page.item.RolePlayerOtherItemThree;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay.page.item.RolePlayerSelfItemThree;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay.page.view.CustomUnScorllListView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay.room.RTCRoomBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LayoutParamsUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.LineWaveVoiceExtendView;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.LiveCacheFile;
import com.evrirex.ui.adapter.AdapterItemInterface;
import com.evrirex.ui.adapter.CommonAdapter;
import com.evrirex.ui.dialog.ConfirmAlertDialog;
import com.evrirex.ui.widget.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 直播课角色扮演页面
 */
public class RolePlayerPagerThree {
    private static final String TAG = "RolePlayerPagerThree";
    private Context mContext;
    private RelativeLayout rlRoleplayRoot, rlMatchPager, rlMatchLottieParent, rlMatchRoleList;
    private View backDialog;
    /**
     * 匹配小人
     */
    private LottieAnimationView loavMatchLottie, loavReadyGoLottie;
    private CircleImageView civMatchHead;
    private GridView gvRoleHeadShow;
    private RelativeLayout rlSpeechVolumnMain, rlRoleReadMain, rlDZBubbleMessage;
    private TextView tvCountTime, tvBeginTipMsg, tvCancel, tvOk;
    private LineWaveVoiceExtendView vwvSpeechVolume;//线性音量大小
    private CustomUnScorllListView lvReadList;//对话列表

    /**
     * Holds the script and role list given to setEntity. Many paths treat null as the end of the
     * session: once STOP_ROLEPLAY, onDestroy or view detachment clears it, the read handler drops
     * every message and the countdown stops rescheduling.
     */
    private RolePlayerEntity rolePlayerEntity;
    TextView tv_close_role_play;

    /**
     * Derived in setEntity from getIsLive(). It chooses between the live back button with
     * countdown and the close button, and between the confirm dialog and the in-page exit dialog.
     */
    private boolean mIsLive;
    /**
     * Set by endRolePlayer and stopSpeech and reset in matchSuccess. While it is true, the handler
     * stops starting lines and evaluation results no longer advance the script.
     */
    private boolean mIsEnd;
    /**
     * Not final: waitRolePlayer switches it to true when no token was set. Its value must be
     * settled by then, because fillDialogContentAdapter passes it into every other-role row item.
     */
    private boolean isRobot;
    private DLLoggerToDebug logToFile;
    private IRolePlayActionThree mRolePlayBll;
    private CommonAdapter<RolePlayerEntity.RolePlayerMessage> mRolePlayerAdapter;
    private RolePlayerOtherItemThree mRolePlayerOtherItem;
    private RolePlayerSelfItemThree mRolePlayerSelfItem;
    protected long creattime;
    private File dir;
    /**
     * Created when the title UI is set up in the constructor, and set to null in onDestroy.
     */
    private SpeechManagerDelegate speechManagerDelegate;
    /**
     * Set to null by leaveChannel, after which every RTC call guarded by a null check is skipped.
     */
    private RTCRoomBridge rtcRoom;
    private RolePlayerHeadShowAdapter mHeadShowAdapter;
    /**
     * 保存录音地址
     */
    private File saveVideoFile;
    /**
     * Index of the next message to read; the line in progress is mCurrentReadIndex - 1. It starts
     * at 0 and is incremented after each line starts. A jump from nextRextMessage or a what=500
     * message can overwrite it.
     */
    private int mCurrentReadIndex;
    /**
     * 是否是在课中模拟演练里启动的视频布局
     */
    private boolean inTraningMode;
    /**
     * 列表是否禁止滚动
     */
    private boolean mIsListViewUnSroll;
    private ConfirmAlertDialog alertDialog;
    private String interactId;
    private final boolean isPrimary;
    private ILiveRoomProvider liveRoomProvider;
    private View vHead;
    private TextView tvBack;
    private final int uiStyle;
    private ImageView iv_live_roleplayer_title;
    View ll_live_roleplayer_countdown_main;
    /**
     * Milliseconds, used for two pauses in a row: once before the role grid appears and once
     * before the dialogue screen. About six seconds therefore pass between matchSuccess and
     * waitRolePlayer.
     */
    private final int WAIT_ROLE_HEAD_SHOW = 3000;
    /**
     * Room token from setToken. An empty value when waitRolePlayer runs forces robot mode.
     */
    private String token;
    private String mInitModuleJsonStr;
    protected View mView;
    private boolean isEnglish = false;
    // 1 是英文，0 是中文
    private int curLanguage;
    /**
     * what codes for mReadHandler. Besides these, what=500 carries a playing index in obj and
     * resyncs mCurrentReadIndex.
     */
    public static final int READ_MESSAGE = 100;
    public static final int GO_SPEECH = 200;
    public static final int STOP_LAST_READING = 101;
    public static final int STOP_ROLEPLAY = 404;
    /**
     * True from the evaluator's begin-of-speech callback until a success or failure result
     * arrives.
     */
    private boolean isStartAssess;

    /**
     * The VoiceAnswerQuestionPager player volume is set to 0 here and restored to 100 in
     * onDestroy. isPrimary must be computed and initView must run before initRoleplayTitleUi,
     * because the title step reads isPrimary and sets an image on a view that initView looks up.
     */
    private RolePlayerPagerThree(Context context, IRolePlayActionThree rolePlayBll, ILiveRoomProvider liveRoomProvider, String initModuleJsonStr,
                                 boolean isRobot, int uiStyle, RTCRoomBridge rtcRoom) {
        mContext = context;
        PlayerActionBridge.setVolume(VoiceAnswerQuestionPager.class, 0.0f);
        this.liveRoomProvider = liveRoomProvider;
        this.mInitModuleJsonStr = initModuleJsonStr;
        logToFile = new DLLoggerToDebug(liveRoomProvider.getDLLogger(), "RolePlayerPagerThree");
        this.isRobot = isRobot;
        this.uiStyle = uiStyle;
        mRolePlayBll = rolePlayBll;
        this.rtcRoom = rtcRoom;
        Loger.i("RolePlayerPagerThree", "getInfoAppId = " + liveRoomProvider.getDataStorage().getEnterConfig().getAppId());
        // Recordings of the student's own lines are written into this cache folder, which is
        // created the first time it is missing.
        dir = LiveCacheFile.geCacheFile(context, "liveSpeech");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        creattime = System.currentTimeMillis();
        isPrimary = isBigLivePrimarySchool();
        mView = initView();
        initRoleplayTitleUi();
    }

    /**
     * Each call builds a new pager; nothing is cached.
     */
    public static RolePlayerPagerThree getInstance(Context context, IRolePlayActionThree rolePlayBll, ILiveRoomProvider liveRoomProvider, String initModuleJsonStr, boolean isRobot, int uiStyle, RTCRoomBridge rtcRoom) {
        return new RolePlayerPagerThree(context, rolePlayBll, liveRoomProvider, initModuleJsonStr, isRobot, uiStyle, rtcRoom);
    }

    public View getRootView() {
        return mView;
    }



    /**
     * True when the enter config's skin type is 1; the title setters then pick the _xiaoxue
     * drawables.
     */
    public boolean isBigLivePrimarySchool() {
        return liveRoomProvider.getDataStorage().getEnterConfig().getSkinType() == 1;
    }

    /**
     * In live mode the countdown and back button are shown and the close button is hidden; in
     * playback it is the reverse. Both buttons lead to onUserBackPressed. Called from setEntity,
     * so initView must already have found these views.
     */
    private void ifShowCloseBt() {
        if (mIsLive) {
            ll_live_roleplayer_countdown_main.setVisibility(View.VISIBLE);
            tv_close_role_play.setVisibility(View.GONE);
            tvBack.setVisibility(View.VISIBLE);
            tvBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onUserBackPressed();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            ll_live_roleplayer_countdown_main.setVisibility(View.GONE);
            tv_close_role_play.setVisibility(View.VISIBLE);
            tv_close_role_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onUserBackPressed();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            tvBack.setVisibility(View.GONE);
        }
    }

    private void initRoleplayTitleUi() {
        // Only a subjectName of exactly "english" selects English; a missing or any other value
        // falls to Chinese. The speech library is initialised last because its parameters depend
        // on isEnglish.
        curLanguage = 1;
        String s = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "subjectName");
        if (!TextUtils.isEmpty(s) && s.equals("english")) {
            isEnglish = true;
        }
        if (isEnglish) {
            curLanguage = 1;
            Loger.i("RolePlayerPagerThree", "走英语离线测评");
            logToFile.d("走英语离线测评");
            setEnRoleplayUI();
        } else {
            Loger.i("RolePlayerPagerThree", "走语文离线测评:");
            logToFile.d("走语文离线测评");
            curLanguage = 0;
            setChRoleplayUI();
        }

        initSpeechEvaluationLib();
    }

    /**
     * 初始化测评 lib
     */
    private void initSpeechEvaluationLib() {
        // Sets up offline evaluation with business tag "Roleplay", the language flag and the app
        // debug flag; no init callback is passed.
        speechManagerDelegate = SpeechManagerDelegate.getInstance(mContext);
        SpeechInitParam param = new SpeechInitParam("Roleplay", isEnglish, AppConfig.DEBUG);
        speechManagerDelegate.initSpeechAssessOffline(param, null);
    }

    /**
     * 设置英文的UI
     */
    private void setEnRoleplayUI() {
        iv_live_roleplayer_title.setImageResource(isPrimary ? R.drawable.live_business_roleplay_en_title_xiaoxue : R.drawable.live_business_roleplay_en_title);
        // Stores 0 under the shared subject key; waitRolePlayer reads it back and shows the
        // English tip text for any value other than 1.
        ShareDataManager.getInstance().put("key_for_which_subject_model_eva", 0, 2);
    }

    /**
     * 设置中文的UI
     */
    private void setChRoleplayUI() {
        iv_live_roleplayer_title.setImageResource(isPrimary ? R.drawable.live_business_roleplay_ch_title_xiaoxue : R.drawable.live_business_roleplay_ch_title);
        // Stores 1 under the shared subject key, which makes waitRolePlayer show the Chinese tip
        // text.
        ShareDataManager.getInstance().put("key_for_which_subject_model_eva", 1, 2);
    }

    /**
     * Inflates the layout, caches the child views in fields and starts on the match screen. The
     * dialogue list starts locked against scrolling until recoverScroll is called. The detach
     * listener tears the session down when the root view leaves the window: it drops pending
     * reads, releases the business object, clears the entity and calls onDestroy.
     */
    public View initView() {
        View mView = View.inflate(mContext, R.layout.page_roleplayer_three, null);
        rlRoleplayRoot = (RelativeLayout) mView.findViewById(R.id.rl_roleplay_root);
//        初始化匹配小人页面布局
        rlMatchPager = (RelativeLayout) mView.findViewById(R.id.rl_live_roleplayer_matchpager);
        rlMatchLottieParent = (RelativeLayout) mView.findViewById(R.id.rl_live_roleplayer_match_lottie_parent);
        loavMatchLottie = (LottieAnimationView) mView.findViewById(R.id.lav_live_roleplayer_match_lottie);
        loavReadyGoLottie = (LottieAnimationView) mView.findViewById(R.id.lav_live_roleplayer_ready_go);
        rlMatchRoleList = (RelativeLayout) mView.findViewById(R.id.rl_live_roleplayer_rolelist);
        rlMatchPager.setVisibility(View.VISIBLE);
//        初始化退出确认弹窗
        backDialog = mView.findViewById(R.id.page_role_three_rl_dialog);
        tvCancel = (TextView) mView.findViewById(R.id.page_role_three_tv_dialog_cancel);
        tvOk = (TextView) mView.findViewById(R.id.page_role_three_tv_dialog_ok);
        tvBack = (TextView) mView.findViewById(R.id.page_role_three_tv_back);
        tv_close_role_play = (TextView) mView.findViewById(R.id.tv_close_role_play);
        ll_live_roleplayer_countdown_main = mView.findViewById(R.id.ll_live_roleplayer_countdown_main);
        tvCountTime = (TextView) mView.findViewById(R.id.tv_live_roleplayer_countdown);
        ll_live_roleplayer_countdown_main.setVisibility(View.VISIBLE);
        tv_close_role_play.setVisibility(View.GONE);

        gvRoleHeadShow = (GridView) mView.findViewById(R.id.gv_live_roleplayer_headshow);
//        初始化读对话布局
        rlRoleReadMain = (RelativeLayout) mView.findViewById(R.id.rl_live_roleplayer_read_main);
        tvBeginTipMsg = (TextView) mView.findViewById(R.id.tv_live_roleplayer_countdown_tip);
        lvReadList = (CustomUnScorllListView) mView.findViewById(R.id.lv_live_roleplayer_read_list);
        mIsListViewUnSroll = true;
        lvReadList.setUnScroll(mIsListViewUnSroll);
        civMatchHead = (CircleImageView) mView.findViewById(R.id.civ_live_roleplayer_match_head);

        rlSpeechVolumnMain = (RelativeLayout) mView.findViewById(R.id.rl_live_roleplayer_speech_volumewave_main);
        vwvSpeechVolume = (LineWaveVoiceExtendView) mView.findViewById(R.id.vwv_livevideo_roleplayer_speech_volumewave);
        // The disabled microphone icon shows until speech begins; startRoleplayBeginSpeech swaps
        // in the normal icon.
        vwvSpeechVolume.setImage(R.drawable.live_business_audio_record_icon_disable_3v3);
        rlDZBubbleMessage = (RelativeLayout) mView.findViewById(R.id.rl_live_roleplayer_dz_message_bubble_main);
        iv_live_roleplayer_title = (ImageView) mView.findViewById(R.id.iv_live_roleplayer_title);

        mView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                XesLog.i(TAG, "离开连麦界面，清除数据");
                logToFile.d("离开连麦界面，清除数据");
                // Queued reads are removed and the entity is cleared before onDestroy, so no
                // pending READ_MESSAGE runs against a dismantled page.
                mReadHandler.removeMessages(READ_MESSAGE);
                mRolePlayBll.release();
                if (rolePlayerEntity != null) {
                    rolePlayerEntity = null;
                }
                onDestroy();
            }
        });
        return mView;
    }

    /**
     * Stops playback in the most recently created self and other row items, then queues
     * STOP_ROLEPLAY. That message marks the current line and clears the entity if the entity is
     * still set.
     */
    private void relaseAllAudioPlay() {
        if (mRolePlayerOtherItem != null) {
            mRolePlayerOtherItem.relaseAudioPlay();
        }
        if (mRolePlayerSelfItem != null) {
            mRolePlayerSelfItem.relaseAudioPlay();
        }
        if (mReadHandler != null)
            mReadHandler.sendEmptyMessage(STOP_ROLEPLAY);
    }

    /**
     * 获取当前人物头像
     */
    public String getHeadImg() {
        // The logged-in user's head image is preferred; the room's user avatar is used only when
        // it is empty.
        String headImgUrl = UserBll.getInstance().getMyUserInfoEntity().getHeadImg();
        if (XesStringUtils.isEmpty(headImgUrl)) {
            headImgUrl = liveRoomProvider.getDataStorage().getUserInfo().getAvatar();
        }
        return headImgUrl;
    }

    /**
     * 页面数据初始化，开启match动画
     */
    public void initData() {
        // Resets to the match screen: the dialogue is hidden, the avatar is loaded with no border
        // and the match animation starts. The session then waits for matchSuccess.
        rlRoleReadMain.setVisibility(View.GONE);
        civMatchHead.setBorderWidth(XesDensityUtils.dp2px(0));
        civMatchHead.setBorderColor(0xFFFFFFFF);
        ImageLoader.with(ContextManager.getContext())
                .load(getHeadImg()).into(civMatchHead);
        rlMatchPager.setVisibility(View.VISIBLE);
        rlMatchLottieParent.setVisibility(View.VISIBLE);
        startMatchAnim();
        Loger.i("RolePlayerPagerThree", "pager initData");
        logToFile.d("rolePlayPager initData");
    }

    private void startMatchAnim() {
        if (loavMatchLottie != null) {
            loavMatchLottie.setImageAssetsFolder("livebusiness_roleplay_pink_match" + "/images");
            loavMatchLottie.setAnimation("livebusiness_roleplay_pink_match" + "/data.json");
            loavMatchLottie.playAnimation();
        }
    }

    private void startReadyGoAnim() {
        if (loavReadyGoLottie != null) {
            loavReadyGoLottie.setImageAssetsFolder("livebusiness_readygo" + "/images");
            loavReadyGoLottie.setAnimation("livebusiness_readygo" + "/data.json");
            // The ready-go animation plays at 1.4x speed; waitRolePlayer hides it 2300 ms after
            // starting it.
            loavReadyGoLottie.setSpeed(1.4f);
            loavReadyGoLottie.playAnimation();
        }
    }

    /**
     * Main-thread handler for the delayed screen transitions.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 动画结束，切换到角色人物展示界面
     */
    public void matchSuccess() {
        // After WAIT_ROLE_HEAD_SHOW, the match animation is replaced by the role list and mIsEnd
        // is reset so the new session can advance. If any of the three views is missing, the
        // transition is skipped and the session goes no further.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (rlMatchLottieParent != null &&
                        loavMatchLottie != null && rlMatchRoleList != null) {
                    mIsEnd = false;
                    rlMatchLottieParent.setVisibility(View.GONE);
                    loavMatchLottie.cancelAnimation();
                    rlMatchRoleList.setVisibility(View.VISIBLE);
                    roleConfirmPage();
                }
            }
        }, WAIT_ROLE_HEAD_SHOW);
    }

    /**
     * 角色人物展示界面填充数据
     */
    private void roleConfirmPage() {
        try {
            // Without an entity nothing is shown and waitRolePlayer is never scheduled, so
            // setEntity must be called before this point.
            if (rolePlayerEntity == null || gvRoleHeadShow == null) {
                XesLog.e(TAG, "rolePlayerEntity为null");
                logToFile.d("rolePlayerEntity为null");
                return;
            }
            mHeadShowAdapter = new RolePlayerHeadShowAdapter(mContext, rolePlayerEntity.getLstRoleInfo());
            int count = rolePlayerEntity.getLstRoleInfo().size();
            // Fewer than three roles get one column each with a -20 px gap, so the heads overlap.
            // Three or more roles wrap at three columns spaced 42 dp apart. Example: 2 roles give
            // 2 columns; 5 roles give rows of 3 and 2.
            if (count < 3) {
                gvRoleHeadShow.setNumColumns(count);
                gvRoleHeadShow.setHorizontalSpacing(-20);
            } else {
                gvRoleHeadShow.setNumColumns(3);
                gvRoleHeadShow.setHorizontalSpacing(XesDensityUtils.dp2px(42));
            }
            gvRoleHeadShow.setAdapter(mHeadShowAdapter);
            // A second WAIT_ROLE_HEAD_SHOW pause keeps the role grid on screen before the dialogue
            // starts.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    waitRolePlayer();
                }
            }, WAIT_ROLE_HEAD_SHOW);
        } catch (Exception e) {
            XesLog.et(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * 角色人物展示确认页面后待角色对话界面，对话读
     */
    private void waitRolePlayer() {
//        1代表中文，0代表英文
        int subjectFromSD = ShareDataManager.getInstance().getInt("key_for_which_subject_model_eva", 0, 2);
        // Switches from the match screen to the dialogue screen and shows the starting countdown
        // text. If any of these views is missing, nothing further happens.
        if (rlMatchPager != null && rlRoleReadMain != null
                && tvCountTime != null) {
            rlMatchPager.setVisibility(View.GONE);
            rlRoleReadMain.setVisibility(View.VISIBLE);
            tvCountTime.setText(getCountDownTime());
            rlRoleReadMain.setVisibility(View.VISIBLE);
            if (null != getTypeface(mContext)) {
                tvBeginTipMsg.setTypeface(getTypeface(mContext));
            }
            // With no entity the screen still switches, but no dialogue is built.
            if (rolePlayerEntity == null) {
                return;
            }
//            如果没有token直接将isRobot设置为true，全走机器人
            if (!isRobot) {
                // Without a token no room can be joined, so the whole session falls back to robot
                // mode. This has to happen before fillDialogContentAdapter, which hands isRobot to
                // the row items. With a token, joining the room is paired with
                // auditStatusChange(true) on a RolePlayDrive, which leaveChannel undoes.
                if (TextUtils.isEmpty(token)) {
                    Loger.i(TAG, "声网初始化失败，进人机");
                    logToFile.d("声网初始化失败，进人机");
                    isRobot = true;
                } else {
                    if (rtcRoom != null) {
                        if (mRolePlayBll instanceof RolePlayDrive) {
//                          添加当前在连麦房间
                            ((RolePlayDrive) mRolePlayBll).auditStatusChange(true);
                        }
                        rtcRoom.addRoom(token);
                    }
                    logToFile.d("声网初始化成功token" + token);
                    Loger.i(TAG, "token" + token);
                }
            }
            // Builds mRolePlayerAdapter; if the script is missing the adapter stays unset and a
            // toast is shown.
            fillDialogContentAdapter();
            try {
                lvReadList.setAdapter(mRolePlayerAdapter);
                lvReadList.setVisibility(View.VISIBLE);
                // Appends a blank 50 dp footer below the last dialogue line.
                vHead = new View(mContext);
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, XesDensityUtils.dp2px(50));
                LayoutParamsUtil.setViewLayoutParams(vHead, layoutParams);
                lvReadList.addFooterView(vHead);
            } catch (Exception e) {
                XesLog.et(TAG, Log.getStackTraceString(e));
            }
//            开启倒计时
            startCountDownTime();
//            开始对话提示
            if (rolePlayerEntity != null && rolePlayerEntity.getLstRolePlayerMessage().get(0).getRolePlayer().isSelfRole()) {
                // subjectFromSD 1 picks the Chinese text; any other value picks English.
                tvBeginTipMsg.setText(subjectFromSD == 1 ? "准备好了吗，你先开始哦！" : "You go first. Are you ready?");
                tvBeginTipMsg.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvBeginTipMsg.setVisibility(View.INVISIBLE);
//                    提示结束，开始 ready go 动画
                        startReadyGoAnim();
//                    ready go 动画结束后开始对话
                        tvBeginTipMsg.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loavReadyGoLottie.setVisibility(View.GONE);
                                readyToRoleplay();
                            }
                        }, 2300);
                    }
                }, 700);
            } else {
                tvBeginTipMsg.setText(subjectFromSD == 1 ? "别着急.还没到你哦！" : "Don't hurry. Not your turn yet.");
                tvBeginTipMsg.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        readyToRoleplay();
                    }
                }, 3000);
            }

        }
    }

    /**
     * Hides the tip and hands over to beginRolePlayer, which sends the first READ_MESSAGE.
     */
    private void readyToRoleplay() {
        tvBeginTipMsg.setVisibility(View.INVISIBLE);
        beginRolePlayer();
    }

    /**
     * 角色人物对话内容初始化
     */
    private void fillDialogContentAdapter() {
        // Builds an adapter with two item kinds keyed by isSelfRole. totalSize is captured once,
        // so the row items see the script length at build time.
        if (rolePlayerEntity != null && rolePlayerEntity.getLstRolePlayerMessage() != null) {
            final int totalSize = rolePlayerEntity.getLstRolePlayerMessage().size();
            mRolePlayerAdapter = new CommonAdapter<RolePlayerEntity.RolePlayerMessage>(rolePlayerEntity.getLstRolePlayerMessage(), 2) {
                @Override
                public AdapterItemInterface<RolePlayerEntity.RolePlayerMessage> getItemView(Object type) {
                    // Each call creates a fresh item and overwrites the matching field.
                    // mRolePlayerSelfItem and mRolePlayerOtherItem therefore hold the last item of
                    // each kind created, and relaseAllAudioPlay and onDestroy reach only those.
                    boolean isSelf = (Boolean) type;
                    if (isSelf) {
                        mRolePlayerSelfItem = new RolePlayerSelfItemThree(mContext, liveRoomProvider, mRolePlayBll, mReadHandler, uiStyle, totalSize);
                        return mRolePlayerSelfItem;
                    } else {
                        mRolePlayerOtherItem = new RolePlayerOtherItemThree(mContext, liveRoomProvider, mRolePlayBll, mReadHandler, isRobot, uiStyle, totalSize, isPrimary);
                        return mRolePlayerOtherItem;
                    }
                }

                @Override
                public Object getItemViewType(RolePlayerEntity.RolePlayerMessage rolePlayerMessage) {
                    // The Boolean isSelfRole is the view type, and getItemView casts it back, so
                    // this must return a Boolean.
                    return rolePlayerMessage.getRolePlayer().isSelfRole();
                }
            };
        } else {
            Toast.makeText(mContext, mContext.getString(R.string.fetch_roleplay_test_failure), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 开启倒计时
     */
    private void startCountDownTime() {
        // Every second the runnable lowers the entity's countdown by one, redraws the text and
        // reposts itself. It keeps counting past zero into negative values, which getCountDownTime
        // shows in red. It stops only once rolePlayerEntity is null.
        tvCountTime.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (rolePlayerEntity == null) {
                    XesLog.et(TAG, "waitRolePlayer but test is empty");
                    return;
                }
                rolePlayerEntity.setCountDownSecond(rolePlayerEntity.getCountDownSecond() - 1);
                tvCountTime.setText(getCountDownTime());
                tvCountTime.postDelayed(this, 1000);
            }
        }, 1000);
    }

    /**
     * 开始对话，没有数据时关闭页面
     */
    private void beginRolePlayer() {
        // The READ_MESSAGE is queued before the null check. If the entity is gone, the handler
        // drops that message, and this method closes the page and leaves the channel instead.
        mReadHandler.sendEmptyMessage(READ_MESSAGE);
        logToFile.d("beginRolePlayer开始进入RolePlayer对话");
        if (rolePlayerEntity == null) {
            if (mRolePlayBll != null) {
                mRolePlayBll.closeCurPage();
                leaveChannel();
            }
        }
    }

    /**
     * 逐条驱动对话朗读的消息处理
     */
    Handler mReadHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs on the main thread and drives the script one line per READ_MESSAGE. The order
            // of checks matters. A null entity drops everything. what 500, STOP_ROLEPLAY and
            // STOP_LAST_READING are handled even after the end. Only then does mIsEnd block
            // further reading. Exceptions are logged and reported rather than thrown.
            logToFile.d("handleMessage:what=" + msg.what);
            try {
                if (rolePlayerEntity == null) {
                    Loger.i(TAG, "数据实体已经销毁，handler不再处理剩余消息");
                    logToFile.d("数据实体已经销毁，handler不再处理剩余消息");
                    return;
                }
                // Resyncs the read index: obj is the index now playing, so the next line becomes
                // obj + 1. Example: obj 3 sets mCurrentReadIndex to 4.
                if (500 == msg.what) {
                    int curPlayingIndex = (int) msg.obj;
                    Loger.i(TAG, "print_curPlayingIndex: " + curPlayingIndex);
                    mCurrentReadIndex = curPlayingIndex + 1;
                    return;
                } else if (STOP_ROLEPLAY == msg.what) {
                    // Marks the line in progress (index - 1, clamped to 0) with status 6, redraws
                    // its row and clears the entity, which ends all further handling. An index
                    // past the end returns early and leaves the entity set.
                    Loger.i(TAG, "print_stop_role_play: " + mCurrentReadIndex);
                    logToFile.d("print_stop_role_play: " + mCurrentReadIndex);
                    int uiRecordPosition = mCurrentReadIndex - 1;
                    if (uiRecordPosition >= rolePlayerEntity.getLstRolePlayerMessage().size()) {
                        return;
                    }
                    if (uiRecordPosition < 0) {
                        uiRecordPosition = 0;
                    }
                    final RolePlayerEntity.RolePlayerMessage rolePlayerMessage = rolePlayerEntity.getLstRolePlayerMessage().get(uiRecordPosition);
                    rolePlayerMessage.setMsgStatus(6);
                    if (mRolePlayerAdapter != null) {
                        mRolePlayerAdapter.updataSingleRow(lvReadList, rolePlayerMessage);
                    }
                    rolePlayerEntity = null;
                    return;
                } else if (STOP_LAST_READING == msg.what) {
                    // Only logs; nextReadMessage queues it just before READ_MESSAGE.
                    Loger.i(TAG, "stop_last_reading " + mCurrentReadIndex);
                    logToFile.d("stop_last_reading " + mCurrentReadIndex);
                    return;
                }
//                如果还是在角色扮演进行中，则发送下一条消息
                Loger.i(TAG, "mIsend=" + mIsEnd);
                logToFile.d("mIsend=" + mIsEnd);
                if (mIsEnd) {
                    return;
                }
                if (msg.what == READ_MESSAGE) {
                    // There is nothing to close on the very first message, while the index is
                    // still 0.
                    if (mCurrentReadIndex > 0) {
                        RolePlayerEntity.RolePlayerMessage upMessage = null;
                        int logindex = 0;
                        if (msg.obj != null) {
                            logindex = (int) msg.obj;
                        }
                        int uiRecordPosition = mCurrentReadIndex - 1;
                        if (vwvSpeechVolume != null) {
                            vwvSpeechVolume.stopRecord();
                        }
                        // A missing or zero obj is the normal path, where only the line at index -
                        // 1 is closed. A non-zero obj is a jump target sent by nextRextMessage.
                        if (logindex == 0) {
                            //结束正常流程，更新单条数据
                            upMessage = rolePlayerEntity.getLstRolePlayerMessage().get(uiRecordPosition);
                            // Status 4, set when an evaluation result came back, is kept; any
                            // other status becomes 3.
                            if (upMessage.getMsgStatus() != 4) {
                                upMessage.setMsgStatus(3);
                            }
                            // Own scores are reported through selfReadEnd only for a self line, in
                            // a non-robot session, for a non-robot role.
                            if (upMessage.getRolePlayer().isSelfRole() && !isRobot && !upMessage.getRolePlayer().isRobot()) {
                                Loger.w(TAG, "发送自己读完的消息" + upMessage.getStars() + " " + upMessage.getSpeechScore() + " " +
                                        upMessage.getFluency() + " upMessage.getAccuracy()" + upMessage.getAccuracy());
                                logToFile.d("发送自己读完的消息" + upMessage.getStars() + " " + upMessage.getSpeechScore() + " " +
                                        upMessage.getFluency() + " upMessage.getAccuracy()" + upMessage.getAccuracy());
//                            上传自己读的结果
                                mRolePlayBll.selfReadEnd(upMessage.getStars(), upMessage.getSpeechScore(), upMessage.getFluency(), upMessage.getAccuracy(), upMessage.getPosition(), rolePlayerEntity, upMessage.getRolePlayer().getRoleId());
                            }
                            mRolePlayerAdapter.updataSingleRow(lvReadList, upMessage);
                        } else {
                            // 点击下一句，需要补齐所有未读数据
                            for (int i = logindex; i >= uiRecordPosition ; i--){
                                upMessage =rolePlayerEntity.getLstRolePlayerMessage().get(i);
                                if (upMessage.getMsgStatus() != 4) {
                                    upMessage.setMsgStatus(3);
                                }
                                mRolePlayerAdapter.updataSingleRow(lvReadList, upMessage);
                            }

                            mCurrentReadIndex = logindex + 1;
                        }

                        // Cancels any evaluation still running for the closed line before the next
                        // line begins.
                        if (speechManagerDelegate != null) {
                            Loger.i(TAG, "SpeechManagerDelegate 测评cancel");
                            logToFile.d("SpeechManagerDelegate 测评cancel");
                            speechManagerDelegate.cancel();
                        }
                    }
//                    所有人物都读完了的状态切换
                    if (mCurrentReadIndex == rolePlayerEntity.getLstRolePlayerMessage().size()) {
                        endRolePlayer();
                        return;
                    }

                    if (mCurrentReadIndex == 1) {
//                        第一条读完了，将提示带着平滑动画消失
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvBeginTipMsg.getLayoutParams();
                        int transTotal = (tvBeginTipMsg.getHeight() + layoutParams.topMargin);
                        // The slide goes upward by 1.5 times the tip's height plus its top margin.
                        // Example: a height of 40 px and a margin of 20 px give -90 px.
                        ObjectAnimator translationY = ObjectAnimator.ofFloat(tvBeginTipMsg, "translationY", 0, -transTotal * 3 / 2);
                        translationY.setInterpolator(new AccelerateInterpolator());
                        translationY.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {

                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                        translationY.setDuration(500);
                        translationY.start();
                        tvBeginTipMsg.setVisibility(View.GONE);
                        if (loavReadyGoLottie != null) {
                            loavReadyGoLottie.cancelAnimation();
                            loavReadyGoLottie.setVisibility(View.GONE);
                        }

                        // The index is copied because it is incremented below before the posted
                        // scroll runs; reading the field inside the runnable would scroll one row
                        // too far.
                        final int tempIndex = mCurrentReadIndex;
                        lvReadList.post(new Runnable() {
                            @Override
                            public void run() {
                                lvReadList.setSelection(tempIndex);
                            }
                        });
                        XesLog.it(TAG, "滚动到下一条: " + mCurrentReadIndex);

                        Loger.i(TAG, "第一条读完了，将提示带着平滑动画消失" + mCurrentReadIndex + "  滚动到下一条" + mCurrentReadIndex);
                        logToFile.d("第一条读完了，将提示带着平滑动画消失" + mCurrentReadIndex + "  滚动到下一条" + mCurrentReadIndex);
                    } else {
                        // The same copy is made for the same reason on every later line.
                        final int tempIndex = mCurrentReadIndex;
                        lvReadList.post(new Runnable() {
                            @Override
                            public void run() {
                                lvReadList.setSelection(tempIndex);
                            }
                        });
                        Loger.i(TAG, "滚动到下一条" + mCurrentReadIndex);
                        logToFile.d("滚动到下一条" + mCurrentReadIndex);
                    }

                    // The new line is marked status 2 and redrawn before speaking starts; the
                    // index then moves to the following line.
                    RolePlayerEntity.RolePlayerMessage curMessage = rolePlayerEntity.getLstRolePlayerMessage().get(mCurrentReadIndex);
//                    UI设置提示开始读
                    curMessage.setMsgStatus(2);
                    mRolePlayerAdapter.updataSingleRow(lvReadList, curMessage);
                    speechReadMessage(curMessage, rolePlayerEntity);
                    //进1位
                    mCurrentReadIndex++;
                    //发下一条消息
                    Message nextMsg = mReadHandler.obtainMessage();
                    nextMsg.what = READ_MESSAGE;
                    logToFile.d("currentMessage.getMaxReadTime() = " + curMessage.getMaxReadTime() + ",mIsEnd=" + mIsEnd);
                    if (!mIsEnd) {
//                        是自己的话，提前1秒停止测评
                        if (curMessage.getRolePlayer().isSelfRole()) {
                            mReadHandler.sendEmptyMessageDelayed(GO_SPEECH, (curMessage.getMaxReadTime() - 1) * 1000);
                        } else {
                            if (!isRobot && !curMessage.getRolePlayer().isRobot()) { //不是自己
                                mReadHandler.sendMessageDelayed(nextMsg, curMessage.getMaxReadTime() * 1000);
                            }
                        }
                    }
                } else if (msg.what == GO_SPEECH) {
                    // Stops the evaluator, which then delivers its final result to onResult, and
                    // that advances the script.
                    Loger.i(TAG, "去测评stop");
                    logToFile.d("(GO_SPEECH)去测评stop");
                    if (speechManagerDelegate != null){
                        speechManagerDelegate.stop();
                    }
                }
            } catch (Exception e) {
                logToFile.d("handleMessage:e=" + Log.getStackTraceString(e));
                XrsCrashReport.postCatchedException(e);
            }
        }
    };

    /**
     * Must be set before waitRolePlayer runs; otherwise that step switches the session to robot
     * mode.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public void CancelDZ() {
        if (mRolePlayBll != null){
            mRolePlayBll.cancelDZ();
        }
    }

    /**
     * Unlocks list scrolling, which initView locked.
     */
    public void recoverScroll() {
        if (lvReadList != null) {
            mIsListViewUnSroll = false;
            lvReadList.setUnScroll(mIsListViewUnSroll);
        }
    }

    /**
     * Clearing rtcRoom makes repeated calls do nothing. The RolePlayDrive status set to true when
     * joining is reset to false here.
     */
    public void leaveChannel() {
        if (rtcRoom != null) {
            logToFile.d("leaveChannel对话结束后，离开频道");
            rtcRoom.leaveChannel();
            rtcRoom = null;
            if (mRolePlayBll instanceof RolePlayDrive) {
//                          删除当前在连麦房间
                ((RolePlayDrive) mRolePlayBll).auditStatusChange(false);
            }
        }
    }

    /**
     * Sets mIsEnd first, so no further line starts and no later result advances. Audio is sent and
     * the room is told the session ended. If the entity has no result yet, a new result request is
     * made and the channel stays open. Only when a result exists are likes cancelled and the
     * channel left. Requires a non-null entity.
     */
    private void endRolePlayer() {
        mIsEnd = true;
        mRolePlayBll.sendAudioToServer();
        if (rtcRoom != null) {
            rtcRoom.rolePlayEnd(mContext, 1);
        }
        if (!rolePlayerEntity.isResult()) {
//            结果还未提交，再次获取
            Loger.i(TAG, "结束RolePlayer,结果还未提交，再次提交结果");
            logToFile.d("结束RolePlayer,结果还未提交，再次提交结果");
            mRolePlayBll.requestNewArtsResult();
        } else {
            Loger.i(TAG, "结束RolePlayer，取消点赞，离开房间");
            logToFile.d("结束RolePlayer，取消点赞，离开房间");
            CancelDZ();
            leaveChannel();
        }
    }

    /**
     * Other roles are voiced through the room: robotSpeak for robot sessions or robot roles, and
     * otherSpeak with the student id (an empty string when missing) for people. The volume wave is
     * then hidden. Self lines show the wave, strip newlines from the text and get a new
     * timestamp-named recording file before evaluation starts.
     */
    private void speechReadMessage(RolePlayerEntity.RolePlayerMessage currentMessage, RolePlayerEntity rolePlayerEntity) {
        Loger.i(TAG, "进入自己朗读 ：" + currentMessage.getRolePlayer().isSelfRole());
        logToFile.d("进入自己朗读 ：" + currentMessage.getRolePlayer().isSelfRole());
        if (!currentMessage.getRolePlayer().isSelfRole()) {
            if (isRobot || currentMessage.getRolePlayer().isRobot()) {
                if (rtcRoom != null) {
                    rtcRoom.robotSpeak();
                }
            } else {
                Loger.i("agora rtcEngine stop other");
                logToFile.d("其他人朗读 ：" + currentMessage.getRolePlayer().getStuId());
                if (rtcRoom != null) {
                    rtcRoom.otherSpeak(TextUtils.isEmpty(currentMessage.getRolePlayer().getStuId()) ? "" : currentMessage.getRolePlayer().getStuId());
                }
            }
            setWaveViewGone();
        } else {
            XesLog.it(TAG, "进入自己朗读");
            rlSpeechVolumnMain.setVisibility(View.VISIBLE);
            if (vwvSpeechVolume != null) {
                vwvSpeechVolume.setVisibility(View.VISIBLE);
            }
            String spechMsg = currentMessage.getReadMsg();
            spechMsg = spechMsg.replace("\n", "");
            XesLog.it(TAG, "待测评的文本: " + spechMsg);
            logToFile.d("待测评的文本: " + spechMsg);
            saveVideoFile = new File(dir, "roleplayer_" +
                    "machine_" + System.currentTimeMillis() + ".mp3");
            try {
                // A JSONException while starting is only printed; the self line then has no
                // running evaluation.
                startSpeechEvaluationLib(currentMessage, rolePlayerEntity, spechMsg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void startSpeechEvaluationLib(RolePlayerEntity.RolePlayerMessage currentMessage, RolePlayerEntity rolePlayerEntity, String speechMsg) throws JSONException {
        // Any previous evaluation is cancelled first, so only one runs at a time.
        speechManagerDelegate.cancel();
        logToFile.d("multi_roleplay_new_sdk_onBeginOfSpeech:" + speechMsg);
        SpeechParam param = new SpeechParam();
        // needRecord is turned off when the session is not robot-only, or when the RTC type is 2
        // or 3 during a live, non-training session.
        if (!isRobot || (rtcRoom.getRtcType() == 2 || rtcRoom.getRtcType() == 3) && (mIsLive && !inTraningMode)) {
            param.setNeedRecord(false);
        }
        if (rtcRoom.getRtcType() == 2 || rtcRoom.getRtcType() == 3) {
            if (mIsLive) {
            }
        }
        param.setEnglish(isEnglish);
        // The library gets the recording file path and the text to score, tagged with the plan id
        // and the student id.
        param.setLocalPath(saveVideoFile.getAbsolutePath());
        param.setStrEvaluator(speechMsg);
        param.setLiveId(liveRoomProvider.getDataStorage().getPlanInfo().getId());
        param.setStuId(liveRoomProvider.getDataStorage().getUserInfo().getId());
        param.setBusinessType("Roleplay");
        speechManagerDelegate.startSpeechLib(param, new EvaluatorDelegateListener() {
            @Override
            public void onBeginOfSpeech() {
                // Begin-of-speech turns on the student's own audio in the room and starts the
                // volume wave.
                startRoleplayBeginSpeech();
            }

            @Override
            public void onResult(String str) {
                // Results arrive as JSON and are mapped to ResultEntityDelegate. Status 0 is
                // success and -100 is failure; any other status changes nothing and does not
                // advance.
                ResultEntityDelegate resultEntity = JsonUtil.GsonToBean(str, ResultEntityDelegate.class);
                if (resultEntity.getStatus() == 0) {
                    isStartAssess = false;
                    XesLog.it(TAG, "old测评成功，开始上传自己的mp3,开口时长：" + resultEntity.getSpeechDuration() + "得分：" + resultEntity.getScore());
                    logToFile.d("old测评成功，开始上传自己的mp3,开口时长：" + resultEntity.getSpeechDuration() + "得分：" + resultEntity.getScore());
                    // On success, the duration, score, phoneme scores, fluency, accuracy, local
                    // file path and level are copied onto the line. Status 4 is set so the
                    // close-out keeps it, and the file is uploaded with the role id.
                    rolePlayerEntity.setSelfValidSpeechTime(resultEntity.getSpeechDuration());
                    currentMessage.setSelfValidSpeechTime(resultEntity.getSpeechDuration());
                    currentMessage.setMsgStatus(4);
                    currentMessage.setSpeechScore(resultEntity.getScore());
                    List<PhoneScoreDelegate> lstPhoneScore = resultEntity.getLstPhonemeScore();
                    if (lstPhoneScore != null && !lstPhoneScore.isEmpty()) {
                        List<PhoneScoreDelegate> phones = new ArrayList<>();
                        for (PhoneScoreDelegate phoneScoreEntity : lstPhoneScore) {
                            String word = phoneScoreEntity.getWord();
                            // Words are uppercased; null or empty words are copied unchanged.
                            if (!TextUtils.isEmpty(word)) {
                                word = word.toUpperCase();
                            }
                            phones.add(new PhoneScoreDelegate(word, phoneScoreEntity.getScore()));
                        }
                        currentMessage.setLstPhoneScore(phones);
                    }
                    currentMessage.setFluency(resultEntity.getFluencyScore());
                    currentMessage.setAccuracy(resultEntity.getPronScore());
                    currentMessage.setWebVoiceUrl(saveVideoFile.getAbsolutePath());
                    currentMessage.setLevel(resultEntity.getLevel());
                    mRolePlayBll.uploadFileToAliCloud(saveVideoFile.getAbsolutePath(), currentMessage, rolePlayerEntity, currentMessage.getRolePlayer().getRoleId());
                    // Advancing is skipped after the end, so a late result cannot start another
                    // line.
                    if (!mIsEnd) {
                        nextReadMessage("onResult_SUCCESS");
                    }
                } else if (resultEntity.getStatus() == -100) {
                    isStartAssess = false;
                    Loger.i(TAG, "onResult:errorNo=" + resultEntity.getErrorNo() + " 不上传自己的mp3");
                    logToFile.d("onResult:errorNo=" + resultEntity.getErrorNo() + " 不上传自己的mp3");
                    // Error number 1101 shows a microphone permission toast; other errors are only
                    // logged.
                    if (resultEntity.getErrorNo() == 1101) {
                        Toast.makeText(mContext, "请在设置中开启麦克风权限哦", Toast.LENGTH_SHORT).show();
                    }
                    logToFile.d("speechMsg:" + speechMsg);
                    logToFile.d("测评失败speechMsg:" + speechMsg);
//                    自己测评失败发送异常消息
                    currentMessage.setMsgStatus(4);
                    // A failed line is still marked status 4 and the script moves on, so one
                    // failure does not stall the session.
                    if (!mIsEnd) {
                        nextReadMessage("onResult_ERROR");
                    }
                }
            }

            @Override
            public void onVolumeUpdate(int i) {
                // Volume levels from the evaluator drive the wave view while it exists; onDestroy
                // clears it.
                if (vwvSpeechVolume != null) {
                    vwvSpeechVolume.setVolume(i);
                }
            }
        });
    }

    private void startRoleplayBeginSpeech() {
        XesLog.et(TAG, "开始测评");
        logToFile.d("开始测评");
        logToFile.d("multi_roleplay_new_sdk_onBeginOfSpeech");
        Loger.i("agora rtcEngine start self");
        if (rtcRoom != null) {
            rtcRoom.selfSpeak();
        }
        isStartAssess = true;
        if (vwvSpeechVolume != null) {
            // Swapping to the normal icon marks the microphone as live for this line.
            vwvSpeechVolume.setImage(R.drawable.live_business_audio_record_icon_normal_3v3);
            vwvSpeechVolume.startRecord();
        }
    }

    public void setWaveViewGone() {
        // The wrapper goes INVISIBLE and keeps its space, while the wave itself goes GONE.
        rlSpeechVolumnMain.setVisibility(View.INVISIBLE);
        if (vwvSpeechVolume != null) {
            vwvSpeechVolume.setVisibility(View.GONE);
        }
    }

    /**
     * 显示点赞动画， 点赞动画
     */
    public void showDZ(String roleId) {
        // Likes that arrive after the session ended are ignored. Each like increments the entity's
        // pull count and floats a bubble with roleId plus a fixed text; several bubbles can be on
        // screen at once.
        if (rolePlayerEntity == null) {
            logToFile.d("showDZ() rolePlayerEntity为null");
            return;
        }
        rolePlayerEntity.setPullDZCount(rolePlayerEntity.getPullDZCount() + 1);
        // 点赞动画
        final View dzMessage = View.inflate(mContext, R.layout.layout_livevideo_roleplayer_bubble_message_dz_new, null);
        TextView tvBubbleMessage = (TextView) dzMessage.findViewById(R.id.tv_livevideo_roleplayer_bubble_message);
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.rl_live_roleplayer_dz_message_bubble_main);
        layoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL, R.id.rl_live_roleplayer_dz_message_bubble_main);
        tvBubbleMessage.setText(roleId + "给你点赞啦~");
        final Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.slide_bubble_out_to_top_new);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dzMessage.setVisibility(View.GONE);
                // Removal is posted rather than done inside the animation callback, so the parent
                // is not changed while it is still dispatching the animation end.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        rlDZBubbleMessage.removeView(dzMessage);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // 进行弹出
        rlDZBubbleMessage.addView(dzMessage, layoutParam);
        dzMessage.startAnimation(animation);
    }

    /**
     * Pending GO_SPEECH and READ_MESSAGE are removed first, so a stale timer cannot advance a
     * second time. A log marker and then a fresh READ_MESSAGE are queued in that order. method
     * only labels the log line.
     */
    private void nextReadMessage(String method) {
        logToFile.d("nextReadMessage(GO_SPEECH):method=" + method);
        mReadHandler.removeMessages(GO_SPEECH);
        mReadHandler.removeMessages(READ_MESSAGE);
        mReadHandler.sendEmptyMessage(STOP_LAST_READING);
        mReadHandler.sendEmptyMessage(READ_MESSAGE);
    }

    /**
     * 做下一题,点击或由当前position位置控制
     */
    public void nextRextMessage(int position) {
        //展示模式不进行下一句
        if (isRobot) {
            // In robot mode, taps do not skip lines.
            return;
        }
        // A position equal to index - 1 is the line in progress, so it advances normally. An
        // earlier position is ignored. A later one becomes a jump carried in obj. Example: with
        // index 3, tapping 2 advances, tapping 1 does nothing and tapping 5 jumps.
        if (position == (mCurrentReadIndex - 1)) {
            nextReadMessage("nextRextMessage");
            Loger.i(TAG, "position == (mCurrentReadIndex - 1)" + position);
        } else if (position < (mCurrentReadIndex - 1)) {
            Loger.i(TAG, "position < (mCurrentReadIndex - 1)" + position);
        } else {
            logToFile.d("nextRextMessage(GO_SPEECH):position=" + position);
            mReadHandler.removeMessages(GO_SPEECH);
            mReadHandler.removeMessages(READ_MESSAGE);
            mReadHandler.sendEmptyMessage(STOP_LAST_READING);
            Message message = Message.obtain();
            message.what = READ_MESSAGE;
            message.obj = position;
            mReadHandler.sendMessage(message);
        }
    }

    /**
     * The entity must be non-null, and initView must already have run because ifShowCloseBt
     * touches its views. The test id is added to the logger as a common field for later entries.
     */
    public void setEntity(RolePlayerEntity entity) {
        this.rolePlayerEntity = entity;
        logToFile.addCommon("testId", "" + this.rolePlayerEntity.getTestId());
        mIsLive = rolePlayerEntity.getIsLive() == 0;//0表示直播，1表示回放
        ifShowCloseBt();
    }

    public void setInteractId(String interactId) {
        this.interactId = interactId;
    }

    /**
     * Splits the countdown into hours, minutes and seconds, two digits each, and drops the hour
     * part when it is zero. Negative values are shown as their absolute time in red. Examples:
     * 3725 gives 01:02:05, -75 gives a red 01:15, and with no entity the default 180 gives 03:00.
     */
    private SpannableString getCountDownTime() {
        long second = 0;
        int isNegative = 0;
        if (rolePlayerEntity != null) {
            if (rolePlayerEntity.getCountDownSecond() < 0) {
                second = Math.abs(rolePlayerEntity.getCountDownSecond());
                isNegative = 1;
            } else {
                second = rolePlayerEntity.getCountDownSecond();
                isNegative = 0;
            }
        } else {
            second = 180;
        }
        long min = second / 60;// 取整
        second = second % 60;// 取余

        long hour = min / 60;// 取整
        min = min % 60;// 取余

        String showMinute = String.valueOf(min);
        String showSecond = String.valueOf(second);
        String showHour = String.valueOf(hour);

        // 控制格式
        try {
            showMinute = String.format("%02d", min);
            showSecond = String.format("%02d", second);
            showHour = String.format("%02d", hour);
        } catch (Exception e) {
        }
        SpannableString ssb;
        if (hour == 0) {
            ssb = new SpannableString(showMinute + ":" + showSecond);
            if (isNegative == 1) {
                ssb.setSpan(new ForegroundColorSpan(Color.RED), 0, ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        } else {
            ssb = new SpannableString(showHour + ":" + showMinute + ":" + showSecond);
            if (isNegative == 1) {
                ssb.setSpan(new ForegroundColorSpan(Color.RED), 0, ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return ssb;
    }

    public Typeface getTypeface(Context context) {
        // Always returns null, so waitRolePlayer keeps the tip's default typeface.
        return null;
    }

    /**
     * Stops evaluation, sets mIsEnd and clears pending GO_SPEECH and READ_MESSAGE, so neither a
     * timer nor a later result starts another line.
     */
    public void stopSpeech() {
        if (speechManagerDelegate != null) {
            speechManagerDelegate.stop();
        }
        logToFile.d("stopSpeech(GO_SPEECH)");
        mIsEnd = true;
        mReadHandler.removeMessages(GO_SPEECH);
        mReadHandler.removeMessages(READ_MESSAGE);
    }

    /**
     * Reverses the constructor. It restores the other player's volume to 100, stops the match
     * animation, then cancels, releases and drops the evaluator. It releases the business object
     * and clears pending reads and the entity, so the handler and countdown go idle. It stops row
     * audio and the wave. It is also reached from the view's detach listener.
     */
    public void onDestroy() {
        PlayerActionBridge.setVolume(VoiceAnswerQuestionPager.class, 100.0f);
        XesLog.it(TAG, "Roleplayer destory，清除数据");
        logToFile.d("Roleplayer destory，清除数据");
        if (loavMatchLottie != null) {
            loavMatchLottie.cancelAnimation();
            loavMatchLottie.removeAllAnimatorListeners();
        }
        if (speechManagerDelegate != null) {
            speechManagerDelegate.cancel();
            speechManagerDelegate.release();
            speechManagerDelegate = null;
        }
        if (mRolePlayBll != null) {
            mRolePlayBll.release();
        }
        mReadHandler.removeMessages(READ_MESSAGE);
        if (rolePlayerEntity != null) {
            rolePlayerEntity = null;
        }
        if(mRolePlayerSelfItem != null){
            mRolePlayerSelfItem.stopVoicePlay();
        }
        if(mRolePlayerOtherItem != null){
            mRolePlayerOtherItem.stopVoicePlay();
        }
        relaseAllAudioPlay();
        if (vwvSpeechVolume != null) {
            vwvSpeechVolume.stopRecord();
            vwvSpeechVolume = null;
        }
    }

    public void updateRolePlayList(RolePlayerEntity.RolePlayerMessage currentMessage, boolean fromTcp) {
        // Skipped before the adapter exists, and TCP updates are skipped in robot mode; otherwise
        // it only redraws that message's row.
        if (mRolePlayerAdapter == null || lvReadList == null || (fromTcp && isRobot)) {
            //机器模式不接收tcp数据
            return;
        }
        XesLog.it(TAG, "updateRolePlayListfromTcp = " + fromTcp + "isRobot = " + isRobot);
        logToFile.d("updateRolePlayListfromTcp = " + fromTcp + "isRobot = " + isRobot);
        mRolePlayerAdapter.updataSingleRow(lvReadList, currentMessage);
    }

    //设置课中模拟演练
    public void isInTraningMode(boolean isInTranning) {

        // Read by startSpeechEvaluationLib when deciding whether recording is needed.
        this.inTraningMode = isInTranning;
    }

    /**
     * Always returns true, so callers treat the back press as handled. Live sessions get a confirm
     * dialog that leaves the room. Playback shows the in-page dialog, whose confirm leaves the
     * channel and closes the page. The listeners are attached again on each press.
     */
    public boolean onUserBackPressed() {
        XesLog.it(TAG, "点击返回");
        logToFile.d("点击返回");
        if (mIsLive) {
            showBackDialog();
        } else {
            backDialog.setVisibility(View.VISIBLE);
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backDialog.setVisibility(View.GONE);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
//                    关闭rolePlayPager
                    leaveChannel();
                    if (mRolePlayBll != null && mRolePlayBll.getRolePlayPager() != null){
                        mRolePlayBll.closeCurPage();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        return true;
    }

    private void showBackDialog() {
        // The dialog is created once and reused; its texts and listeners are set again on every
        // show.
        if (alertDialog == null) {
            alertDialog = new ConfirmAlertDialog(mContext,  (Application) mContext.getApplicationContext(),false,1);
        }
        alertDialog.initInfo("确定退出直播间吗？");
        alertDialog.setVerifyShowText("确定");
        alertDialog.setCancelShowText("取消");
        alertDialog.showDialog();
        alertDialog.setVerifyBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exiting happens only when mContext is an Activity. It leaves the channel, then
                // goes back through the room provider, or finishes the Activity when there is
                // none.
                if (mContext instanceof Activity) {
                    leaveChannel();
                    if (liveRoomProvider != null) {
                        liveRoomProvider.backLiveRoom();
                    } else {
                        ((Activity) mContext).finish();
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        alertDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.cancelDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Joins the PCM and plain online evaluator listener types into one type.
     */
    interface RoleEvaluatorOnlineListener extends EvaluatorOnlineListenerWithPCM, EvaluatorOnlineListener {

    }

    /**
     * Joins the PCM and plain offline evaluator listener types into one type.
     */
    interface RoleEvaluatorListener extends EvaluatorListenerWithPCM, EvaluatorListener {

    }
}
