/*
 * Runs a live-class vote panel. It builds one progress-bar column per option inside the host's
 * "ppt" region and submits the tapped option over HTTP. It then fills the bars with per-option
 * percentages and shows gold and energy rewards before removing the panel. Live votes enter
 * through showChoices(VoteArray), which keys bars "1" to "n". Playback votes enter through
 * showChoices(VoteMetaEntity), which keys bars by option text, and isPlayBack then decides how
 * requests are built, how statistics are fetched and how closing works. Click handlers, HTTP
 * callbacks and delayed main-thread runnables all share fields such as currentOptionsKey,
 * isDisplayStatics and isClosed, and reset() clears that state and detaches the view.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.livevote;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.jakewharton.rxbinding2.view.RxView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.http.LiveHttpAction;
import com.evrirex.base.live.framework.http.bean.CourseInfoProxy;
import com.evrirex.base.live.framework.http.bean.EnterConfigProxy;
import com.evrirex.base.live.framework.http.bean.PlanInfoProxy;
import com.evrirex.base.live.framework.http.bean.UserInfoProxy;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.irc.interfaces.IircControllerProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.live.datastorage.ChaptersSectionsData;
import com.evrirex.base.live.framework.live.datastorage.RoomData;
import com.evrirex.base.live.framework.livelogger.DLLogger;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.pager.QuestionAnswerBasePager;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.group1v6.MotivateBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.message.MessageActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.newrecordresultview.NewRecordResultViewBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.pk.PkBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.question.QuestionActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.resultview.ResultViewBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.thumbsup.ThumbsUpBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.event.AchieveEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.goldctrl.GoldCtrl;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.livevote.driver.LiveVoteIrcDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.livevote.entity.VoteArray;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.livevote.entity.VoteCommitEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.livevote.entity.VoteMetaEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.livevote.view.ProgressBarView;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.VistorLoginAlertUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.BigLiveToast;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.EmptyRelePlugView;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播投票入口
 */
public class LiveVoteBll implements View.OnClickListener {
    public static final int VIEW_CLOSE = 4;
    protected String mInterativeId;
    protected boolean isPlayBack;
    protected int gold;
    protected ILiveRoomProvider mLiveRoomProvider;
    /**
     * Live-room vote data. Its options map is looked up with the string keys "1" to "n", and
     * getVoteContent, setDefaultChoice and setVoteRequestEntity read it only on the non-playback
     * path.
     */
    VoteArray voteEntity;
    /**
     * Inflated once in the constructor and moved into a fresh wrapper on every showChoices call.
     * Its background is swapped by setVoteBackgroud when statistics appear.
     */
    RelativeLayout rootGroup;
    LinearLayout mContentGroup;
    Handler handler;
    Toast toast_thumb_up;
    LottieAnimationView lottieAnimationView;
    /**
     * 回放中选中的选项下标
     */
    int correctChoice = -1;
    /**
     * Key into barItemViews of the chosen option. A click sets it, and setDefaultChoice then
     * overwrites it from the server's answer. Null means nothing was chosen, which showResultView,
     * sendFlyGold and closeVote all check.
     */
    public String currentOptionsKey = null;
    /**
     * Becomes true after a successful submit, or in closeVote when pushed data exists without a
     * choice. While true, submitVote does nothing and updateBarProgess draws bars.
     */
    private boolean isDisplayStatics = false;
    /**
     * Keeps the delayed result view in recorded-live statistics to one run per vote. A repeat
     * answer sets it early so that view is skipped.
     */
    private boolean mRecordedLiveAnimShow;
    /**
     * Counts statistics retries in recorded live; an auto-closing fetch gives up after three.
     * reset() sets it back to zero.
     */
    private int recordLiveErrorCount;
    /**
     * The last "statistics" array returned by getStatistics. It is nulled before each request, so
     * displayStatistics only ever draws the latest response.
     */
    private JSONArray statisticsJsonArray;
    /**
     * The last per-option data pushed to updateBarProgess, keyed like barItemViews. It is stored
     * even when nothing is drawn, so closeVote can show it later.
     */
    private JSONObject orginalData;
    /**
     * Bar view per option key. The key is "1".."n" on the live path and the option text on the
     * playback path, so every lookup must use the matching scheme.
     */
    protected Map<String, ProgressBarView> barItemViews = new HashMap<>();
    protected EmptyRelePlugView emptyRelePlugView;
    private VoteMetaEntity voteMetaEntity;
    private LayoutInflater inflater;
    private CourseInfoProxy mCourseInfoProxy;
    private Context mContext;
    /**
     * While false, the two-argument closeChoices posts a fixed result payload before closing.
     */
    public boolean hasLoadResultView = false;
    /**
     * Key looked up in the init-module JSON to get the statistics URL.
     */
    public static String GET_VOTE_RESULT_KEY = "getVoteStatistics";
    /**
     * Key looked up in the init-module JSON to get the submit URL.
     */
    public static String VOTE_SEND_KEY = "commitVote";
    private PlanInfoProxy mPlanInfoProxy;
    protected DLLogger dlLogger;
    protected EnterConfigProxy mEnterConfigProxy;
    private final LiveHttpAction mHttpBusiness;
    /**
     * When true, closing a recorded-live vote resets at once instead of fetching statistics.
     */
    private boolean mIsPause;
    /**
     * Cache for getChatName. An empty name is never cached, so in that case the name is recomputed
     * on each call.
     */
    private String userName;
    /**
     * 投票是否已关闭
     */
    protected boolean isClosed;
    private UserInfoProxy mUserInfoProxy;
    private RoomData mRoomData;
    private String mInitModuleJsonStr;
    /**
     * Compared with THREE_1V6_MODE to pick rounded drawables over flat colours for the background.
     */
    private int mode;
    public static int THREE_1V6_MODE = 1;

