package com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.pager;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.airbnb.lottie.LottieAnimationView;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.framework.live.entity.LiveSurfaceCreate;
import com.evrirex.base.live.framework.live.entity.SurfaceTextureViewProxy;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.pluginaction.PluginActionData;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.server.CommandUtils;
import com.evrirex.base.live.rtc.server.bean.IRtcCommandState;
import com.evrirex.base.live.rtc.server.interfaces.RtcServer;
import com.evrirex.base.live.rtc.util.RtcCmdUtil;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.frameutils.check.XesCheckUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.module.videoplayer.media.RtcCutVideo;
import com.evrirex.parentsmeeting.module.videoplayer.media.SurfaceTextureView;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.log.OrderSpeechLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.OrderSpeechQualityViewV2;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.OrderSpeechTeacherView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.OrderSpeechTeamView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.statements.listener.TipsPagerListener;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.widget.CornerImageView;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderSpeechPager extends BaseLivePluginView implements TipsPagerListener {
    // 发言人视频展示区域
    protected ConstraintLayout clCurdownSpeechLayout;
    // 当前发言人的组团成员视图
    private OrderSpeechTeamView curSpeechTeamView;
    // 下一个发言人提示
    protected ImageView ivNextSpeechTip;
    // 开始发言人提示
    protected RelativeLayout rlStartSpeechTipLayout;
    // 学生视频渲染视图
    protected OrderSpeechQualityViewV2 speechStudentView;
    // 老师视频渲染视图
    protected OrderSpeechTeacherView teacherView;
    // 老师视频渲染控制类
    LiveSurfaceCreate teacherLiveSurfaceCreate;
    protected ImageView ivClickGiftOpenButton;
    // 发言人头像
    protected CornerImageView speechUserHead;
    // 欢迎发言文案
    protected TextView tvWelcomeUserUp;
    // rtc视频视图渲染控制类
    protected LiveSurfaceCreate liveSurfaceCreate;
    // rtc视频视图
    protected SurfaceTextureView svVideoStudent;
    // 组团成员视图
    protected HashMap<String, OrderSpeechTeamView> teamViewMap = new HashMap<>();
    // 当前发言学生数据
    protected GroupClassUserRtcStatus userRTCStatus;
    // Rtc服务
    protected RtcServer mTeamRtcServer;
    // 当前互动阶段
    protected int curInteractStatus = 1;
    /**
     * This is the player id of the previous speaker, and it is 0 when there was none or when it
     * was the local student.
     */
    protected int lastSpeechStuId = 0;
    protected String interactId;
    // 直播间数据
    protected DataStorage mDataStorage;
    // 我的发言状态
    protected int mySpeechStatus;
    private String mPlanId;

    protected SpeechPagerListener speechPagerListener;
    protected ILiveRoomProvider liveRoomProvider;
    private long playerId;
    //点赞
    private Map<String, List<Integer>> pariseMap = new HashMap<>();
    //是否设置了老师的视图
    boolean isSetTeacher = false;
    // 倒计时
    int cutDownTime = 3;
    // 倒计时结束后是否回调
    boolean callBackCutDownFinish = true;
    // 当前老师id
    private int teacherId;
    protected int nextSpeechUid = 0;
    private LottieAnimationView lvCutdown;
    boolean isRtc;
    // 发言人视频开始渲染的时间
    private long videoViewRenderTime;
    // 发言人视频是否在渲染
    private AtomicBoolean isVideoRender = new AtomicBoolean(false);

    public interface SpeechPagerListener {
        boolean checkAudioPermission(View view, int x, int y);

        void onClickGraspMicResult(boolean success, String msg);

        void onCutDownFinish();

        void onFinishSpeechClick(HttpCallBack callBack);

        void onGrapMicTip(View view, boolean show);

        void onMicEnable(boolean enable);

        void showTipsOnUserHead(View view, String tips);

        boolean withoutAiResult();
    }

    /**
     * 设置老师的视频
     */
    private void setTeacherView() {
        // Only the first call binds the teacher video; later calls are no-ops until isSetTeacher
        // is reset.
        if (isSetTeacher) {
            return;
        }
        isSetTeacher = true;
        // The teacher id is the player id unless isNewRecordAndMain holds, in which case the id
        // comes from the get_player_id plugin action.
        if (!LiveBussUtil.isNewRecordAndMain(liveRoomProvider)) {
            playerId = teacherId;
        } else {
            playerId = liveRoomProvider.doPluginAction(
                    PluginActionData.obtainData("get_player_id")
            ).getLong("id");
        }
        SurfaceTextureViewProxy surfaceTextureViewProxy = liveRoomProvider.getSurfaceTextureViewProxy("teacher_header", playerId, 0, isRtc);
        teacherLiveSurfaceCreate = surfaceTextureViewProxy.getLiveSurfaceCreate();
        surfaceTextureViewProxy.getSurfaceTextureView().setAvailableVisibility(false);
        teacherView.setVideoView(surfaceTextureViewProxy.getSurfaceTextureView());
        teacherView.setOpenVideo(true);
        teacherView.invalidate();
    }

    public void invalidateTeacherView() {
        if (teacherView != null) {
            teacherView.invalidate();
        }
    }

    /**
     * 初始化老师视频视图
     */
    private void test() {
        // Unlike setTeacherView this has no isSetTeacher guard, so every call fetches a new proxy
        // and rebinds the teacher video.
        if (!LiveBussUtil.isNewRecordAndMain(liveRoomProvider)) {
            playerId = teacherId;
        } else {
            playerId = liveRoomProvider.doPluginAction(
                    PluginActionData.obtainData("get_player_id")
            ).getLong("id");
        }
        SurfaceTextureViewProxy surfaceTextureViewProxy = liveRoomProvider.getSurfaceTextureViewProxy("teacher_header", playerId, 0, isRtc);
        teacherLiveSurfaceCreate = surfaceTextureViewProxy.getLiveSurfaceCreate();
        surfaceTextureViewProxy.getSurfaceTextureView().setAvailableVisibility(false);
        teacherView.setVideoView(surfaceTextureViewProxy.getSurfaceTextureView());
        teacherView.setOpenVideo(true);
        teacherView.invalidate();
    }

    /**
     * 老师视频区域（相对比例）
     */
    protected RectF getTeacherRectF() {
        // This is the bottom-left quarter of the area in relative units: x from 0 to 0.25, y from
        // 0.75 to 1.0.
        RectF rectF = new RectF();
        rectF.left = 0.0f;
        rectF.right = 0.25f;
        rectF.top = 0.75f;
        rectF.bottom = 1.0f;
        return rectF;
    }

    /**
     * 发言人视频显示
     */
    public void showSpeechPersonView() {
        if (null != userRTCStatus) {
            // The cut-to view is hidden before the speaker view is shown.
            setShowCutToView(false, null, null);
            GroupHonorStudent groupHonorStudent = userRTCStatus.getGroupHonorStudent();
            if (null != clCurdownSpeechLayout) {
                clCurdownSpeechLayout.setVisibility(View.VISIBLE);
                if (groupHonorStudent != null && !TextUtils.isEmpty(groupHonorStudent.getIconUrl())) {
                    speechUserHead.setBackground(null);
                    ImageLoader.with(ContextManager.getContext()).asCircle().load(groupHonorStudent.getIconUrl()).into(speechUserHead);
                }
            }
            // The pre-start sound plays for everyone; the welcome sound is added only when the
            // speaker is the local student.
            playVoice(R.raw.livebusiness_orderspeech_pre_start_speech, 1.0f, false);
            if (isMe()) {
                playVoice(R.raw.live_business_orderspeech_welcome_speech_up, 1.0f, false);
            }
            if (null != rlStartSpeechTipLayout) {
                rlStartSpeechTipLayout.setVisibility(View.VISIBLE);
                if (groupHonorStudent != null) {
                    // The name is shortened to a width of at most 4 before it is put into the
                    // welcome text.
                    tvWelcomeUserUp.setText(String.format("欢迎%s发言", getShortName(groupHonorStudent.getShowStuName())));
                } else {
                    tvWelcomeUserUp.setText("欢迎上台发言");
                }
                Rect viewRect = liveRoomProvider.getAnchorPointViewRect("all");
                // The banner starts off to the right at width + (screenRight - width) / 2 and
                // slides to 0. For example, with screenRight 1920 and width 600 it starts at 600 +
                // 660 = 1260.
                setTranslationAnima(rlStartSpeechTipLayout, "translationX", rlStartSpeechTipLayout.getWidth() + (viewRect.right - rlStartSpeechTipLayout.getWidth()) / 2, 0, 1300);
                // 播放彩带并滑出提示
                LiveMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        OrderSpeechPager.this.showRibbonCheerLottie();
                        if (null != rlStartSpeechTipLayout) {
                            // The exit mirrors the entry distance to the left, so with the same
                            // numbers it ends at -1260.
                            setTranslationAnima(rlStartSpeechTipLayout, "translationX", 0, -(rlStartSpeechTipLayout.getWidth() + (viewRect.right - rlStartSpeechTipLayout.getWidth()) / 2), 700);
                        }
                    }
                }, 1300);
                // 2000 ms is the 1300 ms slide-in plus the 700 ms slide-out, so the layout is
                // hidden just as the exit animation ends.
                LiveMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (null != rlStartSpeechTipLayout) {
                            rlStartSpeechTipLayout.setVisibility(View.GONE);
                            rlStartSpeechTipLayout.clearAnimation();
                        }
                    }
                }, 2000);
            }

            // The gift button appears only when mySpeechStatus is nonzero, and scales in from 0 to
            // 1 over 300 ms.
            if (mySpeechStatus != 0) {
                ivClickGiftOpenButton.setVisibility(View.VISIBLE);
                scaleAnimator(ivClickGiftOpenButton, 0F, 1F, 300, true);
            }
        }
    }



    /**
     * 不展示发言人视图
     */
    private void hideSpeechPersonView() {
        if (null != clCurdownSpeechLayout) {
            clCurdownSpeechLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置名字长度
     *
     * @param showStuName
     * @return
     */
    protected String getShortName(String showStuName) {
        StringBuilder shortName = new StringBuilder();
        int length = 0;
        // This walks from the end of the name, counting each Chinese character as 2 and any other
        // character as 1, and keeps the tail while the total stays at most 4. Three Chinese
        // characters keep the last two; "abcdef" becomes "cdef". An empty name gives "", and a
        // null name throws.
        for (int i = showStuName.length() - 1; i >= 0; i--) {
            char c = showStuName.charAt(i);
            if (XesCheckUtils.isChinese(c)) {
                length += 2;
            } else {
                length++;
            }
            if (length <= 4) {
                shortName.insert(0, c);
            } else {
                break;
            }
        }
        return shortName.toString();
    }

    /**
     * 显示下个发言人提示
     */
    private void showNextSpeechTip(boolean isUp) {
        // This only acts when the next speaker is the local student. When isUp is true, a text tip
        // is shown on our own head instead of the sliding banner.
        if (isMe(nextSpeechUid)) {
            if (isUp) {
                ivNextSpeechTip.setVisibility(View.GONE);
                if (null != speechPagerListener) {
                    speechPagerListener.showTipsOnUserHead(teamViewMap.get(String.valueOf(getMyStuId())).getUserHeadView(), "下一个就到你啦，请做好准备");
                }
            } else {
                ivNextSpeechTip.setVisibility(View.VISIBLE);
                ivNextSpeechTip.setImageResource(R.drawable.live_business_now_to_speech_tip);
                Rect viewRect = liveRoomProvider.getAnchorPointViewRect("all");
                // This uses the same off-screen start distance and 1300 ms, 700 ms and 2000 ms
                // timings as the start-speech banner.
                setTranslationAnima(ivNextSpeechTip, "translationX", ivNextSpeechTip.getWidth() + (viewRect.right - ivNextSpeechTip.getWidth()) / 2, 0, 1300);
                // 滑出提示
                LiveMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (null != ivNextSpeechTip) {
                            setTranslationAnima(ivNextSpeechTip, "translationX", 0, -(ivNextSpeechTip.getWidth() + (viewRect.right - ivNextSpeechTip.getWidth()) / 2), 700);
                        }
                    }
                }, 1300);
                LiveMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (null != ivNextSpeechTip) {
                            ivNextSpeechTip.setVisibility(View.GONE);
                            ivNextSpeechTip.clearAnimation();
                        }
                    }
                }, 2000);
            }
        }
    }

    private ObjectAnimator setTranslationAnima(View view, String property, float start, float end, long duration) {
        ObjectAnimator shaderBoard = ObjectAnimator.ofFloat(view, property, start, end);
        // The control points (0.34, 0.69) and (0.1, 1.0) give a fast start with a slow settle.
        shaderBoard.setInterpolator(new PathInterpolator(0.34f, 0.69f, 0.1f, 1.00f));
        shaderBoard.setDuration(duration);
        shaderBoard.start();
        return shaderBoard;
    }

    private ObjectAnimator setTranslationAnima(View view, String property, float start, float end, long duration, TimeInterpolator interpolator) {
        ObjectAnimator shaderBoard = ObjectAnimator.ofFloat(view, property, start, end);
        shaderBoard.setInterpolator(interpolator);
        shaderBoard.setDuration(duration);
        shaderBoard.start();
        return shaderBoard;
    }


    /**
     * 执行缩放动画
     * @param view
     * @param start
     * @param end
     * @param duration
     * @param timeInterpolator
     * @param pivotX 相对于视图左上角的横向值
     * @param pivotY 相对于视图左上角的纵向值
     * @return
     */
    private Animator setScaleAnima(final View view, float start, float end, long duration, TimeInterpolator timeInterpolator, int pivotX, int pivotY) {
        // The pivot is given in pixels from the view's top-left and stays set on the view after
        // the animation ends.
        view.setPivotX(pivotX);
        view.setPivotY(pivotY);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", start, end);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", start, end);
        AnimatorSet animatoSet = new AnimatorSet();
        animatoSet.playTogether(scaleX, scaleY);
        animatoSet.setDuration(duration);
        animatoSet.setInterpolator(timeInterpolator);
        animatoSet.start();
        return animatoSet;
    }

    /**
     * 以中心缩放
     * @param view
     * @param start
     * @param end
     * @param duration
     * @param interpolator
     * @return
     */
    private Animator setCenterScaleAnima(final View view, float start, float end, long duration, TimeInterpolator interpolator){
        // No pivot is set here, so the view's current pivot is used. That pivot is the center only
        // if setScaleAnima has not already moved it, because pivots set there persist on the view.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", start, end);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", start, end);
        AnimatorSet animatoSet = new AnimatorSet();
        animatoSet.playTogether(scaleX, scaleY);
        animatoSet.setDuration(duration);
        // With a null interpolator the AnimatorSet keeps its default timing.
        if(interpolator != null){
            animatoSet.setInterpolator(interpolator);
        }
        animatoSet.start();
        return animatoSet;
    }

    /**
     * 开始倒计时
     */
    public void showCutDownView(boolean callback) {
        setShowCutToView(false, null, null);
        // The countdown is reset to 3 on every start, and the callback flag is stored for use when
        // the countdown finishes.
        cutDownTime = 3;
        this.callBackCutDownFinish = callback;
        playVoice(R.raw.live_business_orderspeech_countdown_start, 1.0f, false);

        lvCutdown.setAnimation("livebusiness_quality_orderspeech/daojishi/data.json");
        lvCutdown.setImageAssetsFolder("livebusiness_quality_orderspeech/daojishi/images");
        lvCutdown.setVisibility(View.VISIBLE);
        lvCutdown.playAnimation();
        lvCutdown.addAnimatorListener(cutDownTimeListener);

    }

    /**
     * 是否为当天本场次的首次顺序发言，并记录本场次
     *
     * @return
     */
    public boolean isFirstOrderSpeech() {
        // This returns true only on the first call for this plan on the current day, and records
        // the plan as a side effect, so a second call for the same plan returns false. The stored
        // value has the form "yyyy-MM-dd_planA_planB".
        mPlanId = mDataStorage.getPlanInfo().getId();
        String orderSpeech = ShareDataManager.getInstance().getString("order_speech", "", 1);
        String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if (!TextUtils.isEmpty(orderSpeech)) {
            if (orderSpeech.startsWith(currentDate) && orderSpeech.contains(mPlanId)) {
                return false;
            } else if (orderSpeech.startsWith(currentDate)) {
                ShareDataManager.getInstance().put("order_speech", orderSpeech + "_" + mPlanId, 1);
                return true;
            } else {
                // A record from another day is replaced, starting a fresh list for today.
                ShareDataManager.getInstance().put("order_speech", currentDate + "_" + mPlanId, 1);
                return true;
            }
        }
        ShareDataManager.getInstance().put("order_speech", currentDate + "_" + mPlanId, 1);
        return true;
    }

    /**
     * 添加发言人视频
     *
     * @param isMicEnable true: 麦克风可用(视频+音频），false: 表示麦克风不可用
     */
    public void addSurfaceTextureView(int interactStatus, boolean isMicEnable) {
        // Nothing is set up without both the speaker data and the RTC server; the log records
        // which one was null.
        if (userRTCStatus == null || mTeamRtcServer == null) {
            addLogToFile("addSurfaceTextureView userRTCStatus=" + (userRTCStatus != null ? "not null" : "null") + " mTeamRtcServer=" + (mTeamRtcServer != null ? "not null" : "null"));
            return;
        }
        // Praise records are cleared for each new speaker.
        pariseMap.clear();
        if(speechStudentView != null) {
            speechStudentView.setUserStatus(userRTCStatus);
        }

        // Player id 0 marks the local student's own stream; any other speaker is addressed by
        // their student id.
        int playerId;
        if (isMe()) {
            playerId = 0;
        } else {
            playerId = userRTCStatus.getStuId();
        }
        curInteractStatus = interactStatus;
        if (speechStudentView.getVisibility() != View.VISIBLE) {
            speechStudentView.setVisibility(View.VISIBLE);
        }
        mTeamRtcServer.obtainRendererView(userRTCStatus.getStuId());
        if (null != svVideoStudent) {
            addLogToFile("addSurfaceTextureView 关闭前一个 lastSpeechStuId=" + lastSpeechStuId);
            // lastSpeechStuId holds the previous player id, and that id is 0 when the local
            // student was the speaker, so 0 means either no previous speaker or ourselves. In both
            // cases only our own audio upstream is closed; otherwise the previous remote speaker's
            // video and audio are unsubscribed. The order_speech_1v6 config switches this to
            // command codes instead.
            if (lastSpeechStuId == 0 || lastSpeechStuId == getMyStuId()) {
                if (RtcCmdUtil.isConfig("order_speech_1v6")) {
                    mTeamRtcServer.executeCommand(getMyStuId(), 10);
                } else {
                    mTeamRtcServer.enableAudioNetStream(getMyStuId(), false);
                }
            } else {
                if (RtcCmdUtil.isConfig("order_speech_1v6")) {
                    mTeamRtcServer.executeCommand(lastSpeechStuId, 0);
                } else {
                    mTeamRtcServer.enableVideoNetStream(lastSpeechStuId, false); //取消订阅
                    mTeamRtcServer.enableAudioNetStream(lastSpeechStuId, false); //取消订阅
                }
            }
            svVideoStudent.setVisibility(View.GONE);
            // The view is detached from its parent before the reference is dropped, so the old
            // view does not stay in the layout.
            if (null != svVideoStudent.getParent()) {
                ((ViewGroup) (svVideoStudent.getParent())).removeView(svVideoStudent);
            }
            svVideoStudent = null;
            if (null != liveSurfaceCreate) {
                if (liveSurfaceCreate.mSurface != null) {
                    // This must run before lastSpeechStuId is overwritten below, because the old
                    // surface is stopped under the previous speaker's id.
                    RtcCutVideo.getInstance().javastop(liveSurfaceCreate.mSurface, lastSpeechStuId);
                }
                liveSurfaceCreate = null;
            }
        }
        addLogToFile("addSurfaceTextureView stuid=" + userRTCStatus.getStuId() + " ,VideoState=" + userRTCStatus.getUserVideoState());
        // The render flag is cleared on every call and set again only when the condition below
        // holds.
        isVideoRender.set(false);
        // Render timing and the "7" log are only recorded for a remote speaker (playerId > 0)
        // whose video state is nonzero and whose mic is enabled.
        if (playerId > 0 && userRTCStatus.getUserVideoState() != 0 && isMicEnable) {
            isVideoRender.set(true);
            videoViewRenderTime = System.currentTimeMillis();
            JSONObject object = new JSONObject();
            try {
                object.put("userId", String.valueOf(playerId));
                OrderSpeechLog.coreBusLog(liveRoomProvider.getDLLogger(), "7", interactId, "", object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        RectF rectF = new RectF(0f, 0f, 1f, 1f);
        svVideoStudent = new SurfaceTextureView(mContext);
        // The view's available visibility is the inverse of isMicEnable.
        svVideoStudent.setAvailableVisibility(!isMicEnable);
        speechStudentView.setVideoView(svVideoStudent);
        speechStudentView.setOpenVideo(isMicEnable);
        speechStudentView.setOpenAudio(isMicEnable);
        List<IRtcCommandState> states = new ArrayList<>();
        // The speaker is subscribed with audio following isMicEnable. When the speaker is someone
        // else, a command with false is also sent for our own id.
        states.add(CommandUtils.getCommand(userRTCStatus.getStuId(), true, isMicEnable));
        if (!isMe(userRTCStatus.getStuId())) {
            states.add(CommandUtils.getCommand(getMyStuId(),true, false));
        }
        mTeamRtcServer.handleCommand(states);
        liveSurfaceCreate = new LiveSurfaceCreate(playerId, rectF, 0, true);
        svVideoStudent.setSurfaceCreate(liveSurfaceCreate);
        // This stores the player id, not the student id, so after our own turn it is 0, which is
        // exactly what the close-previous branch tests on the next call.
        lastSpeechStuId = playerId;
        speechStudentView.invalidate();
        // The team view is looked up by student id as a String key and may be absent.
        curSpeechTeamView = teamViewMap.get(String.valueOf(userRTCStatus.getStuId()));
        if (null != curSpeechTeamView) {
            addLogToFile("addSurfaceTextureView speechTeamView setSpeechStatus");
            curSpeechTeamView.setSpeechStatus(true, isMe());
            curSpeechTeamView.setPraiseState(false);
        }
        // Every team member view receives the current interaction stage, not only the speaker's
        // view.
        for(Map.Entry<String, OrderSpeechTeamView> speechTeamView : teamViewMap.entrySet()) {
            if(speechTeamView == null || speechTeamView.getValue() == null) {
                continue;
            }
            speechTeamView.getValue().setInteractStatus(curInteractStatus);
        }
    }

}
