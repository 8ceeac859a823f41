/*
 * Renders a voice-card message, which has two states chosen by the entity's viewShow flag. While
 * closed, it shows a looping open animation; tapping it with a network connection asks the
 * listener to open the card. Once open, the student's voice shows on the right and the teacher's
 * reply on the left, either as voice (msg_type 2) or as video. The reply first appears as a gift
 * animation. Tapping it plays the animation, and when it ends the entity is marked played, the
 * content appears and the listener is told. The shared teacherData.autoPlay flag is consumed by
 * the next render that shows the play card. Each render first cancels animations and listeners
 * left on reused views.
 */
package com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.processor;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.evrirex.common.util.BuryUtil;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.network.XesNetworkUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgItemEntity;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgVideoEntity;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgVoiceCardEntity;
import com.evrirex.parentsmeeting.modules.personals.utils.MsgUploadBusiness;
import com.evrirex.parentsmeeting.modules.personals.widget.voice.MsgVoicePlayerCardLayout;

import org.json.JSONObject;

/**
 * 语音卡片
 */

public class MsgVoiceCardExtendChildItemViewProcessor extends MsgCardItemProcessor {

    /**
     * Card root view; every child view lookup in this class goes through it.
     */
    private ViewGroup vRoot;
    /**
     * Voice-card entity of the current item. The gift animation callbacks change its teacherData,
     * so that state outlives a single render.
     */
    private MsgVoiceCardEntity msgVideoEntity;

    private Context mContext;
    private MsgUploadBusiness mMsgUploadBusiness;
    private LottieAnimationView lavOpen;
    private View vCardBg;
    private View vContent;

    public MsgVoiceCardExtendChildItemViewProcessor(MsgUploadBusiness msgUploadBusiness) {
        this.mMsgUploadBusiness = msgUploadBusiness;
    }

    /**
     * Must run before initView; every later step reads mItemMsgEntity, vRoot and this entity.
     */
    public void initItemEntity(Context context, ViewGroup root, MsgItemEntity msgItemEntity) {
        this.mItemMsgEntity = msgItemEntity;
        this.mContext = context;
        this.vRoot = root;
        this.msgVideoEntity = mItemMsgEntity.getVoiceCardEntity();
    }

    @Override
    protected void initView() {
        initFindView();
        initEvent();
        initVoiceCard();
    }

    /**
     * Empty on purpose in effect: all rendering happens in initView.
     */
    @Override
    protected void initData() {

    }

    private void initFindView() {
        lavOpen = vRoot.findViewById(R.id.iv_msg_voice_card_open);
        vCardBg = vRoot.findViewById(R.id.ll_msg_voice_card_bg);
        vContent = vRoot.findViewById(R.id.cl_msg_voice_card_content);
    }

    /**
     * 处理语音卡片样式显示
     */
    private void initVoiceCard() {
        // viewShow picks the open card content or the closed gift card with the looping open
        // animation.
        boolean viewShow = msgVideoEntity.isViewShow();
        // 设置背景图片
        vCardBg.setBackgroundResource(viewShow ? R.drawable.ic_personal_msg_voice_card_sent : R.drawable.ic_personal_msg_voice_card_bg_init);
        // 设置内容显示
        vContent.setVisibility(viewShow ? View.VISIBLE : View.GONE);
        lavOpen.setVisibility(viewShow ? View.GONE : View.VISIBLE);
        // Runs on both branches, so a reused root never keeps a running animation or an end
        // listener from a previous item.
        cancelLottie();
        if (viewShow) {
            handleRight();
            handleLeft();
        } else {
            // The open animation is reset to frame 0 and then loops without end until cancelLottie
            // stops it on the next render.
            lavOpen.setProgress(0);
            lavOpen.setImageAssetsFolder("msg_im_gift_open/images");
            lavOpen.setAnimation("msg_im_gift_open/data.json");
            lavOpen.setRepeatCount(ValueAnimator.INFINITE);
            lavOpen.setRepeatMode(ValueAnimator.RESTART);
            lavOpen.playAnimation();
        }
    }

