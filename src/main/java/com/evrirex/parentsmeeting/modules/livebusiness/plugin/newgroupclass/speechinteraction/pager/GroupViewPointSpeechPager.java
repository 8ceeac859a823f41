/*
 * Screen for the point-of-view speech interaction, adding a bottom bar with re-record, play and
 * submit buttons to the base speech pager. The flow is: recording stops, stopRecordAction stops
 * the recorder and slides the bar up; then play starts playback, re-record hides the bar and
 * brings back the microphone, and submit asks for a re-record reset followed by an upload. User
 * actions go to GroupSpeechAction, while the public start/stop play and hideBottomList methods let
 * outside code update the bar. initViews must run before any other method, since every view field
 * is assigned there.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.speechinteraction.pager;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.LottieEffectInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.speechinteraction.bll.GroupSpeechAction;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechlog.bridge.SpeechLogBridge;

public class GroupViewPointSpeechPager extends GroupBaseSpeechPager implements View.OnClickListener {

    private LinearLayout llViewpointBottomList;
    private TextView tvBottomListRecord;
    private TextView tvBottomListPlay;
    private TextView tvBottomListSubmit;
    private LottieAnimationView lavVoicePlay;

    public GroupViewPointSpeechPager(ILiveRoomProvider ILiveRoomProvider,
                                     BaseLivePluginDriver pluginDriver,
                                     GroupSpeechAction groupSpeechAction, boolean isPlayback, boolean isReplayRecord) {
        super(ILiveRoomProvider, pluginDriver, groupSpeechAction, isPlayback, isReplayRecord);
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_quality_group_viewpoint;
    }

    @Override
    public void initViews() {
        super.initViews();
        llViewpointBottomList = (LinearLayout) findViewById(R.id.ll_viewpoint_bottom_list);
        tvBottomListRecord = (TextView) findViewById(R.id.tv_bottom_list_record);
        tvBottomListPlay = (TextView) findViewById(R.id.tv_bottom_list_play);
        tvBottomListSubmit = (TextView) findViewById(R.id.tv_bottom_list_submit);
        lavVoicePlay = (LottieAnimationView) findViewById(R.id.lav_voice_play);
        tvBottomListRecord.setOnClickListener(this);
        tvBottomListPlay.setOnClickListener(this);
        // Submit gets its own listener rather than this pager's onClick, so onClick only handles
        // the record and play buttons.
        tvBottomListSubmit.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                mGroupSpeechAction.reRecordAudio();
                mGroupSpeechAction.submitUpload();
                // The end event is logged right after the two calls, without checking whether the
                // upload succeeded.
                SpeechLogBridge.end(getClass(), mInteractId, "point_of_view");
            }
        });
    }

    @Override
    protected void layoutView() {
        super.layoutView();
        // The "ppt" anchor rectangle is the area both the stop button and the bottom bar are
        // horizontally centred in; it is also captured by the layout listener below.
        Rect MessageRect = mILiveRoomProvider.getAnchorPointViewRect("ppt");
        RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        lp3.width = XesDensityUtils.dp2px(180);
        // Centres a 180dp button: with a 1000px-wide ppt rect at density 2, 180dp is 360px, so
        // leftMargin = 500 - 180 = 320 and the button spans 320 to 680, centred at 500.
        lp3.leftMargin = MessageRect.width() / 2 - XesDensityUtils.dp2px(90);
        lp3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tvStopRecord.setLayoutParams(lp3);

        // The bar's width is unknown until it has been measured, so a listener waits for the next
        // layout pass before centring it.
        llViewpointBottomList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so it runs only once; otherwise setLayoutParams below would
                // trigger another layout and this callback would run again on every pass.
                llViewpointBottomList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // A zero width (e.g. the bar not yet measured) leaves its layout unchanged; with a
                // 400px bar and a 1000px rect, leftMargin becomes 500 - 200 = 300.
                if (llViewpointBottomList.getMeasuredWidth() > 0) {
                    RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp4.width = llViewpointBottomList.getMeasuredWidth();
                    lp4.leftMargin = MessageRect.width() / 2 - llViewpointBottomList.getMeasuredWidth() / 2;
                    lp4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    llViewpointBottomList.setLayoutParams(lp4);
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void stopRecordAction() {
        super.stopRecordAction();
        mGroupSpeechAction.stopRecord();
        // Made visible before animating so the slide is seen.
        llViewpointBottomList.setVisibility(View.VISIBLE);
        showViewpointBottomList(llViewpointBottomList);
    }

    private void showViewpointBottomList(View view) {
        // Slides the view up from one own height below its resting place over 1.5 seconds; if its
        // height is still 0, start and end match and nothing moves.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", view.getHeight(), 0F);
        animator.setInterpolator(getMoveInterpolator());
        animator.setDuration(1500);
        animator.start();
    }

    public void hideBottomList() {
        llViewpointBottomList.setVisibility(View.GONE);
        // Hiding the bar also shows the message pager again through the base class.
        setMsgPagerVisibility(true);
    }

    @Override
    public void onClick(View v) {
        // Re-record logs the restart, resets the audio, hides the bar and shows the microphone
        // animation again.
        if (v.getId() == R.id.tv_bottom_list_record) {
            //重新录音
            SpeechLogBridge.startAgain(getClass(), mInteractId, "point_of_view");
            mGroupSpeechAction.reRecordAudio();
            llViewpointBottomList.setVisibility(View.GONE);
            lavSpeechInteractionMicrophone.setVisibility(View.VISIBLE);
            checkShowMicrophone();
        } else if (v.getId() == R.id.tv_bottom_list_play) {
            //播放录音
            mGroupSpeechAction.startPlayAudio();
        }
        // Runs for every click handled here, whichever branch was taken.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void startPlayLavVoice() {
        // The label changes to "playing" here and back in stopPlayLavVoice, so the two calls must
        // be paired.
        tvBottomListPlay.setText("播放中");
        lavVoicePlay.setVisibility(View.VISIBLE);
        lavVoicePlay.useHardwareAcceleration();
        // The animation JSON is read from assets and set again on every call.
        String bubbleJson = "live_business_speechinteraction/audioplay/" + "data" + ".json";
        final LottieEffectInfo bubbleEffectInfo = new LottieEffectInfo("", bubbleJson);
        lavVoicePlay.setAnimationFromJson(bubbleEffectInfo.getJsonStrFromAssets(mContext), null);
        // Supplies the animation's image layers by loading each referenced file from assets at the
        // size the animation asks for.
        ImageAssetDelegate assetDelegate = new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                String fileName = asset.getFileName();
                return bubbleEffectInfo.fetchBitmapFromAssets(lavVoicePlay, fileName, asset.getId(), asset.getWidth(), asset.getHeight(), mContext);
            }
        };
        lavVoicePlay.setImageAssetDelegate(assetDelegate);
        lavVoicePlay.playAnimation();
        // Looping keeps the animation running until stopPlayLavVoice cancels it.
        lavVoicePlay.loop(true);
    }

    public void stopPlayLavVoice() {
        // Cancelled before hiding so the animation stops running, not just disappears.
        lavVoicePlay.cancelAnimation();
        lavVoicePlay.setVisibility(View.GONE);
        tvBottomListPlay.setText("播放");
    }
}