    public static int HALF_MODE = 2;
    private DLLoggerToDebug mLogtf;
    /**
     * Server flag for an already-answered vote. It suppresses the reward animation in
     * updateBarProgess and changes the toasts in submitVote.
     */
    private boolean isRepeat;
    /**
     * Energy reward from the last submit response, shown by showResultView.
     */
    private int energy;

    private BaseLivePluginDriver votePluginDriver;
    /**
     * 禁言状态
     */
    private boolean mDisableChat;

    /**
     * Reads every proxy and the HTTP manager from liveRoomProvider once, builds the log tag,
     * inflates the panel layout and binds the content row. All later methods depend on these
     * fields being set here.
     */
    public LiveVoteBll(ILiveRoomProvider liveRoomProvider, String initModuleJsonStr,
                       BaseLivePluginDriver votePluginDriver, boolean isPlayBack, int mode) {
        mLiveRoomProvider = liveRoomProvider;
        this.mode = mode;
        this.mode = mode;
        this.isPlayBack = isPlayBack;
        dlLogger = liveRoomProvider.getDLLogger();
        // The tag becomes "LiveVoteBack" for playback instances and stays "LiveVote" otherwise.
        String logtf = "LiveVote";
        if (isPlayBack) {
            logtf = logtf + "Back";
        }
        this.votePluginDriver = votePluginDriver;
        mInitModuleJsonStr = initModuleJsonStr;
        mLogtf = new DLLoggerToDebug(dlLogger, logtf);
        mHttpBusiness = liveRoomProvider.getHttpManager();
        mContext = liveRoomProvider.getWeakRefContext().get();
        mUserInfoProxy = liveRoomProvider.getDataStorage().getUserInfo();
        mPlanInfoProxy = liveRoomProvider.getDataStorage().getPlanInfo();
        mCourseInfoProxy = liveRoomProvider.getDataStorage().getCourseInfo();
        mEnterConfigProxy = liveRoomProvider.getDataStorage().getEnterConfig();
        mRoomData = liveRoomProvider.getDataStorage().getRoomData();
        liveRoomProvider.getAnchorPointViewRect("ppt");
        inflater = LayoutInflater.from(mContext);
        rootGroup = (RelativeLayout) inflater.inflate(R.layout.live_business_vote_select, null);
        rootGroup.setBackgroundColor(mContext.getColor(R.color.COLOR_0000));
        mContentGroup = rootGroup.findViewById(R.id.live_vote_content);
        // Main-looper handler; the submit failure callbacks post their UI work through it.
        handler = new Handler(Looper.getMainLooper());
    }

    private LiveVoteView initView(Context context) {
        return new LiveVoteView(context);
    }

