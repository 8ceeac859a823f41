/*
 * Drives the results screen for a recorded speaking plan: it looks up its views in the hosting
 * activity, fills them from an OrationPlanEntity, follows the video upload through EventBus events
 * and plays the teacher's audio comment through an ExoPlayer instance. Callers set the orientation
 * and the tracking parameters before onCreate, because view binding already reads the orientation.
 * setData then fills the screen, and it may run again later, for example after a successful upload
 * asks the page to refresh. The upload handlers, the status-driven visibility rules and the
 * teacher-comment player all share the current entity and a few state fields. onDestroy releases
 * the player and unregisters the EventBus subscriber that onCreate registered.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.ui.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.business.JumpBll;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.frameutils.toast.XesToast;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.newinstantvideo.R;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.AiResultENtity;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.CorrectInfo;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationCommentInfo;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationPlanEntity;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationShare;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OratorPlanScore;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OratorUploadParam;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.event.uploadevent.OratorUploadFailureEvent;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.event.uploadevent.OratorUploadProgressEvent;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.event.uploadevent.OratorUploadSuccessEvent;
import com.evrirex.parentsmeeting.modules.newinstantvideo.manager.NewinstantvideoPlayerManager;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.model.uploadmanager.OratorUploadService;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.paramentity.OratorParams;
import com.evrirex.parentsmeeting.modules.newinstantvideo.utils.OratorBuryUtil;
import com.evrirex.parentsmeeting.modules.newinstantvideo.utils.OratorUploadCacheUtils;
import com.evrirex.parentsmeeting.modules.newinstantvideo.widget.CircleArcProgressView;
import com.evrirex.parentsmeeting.modules.newinstantvideo.widget.OratorCommentView;
import com.evrirex.parentsmeeting.modules.newinstantvideo.widget.SelectableRoundedImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * View helper bound to an OratorPlanPage (mPage), which supplies the context and receives every
 * user action such as replay, redo, delete, share and upload retry.
 */
public class OratorPlanRecordedViewHelper extends OratorBaseViewHelper<OratorPlanPage> {
    /**
     * 计划根布局
     */
    private View rootView;
    /**
     * 标题
     */
    private TextView tvPageTitle;
    /**
     * 查看题目文字
     */
    private TextView tvCheckText;
    /**
     * 出错重做
     */
    private View viewRedoCommitRoot;
    /**
     * 出错重做
     */
    private TextView tvRedoCommitContent;
    /**
     * 出错重做
     */
    private TextView tvRedoCommit;
    /**
     * 滚动
     */
    private ScrollView svlrft;
    /**
     * 视频卡片（点击播放）(点击不可用的时候禁止播放视频)
     */
    private ViewGroup vgVideoCardRoot;
    /**
     * 视频图片
     */
    private SelectableRoundedImageView ivPreviewImg;
    /**
     * Landscape counterpart of ivPreviewImg; bindView makes exactly one of the two visible, and
     * each image load picks its target with the same orientation test.
     */
    private ImageView ivPreviewLandImg;
    /**
     * 未录制的时候展现录制按钮 已录制展现播放按钮  上传中需要隐藏按钮
     */
    private ImageView ivActionIcon;
    /**
     * 未录制的时候隐藏，准备上传的时候展现
     */
    private ViewGroup vgUploadRoot;
    /**
     * 上传进度条
     */
    private CircleArcProgressView progressView;
    /**
     * 上传状态
     */
    private TextView tvUploadState;
    /**
     * 上传进度
     */
    private TextView tvUploadProgress;
    /**
     * 上传失败的时候显示
     */
    private ViewGroup vgErrorRoot;
    /**
     * 上传错误信息
     */
    private TextView tvErrorMessage;
    /**
     * 上传错误的时候显示
     */
    private TextView tvRetry;
    /**
     * 上传错误的时候显示
     */
    private TextView tvCancel;
    /**
     * 分数，星级的布局
     */
    private TextView vgScore;
    /**
     * 解析评论
     */
    private OratorCommentView tvAnalyTest;
    /**
     * ai分析文案text
     */
    private TextView tvMarkingTip;

    /**
     * Label shown next to the AI result; setScoreState shows it only when the AI result is
     * enabled.
     */
    private TextView tv_ai;
    /**
     * 当没录播的时候，隐藏视频信息
     */
    private View vUploadCoverLayer;
    /**
     * Overlay that the landscape scroll listener in setData hides on the first drag movement.
     */
    private ImageView ivmask;
    /**
     * 分享
     */
    private RelativeLayout rlShare;
    private TextView tvShare;
    /**
     * 更多
     */
    private ImageView ivMore;
    /**
     * 评论父布局
     */
    View commentParent;
    /**
     * 普通状态下隐藏
     */
    private View rejectReasonRoot;
    /**
     * 拒绝原因
     */
    private TextView tvRejectContent;
    /**
     * 老师点评
     */
    TextView teacherTitle;
    View teacherContent;
    ImageView ivHead;
    /**
     * “老师正在点评”
     */
    TextView tvWaitTips;
    /**
     * 老师语音时长：播放状态显示
     */
    TextView tvAudioTime;
    /**
     * 老师语音点评
     */
    TextView tvPlay;
    RelativeLayout rlTeacherCommentParent;
    LottieAnimationView lavAudiolottile;
    /**
     * 小红点提示
     */
    TextView tvRedTips;


    /**
     * 星级
     */
    private RelativeLayout rlStarParent;
    //阅读辅导
    private RelativeLayout rlprogressparent;
    private RelativeLayout rlexamination;
    private ImageView ivStar01;
    private ImageView ivStar02;
    private ImageView ivStar03;
    private ImageView ivStar04;
    private ImageView ivStar05;
    private ImageView ivWhyDot;
    private ProgressBar progress_liuli;
    private ProgressBar progress_neirong;
    private ProgressBar progress_luoji;
    private TextView ivprogress;
    private TextView title_progress_liuli;
    private TextView title_progress_neirong;
    private TextView title_progress_luoji;
    /**
     * Tri-state cache of whether the running upload belongs to this plan: 0 means not yet checked,
     * 1 means this plan, 2 means another plan. The first progress event fills it in, and nothing
     * shown here resets it.
     */
    private int uploadingVideoIsThisPlan;

