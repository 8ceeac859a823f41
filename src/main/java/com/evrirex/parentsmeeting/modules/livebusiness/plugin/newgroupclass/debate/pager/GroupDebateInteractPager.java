/*
 * Builds the debate interaction area for one student, shown under a matching speech pager that it
 * creates and adds to the live room's video region. The constructor chooses a mode from the debate
 * scene: in the evaluate scene it shows evaluation labels, otherwise it prepares either the speech
 * script (when the shown student is the local user) or a praise button (for anyone else). Taps on
 * praise play either a pooled Lottie burst or a PAG shine. A 3 second window drives the on-screen
 * multiplier, and taps are batched into one sync about 2 seconds after the first tap. Most public
 * methods forward to the speech pager and do nothing once it has been removed.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.pager;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.libpag.XesPAGFile;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.LottieEffectInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.interact.core.LiveType;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.bll.GroupDebateBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.DebateArgumentEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.DebateLabelsEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.DebatePointEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.DebaterEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.enums.DebateScene;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.log.DebateLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.utils.PraiseUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.weight.DebateEvaluateLabelAdapter;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.weight.DebateEvaluatePopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.weight.DebateFrameStudentView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.StudentDebateView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.StudentQualityView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.NumberMultiplyView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.programencourage.view.SimplePagViewListener;
import com.evrirex.ui.widget.FillBlankView;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONException;
import org.json.JSONObject;
import org.libpag.PAGView;

/**
 * 互动区域
 */
public class GroupDebateInteractPager extends BaseLivePluginView implements View.OnClickListener {
    private GroupDebateBll groupDebateBll;
    private ILiveRoomProvider mLiveRoomProvider;
    private String mInitModuleJsonStr;
    private GroupClassUserRtcStatus userRTCStatus;
    private GroupDebateSpeechPager studentSpeechPager;
    /**
     * Local user's id parsed from the room's user info, or 0 when it can't be parsed; compared
     * with the shown student's id to decide who reports praise remarks and who may complete.
     */
    private final long myStuId;

    private DebatePointEntity myTopicEntity;
    private DebaterEntity myDebater;
    private BaseLivePluginDriver mDriver;

    private ImageView mIvSpeechHint;
    private TextView mTvSpeechTitle;
    private TextView mTvSystemContent;
    private FillBlankView mFillBlankView;
    private ConstraintLayout mClSpeechContent;
    private ImageView mIvPraise;
    private RecyclerView mRvLabel;
    private FrameLayout mRvPariseParent;
    private NumberMultiplyView mNumberMultView;
    private DebateEvaluateLabelAdapter debateEvaluateLabelAdapter;
    private List<DebateLabelsEntity> labelList;
    /**
     * Pool of finished praise Lottie views for reuse, capped at 20; views return here when their
     * animation ends and are taken out by getPraiseLottie.
     */
    private LinkedBlockingQueue<LottieAnimationView> praiseLottieQueue = new LinkedBlockingQueue<>(20);
    private PAGView pagPraise;
    private static final String PAG_SHINE_PRAISE = "debate/shine/praise_all_match_done_loop_4s.pag";
    /**
     * True while the shine PAG is playing; set by the PAG listener and used so repeated taps don't
     * restart a running animation.
     */
    private boolean pagPraiseStart = false;
    /**
     * Time of the previous praise tap in milliseconds; a gap over 3000 ms restarts the multiplier
     * count.
     */
    private long lastPraiseTime = 0;
    /**
     * Taps in the current 3 second streak, shown by the number view; separate from count, which
     * holds taps waiting to be synced.
     */
    private int changePraiseNum = 0;
    private DataStorage dataStorage;
    private DLLoggerToDebug loggerToDebug;
    @DebateScene
    private String debateScene;
    private LiveType liveType;
    //点赞状态 0点赞 1微光
    private int shineType;

