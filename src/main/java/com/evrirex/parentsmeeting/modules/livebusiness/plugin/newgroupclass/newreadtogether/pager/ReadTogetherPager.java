/*
 * Shows a picture-book reading page in a live class: it fetches the book material over HTTP,
 * splits each section's characters and pinyin into tokens for a PinyinTextView, and parses timed
 * lyric lines so the lead-reading audio can highlight words as it plays. The reader moves between
 * a cover and the book pages by fling or arrow buttons; each turn pauses the lead audio, plays a
 * PAG page-curl built from a bitmap of the content box, then lets the page-change callback seek
 * and resume it. Three players run side by side (looping background music, per-section
 * illustration audio and lead-reading audio), and pause/resume helpers record which were playing
 * so only those are restarted. Two countdowns gate the read-over button and show time left;
 * pressing it after the gate opens pauses audio and reports completion, after which
 * afterReportFinish animates the button away. The constructor must run before start(), and
 * onDestroy cancels timers, handler tasks, players and event-bus observers.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.newreadtogether.pager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.player.MultipleAudioPlayer;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.os.XesCrashReport;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.SingleConfig;
import com.evrirex.parentsmeeting.libpag.XesPAGFile;
import com.evrirex.parentsmeeting.libpag.XesPAGImage;
import com.evrirex.parentsmeeting.libpag.XesPAGView;
import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.AudioPlayerManager;
import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.PlayerCallback;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.resultview.ResultViewBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.goldreward.RankingListResultEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.event.CommonH5EventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.event.MediaControllerEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.utils.GroupUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.newreadtogether.bll.ReadTogetherAction;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.newreadtogether.entity.ContentGoodEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.newreadtogether.entity.MaterialInfoEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.newreadtogether.entity.NewReadTogetherEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.newreadtogether.entity.PingYinSplitTempEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.newreadtogether.entity.SectionEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.newreadtogether.log.ReadTogetherLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.newreadtogether.utils.ReadTogetherUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.readtogether.entity.LrcFormatEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.readtogether.log.GroupReadTogetherLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.readtogether.utils.StringUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.readtogether.utils.TimeUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.readtogether.widget.GoodLineDialog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.readtogether.widget.GoodLineGuideTipsDialog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.readtogether.widget.PinyinTextView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.readtogether.widget.ReadTogetherGuideTipsDialog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.programencourage.view.SimplePagViewListener;
import com.evrirex.parentsmeeting.modules.livebusiness.util.SoundPoolHelper;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.dataload.DataLoadManager;
import com.evrirex.ui.util.InterpolatorProvider;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.libpag.PAGFile;
import org.libpag.PAGView;
import org.xutils.xutils.common.util.DensityUtil;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 一起读绘本
 *
 */
public class ReadTogetherPager extends BaseLivePluginView {
    public static final long ANIM_TIME = 300L;
    public static String READ_END_TAG = "group_read_end_tag";
    //开始页中H5显示的tag
    public static String READ_START_TAG = "group_read_start_tag";

    /**
     * 手上按住拖动页面pag资源url
     */
    public static final String FILE_PAG_HAND_MOVE = "live_business_together_read/hand_move.pag";
    /**
     * 上翻页pag资源url
     */
    public static final String FILE_PAG_TURN_BACK = "live_business_together_read/page_turn_back.pag";
    /**
     * 下翻页pag资源url
     */
    public static final String FILE_PAG_TURN_NEXT = "live_business_together_read/page_turn_next.pag";
    /**
     * Holds the book text with pinyin, splits it into pages and tracks the highlight; current
     * page, total pages, per-page start times and the page-to-section map are all read back from
     * it.
     */
    private PinyinTextView pyContent;//文本内容
    private TextView tvPageCount;//页码
    private ConstraintLayout clParent;
    private ImageView ivIllustration;//配图
    private RelativeLayout rlContentParent;
    private LinearLayout llButtonParent;
    private LinearLayout llButtonMusic;//关闭背景音乐
    private ImageView ivButtonMusic;
    private TextView tvButtonMusic;
    private View vBlank;
    private LinearLayout llButtonRead;//导读按钮
    private ImageView ivButtonRead;
    private TextView tvButtonRead;
    private LinearLayout llCountDownTime;
    private TextView tvCountDownTime;
    private TextView tvReadOverTip;//读完了 Tip，提示“倒计时小于***”
    private ImageView ivReadOver;//读完了按钮
    private LottieAnimationView lvReadOverLottie;//读完了按钮动画
    private LottieAnimationView lavRibbon;//一起读丝带动画
    private ImageView ivPageLeft;
    private ImageView ivPageRight;
    private ImageView ivCover;
    private GifImageView ivCoverGif;

    private LinearLayout llNetworkError;//网络异常
    private TextView mTvNetworkRetry;//网络异常重试

    private XesPAGView pagHandMove;
    private GoodLineDialog mGoodLineDialog;
    /**
     * Seconds for the page countdown shown in tvCountDownTime; startTotalTimerTime multiplies it
     * by 1000, and zero or less shows 00:00 at once.
     */
    private long totalTimerTime;//直播间（页面）倒计时时间
    private Observer<PluginEventData> mH5Observer;

    /**
     * Scale from the 375 dp design height to the real height of the live_video anchor; the content
     * box size and margins in initView are multiplied by it.
     */
    private float ratio;
    private int contentHeight;
    private int contentWidth;
    private DataLoadEntity dataLoadEntity;
    private BaseLivePluginDriver pluginDriver;
    private MultipleAudioPlayer bgmPlayer;
    private MultipleAudioPlayer illustrationPlayer;
    /**
     * Lead-reading player; its getState() codes choose every play, pause and restart branch in
     * this class, with 4 meaning playing and 5 paused.
     */
    private AudioPlayerManager leadPlayer;

    private ILiveRoomProvider iLiveRoomProvider;
    private ReadTogetherAction readTogetherAction;
    private ILiveLogger iLiveLogger;
    private DLLoggerToDebug mDLLoggerToDebug;

    private MaterialInfoEntity materialInfoEntity;
    /**
     * Timed lines and per-word start times built by parseLrcData2; it stays null when the material
     * has no lyric entries, and then onProgress highlights nothing.
     */
    private LrcFormatEntity lrcFormatEntity;
    private SoundPoolHelper soundPoolHelper;
    private boolean hasPinYin = false;
    private boolean isPlayWhenPageChange = false;//换页是否需要播放
    private boolean isAuto = false;//是否是自动翻页

    private int myStuId;
    private String resourceId;
    private String interactionId;

    private long startReadTime;//开始读的时间
    private long endReadTime;//结束读的时间

    private int sentencePos = 0;//第几句歌词，可能是第几句话
    private int numberOfWords = 0;//一句中唱到第几个字，可能是第几个字

    private boolean isError = false;
    private boolean audioPlaying = false;
    /**
     * Page on which the lead audio last paused, reset to -1 once it plays again; with lastRollPos,
     * lastSentencePos and lastNumberOfWords it lets a resume on that same page continue the
     * highlight instead of restarting the page.
     */
    private int pausePage = -1;
    private int lastRollPos = -1;
    private int lastSentencePos = -1;
    private int lastNumberOfWords = -1;

    private boolean isFirstPlay = true;
    private boolean firstIn;
    private boolean isPlayBack;//是否回放
    private boolean canClickReadOver = false;//是否可以点读完了，倒计时结束后可以点击
    private long timerTime;//点读完了倒计时
    private long audioPlayTime;
    /**
     * Per-page audio start times indexed by page number minus one, copied from pyContent after
     * parsing; used to seek the lead audio when the page changes.
     */
    private List<Long> pageStartTime;
    private List<Integer> pageSentencePos;
    /**
     * Page number to section index, copied from pyContent after the first successful load; pages
     * with no entry keep the illustration already shown.
     */
    private Map<Integer, Integer> sectionPos;
    private CountDownTimer countDownTimer;
    private CountDownTimer countDownTotalTimer;
    private boolean isFirstInContent = true;
    private boolean isOnTurnPage = false;//是否正在翻页
    private String illustrationUri;
    private boolean isShowTip;
    private boolean hasShowView = false;//书本页面是否已显示
    private boolean hasGoodLinePauseLear = false;//优秀划线时是否暂停了导读
    private boolean hasGoodLinePauseBgPlayer = false;//优秀划线时是否暂停了背景音乐
    private boolean haveGoodLine = false;
    private RankingListEvent rankingListEvent;
    private ClassPKEvent classPKEvent;
    /**
     * Sixty seconds in milliseconds, passed as the third argument every time illustration audio
     * starts.
     */
    private static final int ILLUSTRATION_TIME = 60 * 1000;
    /**
     * Keyed by page number: getScreenShot stores the current page before a forward turn, so a
     * backward turn from page n reuses the image cached for page n-1.
     */
    private Map<Integer, Bitmap> bitmapCache = new HashMap<>();//翻页生成pag临时存储页面bitmap
    private boolean haveClickedLeadButton = false;//是否点击过领读按钮
    private boolean haveClickedPauseButton = false;//是否点击过暂停按钮
    private boolean haveChangedPage = false;//导读过程中是否翻过页
    /**
     * Idle delay before the hand-drag hint replays; every turn or pause removes and reposts
     * showHandMove with it, so the hint only shows after a full minute with no turn.
     */
    private static final int MOVE_HAND_TIME = 60 * 1000;
    private boolean changeToCoverIsPlay = false;//翻到课前准备页，导读是否是播放状态


    /**
     * Replays the hand-drag hint from frame zero unless the reader is on the last book page with
     * the cover hidden; the listener set in initView shows the view on start and hides it on end
     * or cancel.
     */
    private Runnable showHandMove = new Runnable() {
        @Override
        public void run() {
            if (pagHandMove != null) {
                if (pyContent.getCurrentPage() != pyContent.getTotalPage() || ivCover.getVisibility() == View.VISIBLE) {
                    pagHandMove.stop();
                    pagHandMove.setProgress(0);
                    pagHandMove.play();
                }
            }
        }

    };

    /**
     * Hides the music and lead-reading button bar and the media controls; posted 3 seconds after
     * the bar appears and removed when a tap hides it early.
     */
    private Runnable hideButton = new Runnable() {
        @Override
        public void run() {
            if (llButtonParent != null) {
                llButtonParent.setVisibility(View.GONE);

            }
            MediaControllerEventBridge.mediaControlShow(ReadTogetherPager.class, false);

        }

    };

    /**
     * Posted 1.2 seconds after a player error that came before any playback; onPlaying and
     * onProgress remove it, so a short error followed by recovery shows no toast.
     */
    private Runnable audioPlayErrorRunnable = new Runnable() {
        @Override
        public void run() {

            if (mContext != null) {
                Toast.makeText(mContext, "网络异常无法播放", Toast.LENGTH_SHORT).show();
            }

        }

    };


    public ReadTogetherPager(Context context) {
        super(context);
    }

