package com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.pager;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.airbnb.lottie.LottieAnimationView;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.entity.LabelConfigEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.log.OrderSpeechLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.utils.PraiseGiftUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.CornerView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.OrderSpeechCutToStudentView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.OrderSpeechQualityViewV2;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.OrderSpeechTeamView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.ResetNumberMultiplyView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.statements.listener.TipsPagerListener;
import com.evrirex.parentsmeeting.widget.CornerImageView;
import java.util.List;
import org.json.JSONObject;
import org.libpag.PAGView;

/**
 * Plugin view for the order-speech interaction: it holds the speaker, student, label, gift and
 * hand-up views, and initView wires their click handlers to the HTTP calls and to
 * speechPagerListener.
 */
public class OrderSpeechPager extends BaseLivePluginView implements TipsPagerListener {

    protected ConstraintLayout clSpeechLayout, clUserListLayout, clCurdownSpeechLayout, clLabelStaticInfo, closeMsgLayout,
            clSendLabelLayout, clLabelOpenParent,
            clLabelStaticlayout1, clLabelStaticlayout2, clLabelStaticlayout3, clLabelStaticlayout4,
            clLabelLayout1, clLabelLayout2, clLabelLayout3, clLabelLayout4,
            clNoStudentSpeechLayout, clPremiereLayout, receivePraiseLayout,
            clGiftOpenLayout;
    protected ConstraintLayout pagColliedViewParent;
    protected RelativeLayout rlStartSpeechTipLayout, rvSpeechUpCutTime, rlGraspMicNotChoiceTipLayout, clLabelBgParentLayout, clLabelContentLayout, labelCutdownLayout;
    protected View pagGraspMicReslutBg;
    protected PAGView pagGraspMicReslut, pagColliedView, pagGiftUpgrade;
    protected ImageView ivClickGiftOpenButton, ivRightArrow;
    protected ResetNumberMultiplyView nmvGiftLc;
    protected ImageView ivGift1, ivGift2, ivGift3, ivGift4, ivGift5;
    protected PAGView pvGiftView;
    protected CornerImageView speechUserHead;
    protected ImageView ivSilkbagButton, ivNextSpeechTip;
    protected ImageView ivFinishSpeech, ivLabelIcon, ivLabelIcon1, ivLabelIcon2, ivLabelIcon3, ivLabelIcon4, ivLabelStatic1, ivLabelStatic2, ivLabelStatic3, ivLabelStatic4;
    protected ImageView label_1_head1, label_1_head2, label_1_head3, label_1_head4, label_1_head5;
    protected ImageView label_2_head1, label_2_head2, label_2_head3, label_2_head4, label_2_head5;
    protected ImageView label_3_head1, label_3_head2, label_3_head3, label_3_head4, label_3_head5;
    protected ImageView label_4_head1, label_4_head2, label_4_head3, label_4_head4, label_4_head5;
    protected LottieAnimationView lvRibbonCheer, lavHandUpLottie;
    protected ImageView ivMedal;
    protected View llFinishSpeech;
    protected CornerView cvLabelBg, cvLabelBg1, cvLabelBg2, cvLabelBg3, cvLabelBg4, cvLabelStaticBg1, cvLabelStaticBg2, cvLabelStaticBg3, cvLabelStaticBg4;
    protected OrderSpeechQualityViewV2 speechStudentView;
    protected SpeechPagerListener speechPagerListener;
    protected FrameLayout flReceivePraiseLottieParent;
    private View centerCoursewareView;
    private LottieAnimationView lvCutdown, lvSpeechdownRibbonCheer;
    private ImageView ivSpeechdownStudentHead;
    private LinearLayout llSpeechdownTipLayout;