    /**
     * Stores its collaborators, creates the speech pager, then sets up either evaluation or speech
     * mode. It reads mIvPraise and mNumberMultView, so those views must already be bound by the
     * time this body runs. The stuId parameter is the shown student's RTC status, not a numeric
     * id.
     */
    public GroupDebateInteractPager(Context context, BaseLivePluginDriver driver,
                                    ILiveRoomProvider liveRoomProvider,
                                    GroupDebateBll bll,
                                    String initModuleJsonStr, GroupClassUserRtcStatus stuId,
                                    DebatePointEntity myTopicEntity, DebaterEntity myDebater,
                                    DataStorage dataStorage,
                                    List<DebateLabelsEntity> labelList,
                                    @DebateScene String debateScene,
                                    DLLoggerToDebug loggerToDebug,
                                    LiveType liveType) {
        super(context);

        this.mDriver = driver;
        this.mLiveRoomProvider = liveRoomProvider;
        this.groupDebateBll = bll;
        this.mInitModuleJsonStr = initModuleJsonStr;
        this.userRTCStatus = stuId;
        this.myTopicEntity = myTopicEntity;
        this.myDebater = myDebater;
        this.labelList = labelList;
        this.dataStorage = dataStorage;
        this.debateScene = debateScene;
        this.loggerToDebug = loggerToDebug;
        this.liveType = liveType;

        loggerToDebug.d("groupDebate", "createInteractPager  userId==" + stuId.getStuId());
        // The speech pager is created before myStuId is set; createSpeechPager does not read
        // myStuId.
        createSpeechPager();
        myStuId = XesConvertUtils.tryParseLong(liveRoomProvider.getDataStorage().getUserInfo().getId(), 0);

        // Any scene other than the evaluate scene, including an unknown one, falls to
        // initSpeechData, which only acts on the speak scene or on the praise path.
        if ("evaluate_scene".equals(debateScene)) {
            mIvPraise.setVisibility(View.GONE);
            mNumberMultView.setVisibility(View.GONE);
            createLabel();
            initEvaluate();
        } else {
            initSpeechData();
        }
    }

    /**
     * In the evaluate scene, when the shown student is the local user, the complete button starts
     * in the state given by false.
     */
    private void initEvaluate() {
        if (userRTCStatus.getStuId() == myStuId) {
            changeCompleteButtonStatus(false);
        }
    }

    public void changeCompleteButtonStatus(boolean isPlay) {
        if (studentSpeechPager != null) {
            studentSpeechPager.changeCompleteButtonStatus(isPlay);
        }
    }

    public void testOwnPag() {
        if (studentSpeechPager != null) {
            studentSpeechPager.borderPag();
        }
    }

    /**
     * Forwards the real speaking time and end callback to the speech pager; with no pager the
     * callback is never handed on.
     */
    public void setProgressLayoutParams(float realSpeakingTime, GroupDebateBll.OnBorderPagEnd pagEnd) {
        if (studentSpeechPager != null) {
            studentSpeechPager.setProgressLayoutParams(realSpeakingTime, pagEnd);
        }
    }