    /**
     * Order matters: initView finds the views, sizes the layout and starts the timers, initEvent
     * attaches listeners to those views, and initReadData starts the request whose callback fills
     * materialInfoEntity and the page lists.
     */
    public ReadTogetherPager(ILiveRoomProvider iLiveRoomProvider, BaseLivePluginDriver pluginDriver,
                             ReadTogetherAction readTogetherAction, String resourceId, boolean isPlayBack,
                             long timerTime, long totalTimerTime) {
        super(iLiveRoomProvider.getWeakRefContext().get());
        this.iLiveRoomProvider = iLiveRoomProvider;
        this.iLiveLogger = iLiveRoomProvider.getDLLogger();
        this.pluginDriver = pluginDriver;
        this.readTogetherAction = readTogetherAction;
        mDLLoggerToDebug = new DLLoggerToDebug(iLiveLogger, GroupReadTogetherLog.TAG);
        this.resourceId = resourceId;
        this.isPlayBack = isPlayBack;
        this.timerTime = timerTime;
        this.totalTimerTime = totalTimerTime;
        // The user id string is parsed to an int, falling back to 0; listToJSONArray compares it
        // with each student id to mark the current student.
        this.myStuId = XesConvertUtils.tryParseInt(iLiveRoomProvider.getDataStorage().getUserInfo().getId(), 0);

        bgmPlayer = new MultipleAudioPlayer(mContext);
        illustrationPlayer = new MultipleAudioPlayer(mContext);
        leadPlayer = AudioPlayerManager.get(mContext);

        initView();
        initEvent();
        initReadData();
        registerH5CloseEvent();
        // Read-over clicks log the time elapsed since this moment.
        startReadTime = System.currentTimeMillis();
        rankingListEvent = new RankingListEvent();
        classPKEvent = new ClassPKEvent();
        // These observers show or hide this view on ranking-list and class-PK events; onDestroy
        // unregisters both.
        PluginEventBus.register(pluginDriver, "rank_list", rankingListEvent);
        PluginEventBus.register(pluginDriver, "class_pk", classPKEvent);
    }

    /**
     * start() reads this to choose between the honor-student start H5 and going straight to the
     * book, so set it before calling start().
     */
    public void setFirstIn(boolean firstIn) {
        this.firstIn = firstIn;
    }

    public void setInteractionId(String interactionId) {
        this.interactionId = interactionId;
    }

    public void setMyStuId(int myStuId) {
        this.myStuId = myStuId;
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_new_read_together;
    }

