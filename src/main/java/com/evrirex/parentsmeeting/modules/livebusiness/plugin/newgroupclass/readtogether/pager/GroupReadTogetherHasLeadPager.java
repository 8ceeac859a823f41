/*
 * Shows a lead-reading passage with pinyin, plays its narration audio and advances a highlight
 * through the text in step with the audio. The constructor sizes the board from the live room's
 * anchor rect and requests the passage. On success the JSON becomes a LeadReadEntity: its
 * characters and pinyin are split into display entries for the PinyinTextView, and its timestamped
 * token list is turned into per-word start times. During playback each progress callback compares
 * the position with the next word's start time and rolls the text view one step, while pause, stop
 * and completion save the scroll offset that the next playing callback restores. The buttons start
 * from the beginning, toggle pause and continue, or restart, all through one AudioPlayerManager
 * whose last progress position is kept so a later start resumes there.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.readtogether.pager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.Gson;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.AudioPlayerManager;
import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.PlayerCallback;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.newreadtogether.entity.PingYinSplitTempEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.readtogether.bll.GroupReadTogetherAction;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.readtogether.entity.LeadReadEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.readtogether.entity.LrcFormatEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.readtogether.http.ReadTogetherHttpManager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.readtogether.log.GroupReadTogetherLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.readtogether.utils.StringUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.readtogether.utils.TimeUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.readtogether.widget.ControlScrollView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.readtogether.widget.PinyinTextView;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.dataload.DataLoadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class GroupReadTogetherHasLeadPager extends BaseGroupReadTogetherPager {
    private ImageView ivClose;
    private RelativeLayout rlBlank;
    private TextView tvTitle;
    private ControlScrollView mCsvContent;
    private PinyinTextView mPtContent;
    private ReadTogetherHttpManager readTogetherHttpManager;
    private LinearLayout llOneButton;
    private LinearLayout llTwoButton;
    private ImageView mIvStartPlay;
    private ImageView mIvContinueOrPause;
    private ImageView mIvRetry;
    private TextView mTvContinueOrPause;
    private LinearLayout llNetworkError;
    private TextView mTvNetworkRetry;
    private AudioPlayerManager audioPlayerManager;
    private LeadReadEntity leadReadEntity;
    private ConstraintLayout clBoard;
    private DataLoadEntity dataLoadEntity;
    /**
     * Index of the next entry in the flattened word timing list whose start time playback has not
     * yet passed; the start and restart buttons reset it to 0 together with the highlight.
     */
    private int numberOfWords = 0;
    /**
     * Vertical scroll offset saved when playback pauses, stops or completes, and scrolled back to
     * when playback next reports playing; hand scrolling is allowed only while the audio is not
     * running.
     */
    private int svScrollPos = 0;
    private LrcFormatEntity lrcEntity;
    private String audioUrl;
    private String resourceId;
    /**
     * Last position reported by onProgress; playAudio passes it as the start position, so starting
     * this URL again continues where it left off unless a button has reset it to 0.
     */
    private int audioPlayDuration = 0;
    /**
     * Set when the player fails before any playing or progress callback; while set, completion
     * does not force the rest of the text to the highlighted state, and the next playing callback
     * clears it.
     */
    private boolean isError = false;
    /**
     * True between a playing or progress callback and the next pause, stop, completion or release;
     * an error while it is true shows no toast.
     */
    private boolean audioPlaying = false;
    /**
     * Posted with a 1200 ms delay by onError; onPlaying and onProgress remove it, so a failure
     * followed by playback within that time shows no toast.
     */
    private Runnable audioPlayErrorRunnable = new Runnable() {
        @Override
        public void run() {
            if (mContext != null) {
                Toast.makeText(mContext,"网络异常无法播放",Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.page_quality_group_readtogether_has_lead;
    }

    public GroupReadTogetherHasLeadPager(Context context) {
        super(context);
    }

    public GroupReadTogetherHasLeadPager(ILiveRoomProvider iLiveRoomProvider, BaseLivePluginDriver baseLivePluginDriver,
                                         GroupReadTogetherAction groupReadTogetherAction, boolean isPrimary, boolean isBigLive, long startTime, long liveTimeStamp, ReadTogetherHttpManager readTogetherHttpManager, boolean playRes, String resourceId) {
        super(iLiveRoomProvider, baseLivePluginDriver, groupReadTogetherAction, isPrimary, isBigLive, startTime, liveTimeStamp,playRes,true);
        this.readTogetherHttpManager = readTogetherHttpManager;

        // The board takes the full anchor height less 80 dp and 60 dp, and 534/667 of its width; a
        // 667 by 1000 px rect at density 2 gives a 534 px wide, 720 px tall board, and the text
        // view is told its parent is 120 px shorter, 600 px. The view fields read here must
        // already be set by initViews during the superclass constructor; they have no field
        // initializers, which would otherwise reset them once super returns.
        Rect rect = mILiveRoomProvider.getAnchorPointViewRect("all");
        int height = rect.height() - XesDensityUtils.dp2px(80) - XesDensityUtils.dp2px(60);
        clBoard.getLayoutParams().height = height;
        clBoard.getLayoutParams().width = rect.width() * 534 / 667;
        mPtContent.setParentHeight(height - XesDensityUtils.dp2px(60));
        this.resourceId = resourceId;
        // The request is sent before the audio manager is fetched; its success path only fills
        // views and parses timing data, which does not touch the manager.
        getLeadReadMessage();
        audioPlayerManager = AudioPlayerManager.get(mContext);
    }

    @Override
    public void initViews() {
        super.initViews();
        ivClose = (ImageView) findViewById(R.id.iv_close);
        rlBlank = (RelativeLayout) findViewById(R.id.rl_blank);
        clBoard = (ConstraintLayout) findViewById(R.id.cl_board);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        mCsvContent = (ControlScrollView) findViewById(R.id.csv_content);
        mPtContent = (PinyinTextView) findViewById(R.id.pt_content);
        llOneButton = (LinearLayout) findViewById(R.id.ll_one_button);
        llTwoButton = (LinearLayout) findViewById(R.id.ll_two_button);
        mIvStartPlay = (ImageView) findViewById(R.id.iv_start_play);
        mIvContinueOrPause = (ImageView) findViewById(R.id.iv_continue_or_pause);
        mTvContinueOrPause = (TextView) findViewById(R.id.tv_continue_or_pause);
        mIvRetry = (ImageView) findViewById(R.id.iv_retry);
        llNetworkError = (LinearLayout) findViewById(R.id.ll_network_error);
        mTvNetworkRetry = (TextView) findViewById(R.id.tv_network_retry);

        // The text view keeps a reference to the scroll container, which playback locks and
        // unlocks through canScroll; all styling below is set before any text arrives from the
        // request.
        mPtContent.setParentScrollView(mCsvContent);
        //设置滚动颜色
        mPtContent.setRollColor(Color.parseColor("#0FC9A3"));
        //设置滚动行数
        mPtContent.setScrollLine(3);
        //设置文字大小
        mPtContent.setTextSize(XesDensityUtils.dp2px(17));
        mPtContent.setPinyinTextSize(XesDensityUtils.dp2px(15));
        //设置拼音和文字间隔
        mPtContent.setPinyinTextSpacing(6);
        mPtContent.setPinyinColor(Color.parseColor("#333333"));
        mPtContent.setTextColor(Color.parseColor("#333333"));
        mPtContent.setGridText(false);
        mPtContent.setBlankHeight(XesDensityUtils.dp2px(13));

        // Typeface.createFromAsset throws if the font file is not in the app's assets, which would
        // abort view setup.
        mPtContent.setPinYinTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/RJPINYIN.TTF"));
        mPtContent.setShowType(1);

        initEvent();

    }

    private void initEvent() {
        // Starts over from the beginning: clears the highlight and zeroes the saved scroll, word
        // index and position, so playAudio starts the audio at position 0.
        mIvStartPlay.setOnClickListener(new OnUnDoubleClickListener(500) {
            @Override
            public void onUnDoubleClick(View v) {
                mPtContent.clearRoll();
                svScrollPos = 0;
                numberOfWords = 0;
                audioPlayDuration = 0;
                playAudio();
                GroupReadTogetherLog.clickHasLead(mILiveLogger, "100.5", null);
            }
        });
        mIvContinueOrPause.setOnClickListener(new OnUnDoubleClickListener(500) {
            @Override
            public void onUnDoubleClick(View v) {
                if (audioPlayerManager != null) {
                    // When the manager already holds this passage's URL it is toggled in place:
                    // state 4 is paused and state 5 is started, and any other state does nothing.
                    if (audioPlayerManager.getDataSource().equals(audioUrl)) {
                        if (audioPlayerManager.getState() == 4) {
                            audioPlayerManager.pause();
                            GroupReadTogetherLog.clickHasLead(mILiveLogger, "100.6", null);
                        } else if (audioPlayerManager.getState() == 5) {
                            audioPlayerManager.start();
                            GroupReadTogetherLog.clickHasLead(mILiveLogger, "100.7", null);
                        }
                    } else {
                        // The manager holds another source, so that playback is paused if in state
                        // 4 and this URL is started from the stored audioPlayDuration.
                        if (audioPlayerManager.getState() == 4) {
                            audioPlayerManager.pause();
                        }
                        playAudio();
                        GroupReadTogetherLog.clickHasLead(mILiveLogger, "100.7", null);
                    }
                }
            }
        });
        // Restart keeps the loaded source when it matches and seeks it to 0, so a running player
        // continues from the start and one in state 5 is started again; otherwise playAudio loads
        // the URL, which begins at 0 because audioPlayDuration was just cleared. This listener
        // uses the default debounce interval rather than 500 ms.
        mIvRetry.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                mPtContent.clearRoll();
                svScrollPos = 0;
                numberOfWords = 0;
                audioPlayDuration = 0;
                if (audioPlayerManager != null&& audioPlayerManager.getDataSource().equals(audioUrl)) {
                    audioPlayerManager.seekTo(0);
                    if (audioPlayerManager.getState() == 5) {
                        audioPlayerManager.start();
                    }
                }else {
                    playAudio();
                }
                GroupReadTogetherLog.clickHasLead(mILiveLogger, "100.8", null);
            }
        });
        mTvNetworkRetry.setOnClickListener(new OnUnDoubleClickListener(500) {
            @Override
            public void onUnDoubleClick(View v) {
                getLeadReadMessage();
            }
        });
        // Closing hides the parent container and shows the float button, but only pauses the audio
        // when in state 4, so the manager keeps its source and position for a later continue.
        ivClose.setOnClickListener(new OnUnDoubleClickListener(500) {
            @Override
            public void onUnDoubleClick(View v) {
                hideParent();
                if(audioPlayerManager.getState() == 4){
                    audioPlayerManager.pause();
                }
                GroupReadTogetherLog.clickHasLead(mILiveLogger, "100.9", "0");
                mGroupReadTogetherAction.showFloatButton();
            }
        });
    }

    /**
     * Fills the title and text, stores the audio URL and builds word timings from the response;
     * with no entity it returns without touching anything.
     */
    private void parseData() throws Exception {
        if (leadReadEntity == null) {
            return;
        }
        tvTitle.setText(leadReadEntity.getTitle());
        if (!TextUtils.isEmpty(leadReadEntity.getContentHanZi())) {
            // The character array is what gets split, while the plain string only gates the call;
            // the display mode is 1 when there is no pinyin and 2 when there is.
            List<PingYinSplitTempEntity> pingYinSplitTempList = splitContent(leadReadEntity.getContentHanZiArr(), leadReadEntity.getContentPinYin());
            if(TextUtils.isEmpty(leadReadEntity.getContentPinYin())){
                mPtContent.setPinyinText(pingYinSplitTempList, 1);
            }else {
                mPtContent.setPinyinText(pingYinSplitTempList, 2);
            }
        }
        audioUrl = leadReadEntity.getAudioUrl();
        // The entity's audio length sets the total that serves as the end of the last timed line.
        lrcEntity = parseLrcData2(leadReadEntity.getIrcContentArr(), leadReadEntity.getAudioLength());
    }

    /**
     * Shows the loading state and requests the passage with plan id, resource id and business id;
     * the callbacks replace the loading view with either the content or the retry panel.
     */
    private void getLeadReadMessage() {
        // Created once with the blank area's id and reused, so retries show the same loading state
        // on the same view.
        if (dataLoadEntity == null) {
            dataLoadEntity = new DataLoadEntity(rlBlank.getId()).setShowLoadingBackground(false);
        }
        // The error panel is hidden and the loading style shown before each request, so a retry
        // starts from the loading state.
        llNetworkError.setVisibility(View.GONE);
        rlBlank.setVisibility(View.VISIBLE);
        DataLoadManager.newInstance().loadDataStyle(mContext, rlBlank, dataLoadEntity.beginLoading());
        Map<String, Object> map = new HashMap<>();
        // Integer.parseInt throws NumberFormatException when the plan id is not a decimal integer,
        // before any request is made.
        map.put("planId", Integer.parseInt(mILiveRoomProvider.getDataStorage().getPlanInfo().getId()));
        map.put("matrixId", resourceId);
        map.put("bizId", mILiveRoomProvider.getDataStorage().getPlanInfo().getBizId());
        readTogetherHttpManager.getLeadReadMessage(map, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // The response body is converted to a string and mapped onto LeadReadEntity with
                // Gson; parseData runs before the loading view is cleared, so an exception from it
                // skips the three steps after it.
                JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                leadReadEntity = new Gson().fromJson(jsonObject.toString(), LeadReadEntity.class);
                parseData();
                DataLoadManager.newInstance().loadDataStyle(mContext, rlBlank, dataLoadEntity.webDataSuccess());
                rlBlank.setVisibility(View.GONE);
                mCsvContent.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                // Failure and error both hide the content without removing it, show the retry
                // panel and end the loading style.
                mCsvContent.setVisibility(View.INVISIBLE);
                llNetworkError.setVisibility(View.VISIBLE);
                DataLoadManager.newInstance().loadDataStyle(mContext, rlBlank, dataLoadEntity.webDataSuccess());
                rlBlank.setVisibility(View.GONE);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                mCsvContent.setVisibility(View.INVISIBLE);
                llNetworkError.setVisibility(View.VISIBLE);
                DataLoadManager.newInstance().loadDataStyle(mContext, rlBlank, dataLoadEntity.webDataSuccess());
                rlBlank.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Starts this passage's audio from audioPlayDuration and wires the callbacks that drive the
     * buttons, scroll locking and the word highlight; without a manager or URL it only logs.
     */
    private void playAudio() {
        if (audioPlayerManager != null && !TextUtils.isEmpty(audioUrl)) {
            // The stored position is set before every start, so a start after a reset begins at 0
            // and a start after switching sources resumes at the last progress.
            audioPlayerManager.setStartPosition(audioPlayDuration);
            audioPlayerManager.start(audioUrl, 100, new PlayerCallback() {
                @Override
                public void onPlaying(Object tag, AudioPlayerManager audioPlayerManager) {
                    super.onPlaying(tag, audioPlayerManager);
                    isError = false;
                    audioPlaying = true;
                    // A late playing callback cancels a pending error toast, since playback has
                    // started.
                    LiveMainHandler.removeCallbacks(audioPlayErrorRunnable);
                    mIvContinueOrPause.setImageResource(R.drawable.ic_read_together_pause);
                    mTvContinueOrPause.setText("暂停");
                    llOneButton.setVisibility(View.GONE);
                    llTwoButton.setVisibility(View.VISIBLE);
                    // Hand scrolling is locked while playing and the content returns to the offset
                    // saved at the last pause, stop or completion; at a fresh start that offset is
                    // 0.
                    mCsvContent.canScroll(false);
                    mCsvContent.scrollTo(0, svScrollPos);
                    mCsvContent.smoothScrollTo(0, svScrollPos);
                }

                @Override
                public void onPause(Object tag, AudioPlayerManager audioPlayerManager) {
                    super.onPause(tag, audioPlayerManager);
                    audioPlaying = false;
                    mIvContinueOrPause.setImageResource(R.drawable.ic_read_together_continue_play);
                    mTvContinueOrPause.setText("继续");
                    // The current offset is saved so the next playing callback can restore it even
                    // if the user scrolls in the meantime.
                    svScrollPos = mCsvContent.getScrollY();
                    mCsvContent.canScroll(true);
                }

                @Override
                public void onStop(Object tag, AudioPlayerManager audioPlayerManager) {
                    super.onStop(tag, audioPlayerManager);
                    audioPlaying = false;
                    mIvContinueOrPause.setImageResource(R.drawable.ic_read_together_continue_play);
                    mTvContinueOrPause.setText("继续");
                    svScrollPos = mCsvContent.getScrollY();
                    mCsvContent.canScroll(true);
                }

                @Override
                public void onProgress(int position, Object tag, AudioPlayerManager audioPlayerManager) {
                    super.onProgress(position, tag, audioPlayerManager);
                    audioPlaying = true;
                    LiveMainHandler.removeCallbacks(audioPlayErrorRunnable);
                    // The reported position becomes the resume point for the next playAudio.
                    audioPlayDuration = position;
                    if (lrcEntity != null && lrcEntity.getWordLrcEntities() != null) {
                        // Index 0 holds every word of the passage in order, because parseLrcData2
                        // replaces the first list with the flattened one.
                        List<LrcFormatEntity.WordLrcEntity> wordLrcEntities = lrcEntity.getWordLrcEntities().get(0);
                        // At most one word is advanced per callback: once the position passes the
                        // next word's start time, the index moves and the text rolls one step.
                        // With words starting at 1000, 1500 and 2000 ms, a callback at 1600 ms
                        // rolls past the first word and the next callback rolls past the second,
                        // so sparse callbacks make the highlight lag and then catch up one word
                        // per call.
                        if (numberOfWords < wordLrcEntities.size() && position > wordLrcEntities.get(numberOfWords).getStartTime()) {
                            Log.d("SmallningDebug", "Progress : " + position + " word : " + wordLrcEntities.get(numberOfWords).getWord());
                            numberOfWords++;
                            mPtContent.roll();
                        } else if (numberOfWords >= wordLrcEntities.size()) {
                            if (!mPtContent.rollFinish()) {
                                mPtContent.roll();
                            }
                        }
                    }
                }

                @Override
                public void onCompletion(Object tag, AudioPlayerManager audioPlayerManager) {
                    audioPlaying = false;
                    llOneButton.setVisibility(View.VISIBLE);
                    llTwoButton.setVisibility(View.GONE);
                    mIvContinueOrPause.setImageResource(R.drawable.ic_read_together_continue_play);
                    mTvContinueOrPause.setText("继续");
                    svScrollPos = mCsvContent.getScrollY();
                    mCsvContent.canScroll(true);
                    // Unless an error was recorded, all remaining text is rolled at once here, so
                    // the highlight ends complete even when progress callbacks stopped early.
                    if (!isError) {
                        while (!mPtContent.rollFinish()) {
                            mPtContent.roll();
                        }
                    }
                }

                @Override
                public void onRelease(Object tag, AudioPlayerManager audioPlayerManager) {
                    super.onRelease(tag, audioPlayerManager);
                    audioPlaying = false;
                }

                @Override
                public void onError(String message, Object tag, AudioPlayerManager audioPlayerManager) {
                    super.onError(message, tag, audioPlayerManager);
                    // Only an error that comes before any playing or progress callback marks the
                    // error state and schedules the toast; errors during playback are only logged.
                    if (!audioPlaying) {
                        isError = true;
                        LiveMainHandler.postDelayed(audioPlayErrorRunnable, 1200);
                    }
                    UmsAgentManager.umsAgentDebug(mContext, "read_together_has_lead", "播放器播放失败 ：" + message);
                }
            });
        } else {
            UmsAgentManager.umsAgentDebug(mContext, "read_together_has_lead", "播放器初始失败");
        }
    }

    @Override
    public void afterReadOver() {
        super.afterReadOver();
        // Playback is stopped when the read-over step runs, after the base class's handling.
        audioPlayerManager.stop();
    }

    /**
     * Turns the character tokens and the space-separated pinyin string into display entries. Each
     * Chinese character takes the next pinyin token, with '@' meaning none, so pinyin stays
     * aligned with Chinese characters only. For tokens [P, 你, 好, Q] and pinyin 'ni hao', where
     * isPunBehind is true for P and false for Q, the result is two blank entries, then ('P你',
     * 'ni') and ('好Q', 'hao'): P waits for the next character and Q is joined to the entry before
     * it.
     */
    private List<PingYinSplitTempEntity> splitContent(List<String> irccontentarr, String contentpinyinarr) {
        String[] finalpinyin;
        List<PingYinSplitTempEntity> pingYinSplitTempEntities = new ArrayList<>();
        contentpinyinarr = TextUtils.isEmpty(contentpinyinarr) ? "" : contentpinyinarr;
        int k = 0;
        int z = -1;
        // Splitting on runs of spaces leaves an empty first token when the string starts with a
        // space, so k skips it: ' ni hao' gives ['', 'ni', 'hao'] and the first character reads
        // index 1. An empty string splits to one empty token, and every character then gets no
        // pinyin.
        finalpinyin = contentpinyinarr.split(" +");
        if (finalpinyin.length > 0) {
            if ("".equals(finalpinyin[0])) {
                k = 1;
            }
        }
        if (pingYinSplitTempEntities.size() > 0) {
            pingYinSplitTempEntities.add(new PingYinSplitTempEntity("&np", "", 1));
        }
        // Two blank entries lead the text, and two more follow every line break below.
        pingYinSplitTempEntities.add(new PingYinSplitTempEntity(" ", "", 1));
        pingYinSplitTempEntities.add(new PingYinSplitTempEntity(" ", "", 1));
        for (int i = 0; i < irccontentarr.size(); i++) {
            String value = irccontentarr.get(i);
            // Only the first character of each token decides its kind; an empty token throws
            // StringIndexOutOfBoundsException here.
            char hz = value.charAt(0);
            if (!StringUtils.isChinese(hz)) {//非汉字
                if (StringUtils.isBiaodian(hz)) {//标点符号
                    if (!StringUtils.isPunBehind(hz)) {//不是后置标点符号
                        // The mark is merged onto the previous entry, keeping that entry's pinyin,
                        // unless the previous entry is a line break or a blank, in which case it
                        // stands alone.
                        if (pingYinSplitTempEntities.size() - 1 >= 0) {
                            PingYinSplitTempEntity temp = pingYinSplitTempEntities.get(pingYinSplitTempEntities.size() - 1);
                            if (temp.first.equals("\n") || temp.first.equals(" ")) {
                                pingYinSplitTempEntities.add(new PingYinSplitTempEntity(irccontentarr.get(i), "", 1));
                            } else {
                                PingYinSplitTempEntity t = new PingYinSplitTempEntity(temp.first + irccontentarr.get(i), temp.second, 1);
                                pingYinSplitTempEntities.remove(pingYinSplitTempEntities.size() - 1);
                                pingYinSplitTempEntities.add(t);
                            }
                        }
                    } else {//后置标点符号
                        // The first such mark remembers its index; later ones before the next
                        // non-punctuation token are covered by the same range.
                        if (z == -1) {
                            z = i;
                        }

                    }
                } else if (hz == '\n') {
                    pingYinSplitTempEntities.add(new PingYinSplitTempEntity(irccontentarr.get(i), "", 1));
                    pingYinSplitTempEntities.add(new PingYinSplitTempEntity(" ", "", 1));
                    pingYinSplitTempEntities.add(new PingYinSplitTempEntity(" ", "", 1));
                } else {
                    // A pending range from z up to this token is emitted as one entry, so
                    // held-back marks are shown joined to the token that follows them.
                    if (z != -1) {
                        StringBuffer buffer = new StringBuffer();
                        for (int a = z; a <= i; a++) {
                            buffer.append(irccontentarr.get(a));
                        }
                        pingYinSplitTempEntities.add(new PingYinSplitTempEntity(buffer.toString(), "", 1));
                        z = -1;
                    } else {
                        pingYinSplitTempEntities.add(new PingYinSplitTempEntity(irccontentarr.get(i), "", 1));
                    }
                }
            } else {
                String pinyin = "";
                if (k < finalpinyin.length && !finalpinyin[k].equals("@")) {
                    pinyin = finalpinyin[k];
                }
                if (z != -1) {
                    StringBuffer buffer = new StringBuffer();
                    for (int a = z; a <= i; a++) {
                        buffer.append(irccontentarr.get(a));
                    }
                    pingYinSplitTempEntities.add(new PingYinSplitTempEntity(buffer.toString(), pinyin, 1));
                    z = -1;
                } else {
                    pingYinSplitTempEntities.add(new PingYinSplitTempEntity(irccontentarr.get(i), pinyin, 1));
                }
                // k moves only here, once per Chinese character, whether or not a pinyin token
                // existed for it.
                k++;
            }
        }
        return pingYinSplitTempEntities;
    }

    /**
     * Builds word timings from a token list in which timestamp tokens open lines and the tokens
     * after them are that line's characters and punctuation; an empty list gives null, which
     * onProgress treats as having no timing.
     */
    private LrcFormatEntity parseLrcData2(List<String> list, long audioLength) {
        if (list.size() == 0) {
            return null;
        }
        LrcFormatEntity lrcFormatEntity = new LrcFormatEntity();
        // The audio length is multiplied by 1000, so 30 becomes 30000, and that total serves as
        // the end of the last line.
        lrcFormatEntity.setTotalLength(audioLength * 1000);
        List<LrcFormatEntity.LineEntity> lineLrcEntities = new ArrayList<>();
        List<List<LrcFormatEntity.WordLrcEntity>> wordLrcEntities = new ArrayList<>();
        StringBuilder builder = new StringBuilder();
        List<String> worldList = new ArrayList<>();
        boolean isShowWord = false;
        int i = 0;
        while (i < list.size()) {
            String lineString = list.get(i);
            if (lineString.equals("")) {
                i++;
                continue;
            }
            // A token containing digits, a colon, digits, a dot and a digit anywhere, such as
            // '00:12.3', opens a new line; the whole token is kept as its start time string.
            Pattern p = Pattern.compile("\\d+:\\d+\\.\\d");
            Matcher matcher = p.matcher(lineString);
            if (matcher.find()) {
                LrcFormatEntity.LineEntity lineEntity = new LrcFormatEntity.LineEntity();
                lineEntity.setStartTimeString(lineString);
                lineEntity.setStartTime(TimeUtils.parseTimeToMillisecond(lineEntity.getStartTimeString()));
                //解析上一行歌词;
                if (isShowWord) {
                    if (lineLrcEntities.size() > 0) {
                        LrcFormatEntity.LineEntity lastLineEntity = lineLrcEntities.get(lineLrcEntities.size() - 1);
                        lastLineEntity.setContent(builder.toString());
                        lastLineEntity.setTextCount(getTextCount(worldList));
                        lastLineEntity.setEndTimeString(lineEntity.getStartTimeString());
                        lastLineEntity.setDuration(lineEntity.getStartTime() - lastLineEntity.getStartTime());
                        wordLrcEntities.add(parseLrcOneLine2(lastLineEntity, worldList));
                    }
                } else {
                    // A previous line with only punctuation or nothing is dropped and its text
                    // appended to the line before it, adding no word list; the first line is never
                    // dropped here, since there must be a line before the dropped one.
                    if (lineLrcEntities.size() > 1) {
                        lineLrcEntities.remove(lineLrcEntities.size() - 1);
                        LrcFormatEntity.LineEntity lastLineEntity = lineLrcEntities.get(lineLrcEntities.size() - 1);
                        lastLineEntity.setContent(lastLineEntity.getContent() + builder.toString());
                    }
                }
                lineLrcEntities.add(lineEntity);
                // The buffers and flag are reset so the new line collects only its own tokens.
                builder.delete(0, builder.length());
                worldList.clear();
                isShowWord = false;
                i++;
                continue;
            }
            // Line break tokens are skipped; a token counts as a word when its first character is
            // not punctuation, and any such token marks the current line as having words.
            if (!TextUtils.equals(lineString, "\n")) {
                if (!StringUtils.isBiaodian(lineString.charAt(0))) {
                    isShowWord = true;
                }
                builder.append(lineString);
                worldList.add(lineString);
            }
            i++;
        }
        // The last line runs to the end of the audio: with a 30000 total and a start of 27000, its
        // duration is 3000.
        LrcFormatEntity.LineEntity lastLineEntity = lineLrcEntities.get(lineLrcEntities.size() - 1);
        lastLineEntity.setDuration(lrcFormatEntity.getTotalLength() - lastLineEntity.getStartTime());
        if (isShowWord) {
            lastLineEntity.setContent(builder.toString());
            lastLineEntity.setTextCount(getTextCount(worldList));
        }
        // The final line gets content only when it has words. While that content is empty,
        // parseLrcOneLine2 returns no words for it, and the tail is highlighted by the catch-up
        // roll in onProgress and onCompletion.
        wordLrcEntities.add(parseLrcOneLine2(lineLrcEntities.get(lineLrcEntities.size() - 1), worldList));
        lrcFormatEntity.setLine(lineLrcEntities);
        lrcFormatEntity.setWordLrcEntities(wordLrcEntities);
        // All per-line word lists are concatenated in line order and the result replaces index 0,
        // so index 0 holds the whole passage while later indexes keep their own lines.
        List<LrcFormatEntity.WordLrcEntity> newWordLrcEntities = new ArrayList<>();
        for (int j = 0; j < wordLrcEntities.size(); j++) {
            List<LrcFormatEntity.WordLrcEntity> wordLrcEntity2 = wordLrcEntities.get(j);
            newWordLrcEntities.addAll(wordLrcEntity2);
        }
        if (wordLrcEntities.size() > 0) {
            wordLrcEntities.set(0, newWordLrcEntities);
        }
        // An empty last line is removed from the line list only after its word list has been
        // taken.
        if (TextUtils.isEmpty(lastLineEntity.getContent())) {
            lineLrcEntities.remove(lastLineEntity);
        }
        return lrcFormatEntity;
    }

    /**
     * Counts tokens that are non-empty and do not start with punctuation; parseLrcOneLine2 later
     * overwrites this count with the number of words it builds from the same list.
     */
    private int getTextCount(List<String> worldList) {
        int textCount = 0;
        for (String word : worldList) {
            if (word.length() > 0) {
                if (!StringUtils.isBiaodian(word.charAt(0))) {
                    textCount++;
                }
            }
        }
        return textCount;
    }

    /**
     * 分割一行中的汉字和标点
     *
     * @param lineEntity 行类型
     * @param worldList  一个句子
     */
    private List<LrcFormatEntity.WordLrcEntity> parseLrcOneLine2(LrcFormatEntity.LineEntity lineEntity, List<String> worldList) {
        List<LrcFormatEntity.WordLrcEntity> wordLrcEntities = new ArrayList<>();
        // A line without content yields no words and a text count of 0.
        if (TextUtils.isEmpty(lineEntity.getContent())) {
            lineEntity.setTextCount(wordLrcEntities.size());
            return wordLrcEntities;
        }
        for (int i = 0; i < worldList.size(); i++) {
            if (TextUtils.equals(worldList.get(i), "\n")) {
                continue;
            }
            if (worldList.get(i).length() <= 0) {
                continue;
            }
            if (StringUtils.isBiaodian(worldList.get(i).charAt(0))) {
                continue;
            }
            LrcFormatEntity.WordLrcEntity wordLrcEntity = new LrcFormatEntity.WordLrcEntity();
            wordLrcEntity.setWord(worldList.get(i));
            wordLrcEntities.add(wordLrcEntity);
        }
        lineEntity.setTextCount(wordLrcEntities.size());
        // Each word gets an equal share of the line's duration by integer division, with the
        // remainder dropped: a line starting at 1000 ms, lasting 2000 ms with four words, gives
        // start times 1000, 1500, 2000 and 2500.
        long time = lineEntity.getDuration() / lineEntity.getTextCount();
        long curTime = lineEntity.getStartTime();
        for (LrcFormatEntity.WordLrcEntity wordLrcEntity : wordLrcEntities) {
            wordLrcEntity.setStartTime(curTime);
            curTime = curTime + time;
        }
        return wordLrcEntities;
    }

    @Override
    public void showQualityTipButton() {
        // The close button is made visible here as well as the tip content.
        ivClose.setVisibility(View.VISIBLE);
        qualityTipContentStart();
    }

    @Override
    public void qualityTipContentStart() {
       vTipContent.setVisibility(View.VISIBLE);
    }

    @Override
    public void qualityTipContentClose(){
        vTipContent.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The manager is stopped, released and cleared; the null checks in playAudio and the
        // continue button then skip playback after destruction.
        if (audioPlayerManager != null) {
            audioPlayerManager.stop();
            audioPlayerManager.release();
            audioPlayerManager = null;
        }
    }

    @Override
    protected void showFinishAnim(String content) {
        super.showFinishAnim(content);
        // The board slides down by 30 dp over 1500 ms with the base class's move interpolator, and
        // the read-over view is hidden once the slide ends.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(clBoard, "translationY", 0.0F, XesDensityUtils.dp2px(30));
        translationY.setInterpolator(getMoveInterpolator());
        translationY.setDuration(1500);
        translationY.start();
        translationY.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                vReadOver.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void viewOnPause() {
        // Host pause and resume mirror the continue button: state 4 is paused and state 5 is
        // started, leaving other states untouched.
        if(audioPlayerManager.getState() == 4){
            audioPlayerManager.pause();
        }

    }

    @Override
    public void viewOnResume() {
        if(audioPlayerManager.getState() == 5){
            audioPlayerManager.start();
        }
    }

}