    public void shinePagAnim() {
        if (studentSpeechPager != null) {
            studentSpeechPager.shinePagAnim();
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        mTvSpeechTitle = findViewById(R.id.tv_live_basics_speech_title);
        mIvSpeechHint = findViewById(R.id.iv_live_basics_speech_hint);
        mIvPraise = findViewById(R.id.iv_live_basics_debate_praise);
        mClSpeechContent = findViewById(R.id.cl_live_basics_debate_speech_content);
        mTvSystemContent = findViewById(R.id.tv_live_basics_debate_system_content);
        mRvLabel = findViewById(R.id.rv_live_basics_debate_label);
        mRvPariseParent = findViewById(R.id.rl_praise_lottie_parent);
        mNumberMultView = findViewById(R.id.number_mult_view);
        mFillBlankView = findViewById(R.id.mtv_live_basics_speech_content);

        pagPraise = findViewById(R.id.pagPraise);
        pagPraise.setComposition(XesPAGFile.Load(mContext.getAssets(), PAG_SHINE_PRAISE));
        pagPraise.addListener(new SimplePagViewListener() {
            @Override
            public void onAnimationStart(PAGView pagView) {
                pagPraiseStart = true;
                XesLog.d("jhbshine", "aaaaaaa", "onAnimationStart  ");
            }

            @Override
            public void onAnimationEnd(PAGView pagView) {
                pagPraiseStart = false;
                XesLog.d("jhbshine", "aaaaaaa", "onAnimationEnd  ");
            }

            @Override
            public void onAnimationCancel(PAGView pagView) {

            }

            @Override
            public void onAnimationRepeat(PAGView pagView) {

            }
        });

    }

    /**
     * 设置发言内容背景
     */
    private void initSpeechContentBg() {
        // Posted so the width is read after layout; the height is set to 18 percent of the width,
        // e.g. a width of 1000 px gives a height of 180 px.
        mClSpeechContent.post(new Runnable() {
            @Override
            public void run() {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mClSpeechContent.getLayoutParams();
                layoutParams.height = (int) (mClSpeechContent.getWidth() * 0.18);
                mClSpeechContent.setLayoutParams(layoutParams);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_group_debate_interact;
    }

    /**
     * Creates the speech pager only once and adds it to the "live_video" region; removeSpeechView
     * sets it back to null, after which calls that forward to it are ignored.
     */
    private void createSpeechPager() {
        if (studentSpeechPager == null) {
            loggerToDebug.d("groupDebate", "createStudentPager stuId==" + userRTCStatus.getStuId());
            studentSpeechPager = new GroupDebateSpeechPager(mContext, "student", mLiveRoomProvider, userRTCStatus, mInitModuleJsonStr, groupDebateBll, debateScene, liveType, loggerToDebug);
            mLiveRoomProvider.addView(mDriver, studentSpeechPager, "debate_speech", new LiveViewRegion("live_video"));
        }
    }

    public void setCountDownTime(int countDownTime) {
        if (studentSpeechPager != null) {
            studentSpeechPager.showCountDownTime(countDownTime);
        }
    }

    public void invalidateStudentView() {
        if (studentSpeechPager != null) {
            studentSpeechPager.invalidateView();
        }
    }

    /**
     * 处理item 数据
     */
    private void initSpeechData() {
        // The shown student counts as the local user only when the honor student data exists and
        // reports isMe; without that data the praise path is taken.
        boolean isEvaluate = false;
        if (userRTCStatus.getGroupHonorStudent() != null) {
            isEvaluate = userRTCStatus.getGroupHonorStudent().isMe();
        }
        if (isEvaluate) {
            if ("speak_scene".equals(debateScene)) {
                initSpeechContentBg();
                mClSpeechContent.setVisibility(View.VISIBLE);
                if (liveType == LiveType.S_3v3) {
                    mTvSpeechTitle.setText("提示发言稿");
                    mIvSpeechHint.setVisibility(View.GONE);
                    mFillBlankView.setEnabled(false);
                    // With no debater the argument with id 1 is used; the text is shown read-only
                    // in the fill-blank view with answer ranges from the business layer.
                    DebateArgumentEntity debateArgument = groupDebateBll.getDebateArgument(myDebater != null ? myDebater.getArgumentId() : 1);
                    if (debateArgument != null) {
                        String content = debateArgument.getContent();
                        mFillBlankView.setData(groupDebateBll.getAllText(content),
                                groupDebateBll.optNoEmptyList(content, groupDebateBll.getAnswerRange(content)));
                    }
                } else if (liveType == LiveType.S_1V6) {
                    // In 1V6 the hint icon toggles between the student's own script and the system
                    // argument, starting with the student's script.
                    mIvSpeechHint.setOnClickListener(this);
                    initHintText();
                }
            }
        } else {
            mNumberMultView.setVisibility(View.VISIBLE);
            mIvPraise.setVisibility(View.VISIBLE);
            PraiseUtils.praiseScale(mIvPraise);
            mIvPraise.setOnClickListener(this);
            // For a negative student id in the speak scene, the audio of the debater's argument is
            // played; nothing plays when there is no debater or no matching argument.
            if (userRTCStatus.getStuId() < 0 && "speak_scene".equals(debateScene)) {
                if (myDebater != null) {
                    DebateArgumentEntity debateArgument = groupDebateBll.getDebateArgument(myDebater.getArgumentId());
                    if (debateArgument != null) {
                        String audioUrl = debateArgument.getAudioUrl();
                        groupDebateBll.playAudio(audioUrl);
                    }
                }
            }
        }
    }

    /**
     * 处理提示文案
     */
    private void initHintText() {
        // Uses the student's own argument when it is non-empty, otherwise the topic's template;
        // with no debater, myTopicEntity must be non-null.
        String oldArgument = myDebater != null && !TextUtils.isEmpty(myDebater.getStuArgument()) ? myDebater.getStuArgument() : myTopicEntity.getArgumentTemplate();
        mFillBlankView.setEnabled(false);
        mFillBlankView.setData(groupDebateBll.getAllText(oldArgument),
                groupDebateBll.optNoEmptyList(oldArgument, groupDebateBll.getAnswerRange(oldArgument)));
    }

    @Override
    public void onClick(View view) {
        // Click tracking is still reported when the pager isn't ready, but no action runs.
        if (groupDebateBll == null || mTvSpeechTitle == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        if (view.getId() == R.id.iv_live_basics_speech_hint) {
            // The title text acts as the toggle state: when it reads "自定义发言稿" the view switches to
            // the system argument in a plain text view, otherwise it returns to the editable-style
            // fill-blank view with the student's script.
            if ("自定义发言稿".equals(mTvSpeechTitle.getText().toString())) {
                mTvSpeechTitle.setText("提示发言稿");
                mIvSpeechHint.setImageResource(R.drawable.bg_live_basics_debate_speaker_fold);
                // 直接将正确答案展示出来   直接显示
                if (myDebater != null) {
                    DebateArgumentEntity debateArgument = groupDebateBll.getDebateArgument(myDebater.getArgumentId());
                    if (debateArgument != null) {
                        mFillBlankView.setVisibility(View.GONE);
                        mTvSystemContent.setVisibility(View.VISIBLE);
                        mTvSystemContent.setText(debateArgument.getContent());
                    }
                }
            } else {
                mTvSpeechTitle.setText("自定义发言稿");
                mIvSpeechHint.setImageResource(R.drawable.bg_live_basics_debate_speaker_hint);
                mTvSystemContent.setVisibility(View.GONE);
                mFillBlankView.setVisibility(View.VISIBLE);
                initHintText();
            }
        } else if (view.getId() == R.id.iv_live_basics_debate_praise) {

            // Each tap within 3000 ms of the last keeps the streak; e.g. taps at 0, 1000 and 2500
            // ms show 1, 2, 3, while a tap at 6000 ms resets to 0 and then shows 1.
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - lastPraiseTime > 3000) {
                changePraiseNum = 0;//3秒钟后
                mNumberMultView.resetNumber();
            }
            lastPraiseTime = currentTimeMillis;

            DebateLog.praise(mLiveRoomProvider.getDLLogger(), shineType == 1);
            // shineType 0 plays a pooled Lottie burst per tap; any other value plays the single
            // shine PAG, which only starts if it isn't already running.
            if (shineType == 0) {
                addPraiseNum();
            } else {
                XesLog.d("jhbshine", "aaaaaaa", "自己点赞 ");
                playPraisePag();
            }

            // 2秒后同步累计的点赞数
            if (mainHandler == null) {
                mainHandler = AppMainHandler.createMainHandler();
                mainHandler.postDelayed(runnable, 2000);
            }
            count++;

            //完成自定义攒赞
            changePraiseNum++;
            mNumberMultView.setVisibility(View.VISIBLE);
            mNumberMultView.setChangeNumber(changePraiseNum);

            if (groupDebateBll != null) {
                groupDebateBll.playLocationAudio(R.raw.wxlive_quality_debate_like);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Posts play to the main thread; taps while the animation runs are dropped rather than queued.
     */
    public void playPraisePag() {
        if (!pagPraiseStart) {
            LiveMainHandler.post(() -> {
                pagPraise.play();
            });
        }
    }

    /**
     * Stores the praise mode used by onClick and swaps the button image to match it: 0 for the
     * normal image, any other value for the shine image.
     */
    public void updatePraiseButtonImage(int shineType) {
        this.shineType = shineType;
        if (shineType == 0) {
            mIvPraise.setImageResource(R.drawable.bg_live_basics_debate_praise_nor);
        } else {
            mIvPraise.setImageResource(R.drawable.debate_love_shine_nor);
        }
    }

    /**
     * 处理评价标签
     */
    private void createLabel() {
        // Sets a horizontal list; the adapter is created and the list shown only when honor
        // student data exists, and isMy tells the adapter whether the labels belong to the local
        // user. Each call replaces the previous adapter.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mRvLabel.setLayoutManager(linearLayoutManager);
        boolean isMy = false;
        if (userRTCStatus.getGroupHonorStudent() != null) {
            isMy = userRTCStatus.getGroupHonorStudent().isMe();
            debateEvaluateLabelAdapter = new DebateEvaluateLabelAdapter(labelList, isMy, groupDebateBll, dataStorage, mContext, loggerToDebug);
            mRvLabel.setAdapter(debateEvaluateLabelAdapter);
            mRvLabel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 创建评价弹窗
     */
    public void createEvaluatePopupWindow(long stuId, int position) {
        // Returns early when the student or its honor data is missing. The popup is placed after
        // the student view's layout pass so the head image position is known.
        DebateLabelsEntity labelsEntity = groupDebateBll.getLabelsEntity(position);
        GroupClassUserRtcStatus userRtcStatus = groupDebateBll.getUserRtcStatus(stuId);
        if (userRtcStatus == null || userRtcStatus.getGroupHonorStudent() == null) {
            return;
        }
        DebateEvaluatePopupWindow debateEvaluatePopupWindow = new DebateEvaluatePopupWindow(mContext, labelsEntity, userRtcStatus);
        DebateFrameStudentView studentView = groupDebateBll.getStudentView(stuId);
        studentView.post(new Runnable() {
            @Override
            public void run() {
                boolean myTeam = userRtcStatus.getGroupHonorStudent().isMyTeam();
                int[] location = new int[2];
                ImageView view = studentView.getIvInfoHead();
                view.getLocationInWindow(location);
                int x;
                int y;
                // For the local team the popup sits to the left of the head, overlapping it by 30
                // percent, e.g. head x 500, head width 100, popup width 300 gives x = 230;
                // otherwise it starts 70 percent across the head, x = 570. Both rise by 60 percent
                // of the head height, e.g. head y 400, height 100 gives y = 340.
                if (myTeam) {
                    x = (int) (location[0] - debateEvaluatePopupWindow.getContentView().getMeasuredWidth() + view.getMeasuredWidth() * 0.30);
                    y = (int) (location[1] - view.getMeasuredHeight() * 0.6);
                } else {
                    x = (int) (location[0] + view.getMeasuredWidth() * 0.7);
                    y = (int) (location[1] - view.getMeasuredHeight() * 0.6);
                }
                try {
                    // The context is cast to Activity to get the window's decor view; any failure
                    // while showing is caught and only printed.
                    debateEvaluatePopupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, x, y);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The popup is dismissed 3000 ms after this call, whether or not it has been shown yet.
        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (debateEvaluatePopupWindow != null) {
                    debateEvaluatePopupWindow.dismiss();
                }
            }
        }, 3000);
    }


    /**
     * Praise taps not yet synced; reset to 0 after each successful sync.
     */
    int count = 0;
    /**
     * Non-null only while a sync is scheduled; its presence is what makes onClick skip scheduling
     * another one.
     */
    private Handler mainHandler;
    /**
     * Sends the batched tap count for the local user to every debater's student id, logs the "10"
     * event, then clears the handler and count so the next tap starts a new batch.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (groupDebateBll != null) {
                List<DebaterEntity> list = groupDebateBll.getAllDebateList();
                // The target array has one slot per debater, in list order.
                long[] stuIds = new long[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    DebaterEntity debaterEntity = list.get(i);
                    stuIds[i] = debaterEntity.getStuId();
                }
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("type", "2");
                    jsonObject.put("stuId", dataStorage.getUserInfo().getId());
                    jsonObject.put("count", String.valueOf(count));
                    groupDebateBll.syncPersonState(jsonObject, stuIds);
                    groupDebateBll.coreBusLog("10");
                    if (mainHandler != null) {
                        mainHandler.removeCallbacks(runnable);
                        mainHandler = null;
                        count = 0;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    };


    /**
     * Cancels a pending sync, so unsynced taps are dropped, removes the speech pager (which may
     * report praise remarks first) and stops both audio channels.
     */
    public void onDestroy() {
        if (mainHandler != null) {
            mainHandler.removeCallbacks(runnable);
        }
        removeSpeechView();
        if (groupDebateBll != null) {
            groupDebateBll.closeLocationAudio();
            groupDebateBll.closeAudio();
        }
    }

    /**
     * Prepares a new praise Lottie view once; reused views keep this setup. The
     * "like_particle.png" asset is replaced by the bitmap from PraiseUtils when one exists, and
     * other images load from assets.
     */
    private void addPraiseLottieView(LottieAnimationView lottieAnimationView) {
        lottieAnimationView.setId(R.id.livebusiness_orderspeech_praise_lottie);
        lottieAnimationView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        String baseStr = PraiseUtils.getLottieBaseStr();
        int lottieImgIds = PraiseUtils.getLottieImgIds();
        Bitmap bitmap = PraiseUtils.getLottieBitmap(mContext, lottieImgIds);
        String params = baseStr + "images";
        String jsonStr = baseStr + "data.json";
        LottieEffectInfo bubbleEffectInfo = new LottieEffectInfo(params, jsonStr);
        String jsonFromAssets = bubbleEffectInfo.getJsonStrFromAssets(mContext);
        lottieAnimationView.setAnimationFromJson(jsonFromAssets, baseStr + lottieImgIds);
        lottieAnimationView.useHardwareAcceleration(true);
        lottieAnimationView.setImageAssetDelegate(new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                if ("like_particle.png".equals(asset.getFileName()) && bitmap != null) {
                    return bitmap;
                }
                return bubbleEffectInfo.fetchBitmapFromAssets(lottieAnimationView, asset.getFileName(), asset.getId(), asset.getWidth(), asset.getHeight(), mContext);
            }
        });
        lottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // On end the view leaves the parent and returns to the pool if fewer than 20 are
                // stored; otherwise it is left for garbage collection.
                lottieAnimationView.pauseAnimation();
                mRvPariseParent.removeView(lottieAnimationView);
                try {
                    if (praiseLottieQueue.size() < 20) {
                        praiseLottieQueue.add(lottieAnimationView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Takes a pooled view if one is available, otherwise builds a new one; a null queue is
     * recreated with the same cap of 20.
     */
    private LottieAnimationView getPraiseLottie() {
        LottieAnimationView praiseLottie = null;
        if (praiseLottieQueue == null) {
            praiseLottieQueue = new LinkedBlockingQueue<>(20);
        }
        if (!praiseLottieQueue.isEmpty()) {
            praiseLottie = praiseLottieQueue.poll();
        } else {
            praiseLottie = new LottieAnimationView(mContext);
            addPraiseLottieView(praiseLottie);
        }
        return praiseLottie;
    }

    /**
     * 上课点赞
     */
    public void addPraiseNum() {
        // Detaches the view from any old parent before adding it, since a view can have only one
        // parent, then plays it from progress 0.
        LottieAnimationView praiseLottie = getPraiseLottie();
        if (praiseLottie != null) {
            if (praiseLottie.getParent() != null) {
                ((ViewGroup) praiseLottie.getParent()).removeView(praiseLottie);
            }
            mRvPariseParent.addView(praiseLottie, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            praiseLottie.playAnimation();
            praiseLottie.setProgress(0);
        }
    }

    /**
     * 更改评价Scene
     */
    public void changeEvaluateScene(@DebateScene String debateScene) {
        this.debateScene = debateScene;
        mIvPraise.setVisibility(View.GONE);
        mNumberMultView.setVisibility(View.GONE);
        mClSpeechContent.setVisibility(View.GONE);
        if (studentSpeechPager != null) {
            studentSpeechPager.changeCompleteButtonStatus(false);
        }
        createLabel();
    }

    /**
     * Returns the speech pager's student view only for this pager's own student id; any other id,
     * or a removed pager, gives null.
     */
    public StudentDebateView getSpeechStudentView(long stuId) {
        if (studentSpeechPager != null && userRTCStatus != null && stuId == userRTCStatus.getStuId()) {
            return studentSpeechPager.getSpeechStudentView();
        }
        return null;
    }

    /**
     * When leaving the evaluate scene for the local user's own pager, praise remarks are reported
     * before the pager is removed; removal happens once, after which the field stays null.
     */
    public void removeSpeechView() {
        if ("evaluate_scene".equals(debateScene) && myStuId == userRTCStatus.getStuId()) {
            groupDebateBll.reportPraiseRemark();
        }
        if (studentSpeechPager != null) {
            mLiveRoomProvider.removeView(studentSpeechPager);
            studentSpeechPager = null;
        }
    }

    public void runPraiseAnim(int num) {
        StudentQualityView studentView = getSpeechStudentView(userRTCStatus.getStuId());
        if (studentView != null) {
            studentView.runPraiseAnim(num);
        }
    }

    /**
     * Counts of 0 or less are ignored, so the displayed number is never cleared by this method.
     */
    public void setPraiseNum(int praiseNum) {
        StudentQualityView studentView = getSpeechStudentView(userRTCStatus.getStuId());
        if (studentView != null && praiseNum > 0) {
            studentView.setPraiseNum(String.valueOf(praiseNum));
        }
    }

    /**
     * 刷新评价
     *
     * @param labelId 评价标签
     */
    public void updateLabels(int labelId) {
        // Marks the label in the adapter and refreshes the whole list; does nothing before
        // createLabel has built an adapter.
        if (debateEvaluateLabelAdapter != null) {
            debateEvaluateLabelAdapter.updateLabelsMap(labelId);
            debateEvaluateLabelAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 是否可以点击
     */
    public boolean isClick() {
        // With no speech pager, clicks are allowed by default.
        if (studentSpeechPager != null) {
            return studentSpeechPager.isClick();
        }
        return true;
    }
}