    /**
     * 处理左边显示（老师的）
     */
    private void handleLeft() {
        // teacherData is the same object as msgVideoEntity.teacherData, so flags set through
        // either name are shared.
        MsgVoiceCardEntity.TeacherData teacherData = msgVideoEntity.teacherData;
        View viewLeftVoice = vRoot.findViewById(R.id.ll_content_left_voice);
        View viewLeftVideo = vRoot.findViewById(R.id.ll_content_left_video);
        if (teacherData != null) {
            // Only msg_type 2 counts as voice; every other value, including unknown ones, takes
            // the video layout.
            boolean isVoice = teacherData.msg_type == 2;
            if (isVoice) {
                // 语音样式
                handleLeftGiftVoice(teacherData, viewLeftVoice);
            } else {
                // 视频样式
                handleLeftGiftVideo(teacherData, viewLeftVideo);
            }
            // Exactly one of the two left layouts stays visible, so a reused root never shows
            // both.
            viewLeftVoice.setVisibility(isVoice ? View.VISIBLE : View.GONE);
            viewLeftVideo.setVisibility(isVoice ? View.GONE : View.VISIBLE);
        } else {
            viewLeftVoice.setVisibility(View.GONE);
            viewLeftVideo.setVisibility(View.GONE);
        }
    }

    /**
     * Needs both left layouts and their animation views to exist in vRoot, even when the card is
     * closed.
     */
    private void cancelLottie() {
        View viewLeftVoice = vRoot.findViewById(R.id.ll_content_left_voice);
        View viewLeftVideo = vRoot.findViewById(R.id.ll_content_left_video);
        cancelLeftLottie(viewLeftVoice, viewLeftVideo);
        lavOpen.cancelAnimation();
    }

    /**
     * 语音，视频，动画 取消
     */
    private void cancelLeftLottie(View viewLeftVoice, View viewLeftVideo) {
        // 移除动画
        LottieAnimationView lavInnerLeftViewVoiceAnim = viewLeftVoice.findViewById(R.id.lav_inner_left_view_voice_anim);
        LottieAnimationView lavInnerLeftVoiceHandAnim = viewLeftVoice.findViewById(R.id.lav_inner_left_view_voice_hand_anim);
        lavInnerLeftVoiceHandAnim.cancelAnimation();
        lavInnerLeftViewVoiceAnim.cancelAnimation();
        // Only the gift animation views get end listeners, so only their listeners need removing.
        // This stops a stale onAnimationEnd from changing another item's entity on a reused view.
        lavInnerLeftViewVoiceAnim.removeAllAnimatorListeners();
        // 移除动画
        LottieAnimationView lavLeftView = viewLeftVideo.findViewById(R.id.lav_inner_left_view_anim);
        LottieAnimationView lavLeftHandView = viewLeftVideo.findViewById(R.id.lav_inner_left_view_hand_anim);
        lavLeftHandView.cancelAnimation();
        lavLeftView.cancelAnimation();
        lavLeftView.removeAllAnimatorListeners();
    }