    @Override
    public void onClick(View v) {
        // Only reports the click to Sensors Data auto-tracking; there is no vote logic here.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Parses the init-module JSON on every call. If parsing fails, or "root_view_padding" is
     * absent, optInt or the null branch gives 0.
     */
    public int getViewPadding() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(mInitModuleJsonStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (jsonObject != null) {
            return jsonObject.optInt("root_view_padding");
        } else {
            return 0;
        }
    }

    public interface OnVoteResultListener {
        void voteStateChange(int gold);
    }

    public void showChoices(VoteArray voteEntity) {
        // Without at least one option no view is added and no state changes.
        if (voteEntity == null || voteEntity.getOptions() == null || voteEntity.getOptions().isEmpty()) {
            return;
        }
        // Turns on automatic chat muting while the question is shown; submitVote turns it off
        // again.
        serviceAutoDisableLiveMessage(true);

        this.voteEntity = voteEntity;
        mInterativeId = voteEntity.getInteractId();
        // This entry point is the live room, so the playback flag is cleared and every later
        // branch takes the live path.
        isPlayBack = false;
        isDisplayStatics = false;
        isClosed = false;

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        // A new wrapper is made on each call. rootGroup is first detached from any earlier parent,
        // because Android throws if a view is added while it still has one.
        emptyRelePlugView = new EmptyRelePlugView(mContext);
        RelativeLayout relativeLayout = emptyRelePlugView.findViewById(R.id.rl_livebusiness_empty);
        if (rootGroup.getParent() != null) {
            ((ViewGroup) rootGroup.getParent()).removeView(rootGroup);
        }
        relativeLayout.addView(rootGroup, layoutParams);
        mLiveRoomProvider.addView(votePluginDriver, emptyRelePlugView, "livevote_view", new LiveViewRegion("ppt"));
        rootGroup.setPadding(0, 0, 0, XesDensityUtils.dp2px(16));
        // Clears bars from any previous vote so old keys cannot match new data.
        mContentGroup.removeAllViews();
        barItemViews.clear();
        // Margin is worked out once for the whole row from the option count and the region width.
        int margin = getBarMargin(voteEntity.getOptions().size());

        int index = 0;
        final float scale = XesScreenUtils.getScreenDensity();
        // 10 dp converted by hand; at density 3.0 this gives 30 px.
        int topMargin = (int) (scale * 10);
        while (index < voteEntity.getOptions().size()) {
            ProgressBarView barView = getProcessBarView(mContext);
            LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            if (index != 0) {
                lParams.leftMargin = margin;
            }
            lParams.topMargin = topMargin;
            lParams.gravity = Gravity.BOTTOM;

            mContentGroup.addView(barView, lParams);
            // index is incremented before the key is built, so keys run from "1". For example,
            // three options give keys "1", "2" and "3", matching the entity's map and the i+1
            // lookup in displayStatistics.
            index++;

            final String key = String.valueOf(index);
            barItemViews.put(key, barView);
            Map<String, String> optionsMap = voteEntity.getOptions().get(key);
            barView.getOptionView().setText(optionsMap.get("option"));
            barView.getOptionView().setSelected(false);

            // throttleFirst drops any tap within one second of the last one it let through. Every
            // bar is disabled before submitting so only one request goes out. resetClickStatus
            // enables them again after a failed submit or a visitor-login prompt.
            RxView.clicks(barView.getOptionView())
                    .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                    .map(new Function<Object, String>() {
                        @Override
                        public String apply(Object o) throws Exception {
                            return key;
                        }
                    })
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String key) {
                            currentOptionsKey = key;

                            for (String optionKey : barItemViews.keySet()) {
                                ProgressBarView barView = barItemViews.get(optionKey);
                                barView.getOptionView().setClickable(false);
                            }
                            submitVote();
                        }
                    });

        }
        VoteLog.show(dlLogger, mInterativeId, "Y");
        // Hook for subclasses; the base version does nothing.
        showSpringAnimation();
    }

    /**
     * Overridable factory so subclasses can supply their own bar view.
     */
    protected ProgressBarView getProcessBarView(Context context) {
        return new ProgressBarView(context);
    }

    /**
     * 根据配置生成ui
     */
    public void showChoices(VoteMetaEntity voteEntity) {
        // Playback path. voteMetaEntity must be set before getStatistics, because the request
        // takes its interaction id from it when isPlayBack is true.
        this.voteMetaEntity = voteEntity;
        isPlayBack = true;
        isClosed = false;
        isDisplayStatics = false;
        // Starts the statistics fetch early, so statisticsJsonArray can be ready when closeVote
        // runs. With isDisplay false, success here only stores the array.
        getStatistics(false, false);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        emptyRelePlugView = new EmptyRelePlugView(mContext);
        RelativeLayout relativeLayout = emptyRelePlugView.findViewById(R.id.rl_livebusiness_empty);
        if (rootGroup.getParent() != null) {
            ((ViewGroup) rootGroup.getParent()).removeView(rootGroup);
        }
        relativeLayout.addView(rootGroup, layoutParams);
        mLiveRoomProvider.addView(votePluginDriver, emptyRelePlugView, "livevote_view", new LiveViewRegion("ppt"));
        rootGroup.setPadding(0, 0, 0, XesDensityUtils.dp2px(16));

        mContentGroup.removeAllViews();
        barItemViews.clear();
        int index = 0;
        // 获取选项列表
        List<VoteMetaEntity.OptionsBean> options = voteEntity.getOptions();
        int margin = getBarMargin(options.size());
        while (index < options.size()) {
            VoteMetaEntity.OptionsBean bean = options.get(index);
            ProgressBarView barView = getProcessBarView(mContext);
            LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            if (index != 0) {
                lParams.leftMargin = margin;
            }
            // Unlike the live path, no top margin is set here.
            lParams.gravity = Gravity.BOTTOM;
            mContentGroup.addView(barView, lParams);
            // The key is the option text itself, which is what displayStatistics and
            // setDefaultChoice compare against on this path.
            final String key = bean.getOption();
            barItemViews.put(key, barView);

            barView.getOptionView().setText(bean.getOption());
            barView.getOptionView().setSelected(false);
            // The position is captured so setVoteRequestEntity can read the option back from
            // voteMetaEntity through correctChoice.
            final int finalIndex = index;
            RxView.clicks(barView.getOptionView())
                    .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                    .map(new Function<Object, String>() {
                        @Override
                        public String apply(Object o) throws Exception {
                            return key;
                        }
                    })
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String key) {
                            currentOptionsKey = key;
                            correctChoice = finalIndex;
                            for (String optionKey : barItemViews.keySet()) {
                                ProgressBarView barView = barItemViews.get(optionKey);
                                barView.getOptionView().setClickable(false);
                            }
                            submitVote();
                        }
                    });
            index++;
        }
        // Set only after the bars exist; playback requests read the id from voteMetaEntity, so the
        // bars do not depend on it.
        mInterativeId = voteEntity.getInteractionId();

        VoteLog.show(dlLogger, mInterativeId, "Y");
    }

    /**
     * 重置选项的点击状态
     */
    private void resetClickStatus() {
        // Makes every bar tappable again after a submit is abandoned or fails.
        for (String key : barItemViews.keySet()) {
            ProgressBarView barView = barItemViews.get(key);
            barView.getOptionView().setClickable(true);
        }
    }

    /**
     * 判断是否是1v6模式
     *
     * @return
     */
    private boolean isTripleGroupClass() {
        return (mode == THREE_1V6_MODE);
    }

    /**
     * Does nothing until a statistics response has arrived.
     */
    public void displayStatistics() {
        if (statisticsJsonArray == null) {
            return;
        }
        setVoteBackgroud(R.drawable.shape_corners_8dp_4d000000, R.color.COLOR_4D000000);
        for (int i = 0; i < statisticsJsonArray.length(); i++) {
            try {
                JSONObject childJson = statisticsJsonArray.getJSONObject(i);
                String optionKey = childJson.optString("option");
                ProgressBarView progressBarView;
                // For a live vote in recorded live the bars are keyed by position, so array entry
                // i maps to key i+1 (entry 0 to "1"). This assumes the server lists options in
                // display order. The other paths match on the entry's "option" text, and entries
                // without a bar are skipped.
                if (!isPlayBack && isRecordedLive()) {
                    progressBarView = barItemViews.get("" + (i + 1));
                } else {
                    progressBarView = barItemViews.get(optionKey);
                }
                if (progressBarView != null) {
                    setNumAndPercent(childJson, progressBarView);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 1v6 mode uses a rounded-corner drawable; other modes use a plain colour.
     */
    protected void setVoteBackgroud(int drawableRes, int colorRes) {
        if (isTripleGroupClass()) {
            rootGroup.setBackgroundResource(drawableRes);
        } else {
            rootGroup.setBackgroundColor(mContext.getColor(colorRes));
        }
    }

    /**
     * The data is always cached, but bars are drawn only after this user's submit succeeded
     * (isDisplayStatics), so pushes that arrive earlier are kept for closeVote.
     */
    public void updateBarProgess(JSONObject orginalData) {
        this.orginalData = orginalData;
        if (!(isDisplayStatics && orginalData != null)) {
            return;
        }
        setVoteBackgroud(R.drawable.shape_corners_8dp_66000000, R.color.COLOR_66000000);
        Iterator<String> iterator = barItemViews.keySet().iterator();
        while (iterator.hasNext()) {
            String optionKey = iterator.next();
            if (orginalData.has(optionKey)) {
                JSONObject childJson = orginalData.optJSONObject(optionKey);
                ProgressBarView progressBarView = barItemViews.get(optionKey);
                // For the chosen bar, a change from 0 to a positive percent is read as the user's
                // own vote arriving. It schedules the reward view and gold fly 1.5 s later. The
                // check runs before setNumAndPercent updates the bar, so later pushes see a
                // non-zero old value and do not trigger it again. Repeat answers never trigger it.
                if (optionKey.equals(currentOptionsKey)) {
                    int oldpercent = progressBarView.getProgress();
                    int newpercent = childJson.optInt("percent");
                    if (oldpercent == 0 && newpercent > 0 && !isRepeat) {
                        LiveMainHandler.createMainHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showResultView(gold, energy);
                                sendFlyGold();
                            }
                        }, 1500);
                    }
                }
                if (childJson == null || progressBarView == null) {
                    continue;
                }
                setNumAndPercent(childJson, progressBarView);
            }
        }
    }

    /**
     * 发送金币飞的动画
     */
    protected void sendFlyGold() {
        // Runs 1 s after it is called, so 2.5 s after the triggering push. The guards cover a
        // reset in between that cleared the bars, and a vote with no gold.
        LiveMainHandler.createMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (gold > 0 && barItemViews != null && barItemViews.size() > 0 && barItemViews.get(currentOptionsKey) != null) {
                    ImageView imageView = barItemViews.get(currentOptionsKey).getGoldView().getImageView();
                    // The icon position is taken in region coordinates from the provider, so the
                    // fly animation starts at the chosen bar's gold icon.
                    int[] imageLocation = mLiveRoomProvider.getViewInRegion(imageView);
                    XesLog.e(imageLocation[0] + "fafaf" + imageLocation[1]);
                    AchieveEventBridge.achieveGoldFly(getClass(), 5, gold, imageLocation[0], imageLocation[1],
                            imageView.getWidth(), imageView.getHeight(), false);
                }
            }
        }, 1000);
    }

    /**
     * 设置投票的人数和百分比
     *
     * @param childJson
     * @param progressBarView
     */
    private void setNumAndPercent(JSONObject childJson, ProgressBarView progressBarView) {
        // The single "percent" value drives both the number and the bar. Animations run only on a
        // change: for example, at 25 a push of 40 animates to 40, and a second push of 40 does
        // nothing. A percent of 0 hides the bar but leaves the number visible.
        int percent = childJson.optInt("percent");
        //显示投票人数
        progressBarView.setVoteNumVisibility(View.VISIBLE);
        if (percent > 0 && progressBarView.getVoteNum() != percent) {
            progressBarView.setNumSmoothChange(percent);
        }
        if (percent > 0) {
            progressBarView.setProgressVisibility(View.VISIBLE);
            if (progressBarView.getProgress() != percent) {
                progressBarView.setProgressSmooth(percent);
            }
        } else {
            progressBarView.setProgressVisibility(View.GONE);
        }
    }

    public boolean isDisplayStatics() {
        return isDisplayStatics;
    }

    /**
     * 显示提交结果
     *
     * @param gold
     */
    private void showResultView(int gold, int energy) {
        // Nothing is shown without a chosen option. Gold and energy each show only when positive,
        // and when both are zero the combined area is hidden.
        if (TextUtils.isEmpty(currentOptionsKey)) {
            return;
        }
        ProgressBarView progressBarView = barItemViews.get(currentOptionsKey);
        if (progressBarView != null) {
            if (gold > 0 || energy > 0) {
                /**
                 * 能量值动画 和 飞金币动画
                 */
                if (gold > 0) {
                    progressBarView.setGoldVisibility(View.VISIBLE);
                    progressBarView.setGold(gold);
                } else {
                    progressBarView.setGoldVisibility(View.GONE);
                }
                if (energy > 0) {
                    progressBarView.setEnergyVisibility(View.VISIBLE);
                    progressBarView.setAnergy(energy);
                } else {
                    progressBarView.setEnergyVisibility(View.GONE);
                }
                showGold(progressBarView);
            } else {
                progressBarView.setEnergyGoldVisibility(View.GONE);
            }
        }


        // The receive log is written whenever an option was chosen, even if its bar no longer
        // exists.
        VoteLog.receive(dlLogger, mInterativeId);
    }

    /**
     * Overridable; the base version plays the bar's appear animation.
     */
    protected void showGold(ProgressBarView progressBarView) {
        progressBarView.startAppearAnima();
    }

    /**
     * Only positive energy is forwarded, to the PK bridge.
     */
    private void updateAchivement(int gold, int energy) {
        if (energy > 0) {
            PkBridge.onEnergyAdd(LiveVoteBll.class, 5, energy);
        }

    }

    /**
     * Playback path: positive gold is announced through the achievement bridge.
     */
    private void updateGoldEvent(int gold) {
        if (gold > 0) {
            AchieveEventBridge.achieveGoldFly(getClass(), 2, gold, false);
        }
    }

    /**
     * 是否是小学皮肤
     *
     * @return
     */
    private boolean isBigLivePrimarySchool() {
        return mEnterConfigProxy.getSkinType() == 1;
    }

    /**
     * Sends the common thumbs-up effect without extra data.
     */
    public void showThumbUp() {
        ThumbsUpBridge.sendCommonThumbs(getClass(), null);
    }

    /**
     * 是否直播回放
     *
     * @return
     */
    private boolean isRecordedLive() {
        // Read from data storage on each call. Together with !isPlayBack it marks a live-room vote
        // inside a recorded live.
        return mLiveRoomProvider.getDataStorage().isRecordLive();
    }

    /**
     * 获取统计数据
     */
    public void getStatistics(boolean isDisplay, boolean isAutoClose) {
        getStatistics(isDisplay, isAutoClose, null);
    }

    /**
     * isDisplay closes the panel with the given submit response once data arrives. isAutoClose
     * makes recorded-live success or failure end in reset().
     */
    public void getStatistics(final boolean isDisplay, final boolean isAutoClose, final JSONObject jsonObject) {
        statisticsJsonArray = null;//防止上一个数据影响到下一个数据，总是取上次的数据
        VoteCommitEntity commitEntity = new VoteCommitEntity();
        // Integer.parseInt throws NumberFormatException if the plan id is not numeric, before any
        // request is sent.
        commitEntity.setPlanId(Integer.parseInt(mPlanInfoProxy.getId()));
        commitEntity.setInteractionId(isPlayBack ? voteMetaEntity.getInteractionId() : mInterativeId);
        commitEntity.setBizId(mPlanInfoProxy.getBizId());
        // In recorded live the flag follows isPlayBack; otherwise it is always sent as 1.
        if (isRecordedLive()) {
            commitEntity.setIsPlayback(isPlayBack ? 1 : 0);
        } else {
            commitEntity.setIsPlayback(1);
        }
        String url = ParserInitModuleUtils.getInitModuleString(mInitModuleJsonStr, GET_VOTE_RESULT_KEY);
        mHttpBusiness.sendJsonPost(url, commitEntity, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                JSONObject jsonObject1 = (JSONObject) responseEntity.getJsonObject();
                // The array is null when the field is missing, and displayStatistics then returns
                // early.
                statisticsJsonArray = jsonObject1.optJSONArray("statistics");
                // Used after a playback submit: closeChoices leads into closeVote, which draws the
                // statistics and shows the result page 3.5 s later.
                if (isDisplay) {
                    closeChoices(jsonObject);
                }
                // For a live vote in recorded live, the bars are drawn on the main thread and the
                // result view is scheduled once at 1.5 s. With auto close, the panel is reset at
                // 3.5 s, after the result view has had time to show.
                if (!isPlayBack && isRecordedLive()) {//直播回放
                    LiveMainHandler.createMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            displayStatistics();
                        }
                    });
                    if (!mRecordedLiveAnimShow) {
                        mRecordedLiveAnimShow = true;
                        LiveMainHandler.createMainHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showResultView(gold, energy);
                            }
                        }, 1500);
                    }
                    if (isAutoClose) {
                        LiveMainHandler.createMainHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                reset();
                            }
                        }, 3500);
                    }
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                if (!isPlayBack && isRecordedLive()) {
                    //直播回放 失败后重新获取，关闭时失败3次后关闭视图
                    if (!isAutoClose || recordLiveErrorCount < 3) {
                        recordLiveErrorCount++;
                        getStatistics(false, isAutoClose);
                    } else {
                        reset();
                    }

                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                // A server-side error never retries; it only closes an auto-closing fetch.
                if (!isPlayBack && isRecordedLive()) {
                    if (isAutoClose) {
                        reset();
                    }
                }
            }
        });
    }

    /**
     * 获取当前选项对应的消息内容
     *
     * @return
     */
    private String getVoteContent() {
        // Returns the chosen option's "content" text, or null when there is no choice or no entry
        // for the key. Only the live path calls it.
        if (voteEntity.getOptions() != null && !TextUtils.isEmpty(currentOptionsKey)) {
            Map<String, String> itemMap = voteEntity.getOptions().get(currentOptionsKey);
            if (itemMap != null) {
                String msg = itemMap.get("content");
                return msg;
            }
        }
        return null;
    }

    /**
     * 发送选择结果到聊天
     */
    private void sendVoteDescToMessage() {
        // Nothing is sent while chat is disabled.
        if (mDisableChat) {
            return;
        }
        String msg = getVoteContent();
        // The message goes to the IRC room as JSON when a controller exists, and is always echoed
        // in the local chat under a fixed self label.
        if (!TextUtils.isEmpty(msg)) {
            IircControllerProvider ircControllerProvider = mLiveRoomProvider.getIrcControllerProvider();
            if (ircControllerProvider != null) {
                ircControllerProvider.sendMessage(null, buildJSONObject(msg).toString());
            }
            MessageActionBridge.showMsgInChat(getClass(), "我", msg, 0);
        }
    }

    /**
     * A failed put is only printed, and the partly filled object is still returned. String
     * concatenation turns a null avatar into the text "null".
     */
    private JSONObject buildJSONObject(String message) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "130");
            jsonObject.put("name", getChatName());
            jsonObject.put("path", mLiveRoomProvider.getDataStorage().getUserInfo().getAvatar() + "");
            jsonObject.put("msg", message);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 获取展示的用户名
     *
     * @return
     */
    private String getChatName() {
        // Tries the real name, then the English name, then the nickname. For example, an empty
        // real name with English name "Amy" returns "Amy" and caches it.
        if (!TextUtils.isEmpty(userName)) {
            return userName;
        }
        String realName = mLiveRoomProvider.getDataStorage().getUserInfo().getRealName();
        String enName = mLiveRoomProvider.getDataStorage().getUserInfo().getEnglishName();
        String nickName = mLiveRoomProvider.getDataStorage().getUserInfo().getNickName();
        if (TextUtils.isEmpty(realName)) {
            if (!TextUtils.isEmpty(enName)) {
                realName = enName;
            } else if (!TextUtils.isEmpty(nickName)) {
                realName = nickName;
            } else {
                realName = "";
            }
        }
        userName = realName;
        return realName;
    }

    /**
     * 提交选择的结果
     */
    public void submitVote() {
        // Once statistics are showing, the vote is final and further taps are ignored.
        if (isDisplayStatics) {
            return;
        }
        // If the visitor-login prompt is shown, the vote is dropped and the bars that the click
        // disabled are enabled again.
        if (VistorLoginAlertUtils.loginAlertDialog(mContext)) {
            resetClickStatus();
            return;
        }
        // Auto-muting ends as soon as the user answers.
        serviceAutoDisableLiveMessage(false);
        isRepeat = false;
        final VoteCommitEntity commitEntity = new VoteCommitEntity();
        setVoteRequestEntity(commitEntity);
        /**
         * 获取提交的url
         */
        String url = ParserInitModuleUtils.getInitModuleString(mInitModuleJsonStr, VOTE_SEND_KEY);
        // On the live path the chat message is sent before the server replies, so it goes out even
        // if the submit later fails.
        if (!isPlayBack) {
            sendVoteDescToMessage();
        }
        mHttpBusiness.sendJsonPost(url, commitEntity, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // Set first so updateBarProgess begins drawing and any further submit is blocked.
                isDisplayStatics = true;
                JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                String option = jsonObject.optString("option");
                gold = jsonObject.optInt("gold");
                // Defaults to -1 so a missing field does not trigger the gold tip; only an
                // explicit 0 does.
                int releaseGold = jsonObject.optInt("releaseGold", -1);
                int answerStat = jsonObject.optInt("answerStat");
                isRepeat = jsonObject.optBoolean("isRepeat");
                energy = jsonObject.optInt("energy");

                // Re-derives currentOptionsKey and the selected styling from the option the server
                // recorded.
                setDefaultChoice(option);
                // Playback: answerStat 1 and 2 choose the correct and wrong toasts, with a repeat
                // variant of each. A repeat answer is not logged as a new submit. Statistics are
                // then fetched with isDisplay true, which drives the close.
                if (isPlayBack) {
                    updateGoldEvent(gold);
                    /**
                     * 回放
                     */
                    if (isRepeat) {
                        if (answerStat == 1) {
                            showToast("你已答过本题，本次作答正确");
                        } else if (answerStat == 2) {
                            showToast("你已答过本题，本次作答错误");
                        } else {
                            showToast("你已作答过本题");
                        }
                    } else {
                        if (answerStat == 1) {
                            showToast("本次作答正确");
                        } else if (answerStat == 2) {
                            showToast("本次作答错误");
                        }
                        VoteLog.submit(dlLogger, mInterativeId, true);
                    }
                    showContiOrResult(answerStat, jsonObject);
                    getStatistics(true, false, jsonObject);

                } else {
                    // Live path: a repeat only shows a toast. A first answer announces energy,
                    // gold and the gold-coin event, and shows the gold tip when releaseGold is 0.
                    if (isRepeat) {
                        /**
                         * 已经回答过的题目不再显示直播回放的结果动画
                         */
                        mRecordedLiveAnimShow = true;
                        showToast("你已作答过本题");
                    } else {
                        updateAchivement(gold, energy);
                        showContiOrResult(answerStat, jsonObject);
                        PluginEventBus.onEvent("get_gold_coin"
                                , new PluginEventData(LiveVoteIrcDriver.class, "")
                                        .putInt("goldCoin", gold));
                        VoteLog.submit(dlLogger, mInterativeId, true);
                        if (releaseGold == 0) {
                            GoldCtrl.showTip(mLiveRoomProvider);
                        }
                    }
                    // In recorded live, statistics are fetched right away; their success draws the
                    // bars and schedules the result view.
                    if (isRecordedLive()) {
                        getStatistics(false, false);
                    }
                    sendResultDataMsg(jsonObject);
                    // Reports the submitted option under the "vote_f" type with this vote's
                    // interaction id.
                    QuestionActionBridge.questionSubmitEvent(LiveVoteBll.class, "vote_f", commitEntity.getInteractionId(), option);
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                VoteLog.submit(dlLogger, mInterativeId, false);
                // UI work is posted to the main handler; the failed vote can then be tapped again.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        resetClickStatus();
                        showToast("提交失败,请重试 ");

                    }
                });
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                VoteLog.submit(dlLogger, mInterativeId, false);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        resetClickStatus();
                        showToast("提交失败,请重试 ");

                    }
                });
            }
        });
    }

    private void showContiOrResult(int answer, JSONObject obj) {
    }

    /**
     * Forwards the raw submit response to the result-view bridge with this vote's interaction id.
     */
    protected void sendResultDataMsg(JSONObject jsonObject) {
        ResultViewBridge.onResultData(getClass(), 5, jsonObject.toString(),
                false, false, false,
                true, mInterativeId, false, "");
    }

    /**
     * 获取选项的间距
     *
     * @return
     */
    private int getBarMargin(int size) {
        // Starts at 24 dp and halves until all bars fit the region. For example, at density 2 with
        // 4 options the bars take 480 px; in a 600 px region, 480+3·48=624 does not fit, so 48
        // halves to 24, and 480+72=552 fits. If nothing fits, the loop ends at 0.
        int minMargin = XesDensityUtils.dp2px(24.0F);
        int barWidth = XesDensityUtils.dp2px(60.0F) * size;
        Rect rect = mLiveRoomProvider.getAnchorPointViewRect("ppt");
        int parentWidth = rect.right - rect.left;
        int margin = minMargin;
        while (barWidth + margin * (size - 1) > parentWidth && margin > 0) {
            margin /= 2;
        }
        return margin;
    }

    /**
     * 设置投票结果的选中样式
     *
     * @param answer
     */
    private void setDefaultChoice(String answer) {

        // Live path: finds the key whose "option" text equals the server answer. If none matches,
        // the tapped key stays. Playback uses the text as the key directly.
        if (!isPlayBack) {
            Map<String, Map<String, String>> options = voteEntity.getOptions();
            for (String key : options.keySet()) {
                if (options.get(key).get("option").equals(answer)) {
                    currentOptionsKey = key;
                    break;
                }
            }
        } else {
            currentOptionsKey = answer;
        }
        // Styling compares each bar's displayed text with the answer, so exactly the matching bar
        // gets the selected colours and icon.
        for (ProgressBarView progressBarView : barItemViews.values()) {

            if (progressBarView.getOptionView().getText().toString().equals(answer)) {
                progressBarView.getOptionView().setSelected(true);
                progressBarView.getOptionView().setTextColor(mContext.getColor(R.color.COLOR_FEFBE5));
                /**
                 * 选中的时候显示投票成功的图标
                 */
                progressBarView.setMonkeyIconVisibility(View.VISIBLE);
                progressBarView.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.shape_live_business_progress_bg_selected));
            } else {
                progressBarView.getOptionView().setSelected(false);
                progressBarView.setMonkeyIconVisibility(View.GONE);
                progressBarView.getOptionView().setTextColor(mContext.getColor(R.color.COLOR_D16B28));
                progressBarView.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.shape_live_business_progress_bg_unselected));
            }
        }
    }

    /**
     * Falls back to 0 when reading the class id throws NumberFormatException.
     */
    private int getSafeClassId() {
        int classId = 0;
        try {
            classId = mCourseInfoProxy.getClassId();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return classId;
    }

    /**
     * 生成请求的参数
     *
     * @param commitEntity
     */
    private void setVoteRequestEntity(VoteCommitEntity commitEntity) {
        commitEntity.setPlanId(Integer.parseInt(mPlanInfoProxy.getId()));
        // Playback takes the option by position through correctChoice; with no tap (-1) no option
        // is set.
        if (isPlayBack) {
            if (voteMetaEntity.getOptions() != null && correctChoice >= 0) {
                commitEntity.setOption(voteMetaEntity.getOptions().get(correctChoice).getOption());
            }
            commitEntity.setInteractionId(voteMetaEntity.getInteractionId());
            commitEntity.setBizId(mPlanInfoProxy.getBizId());
            commitEntity.setClassId(getSafeClassId());
            commitEntity.setIsPlayback(1);
            // Without chapter data the method returns early, leaving course, stuCou, chapter and
            // section ids unset on the request.
            if (mLiveRoomProvider.getDataStorage() != null) {
                ChaptersSectionsData chaptersSectionsData = mLiveRoomProvider.getDataStorage().getChaptersSectionsData();
                if (chaptersSectionsData == null) {
                    return;
                }
                // Non-positive student-course and course ids are replaced with 1.
                int stuCouId = mPlanInfoProxy.getStuCouIdInt();
                if (stuCouId <= 0) {
                    stuCouId = 1;
                }
                int courseId = mCourseInfoProxy.getCourseId();

                if (courseId <= 0) {
                    courseId = 1;
                }
                commitEntity.setCourseId(courseId);
                commitEntity.setStuCouId(stuCouId);
                if (chaptersSectionsData.getChaptersEntity() != null) {
                    commitEntity.setChapterId(chaptersSectionsData.getChaptersEntity().getChapterId());
                    commitEntity.setChapterLogicId(chaptersSectionsData.getChaptersEntity().getChapterLogicId());
                }
                if (chaptersSectionsData.getSectionsEntity() != null) {
                    commitEntity.setSectionId(chaptersSectionsData.getSectionsEntity().getSectionId());
                    commitEntity.setSectionLogicId(chaptersSectionsData.getSectionsEntity().getSectionLogicId());
                }
            }
        } else {

            // Live path: the option text is read from the map entry under the tapped key.
            if (voteEntity.getOptions() != null && !TextUtils.isEmpty(currentOptionsKey)) {
                Map<String, String> option = voteEntity.getOptions().get(currentOptionsKey);
                commitEntity.setOption(option.get("option"));
            }
            commitEntity.setInteractionId(voteEntity.getInteractId());
            commitEntity.setStuIRCId(getStuIRCId());
            commitEntity.setBizId(mPlanInfoProxy.getBizId());
            commitEntity.setClassId(getSafeClassId());
            commitEntity.setIsPlayback(0);
        }

    }

    /**
     * 获取学生的IRC昵称
     *
     * @return
     */
    protected String getStuIRCId() {
        // The IRC nick sent as the stuIRCId of a live submit.
        return mEnterConfigProxy.getIrcNick();
    }

    /**
     * activity销毁调用
     */
    public void onDestroy() {
        // Tear-down is the same as ending a vote: state is cleared and the view detached.
        reset();
    }

    public void closeChoices() {
        closeChoices(null);
    }

    /**
     * isClosed stops a second close within one vote; reset() clears it for the next vote.
     */
    public void closeChoices(JSONObject jsonObject) {
        if (isClosed) {
            return;
        }
        closeVote(jsonObject);
    }

    public void closeChoices(JSONObject jsonObject, boolean panelCloseShow) {
        if (isClosed) {
            return;
        }
        // If no result view has loaded, a fixed result payload is sent to the new-record result
        // bridge before closing.
        if (!hasLoadResultView) {
            NewRecordResultViewBridge.onResultData(getClass(), "{\n" +
                    "\t\"panel\": {\n" +
                    "\t\t\"continueTip\": \"\",\n" +
                    "\t\t\"nextContinueLevel\": 0,\n" +
                    "\t\t\"continueProgress\": {\n" +
                    "\t\t\t\"from\": 0,\n" +
                    "\t\t\t\"to\": 0,\n" +
                    "\t\t\t\"total\": 0,\n" +
                    "\t\t\t\"fromLevel\": \"\",\n" +
                    "\t\t\t\"toLevel\": \"\",\n" +
                    "\t\t\t\"continueName\": \"\",\n" +
                    "\t\t\t\"continueRights\": 0\n" +
                    "\t\t},\n" +
                    "\t\t\"goldInfo\": {\n" +
                    "\t\t\t\"gold\": 0,\n" +
                    "\t\t\t\"cutOffGold\": 10\n" +
                    "\t\t},\n" +
                    "\t\t\"medalInfo\": {\n" +
                    "\t\t\t\"id\": 0,\n" +
                    "\t\t\t\"name\": \"\",\n" +
                    "\t\t\t\"url\": \"\",\n" +
                    "\t\t\t\"nameIcon\": \"\"\n" +
                    "\t\t},\n" +
                    "\t\t\"pageStyle\": 7,\n" +
                    "\t\t\"isComplete\": 0,\n" +
                    "\t\t\"isRight\": 1,\n" +
                    "\t\t\"isRepeat\": 0\n" +
                    "\t}\n" +
                    "}", mInterativeId, false);
        }
        closeVote(jsonObject);
    }

    /**
     * @param jsonObject 提交后接口的json 用来做统计接口做完后关闭结果页面的
     */
    protected void closeVote(JSONObject jsonObject) {
        // Set first so repeated close calls return early while delayed steps are still pending.
        isClosed = true;
        // Playback with statistics draws them now, then after 3.5 s shows the result page from the
        // submit response (when given) and resets. Without statistics it resets at once.
        if (isPlayBack) {
            if (statisticsJsonArray != null) {
                displayStatistics();
                LiveMainHandler.createMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (jsonObject != null) {
                            ResultViewBridge.onResultData(getClass(), 5, jsonObject.toString(),
                                    false, true, false,
                                    mInterativeId, false);
                        }
                        reset();
                    }
                }, 3500);
            } else {
                reset();
            }
        } else {
            //            直播间逻辑 暂停后不显示统计 直接关闭
            if (isRecordedLive()) {
                if (mIsPause) {
                    reset();
                } else {
                    LiveMainHandler.createMainHandler().postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    getStatistics(false, true);
                                }
                            }, (long) (Math.random() * 500));
                }
                return;
            } else {
                // The user never chose: if pushed data exists, the flag is forced on so
                // updateBarProgess draws it, and the panel resets after 2 s. Otherwise it resets
                // at once.
                if (TextUtils.isEmpty(currentOptionsKey)) {
                    if (orginalData != null) {
                        isDisplayStatics = true;
                        updateBarProgess(orginalData);
                        LiveMainHandler.createMainHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                reset();
                            }
                        }, 2000);
                    } else {
                        reset();
                    }
                } else {
                    reset();
                }
            }
        }
        // Only the live path sets voteEntity; it remains set after reset(), so later closes can
        // still report its id.
        if (voteEntity != null) {
            MotivateBridge.onInterEnd(getClass(), voteEntity.getInteractId());
        }
    }

    /**
     * Clears per-vote state and bars, and removes the wrapper only while it is attached.
     * voteEntity, mInterativeId, gold and energy are kept.
     */
    public void reset() {
        isDisplayStatics = false;
        correctChoice = -1;
        currentOptionsKey = null;
        statisticsJsonArray = null;
        orginalData = null;
        recordLiveErrorCount = 0;
        mRecordedLiveAnimShow = false;
        isClosed = false;
        if (mLiveRoomProvider != null && emptyRelePlugView != null && emptyRelePlugView.getParent() != null) {
            mLiveRoomProvider.removeView(emptyRelePlugView);
        }
        if (barItemViews != null) {
            barItemViews.clear();
        }
        if (mInterativeId != null) {
            VoteLog.closeShow(dlLogger, mInterativeId);
        }
    }

    private void showToast(String content) {
        // Primary-school skin (skin type 1) passes true to the toast; every other skin passes
        // false.
        if (isBigLivePrimarySchool()) {
            BigLiveToast.showToast(content, true);
        } else {
            BigLiveToast.showToast(content, false);
        }
    }

    /**
     * @param question true：自动禁言    false：取消自动禁言
     */
    public void serviceAutoDisableLiveMessage(boolean question) {
        // Sends 1 to turn automatic muting on and 0 to turn it off.
        MessageActionBridge.questionShow(QuestionAnswerBasePager.class, question ? 1 : 0);
    }

    /**
     * 选项出现时的动画，由子类实现
     */
    protected void showSpringAnimation() {

    }

    /**
     * Read by sendVoteDescToMessage to decide whether the chosen option is posted to chat.
     */
    public void updateDisableChatStatus(boolean disableChat) {
        this.mDisableChat = disableChat;
    }
}
