/*
 * Full-screen pager for homework or paper-test images, with a voice player for correction
 * recordings. The launch extras pick one of two modes: a list of image paths, or a correction
 * entity passed as a JSON string whose images and voice list fill the pager and the voice
 * controls. onCreate runs initView, initData and viewControl in that order, because data setup and
 * the listeners need the views already found. Page changes update the "n/total" title and, in
 * correction mode, reset the voice panel. Playback runs in PaperTestObjectVoiceBll, whose progress
 * and play-state events come back over EventBus while the Activity is registered.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.imageprocessor.photoview.PhotoView;
import com.evrirex.lib.imageprocessor.photoview.ViewPagerFixed;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.R;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.activity.adapter.CorrectInfoImgDetailAdapter;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.activity.adapter.PaperTestCorrectedTopicDetailVoiceAdapter;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.activity.adapter.PapertestImgDetailAdapter;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.bussiness.PaperTestObjectVoiceBll;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.entity.HomeWorkCorrectInfoEntity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.entity.HomeWorkCorrectInfoVoiceEntity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.event.QuestionEvent;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.HomeworkTitleView;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeWorkPaperImageDetailActivity extends XesBaseActivity {

    private RelativeLayout rlTitleHead;
    private ImageView ivRotateImage;
    private ViewPagerFixed vpfHomeWorkDetail;
    private RelativeLayout rlCorrectDetailVoice;

    /**
     * Shared voice helper created in initData. Its top-voice flag gates both event handlers, the
     * title back button and the back key.
     */
    private PaperTestObjectVoiceBll homeWorkObjectVoiceBll;
    /**
     * Start page index, read from the "mark" extra; it is 0 when the extra is absent.
     */
    private int mPosition;

    /**
     * Non-null only in path mode. Every mode branch tests this list first, so it wins when an
     * intent carries both extras.
     */
    private List<String> imagePathList;

    private GridView gvHomeWorkDetailVoice;
    private ImageView ivHomeWorkCorrectPlay;
    private SeekBar sbarVoiceProgress;
    private TextView tvVoiceDuration;

    private Animation mAnimSlideInTop;
    private Animation mAnimSlideOutTop;

    PaperTestCorrectedTopicDetailVoiceAdapter mHomeWorkCorrectVoiceAdapter;

    private int mCurrentVoiceIndex;//当前播放语音的索引
    private CorrectInfoImgDetailAdapter correctInfoImgDetailAdapter;

    /**
     * Parsed from the JSON extra; it stays null in path mode.
     */
    HomeWorkCorrectInfoEntity homeWorkCorrectInfoEntity;
    private RelativeLayout rlSeekBar;
    private HomeworkTitleView titleView;
    private View voiceGradientOverlay;
    private PapertestImgDetailAdapter papertestImgDetailAdapter;
    /**
     * Set to false by initVoice when there are several voices. Other code reads and writes it
     * through getIsClickFlag and setIsClickFlag.
     */
    private boolean isClickFlag;
    private String homeworkId;
    private String testId;

    /**
     * Overrides the base hook with an empty body, so this screen applies no pad-specific
     * orientation.
     */
    @Override
    public void setPadOrientationIfNeed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_papertest_image_detail);
        // White status bar in light mode, so its icons are drawn dark and stay visible on the
        // white background.
        XesBarUtils.setColor(this, Color.WHITE,0) ;
        XesBarUtils.setLightStatusBar(this);
        // Keeps the display on while the user reads pages or listens to a voice.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Paired with the unregister in onDestroy; the two @Subscribe methods receive events only
        // between these calls.
        EventBus.getDefault().register(this);
        initView();
        initData();
        viewControl();
    }

    private void initView() {
        rlTitleHead = findViewById(R.id.rl_homework_papertest_image_detail_top);
        ivRotateImage = findViewById(R.id.iv_homework_papertest_corrected_image_detail_rotate);
        vpfHomeWorkDetail = findViewById(R.id.vp_homework_papertest_image_detail);
        rlCorrectDetailVoice = findViewById(R.id.rl_homework_papertest_corrected_image_detail);
        gvHomeWorkDetailVoice = findViewById(R.id.gv_homework_papertest_corrected_image_detail_voice);
        ivHomeWorkCorrectPlay = findViewById(R.id.iv_homework_papertest_corrected_image_detail_voice_play);
        sbarVoiceProgress = findViewById(R.id.sbar_homework_papertest_corrected_image_detail_voice);
        tvVoiceDuration = findViewById(R.id.tv_homework_papertest_corrected_image_detail_voice_duration);
        rlSeekBar = findViewById(R.id.rl_homework_papertest_corrected_image_detail_voice);
        titleView = findViewById(R.id.titleView_homework);
        voiceGradientOverlay = findViewById(R.id.v_homework_papertest_corrected_image_detail_overlay);
    }

    private void initData() {
        homeWorkObjectVoiceBll = new PaperTestObjectVoiceBll(mContext, 1);
        mPosition = getIntent().getIntExtra("mark", 0);
        // Unchecked cast of whatever list the launcher stored. It is null when the correction
        // launcher was used.
        imagePathList = (List<String>) getIntent().getSerializableExtra("imagePath");
        homeworkId = getIntent().getStringExtra("homeworkId");
        testId = getIntent().getStringExtra("testId");
        // The entity travels as a JSON String, which is Serializable, so this check only tests
        // that the extra exists before it is parsed.
        if (getIntent().getSerializableExtra("homeWorkCorrectInfoEntity") != null) {
            homeWorkCorrectInfoEntity = JSON.parseObject(getIntent().getStringExtra("homeWorkCorrectInfoEntity"), HomeWorkCorrectInfoEntity.class);
        }
        // Path mode is chosen first. With neither extra present no adapter is set and the pager
        // stays empty.
        if (imagePathList != null) {
            papertestImgDetailAdapter = new PapertestImgDetailAdapter(mContext, imagePathList);
            vpfHomeWorkDetail.setAdapter(papertestImgDetailAdapter);
            papertestImgDetailAdapter.notifyDataSetChanged();
        } else if (homeWorkCorrectInfoEntity != null) {
            correctInfoImgDetailAdapter = new CorrectInfoImgDetailAdapter(mContext, homeWorkCorrectInfoEntity, this);
            vpfHomeWorkDetail.setAdapter(correctInfoImgDetailAdapter);
            correctInfoImgDetailAdapter.notifyDataSetChanged();
        }
        // Jumps to the start page before the title is built, so the title shows it: mark 2 with
        // five images gives "3/5".
        vpfHomeWorkDetail.setCurrentItem(mPosition);
        titleTextChange(vpfHomeWorkDetail.getCurrentItem());
        titleView.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops this screen's voice unless the helper reports its top voice as playing, in
                // which case playback is left running. The close then uses a custom exit
                // animation.
                if (!homeWorkObjectVoiceBll.isTopVoicePlaying()) {
                    homeWorkObjectVoiceBll.stopPlayVoice();
                }
                finish();
                overridePendingTransition(0, R.anim.anim_set_photo_out);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Builds the voice panel for the start page. In correction mode titleTextChange above has
        // already called initVoice once, and the second call repeats the same pause, visibility
        // and adapter steps.
        initVoice(mPosition);


    }

    //语音栏隐藏
    public void hideViewControl() {
        // Hides the overlay at once but leaves the voice grid and seek bar visible until their
        // slide-out animations end, and only then sets them GONE, so the motion is seen before
        // they vanish.
        voiceGradientOverlay.setVisibility(View.GONE);
        mAnimSlideInTop = AnimationUtils.loadAnimation(mContext, R.anim.anim_homework_slide_from_top_to_bottom_voice);
        mAnimSlideInTop.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rlCorrectDetailVoice.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Both animation fields are reloaded on every call, so the listeners from an earlier show
        // or hide are replaced.
        rlCorrectDetailVoice.startAnimation(mAnimSlideInTop);
        mAnimSlideOutTop = AnimationUtils.loadAnimation(mContext, R.anim.anim_papertest_slide_from_top_to_bottom_seekbar);
        mAnimSlideOutTop.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rlSeekBar.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        rlSeekBar.startAnimation(mAnimSlideOutTop);
    }

    public void showViewControl() {
        voiceGradientOverlay.setVisibility(View.VISIBLE);
        mAnimSlideInTop = AnimationUtils.loadAnimation(mContext, R.anim.anim_homework_slide_from_bottom_to_top_voice);
        mAnimSlideInTop.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rlCorrectDetailVoice.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Made visible before the animation starts, because a GONE view is not drawn and the
        // slide-in would not be seen. The end listener only confirms this state.
        rlCorrectDetailVoice.setVisibility(View.VISIBLE);
        rlCorrectDetailVoice.startAnimation(mAnimSlideInTop);
        mAnimSlideOutTop = AnimationUtils.loadAnimation(mContext, R.anim.anim_papertest_slide_from_bottom_to_top_seekbar);
        mAnimSlideOutTop.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rlSeekBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Set visible up front for the same reason as the voice panel above.
        rlSeekBar.setVisibility(View.VISIBLE);
        rlSeekBar.startAnimation(mAnimSlideOutTop);
    }

    private void viewControl() {
        ivRotateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirrors the mode test in initData: a non-null path list means the path adapter
                // is the one on the pager.
                if (imagePathList != null) {
                    View currentView = papertestImgDetailAdapter.getCurrentView();
                    // When there is no current page view there is nothing to rotate, so the click
                    // is still tracked and the method returns.
                    if (currentView == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    PhotoView photoView = (PhotoView) currentView.findViewById(R.id.img_activity_papertest_image_detail_item);
                    // Each tap adds 90 degrees to the current page only, so four taps bring it
                    // round to 360.
                    photoView.setRotationBy(90);
                } else {
                    View currentView = correctInfoImgDetailAdapter.getCurrentView();
                    if (currentView == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    PhotoView photoView = (PhotoView) currentView.findViewById(R.id.img_correct_info_image_detail_item);
                    photoView.setRotationBy(90);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        vpfHomeWorkDetail.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the title and, in correction mode, the voice panel in step with the swiped
                // page.
                titleTextChange(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        sbarVoiceProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The setProgress call in the progress event handler also lands here, with
                // fromUser false. Skipping that case keeps playback updates from being fed back as
                // seeks.
                if (fromUser) {
                    // During a drag the last argument is false. onStopTrackingTouch repeats the
                    // seek with true once the thumb is released.
                    homeWorkObjectVoiceBll.seekToPosition(seekBar.getProgress(), seekBar.getMax(), false);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                homeWorkObjectVoiceBll.seekToPosition(seekBar.getProgress(), seekBar.getMax(), true);
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });
        gvHomeWorkDetailVoice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Remembered so the play button later acts on the voice picked here.
                mCurrentVoiceIndex = position;
                // Cleared first because both event handlers ignore updates while the top-voice
                // flag is set, which would leave this screen's bar and highlight frozen.
                homeWorkObjectVoiceBll.setTopVoicePlaying(false);
                // This path checks the homework id before calling statistics, and statistics also
                // needs a test id before it logs anything.
                if (!TextUtils.isEmpty(homeworkId)) {
                    statistics(0);
                }
                if (null != homeWorkCorrectInfoEntity) {
                    // The grid position indexes the entity's voice list directly. This works
                    // because initVoice builds the grid adapter from that same list.
                    homeWorkObjectVoiceBll.playCorrectVoice(homeWorkCorrectInfoEntity.getMultipleVoiceUrl().get(position).getVoiceUrl(), position, true, 0);
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        ivHomeWorkCorrectPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeWorkObjectVoiceBll.setTopVoicePlaying(false);
                // Hands the helper the grid selection before toggling playback; the selection is 0
                // after initVoice.
                homeWorkObjectVoiceBll.setCurrentVoiceIndex(mCurrentVoiceIndex);
                if (homeWorkCorrectInfoEntity != null) {
                    String playVoiceUrl = homeWorkCorrectInfoEntity.getMultipleVoiceUrl().get(mCurrentVoiceIndex).getVoiceUrl();
                    statistics(0);
                    // The raw voice URL is first resolved by the helper, then playOrPause toggles
                    // it with 1 as the second argument.
                    String playCorrectVoiceUrl = homeWorkObjectVoiceBll.getPlayCorrectVoiceUrl(playVoiceUrl);
                    homeWorkObjectVoiceBll.playOrPause(playCorrectVoiceUrl, 1);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Lays out the voice controls for the correction entity: nothing when there are no voices, the
     * seek bar alone for one voice, and the grid, seek bar and title bar for two or more. When
     * voices exist, each call pauses the current voice. Each call also rebuilds the grid adapter
     * and resets the selected index to 0, so swiping to another page stops playback and points the
     * play button back at the first voice.
     */
    private void initVoice(int position) {
        if (homeWorkCorrectInfoEntity != null) {
            List<HomeWorkCorrectInfoVoiceEntity> multipleVoiceUrl = homeWorkCorrectInfoEntity.getMultipleVoiceUrl();
            if (multipleVoiceUrl == null || multipleVoiceUrl.isEmpty()) {
                rlCorrectDetailVoice.setVisibility(View.GONE);
                rlSeekBar.setVisibility(View.GONE);
            } else {
                homeWorkObjectVoiceBll.pauseVoice();
                if (multipleVoiceUrl.size() == 1) {
                    rlCorrectDetailVoice.setVisibility(View.GONE);
                    rlSeekBar.setVisibility(View.VISIBLE);
                } else {
                    rlSeekBar.setVisibility(View.VISIBLE);
                    rlCorrectDetailVoice.setVisibility(View.VISIBLE);
                    rlTitleHead.setVisibility(View.VISIBLE);
                    // In the multi-voice layout the click flag is reset to false.
                    isClickFlag = false;
                }
            }
            mHomeWorkCorrectVoiceAdapter = new PaperTestCorrectedTopicDetailVoiceAdapter(mContext, homeWorkCorrectInfoEntity.getMultipleVoiceUrl());
            gvHomeWorkDetailVoice.setAdapter(mHomeWorkCorrectVoiceAdapter);
            mCurrentVoiceIndex = 0;
        }
    }

    private void titleTextChange(int position) {
        // Path mode counts list entries: position 2 with 5 paths gives "3/5".
        if (imagePathList != null) {
            titleView.setTitle((position + 1) + "/" + imagePathList.size());
        } else if (homeWorkCorrectInfoEntity != null) {
            // Correction mode counts comma-separated image URLs, so "a,b,c" at position 0 gives
            // "1/3". String.split drops trailing empty parts, so "a,b," counts as 2.
            titleView.setTitle((position + 1) + "/" + homeWorkCorrectInfoEntity.getImgUrl().split(",").length);
            // Every page change in correction mode rebuilds the voice panel through initVoice.
            initVoice(position);
        }
    }

    /**
     * Applies updates only while the top-voice flag is clear. The bar moves only when the event
     * sets isUpdateProgress, while the remaining-time text changes on every event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnVoicePlayingCurrentProgressEvent(QuestionEvent.OnVoicePlayingCurrentsProgressEvent postData) {
        if (postData.isUpdateProgress) {
            if (!homeWorkObjectVoiceBll.isTopVoicePlaying()) {
                sbarVoiceProgress.setProgress(postData.getCurrentProgress());
            }
        }
        if (!homeWorkObjectVoiceBll.isTopVoicePlaying()) {
            tvVoiceDuration.setText(postData.getPlayRestTime());
        }
    }

    /**
     * Highlights the event's voice index in the grid and swaps the play button between the play
     * and pause drawables by isShowPlay; nothing changes while the top-voice flag is set.
     * runOnUiThread runs the block at once when already on the main thread, as this MAIN
     * subscription is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnVoicePlayStatusEvent(QuestionEvent.OnVoicePlayStatusEvent postData) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!homeWorkObjectVoiceBll.isTopVoicePlaying()) {
                    if (null != mHomeWorkCorrectVoiceAdapter) {
                        mHomeWorkCorrectVoiceAdapter.setSeclection(postData.playVoiceIndex, postData.isPlaying);
                        mHomeWorkCorrectVoiceAdapter.notifyDataSetChanged();
                    }
                    ivHomeWorkCorrectPlay.setBackgroundResource(postData.isShowPlay ? R.drawable.bg_papertest_correct_voice_play : R.drawable.bg_papertest_correct_voice_pause);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, EventBus would keep a reference to the destroyed Activity and go on
        // delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses only when the entity has voices. onResume does not restart playback, so the user
        // must press play again.
        if (homeWorkCorrectInfoEntity != null) {
            List<HomeWorkCorrectInfoVoiceEntity> multipleVoiceUrl = homeWorkCorrectInfoEntity.getMultipleVoiceUrl();
            if (!(multipleVoiceUrl == null || multipleVoiceUrl.isEmpty())) {
                homeWorkObjectVoiceBll.pauseVoice();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Path-mode launcher in which mark is the start page. The cast throws at runtime for a list
     * type that doesn't implement Serializable. The transition override is applied only when the
     * context is an Activity.
     */
    public static void openHomeWorkPaperTestImageDetailActivity(Context mContext, List<String> imagePathList, String homeworkId, String testId,int mark) {
        Intent intent = new Intent();
        intent.putExtra("imagePath", (Serializable) imagePathList);
        intent.putExtra("mark", mark);
        intent.putExtra("homeworkId", homeworkId);
        intent.putExtra("testId", testId);
        intent.setClass(mContext, HomeWorkPaperImageDetailActivity.class);
        mContext.startActivity(intent);
        if (mContext instanceof Activity) {
            ((Activity) mContext).overridePendingTransition(R.anim.anim_fade_out_shrink_from_middle,
                    R.anim.anim_push_right);
        }
    }

    /**
     * Correction-mode launcher: the entity is sent as a JSON string that initData parses back, and
     * type is stored under "mark", so it becomes the start page. No "imagePath" extra is set,
     * which makes initData choose the correction adapter.
     */
    public static void openHomeWorkPaperTestCorrectImageDetailActivity(Context mContext, HomeWorkCorrectInfoEntity homeWorkCorrectInfoEntity, int type,String homeworkId,String testId) {
        Intent intent = new Intent();
        intent.putExtra("homeWorkCorrectInfoEntity", JSON.toJSONString(homeWorkCorrectInfoEntity));
        intent.putExtra("mark", type);
        intent.putExtra("homeworkId", homeworkId);
        intent.putExtra("testId", testId);
        intent.setClass(mContext, HomeWorkPaperImageDetailActivity.class);
        mContext.startActivity(intent);
        if (mContext instanceof Activity) {
            ((Activity) mContext).overridePendingTransition(R.anim.anim_fade_out_shrink_from_middle,
                    R.anim.anim_push_right);
        }
    }

    /**
     * Reads the flag; besides setIsClickFlag, only initVoice changes it in this class.
     */
    public boolean getIsClickFlag() {
        return isClickFlag;
    }

    public void setIsClickFlag(boolean isClickFlag) {
        this.isClickFlag = isClickFlag;
    }

    /**
     * The back key mirrors the title's back button: it stops the voice unless the top voice is
     * playing, then finishes with the exit animation. The event is still passed to the superclass
     * afterwards.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!homeWorkObjectVoiceBll.isTopVoicePlaying()) {
                homeWorkObjectVoiceBll.stopPlayVoice();
            }
            finish();
            overridePendingTransition(0, R.anim.anim_set_photo_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * @param type 0.语音播放时
     */

    private void statistics(int type){
        //0.语音播放时
        if(type==0){
            // Logs the voice-play custom event with both ids. Nothing is sent when either id is
            // empty, and any type other than 0 logs nothing.
            if(!TextUtils.isEmpty(homeworkId) && !TextUtils.isEmpty(testId)){
                UmsAgentManager.umsAgentCustomerBusiness(mContext,mContext.getResources().getString(R.string.homeworkpapertest_1107014),homeworkId,testId);
            }
        }
    }
}