    private OrderSpeechCutToStudentView cuttoStudent1, cuttoStudent2, cuttoStudent3, cuttoStudent4, cuttoStudent5, cuttoStudent6;
    private OrderSpeechTeamView curSpeechTeamView;
    protected List<LabelConfigEntity> labelConfigList;
    /**
     * Last value reported by nmvGiftLc through its NumberChangeListener, updated on every change.
     */
    private int curShowNamber;
    /**
     * Own speech state. With grabVersion 0 it holds the grab-mic status: 0 means this student is
     * the one to go on stage, a positive value is the number of classmates ahead. It is set to -1
     * once a finish request succeeds. The finish button only reacts while it is 0.
     */
    protected int mySpeechStatus;

    protected void initView() {
        centerCoursewareView = findViewById(R.id.view_courseware_center);
        clSpeechLayout = findViewById(R.id.cl_speech_layout);
        clUserListLayout = findViewById(R.id.cl_user_list_layout);
        teacherView = findViewById(R.id.teacher_view);
        speechStudentView = findViewById(R.id.speech_student_view);
        clCurdownSpeechLayout = findViewById(R.id.cl_curdown_speech_layout);
        speechUserHead = findViewById(R.id.civ_user_head);
        rlStartSpeechTipLayout = findViewById(R.id.rl_start_speech_tip_layout);
        tvWelcomeUserUp = findViewById(R.id.tv_welcome_user_up);
        rlGraspMicNotChoiceTipLayout = findViewById(R.id.rl_grasp_mic_not_choice_tip_layout);
        tvRewardGold = findViewById(R.id.tv_reward_gold);
        pagGraspMicReslut = findViewById(R.id.pag_grasp_mic_reslut);
        pagGraspMicReslutBg = findViewById(R.id.pag_grasp_mic_bg);
        lvRibbonCheer = findViewById(R.id.lv_ribbon_cheer);
        ivMedal = findViewById(R.id.iv_medal);
        lvCutdown = findViewById(R.id.lv_cutdown);
        rvSpeechUpCutTime = findViewById(R.id.rl_speech_up_cut_time);
        tvSpeechTime = findViewById(R.id.tv_speech_up_time);
        receivePraiseLayout = findViewById(R.id.cl_receive_praise_layout);
        tvPraiseNum = findViewById(R.id.tv_receive_praise_num);
        flReceivePraiseLottieParent = findViewById(R.id.fl_receive_praise_lottie_parent);
        ivFinishSpeech = findViewById(R.id.iv_finish_speech);
        llFinishSpeech = findViewById(R.id.ll_finish_speech);
        closeMsgLayout = findViewById(R.id.live_business_close_msg);
        tvHandUp = findViewById(R.id.tv_hand_up_hand);
        lavHandUpLottie = findViewById(R.id.lav_hand_up_lottie);
        tvHandUpDone = findViewById(R.id.tv_hand_up_done);
        tvHandUpDoneTips = findViewById(R.id.tv_hand_up_done_tips);
        ivSilkbagButton = findViewById(R.id.iv_silkbag_button);
        ivNextSpeechTip = findViewById(R.id.iv_next_to_speech_tip);
        clNoStudentSpeechLayout = findViewById(R.id.cl_no_student_speech_layout);
        clPremiereLayout = findViewById(R.id.cl_premiere_layout);
        clSendLabelLayout = findViewById(R.id.cl_send_label_layouts);

        clLabelBgParentLayout = findViewById(R.id.cl_label_bg_parent);
        clLabelContentLayout = findViewById(R.id.cl_label_content_layout);
        ivLabelIcon = findViewById(R.id.iv_label_icon);
        cvLabelBg = findViewById(R.id.cv_label_bg);
        tvLabelName = findViewById(R.id.tv_label_name);

        pagColliedViewParent = findViewById(R.id.pag_collied_view_parent);
        pagColliedView = findViewById(R.id.pag_collied_view);
        pagGiftUpgrade = findViewById(R.id.pag_gift_upgrade);
        ivClickGiftOpenButton = findViewById(R.id.iv_click_gift_open_button);
        ivRightArrow = findViewById(R.id.iv_right_arrow);
        clGiftOpenLayout = findViewById(R.id.cl_gift_open_parent);
        ivGift1 = findViewById(R.id.iv_gift_1);
        ivGift2 = findViewById(R.id.iv_gift_2);
        ivGift3 = findViewById(R.id.iv_gift_3);
        ivGift4 = findViewById(R.id.iv_gift_4);
        ivGift5 = findViewById(R.id.iv_gift_5);
        viewGiftPoint = findViewById(R.id.view_gift_point);
        pvGiftView = findViewById(R.id.pv_gift_view);
        nmvGiftLc = findViewById(R.id.nmv_gift_lc);


        clLabelStaticInfo = findViewById(R.id.cl_label_static_info);
        clLabelStaticlayout1 = findViewById(R.id.cl_label_static_1_layout);
        cvLabelStaticBg1 = findViewById(R.id.cv_label_static_1_bg);
        ivLabelStatic1 = findViewById(R.id.iv_label_static_1);
        tvLabelStatic1 = findViewById(R.id.tv_label_static_1);
        label_1_head1 = findViewById(R.id.label_1_head_1);
        label_1_head2 = findViewById(R.id.label_1_head_2);
        label_1_head3 = findViewById(R.id.label_1_head_3);
        label_1_head4 = findViewById(R.id.label_1_head_4);
        label_1_head5 = findViewById(R.id.label_1_head_5);
        label_1_heads.add(label_1_head1);
        label_1_heads.add(label_1_head2);
        label_1_heads.add(label_1_head3);
        label_1_heads.add(label_1_head4);
        label_1_heads.add(label_1_head5);

        clLabelStaticlayout2 = findViewById(R.id.cl_label_static_2_layout);
        cvLabelStaticBg2 = findViewById(R.id.cv_label_static_2_bg);
        ivLabelStatic2 = findViewById(R.id.iv_label_static_2);
        tvLabelStatic2 = findViewById(R.id.tv_label_static_2);
        label_2_head1 = findViewById(R.id.label_2_head_1);
        label_2_head2 = findViewById(R.id.label_2_head_2);
        label_2_head3 = findViewById(R.id.label_2_head_3);
        label_2_head4 = findViewById(R.id.label_2_head_4);
        label_2_head5 = findViewById(R.id.label_2_head_5);
        label_2_heads.add(label_2_head1);
        label_2_heads.add(label_2_head2);
        label_2_heads.add(label_2_head3);
        label_2_heads.add(label_2_head4);
        label_2_heads.add(label_2_head5);

        clLabelStaticlayout3 = findViewById(R.id.cl_label_static_3_layout);
        cvLabelStaticBg3 = findViewById(R.id.cv_label_static_3_bg);
        ivLabelStatic3 = findViewById(R.id.iv_label_static_3);
        tvLabelStatic3 = findViewById(R.id.tv_label_static_3);
        label_3_head1 = findViewById(R.id.label_3_head_1);
        label_3_head2 = findViewById(R.id.label_3_head_2);
        label_3_head3 = findViewById(R.id.label_3_head_3);
        label_3_head4 = findViewById(R.id.label_3_head_4);
        label_3_head5 = findViewById(R.id.label_3_head_5);
        label_3_heads.add(label_3_head1);
        label_3_heads.add(label_3_head2);
        label_3_heads.add(label_3_head3);
        label_3_heads.add(label_3_head4);
        label_3_heads.add(label_3_head5);

        clLabelStaticlayout4 = findViewById(R.id.cl_label_static_4_layout);
        cvLabelStaticBg4 = findViewById(R.id.cv_label_static_4_bg);
        ivLabelStatic4 = findViewById(R.id.iv_label_static_4);
        tvLabelStatic4 = findViewById(R.id.tv_label_static_4);
        label_4_head1 = findViewById(R.id.label_4_head_1);
        label_4_head2 = findViewById(R.id.label_4_head_2);
        label_4_head3 = findViewById(R.id.label_4_head_3);
        label_4_head4 = findViewById(R.id.label_4_head_4);
        label_4_head5 = findViewById(R.id.label_4_head_5);
        label_4_heads.add(label_4_head1);
        label_4_heads.add(label_4_head2);
        label_4_heads.add(label_4_head3);
        label_4_heads.add(label_4_head4);
        label_4_heads.add(label_4_head5);

        labelCutdownLayout = findViewById(R.id.rl_label_cutdown_layout);
        tvSpeechLabelTime = findViewById(R.id.tv_speech_label_time);

        clLabelOpenParent = findViewById(R.id.cl_label_open_parent);
        clLabelLayout1 = findViewById(R.id.cl_label_1_layout);
        cvLabelBg1 = findViewById(R.id.cv_label_1_bg);
        tvLabelName1 = findViewById(R.id.tv_label_1_name);
        ivLabelIcon1 = findViewById(R.id.iv_label_1_icon);

        clLabelLayout2 = findViewById(R.id.cl_label_2_layout);
        cvLabelBg2 = findViewById(R.id.cv_label_2_bg);
        tvLabelName2 = findViewById(R.id.tv_label_2_name);
        ivLabelIcon2 = findViewById(R.id.iv_label_2_icon);

        clLabelLayout3 = findViewById(R.id.cl_label_3_layout);
        cvLabelBg3 = findViewById(R.id.cv_label_3_bg);
        tvLabelName3 = findViewById(R.id.tv_label_3_name);
        ivLabelIcon3 = findViewById(R.id.iv_label_3_icon);

        clLabelLayout4 = findViewById(R.id.cl_label_4_layout);
        cvLabelBg4 = findViewById(R.id.cv_label_4_bg);
        tvLabelName4 = findViewById(R.id.tv_label_4_name);
        ivLabelIcon4 = findViewById(R.id.iv_label_4_icon);

        lvSpeechdownRibbonCheer = findViewById(R.id.lv_speechdown_ribbon_cheer);
        llSpeechdownTipLayout = findViewById(R.id.ll_speechdown_tip_layout);
        tvSpeechdownTipsContent = findViewById(R.id.tv_speechdown_tips_content);
        ivSpeechdownStudentHead = findViewById(R.id.iv_speechdown_student_head);

        student1 = findViewById(R.id.student1);
        student2 = findViewById(R.id.student2);
        student3 = findViewById(R.id.student3);
        student4 = findViewById(R.id.student4);
        student5 = findViewById(R.id.student5);
        student6 = findViewById(R.id.student6);

        cuttoStudent1 = findViewById(R.id.cutto_student1);
        cuttoStudent2 = findViewById(R.id.cutto_student2);
        cuttoStudent3 = findViewById(R.id.cutto_student3);
        cuttoStudent4 = findViewById(R.id.cutto_student4);
        cuttoStudent5 = findViewById(R.id.cutto_student5);
        cuttoStudent6 = findViewById(R.id.cutto_student6);

        // Switches the speaker view's gold and card area to the "common_interact" layout before
        // any data is bound.
        speechStudentView.changeGoldAndCardLayout("common_interact");

        student2.initData();
        student3.initData();
        student4.initData();
        student5.initData();
        student6.initData();

        // All six student views share one head Lottie listener, so a callback cannot tell which
        // seat fired it from the listener alone.
        student1.setHeadLottieAnimaListener(headLottieAnimaListener);
        student2.setHeadLottieAnimaListener(headLottieAnimaListener);
        student3.setHeadLottieAnimaListener(headLottieAnimaListener);
        student4.setHeadLottieAnimaListener(headLottieAnimaListener);
        student5.setHeadLottieAnimaListener(headLottieAnimaListener);
        student6.setHeadLottieAnimaListener(headLottieAnimaListener);

        // 500 ms debounce. Taps do nothing until isCanShowSilk is true. Popup type 1 shows while
        // isShowReadSkilTips is false, type 2 after that. The log event fires only when a popup is
        // shown.
        ivSilkbagButton.setOnClickListener(new OnUnDoubleClickListener(500) {
            @Override
            public void onUnDoubleClick(View v) {
                if (isCanShowSilk) {
                    isClickSilk = true;
                    if (!isShowReadSkilTips) {
                        showTipsPopupWindow(1);
                    } else {
                        showTipsPopupWindow(2);
                    }
                    OrderSpeechLog.sno100_8(liveRoomProvider.getDLLogger(), interactId, OrderSpeechLog.EVENT_TYPE_ORDER_SPEECH);
                }
            }
        });

        // Opening the gift panel. It is first set INVISIBLE, which keeps it in layout, and the
        // animation is posted so it runs after a layout pass and getWidth/getHeight return
        // measured sizes. Without the post the pivot could be computed from 0 x 0.
        ivClickGiftOpenButton.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                clGiftOpenLayout.setVisibility(View.INVISIBLE);
                clGiftOpenLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        clGiftOpenLayout.setVisibility(View.VISIBLE);
                        // The pivot is the right edge at mid-height, so the panel grows leftwards
                        // out of the button position. For example, a 400 x 120 panel scales around
                        // (400, 60). It uses the same 300 ms curve as the button shrinking next to
                        // it.
                        setScaleAnima(clGiftOpenLayout, 0F, 1F, 300, new PathInterpolator(0.25F, 0.1F, 0.25F, 1F), clGiftOpenLayout.getWidth(), clGiftOpenLayout.getHeight() / 2)
                        ;
                        // The button shrinks to 0 at the same moment. openGiftButton runs when
                        // this animator ends.
                        setCenterScaleAnima(ivClickGiftOpenButton, 1F, 0F, 300, new PathInterpolator(0.25F, 0.1F, 0.25F, 1F))
                                .addListener(openGiftButton);
                    }
                });
            }
        });

        // The reverse of opening: the button scales back from 0 to 1 while the panel collapses
        // toward the same right-edge pivot. openGiftLayout runs when the collapse ends.
        ivRightArrow.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                ivClickGiftOpenButton.setVisibility(View.VISIBLE);
                setCenterScaleAnima(ivClickGiftOpenButton, 0F, 1F, 300, new PathInterpolator(0.25F, 0.1F, 0.25F, 1F));
                setScaleAnima(clGiftOpenLayout, 1F, 0F, 300, new PathInterpolator(0.25F, 0.1F, 0.25F, 1F), clGiftOpenLayout.getWidth(), clGiftOpenLayout.getHeight() / 2)
                        .addListener(openGiftLayout);
            }
        });

        nmvGiftLc.setNumberChangeListener(new ResetNumberMultiplyView.NumberChangeListener() {
            @Override
            public void onNumberChange(int number) {
                curShowNamber = number;
                // The upgrade PAG plays only when the count equals exactly 10. A jump from below
                // 10 to above it would not trigger it.
                if (number == 10) {
                    playGiftUpgradePag(number);
                }
            }
        });

        PraiseGiftUtils.giftScale(ivGift1);
        PraiseGiftUtils.giftScale(ivGift2);
        PraiseGiftUtils.giftScale(ivGift3);
        PraiseGiftUtils.giftScale(ivGift4);
        PraiseGiftUtils.giftScale(ivGift5);

        // 300 ms debounce per gift. The selection dot is re-anchored only when a different gift is
        // tapped, to avoid a layout pass on repeat taps. addPraiseNumV2 runs on every tap,
        // repeated or not.
        ivGift1.setOnClickListener(new OnUnDoubleClickListener(300) {
            @Override
            public void onUnDoubleClick(View v) {
                if (curClickGiftId != 1) {
                    // Constraining both the left and the right edge to the gift's id centres
                    // viewGiftPoint horizontally under that gift.
                    ConstraintLayout.LayoutParams new1 = (ConstraintLayout.LayoutParams) viewGiftPoint.getLayoutParams();
                    new1.leftToLeft = R.id.iv_gift_1;
                    new1.rightToRight = R.id.iv_gift_1;
                    viewGiftPoint.setLayoutParams(new1);
                }
                addPraiseNumV2(1);
            }
        });
        ivGift2.setOnClickListener(new OnUnDoubleClickListener(300) {
            @Override
            public void onUnDoubleClick(View v) {
                if (curClickGiftId != 2) {
                    ConstraintLayout.LayoutParams new1 = (ConstraintLayout.LayoutParams) viewGiftPoint.getLayoutParams();
                    new1.leftToLeft = R.id.iv_gift_2;
                    new1.rightToRight = R.id.iv_gift_2;
                    viewGiftPoint.setLayoutParams(new1);
                }
                addPraiseNumV2(2);
            }
        });
        ivGift3.setOnClickListener(new OnUnDoubleClickListener(300) {
            @Override
            public void onUnDoubleClick(View v) {
                if (curClickGiftId != 3) {
                    ConstraintLayout.LayoutParams new1 = (ConstraintLayout.LayoutParams) viewGiftPoint.getLayoutParams();
                    new1.leftToLeft = R.id.iv_gift_3;
                    new1.rightToRight = R.id.iv_gift_3;
                    viewGiftPoint.setLayoutParams(new1);
                }
                addPraiseNumV2(3);
            }
        });
        ivGift4.setOnClickListener(new OnUnDoubleClickListener(300) {
            @Override
            public void onUnDoubleClick(View v) {
                if (curClickGiftId != 4) {
                    ConstraintLayout.LayoutParams new1 = (ConstraintLayout.LayoutParams) viewGiftPoint.getLayoutParams();
                    new1.leftToLeft = R.id.iv_gift_4;
                    new1.rightToRight = R.id.iv_gift_4;
                    viewGiftPoint.setLayoutParams(new1);
                }
                addPraiseNumV2(4);
            }
        });
        ivGift5.setOnClickListener(new OnUnDoubleClickListener(300) {
            @Override
            public void onUnDoubleClick(View v) {
                if (curClickGiftId != 5) {
                    ConstraintLayout.LayoutParams new1 = (ConstraintLayout.LayoutParams) viewGiftPoint.getLayoutParams();
                    new1.leftToLeft = R.id.iv_gift_5;
                    new1.rightToRight = R.id.iv_gift_5;
                    viewGiftPoint.setLayoutParams(new1);
                }
                addPraiseNumV2(5);
            }
        });

        // Each label can be sent once per enable cycle. The slot is disabled and faded to 0.4
        // alpha before the request so a second tap cannot resend it. The view's tag must hold an
        // Integer label value, and the second argument is the slot position 1–4. Taps are ignored
        // silently while isCanClickLablePraise is false. With no label config, the slot stays
        // enabled and a toast says no labels are available.
        clLabelLayout1.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (isCanClickLablePraise) {
                    if (labelConfigList != null) {
                        clLabelLayout1.setEnabled(false);
                        clLabelLayout1.setAlpha(0.4F);
                        addLabelNum((Integer) v.getTag(), 1);
                    } else {
                        XesToastUtils.showToast("暂无可用的标签");
                    }
                }
            }
        });

        // Same rule as slot 1, for position 2.
        clLabelLayout2.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (isCanClickLablePraise) {
                    if (labelConfigList != null) {
                        clLabelLayout2.setAlpha(0.4F);
                        clLabelLayout2.setEnabled(false);
                        addLabelNum((Integer) v.getTag(), 2);
                    } else {
                        XesToastUtils.showToast("暂无可用的标签");
                    }
                }
            }
        });

        // Same rule as slot 1, for position 3.
        clLabelLayout3.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (isCanClickLablePraise) {
                    if (labelConfigList != null) {
                        clLabelLayout3.setAlpha(0.4F);
                        clLabelLayout3.setEnabled(false);
                        addLabelNum((Integer) v.getTag(), 3);
                    } else {
                        XesToastUtils.showToast("暂无可用的标签");
                    }
                }
            }
        });

        // Same rule as slot 1, for position 4.
        clLabelLayout4.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (isCanClickLablePraise) {
                    if (labelConfigList != null) {
                        clLabelLayout4.setAlpha(0.4F);
                        clLabelLayout4.setEnabled(false);
                        addLabelNum((Integer) v.getTag(), 4);
                    } else {
                        XesToastUtils.showToast("暂无可用的标签");
                    }
                }
            }
        });

        tvHandUp.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // Width of the speech layout. It is subtracted from the video's right edge below,
                // so the prompt fits inside the video area.
                int width = clSpeechLayout.getWidth();
                // horizontal bounds of the live video area, used to place the permission prompt
                Rect rect = liveRoomProvider.getAnchorPointViewRect("live_video");
                int left = rect.left;
                // The last x at which a prompt as wide as clSpeechLayout still ends inside the
                // video. For example, with video left 100, right 1100 and width 300, the allowed
                // range is 100 to 800.
                int right = rect.right - width;
                // The permission check runs before the isGrapMic guard, so a denied microphone
                // never sets the in-flight flag. The prompt is anchored on this student's own team
                // view, looked up by the student id as a string, so that entry must already exist
                // in teamViewMap.
                if (speechPagerListener != null && !speechPagerListener.checkAudioPermission(teamViewMap.get(String.valueOf(getMyStuId())).getUserHeadView(), left, right)) {
                    addLogToFile("点击我要上台，但麦克风无权限");
                    return;
                }
                // Only one grab-mic request may be in flight. The flag is cleared on success, on
                // failure and on error, so a retry is always possible after a reply.
                if (isGrapMic) {
                    return;
                }
                isGrapMic = true;
                orderSpeechHttp.graspMicSpeech(mDataStorage.getPlanInfo().getBizId(), mDataStorage.getPlanInfo().getId(), mDataStorage.getCourseInfo().getClassId(), isPlayback, interactId, pkId, new HttpCallBack(false) {
                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                        isGrapMic = false;
                        if (speechPagerListener != null) {
                            speechPagerListener.onClickGraspMicResult(true, "抢麦接口返回成功");
                        }
                        JSONObject json = (JSONObject) responseEntity.getJsonObject();
                        // A missing status reads as -1.
                        int status = json.optInt("status", -1);
                        // Queue mode (grabVersion 0). Status 0 means go on stage now. Any other
                        // value is shown as the count of classmates ahead, for example 3 gives "3
                        // classmates ahead of you". Only this mode stores the status in
                        // mySpeechStatus.
                        if (grabVersion == 0) {
                            if (status == 0) {
                                XesToastUtils.showToastLong("抢麦成功，请准备上台");
                            } else {
                                XesToastUtils.showToastLong(String.format("抢麦成功，你前面还有%s位同学", status));
                            }
                            mySpeechStatus = status;
                        }
                        // Lottery mode (grabVersion 1). Other clients are told over IRC, and the
                        // hand-up hot word appears on this student's own team view while the
                        // result is pending.
                        if (grabVersion == 1) {
                            sendGraspMicIrcToOthers();
                            showTeamViewHotWord(getMyStuId(), "[举手]");
                        }
                        tvHandUp.setVisibility(View.GONE);
                        tvHandUpDone.setVisibility(View.VISIBLE);
                        tvHandUpDone.setText(grabVersion == 0 ? "排队上台中" : "等待公布结果");
                        // The pending runnable is removed first so the hand-up Lottie cannot be
                        // shown again after it is cancelled and hidden below.
                        LiveMainHandler.removeCallbacks(showHandUpLottieRunnable);
                        if (lavHandUpLottie.isAnimating()) {
                            lavHandUpLottie.cancelAnimation();
                        }
                        lavHandUpLottie.setVisibility(View.GONE);

                        // In lottery mode a tip scales in over 300 ms and is scaled out after 2000
                        // ms. The delayed task checks the view for null because it can run after
                        // the pager is torn down.
                        if (grabVersion == 1) {
                            tvHandUpDoneTips.setVisibility(View.VISIBLE);
                            scaleAnimator(tvHandUpDoneTips, 0.0f, 1.0f, 300L, true);
                            LiveMainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (tvHandUpDoneTips != null) {
                                        scaleAnimator(tvHandUpDoneTips, 1.0f, 0.0f, 300L, true);
                                        tvHandUpDoneTips.setVisibility(View.GONE);
                                    }
                                }
                            }, 2000L);
                        }
                        // The success log is written on every successful reply, whatever the
                        // status value.
                        OrderSpeechLog.sno100_5(liveRoomProvider.getDLLogger(), interactId, true, OrderSpeechLog.EVENT_TYPE_ORDER_SPEECH);
                        OrderSpeechLog.coreBusLog(liveRoomProvider.getDLLogger(), "10", interactId, "", "");
                    }

                    @Override
                    public void onPmFailure(Throwable error, String msg) {
                        super.onPmFailure(error, msg);
                        isGrapMic = false;
                        OrderSpeechLog.sno100_5(liveRoomProvider.getDLLogger(), interactId, false, OrderSpeechLog.EVENT_TYPE_ORDER_SPEECH);
                        XesToastUtils.showToast("抢麦失败，请重试");
                        if (speechPagerListener != null) {
                            speechPagerListener.onClickGraspMicResult(false, "网络异常");
                        }
                    }

                    @Override
                    public void onPmError(ResponseEntity responseEntity) {
                        super.onPmError(responseEntity);
                        isGrapMic = false;
                        OrderSpeechLog.sno100_5(liveRoomProvider.getDLLogger(), interactId, false, OrderSpeechLog.EVENT_TYPE_ORDER_SPEECH);
                        XesToastUtils.showToast("抢麦失败，请重试");
                        if (speechPagerListener != null) {
                            speechPagerListener.onClickGraspMicResult(false, "接口返回失败");
                        }
                    }
                });
            }
        });
        ivFinishSpeech.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // Finishing is only possible while on stage (status 0). During the first period
                // after going up, a tap only shows the "available after 5 s" toast. isFinishSpeech
                // blocks a second request until a reply arrives.
                if (mySpeechStatus == 0) {
                    if (!isCanFinishSpeech) {
                        XesToastUtils.showToastLong("5s后可点击哦~");
                        return;
                    }
                    if (isFinishSpeech) {
                        return;
                    }
                    isFinishSpeech = true;
                    if (speechPagerListener != null) {
                        speechPagerListener.onFinishSpeechClick(new HttpCallBack() {
                            @Override
                            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                                isFinishSpeech = false;
                                mySpeechStatus = -1;
                                ivFinishSpeech.setVisibility(View.GONE);
                                hideDistributeCardTips();
                            }

                            @Override
                            public void onPmError(ResponseEntity responseEntity) {
                                super.onPmError(responseEntity);
                                isFinishSpeech = false;
                                finishSelfSpeech();
                                XesToastUtils.showToast("网络异常，请重试~");
                            }

                            @Override
                            public void onPmFailure(Throwable error, String msg) {
                                super.onPmFailure(error, msg);
                                isFinishSpeech = false;
                                finishSelfSpeech();
                                XesToastUtils.showToast("网络异常，请重试~");
                            }
                        });
                    }
                }
            }
        });

        speechStudentView.setAudioStateListener(new OrderSpeechQualityViewV2.AudioStateListener() {
            @Override
            public void onMicOffline(boolean isMicOffline) {

            }

            @Override
            public void onAudioVolumeChange(int vol) {
                // Volume is forwarded only when the RTC status belongs to the student shown as the
                // current speaker, so another user's level never moves the speaker's meter.
                if (userRTCStatus != null && curSpeechTeamView != null && userRTCStatus.getStuId() == curSpeechTeamView.getStuId()) {
                    curSpeechTeamView.updateVolume(vol);
                }
            }

            @Override
            public void onMicError() {

            }

            @Override
            public void onMicEnable(boolean enable) {
                if (speechPagerListener != null) {
                    speechPagerListener.onMicEnable(enable);
                }
            }
        });
        // Data storage and provider are set last, after every listener above is in place.
        speechStudentView.setDataStorage(liveRoomProvider.getDataStorage(), mInitModuleJsonStr);
        speechStudentView.setLiveRoomProvider(liveRoomProvider);
    }
}