    private void initView() {
        clParent = findViewById(R.id.cl_parent);
        rlContentParent = findViewById(R.id.rl_content_parent);
        pyContent = findViewById(R.id.py_content);
        tvPageCount = findViewById(R.id.tv_page_count);
        ivIllustration = findViewById(R.id.iv_illustration);
        llButtonParent = findViewById(R.id.ll_button_parent);

        llButtonMusic = findViewById(R.id.ll_button_music);
        ivButtonMusic = findViewById(R.id.iv_button_music);
        tvButtonMusic = findViewById(R.id.tv_button_music);
        vBlank = findViewById(R.id.v_blank);
        llButtonRead = findViewById(R.id.ll_button_read);
        ivButtonRead = findViewById(R.id.iv_button_read);
        tvButtonRead = findViewById(R.id.tv_button_read);

        llCountDownTime = findViewById(R.id.ll_count_down_time);
        tvCountDownTime = findViewById(R.id.tv_count_down_time);

        tvReadOverTip = findViewById(R.id.tv_read_over_tip);
        ivReadOver = findViewById(R.id.iv_read_over);
        lvReadOverLottie = findViewById(R.id.lv_read_over_lottie);
        lavRibbon = findViewById(R.id.live_business_1v1_lottie_ribbon);
        ivPageLeft = findViewById(R.id.iv_page_left);
        ivPageRight = findViewById(R.id.iv_page_right);
        ivCover = findViewById(R.id.iv_cover);
        ivCoverGif = findViewById(R.id.iv_cover_gif);
        llNetworkError = findViewById(R.id.ll_network_error);
        mTvNetworkRetry = findViewById(R.id.tv_network_retry);
        pagHandMove = findViewById(R.id.pag_hand_move);
        //读完了按钮倒计时
        startTimer();
        // Playback rooms never show the page countdown (showBookView hides its row too), so its
        // timer is not started for them.
        if (!isPlayBack) {
            startTotalTimerTime();
        }
        // Example: if the live_video rect is 750 px tall and 375 dp is 750 px on this device,
        // ratio is 1.0 and the content box is 390 by 270 dp; a 600 px rect gives 0.8 and a 312 by
        // 216 dp box.
        ratio = (float) (iLiveRoomProvider.getAnchorPointViewRect("live_video").bottom - iLiveRoomProvider.getAnchorPointViewRect("live_video").top) / XesDensityUtils.dp2px(mContext, 375);

        contentHeight = (int) (XesDensityUtils.dp2px(mContext, 270) * ratio);
        contentWidth = (int) (XesDensityUtils.dp2px(mContext, 390) * ratio);
        int leftMargin = (int) (XesDensityUtils.dp2px(mContext, 14) * ratio);
        int rightMargin = (int) (XesDensityUtils.dp2px(mContext, 39) * ratio);

        // The content box sits left of the illustration and is centred vertically in the parent,
        // with left and right margins scaled by the same ratio.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(contentWidth, contentHeight);

        layoutParams.setMargins(leftMargin, 0, rightMargin, 0);
        layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.rightToLeft = R.id.iv_illustration;
        rlContentParent.setLayoutParams(layoutParams);


        pyContent.setTextSize(XesDensityUtils.dp2px(17));
        pyContent.setPinyinTextSize(XesDensityUtils.dp2px(15));
        pyContent.setPinyinTextSpacing(6);
        pyContent.setRollColor(Color.parseColor("#0FC9A3"));
        pyContent.setPinyinColor(Color.parseColor("#333333"));
        pyContent.setTextColor(Color.parseColor("#333333"));
        pyContent.setGridText(false);
        pyContent.setPinYinTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/RJPINYIN.TTF"));
        // The text area is the content box minus a fixed 38 dp of width and 60 dp of height; these
        // two amounts are not scaled by ratio.
        pyContent.setSize(contentWidth - XesDensityUtils.dp2px(mContext, 38), contentHeight - XesDensityUtils.dp2px(mContext, 60));
        pyContent.setShowType(2);
        pyContent.setAutoTurnPage(true);

        // The repeat count of 0 is passed to the PAG view; showHandMove resets progress and calls
        // play again each time the hint is needed.
        pagHandMove.setComposition(XesPAGFile.Load(mContext.getAssets(), FILE_PAG_HAND_MOVE));
        pagHandMove.setRepeatCount(0);

        pagHandMove.addListener(new SimplePagViewListener() {

            @Override
            public void onAnimationEnd(PAGView pagView) {
                XesCrashReport.d("ReadTogetherPager", "initView:onAnimationEnd");

                super.onAnimationEnd(pagView);
                pagHandMove.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(PAGView pagView) {
                super.onAnimationCancel(pagView);

                pagHandMove.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationStart(PAGView pagView) {
                super.onAnimationStart(pagView);

                pagHandMove.setVisibility(View.VISIBLE);
            }
        });

        // Posted so it runs after the view is attached; it doubles whatever width and height its
        // layout params hold at that moment.
        pagHandMove.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = pagHandMove.getLayoutParams();
                layoutParams.width = layoutParams.width * 2;
                layoutParams.height = layoutParams.height * 2;
                pagHandMove.setLayoutParams(layoutParams);
            }
        });

    }

    private void initEvent() {
        // Single taps toggle the button bar and horizontal flings turn pages; both arrive through
        // the touch listener on clParent below.
        final GestureDetector gestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {

            // Minimum horizontal travel in pixels before a fling counts as a page turn.
            private static final int FLING_MIN_DISTANCE = 200;

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A tap while the bar shows hides it and drops the pending auto-hide; a tap while
                // hidden shows it and schedules hideButton in 3 seconds.
                if (llButtonParent.getVisibility() == View.VISIBLE) {
                    llButtonParent.setVisibility(View.GONE);

                    MediaControllerEventBridge.mediaControlShow(ReadTogetherPager.class, false);


                    LiveMainHandler.removeCallbacks(hideButton);
                } else {

                    llButtonParent.setVisibility(View.VISIBLE);

                    MediaControllerEventBridge.mediaControlShow(ReadTogetherPager.class, true);


                    LiveMainHandler.postDelayed(hideButton, 3000);
                }
                return super.onSingleTapUp(e);
            }


            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Flings are ignored while a page curl runs, because each turn adds its own PAG
                // view to the parent.
                if (isOnTurnPage) {
                    return false;
                }
                // Left-to-right (positive move and velocity) goes back, right-to-left goes
                // forward. Example: a finger moving from x=600 to x=300 gives -300, past the 200
                // px threshold, so makePageRight runs.
                float horizontalMove = e2.getX() - e1.getX();
                if (horizontalMove > FLING_MIN_DISTANCE && velocityX > 0) {

                    makePageLeft();

                } else if (horizontalMove < -FLING_MIN_DISTANCE && velocityX < 0) {

                    makePageRight();
                }


                return false;
            }
        });


        // Every touch on the parent goes to the detector, and its return value decides whether the
        // rest of the gesture keeps arriving here.
        clParent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });

        ivReadOver.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // Before the read-over countdown ends, a click logs and shows the countdown tip
                // for 2 seconds, and isShowTip keeps a second click from restarting the show
                // animation. After it ends, the click logs the reading time, pauses all audio and
                // reports completion. Both paths need loaded material and no turn in progress.
                if (materialInfoEntity != null && !isOnTurnPage) {
                    endReadTime = System.currentTimeMillis();
                    if (canClickReadOver) {
                        ReadTogetherLog.click(iLiveLogger, "100.3", null, endReadTime - startReadTime);
                        afterReadOver();
                        readTogetherAction.reportFinish();
                    } else {
                        GroupReadTogetherLog.click(iLiveLogger, "1", endReadTime - startReadTime);
                        tvReadOverTip.setVisibility(View.VISIBLE);
                        if (isShowTip) {
                            return;
                        }
                        playReadOverTipShowAnim();
                        LiveMainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                playReadOverTipHideAnim();
                            }
                        }, 2000);
                    }


                }
            }
        });

        llButtonMusic.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // Toggles background music only after material has loaded and when no page curl is
                // running.
                if (materialInfoEntity != null && !isOnTurnPage) {
                    handleBgPlayState();
                }
            }
        });

        llButtonRead.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (isOnTurnPage) {
                    return;
                }

                // Starts, pauses, resumes or restarts lead reading depending on the player's
                // current state and data source.
                handleLeadPlayerState(materialInfoEntity);
            }
        });

        ivPageLeft.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (isOnTurnPage) {
                    return;
                }
                makePageLeft();
            }
        });

        ivPageRight.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (isOnTurnPage) {
                    return;
                }
                makePageRight();
            }
        });

        // Called by pyContent after it changes page, both on manual turns and when highlighting
        // runs past the page end. It updates the arrows and read-over button, moves the audio
        // cursor to the new page's start, resumes lead audio that playPag paused, and swaps the
        // illustration and its audio.
        pyContent.setPageChangeListener(new PinyinTextView.PageChangeListener() {
            @Override
            public void onPageChange(int pageNumber) {
                ivPageRight.setVisibility(View.VISIBLE);
                ivPageLeft.setVisibility(View.VISIBLE);
                if (pageNumber == pyContent.getTotalPage()) {
                    ivPageRight.setVisibility(View.GONE);
                }

                showReadOver();

                // Page numbers start at 1, so page n uses index n-1; on page 3 with start times
                // [0, 4200, 9800], audioPlayTime becomes 9800.
                if (pageStartTime != null && pageNumber - 1 >= 0 && pageNumber - 1 < pageStartTime.size()) {
                    audioPlayTime = pageStartTime.get(pageNumber - 1).intValue();
                }
                if (pageSentencePos != null && pageNumber - 1 >= 0 && pageNumber - 1 < pageSentencePos.size()) {
                    sentencePos = pageSentencePos.get(pageNumber - 1);
                    numberOfWords = 0;
                }
                // isPlayWhenPageChange was set in playPag when the audio was playing before the
                // turn. A manual turn seeks to the page start; an automatic turn doesn't seek,
                // since the audio has already reached this page.
                if (isPlayWhenPageChange && leadPlayer != null) {
                    if (!isAuto) {
                        leadPlayer.seekTo((int) audioPlayTime);
                    }
                    //暂停状态
                    if (leadPlayer.getState() == 5) {
                        // State 5 is paused, the state playPag left it in before the curl.
                        leadPlayer.start();
                    }
                }

                // Coming back to the page where playback paused restores the highlight position
                // saved in onPause.
                if (pausePage == pageNumber && lastRollPos > 0) {
                    pyContent.setRollPos(lastRollPos);
                }

                try {
                    if (sectionPos.containsKey(pageNumber)) {
                        Integer integer = sectionPos.get(pageNumber);
                        if (materialInfoEntity != null &&
                                !XesEmptyUtils.isEmpty(materialInfoEntity.getSections())
                                && integer != null && integer < materialInfoEntity.getSections().size()) {


                            String drawingImg = materialInfoEntity.getSections().get(integer).getDrawingImg();
                            String drawingGif = materialInfoEntity.getSections().get(integer).getDrawingGif();
                            String drawingUrl = !TextUtils.isEmpty(drawingGif) ? drawingGif : drawingImg;
                            ImageLoader.with(mContext).load(drawingUrl).into(ivIllustration);

                            String drawingAudio = materialInfoEntity.getSections().get(integer).getDrawingAudio();
                            // Illustration audio restarts only when the section's audio differs
                            // from the one already playing, so consecutive pages of one section
                            // keep it running.
                            if (!TextUtils.equals(drawingAudio, illustrationUri)) {
                                illustrationUri = drawingAudio;
                                if (!TextUtils.isEmpty(illustrationUri)) {
                                    illustrationPlayer.play(Uri.parse(illustrationUri), true, ILLUSTRATION_TIME);
                                }
                            }
                        }

                    }
                } catch (IndexOutOfBoundsException e) {
                    // Index errors from the section lookup are logged rather than thrown, and the
                    // page counter below is still updated.
                    Map<String, String> extra = new HashMap<>();
                    extra.put("message", e.getMessage());
                    iLiveLogger.log2Kibana("ReadTogetherView onPageChange IndexOutOfBoundsException", extra);
                }

                tvPageCount.setText(pageNumber + "/" + pyContent.getTotalPage());

            }

            /**
             * 自动翻页
             */
            @Override
            public void autoNextPage() {
                // Type 2 is a forward curl; true marks it automatic so onPageChange skips the
                // seek.
                playPag(2, true);
            }
        });

        pyContent.setGoodLineClickListener(new PinyinTextView.GoodLineClickListener() {
            @Override
            public void onGoodClick(ContentGoodEntity mContentGoodEntity) {

                // Good-line clicks are ignored while the cover is showing; the dialog pauses the
                // playing players and its dismissal resumes only those.
                if (ivCover.getVisibility() != View.VISIBLE) {

                    if (mGoodLineDialog == null) {
                        mGoodLineDialog = new GoodLineDialog(mContext);
                    }
                    if (mGoodLineDialog.isShowing()) return;
                    pauseAllMusic();

                    mGoodLineDialog.setGoodLineEntity(mContentGoodEntity);
                    mGoodLineDialog.setDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (mGoodLineDialog != null) {
                                resumeAllMusic();
                            }
                        }
                    });
                    mGoodLineDialog.showDialog();
                }


            }
        });

        mTvNetworkRetry.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (isOnTurnPage) {
                    return;
                }
                // Reloads the material; initReadData hides the error panel and shows the loading
                // state again.
                initReadData();
            }
        });
    }

    /**
     * 优秀划线暂停所有音乐
     */
    private void pauseAllMusic() {
        //播放状态
        if (leadPlayer.getState() == 4) {
            // Toggling through handleLeadPlayerState pauses the lead audio (and marks the pause
            // button as used); the flag lets resumeAllMusic toggle it back.
            handleLeadPlayerState(materialInfoEntity);
            hasGoodLinePauseLear = true;
        }
        // Background music is only flagged when it was playing, so music the reader had turned off
        // stays off after the dialog; illustration audio is paused through setViewOnPause instead.
        if (bgmPlayer.isPlaying()) {
            handleBgPlayState();
            hasGoodLinePauseBgPlayer = true;
        }
        if (illustrationPlayer != null) {
            illustrationPlayer.setViewOnPause(true);
        }
    }

    /**
     * 优秀划线关闭时恢复音乐
     */
    private void resumeAllMusic() {
        // Each toggle is the same call that paused the player, so it reverses the pause; the flags
        // are cleared so a second dismissal doesn't toggle again.
        if (hasGoodLinePauseLear) {
            handleLeadPlayerState(materialInfoEntity);
            hasGoodLinePauseLear = false;
        }
        if (hasGoodLinePauseBgPlayer) {
            handleBgPlayState();
            hasGoodLinePauseBgPlayer = false;
        }
        if (illustrationPlayer != null) {
            illustrationPlayer.setViewOnPause(false);
        }
    }

    /**
     * 处理背景音乐循环播放暂停播放
     */
    private void handleBgPlayState() {
        // The selected state of the music icon records that the reader turned music off;
        // makePageRight checks it before resuming music when leaving the cover.
        if (bgmPlayer.isPlaying()) {
            ivButtonMusic.setSelected(true);
            bgmPlayer.pausePlay();
            ivButtonMusic.setImageResource(R.drawable.icon_new_read_together_no_music);
        } else {
            ivButtonMusic.setSelected(false);
            bgmPlayer.resumePlay();
            ivButtonMusic.setImageResource(R.drawable.icon_new_read_together_has_music);
        }
    }

    /**
     * 领读播放暂停逻辑
     *
     * @param materialInfoEntity
     */
    private void handleLeadPlayerState(MaterialInfoEntity materialInfoEntity) {
        // If the player already holds this material's audio URL, its state decides: playing
        // pauses, paused resumes, and the finished or error states restart through playAudio. A
        // different or null data source also goes to playAudio. Nothing happens before material
        // has loaded.
        if (leadPlayer != null && materialInfoEntity != null) {
            if (leadPlayer.getDataSource() != null && leadPlayer.getDataSource().equals(materialInfoEntity.getAudioUrl())) {
                //4 播放中，5 暂停，6、9 需要重新播放
                if (leadPlayer.getState() == 4) {
                    // Counted for the usage log sent in onDestroy.
                    haveClickedPauseButton = true;
                    leadPlayer.pause();
                } else if (leadPlayer.getState() == 5) {
                    // Resuming on a page other than where it paused seeks to that page's start and
                    // restarts the word cursor; on the same page the saved cursor is restored so
                    // highlighting continues where it stopped.
                    if (pyContent.getCurrentPage() != pausePage) {
                        leadPlayer.seekTo((int) audioPlayTime);
                        if (pageSentencePos != null && pyContent.getCurrentPage() - 1 < pageSentencePos.size()) {
                            sentencePos = pageSentencePos.get(pyContent.getCurrentPage() - 1);
                            numberOfWords = 0;
                        }
                    } else {
                        sentencePos = lastSentencePos;
                        numberOfWords = lastNumberOfWords;
                    }
                    leadPlayer.start();
                } else if (leadPlayer.getState() == 6 || leadPlayer.getState() == 9) {
                    playAudio();
                }
            } else {
                playAudio();
            }
        }
    }

    private void playAudio() {
        // isFirstPlay makes the first onPlaying seek to the current page's start, so starting the
        // lead audio on page 4 begins at page 4's time instead of zero.
        isFirstPlay = true;
        haveClickedLeadButton = true;
        if (leadPlayer != null) {
            leadPlayer.start(materialInfoEntity.getAudioUrl(), 100, new PlayerCallback() {

                @Override
                public void onCompletion(Object o, AudioPlayerManager audioPlayerManager) {
                    // Unless an error was seen, the rest of the highlight is rolled to the end so
                    // every word is marked, then the highlight is cleared.
                    audioPlaying = false;
                    ivButtonRead.setImageResource(R.drawable.icon_new_read_together_play);
                    tvButtonRead.setText("导读");
                    if (!isError) {
                        while (!pyContent.rollFinish()) {
                            pyContent.rollSingle();
                        }
                    }
                    pyContent.clearRollWhenComplete();

                }

                @Override
                public void onProgress(int progress, Object o, AudioPlayerManager audioPlayerManager) {
                    super.onProgress(progress, o, audioPlayerManager);
                    audioPlaying = true;
                    LiveMainHandler.removeCallbacks(audioPlayErrorRunnable);

                    // Each progress tick highlights at most one word: the word at numberOfWords is
                    // marked once progress passes its start. When a sentence's words are used up,
                    // the next tick moves to the next sentence. Example: word starts 1000, 1500,
                    // 2000 ms, progress 1600 and numberOfWords 1 marks the second word and
                    // advances to 2.
                    if (lrcFormatEntity != null && lrcFormatEntity.getWordLrcEntities() != null) {
                        if (sentencePos < lrcFormatEntity.getWordLrcEntities().size()) {
                            List<LrcFormatEntity.WordLrcEntity> wordLrcEntities =
                                    lrcFormatEntity.getWordLrcEntities().get(sentencePos);
                            if (numberOfWords < wordLrcEntities.size() && progress >
                                    wordLrcEntities.get(numberOfWords).getStartTime()) {
                                LrcFormatEntity.WordLrcEntity wordLrcEntity = wordLrcEntities.get(numberOfWords);
                                Log.d("SmallningDebug", "Progress : " + progress + " word : " + wordLrcEntity.getWord());
                                numberOfWords++;
                                pyContent.rollSingle();
                            } else if (numberOfWords >= wordLrcEntities.size()) {
                                sentencePos++;
                                numberOfWords = 0;
                            }
                        } else {
                            // Past the last timed sentence, the remaining text rolls one step per
                            // tick until pyContent reports the roll finished.
                            if (!pyContent.rollFinish()) {
                                pyContent.rollSingle();
                            }
                        }
                    }
                }

                @Override
                public void onPlaying(Object data, AudioPlayerManager audioPlayerManager) {
                    super.onPlaying(data, audioPlayerManager);
                    audioPlaying = true;
                    LiveMainHandler.removeCallbacks(audioPlayErrorRunnable);

                    // Only the first onPlaying after playAudio seeks; later onPlaying calls after
                    // a resume keep the position.
                    if (isFirstPlay) {
                        isFirstPlay = false;
                        leadPlayer.seekTo((int) audioPlayTime);
                        // The sentence cursor jumps to the first sentence of the current page so
                        // highlighting matches the seek.
                        if (pageSentencePos != null && pageSentencePos.size() > 0) {
                            sentencePos = pageSentencePos.get(pyContent.getCurrentPage() - 1);
                        }
                        numberOfWords = 0;
                    }
                    // Reaching play clears the error flag and the pause snapshot, switches the
                    // button to pause, and stops the hand hint along with its pending replay.
                    isError = false;
                    pausePage = -1;
                    lastRollPos = -1;
                    ivButtonRead.setImageResource(R.drawable.icon_new_read_together_pause);
                    tvButtonRead.setText("暂停");


                    pagHandMove.stop();
                    LiveMainHandler.removeCallbacks(showHandMove);

                }

                @Override
                public void onPause(Object data, AudioPlayerManager audioPlayerManager) {
                    super.onPause(data, audioPlayerManager);
                    audioPlaying = false;
                    // Snapshots page, highlight and word cursor so a later resume on the same page
                    // can continue exactly here, and schedules the hand hint after a minute of
                    // pause.
                    pausePage = pyContent.getCurrentPage();
                    lastRollPos = pyContent.getRollPos();

                    lastSentencePos = sentencePos;

                    lastNumberOfWords = numberOfWords;

                    ivButtonRead.setImageResource(R.drawable.icon_new_read_together_play);
                    tvButtonRead.setText("导读");

                    pagHandMove.stop();
                    LiveMainHandler.removeCallbacks(showHandMove);
                    LiveMainHandler.postDelayed(showHandMove, MOVE_HAND_TIME);
                }

                @Override
                public void onStop(Object data, AudioPlayerManager audioPlayerManager) {
                    super.onStop(data, audioPlayerManager);
                    audioPlaying = false;


                    ivButtonRead.setImageResource(R.drawable.icon_new_read_together_play);
                    tvButtonRead.setText("导读");
                }

                @Override
                public void onRelease(Object data, AudioPlayerManager audioPlayerManager) {
                    super.onRelease(data, audioPlayerManager);
                    audioPlaying = false;
                }

                @Override
                public void onError(String errorMsg, Object data, AudioPlayerManager audioPlayerManager) {
                    super.onError(errorMsg, data, audioPlayerManager);
                    // An error before any playback marks isError, which stops onCompletion from
                    // filling the highlight, and shows the toast after 1.2 s; errors during
                    // playback are only reported.
                    if (!audioPlaying) {
                        isError = true;
                        LiveMainHandler.postDelayed(audioPlayErrorRunnable, 1200);
                    }
                    UmsAgentManager.umsAgentDebug(mContext, "togetherRead", "播放器播放失败 ："+errorMsg);
                }
            });
        }
    }

    private void makePageLeft() {
        // From page 1 with the cover hidden, going back shows the cover instead of turning: the
        // hint timer resets, background and illustration audio pause, and changeToCoverIsPlay
        // records whether the lead audio was playing before it is paused.
        if (pyContent.getCurrentPage() == 1 && ivCover.getVisibility() != View.VISIBLE) {

            ivCover.setVisibility(View.VISIBLE);
            ivCoverGif.setVisibility(View.VISIBLE);
            ivPageLeft.setVisibility(View.GONE);
            showReadOver();
            pagHandMove.stop();
            ivPageRight.setVisibility(View.VISIBLE);
            LiveMainHandler.removeCallbacks(showHandMove);
            LiveMainHandler.postDelayed(showHandMove, MOVE_HAND_TIME);
            bgmPlayer.pausePlay();
            illustrationPlayer.setViewOnPause(true);
            if (leadPlayer != null && leadPlayer.getState() == 4) {
                changeToCoverIsPlay = true;
                leadPlayer.pause();
            } else {
                changeToCoverIsPlay = false;
            }


        } else if (pyContent.getCurrentPage() > 1) {
            // Other pages run the backward curl; page 1 with the cover already showing does
            // nothing.
            haveChangedPage = true;
            pagHandMove.stop();
            LiveMainHandler.removeCallbacks(showHandMove);
            LiveMainHandler.postDelayed(showHandMove, MOVE_HAND_TIME);
            playPag(1, false);
        }
    }

    private void makePageRight() {
        // Leaving the cover reveals the book. The first time, it starts background music and the
        // first section's illustration audio, schedules the button auto-hide and opens the guide
        // dialogs; later it resumes only what the cover paused, restarting lead audio only if it
        // was playing when the cover appeared.
        if (ivCover.getVisibility() == View.VISIBLE) {

            ivPageLeft.setVisibility(View.VISIBLE);
            ivCover.setVisibility(View.INVISIBLE);
            ivCoverGif.setVisibility(View.INVISIBLE);

            pagHandMove.stop();
            showReadOver();
            if (pyContent.getCurrentPage() == pyContent.getTotalPage()) {
                ivPageRight.setVisibility(View.GONE);
            }
            LiveMainHandler.removeCallbacks(showHandMove);
            LiveMainHandler.postDelayed(showHandMove, MOVE_HAND_TIME);
            // Without loaded sections the cover is hidden but no audio starts, and
            // isFirstInContent stays true so the first-time setup runs on a later visit after data
            // arrives.
            if (materialInfoEntity == null || XesEmptyUtils.isEmpty(materialInfoEntity.getSections())) {
                return;
            }
            if (isFirstInContent) {
                isFirstInContent = false;
                if (!TextUtils.isEmpty(materialInfoEntity.getBackgroundAudioUrl())) {
                    bgmPlayer.play(Uri.parse(materialInfoEntity.getBackgroundAudioUrl()), true, 0);
                }
                String illstrationAudio = materialInfoEntity.getSections().get(0).getDrawingAudio();
                if (!TextUtils.equals(illstrationAudio, illustrationUri)) {
                    illustrationUri = illstrationAudio;
                    if (!TextUtils.isEmpty(illustrationUri)) {
                        illustrationPlayer.play(Uri.parse(illustrationUri), true, ILLUSTRATION_TIME);
                    }

                }
                LiveMainHandler.postDelayed(hideButton, 3000);
                showDaoduGuideDialog();
            } else {
                // An unselected music icon means the reader never turned music off.
                if (!ivButtonMusic.isSelected()) {
                    bgmPlayer.resumePlay();
                }
                illustrationPlayer.setViewOnPause(false);
                if (leadPlayer != null && leadPlayer.getState() == 5 && changeToCoverIsPlay) {
                    leadPlayer.start();
                }
            }

        } else if (pyContent.getCurrentPage() < pyContent.getTotalPage()) {
            // Forward curl only when there is a later page.
            haveChangedPage = true;
            pagHandMove.stop();
            LiveMainHandler.removeCallbacks(showHandMove);
            LiveMainHandler.postDelayed(showHandMove, MOVE_HAND_TIME);
            playPag(2, false);
        }
    }

    private void playPag(final int type, boolean isAuto) {
        pyContent.clearRoll();
        // Type 1 turns back, any other type forward. The lead audio is paused for the animation,
        // and isPlayWhenPageChange records whether onPageChange should resume it.
        isPlayWhenPageChange = leadPlayer != null && leadPlayer.getState() == 4;
        this.isAuto = isAuto;
        if (leadPlayer != null && leadPlayer.getState() == 4) {
            leadPlayer.pause();
        }
        final XesPAGView pag = new XesPAGView(mContext);
        String filePagTurnBack = type == 1 ? FILE_PAG_TURN_BACK : FILE_PAG_TURN_NEXT;
        PAGFile load = XesPAGFile.Load(mContext.getAssets(), filePagTurnBack);
        // A backward curl shows the page being returned to, taken from bitmapCache at the current
        // page minus one; a forward curl captures the current page now, and getScreenShot caches
        // it for the way back. Example: going back from page 3 uses the image stored when page 2
        // was left forward.
        load.replaceImage(0, XesPAGImage.FromBitmap(type == 1 ? bitmapCache.get(pyContent.getCurrentPage() - 1) : getScreenShot()));

        pag.setComposition(load);
        pag.setVisibility(View.INVISIBLE);

        // The height keeps a 390:322 aspect to the width; a 780 px wide box gives a 644 px tall
        // curl.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(contentWidth, contentWidth * 322 / 390);
        layoutParams.leftToLeft = rlContentParent.getId();
        layoutParams.rightToRight = rlContentParent.getId();
        layoutParams.bottomToBottom = rlContentParent.getId();
        pag.setLayoutParams(layoutParams);
        // Inserted below the parent's last two children, so those stay above the curl.
        clParent.addView(pag, clParent.getChildCount() - 2);
        pag.addListener(new SimplePagViewListener() {

            @Override
            public void onAnimationEnd(final PAGView pagView) {
                // End and cancel are reposted to the main handler before they touch views.
                LiveMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onAnimationEndRun(pagView);
                    }
                });

            }

            public void onAnimationEndRun(PAGView pagView) {
                XesCrashReport.d("ReadTogetherPager", "playPag:onAnimationEnd");

                pag.setVisibility(View.INVISIBLE);

                // The cancel tag makes end and cancel handling run once per curl view. A backward
                // turn changes the text page only here, after the curl, while a forward turn
                // changed it 50 ms after the start.
                if (pag.getTag() == "cancel") {
                    return;
                }
                pag.setTag("cancel");
                if (type == 1) {
                    pyContent.showPreviousPage();
                }
                clParent.removeView(pag);

                isOnTurnPage = false;
            }


            @Override
            public void onAnimationCancel(final PAGView pagView) {
                LiveMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onAnimationCancelRun(pagView);
                    }
                });

            }

            public void onAnimationCancelRun(final PAGView pagView) {
                super.onAnimationCancel(pagView);
                if (pag.getTag() == "cancel") {
                    return;
                }
                pag.setTag("cancel");
                if (type == 1) {
                    pyContent.showPreviousPage();
                }
                clParent.removeView(pag);
                pag.setVisibility(View.INVISIBLE);
                isOnTurnPage = false;
            }

            @Override
            public void onAnimationStart(PAGView pagView) {
                super.onAnimationStart(pagView);
                pag.setVisibility(View.VISIBLE);

                playPageChangeMusic();
                // Forward turns switch the text to the next page 50 ms after the curl starts,
                // while the captured image of the old page is drawn on top.
                if (type == 2) {
                    LiveMainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pyContent.showNextPage();
                        }
                    }, 50);
                }
                // Set when the animation starts and cleared on end or cancel; click, fling and
                // retry handlers check it to ignore input meanwhile.
                isOnTurnPage = true;
            }
        });
        pag.play();

    }

    private void showDaoduGuideDialog() {
        // One second after the book first opens, the lead-reading guide is shown once, if lead
        // audio exists and the guide wasn't shown before, then it chains to the good-line guide,
        // which starts lead reading either at once or when it is dismissed.
        final String audioUrl = materialInfoEntity.getAudioUrl();
        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(audioUrl) && !ReadTogetherUtils.isShowedDaoduDialog()) {
                    pauseAllMusic();
                    ReadTogetherGuideTipsDialog readTogetherGuideTipsDialog = new ReadTogetherGuideTipsDialog(mContext);
                    readTogetherGuideTipsDialog.setDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Music resumes before the next guide, so that guide's pauseAllMusic
                            // sees the players as they were before this one.
                            resumeAllMusic();
                            ReadTogetherUtils.setDaoduDialogShowed(true);
                            // When the excellent-line guide is not shown, the lead audio is
                            // started inside showGoodLineGuideDialog.
                            showGoodLineGuideDialog();
                        }
                    });
                    readTogetherGuideTipsDialog.showDialog();
                } else {
                    showGoodLineGuideDialog();
                }
            }
        }, 1000);

    }

    /**
     * Starts lead reading once the good-line guide is dismissed.
     */
    private void afterNewGuideFinish() {

        handleLeadPlayerState(materialInfoEntity);
    }

    /**
     * Returns true when the good-line guide is shown, which happens once and only if some section
     * has good lines. On dismissal, if the guide's pause did not catch the lead audio playing,
     * lead reading is started; if it did, resumeAllMusic restarts it. Without the guide, lead
     * reading is toggled at once.
     */
    private boolean showGoodLineGuideDialog() {
        if (haveGoodLine && !ReadTogetherUtils.isShowedGoodLineGuideDialog()) {
            pauseAllMusic();
            GoodLineGuideTipsDialog goodLineGuideDialog = new GoodLineGuideTipsDialog(mContext);
            goodLineGuideDialog.showDialog();
            goodLineGuideDialog.setDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ReadTogetherUtils.setGoodLineGuideDialogShowed(true);
                    // Read before resumeAllMusic clears the flag.
                    boolean hasLeadPaused = hasGoodLinePauseLear;
                    resumeAllMusic();

                    if (!hasLeadPaused) {
                        afterNewGuideFinish();
                    }
                }
            });
            return true;
        }
        handleLeadPlayerState(materialInfoEntity);
        return false;
    }

    /**
     * Creates the sound pool on the first turn and reuses it for every later page-turn sound.
     */
    private void playPageChangeMusic() {
        if (soundPoolHelper == null) {
            soundPoolHelper = new SoundPoolHelper(mContext, 2, 3);
        }
        soundPoolHelper.playMusic(R.raw.read_together_page_change, 0.6f, false);
    }

    /**
     * 用于控制读完了按钮显示隐藏
     */
    private void showReadOver() {
        // The read-over button and its animation appear only on the last book page with the cover
        // hidden; any other page, or the cover, hides them.
        if (ivCover.getVisibility() == View.VISIBLE || pyContent.getCurrentPage() != pyContent.getTotalPage()) {
            ivReadOver.setVisibility(View.GONE);
            if (lvReadOverLottie != null) {
                lvReadOverLottie.setVisibility(View.GONE);
            }
        } else {
            ivReadOver.setVisibility(View.VISIBLE);
            if (lvReadOverLottie != null) {
                lvReadOverLottie.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows loading, requests the lead-read material for this plan and resource, and on success
     * builds the whole book; a failure, an error response or an empty material list shows the
     * retry panel. The retry button calls it again, reusing the DataLoadEntity created the first
     * time.
     */
    private void initReadData() {
        if (dataLoadEntity == null) {
            dataLoadEntity = new DataLoadEntity(rlContentParent.getId()).setShowLoadingBackground(false);
        }
        llNetworkError.setVisibility(View.GONE);
        DataLoadManager.newInstance().loadDataStyle(mContext, rlContentParent, dataLoadEntity.beginLoading());
        Map<String, Object> getParams = new HashMap<>();
        // The plan id must be numeric, since Integer.parseInt throws on anything else.
        getParams.put("planId", Integer.parseInt(iLiveRoomProvider.getDataStorage().getPlanInfo().getId()));
        getParams.put("cubeId", resourceId);
        getParams.put("businessType", 26);
        getParams.put("bizId", iLiveRoomProvider.getDataStorage().getPlanInfo().getBizId());
        readTogetherAction.getLeadReadMessage(getParams, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                Gson gson = new Gson();
                NewReadTogetherEntity readTogetherEntity = gson.fromJson(jsonObject.toString(), NewReadTogetherEntity.class);
                if (readTogetherEntity != null) {
                    if (readTogetherEntity.getReadingOneTimeReply() != null && !XesEmptyUtils.isEmpty(readTogetherEntity.getReadingOneTimeReply()
                            .getMaterialInfoList())) {
                        //目前只取了一个MaterialInfoEntity
                        materialInfoEntity = readTogetherEntity.getReadingOneTimeReply().getMaterialInfoList().get(0);
                        if (!TextUtils.isEmpty(materialInfoEntity.getCover())) {
                            // The cover GIF is only requested after the static cover image is
                            // ready, so an empty or failed cover leaves the GIF view empty.
                            ImageLoader.with(mContext).load(materialInfoEntity.getCover())
                                    .listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(GlideException e, Object model,
                                                                    Target<Drawable> target,
                                                                    boolean isFirstResource) {
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model,
                                                                       Target<Drawable> target,
                                                                       DataSource dataSource, boolean isFirstResource) {
                                            loadCoverGif();
                                            return false;
                                        }
                                    })
                                    .placeHolder(R.drawable.bg_new_read_together_default_cover)
                                    .into(ivCover);
                        }
                        ImageLoader.with(mContext).load(materialInfoEntity.getBackgroundImg()).asBitmap(new SingleConfig.BitmapListener() {
                            @Override
                            public void onSuccess(Drawable drawable) {
                                clParent.setBackground(drawable);
                            }

                            @Override
                            public void onFail() {

                            }
                        });

                        // Buttons start visible; the lead button hides without lead audio, the
                        // music button without background audio, and the spacer hides if either is
                        // missing.
                        llButtonMusic.setVisibility(View.VISIBLE);
                        llButtonRead.setVisibility(View.VISIBLE);
                        vBlank.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(materialInfoEntity.getAudioUrl())) {
                            llButtonRead.setVisibility(View.GONE);
                            vBlank.setVisibility(View.GONE);
                        } else {
                            ReadTogetherLog.showLead(iLiveLogger);
                        }

                        if (TextUtils.isEmpty(materialInfoEntity.getBackgroundAudioUrl())) {
                            llButtonMusic.setVisibility(View.GONE);
                            vBlank.setVisibility(View.GONE);
                        }

                        // parseData must run before the page lists are read below, since it fills
                        // pyContent with the text and timings they come from.
                        parseData();

                        pageStartTime = pyContent.getPageStartTimeList();
                        pageSentencePos = pyContent.getPageSentencePos();
                        sectionPos = pyContent.getSectionPosMap();

                        if (materialInfoEntity != null && !XesEmptyUtils.isEmpty(materialInfoEntity.getSections())) {

                            String drawingImg = materialInfoEntity.getSections().get(0).getDrawingImg();
                            String drawingGif = materialInfoEntity.getSections().get(0).getDrawingGif();
                            String drawingUrl = !TextUtils.isEmpty(drawingGif) ? drawingGif : drawingImg;
                            ImageLoader.with(mContext).load(drawingUrl).into(ivIllustration);

                        }


                        tvPageCount.setText("1/" + pyContent.getTotalPage());

                        if (canClickReadOver) {
                            ivReadOver.setImageResource(R.drawable.ic_read_over_can_click_no_pinyin);
                        } else {
                            ivReadOver.setImageResource(R.drawable.ic_read_over_can_not_click_no_pinyin);
                        }
                        // If the book was shown before the data arrived, the hand hint starts now;
                        // showBookView starts it in the other order.
                        if (hasShowView) {
                            LiveMainHandler.post(showHandMove);
                        }

                        DataLoadManager.newInstance().loadDataStyle(mContext, rlContentParent, dataLoadEntity.webDataSuccess());
                        return;
                    }
                }
                // Reached when the response has no material list.
                llNetworkError.setVisibility(View.VISIBLE);
                DataLoadManager.newInstance().loadDataStyle(mContext, rlContentParent, dataLoadEntity.webDataSuccess());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                llNetworkError.setVisibility(View.VISIBLE);
                DataLoadManager.newInstance().loadDataStyle(mContext, rlContentParent, dataLoadEntity.webDataSuccess());
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                llNetworkError.setVisibility(View.VISIBLE);
                DataLoadManager.newInstance().loadDataStyle(mContext, rlContentParent, dataLoadEntity.webDataSuccess());
            }
        });
    }

    /**
     * A GIF cover is downloaded to a file and played through a GifDrawable; without one, the
     * static cover-GIF URL is loaded into the same view. A file that fails to decode leaves the
     * view unchanged.
     */
    private void loadCoverGif() {
        String coverGifStatic = materialInfoEntity.getCoverGifStatic();
        String coverGif = materialInfoEntity.getCoverGif();
        if (!TextUtils.isEmpty(coverGif)) {
            ImageLoader.with(mContext).load(coverGif).downloadOnly(new RequestListener<File>() {
                @Override
                public boolean onResourceReady(File file, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                    GifDrawable gifDrawable = null;
                    try {
                        gifDrawable = new GifDrawable(file);
                        gifDrawable.start();
                        ivCoverGif.setImageDrawable(gifDrawable);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                    return false;
                }

                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                    return false;
                }
            });

        } else {
            ImageLoader.with(mContext).load(coverGifStatic).into(ivCoverGif);
        }
    }

    /**
     * Turns the sections into display tokens and timed lyrics, gives both to pyContent, then
     * collects the good lines tagged with their section index. Pinyin mode (type 2) is used if any
     * section has pinyin; otherwise plain characters with 2 dp spacing.
     */
    private void parseData() throws Exception {
        if (materialInfoEntity == null) {
            return;
        }
        List<SectionEntity> sections = materialInfoEntity.getSections();

        // Reset on each parse so a retry doesn't keep the previous result.
        hasPinYin = false;
        List<PingYinSplitTempEntity> contentList = new ArrayList<>();
        if (sections != null) {
            for (int i = 0; i < sections.size(); i++) {
                SectionEntity sectionEntity = sections.get(i);
                if (!XesEmptyUtils.isEmpty(sectionEntity.getContentHanZiArr())) {
                    if (!TextUtils.isEmpty(sectionEntity.getContentPinYin())) {
                        hasPinYin = true;
                    }
                    splitContent(sectionEntity.getContentHanZiArr(), sectionEntity.getContentPinYin(), contentList, i);
                }
            }
        }

        // The audio length is multiplied by 1000 inside parseLrcData2 to give the total in
        // milliseconds.
        lrcFormatEntity = parseLrcData2(materialInfoEntity.getIrcContentArr(), materialInfoEntity.getAudioLength());
        if (lrcFormatEntity != null && !XesEmptyUtils.isEmpty(lrcFormatEntity.getLine())) {
            pyContent.setLrcLineEntity(lrcFormatEntity.getLine());
        }

        //2 带拼音，1 纯汉字
        if (hasPinYin) {
            pyContent.setPinyinText(contentList, 2);
        } else {
            pyContent.setHorizontalSpacing(DensityUtil.dip2px(2));
            pyContent.setPinyinText(contentList, 1);
        }

        //把优秀划线加入列表中。
        List<ContentGoodEntity> goodContentList = new ArrayList<>();
        // Each good line gets its section index so pyContent can place it within the right
        // section.
        for (int i = 0; sections != null && i < sections.size(); i++) {
            SectionEntity sectionEntity = sections.get(i);
            if (!XesEmptyUtils.isEmpty(sectionEntity.getContentGoodArr())) {
                for (ContentGoodEntity contentGoodEntity : sectionEntity.getContentGoodArr()) {
                    contentGoodEntity.setSectionIndex(i);
                }
                goodContentList.addAll(sectionEntity.getContentGoodArr());
            }
        }
        if (goodContentList.size() > 0) {
            haveGoodLine = true;
        }
        int sectionSize = 0;
        if (materialInfoEntity != null && materialInfoEntity.getSections() != null && materialInfoEntity.getSections().size() > 0) {
            sectionSize = materialInfoEntity.getSections().size();
        }
        pyContent.setGoodContent(goodContentList, sectionSize);
    }

    /**
     * 解析汉字拼音
     *
     * @param list
     * @param pinyin
     * @param splitTempEntities
     */
    private void splitContent(List<String> list, String pinyin, List<PingYinSplitTempEntity> splitTempEntities, int sectionIndex) {
        // Builds tokens of (text, pinyin, section) from one section's character list. Every
        // section after the first is preceded by an '&np' token, and each section start and each
        // newline is followed by two space tokens.
        int pinyinIndex = 0;

        if (TextUtils.isEmpty(pinyin)) {
            pinyin = "";
        }
        //去除空格避免空格影响拼音音节数量
        String[] split = pinyin.split(" +");
        // Syllables are split on runs of spaces; a leading space yields an empty first element,
        // which pinyinIndex skips. Example: ' ni hao' splits to ['', 'ni', 'hao'], so reading
        // starts at index 1.
        if (split.length > 0 && "".equals(split[0])) {
            pinyinIndex = 1;
        }
        if (splitTempEntities.size() > 0) {
            splitTempEntities.add(new PingYinSplitTempEntity("&np", "", sectionIndex));
        }
        splitTempEntities.add(new PingYinSplitTempEntity(" ", "", sectionIndex));
        splitTempEntities.add(new PingYinSplitTempEntity(" ", "", sectionIndex));

        int tempStart = -1;
        for (int i = 0; i < list.size(); i++) {
            // Each element is classified by its first character only.
            char c = list.get(i).charAt(0);
            if (StringUtils.isChinese(c)) {
                //汉字的情况
                String pinyinString;
                // An '@' syllable, or running out of syllables, gives the character empty pinyin
                // but still uses up one syllable slot, keeping later characters aligned.
                if (pinyinIndex < split.length && !split[pinyinIndex].equals("@")) {
                    pinyinString = split[pinyinIndex];
                } else {
                    pinyinString = "";
                }
                // Punctuation held since tempStart is joined in front of this character, and the
                // combined token carries this character's pinyin.
                if (tempStart != -1) {
                    StringBuffer sb = new StringBuffer();
                    while (tempStart <= i) {
                        sb.append(list.get(tempStart));
                        tempStart++;
                    }
                    splitTempEntities.add(new PingYinSplitTempEntity(sb.toString(), pinyinString, sectionIndex));
                    tempStart = -1;
                } else {
                    splitTempEntities.add(new PingYinSplitTempEntity(list.get(i), pinyinString, sectionIndex));
                }
                pinyinIndex++;
            } else {
                //标点符号
                if (StringUtils.isBiaodian(c)) {
                    // Punctuation for which isPunBehind is true is held, not emitted, until the
                    // next character or other mark decides where it goes.
                    if (StringUtils.isPunBehind(c)) {
                        if (tempStart == -1) {
                            tempStart = i;
                        }
                    } else {
                        // Other punctuation first emits any held punctuation as its own token,
                        // then attaches to the previous token, keeping its pinyin, unless that
                        // token is a space or newline. Example: a mark p after ('好','hao') turns
                        // it into ('好p','hao').
                        if (tempStart != -1) {
                            StringBuilder sb = new StringBuilder();
                            while (tempStart < i) {
                                sb.append(list.get(tempStart));
                                tempStart++;
                            }
                            splitTempEntities.add(new PingYinSplitTempEntity(sb.toString(), "", sectionIndex));
                            tempStart = -1;
                        }
                        if (splitTempEntities.size() - 1 >= 0) {
                            PingYinSplitTempEntity entity = splitTempEntities.get(splitTempEntities.size() - 1);

                            if (entity.first.equals("\n") || entity.first.equals(" ")) {
                                splitTempEntities.add(new PingYinSplitTempEntity(list.get(i), "", sectionIndex));
                            } else {
                                PingYinSplitTempEntity entityNew = new PingYinSplitTempEntity(entity.first + list.get(i), entity.second, sectionIndex);
                                splitTempEntities.remove(splitTempEntities.size() - 1);
                                splitTempEntities.add(entityNew);
                            }
                        }
                    }
                } else {
                    // A newline becomes its own token followed by two space tokens, the same
                    // lead-in a section start gets.
                    if (c == '\n') {
                        splitTempEntities.add(new PingYinSplitTempEntity(list.get(i), "", sectionIndex));
                        splitTempEntities.add(new PingYinSplitTempEntity(" ", "", sectionIndex));
                        splitTempEntities.add(new PingYinSplitTempEntity(" ", "", sectionIndex));
                    } else {
                        //其他类型字符
                        if (tempStart != -1) {
                            // Any other character (letter, digit) gets empty pinyin and absorbs
                            // held punctuation in front of it.
                            StringBuffer sb = new StringBuffer();
                            while (tempStart <= i) {
                                sb.append(list.get(tempStart));
                                tempStart++;
                            }
                            splitTempEntities.add(new PingYinSplitTempEntity(sb.toString(), "", sectionIndex));
                            tempStart = -1;
                        } else {
                            splitTempEntities.add(new PingYinSplitTempEntity(list.get(i), "", sectionIndex));
                        }
                    }
                }
            }
        }
    }

    /**
     * 解析不带拼音的歌词格式
     *
     * @param lrcData
     */
    private LrcFormatEntity parseLrcData2(List<String> lrcData, long audioTime) {
        // Entries form a flat list in which a timestamp entry starts a line and the entries after
        // it are that line's words. A line is closed when the next timestamp arrives; a line
        // holding only punctuation is dropped and its text appended to the line before it. Returns
        // null for an empty list.
        if (XesEmptyUtils.isEmpty(lrcData)) {
            return null;
        }
        LrcFormatEntity lrcFormatEntity = new LrcFormatEntity();
        lrcFormatEntity.setTotalLength(audioTime * 1000);
        List<LrcFormatEntity.LineEntity> lineEntities = new ArrayList<>();
        List<List<LrcFormatEntity.WordLrcEntity>> wordLrcEntities = new ArrayList<>();
        StringBuilder stringBuilder = new StringBuilder();
        List<String> wordStrings = new ArrayList<>();
        boolean isLastLineIsEmpty = false;//最后一行是否没有歌词
        for (int i = 0; i < lrcData.size(); i++) {
            String s = lrcData.get(i);
            if (!s.equals("")) {
                // Matches digits, colon, digits, dot and one digit anywhere in the entry, such as
                // '01:23.4'.
                Pattern pattern = Pattern.compile("\\d+:\\d+\\.\\d");
                Matcher matcher = pattern.matcher(s);
                if (matcher.find()) {
                    LrcFormatEntity.LineEntity lineEntity = new LrcFormatEntity.LineEntity();
                    lineEntity.setStartTimeString(s);
                    lineEntity.setStartTime(TimeUtils.parseTimeToMillisecond(lineEntity.getStartTimeString()));
                    if (!isLastLineIsEmpty) {
                        //最后一行是有歌词的，直接取该行的歌词
                        if (lineEntities.size() > 0) {
                            LrcFormatEntity.LineEntity beforeLine = lineEntities.get(lineEntities.size() - 1);
                            beforeLine.setContent(stringBuilder.toString());
                            beforeLine.setTextCount(getTextCount(wordStrings));
                            beforeLine.setEndTimeString(lineEntity.getStartTimeString());
                            // Example: a line at 2000 ms followed by one at 5000 ms gets a
                            // duration of 3000 ms.
                            beforeLine.setDuration(lineEntity.getStartTime() - beforeLine.getStartTime());
                            wordLrcEntities.add(parseLrcOneLine2(beforeLine, wordStrings));
                        }
                    } else {
                        //最后一行没有歌词的，去掉该行，内容并入上一行
                        if (lineEntities.size() > 1) {
                            lineEntities.remove(lineEntities.size() - 1);
                            LrcFormatEntity.LineEntity beforeLine = lineEntities.get(lineEntities.size() - 1);
                            beforeLine.setContent(beforeLine.getContent() + stringBuilder.toString());
                        }
                    }
                    lineEntities.add(lineEntity);

                    stringBuilder.delete(0, stringBuilder.length());
                    wordStrings.clear();
                    // Each new line counts as empty until a word that isn't punctuation arrives.
                    isLastLineIsEmpty = true;
                } else {
                    if (!TextUtils.equals(s, "\n")) {
                        //匹配不到数字，就是歌词
                        if (!StringUtils.isBiaodian(s.charAt(0))) {
                            isLastLineIsEmpty = false;
                        }
                        stringBuilder.append(s);
                        wordStrings.add(s);
                    }
                }
            }
        }
        //最后一句的歌词因为没有后面的时间戳，因此需要单独处理
        LrcFormatEntity.LineEntity lastLine = lineEntities.get(lineEntities.size() - 1);
        if (!isLastLineIsEmpty) {
            lastLine.setContent(stringBuilder.toString());
        }
        // The last line runs to the end of the audio: 60 s of audio and a last line at 52000 ms
        // give 8000 ms.
        lastLine.setDuration(lrcFormatEntity.getTotalLength() - lastLine.getStartTime());
        wordLrcEntities.add(parseLrcOneLine2(lineEntities.get(lineEntities.size() - 1), wordStrings));

        lrcFormatEntity.setLine(lineEntities);
        lrcFormatEntity.setWordLrcEntities(wordLrcEntities);

        // An empty last line is removed from the display lines after its word list was added, so
        // the word lists can outnumber the lines by one.
        if (TextUtils.isEmpty(lastLine.getContent())) {
            lineEntities.remove(lastLine);
        }

        return lrcFormatEntity;
    }

    /**
     * Counts entries whose first character isn't punctuation; empty strings are skipped.
     */
    private int getTextCount(List<String> wordStrings) {
        int textCount = 0;
        for (String wordString : wordStrings) {
            if (wordString.length() > 0 && !StringUtils.isBiaodian(wordString.charAt(0))) {
                textCount++;
            }
        }
        return textCount;
    }

    /**
     * 解析不带拼音的歌词的每一个字的开始时间
     *
     * @param lineEntity
     * @param wordStrings
     * @return
     */
    private List<LrcFormatEntity.WordLrcEntity> parseLrcOneLine2(LrcFormatEntity.LineEntity lineEntity, List<String> wordStrings) {
        // Gives each word that isn't punctuation or a newline an equal share of the line's
        // duration, and sets the line's text count to that word count. Example: 3000 ms over 4
        // words starts them at +0, +750, +1500 and +2250 ms from the line start. An empty line
        // returns an empty list.
        List<LrcFormatEntity.WordLrcEntity> wordLrcEntities = new ArrayList<>();
        if (TextUtils.isEmpty(lineEntity.getContent())) {
            lineEntity.setTextCount(wordLrcEntities.size());
            return wordLrcEntities;
        }
        for (int i = 0; i < wordStrings.size(); i++) {
            if (!TextUtils.equals(wordStrings.get(i), "\n")
                    && wordStrings.get(i).length() > 0 && !StringUtils.isBiaodian(wordStrings.get(i).charAt(0))) {
                LrcFormatEntity.WordLrcEntity wordLrcEntity = new LrcFormatEntity.WordLrcEntity();
                wordLrcEntity.setWord(wordStrings.get(i));
                wordLrcEntities.add(wordLrcEntity);
            }
        }
        lineEntity.setTextCount(wordLrcEntities.size());

        //按本句时长平均分配每一个字的开始时间
        long wordDisplayTime = lineEntity.getDuration() / lineEntity.getTextCount();
        long nextStartTime = lineEntity.getStartTime();
        for (LrcFormatEntity.WordLrcEntity wordLrcEntity : wordLrcEntities) {
            wordLrcEntity.setStartTime(nextStartTime);
            nextStartTime += wordDisplayTime;
        }
        return wordLrcEntities;
    }

    /**
     * Fallback capture of the whole window: lays out and draws the decor view into a new ARGB
     * bitmap over a red fill. The context must be an Activity.
     */
    public Bitmap getDecorViewShot() {
        Activity activity = (Activity) this.mContext;
        View decorView = activity.
                getWindow().getDecorView();
        int width = decorView.getWidth();
        int height = decorView.getHeight();
        Bitmap bmp = Bitmap.
                createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.RED);
        decorView.layout(0, 0, width, height);

        decorView.draw(canvas);
        return bmp;
    }

    /**
     * Draws only the content box into a bitmap of its own size over a red fill; getScreenShot uses
     * it when cropping the window capture would run past its width.
     */
    public Bitmap getContentParentShot() {
        View decorView = rlContentParent;
        int width = decorView.getWidth();
        int height = decorView.getHeight();
        Bitmap bmp = Bitmap.
                createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.RED);
        decorView.layout(0, 0, width, height);

        decorView.draw(canvas);
        return bmp;
    }
    /**
     * Makes a red bitmap the size of the content box and caches it under the current page number.
     */
    public Bitmap getRed() {

        Bitmap bmp = Bitmap.
                createBitmap(rlContentParent.getWidth(), rlContentParent.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.RED);
        bitmapCache.put(pyContent.getCurrentPage(), bmp);
        return bmp;
    }
    /**
     * Captures the current book page for the forward curl and caches it by page number. It takes
     * the window's drawing cache, or getDecorViewShot when that is null, then crops the content
     * box at its position in window coordinates.
     */
    public Bitmap getScreenShot() {
        View decorView = ((Activity) mContext).
                getWindow().getDecorView();
        decorView.setDrawingCacheEnabled(true);
        decorView.buildDrawingCache();

        Bitmap bitmap = decorView.getDrawingCache();
        if (bitmap == null) {
            bitmap = getDecorViewShot();
        }
        // The crop origin adds the box's offset inside live_video to live_video's offset from the
        // 'all' anchor: content left 40, live_video left 120 and all left 0 give x = 160.
        int l = rlContentParent.getLeft() + iLiveRoomProvider.getAnchorPointViewRect("live_video").left - iLiveRoomProvider.getAnchorPointViewRect("all").left;
        int t = rlContentParent.getTop() + iLiveRoomProvider.getAnchorPointViewRect("live_video").top - iLiveRoomProvider.getAnchorPointViewRect("all").top;
        // If the crop would extend past the window bitmap's width, the content box is drawn
        // directly instead and that image is cached.
        if (!(rlContentParent.getWidth() + l <= bitmap.getWidth())) {
            mDLLoggerToDebug.d("ReadTogetherPager" + "getScreenShot: " + rlContentParent.getWidth() + "bitmap.getWidth()" + bitmap.getWidth() + "left" + l);
            Bitmap contentParentShot = getContentParentShot();
            bitmapCache.put(pyContent.getCurrentPage(), contentParentShot);
            return contentParentShot;
        }
        bitmap = Bitmap.
                createBitmap(bitmap, l, t, rlContentParent.getWidth(), rlContentParent.getHeight());
        decorView.destroyDrawingCache();
        bitmapCache.put(pyContent.getCurrentPage(), bitmap);
        return bitmap;
    }
    /**
     * Finishing pauses audio through the same path as leaving the view, so the playing state is
     * recorded for viewOnResume.
     */
    private void afterReadOver() {
        viewOnPause();

    }

    /**
     * Makes the book visible, logs the cover show, starts the hand hint if material is already
     * loaded, and shows the page countdown only in live rooms.
     */
    private void showBookView() {
        clParent.setVisibility(View.VISIBLE);
        ReadTogetherLog.showCover(iLiveLogger);
        hasShowView = true;
        if (materialInfoEntity != null) {
            LiveMainHandler.post(showHandMove);
        }

        if (isPlayBack) {

            llCountDownTime.setVisibility(View.GONE);
        } else {
            llCountDownTime.setVisibility(View.VISIBLE);
        }


    }

    /**
     * 倒计时开始，倒计时结束后可以点击
     */
    private void startTimer() {
        // A delay of zero or less enables the read-over button at once; otherwise a timer of
        // timerTime seconds with one-second ticks enables it when it finishes. It runs from
        // initView, so the count starts when the view is built, not when it is shown.
        if (timerTime <= 0) {
            setReadOverCanClick();
        } else {
            countDownTimer = new CountDownTimer(timerTime * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    setReadOverCanClick();
                }
            };
            if (countDownTimer != null) {
                countDownTimer.start();
            }
        }
    }

    private void setReadOverCanClick() {
        // Unlocks the read-over click, plays the button animation and swaps in the clickable
        // image.
        canClickReadOver = true;
        playReadOverButtonLottie();
        ivReadOver.setImageResource(R.drawable.ic_read_over_can_click_no_pinyin);
    }

    public void playReadOverButtonLottie() {
        if (lvReadOverLottie != null) {
            lvReadOverLottie.playAnimation();
        }
    }

    /**
     * 页面倒计时开始
     */
    private void startTotalTimerTime() {
        // Ticks once a second with the whole seconds left; 125900 ms left becomes 125, shown as
        // 02:05.
        if (totalTimerTime <= 0) {
            tvCountDownTime.setText("00:00");
        } else {
            countDownTotalTimer = new CountDownTimer(totalTimerTime * 1000, 1000) {
                @Override
                public void onTick(long l) {
                    tvCountDownTime.setText(getCountDownTime((int) (l / 1000)));
                }

                @Override
                public void onFinish() {
                    tvCountDownTime.setText("00:00");
                }
            };
            if (countDownTotalTimer != null) {
                countDownTotalTimer.start();
            }
        }
    }

    /**
     * Formats seconds as mm:ss, or hh:mm:ss from one hour up; negative input is formatted by its
     * absolute value.
     */
    private StringBuilder getCountDownTime(long secondTime) {
        StringBuilder builder = new StringBuilder();
        long timeResult = secondTime;
        Integer flag = 0;
        if (secondTime < 0) {
            timeResult = Math.abs(secondTime);
        } else {
            if (secondTime < 30) {
                flag = -1;
            } else if (secondTime == 30) {
                flag = 0;
            } else {
                flag = 1;
            }
        }
        // Example: 3725 s gives 62 minutes and 5 seconds, then 1 hour and 2 minutes, printed as
        // 01:02:05.
        long minute = timeResult / 60;
        long second = timeResult % 60;
        long hour = minute / 60;
        minute = minute % 60;
        String mm = String.valueOf(minute);
        String ss = String.valueOf(second);
        String hh = String.valueOf(hour);
        try {
            mm = String.format("%02d", minute);
            ss = String.format("%02d", second);
            hh = String.format("%02d", hour);
        } catch (Exception e) {
            LiveCrashReport.postCatchedException(GroupReadTogetherLog.TAG, e);
        }
        if (hour == 0) {
            builder.append(mm).append(":").append(ss);
        } else {
            builder.append(hh).append(":").append(mm).append(":").append(ss);
        }
        return builder;
    }

    /**
     * Entry point once the view is attached: first entries go through the start sequence, others
     * open the book directly.
     */
    public void start() {
        if (firstIn) {
            showStartAnim();
        } else {
            showBookView();
        }

    }

    /**
     * Grows and fades the tip in from its bottom centre over 300 ms; isShowTip stays true until
     * the hide animation ends.
     */
    private void playReadOverTipShowAnim() {
        isShowTip = true;
        ObjectAnimator alpha = ObjectAnimator.ofFloat(tvReadOverTip, "alpha", 0.0f, 1.0f);
        alpha.setInterpolator(getScaleInterpolator());
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(tvReadOverTip, "scaleX", 0.0f, 1.0f);
        scaleX.setInterpolator(getScaleInterpolator());
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(tvReadOverTip, "scaleY", 0.0f, 1.0f);
        scaleY.setInterpolator(getScaleInterpolator());

        tvReadOverTip.setPivotX(tvReadOverTip.getWidth() / 2);
        tvReadOverTip.setPivotY(tvReadOverTip.getHeight());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleX).with(scaleY).with(alpha);
        animatorSet.setDuration(300);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
    }

    /**
     * Reverses the show animation and, when it ends, hides the tip and allows it to be shown
     * again.
     */
    private void playReadOverTipHideAnim() {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(tvReadOverTip, "alpha", 1.0f, 0.0f);
        alpha.setInterpolator(getScaleInterpolator());
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(tvReadOverTip, "scaleX", 1.0f, 0.0f);
        scaleX.setInterpolator(getScaleInterpolator());
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(tvReadOverTip, "scaleY", 1.0f, 0.0f);
        scaleY.setInterpolator(getScaleInterpolator());

        tvReadOverTip.setPivotX(tvReadOverTip.getWidth() / 2);
        tvReadOverTip.setPivotY(tvReadOverTip.getHeight());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleX).with(scaleY).with(alpha);
        animatorSet.setDuration(300);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                tvReadOverTip.setVisibility(View.GONE);
                isShowTip = false;
            }
        });
    }

    public Interpolator getScaleInterpolator() {
        return InterpolatorProvider.getEasingDefault();
    }

    /**
     * Formats the seconds as m:ss; 90 becomes 1:30.
     */
    public void setTvReadOverTipText(long secondTime) {
        long minute = secondTime / 60;
        long second = secondTime % 60;
        String mm = String.format("%d:%02d", minute, second);
        tvReadOverTip.setText("倒计时小于" + mm + "之后再尝试吧");
    }

    /**
     * With honor students and a configured resultPage, shows the start H5 and opens the book when
     * that H5 is destroyed; otherwise opens the book at once.
     */
    private void showStartAnim() {
        ArrayList<GroupHonorStudent> list = GroupUtils.getAllGroupHonorStudentList(iLiveRoomProvider.getDataStorage());
        if (list.size() > 0) {
            String resultPage = LivePluginConfigUtil.getStringValue(pluginDriver.getInitModuleJsonStr(), "resultPage");
            if (TextUtils.isEmpty(resultPage)) {
                showBookView();
            } else {
                showStartH5(list, resultPage + "?page=readstart");
            }
        } else {
            showBookView();
        }
    }

    /**
     * Sends a common H5 config tagged READ_START_TAG, with the student list passed as
     * extraUrlArgs.stuList; the close observer matches on that tag.
     */
    private void showStartH5(ArrayList<GroupHonorStudent> list, String url) {
        JSONObject messageBodyConfig = new JSONObject();
        try {
            messageBodyConfig.put("h5Type", 1010);
            messageBodyConfig.put("h5Tag", READ_START_TAG);
            messageBodyConfig.put("h5Url", url);
            messageBodyConfig.put("pub", true);
            messageBodyConfig.put("interactId", interactionId);
            messageBodyConfig.put("hideRefresh", true);
            messageBodyConfig.put("ratio", 3);
            messageBodyConfig.put("backgroundColor", "#ffffff");
            JSONArray jsonArray = new JSONArray();
            listToJSONArray(list, jsonArray);
            JSONObject urlArg = new JSONObject();
            urlArg.put("stuList", jsonArray);
            messageBodyConfig.put("extraUrlArgs", urlArg);
            CommonH5EventBridge.loadCommonH5(getClass(), messageBodyConfig);
        } catch (JSONException e) {
            LiveCrashReport.postCatchedException(getClass().getSimpleName(), e);
        }
    }

    /**
     * Each student becomes one JSON object, with isMyself set to 1 only where the id equals
     * myStuId.
     */
    private void listToJSONArray(ArrayList<GroupHonorStudent> list, JSONArray jsonArray) throws JSONException {
        for (GroupHonorStudent student : list) {
            JSONObject rankStatItem = new JSONObject();
            rankStatItem.put("stuId", student.getStuId());
            rankStatItem.put("stuName", student.getShowStuName());
            rankStatItem.put("stuHead", student.getIconUrl());
            if (student.getStuId() == myStuId) {
                rankStatItem.put("isMyself", 1);
            } else {
                rankStatItem.put("isMyself", 0);
            }
            rankStatItem.put("coin", student.getGold());
            GroupUtils.addStudentInfo(student, rankStatItem);
            jsonArray.put(rankStatItem);
        }
    }

    private void registerH5CloseEvent() {
        if (mH5Observer == null) {
            mH5Observer = new Observer<PluginEventData>() {
                @Override
                public void onChanged(PluginEventData pluginEventData) {
                    // Only a destroyed H5 carrying READ_START_TAG opens the book; other commonH5
                    // destroys are logged and ignored.
                    if (TextUtils.equals("commonH5_destroy", pluginEventData.getOperation())) {
                        String commonH5_destroy_tag = pluginEventData.getString("commonH5_destroy_tag");
                        mDLLoggerToDebug.d("commonH5_destroy" + commonH5_destroy_tag);
                        if (TextUtils.equals(READ_START_TAG, commonH5_destroy_tag)) {
                            ReadTogetherPager.this.showBookView();
                        }
                    }
                }
            };

        }
        // Registered for the view's whole life; onDestroy unregisters it.
        PluginEventBus.registerForEver("commonH5", mH5Observer);
    }


    /**
     * Called after completion is reported: slides the read-over button away and passes the result
     * JSON to the result view, with "1" for playback and "2" for live.
     */
    public void afterReportFinish(JSONObject jsonObject) {
        showFinishAnim();
        ResultViewBridge.onResultData(getClass(), 86, jsonObject.toString(), false, false, true, false, interactionId, false, "", isPlayBack ? "1" : "2");

    }

    /**
     * Slides the button and its animation down by their own height plus 8 dp over 1.5 s, then
     * hides them while keeping their space.
     */
    protected void showFinishAnim() {
        ObjectAnimator translationY = ObjectAnimator.ofFloat(ivReadOver, "translationY", 0, ivReadOver.getHeight() + XesDensityUtils.dp2px(8));
        translationY.setInterpolator(getMoveInterpolator());
        translationY.setDuration(1500);
        translationY.start();
        translationY.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ivReadOver.setVisibility(View.INVISIBLE);
            }
        });
        ObjectAnimator translationLottie = ObjectAnimator.ofFloat(lvReadOverLottie, "translationY", 0, lvReadOverLottie.getHeight() + XesDensityUtils.dp2px(8));
        translationLottie.setInterpolator(getMoveInterpolator());
        translationLottie.setDuration(1500);
        translationLottie.start();
        translationLottie.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (lvReadOverLottie != null) {
                    lvReadOverLottie.setVisibility(View.INVISIBLE);
                }
            }
        });

    }

    public PathInterpolator getMoveInterpolator() {
        return new PathInterpolator(0.34f, 0.69f, 0.10f, 1.0f);
    }


    /**
     * Records whether lead and background audio were playing before pausing them, so viewOnResume
     * restarts only those; illustration audio is paused through its view flag.
     */
    public void viewOnPause() {
        if (leadPlayer != null) {
            if (leadPlayer.getState() == 4) {
                leadPlayWhenViewPause = true;
                leadPlayer.pause();
            } else {
                leadPlayWhenViewPause = false;
            }
        }
        if (bgmPlayer != null) {
            if (bgmPlayer.isPlaying()) {
                bgmPlayWhenViewPause = true;
                bgmPlayer.pausePlay();
            } else {
                bgmPlayWhenViewPause = false;
            }
        }
        if (illustrationPlayer != null) {
            illustrationPlayer.setViewOnPause(true);
        }
    }

    /**
     * Set by viewOnPause and read by viewOnResume.
     */
    private boolean leadPlayWhenViewPause = false;
    private boolean bgmPlayWhenViewPause = false;

    /**
     * Lead audio restarts only if it is still paused (state 5); background music resumes from its
     * flag alone.
     */
    public void viewOnResume() {
        if (leadPlayer != null && leadPlayWhenViewPause) {
            if (leadPlayer.getState() == 5) {
                leadPlayer.start();
            }
        }
        if (bgmPlayer != null && bgmPlayWhenViewPause) {
            bgmPlayer.resumePlay();
        }
        if (illustrationPlayer != null) {
            illustrationPlayer.setViewOnPause(false);
        }
    }

    public int getCurrentPage() {
        return pyContent.getCurrentPage();
    }

    public int getmaxCurrentPage() {
        return pyContent.getMaxCurrentPage();
    }

    public int getTotalPage() {
        return pyContent.getTotalPage();
    }


    /**
     * Sends the lead and pause usage logs, removes pending handler tasks, stops timers and
     * animations, releases the players and unregisters every observer; the good-line dialog is
     * only cancelled if it is showing.
     */
    public void onDestroy() {
        if (haveClickedLeadButton) {
            ReadTogetherLog.click(iLiveLogger, "100.6", haveChangedPage ? "1" : "0", -1l);
        }
        if (haveClickedPauseButton) {
            ReadTogetherLog.click(iLiveLogger, "100.7", null, -1l);
        }
        LiveMainHandler.removeCallbacks(showHandMove);
        LiveMainHandler.removeCallbacks(hideButton);
        LiveMainHandler.removeCallbacks(audioPlayErrorRunnable);
        if (lavRibbon != null) {
            lavRibbon.cancelAnimation();
            lavRibbon.destroyDrawingCache();
            lavRibbon = null;
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        if (countDownTotalTimer != null) {
            countDownTotalTimer.cancel();
            countDownTotalTimer = null;
        }

        if (lvReadOverLottie != null) {
            lvReadOverLottie.cancelAnimation();
            lvReadOverLottie.destroyDrawingCache();
            lvReadOverLottie = null;
        }
        // Released through AudioPlayerManager.get(mContext), the same call that produced
        // leadPlayer in the constructor.
        AudioPlayerManager.get(mContext).release();
        if (illustrationPlayer != null) {
            illustrationPlayer.onDestroy();
        }
        if (bgmPlayer != null) {
            bgmPlayer.onDestroy();
        }
        if (mH5Observer != null) {
            PluginEventBus.unregister("commonH5", mH5Observer);
        }

        if (rankingListEvent != null) {
            PluginEventBus.unregister("rank_list", rankingListEvent);

        }
        if (classPKEvent != null) {
            PluginEventBus.unregister("class_pk", classPKEvent);

        }
        if (mGoodLineDialog != null) {

            if (mGoodLineDialog.isDialogShow()) {

                mGoodLineDialog.cancelDialog();
                mGoodLineDialog = null;
            }
        }
        RankingListResultEventBridge.hideRankList(getClass());
    }

    public void cancelGoodLineDialog() {
        if (mGoodLineDialog != null) {


            mGoodLineDialog.cancelDialog();
            mGoodLineDialog = null;

        }
    }

    /**
     * Shows this view again when the ranking list page closes or reveals its answer.
     */
    protected class RankingListEvent implements Observer<PluginEventData> {

        @Override
        public void onChanged(PluginEventData pluginEventData) {
            if (TextUtils.equals("rank_list_closePage", pluginEventData.getOperation()) ||
                    TextUtils.equals("rank_list_showAnswer", pluginEventData.getOperation())) {
                setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Hides this view, keeping its layout space, when the class PK bar is clicked.
     */
    protected class ClassPKEvent implements Observer<PluginEventData> {

        @Override
        public void onChanged(PluginEventData pluginEventData) {
            if (TextUtils.equals("class_pk_bar_click", pluginEventData.getOperation())) {
                setVisibility(View.INVISIBLE);
            }

        }
    }


}
