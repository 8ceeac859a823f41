/*
 * Builds the student-side video-call card: a speaker header, a remote-video area and a collapsible
 * bottom panel holding the raise-hand button, the tips and the queue count. The constructor picks
 * the primary or standard layout and binds the views. The panel's animators are built only after
 * the first layout pass reports its height, and until then the toggle click does nothing. updateUI
 * is the main state entry point: it stores the speaking state, which later gates the video-tap
 * popup and the mask shown during fold and expand animations, and it restyles the button and
 * status text. on resets the card for a new lesson, and off dismisses the popup.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.videocall.pager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videocall.VideoCallLog;
import com.evrirex.parentsmeeting.modules.livebusiness.util.ViewCornerUtil;

public class VideoCallView extends BaseVideoCallView implements View.OnClickListener {
    /**
     * 关闭摄像头提示语
     */
    private static final String SHARE_VIDEO_CALL_CLOSE_TIP = "video_call_CLOSE_TIP";
    /**
     * 是否是展开状态
     */
    private boolean isExpand = true;
    /**
     * 展开动画
     */
    private ValueAnimator valueAnimatorExpand;
    /**
     * 收起动画
     */
    private ValueAnimator valueAnimatorFold;
    /**
     * 是否在动画中
     */
    private boolean isAnimRunning;
    /**
     * 抢麦界面内容View 宽
     */
    private int contentViewWidth;
    /**
     * 抢麦界面内容View 高
     */
    private int contentViewHeight;
    /**
     * 发言状态
     */
    private int speakingState;

    /**
     * Copy of the hand state from the last updateUI call.
     */
    private int raiseHandState;

    /**
     * Receives a fold or expand event from each toggle that actually starts an animation, together
     * with the interaction id and the playback flag.
     */
    private final VideoCallLog mVideoCallLog;

    /**
     * Bound only in the primary layout; code that touches it first checks mIsPrimary.
     */
    private LinearLayout llTitleContain;
    /**
     * 大卡片的父view
     */
    private LinearLayout llcardView;
    /**
     * 下课时的蒙层
     */
    private LinearLayout llVideoMask;
    /**
     * 视频显示区域，老师视频和学生视频，头像展示
     */
    private RelativeLayout rlVideoContainerP;
    /**
     * 抢麦要显示的弹层
     */
    private RelativeLayout rlBottomContent;
    /**
     * 关闭、开启view
     */
    private ImageView ivToggle;
    /**
     * 老师名字
     */
    private TextView tvSpeakerName;
    /**
     * 老师班级
     */
    private TextView tvClassName;
    /**
     * 点击抢麦按钮
     */
    private TextView tvRaiseHand;
    /**
     * 老师头像
     */
    private ImageView ivVideocallHead;
    /**
     * 发言，抢麦中的标识
     */
    private TextView tvSelfStatus;
    /**
     * 视频提示语
     */
    private TextView tvVideoTip;
    /**
     * 正在通话中，，的那个标识
     */
    private TextView tvSpeakingTip;
    /**
     * 学生视频蒙层的 老师下课了，学生退出的tip
     */
    private TextView tvOnCallUserState;
    /**
     * 显示抢麦人数
     */
    private TextView tvHandNum;

    /**
     * Created once in initView. It is toggled by tapping the remote video while speaking, shown
     * once as the camera tip, and dismissed when the user is not speaking or when the lesson ends.
     */
    private VideoSwitchPopupWindow mPopupWindow;

    /**
     * The layout follows isPrimary. initView runs after the superclass constructor, so
     * flVideoContainer and the other views are bound only from that point on.
     */
    public VideoCallView(Context context, boolean isPrimary, boolean isPlayback, VideoCallLog callLog) {
        super(context, isPrimary ? R.layout.live_business_video_call_primary : R.layout.live_business_video_call,
                isPrimary, isPlayback);
        mVideoCallLog = callLog;
        initView();
    }

    @Override
    protected void initVideoViewSize() {
        // 158 by 118 dp, converted to pixels for the current screen density; initView applies this
        // size to the video area.
        videoViewWidth = XesDensityUtils.dp2px(158);
        videoViewHeight = XesDensityUtils.dp2px(118);
    }


    private void initView() {
        // Only the primary layout has a title bar, so llTitleContain stays null for the standard
        // layout.
        if (mIsPrimary) {
            llTitleContain = findViewById(R.id.ll_live_business_videocall_title);
        }
        llcardView = findViewById(R.id.ll_live_business_video_call_card);
        tvHandNum = findViewById(R.id.tv_live_business_videocall_hand_num);
        tvRaiseHand = findViewById(R.id.tv_live_business_videocall_start);
        ivVideocallHead = findViewById(R.id.iv_live_business_videocall_head);
        rlVideoContainerP = findViewById(R.id.rl_live_business_videocall_video_1);
        flVideoContainer = findViewById(R.id.rl_live_business_videocall_video_2);
        tvSpeakerName = findViewById(R.id.tv_live_business_videocall_name);
        tvClassName = findViewById(R.id.tv_live_business_videocall_info);
        tvSpeakingTip = findViewById(R.id.tv_live_business_videocall_speaking);
        tvVideoTip = findViewById(R.id.tv_live_business_videocall_videotip);
        ivToggle = findViewById(R.id.iv_live_business_videocall_toggle);
        rlBottomContent = findViewById(R.id.rl_live_business_videocall_content);
        tvSelfStatus = findViewById(R.id.tv_live_business_videocall_self_status);
        llVideoMask = findViewById(R.id.ll_live_business_videocall_video_mask);
        tvOnCallUserState = findViewById(R.id.tv_live_business_videocall_state);
        // Width and height read zero before layout, so they are captured in a posted runnable. The
        // animators need the real height as their end point, and they stay null until this runs.
        rlBottomContent.post(() -> {
            contentViewWidth = rlBottomContent.getWidth();
            contentViewHeight = rlBottomContent.getHeight();
            initAnimation();
        });
        // Rounds the card's corners by 4 dp.
        ViewCornerUtil.clipViewCornerByDp(llcardView, 4);
        mPopupWindow = new VideoSwitchPopupWindow(mContext);
        // Tapping the remote video opens the switch popup, but onClick allows this only while the
        // user is speaking.
        flVideoContainer.setOnClickListener(this);
        // Gives the video area the size set in initVideoViewSize.
        rlVideoContainerP.getLayoutParams().width = getVideoViewWidth();
        rlVideoContainerP.getLayoutParams().height = getVideoViewHeight();
        ivToggle.setOnClickListener(this);

    }

    /**
     * Both animators drive rlBottomContent's layout height between 0 and the measured height over
     * 200 ms. They share isAnimRunning, so a toggle tap cannot start one while either is running.
     */
    private void initAnimation() {
        //初始展开状态
        valueAnimatorExpand = ValueAnimator.ofInt(0, contentViewHeight);
        valueAnimatorExpand.setDuration(200);
        valueAnimatorExpand.setInterpolator(new AccelerateInterpolator());
        valueAnimatorExpand.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Each frame writes the animated height into the layout params, and requestLayout
                // makes it apply. With the accelerating interpolator, a 120 px panel at half the
                // duration is only at 30 px, because progress follows the square of elapsed time.
                int currentHeight = (int) valueAnimator.getAnimatedValue();
                rlBottomContent.getLayoutParams().height = currentHeight;
                rlBottomContent.requestLayout();
            }
        });
        valueAnimatorExpand.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                isAnimRunning = true;

                // While the user is speaking, the mask covers the video as the panel resizes.
                if (speakingState != 0) {
                    llVideoMask.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                isAnimRunning = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isAnimRunning = false;

                // Makes the remote views visible again after the fold animation hid them.
                if (flVideoContainer.getChildCount() > 0) {
                    for (int i = 0; i < flVideoContainer.getChildCount(); i++) {
                        flVideoContainer.getChildAt(i).setVisibility(View.VISIBLE);
                    }
                }
                // The mask is removed half a second after expanding. The check reads speakingState
                // at the end of the animation, which may differ from its value at the start.
                if (speakingState != 0) {
                    llVideoMask.postDelayed(() -> {
                        llVideoMask.setVisibility(View.GONE);
                    }, 500);
                }
            }
        });

        //初始收起状态
        valueAnimatorFold = ValueAnimator.ofInt(contentViewHeight, 0);
        // Mirrors the expand animator, running from the full height down to 0.
        valueAnimatorFold.setDuration(200);
        valueAnimatorFold.setInterpolator(new AccelerateInterpolator());
        valueAnimatorFold.addUpdateListener(animation -> {
            int currentHeight = (int) animation.getAnimatedValue();
            rlBottomContent.getLayoutParams().height = currentHeight;
            rlBottomContent.requestLayout();

        });
        valueAnimatorFold.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                isAnimRunning = true;
                if (speakingState != 0) {
                    llVideoMask.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                isAnimRunning = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isAnimRunning = false;

                // INVISIBLE rather than GONE hides the remote views while keeping their place in
                // the layout.
                if (flVideoContainer.getChildCount() > 0) {
                    for (int i = 0; i < flVideoContainer.getChildCount(); i++) {
                        flVideoContainer.getChildAt(i).setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    public void setCloseAvatar() {
        mPopupWindow.setCloseAvatar();
    }

    @Override
    public void onClick(View v) {

        // isExpand flips only when an animation actually starts. A tap while the animators are
        // unbuilt or running is only tracked, so each tap is recorded exactly once on every path.
        if (v.getId() == R.id.iv_live_business_videocall_toggle) {
            if (isExpand) {
                if (valueAnimatorFold == null || isAnimRunning) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                valueAnimatorFold.start();
                mVideoCallLog.snoOpenup(mInteractionId, mIsPlayback, false);
                // When folded, the primary layout drops its title background and both layouts
                // switch to the up arrow.
                if (mIsPrimary) {
                    llTitleContain.setBackground(null);
                    ivToggle.setImageResource(R.drawable.icon_live_business_videocall_arrow_top_primary);
                } else {
                    ivToggle.setImageResource(R.drawable.icon_live_business_videocall_arrow_top);
                }
                // The compact status line is visible only while the panel is folded, and updateUI
                // follows the same rule.
                tvSelfStatus.setVisibility(View.VISIBLE);
                isExpand = false;
            } else {
                if (valueAnimatorExpand == null || isAnimRunning) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                valueAnimatorExpand.start();
                mVideoCallLog.snoOpenup(mInteractionId, mIsPlayback, true);
                // Expanding restores the title tint in the primary layout and switches to the down
                // arrow.
                if (mIsPrimary && mContext != null) {
                    if (llTitleContain != null) {
                        llTitleContain.setBackgroundColor(mContext.getResources().getColor(R.color.COLOR_33FFC743));
                    }
                    ivToggle.setImageResource(R.drawable.icon_live_business_videocall_arrow_bottom_primary);
                } else {
                    ivToggle.setImageResource(R.drawable.icon_live_business_videocall_arrow_bottom);
                }
                tvSelfStatus.setVisibility(View.GONE);
                isExpand = true;
            }
        } else if (v.getId() == R.id.rl_live_business_videocall_video_2) {
            // The popup is only for the current speaker, speakingState 1; in any other state the
            // tap is just tracked.
            if (mPopupWindow == null || speakingState != 1) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            mPopupWindow.togglePop(llcardView);
        }
        // SENSORS埋点 : 视频抢麦小条,父布局区域点击查看 旧,新,插件
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void setRaiseHandClickListener(View.OnClickListener onClickListener) {
        tvRaiseHand.setOnClickListener(onClickListener);
    }

    @Override
    public void updateHandNum(int total) {
        if (tvHandNum != null) {
            // For total 3 the label reads "[共3人排队]"; on() resets it with 0.
            tvHandNum.setText("[共" + total + "人排队]");
        }
    }

    @Override
    public void setHandNumVisible(boolean visible) {
        if (tvHandNum != null) {
            // INVISIBLE keeps the label's space, so neighbouring views don't shift.
            tvHandNum.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Resets the card for a new lesson: a zero count, the button and leave tip hidden, a blank
     * speaker, the mask shown with state 1, and all remote views removed.
     */
    @Override
    public void on() {
        super.on();
        updateHandNum(0);
        tvRaiseHand.setVisibility(View.GONE);
        tvOnCallUserState.setVisibility(View.GONE);
        setSpeaker("", "");
        showVideoMask(true, 1);
        flVideoContainer.removeAllViews();
    }

    @Override
    public void showVideoMask(final boolean isShow, final int state) {
        if (tvOnCallUserState == null) {
            return;
        }
        // Posting runs the update on the UI thread, so callers on other threads can use it. State
        // 1 or 2 blanks and hides the text, 3 shows the student-left message, and any other value
        // only toggles the mask and leaves the text as it was.
        tvOnCallUserState.post(new Runnable() {

            @Override
            public void run() {
                if (llVideoMask == null) {
                    return;
                }
                llVideoMask.setVisibility(isShow ? View.VISIBLE : View.GONE);
                if (state == 1 || state == 2) {
                    tvOnCallUserState.setVisibility(View.INVISIBLE);
                    tvOnCallUserState.setText("");
                } else if (state == 3) {
                    tvOnCallUserState.setVisibility(View.VISIBLE);
                    tvOnCallUserState.setText(R.string.video_call_student_leave);
                }
            }
        });
    }

    @Override
    public void setSpeaker(String name, String className) {
        tvSpeakerName.setText(name);
        tvClassName.setText(className);
    }

    @Override
    public void setHead(Bitmap bitmap) {
        ivVideocallHead.setImageBitmap(bitmap);
    }

    @Override
    public void updateUI(int speakingState, int raiseHandState, boolean canSelected) {
        // Stored so that the animators and the video tap can read them later.
        this.speakingState = speakingState;
        this.raiseHandState = raiseHandState;
        tvSpeakingTip.setVisibility(View.GONE);
        // State 0, and any state other than 1, show the button only when canSelected and close the
        // popup. State 1 hides the button, shows the speaking tip and may show the one-time camera
        // tip.
        if (speakingState == 0) {
            tvVideoTip.setText("快快抢麦吧");
            if (canSelected) {
                tvRaiseHand.setVisibility(View.VISIBLE);
            } else {
                tvRaiseHand.setVisibility(View.GONE);
            }
            dismissPop();
        } else if (speakingState == 1) {
            tvRaiseHand.setVisibility(View.GONE);
            tvSpeakingTip.setVisibility(View.VISIBLE);
            // 显示关开摄像头提示语
            showCloseVideoTip();
        } else {
            if (canSelected) {
                tvRaiseHand.setVisibility(View.VISIBLE);
            } else {
                tvRaiseHand.setVisibility(View.GONE);
            }
            dismissPop();
        }
        // A new rounded drawable is built on each call. The primary layout uses one colour
        // resource and white text for both labels, while the standard layout changes the fill and
        // text colour once a hand is raised.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(60);
        if (mIsPrimary) {
            drawable.setColor(mContext.getResources().getColor(R.color.COLOR_FFEB002A));
            tvRaiseHand.setTextColor(Color.WHITE);
            tvRaiseHand.setBackground(drawable);
            if (raiseHandState == 0) {
                tvRaiseHand.setText("抢麦");
                tvVideoTip.setText("老师在等待抢麦同学");
            } else {
                tvRaiseHand.setText("取消抢麦");
                tvVideoTip.setText("等待老师给麦");
            }
        } else {
            if (raiseHandState == 0) {
                drawable.setColor(-1376214);
                tvRaiseHand.setBackground(drawable);
                tvRaiseHand.setTextColor(Color.WHITE);
                tvRaiseHand.setText("抢麦");
                tvVideoTip.setText("老师在等待抢麦同学");
            } else {
                drawable.setColor(0x3399a0aa);
                tvRaiseHand.setBackground(drawable);
                tvRaiseHand.setTextColor(-10788503);
                tvRaiseHand.setText("取消抢麦");
                tvVideoTip.setText("等待老师给麦");
            }
        }

        // Speaking takes priority: speakingState 1 together with raiseHandState 1 shows the
        // speaking text, not the queued one.
        if (speakingState == 1) {
            tvSelfStatus.setText("正在发言...");
        } else if (raiseHandState == 1) {
            tvSelfStatus.setText("抢麦中...");
        } else {
            tvSelfStatus.setText("");
        }

        // Matches onClick: the status line shows only while the panel is folded.
        if (isExpand) {
            tvSelfStatus.setVisibility(View.GONE);
        } else {
            tvSelfStatus.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示关闭摄像头提示气泡，只显示一次
     */
    private void showCloseVideoTip() {
        // With no popup the stored flag is left untouched, so the tip can still appear on a later
        // call.
        if (mPopupWindow == null) {
            return;
        }
        boolean canShow = ShareDataManager.getInstance().getBoolean(SHARE_VIDEO_CALL_CLOSE_TIP, true, 1);
        if (!canShow) {
            return;
        }
        // The flag is written false before the bubble is shown, so the bubble appears at most once
        // for as long as the stored flag stays false.
        ShareDataManager.getInstance().put(SHARE_VIDEO_CALL_CLOSE_TIP, false, 1);
        mPopupWindow.showDelayDismiss(llcardView);
    }

    @Override
    public void off() {
        // The popup is closed before the parent's off hook runs.
        dismissPop();
        super.off();
    }

    private void dismissPop() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    public void setPopClickListener(VideoSwitchPopupWindow.PopClickListener clickListener) {
        // Without a popup the listener is dropped.
        if (mPopupWindow == null) {
            return;
        }
        mPopupWindow.setClickListener(clickListener);
    }


    @Override
    public void showHead(boolean isShow) {
        // GONE lets the layout reclaim the head's space.
        ivVideocallHead.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
}
