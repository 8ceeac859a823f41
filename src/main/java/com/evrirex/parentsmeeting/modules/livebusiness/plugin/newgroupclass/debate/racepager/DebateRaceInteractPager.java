/*
 * Builds the interactive overlay for one debate speaker and switches it between the wait, speech
 * and evaluate scenes. The constructor stores its collaborators and always creates a
 * DebateRaceSpeechPager in the live_video region. It then reads the scene from DebateRaceBll: the
 * evaluate scene gets praise labels, and any scene other than the wait scene gets the speech view.
 * Later scene changes come through the three change methods. Audience members pick the blue or
 * orange side through reportRole, with a three-second throttle. Label taps fly an icon copy onto
 * the speaker view and then trigger fireworks. Most calls delegate to studentSpeechPager and
 * become no-ops once removeSpeechView has set it to null.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.racepager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.bll.DebateRaceBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.DebateArgumentEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.DebateInformationEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.DebateJudgeEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.DebateLabelsEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.log.DebateRaceLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.weight.DebateRaceEvaluateLabelAdapter;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.StudentDebateView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.StudentQualityView;
import com.evrirex.ui.util.InterpolatorProvider;
import com.evrirex.ui.widget.FillBlankView;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;
import org.xutils.xutils.common.util.DensityUtil;

public class DebateRaceInteractPager extends BaseLivePluginView implements View.OnClickListener {

    private TextView mTvSpeechTitle;
    private ImageView mIvSpeechHint;
    private ConstraintLayout mClSpeechContent;
    private TextView mTvSystemContent;
    private RecyclerView mRvLabel;
    private FillBlankView mFillBlankView;
    private LinearLayout mLayoutBlue;
    private LinearLayout mLayoutOrange;
    private TextView mTvBlue;
    private TextView mTvOrange;
    private BaseLivePluginDriver mDriver;
    private ILiveRoomProvider mLiveRoomProvider;
    private DebateRaceSpeechPager studentSpeechPager;
    private DebateRaceBll debateRaceBll;
    private String mInitModuleJsonStr;
    private GroupClassUserRtcStatus userRTCStatus;
    private List<DebateLabelsEntity> labelList;
    private DataStorage dataStorage;
    private DebateRaceEvaluateLabelAdapter debateEvaluateLabelAdapter;
    /**
     * Id of the local student, compared with the speaker's id to decide whether the local user is
     * the one being evaluated.
     */
    private final long myStuId;
    private LinkedBlockingQueue<LottieAnimationView> praiseLottieQueue = new LinkedBlockingQueue<>(20);
    private Handler mainHandler;
    private DLLoggerToDebug loggerToDebug;
    private DebateInformationEntity debateInformationEntity;
    /**
     * Time of the last side-selection attempt, used by onClick for throttling; starting at 0 lets
     * the first click through.
     */
    long preTimeStamp = 0;

    public DebateRaceInteractPager(Context context, BaseLivePluginDriver driver, ILiveRoomProvider provider
            , DebateRaceBll debateRaceBll, String initModuleJsonStr, GroupClassUserRtcStatus userRTCStatus, DataStorage dataStorage
            , List<DebateLabelsEntity> labelList, DLLoggerToDebug loggerToDebug, DebateInformationEntity debateInformationEntity) {
        super(context);
        this.mDriver = driver;
        this.mLiveRoomProvider = provider;
        this.debateRaceBll = debateRaceBll;
        this.mInitModuleJsonStr = initModuleJsonStr;
        this.userRTCStatus = userRTCStatus;
        this.labelList = labelList;
        this.dataStorage = dataStorage;
        this.loggerToDebug = loggerToDebug;
        this.debateInformationEntity = debateInformationEntity;
        loggerToDebug.d("debateRace", "createInteractPager " + " userId==" + userRTCStatus.getStuId());
        // The speech pager is created before the scene branch, so the evaluate setup can reach it
        // through changeCompleteButtonStatus.
        createSpeechPager();
        // Parsed from the room's user info id, with 0L passed as the fallback value.
        myStuId = XesConvertUtils.tryParseLong(provider.getDataStorage().getUserInfo().getId(), 0L);
        String debateScene = debateRaceBll.getDebateScene();
        // A null scene also fails the wait-scene check, so it falls into the speech-view setup;
        // that setup reads the view fields bound in initViews, so they must already be bound.
        if ("evaluate_scene".equals(debateScene)) {
            createLabel();
            initEvaluate();
        } else if (!"wait_speak_scene".equals(debateScene)) {
            initSpeechView();
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        mTvSpeechTitle = (TextView) findViewById(R.id.tv_live_basics_speech_title);
        mIvSpeechHint = (ImageView) findViewById(R.id.iv_live_basics_speech_hint);
        mClSpeechContent = (ConstraintLayout) findViewById(R.id.cl_live_basics_debate_speech_content);
        mTvSystemContent = (TextView) findViewById(R.id.tv_live_basics_debate_system_content);
        mRvLabel = (RecyclerView) findViewById(R.id.rv_live_basics_debate_label);
        mFillBlankView = (FillBlankView) findViewById(R.id.mtv_live_basics_speech_content);
        mLayoutBlue = (LinearLayout) findViewById(R.id.ll_live_basics_debate_select_blue);
        mLayoutOrange = (LinearLayout) findViewById(R.id.ll_live_basics_debate_select_orange);
        mTvBlue = (TextView) findViewById(R.id.tv_live_basics_debate_select_blue);
        mTvOrange = (TextView) findViewById(R.id.tv_live_basics_debate_select_orange);
        mLayoutBlue.setOnClickListener(this);
        mLayoutOrange.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_debate_race_interact;
    }

    private void initEvaluate() {
        // Only the student being evaluated has the complete button disabled; other viewers keep it
        // as it is.
        if (userRTCStatus.getStuId() == myStuId) {
            changeCompleteButtonStatus(false);
        }
    }

    /**
     * Does nothing once the speech pager has been removed.
     */
    public void changeCompleteButtonStatus(boolean enable) {
        if (studentSpeechPager != null) {
            studentSpeechPager.changeCompleteButtonStatus(enable);
        }
    }

    private void createSpeechPager() {
        // The null guard keeps a single speech pager alive; after removeSpeechView clears it, a
        // later call would build and add a new one.
        if (studentSpeechPager == null) {
            loggerToDebug.d("debateRace", "createStudentPager stuId==" + userRTCStatus.getStuId());
            studentSpeechPager = new DebateRaceSpeechPager(mContext, "student", mLiveRoomProvider, userRTCStatus, mInitModuleJsonStr, debateRaceBll, "", loggerToDebug);
            mLiveRoomProvider.addView(mDriver, studentSpeechPager, "debate_speech", new LiveViewRegion("live_video"));
        }
    }

    private void initSpeechView() {
        // A missing honor-student record is treated as "not me", so that user takes the player or
        // audience branch.
        boolean isMe = userRTCStatus.getGroupHonorStudent() != null ? userRTCStatus.getGroupHonorStudent().isMe() : false;
        if (isMe) {
            /*
             * 发言者是自己，显示发言内容，不展示选观点
             * */
            initSpeechContentBg();
            initHintText();
            showSelectViewpoint(false);
            mIvSpeechHint.setOnClickListener(this);
        } else {
            // 如果是观众，显示选观点
            // 如果是选手，不显示选观点
            DebateJudgeEntity judge = debateInformationEntity.getJudge();
            // Any identity other than 1 is treated as audience, and the role already stored on the
            // judge is re-applied so the highlighted side survives a re-init.
            if (judge.getIdentity() == 1) {
                // 选手
                showSelectViewpoint(false);
            } else {
                // 观众
                showSelectViewpoint(true);
                setSelectUi(judge.getRole());
            }
        }
    }

    public void showSelectViewpoint(boolean isShow) {
        mLayoutBlue.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mLayoutOrange.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Prefers the student's own argument text and falls back to the template of the argument found
     * by argumentId. If that lookup returns null, an empty template is passed to getAllText and
     * getAnswerRange.
     */
    private void initHintText() {
        String templateContent = "";
        DebateJudgeEntity judge = debateInformationEntity.getJudge();
        if (TextUtils.isEmpty(judge.getStuArgument())) {
            DebateArgumentEntity debateArgument = debateRaceBll.getDebateArgument(judge.getArgumentId());
            if (debateArgument != null) {
                templateContent = debateArgument.getArgumentTemplate();
            }
        } else {
            templateContent = judge.getStuArgument();
        }
        // Disabled so the fill-in text is shown read-only to the speaker.
        mFillBlankView.setEnabled(false);
        mFillBlankView.setData(debateRaceBll.getAllText(templateContent), debateRaceBll.getAnswerRange(templateContent));
    }

    private void initSpeechContentBg() {
        // Posted so the height is computed after layout, when getWidth returns the real width; for
        // example, a width of 500px gives a height of 90px.
        mClSpeechContent.post(new Runnable() {
            @Override
            public void run() {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mClSpeechContent.getLayoutParams();
                layoutParams.height = (int) (mClSpeechContent.getWidth() * 0.18);
                mClSpeechContent.setLayoutParams(layoutParams);
            }
        });
        mClSpeechContent.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Every path still reports the click to analytics, including this early exit.
        if (debateRaceBll == null || mTvSpeechTitle == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // The current title text is the toggle state: if it reads "custom speech draft", the view
        // switches to the hint draft and shows the argument's full content. If no argument is
        // found, only the title and icon change. Otherwise it switches back and rebuilds the
        // fill-in text.
        if (v.getId() == R.id.iv_live_basics_speech_hint) {
            if ("自定义发言稿".equals(mTvSpeechTitle.getText().toString())) {
                mTvSpeechTitle.setText("提示发言稿");
                mIvSpeechHint.setImageResource(R.drawable.bg_live_basics_debate_speaker_fold);
                DebateJudgeEntity judgeEntity = debateInformationEntity.getJudge();
                DebateArgumentEntity debateArgument = debateRaceBll.getDebateArgument(judgeEntity.getArgumentId());
                if (debateArgument != null) {
                    mFillBlankView.setVisibility(View.GONE);
                    mTvSystemContent.setVisibility(View.VISIBLE);
                    mTvSystemContent.setText(debateArgument.getContent());
                }
            } else {
                mTvSpeechTitle.setText("自定义发言稿");
                mIvSpeechHint.setImageResource(R.drawable.bg_live_basics_debate_speaker_hint);
                mTvSystemContent.setVisibility(View.GONE);
                mFillBlankView.setVisibility(View.VISIBLE);
                initHintText();
            }
        } else if (v.getId() == R.id.ll_live_basics_debate_select_blue) {
            // The tap sound plays even when the click is throttled.
            debateRaceBll.playLocationAudio(R.raw.sound_debate_label_tap);
            // 防抖 - 3秒内只能点击一次
            if (System.currentTimeMillis() - preTimeStamp > 3000L) {
                reportRole(1);
            } else {
                XesToastUtils.showToast("请不用选择太快");
            }
        } else if (v.getId() == R.id.ll_live_basics_debate_select_orange) {
            debateRaceBll.playLocationAudio(R.raw.sound_debate_label_tap);
            if (System.currentTimeMillis() - preTimeStamp > 3000L) {
                reportRole(2);
            } else {
                XesToastUtils.showToast("请不用选择太快");
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * preTimeStamp is set before the request and set again when the callback runs, so the throttle
     * window restarts from the response. The stored role and the button highlight change only
     * inside the callback.
     */
    private void reportRole(int role) {
        // 观众-选择角色-点击跑票
        debateRaceBll.coreBusLog("15");
        DebateRaceLog.clickRunTicket(mLiveRoomProvider.getDLLogger()
                , debateRaceBll.getInteractionId(), debateRaceBll.getDebateScene(), String.valueOf(debateRaceBll.getCurrentSpeechUid()));
        preTimeStamp = System.currentTimeMillis();
        debateRaceBll.reportRoleData(role, entity -> {
            DebateJudgeEntity judge = debateInformationEntity.getJudge();
            judge.setRole(role);
            preTimeStamp = System.currentTimeMillis();
            setSelectUi(role);
            // 观众-选择角色-选角成功
            debateRaceBll.coreBusLog("16");
        });
    }

    /**
     * Role 1 highlights blue; any other value highlights orange. The selected side's text gets
     * 13dp top padding and the other side 7dp.
     */
    private void setSelectUi(int role) {
        if (role == 1) {
            mLayoutBlue.setBackgroundResource(R.drawable.bg_livebasic_debate_race_blue_selected);
            mTvBlue.setPadding(0, DensityUtil.dip2px(13f), 0, 0);
            mLayoutOrange.setBackgroundResource(R.drawable.bg_livebasics_debate_race_orange_un_selected);
            mTvOrange.setPadding(0, DensityUtil.dip2px(7f), 0, 0);
        } else {
            mLayoutBlue.setBackgroundResource(R.drawable.bg_livebasics_debate_race_blue_un_selected);
            mTvBlue.setPadding(0, DensityUtil.dip2px(7f), 0, 0);
            mLayoutOrange.setBackgroundResource(R.drawable.bg_livebasic_debate_race_orange_selected);
            mTvOrange.setPadding(0, DensityUtil.dip2px(13f), 0, 0);
        }
    }

    /**
     * The adapter is built only when an honor-student record exists; without one, the list stays
     * hidden and updateLabels does nothing. Each call replaces the adapter.
     */
    private void createLabel() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
        mRvLabel.setLayoutManager(linearLayoutManager);
        if (userRTCStatus.getGroupHonorStudent() != null) {
            boolean isMe = userRTCStatus.getGroupHonorStudent().isMe();
            debateEvaluateLabelAdapter = new DebateRaceEvaluateLabelAdapter(labelList, isMe, debateRaceBll, dataStorage, mContext, loggerToDebug);
            debateEvaluateLabelAdapter.setOnLabelItemClickListener(new DebateRaceEvaluateLabelAdapter.OnLabelItemClickListener() {
                @Override
                public void onLabelClick(View view, DebateLabelsEntity entity) {
                    startAnimation(view, entity);
                }
            });
            mRvLabel.setAdapter(debateEvaluateLabelAdapter);
            mRvLabel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Allows one label flight at a time; it is cleared only when the disappear animation ends.
     */
    private boolean isAnimationRunning = false;

    /**
     * Copies the tapped label's icon into the root view at the label's window position. It
     * animates the copy for 500ms to the centre of the speaker view and then hands it to the
     * disappear animation.
     */
    private void startAnimation(View view, DebateLabelsEntity entity) {
        if (isAnimationRunning) {
            return;
        }
        isAnimationRunning = true;
        int[] location = new int[2];
        view.getLocationInWindow(location);
        PointF startPos = new PointF(location[0], location[1]);
        PointF studentViewPosition = studentSpeechPager.getStudentViewPosition();
        PointF endPos = new PointF();
        int measuredWidth = view.getMeasuredWidth();
        int measuredHeight = view.getMeasuredHeight();
        // 飞到发言学生视图的中心
        endPos.x = studentViewPosition.x + Math.abs(studentSpeechPager.getSpeechStudentView().getMeasuredWidth() - measuredWidth) / 2;
        endPos.y = studentViewPosition.y + Math.abs(studentSpeechPager.getSpeechStudentView().getMeasuredHeight() - measuredHeight) / 2;
        ImageView copyImageView = new ImageView(view.getContext());
        ImageLoader.with(mContext).load(entity.getIcon()).into(copyImageView);
        // On a freshly created view, setX and setY store the position as translation, so the
        // animator below starts from startPos.
        copyImageView.setX(startPos.x);
        copyImageView.setY(startPos.y);

        // Added at the label's measured size so the copy matches the tapped label.
        mLiveRoomProvider.getRootView().addView(copyImageView, measuredWidth, measuredHeight);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(copyImageView,
                PropertyValuesHolder.ofFloat(View.TRANSLATION_X, copyImageView.getTranslationX(), endPos.x),
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, copyImageView.getTranslationY(), endPos.y));
        animator.setDuration(500);
        animator.setInterpolator(InterpolatorProvider.getEasingDefault());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                startDisappearAnimator(copyImageView);
            }
        });
        animator.start();
    }

    /**
     * Shrinks and fades the copy over 300ms, then removes it from the root view, frees the
     * animation flag and plays fireworks if the speech pager still exists.
     */
    private void startDisappearAnimator(ImageView copyImageView) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(copyImageView,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, 0.0f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, 0.0f),
                PropertyValuesHolder.ofFloat(View.ALPHA, 1.0f, 0.0f));
        animator.setDuration(300);
        animator.setInterpolator(InterpolatorProvider.getEasingDefault());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                copyImageView.setVisibility(View.GONE);
                mLiveRoomProvider.getRootView().removeView(copyImageView);
                isAnimationRunning = false;
                // 播放烟花
                if (studentSpeechPager != null) {
                    studentSpeechPager.playFireworks();
                }
            }
        });
        animator.start();
    }

    /**
     * Removes the speech pager first, then closes the local audio.
     */
    public void onDestroy() {
        removeSpeechView();
        if (debateRaceBll != null) {
            debateRaceBll.closeLocationAudio();
        }
    }

    /**
     * Replaces the tracked speaker before hiding the labels, so later lookups by stuId refer to
     * the new speaker.
     */
    public void changeWaitSpeechScene(GroupClassUserRtcStatus userRtcStatus) {
        userRTCStatus = userRtcStatus;
        mRvLabel.setVisibility(View.GONE);
        if (studentSpeechPager != null) {
            studentSpeechPager.changeStudent(userRtcStatus);
        }
    }

    /**
     * Re-runs the speech-view setup against the current speaker and judge data, then turns praise
     * on in the speech pager.
     */
    public void changeSpeechScene() {
        initSpeechView();
        if (studentSpeechPager != null) {
            studentSpeechPager.showPraise(true);
            studentSpeechPager.changeSpeech();
        }
    }

    /**
     * Hides the speech content and side selection before showing the evaluation labels.
     */
    public void changeEvaluateScene() {
        mClSpeechContent.setVisibility(View.GONE);
        if (studentSpeechPager != null) {
            studentSpeechPager.showPraiseButton(false);
        }
        showSelectViewpoint(false);
        createLabel();
    }

    /**
     * Returns the view only for the current speaker's id; any other id, or a removed pager, gives
     * null.
     */
    public StudentDebateView getSpeechStudentView(long userId) {
        if (studentSpeechPager != null && userRTCStatus != null && userId == userRTCStatus.getStuId()) {
            return studentSpeechPager.getSpeechStudentView();
        }
        return null;
    }

    public void removeSpeechView() {
        if (studentSpeechPager != null) {
            studentSpeechPager.onDestroy();
            // The pager is destroyed, detached from the room and then nulled, so later delegating
            // calls skip it.
            mLiveRoomProvider.removeView(studentSpeechPager);
            studentSpeechPager = null;
        }
    }

    /**
     * Looks the view up by the current speaker's own id, so it is skipped only when the pager or
     * status is missing. The displayed count is set to the given value.
     */
    public void runPraiseAnim(int praise) {
        StudentQualityView studentView = getSpeechStudentView(userRTCStatus.getStuId());
        if (studentView != null) {
            studentView.runPraiseAnim(praise);
            studentView.setPraiseNum(String.valueOf(praise));
        }
    }

    /**
     * Rebinds the whole list after the label data is merged into the adapter.
     */
    public void updateLabels(JSONObject data) {
        if (debateEvaluateLabelAdapter != null) {
            debateEvaluateLabelAdapter.updateLabelsMap(data);
            debateEvaluateLabelAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reports true when there is no speech pager.
     */
    public boolean isClick() {
        return studentSpeechPager != null ? studentSpeechPager.isClick() : true;
    }

    /**
     * 设置倒计时时间
     *
     * @param countdown 倒计时
     */
    public void setCountDownTime(int countdown) {
        if (studentSpeechPager != null) {
            studentSpeechPager.showCountDownTime(countdown);
        }
    }
}