    private TextView tvEncourageTitle;
    private ImageView tvEncourageImage;
    private TextView tvResultToFuture;
    /**
     * Player for the teacher's audio comment, built once in isShowTeacher and released and cleared
     * in onDestroy.
     */
    private SimpleExoPlayer mPlayer;


    /**
     * Drop-down menu under the "more" icon, holding the delete-video and golden-rule entries.
     */
    private PopupWindow popupWindow;
    private View popupWindowLayout;
    LinearLayout llDelVideo;
    LinearLayout llGoldenRule;
    Context mContext;
    private View contentView;


    public void setContentView(View contentView) {
    }

    /**
     * The base class runs first so that mPage is set before bindView reads its context; listeners
     * need the bound views, and EventBus registration comes last so that upload events only arrive
     * once the views exist.
     */
    @Override
    public void onCreate(OratorPlanPage page) {
        super.onCreate(page);
        bindView();
        bindListener();
        EventBus.getDefault().register(this);
    }

    /**
     * Records whether the latest cached upload thumbnail is already showing, so that progress and
     * failure events load it at most once per setData; setData clears it.
     */
    private boolean showPreviewImage = false;
    private OrationPlanEntity data;

    /**
     * Fills the whole screen from one plan entity. It returns early on null, but it expects
     * getSubmitInfo() and its AI result to be non-null because they are dereferenced without
     * checks. The views must already be bound, which means onCreate has run.
     */
    public void setData(OrationPlanEntity data) {
        if (data == null) {
            return;
        }
        commentParent.setVisibility(View.VISIBLE);
        showPreviewImage = false;
        this.data = data;
        // The golden-rule menu entry follows whether gold tips exist; this re-applies the choice
        // popupWindowLayout made at bind time, when data was still null.
        if(TextUtils.isEmpty(data.getSubmitInfo().getGoldTips())){
            llGoldenRule.setVisibility(View.GONE);
        }else{
            llGoldenRule.setVisibility(View.VISIBLE);
        }
        if (tvPageTitle != null) {
            tvPageTitle.setText(TextUtils.isEmpty(data.getTitle()) ? "" : data.getTitle());
        }
        OrationShare orationShare = data.getOrationShare();
        if (orationShare != null) {
            int stat = orationShare.getStat();
            // Share is marked activated only for stat 1; the share click handler separately treats
            // stat 0 as the case that shows a toast.
            rlShare.setActivated(stat == 1);
        }
        setScoreState(data.getSubmitInfo());
        // The thumbnail goes to whichever preview view matches the orientation; the placeholder
        // shows while loading and a second drawable replaces it on error.
        ImageLoader.with(mPage.getContext())
                .error(R.drawable.xxyjj_xin_zhanweitu2)
                .placeHolder(R.drawable.xxyjj_xin_zhanweitu)
                .load(data.getSubmitInfo().getImageUrl())
                .into(isLogicScape() ? ivPreviewLandImg : ivPreviewImg);
        ivActionIcon.setVisibility(View.VISIBLE);
        tvEncourageTitle.setText(data.getSubmitInfo().getEncourageText());
        //评价风格图
        ImageLoader.with(mPage.getContext())
                .load(data.getSubmitInfo().getEncourageImageUrl())
                .into(tvEncourageImage);
        if (isLogicScape()) {
            if (svlrft != null) {
                // Returning false leaves the touch to the ScrollView, so scrolling still works.
                // The listener only hides the mask on the first ACTION_MOVE, and each setData call
                // replaces the listener.
                svlrft.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_MOVE) {
                            ivmask.setVisibility(View.GONE);
                        }
                        return false;
                    }
                });

            }
        }
        // The AI dimension list feeds the three progress bars by position: index 0, 1 and 2 map to
        // the three bars.
        List<AiResultENtity> listdone = data.getSubmitInfo().getAiresult().getDimension();
        getTitleAndProgress(listdone);
        // The link to the next step stays hidden unless the comment info passes all three checks
        // below.
        tvResultToFuture.setVisibility(View.GONE);
        OrationCommentInfo commentInfo = data.getCommentInfo();
        if (commentInfo != null) {
            // The link needs the show flag set to "1", a non-empty label, and a non-empty URL; the
            // click handler opens that URL.
            if ("1".equals(commentInfo.getIsShow()) && !TextUtils.isEmpty(commentInfo.getText()) && !TextUtils.isEmpty(commentInfo.getCommentUrl())) {
                OratorBuryUtil.showBuryNew("show_03_127_014", oratorParams);
                tvResultToFuture.setVisibility(View.VISIBLE);
                tvResultToFuture.setText(commentInfo.getText());
            }
        }

        // A null or empty explanation list hides the analysis view; otherwise it shows with the
        // converted explanation content.
        if (data.getSubmitInfo().getExplanation() == null || data.getSubmitInfo().getExplanation().size() == 0) {
            tvAnalyTest.setVisibility(View.GONE);
        } else {
            tvAnalyTest.setTitle("题目解析");
            tvAnalyTest.setComment(data.getSubmitInfo().getExplanationConvertDataNew());
            tvAnalyTest.setVisibility(View.VISIBLE);
        }
        // Teacher-comment visibility runs before the status rules, and isShowReject calls
        // isShowTeacher again for the rejected states.
        isShowTeacher();
        isShowReject();

        // Only a non-null description replaces the text, so a missing description keeps whatever
        // the label showed before.
        if (data.getSubmitInfo().getAiresult().getDesc() != null) {
            ivprogress.setText(data.getSubmitInfo().getAiresult().getDesc());
        }

    }

    /**
     * Thumbnail URL of the cached upload, recorded when the progress handler first shows that
     * thumbnail.
     */
    private String shareVideoImgUrl;

    /**
     * Shows or hides the teacher comment block. A comment with an audio URL becomes a playable
     * bubble; a comment without one shows a waiting message instead. It reads data, so it is only
     * valid after setData.
     */
    public void isShowTeacher() {
        //老师点评
        CorrectInfo teacherinfo = data.getSubmitInfo().getCorrectInfo();
        // Only "0" or a missing info hides the block, and only "1" shows it; with any other show
        // value the visibility is left as it was.
        if (teacherinfo == null || "0".equals(teacherinfo.getShow())) {
            teacherTitle.setVisibility(View.GONE);
            teacherContent.setVisibility(View.GONE);
        }
        if (teacherinfo != null && "1".equals(teacherinfo.getShow())) {
            teacherTitle.setVisibility(View.VISIBLE);
            teacherContent.setVisibility(View.VISIBLE);
            //老师头像

            ImageLoader.with(mContext).load(teacherinfo.getTeacherImageUrl()).placeHolder(R.drawable.xxyjj_icon_teacher_default_head).into(ivHead);
            // An empty correction tip falls back to the default "teacher is commenting" string
            // resource.
            String tips = teacherinfo.getCorrectTips();
            if (TextUtils.isEmpty(teacherinfo.getCorrectTips())) {
                tvWaitTips.setText(mContext.getResources().getText(R.string.teacher_is_comment));
            } else {
                tvWaitTips.setText(tips);
            }
            // Without an audio URL the bubble is disabled, its background depends on orientation,
            // and only the waiting tip is visible.
            if (TextUtils.isEmpty(teacherinfo.getCorrectUrl())) {
                if (isLogicScape()) {
                    rlTeacherCommentParent.setBackground(mContext.getResources().getDrawable(R.drawable.xxyjj_audio_qipao_bg));
                } else {
                    rlTeacherCommentParent.setBackground(mContext.getResources().getDrawable(R.drawable.xxyjj_audio_qipao_bg_default));

                }
                rlTeacherCommentParent.setEnabled(false);
                tvWaitTips.setVisibility(View.VISIBLE);
                tvPlay.setVisibility(View.GONE);
                lavAudiolottile.setVisibility(View.GONE);
                tvAudioTime.setVisibility(View.GONE);
                tvRedTips.setVisibility(View.GONE);
            } else {
                // With an audio URL the bubble becomes clickable and shows the play icon, the
                // animation and the duration. The red-dot flag decides whether the hint dot shows.
                OratorBuryUtil.showBuryNew("show_03_127_010", oratorParams);

                initRedDots();
                rlTeacherCommentParent.setBackground(mContext.getResources().getDrawable(R.drawable.xxyjj_audio_qipao_bg_short));
                rlTeacherCommentParent.setEnabled(true);
                tvWaitTips.setVisibility(View.GONE);
                tvPlay.setVisibility(View.VISIBLE);
                lavAudiolottile.setVisibility(View.VISIBLE);
                tvAudioTime.setVisibility(View.VISIBLE);
                audio = teacherinfo.getCorrectUrl();

                // The player is built only while mPlayer is null. Later calls update the audio
                // field but reuse the existing player, so the URL it was built with stays in use
                // until onDestroy clears it.
                if (mPlayer == null) {
                    mPlayer = NewinstantvideoPlayerManager.getmInstance().startWithSpeed(mPage.getContext(), audio, 0, new NewinstantvideoPlayerManager.OnPlayCallback() {
                        @Override
                        public void onIdle(boolean isIdle) {

                        }

                        @Override
                        public void onReady(boolean isReady) {

                            // Durations of zero or less, which occur before the media length is
                            // known, leave the time label unchanged.
                            if (mPlayer.getDuration() <= 0) {
                                return;
                            }
                            // Whole seconds are split into minutes (h) and seconds (m). For
                            // example, 75000 ms gives s = 75, h = 1 and m = 15, which displays as
                            // 1' 15".
                            long s = mPlayer.getDuration() / 1000;
                            int h = (int) (s / 60);
                            int m = (int) (s % 60);
                            String length = h + "' " + m + "\"";
                            // A zero minute part drops the minutes: 30000 ms displays as 30". A
                            // zero second part drops the seconds: 60000 ms displays as 1'. For a
                            // positive duration under one second both checks match and the later
                            // one wins, giving 0'.
                            if (h <= 0) {
                                length = m + "\"";
                            }
                            if (m <= 0) {
                                length = h + "'";
                            }
                            tvAudioTime.setText(length);
                        }

                        @Override
                        public void onPlayError(ExoPlaybackException error) {

                        }

                        // At the end of playback the player rewinds to the start and pauses, and
                        // the icon and animation return to the idle state, so the next tap plays
                        // from the beginning.
                        @Override
                        public void onCompletion(boolean playWhenReady) {
                            tvPlay.setBackground(mContext.getDrawable(R.drawable.xxyjj_audio_play));
                            mPlayer.seekTo(0);
                            mPlayer.setPlayWhenReady(false);
                            lavAudiolottile.pauseAnimation();
                        }
                    });
                }
            }
        }
    }

    /**
     * Teacher audio URL taken from the latest isShowTeacher call that had one.
     */
    String audio = "";

    /**
     * Applies the submission status. Status "2" shows the reject reason and the redo bar. Status
     * "3" shows the redo bar but hides the reject reason. In both cases the video card is disabled
     * and the action icon hidden. Any other status restores the normal, playable card.
     */
    private void isShowReject() {
        if ("2".equals(data.getStatus())) {
            rejectReasonRoot.setVisibility(View.VISIBLE);
            viewRedoCommitRoot.setVisibility(View.VISIBLE);
            commentParent.setVisibility(View.VISIBLE);
            rlexamination.setVisibility(View.VISIBLE);
            isShowTeacher();
            setScoreState(data.getSubmitInfo());
            String reason = "";

            // Any exception in the correction-info chain keeps the empty default, so the reason
            // label is cleared instead of the screen failing.
            try {
                reason = data.getSubmitInfo().getCorrectInfo().getRejectReason();
            } catch (Exception e) {
            }

            tvRejectContent.setText(reason);
            // Rejected and redo states switch the encourage title to this colour; the normal
            // branch sets it back to #333333.
            tvEncourageTitle.setTextColor(Color.parseColor("#E02727"));
            String resubmitTips = "";

            try {
                resubmitTips = data.getSubmitInfo().getResubmitTips();
            } catch (Exception e) {
            }
            tvRedoCommitContent.setText(resubmitTips);
            vgVideoCardRoot.setEnabled(false);
            ivActionIcon.setVisibility(View.GONE);
        } else if ("3".equals(data.getStatus())) {
            rejectReasonRoot.setVisibility(View.GONE);
            viewRedoCommitRoot.setVisibility(View.VISIBLE);
            commentParent.setVisibility(View.VISIBLE);
            rlexamination.setVisibility(View.VISIBLE);
            isShowTeacher();
            setScoreState(data.getSubmitInfo());
            String reason = "";
            try {
                reason = data.getSubmitInfo().getCorrectInfo().getRejectReason();
            } catch (Exception e) {
            }
            tvRejectContent.setText(reason);
            tvEncourageTitle.setTextColor(Color.parseColor("#E02727"));
            String resubmitTips = "";
            try {
                resubmitTips = data.getSubmitInfo().getResubmitTips();
            } catch (Exception e) {
            }
            tvRedoCommitContent.setText(resubmitTips);
            vgVideoCardRoot.setEnabled(false);
            ivActionIcon.setVisibility(View.GONE);
        } else {
            commentParent.setVisibility(View.VISIBLE);
            rejectReasonRoot.setVisibility(View.GONE);
            viewRedoCommitRoot.setVisibility(View.GONE);
            tvEncourageTitle.setTextColor(Color.parseColor("#333333"));
            vgVideoCardRoot.setEnabled(true);
            ivActionIcon.setVisibility(View.VISIBLE);
            rlexamination.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The hint dot shows until the audio bubble is first tapped. The flag defaults to true and the
     * bubble click stores false under the same key, which includes the params' cache key, so each
     * cache key tracks its own dot.
     */
    private void initRedDots() {
        //获取小红点数据
        boolean hasShown = ShareDataManager.getInstance().getBoolean("orator_has_shown_listen_audio_tips" + oratorParams.getCacheKey(), true, 1);
        tvRedTips.setVisibility(hasShown ? View.VISIBLE : View.GONE);
    }

    /**
     * Maps the AI star string to five star icons.
     */
    private void setStar(OratorPlanScore data) {
        String star = data.getAiresult().getStar();
        if (!TextUtils.isEmpty(star)) {
            // Only the exact strings "0" to "5" in steps of 0.5 match. For example, "3.5" gives
            // three full stars, one half star and one empty star. Any other string, such as "3.0",
            // matches no case and leaves the icons unchanged.
            switch (star) {
                case "0":
                    ivStar01.setImageResource(R.drawable.xxyjj_result_star_empty);
                    ivStar02.setImageResource(R.drawable.xxyjj_result_star_empty);
                    ivStar03.setImageResource(R.drawable.xxyjj_result_star_empty);
                    ivStar04.setImageResource(R.drawable.xxyjj_result_star_empty);
                    ivStar05.setImageResource(R.drawable.xxyjj_result_star_empty);
                    break;
                case "0.5":
                    ivStar01.setImageResource(R.drawable.xxyjj_result_star_half);
                    ivStar02.setImageResource(R.drawable.xxyjj_result_star_empty);
                    ivStar03.setImageResource(R.drawable.xxyjj_result_star_empty);
                    ivStar04.setImageResource(R.drawable.xxyjj_result_star_empty);
                    ivStar05.setImageResource(R.drawable.xxyjj_result_star_empty);
                    break;
                case "1":
                    ivStar01.setImageResource(R.drawable.xxyjj_result_star_full);
                    ivStar02.setImageResource(R.drawable.xxyjj_result_star_empty);
                    ivStar03.setImageResource(R.drawable.xxyjj_result_star_empty);
                    ivStar04.setImageResource(R.drawable.xxyjj_result_star_empty);
                    ivStar05.setImageResource(R.drawable.xxyjj_result_star_empty);
                    break;
                case "1.5":
                    ivStar01.setImageResource(R.drawable.xxyjj_result_star_full);
                    ivStar02.setImageResource(R.drawable.xxyjj_result_star_half);
                    ivStar03.setImageResource(R.drawable.xxyjj_result_star_empty);
                    ivStar04.setImageResource(R.drawable.xxyjj_result_star_empty);
                    ivStar05.setImageResource(R.drawable.xxyjj_result_star_empty);
                    break;
                case "2":
                    ivStar01.setImageResource(R.drawable.xxyjj_result_star_full);
                    ivStar02.setImageResource(R.drawable.xxyjj_result_star_full);
                    ivStar03.setImageResource(R.drawable.xxyjj_result_star_empty);
                    ivStar04.setImageResource(R.drawable.xxyjj_result_star_empty);
                    ivStar05.setImageResource(R.drawable.xxyjj_result_star_empty);
                    break;
                case "2.5":
                    ivStar01.setImageResource(R.drawable.xxyjj_result_star_full);
                    ivStar02.setImageResource(R.drawable.xxyjj_result_star_full);
                    ivStar03.setImageResource(R.drawable.xxyjj_result_star_half);
                    ivStar04.setImageResource(R.drawable.xxyjj_result_star_empty);
                    ivStar05.setImageResource(R.drawable.xxyjj_result_star_empty);
                    break;
                case "3":
                    ivStar01.setImageResource(R.drawable.xxyjj_result_star_full);
                    ivStar02.setImageResource(R.drawable.xxyjj_result_star_full);
                    ivStar03.setImageResource(R.drawable.xxyjj_result_star_full);
                    ivStar04.setImageResource(R.drawable.xxyjj_result_star_empty);
                    ivStar05.setImageResource(R.drawable.xxyjj_result_star_empty);
                    break;
                case "3.5":
                    ivStar01.setImageResource(R.drawable.xxyjj_result_star_full);
                    ivStar02.setImageResource(R.drawable.xxyjj_result_star_full);
                    ivStar03.setImageResource(R.drawable.xxyjj_result_star_full);
                    ivStar04.setImageResource(R.drawable.xxyjj_result_star_half);
                    ivStar05.setImageResource(R.drawable.xxyjj_result_star_empty);
                    break;
                case "4":
                    ivStar01.setImageResource(R.drawable.xxyjj_result_star_full);
                    ivStar02.setImageResource(R.drawable.xxyjj_result_star_full);
                    ivStar03.setImageResource(R.drawable.xxyjj_result_star_full);
                    ivStar04.setImageResource(R.drawable.xxyjj_result_star_full);
                    ivStar05.setImageResource(R.drawable.xxyjj_result_star_empty);
                    break;
                case "4.5":
                    ivStar01.setImageResource(R.drawable.xxyjj_result_star_full);
                    ivStar02.setImageResource(R.drawable.xxyjj_result_star_full);
                    ivStar03.setImageResource(R.drawable.xxyjj_result_star_full);
                    ivStar04.setImageResource(R.drawable.xxyjj_result_star_full);
                    ivStar05.setImageResource(R.drawable.xxyjj_result_star_half);
                    break;
                case "5":
                    ivStar01.setImageResource(R.drawable.xxyjj_result_star_full);
                    ivStar02.setImageResource(R.drawable.xxyjj_result_star_full);
                    ivStar03.setImageResource(R.drawable.xxyjj_result_star_full);
                    ivStar04.setImageResource(R.drawable.xxyjj_result_star_full);
                    ivStar05.setImageResource(R.drawable.xxyjj_result_star_full);
                    break;
            }
        }
    }

    /**
     * Fills the three dimension bars by fixed position. A slot is updated if either its title or
     * its score is non-null. The parsed score is truncated by intValue, so "87.6" sets the bar to
     * 87.
     */
    private void getTitleAndProgress(List<AiResultENtity> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        if (list.get(0).getScore() != null || list.get(0).getTitle() != null) {
            String liulititle = list.get(0).getTitle();
            String liuliprogress = list.get(0).getScore();
            title_progress_liuli.setText(liulititle);
            progress_liuli.setProgress(XesConvertUtils.getDouble(liuliprogress).intValue());
        }

        if (list.get(1).getScore() != null || list.get(1).getTitle() != null) {
            String neirongtitle = list.get(1).getTitle();
            String neirongprogress = list.get(1).getScore();
            title_progress_neirong.setText(neirongtitle);
            progress_neirong.setProgress(XesConvertUtils.getDouble(neirongprogress).intValue());
        }

        if (list.get(2).getScore() != null || list.get(2).getTitle() != null) {
            String luojititle = list.get(2).getTitle();
            String luojiprogress = list.get(2).getScore();
            title_progress_luoji.setText(luojititle);
            progress_luoji.setProgress(XesConvertUtils.getDouble(luojiprogress).intValue());
        }
    }

    /**
     * Chooses which AI score views are visible from the result's show flag and status. In all
     * three outer cases the examination root ends up visible.
     */
    private void setScoreState(OratorPlanScore data) {
        if (data == null) {
            return;
        }
        if (data.getAiresult().getShow() == null) {
            return;
        }
        switch (data.getAiresult().getShow()) {
            case "1":
                // A null status returns before anything changes, leaving the previous AI views as
                // they were.
                if (data.getAiresult().getStatus() == null) {
                    return;
                }
                // Status "0" shows the marking tip in place of stars and bars. Status "1" shows
                // stars and bars and fills the stars. Any other status matches no case and changes
                // nothing.
                switch (data.getAiresult().getStatus()) {
                    case "0":
                        tv_ai.setVisibility(View.VISIBLE);
                        tvMarkingTip.setVisibility(View.VISIBLE);
                        rlStarParent.setVisibility(View.GONE);
                        rlprogressparent.setVisibility(View.GONE);
                        rlexamination.setVisibility(View.VISIBLE);
                        break;
                    case "1":
                        tv_ai.setVisibility(View.VISIBLE);
                        tvMarkingTip.setVisibility(View.GONE);
                        rlStarParent.setVisibility(View.VISIBLE);
                        rlprogressparent.setVisibility(View.VISIBLE);
                        rlexamination.setVisibility(View.VISIBLE);
                        setStar(data);
                        break;
                }
                break;
            // Show "0" hides every AI element.
            case "0":
                tv_ai.setVisibility(View.GONE);
                tvMarkingTip.setVisibility(View.GONE);
                rlStarParent.setVisibility(View.GONE);
                rlprogressparent.setVisibility(View.GONE);
                rlexamination.setVisibility(View.VISIBLE);
                break;
            // Any other show value is handled the same way as "0".
            default:
                tvMarkingTip.setVisibility(View.GONE);
                rlStarParent.setVisibility(View.GONE);
                tv_ai.setVisibility(View.GONE);
                rlprogressparent.setVisibility(View.GONE);
                rlexamination.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void show() {
        rootView.setVisibility(View.VISIBLE);
    }

    public boolean isVisible() {
        return rootView.getVisibility() == View.VISIBLE;
    }

    /**
     * INVISIBLE rather than GONE, so the root keeps its space in the layout.
     */
    public void hide() {
        rootView.setVisibility(View.INVISIBLE);
    }

    /**
     * Looks up every view and installs the click handlers that need player or popup state.
     * Orientation must already be set, because it chooses backgrounds and which preview image is
     * visible.
     */
    private void bindView() {
        mContext = mPage.getContext();
        rootView = findViewById(R.id.orator_layout_plan_record_root);
        tvPageTitle = findViewById(R.id.orator_layout_lecture_page_title);
        tvCheckText = findViewById(R.id.orator_result_tv_check_test);
        viewRedoCommitRoot = findViewById(R.id.orator_video_item_redo_commit_ll);
        // The redo bar's rounded background comes in two variants, and the orientation decides
        // which one is used.
        viewRedoCommitRoot.setBackgroundResource(isLogicScape() ? R.drawable.orator_bg_round_0_50000000 : R.drawable.orator_bg_round_8_50000000);
        tvRedoCommitContent = findViewById(R.id.orator_video_item_redo_commit_text);
        tvRedoCommit = findViewById(R.id.orator_video_item_redo_commit);
        // Redo reports a click event, then hands the redo to the page.
        tvRedoCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OratorBuryUtil.clickBuryNew("click_03_127_016", oratorParams);
                mPage.redoCommit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        rejectReasonRoot = findViewById(R.id.ll_reject_reason);
        tvRejectContent = findViewById(R.id.tv_reject_content);
        svlrft = findViewById(R.id.orator_layout_plan_sv_lrft);
        vgVideoCardRoot = findViewById(R.id.orator_layout_main_rv_item_video);
        ivPreviewImg = findViewById(R.id.orator_video_item_image);
        ivPreviewImg.setVisibility(isLogicScape() ? View.GONE : View.VISIBLE);
        ivPreviewLandImg = findViewById(R.id.iv_orator_video_land);
        ivPreviewLandImg.setVisibility(isLogicScape() ? View.VISIBLE : View.GONE);
        ivActionIcon = findViewById(R.id.orator_video_item_play_iv);
        vgUploadRoot = findViewById(R.id.orator_video_item_upload_ll);
        progressView = findViewById(R.id.orator_video_item_upload_progress);
        tvUploadState = findViewById(R.id.orator_video_item_upload_progress_tv);
        tvUploadProgress = findViewById(R.id.orator_video_item_upload_percent_tv);
        vgErrorRoot = findViewById(R.id.orator_video_item_error_ll);
        tvErrorMessage = findViewById(R.id.orator_video_item_error_message_tv);
        tvRetry = findViewById(R.id.orator_video_item_error_retry_tv);
        tvCancel = findViewById(R.id.orator_video_item_error_cancel_tv);
        vUploadCoverLayer = findViewById(R.id.orator_video_item_upload_cover_layer);
        vgScore = findViewById(R.id.orator_layout_plan_record_score_ll);
        tvMarkingTip = findViewById(R.id.orator_layout_plan_record_score_tip_tv);
        tv_ai = findViewById(R.id.tv_ai);
        ivmask = findViewById(R.id.iv_mask);
        rlStarParent = findViewById(R.id.rl_result_star_parent);
        rlprogressparent = findViewById(R.id.rl_result_progress_parent);
        ivMore = findViewById(R.id.orator_activity_plan_more);
        rlShare = findViewById(R.id.orator_result_rl_share);
        tvShare = findViewById(R.id.orator_result_tv_share);
        ivprogress = findViewById(R.id.iv_progress);
        commentParent = findViewById(R.id.view_comment_parent);
        teacherTitle = findViewById(R.id.tv_teacher_comment_title);
        teacherContent = findViewById(R.id.ll_teacher_comment_content);
        rlTeacherCommentParent = findViewById(R.id.rl_result_teacher_comment_parent);
        tvWaitTips = findViewById(R.id.tv_teacher_comment_wait_tips);
        ivHead = findViewById(R.id.iv_result_teacher_head);
        tvPlay = findViewById(R.id.tv_audio_play);
        lavAudiolottile = findViewById(R.id.lav_teacher_comment_audio);
        tvAudioTime = findViewById(R.id.tv_audio_total_time);
        tvRedTips = findViewById(R.id.tv_teacher_info_red_tips);
        // The comment animation loops until it is paused explicitly, on a second tap or at the end
        // of playback.
        lavAudiolottile.loop(true);

        // Each tap clears the hint dot, stores that the hint was seen, and toggles playback. It
        // relies on mPlayer having been built by isShowTeacher, which only happens when the
        // comment has an audio URL; otherwise the bubble is disabled.
        rlTeacherCommentParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvRedTips.setVisibility(View.GONE);
                ShareDataManager.getInstance().put("orator_has_shown_listen_audio_tips" + oratorParams.getCacheKey(), false, 1);
                // When the player is set to play, the tap stops it and rewinds it, so playback
                // always restarts from the start rather than resuming.
                if (mPlayer.getPlayWhenReady()) {
                    mPlayer.setPlayWhenReady(false);
                    mPlayer.seekTo(0);
                    tvPlay.setBackground(mContext.getDrawable(R.drawable.xxyjj_audio_play));
                    lavAudiolottile.pauseAnimation();
                } else {
                    OratorBuryUtil.clickBuryNew("click_03_127_010", oratorParams);
                    mPlayer.setPlayWhenReady(true);
                    tvPlay.setBackground(mContext.getDrawable(R.drawable.xxyjj_audio_pause));
                    lavAudiolottile.playAnimation();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        ivStar01 = findViewById(R.id.iv_result_star01);
        ivStar02 = findViewById(R.id.iv_result_star02);
        ivStar03 = findViewById(R.id.iv_result_star03);
        ivStar04 = findViewById(R.id.iv_result_star04);
        ivStar05 = findViewById(R.id.iv_result_star05);
        ivWhyDot = findViewById(R.id.iv_result_why_dot);
        progress_liuli = findViewById(R.id.iv_result_progress_liuli);
        progress_neirong = findViewById(R.id.iv_result_progress_neiorng);
        progress_luoji = findViewById(R.id.iv_result_progress_luoji);
        title_progress_liuli = findViewById(R.id.iv_result_title_progress_liuli);
        title_progress_neirong = findViewById(R.id.iv_result_title_progress_neiorng);
        title_progress_luoji = findViewById(R.id.iv_result_title_progress_luoji);
        tvEncourageTitle = findViewById(R.id.tv_result_encourage_title);
        tvEncourageImage = findViewById(R.id.tv_result_encourage_title_image);
        tvResultToFuture = findViewById(R.id.tv_result_to_future);
        tvAnalyTest = findViewById(R.id.analy_xxyjj_test_view);
        rlexamination = findViewById(R.id.orator_comment_root);

        //需要根据屏幕宽度设置解析中图片的大小显示
        int screenWidth = XesScreenUtils.getScreenWidth();
        int leftImg = (int) ((screenWidth - XesDensityUtils.dp2px(120)) * 0.55f);
        int maxImageWidth = leftImg - XesDensityUtils.dp2px(24);
        tvAnalyTest.setMaxImageWidth(maxImageWidth);

        // popupWindowLayout is called twice here, and each call inflates a new layout and
        // reassigns llDelVideo and llGoldenRule. Those fields therefore end up pointing at the
        // second layout, which is the one handed to the PopupWindow.
        popupWindowLayout = popupWindowLayout();
        popupWindow = new PopupWindow(popupWindowLayout(), XesDensityUtils.dp2px(POP_WIDTH_DEFAULT), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Setting a background drawable lets outside-touch dismissal work on platform versions
        // that need one.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Toggles the menu. The width is reset to 124 dp and update() is called before each
        // showing.
        ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                } else {
                    popupWindow.setWidth(XesDensityUtils.dp2px(POP_WIDTH_DEFAULT));
                    popupWindow.update();
                    // The x offset of -(124 - 25) = -99 dp moves the 124 dp popup left, so its
                    // right part sits under the icon instead of extending past it.
                    popupWindow.showAsDropDown(ivMore, -XesDensityUtils.dp2px(POP_WIDTH_DEFAULT - 25), -XesDensityUtils.dp2px(0f));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            }
        });

    }

    /**
     * Popup width in dp. Field initialisers run at construction, before onCreate and bindView read
     * this value.
     */
    private int POP_WIDTH_DEFAULT = 124;

    /**
     * Inflates the menu and wires its two entries; each entry dismisses the popup before calling
     * the page.
     */
    private View popupWindowLayout() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.pop_orator_result_more_menu, null);
        llDelVideo = layout.findViewById(R.id.ll_pop_orator_result_del_video);
        llGoldenRule = layout.findViewById(R.id.ll_pop_orator_result_golden_rule);
        // At bind time data is usually still null, so the golden-rule entry starts hidden until
        // setData re-evaluates it.
        llGoldenRule.setVisibility(isShowGoldRuleButton() ? View.VISIBLE : View.GONE);
        llDelVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                mPage.delVideo();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        llGoldenRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                OratorBuryUtil.clickBuryNew("click_03_127_008", oratorParams);
                mPage.showGoldenRule();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return layout;
    }

    /**
     * True only when the entity, its submit info, and non-empty gold tips are all present.
     */
    private boolean isShowGoldRuleButton() {
        if (data == null || data.getSubmitInfo() == null || TextUtils.isEmpty(data.getSubmitInfo().getGoldTips())) {
            return false;
        }
        return true;
    }

    private void bindListener() {
        tvCancel.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                mPage.cancelUpload();
            }
        });

        tvRetry.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                mPage.uploadVideo();
            }
        });
        // The share click reads the current share info: stat 0 shows the toast text supplied with
        // it, and any other stat opens the page's share view.
        rlShare.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                OratorBuryUtil.clickBuryNew("click_03_127_002", oratorParams);
                OrationShare orationShare = data.getOrationShare();
                int stat = orationShare.getStat();
                if (stat == 0) {
                    XesToastUtils.showToast(orationShare.getToast());
                } else {
                    mPage.showShareView();
                }
            }
        });
        // Playback is ignored while the upload progress overlay or the error overlay is visible.
        // While an upload is in progress or has failed, the card is also disabled.
        vgVideoCardRoot.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (vgUploadRoot.getVisibility() == View.VISIBLE) {
                    return;
                }
                if (vgErrorRoot.getVisibility() == View.VISIBLE) {
                    return;
                }
                OratorBuryUtil.clickBuryNew("click_03_127_001", oratorParams);
                mPage.playVideo();
            }
        });
        // The check-text view may be absent from the layout, hence the null check before attaching
        // the listener.
        OnUnDoubleClickListener checkTestListener = new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                mPage.showTaskDetail();
            }
        };
        if (tvCheckText != null) {
            tvCheckText.setOnClickListener(checkTestListener);
        }
        // A click listener makes the root clickable, so taps on empty areas are consumed here and
        // only reported to the analytics helper.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ivWhyDot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OratorBuryUtil.clickBuryNew("click_03_127_009", oratorParams);
                mPage.showAiRule();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Opens the comment URL through the app's routing helper, and only when data, the comment
        // info and the URL are all present.
        tvResultToFuture.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (data == null) {
                    return;
                }
                OrationCommentInfo commentInfo = data.getCommentInfo();
                if (commentInfo == null || TextUtils.isEmpty(commentInfo.getCommentUrl())) {
                    return;
                }
                Uri uri = Uri.parse(commentInfo.getCommentUrl());
                JumpBll.getInstance(mContext).startMoudle(uri);
                OratorBuryUtil.clickBuryNew("click_03_127_014", oratorParams);
            }
        });
    }

    /**
     * Looks views up in the whole activity window, so the page's context must be an Activity; any
     * other context fails the cast.
     */
    private <V extends View> V findViewById(int resId) {
        Activity act = (Activity) mPage.getContext();
        return act.findViewById(resId);
    }

    /**
     * 上传进度
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadProgress(OratorUploadProgressEvent event) {
        // Decided once: an upload counts as this plan's only if the student has an unfinished
        // upload task whose cached plan id equals this page's origin plan id.
        if (uploadingVideoIsThisPlan == 0) {
            boolean uploading = OratorUploadCacheUtils.userHasUnfinishedTask(mPage.getOratorParam().getStuId());
            uploading = uploading && (OratorUploadCacheUtils.getCache().getPlanId().equals(mPage.getOratorParam().getOriginPlanId()));
            uploadingVideoIsThisPlan = uploading ? 1 : 2;
        }
        // An upload belonging to another plan leaves this screen untouched for every later event.
        if (uploadingVideoIsThisPlan == 2) {
            return;
        }
        if (uploadingVideoIsThisPlan == 1) {
            vgUploadRoot.setVisibility(View.VISIBLE);
            progressView.setProgress(event.getPencent());
            tvUploadProgress.setText(event.getPencent() + "%");
            // The cached upload's thumbnail replaces the preview once, and its URL is stored for
            // sharing.
            if (!showPreviewImage) {
                OratorUploadParam cache = OratorUploadCacheUtils.getCache();
                if (cache != null) {
                    //显示最近一次上传的视频
                    ImageLoader.with(mPage.getContext())
                            .load(cache.getImgUrl())
                            .into(isLogicScape() ? ivPreviewLandImg : ivPreviewImg);
                    shareVideoImgUrl = cache.getImgUrl();
                }
                showPreviewImage = true;
            }
        }
    }


    /**
     * 上传成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadSuccess(OratorUploadSuccessEvent event) {
        // Success is only acted on once a progress event has marked the upload as this plan's;
        // otherwise the event is ignored.
        if (uploadingVideoIsThisPlan == 1) {
            setUploadState(3);
            XesToastUtils.showToast("视频上传成功");
            // A gold value of -1 adds a second toast saying the gold coins were already earned;
            // the value must parse as an integer.
            if (Integer.parseInt(event.getGold()) == -1) {
                XesToast.makeText(mContext, "你已经获得过金币", Toast.LENGTH_LONG).show();
            }
            // The page reloads its data, which is expected to call setData again with the new
            // submission.
            mPage.refreshData();
        }
    }

    /**
     * 上传失败
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadFailure(OratorUploadFailureEvent event) {
        // The toast shows whenever the student has an unfinished upload. The error overlay
        // additionally requires the failed upload's plan id to match this page's plan.
        boolean isCurrentPlan = OratorUploadCacheUtils.userHasUnfinishedTask(mPage.getOratorParam().getStuId());
        if (isCurrentPlan) {
            if (event.getParam() != null && TextUtils.equals(mPage.getOratorParam().getOriginPlanId(), event.getParam().getPlanId())) {
                tvErrorMessage.setText("上传失败，请重试");
                setUploadState(2);
            }
            XesToastUtils.showToast(event.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        // Stops and releases the player, then clears the field so that a later isShowTeacher would
        // build a new one, and unregisters from EventBus to match the registration in onCreate.
        super.onDestroy();
        if (mPlayer != null) {
            mPlayer.setPlayWhenReady(false);
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * 视频上传状态修改
     * 1-uploading,2-failure 3-complete
     */
    public void setUploadState(int state) {
        // Values other than 1, 2 and 3 do nothing.
        switch (state) {
            case 1:
                showVideoUploading();
                break;
            case 2:
                showVideoUploadFailed();
                break;
            case 3:
                showVideoUploadSucceed();
                break;
        }
    }

    /**
     * Shows the error overlay with retry and cancel, loads the cached thumbnail if it is not
     * already shown, and hides the comment, reject and redo sections while the card is disabled.
     */
    private void showVideoUploadFailed() {
        //上传出现错误：如果本地有之前选择的视频，则显示之，否则显示上传的视频
        vgErrorRoot.setVisibility(View.VISIBLE);
        OratorUploadParam cache = OratorUploadCacheUtils.getCache();
        if (cache != null && !showPreviewImage) {
            //显示最近一次上传的视频
            ImageLoader.with(mPage.getContext())
                    .load(cache.getImgUrl())
                    .into(isLogicScape() ? ivPreviewLandImg : ivPreviewImg);
            showPreviewImage = true;
        }
        vgUploadRoot.setVisibility(View.GONE);
        vgVideoCardRoot.setEnabled(false);
        ivActionIcon.setVisibility(View.GONE);
        vUploadCoverLayer.setVisibility(View.VISIBLE);
        commentParent.setVisibility(View.GONE);
        rejectReasonRoot.setVisibility(View.GONE);
        viewRedoCommitRoot.setVisibility(View.GONE);
    }

    /**
     * Seeds the progress view from the upload service's current value, so the percentage is
     * correct before the next progress event arrives.
     */
    private void showVideoUploading() {
        progressView.setProgress(OratorUploadService.getProgress());
        tvUploadProgress.setText(OratorUploadService.getProgress() + "%");

        OratorUploadParam cache = OratorUploadCacheUtils.getCache();
        if (cache != null) {
            //显示最近一次上传的视频
            ImageLoader.with(mPage.getContext())
                    .error(R.drawable.xxyjj_xin_zhanweitu)
                    .placeHolder(R.drawable.xxyjj_xin_zhanweitu)
                    .load(cache.getImgUrl())
                    .into(isLogicScape() ? ivPreviewLandImg : ivPreviewImg);
        }
        vgUploadRoot.setVisibility(View.VISIBLE);
        vgErrorRoot.setVisibility(View.GONE);
        vUploadCoverLayer.setVisibility(View.VISIBLE);
        vgVideoCardRoot.setEnabled(false);
        ivActionIcon.setVisibility(View.GONE);
        commentParent.setVisibility(View.GONE);
        rejectReasonRoot.setVisibility(View.GONE);
        viewRedoCommitRoot.setVisibility(View.GONE);
    }

    /**
     * Removes the upload overlays and re-enables the card, then re-applies the status rules so
     * that the rejection and redo views match the current data.
     */
    private void showVideoUploadSucceed() {
        vgUploadRoot.setVisibility(View.GONE);
        vgErrorRoot.setVisibility(View.GONE);
        vUploadCoverLayer.setVisibility(View.GONE);
        //上传成功需要修改状态
        ivActionIcon.setVisibility(View.VISIBLE);
        vgVideoCardRoot.setEnabled(true);
        vUploadCoverLayer.setVisibility(View.GONE);
        isShowReject();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPlayer != null) {
            mPlayer.setPlayWhenReady(false);
        }
    }

    /**
     * Tracking parameters, also used for the hint-dot cache key; they must be set before setData,
     * because initRedDots reads the cache key.
     */
    private OratorParams oratorParams;

    public void setBuryParams(OratorParams oratorParams) {
        this.oratorParams = oratorParams;
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Orientation flag; "1" selects the landscape variants and any other value the portrait ones.
     */
    private String orientation = "0";

    private boolean isLogicScape() {
        if (TextUtils.equals("1", orientation)) {
            return true;
        }
        return false;
    }

    /**
     * Forwards the padding to the analysis view's comment area.
     */
    public void setCommonPadding(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        tvAnalyTest.setCommentPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    /**
     * Forwards the padding to the analysis view's root.
     */
    public void setRootPadding(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        tvAnalyTest.setRootPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    public TextView getTvRejectContent() {
        return tvRejectContent;
    }

    public void setTvRejectContent(TextView tvRejectContent) {
        this.tvRejectContent = tvRejectContent;
    }

    /**
     * Takes effect at the next bindView or setData; it does not re-layout views that were already
     * bound.
     */
    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }
}
