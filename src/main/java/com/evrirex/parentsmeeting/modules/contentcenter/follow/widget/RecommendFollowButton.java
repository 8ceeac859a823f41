/*
 * Follow button for recommendation cards that only renders state and hands the actual follow or
 * unfollow request to a BaseFollowProvider. A click checks for a provider and a login, then
 * reports to the optional listener. It then either stops, asks for confirmation, or asks the
 * provider to toggle. reverseFollowStatus and changeStyle are the IFollowView hooks through which
 * the logical state is flipped and redrawn. Two flags drive rendering: isFollowed is the logical
 * state and isUIFollowed is what the background shows. The Lottie animation plays only on a change
 * to followed, and its end swaps in the followed background.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.follow.widget;

import android.animation.Animator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.framework.AppConfig;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.ui.dialog.ConfirmAlertDialog;
import com.evrirex.ui.widget.button.follow.BaseFollowProvider;
import com.evrirex.ui.widget.button.follow.FollowClickListener;
import com.evrirex.ui.widget.button.follow.IFollowView;

public class RecommendFollowButton extends LinearLayout implements IFollowView {
    /**
     * Created on the first confirm request and reused afterwards.
     */
    ConfirmAlertDialog confirmAlertDialog;
    public static final int STYLE_WHITE = 1;
    public static final int STYLE_RED = 2;
    private LinearLayout llRoot;
    private LottieAnimationView lottieAnimationView;
    private String creatorId;
    private String followChannel;
    private FollowClickListener followClickListener;
    private boolean isFollowed;
    private BaseFollowProvider provider;
    private Logger logger = LoggerFactory.getLogger("FollowButton ");
    /**
     * Differs from isFollowed while the follow animation is waiting to finish; it becomes true
     * only in setAnimationEnd.
     */
    private boolean isUIFollowed = false;
    private boolean confirmCancel = false;
    /**
     * When false, a click on a followed button stops after notifying the listener, so it cannot
     * unfollow.
     */
    private boolean allowCancelFollow = true;

    @Override
    public void registerFollowProvider(BaseFollowProvider provider) {
        this.provider = provider;
        if (provider != null) {
            provider.register(this);
        }
    }

    @Override
    public void unregisterFollowProvider() {
        if (provider != null) {
            provider.unregister();
            provider = null;
        }
    }

    @Override
    public void reverseFollowStatus() {
        // Flips only the logical flag; changeStyle must follow for the view to show the change.
        isFollowed = !isFollowed;
    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void changeStyle() {
        setFollowStyle(isFollowed, buttonStyle);
    }

    @Override
    public boolean getFollowSate() {
        return isFollowed;
    }

    /**
     * Defaults to STYLE_WHITE and is replaced by the followStyle XML attribute or the
     * four-argument setFollowed.
     */
    private int buttonStyle = STYLE_WHITE;

    public RecommendFollowButton(Context context) {
        super(context);
        initView(context);
    }

    public RecommendFollowButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads the optional followStyle attribute, then recycles the TypedArray as the framework
        // requires.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FollowButton);
        buttonStyle = a.getInteger(R.styleable.FollowButton_followStyle, STYLE_WHITE);
        a.recycle();
        initView(context);
    }

    /**
     * Goes through the three-argument constructor so the XML style is read; the one-argument
     * constructor keeps STYLE_WHITE.
     */
    public RecommendFollowButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_recommend_follow_button, this);
        llRoot = rootView.findViewById(R.id.ll_root);
        llRoot.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
            @Override
            public void onUnDoubleClick(View v) {
                if (provider == null) {
                    logger.w("FollowPresenter is null");
                    return;
                }
                boolean isLogin = provider.checkLogin();
                if (!isLogin) {
                    return;
                }
                // The listener receives every logged-in click with the state before any change,
                // even when the unfollow is then blocked.
                if (followClickListener != null) {
                    followClickListener.onClick(creatorId, isFollowed);
                }

                if (isFollowed && !allowCancelFollow) {
                    return;
                }
                //取消关注二次确认
                if (isFollowed && confirmCancel) {
                    // Only unfollowing can require confirmation; following always goes straight to
                    // the provider.
                    initConfirmDialog();
                } else {
                    updateFollowStyle();
                }
            }
        });
        lottieAnimationView = rootView.findViewById(R.id.lottie_animation_view);
        initLottie();
    }

    private void updateFollowStyle() {
        if (provider != null) {
            // Sends "2" when currently followed and "1" when not. isFollowed itself is not changed
            // here.
            provider.updateFollowStatus(creatorId, isFollowed ? "2" : "1", followChannel);
        }
    }

    @Override
    public void setFollowClickListener(FollowClickListener followClickListener) {
        this.followClickListener = followClickListener;
    }

    /**
     * Rebinds the button to a creator. Passing true while the UI already shows followed plays no
     * animation.
     */
    public void setFollowed(boolean followed, String creatorId, String followChannel) {
        isFollowed = followed;
        this.creatorId = creatorId;
        this.followChannel = followChannel;
        setFollowStyle(followed, buttonStyle);
    }

    public void setFollowed(boolean followed, String creatorId, int style, String followChannel) {
        isFollowed = followed;
        this.creatorId = creatorId;
        this.buttonStyle = style;
        this.followChannel = followChannel;
        setFollowStyle(followed, style);
    }

    /**
     * For followed, it animates only when the UI state differs and a background exists. Clearing
     * the background makes a second call during the animation skip, instead of restarting it. For
     * unfollowed, it sets the unfollow background at once and resets isUIFollowed.
     */
    private void setFollowStyle(boolean isFollowed, int style) {
        if (isFollowed) {
            if (isFollowed != isUIFollowed) {
                Drawable background = llRoot.getBackground();
                if (background != null) {
                    llRoot.setBackground(null);
                    lottieAnimationView.setVisibility(VISIBLE);
                    lottieAnimationView.playAnimation();
                }
            }

        } else {
            llRoot.setBackground(getResources().getDrawable(R.drawable.btn_recommend_unfollow, null));
            isUIFollowed = isFollowed;
        }
    }

    public void setAllowCancelFollow(boolean allowCancelFollow) {
        this.allowCancelFollow = allowCancelFollow;
    }

    public void setConfirmCancelFollow(boolean confirmCancel) {
        this.confirmCancel = confirmCancel;
    }

    /**
     * The verify listener is set on every show, so it uses the current creatorId. Confirming sends
     * the provider's unfollow tracking call, then the toggle request.
     */
    public void initConfirmDialog() {
        if (confirmAlertDialog == null) {
            confirmAlertDialog = new ConfirmAlertDialog(getContext(), null, false, 1);
            confirmAlertDialog.initInfo("取消关注将不再接收其动态");
            confirmAlertDialog.setVerifyShowText("取消关注");
            confirmAlertDialog.setCancelShowText("容我想想");
        }
        confirmAlertDialog.showDialog(false, false);
        confirmAlertDialog.setVerifyBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (provider != null) {
                    provider.buryUnFollow(creatorId);
                }
                updateFollowStyle();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    /**
     * Runs on both end and cancel, so an interrupted animation still leaves the followed
     * background in place and isUIFollowed true.
     */
    private void setAnimationEnd() {
        lottieAnimationView.setVisibility(INVISIBLE);
        llRoot.setBackground(getResources().getDrawable(R.drawable.btn_recommend_follow, null));
        isUIFollowed = true;
    }

    private void initLottie() {
        // Loads the animation from the assets path; a repeat count of 0 plays it once.
        lottieAnimationView.setAnimation("recommend_follow_button/attention.json");
        lottieAnimationView.setRepeatCount(0);
        lottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setAnimationEnd();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                setAnimationEnd();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public interface ClickFollowListener {
        /**
         * @param view       点击的View
         * @param isFollowed true为已关注
         */
        void clickListener(View view, boolean isFollowed);
    }
}