    /**
     * 处理左边视频显示
     *
     * @param teacherData
     */
    private void handleLeftGiftVideo(MsgVoiceCardEntity.TeacherData teacherData, View view) {
        // Decides between the play card (the gift was already opened) and the gift card still
        // waiting for a tap.
        boolean playShow = teacherData.isPlayShow();
        LottieAnimationView lottieView = view.findViewById(R.id.lav_inner_left_view_anim);
        LottieAnimationView lottieHandView = view.findViewById(R.id.lav_inner_left_view_hand_anim);
        View inner_left_view = view.findViewById(R.id.inner_left_view);
        View viewHeadImg = view.findViewById(R.id.iv_msg_head_img2);
        // The left avatar comes from the message sender, while handleRight uses the receiver's
        // avatar.
        String url = mItemMsgEntity.getFromUserInfo().getAvatar();
        ImageLoader.with(mContext)
                .load(url)
                .placeHolder(R.drawable.personal_default_head_img)
                .error(R.drawable.personal_default_head_img)
                .into(((ImageView) viewHeadImg));
        if (playShow) {
            // 播放卡片
            lottieView.setVisibility(View.GONE);
            lottieHandView.setVisibility(View.GONE);
            inner_left_view.setVisibility(View.VISIBLE);
            // The current autoPlay value is passed on and then cleared, so only the first render
            // after the gift opens starts the video by itself.
            handleLeftVideo(teacherData, (ViewGroup) view, teacherData.autoPlay);
            teacherData.autoPlay = false;
        } else {
            // 待播放卡片（礼物）
            lottieHandView.setVisibility(View.VISIBLE);
            lottieView.setVisibility(View.VISIBLE);
            inner_left_view.setVisibility(View.GONE);
            // 播放手动画
            lottieHandView.playAnimation();
            // 播放图片动画
            lottieView.setImageAssetsFolder("msg_im_gift/images");
            lottieView.setAnimation("msg_im_gift/data.json");
            // No repeat count is set here, unlike the open animation, and the reveal waits for
            // onAnimationEnd.
            lottieView.setRepeatMode(LottieDrawable.RESTART);
            lottieView.setProgress(0);
            // Added on every render without a prior tap; cancelLeftLottie on the next render, or
            // the listener itself, removes it.
            lottieView.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    lottieView.removeAllAnimatorListeners();
                    lottieView.setVisibility(View.GONE);
                    lottieHandView.setVisibility(View.GONE);
                    inner_left_view.setVisibility(View.VISIBLE);
                    // isPlay and autoPlay are stored on the entity, so later renders can show the
                    // play card and start playback once.
                    msgVideoEntity.teacherData.isPlay = 1;
                    msgVideoEntity.teacherData.autoPlay = true;
                    // Passes false here even though autoPlay was just set; the flag is read by a
                    // later render of the play card branch.
                    handleLeftVideo(teacherData, (ViewGroup) view, false);
                    if (onMsgUserHandleListener != null) {
                        onMsgUserHandleListener.onUserClickVoiceCardGift(mItemMsgEntity);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    lottieView.removeAllAnimatorListeners();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            // The gift animation starts only on tap; until then only the hand animation runs.
            lottieView.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View view) {
                    lottieView.playAnimation();
                    lottieHandView.cancelAnimation();
                    lottieHandView.setVisibility(View.GONE);
                    try {
                        JSONObject param = new JSONObject();
                        param.put("source", mItemMsgEntity.getSource());
                        param.put("message_id", mItemMsgEntity.getMsgId());
                        // The tap is tracked with the message source and id. A JSON error is
                        // caught and printed, and the animation has already started either way.
                        BuryUtil.click4("click_05_146_011", param.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 处理左边视频显示
     *
     * @param autoPlay
     */
    private void handleLeftVideo(MsgVoiceCardEntity.TeacherData teacherData, ViewGroup parent, boolean autoPlay) {
        // A fresh video entity is built from teacherData on every call, and it shadows the
        // voice-card field of the same name.
        MsgVideoEntity msgVideoEntity = new MsgVideoEntity();
        msgVideoEntity.setUrl(teacherData.url);
        msgVideoEntity.setPreviewUrl(teacherData.url);
        msgVideoEntity.setDuration(teacherData.duration);
        msgVideoEntity.setWidth(teacherData.width);
        msgVideoEntity.setHeight(teacherData.height);
        // A new child processor is created per render and bound to the left video layout, which
        // must hold the video view ids.
        MsgVideoExtendChildItemViewProcessor processor = new MsgVideoExtendChildItemViewProcessor(mMsgUploadBusiness);
        processor.initItemEntity(mContext, parent, msgVideoEntity);
        // The child gets this card's source and listener.
        processor.setSource(source);
        processor.setOnMsgUserHandleListener(onMsgUserHandleListener);
        processor.processData();
        // Called after processData; the child's autoPlay acts only when true and when its
        // thumbnail view exists.
        processor.autoPlay(autoPlay);
    }

    /**
     * 处理左边语音显示
     *
     * @param teacherData
     */
    private void handleLeftGiftVoice(MsgVoiceCardEntity.TeacherData teacherData, View view) {
        ImageView ivHeadImg = view.findViewById(R.id.iv_msg_head_img);
        LottieAnimationView lottieView = view.findViewById(R.id.lav_inner_left_view_voice_anim);
        LottieAnimationView lottieHandView = view.findViewById(R.id.lav_inner_left_view_voice_hand_anim);
        MsgVoicePlayerCardLayout inner_left_view = view.findViewById(R.id.inner_left_view);
        boolean playShow = teacherData.isPlayShow();
        String url = mItemMsgEntity.getFromUserInfo().getAvatar();
        ImageLoader.with(mContext)
                .load(url)
                .placeHolder(R.drawable.personal_default_head_img)
                .error(R.drawable.personal_default_head_img)
                .into(ivHeadImg);
        if (playShow) {
            // 播放卡片
            lottieView.setVisibility(View.GONE);
            lottieHandView.setVisibility(View.GONE);
            inner_left_view.setVisibility(View.VISIBLE);
            // Same consume-once pattern as the video branch: the flag is passed on, then cleared.
            handleLeftVoice(inner_left_view, teacherData, msgVideoEntity.teacherData.autoPlay);
            msgVideoEntity.teacherData.autoPlay = false;
        } else {
            // 待播放卡片（礼物）
            lottieHandView.setVisibility(View.VISIBLE);
            lottieView.setVisibility(View.VISIBLE);
            inner_left_view.setVisibility(View.GONE);
            // 播放手动画
            lottieHandView.playAnimation();
            // 播放图片动画
            lottieView.setImageAssetsFolder("msg_im_gift/images");
            lottieView.setAnimation("msg_im_gift/data.json");
            lottieView.setRepeatMode(LottieDrawable.RESTART);
            lottieView.setProgress(0);
            lottieView.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    lottieView.removeAllAnimatorListeners();
                    lottieView.setVisibility(View.GONE);
                    lottieHandView.setVisibility(View.GONE);
                    inner_left_view.setVisibility(View.VISIBLE);
                    // Same state update as the video gift, so voice and video replies share one
                    // played or autoplay flow.
                    msgVideoEntity.teacherData.isPlay = 1;
                    msgVideoEntity.teacherData.autoPlay = true;
                    // Fills the voice player without starting it; autoPlay stays true for a later
                    // render.
                    handleLeftVoice(inner_left_view, teacherData, false);
                    if (onMsgUserHandleListener != null) {
                        onMsgUserHandleListener.onUserClickVoiceCardGift(mItemMsgEntity);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    lottieView.removeAllAnimatorListeners();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            lottieView.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View view) {
                    lottieView.playAnimation();
                    lottieHandView.cancelAnimation();
                    lottieHandView.setVisibility(View.GONE);
                    try {
                        JSONObject param = new JSONObject();
                        param.put("source", mItemMsgEntity.getSource());
                        param.put("message_id", mItemMsgEntity.getMsgId());
                        // Logs the same tracking event as the video gift tap.
                        BuryUtil.click4("click_05_146_011", param.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 处理左边语音显示
     *
     * @param teacherData
     */
    private void handleLeftVoice(MsgVoicePlayerCardLayout inner_left_view, MsgVoiceCardEntity.TeacherData teacherData, boolean autoPlay) {
        inner_left_view.setBackgroundResource(R.drawable.shape_corners_8dp_fff1bc);
        // Direction 1 is used for the teacher side here, and 2 for the student side in
        // handleRight.
        inner_left_view.setMsgDirect(1, teacherData.url, teacherData.duration);
        inner_left_view.setVoiceTextColor(ContextCompat.getColor(this.mContext, R.color.COLOR_7D4203));
        inner_left_view.setPlayerImageAnimation("msg_im_vc_left_play/ev_other_play.json");
        if (autoPlay) {
            // Autoplay works by simulating a tap on the voice player.
            inner_left_view.performClick();
        }
    }

    /**
     * 处理右边显示（学生的）
     */
    private void handleRight() {
        // Despite the variable name, this is the right-hand student container.
        View viewLeftVoice = vRoot.findViewById(R.id.ll_content_right);
        MsgVoiceCardEntity.StudentData studentData = msgVideoEntity.studentData;
        if (studentData != null) {
            viewLeftVoice.setVisibility(View.VISIBLE);
            MsgVoicePlayerCardLayout inner_left_view = viewLeftVoice.findViewById(R.id.inner_right_view);
            inner_left_view.setBackgroundResource(R.drawable.shape_corners_8dp_fff1bc);
            // Student playback uses the student's own URL and duration, with direction 2.
            inner_left_view.setMsgDirect(2, studentData.url, studentData.duration);
            inner_left_view.setVoiceTextColor(ContextCompat.getColor(this.mContext, R.color.COLOR_7D4203));
            inner_left_view.setPlayerImageAnimation("msg_im_vc_right_play/ev_self_play.json");
            ImageView ivHeadRight = viewLeftVoice.findViewById(R.id.iv_msg_interaction_head_right_img);
            String url = mItemMsgEntity.getToUserInfo().getAvatar();
            ImageLoader.with(mContext)
                    .load(url)
                    .placeHolder(R.drawable.personal_default_head_img)
                    .error(R.drawable.bg_coners_2_fff4e9)
                    .into(ivHeadRight);
        } else {
            viewLeftVoice.setVisibility(View.GONE);
        }
    }

    private void initEvent() {
        lavOpen.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // Without a network connection, only a toast is shown and the listener is not
                // called.
                if (XesNetworkUtils.isNetworkAvailable(mContext)) {
                    // With no listener set, the tap does nothing, and no tracking event is sent
                    // either.
                    if (onMsgUserHandleListener != null) {
                        onMsgUserHandleListener.onUserOpenVoiceCard(mItemMsgEntity);
                        try {
                            JSONObject param = new JSONObject();
                            param.put("source", mItemMsgEntity.getSource());
                            param.put("message_id", mItemMsgEntity.getMsgId());
                            // Any failure while building or sending the tracking event is
                            // swallowed silently.
                            BuryUtil.click4("click_05_146_003", param.toString());
                        } catch (Exception e) {
                        }
                    }
                } else {
                    XesToastUtils.showToast(ContextManager.getContext().getResources().getString(R.string.net_request_error));
                }
            }
        });
    }

    private void reportMsg(View view) {
        if (mItemMsgEntity != null) {
            reportCardContent(view, mItemMsgEntity);
        }
    }
}
