/*
 * Renders the profile page's top navigation bar: the user's avatar and name, a settings button,
 * and a message entry with a digit badge and a floating message shape. Taps on these go to pages
 * named by jump URLs in a MineV2Entity, or to fixed fallback activities. The view starts GONE.
 * initNavigationUser shows it and fills in the user, and setMsgSettingIcon stores the entity that
 * the click handlers read later. setMessageShape wires the shape's events to a breathing effect, a
 * Lottie animation plus a scale pulse that starts 600 ms after the shape appears. The isShapeClick
 * flag, shared by messageClick and the event listener, suppresses or stops that effect once the
 * user has tapped.
 */
package com.evrirex.parentsmeeting.modules.personals.mine.view;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.common.redpoint.entity.ObserverData;
import com.evrirex.common.redpoint.widget.DigitPointGroup;
import com.evrirex.common.redpoint.widget.MsgShapeView;
import com.evrirex.common.util.BuryUtil;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.mine.entity.MinePublicEntity;
import com.evrirex.parentsmeeting.modules.personals.mine.entity.MineV2Entity;
import com.evrirex.parentsmeeting.modules.personals.msg.biz.collect.MsgCollectActivity;
import com.evrirex.parentsmeeting.modules.personals.settings.SettingActivity;
import com.evrirex.parentsmeeting.modules.personals.utils.LoginUnDoubleClickListener;
import com.evrirex.ui.widget.CircleImageView;

/**
 * 个人主页 导航Toolbar 布局
 */
public class MineNavigationView extends FrameLayout {
    private Context mContext;
    private CircleImageView mNavigationUserImg;
    private TextView mNavigationUserName;
    private View mIvSetting;
    private View mIvMessage;
    private DigitPointGroup msgDigitPointView;
    private MsgShapeView msgShapeView;
    private SettingClick settingClick;
    private View mllTitleUserInfoParent;
    private ImageView msgDefaultView;
    private ImageView settingDefaultView;
    /**
     * Last entity passed to setMsgSettingIcon. While it is null, the settings, message and
     * user-info taps record their click event and then return without navigating.
     */
    private MineV2Entity mineV2Entity;
    private LottieAnimationView lottieMessage;
    /**
     * Created on the first startBreathAnim call and reused on later calls.
     */
    private ScaleAnimation mShapeBreathAnim;
    /**
     * Set by messageClick and cleared when the shape reports event 2. While it is true, a pending
     * or new shape-shown event does not start the breathing effect.
     */
    private boolean isShapeClick = false;

    public MineNavigationView(Context context) {
        this(context, null);
    }

    public MineNavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Views are looked up before listeners are attached because initListener dereferences the
     * settings, message, name and avatar views. The bar stays hidden until initNavigationUser
     * runs.
     */
    public MineNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initViews();
        initListener();
        setVisibility(GONE);
    }

    private void initViews() {
        // Inflating with attachToRoot true adds the layout to this FrameLayout and returns this
        // view, so the lookups search its new children.
        View mine2NavigationToolBarView = LayoutInflater.from(mContext).inflate(R.layout.layout_mine_navition_toolbar_view, this, true);
        mNavigationUserImg = mine2NavigationToolBarView.findViewById(R.id.sriv_mine2_navigation_user_img);
        mNavigationUserName = mine2NavigationToolBarView.findViewById(R.id.tv_mine2_navigation_user_name);

        mIvSetting = mine2NavigationToolBarView.findViewById(R.id.iv_mine2_setting);
        mIvMessage = mine2NavigationToolBarView.findViewById(R.id.iv_mine2_message);
        msgDigitPointView = mine2NavigationToolBarView.findViewById(R.id.msgDigitPointView);
        msgShapeView = mine2NavigationToolBarView.findViewById(R.id.msgShapeView);
        lottieMessage = mine2NavigationToolBarView.findViewById(R.id.lottieMessage);
        msgDefaultView = mine2NavigationToolBarView.findViewById(R.id.iv_mine2_msg_default_view);
        settingDefaultView = mine2NavigationToolBarView.findViewById(R.id.iv_mine2_setting_default_view);
        mllTitleUserInfoParent = mine2NavigationToolBarView.findViewById(R.id.ll_mine2_title_user_info_parent);
    }

    private void initListener() {
        mIvSetting.setOnClickListener(new LoginUnDoubleClickListener() {
            @Override
            public void onUnDoubleLoginClick(View view) {
                // The host callback runs before the entity check, so it fires even when no entity
                // has been set yet.
                if (settingClick != null) {
                    settingClick.onHideRole();
                }
                XrsBury.clickBury(mContext.getResources().getString(R.string.me_click_05_01_001));
                if (null == mineV2Entity) return;
                MinePublicEntity setting = mineV2Entity.getSetting();
                // A non-empty settings jump URL is followed only when the context is an Activity,
                // which StartPath takes. In every other case, including an empty URL, the built-in
                // SettingActivity opens.
                if (null != setting && !TextUtils.isEmpty(setting.getJumpUrl())
                        && null != mContext && mContext instanceof Activity) {
                    StartPath.start((Activity) mContext, setting.getJumpUrl());
                } else {
                    Intent intent = new Intent();
                    intent.setClass(mContext, SettingActivity.class);
                    mContext.startActivity(intent);
                }

            }
        });
        mIvMessage.setOnClickListener(new LoginUnDoubleClickListener() {
            @Override
            public void onUnDoubleLoginClick(View view) {
                messageClick(true);
            }
        });
        mNavigationUserName.setOnClickListener(new LoginUnDoubleClickListener() {
            @Override
            public void onUnDoubleLoginClick(View view) {
                intentMyInfoActivity();
            }
        });
        mNavigationUserImg.setOnClickListener(new LoginUnDoubleClickListener() {
            @Override
            public void onUnDoubleLoginClick(View view) {
                intentMyInfoActivity();
            }
        });
    }

    /**
     * Shared by the message icon (check true) and the shape's own tap callback (check false);
     * check decides whether the shape is told to cancel. Navigation uses the message jump URL when
     * it is non-empty and the context is an Activity, and MsgCollectActivity otherwise.
     */
    private void messageClick(boolean check) {
        // Set before stopping the effect so that a delayed start already posted by a shape-shown
        // event sees the flag and does nothing.
        isShapeClick = true;
        stopBreathAnim();
        if (check) {
            if (msgShapeView != null) {
                msgShapeView.checkCancelShape(true);
            }
        }
        if (msgDigitPointView != null) {
            msgDigitPointView.setVisibility(GONE);
        }
        BuryUtil.click(R.string.click_05_01_023);
        if (null == mineV2Entity) return;
        MinePublicEntity message = mineV2Entity.getMessage();

        if (null != message && !TextUtils.isEmpty(message.getJumpUrl())
                && null != mContext && mContext instanceof Activity) {
            StartPath.start((Activity) mContext, message.getJumpUrl());
        } else {
            MsgCollectActivity.start(mContext);
        }
    }

    /**
     * There is no fallback screen here. Without a non-empty user-info URL and an Activity context,
     * the tap only records its event.
     */
    private void intentMyInfoActivity() {
        XrsBury.clickBury(mContext.getResources().getString(R.string.me_click_05_01_002));
        if (null == mineV2Entity) return;
        String userInfoJumpUrl = mineV2Entity.getUserInfoJumpUrl();
        if (!TextUtils.isEmpty(userInfoJumpUrl) && mContext instanceof Activity) {
            StartPath.start((Activity) mContext, userInfoJumpUrl);
        }
    }

    /**
     * The displayed name falls back from real name to nickname to a fixed placeholder. For
     * example, an empty real name with nickname "Tom" shows "Tom". Logged-out users get the
     * default avatar and a login/register label. The digit badge is hidden in both cases.
     */
    public void initNavigationUser() {
        setVisibility(VISIBLE);
        if (AppBll.getInstance().isAlreadyLogin()) {
            MyUserInfoEntity myUserInfoEntity = UserBll.getInstance().getMyUserInfoEntity();
            String realName = myUserInfoEntity.getRealName();
            if (TextUtils.isEmpty(realName)) {
                realName = myUserInfoEntity.getNickName();
                if (TextUtils.isEmpty(realName)) {
                    realName = "未设置昵称";
                }
            }
            mNavigationUserName.setText(realName);
            String headImg = myUserInfoEntity.getHeadImg();
            ImageLoader.with(mContext).load(headImg)
                    .placeHolder(R.drawable.personal_default_head_img)
                    .error(R.drawable.personal_default_head_img)
                    .into(mNavigationUserImg);
        } else {
            mNavigationUserImg.setImageResource(R.drawable.personal_default_head_img);
            mNavigationUserName.setText("登录/注册");
        }
        msgDigitPointView.setVisibility(GONE);
    }

    /**
     * The entity is stored even when null, so later clicks see the latest value. The settings
     * button is hidden when the setting is absent or its isShow is 0; otherwise its icon loads
     * into settingDefaultView. For a non-null entity the message icon is always hidden.
     */
    public void setMsgSettingIcon(MineV2Entity mineV2Entity) {
        this.mineV2Entity = mineV2Entity;
        if (null == mineV2Entity) return;
        MinePublicEntity message = mineV2Entity.getMessage();
        MinePublicEntity setting = mineV2Entity.getSetting();
        if (null == setting || setting.getIsShow() == 0) {
            mIvSetting.setVisibility(GONE);
        } else {
            mIvSetting.setVisibility(VISIBLE);
            String icon = setting.getIcon();
            ImageLoader.with(mContext).load(icon)
                    .placeHolder(R.drawable.personal_mine2_setting_icon)
                    .error(R.drawable.personal_mine2_setting_icon)
                    .into(settingDefaultView);
        }
        mIvMessage.setVisibility(GONE);
    }

    public void setNavigationAlpha(float alpha) {
        // Values above 1 are clamped to 1 and lower values pass through unchanged. The user-info
        // block is made visible whatever the alpha.
        if (alpha > 1f) {
            alpha = 1f;
        }
        mllTitleUserInfoParent.setAlpha(alpha);
        mNavigationUserImg.setAlpha(alpha);
        mNavigationUserName.setAlpha(alpha);
        mllTitleUserInfoParent.setVisibility(View.VISIBLE);
    }

    public void setSettingMessageAlpha(float alpha) {
        mIvMessage.setAlpha(alpha);
        mIvSetting.setAlpha(alpha);
    }

    /**
     * Forwards isShow and data to the digit badge. initNavigationUser and messageClick hide the
     * badge again.
     */
    public void setMessageCount(boolean isShow, ObserverData data) {
        msgDigitPointView.setData(isShow, data);
    }

    /**
     * Each call replaces both shape listeners and the default view before handing the new data to
     * the shape.
     */
    public void setMessageShape(ObserverData data) {
        msgShapeView.setOnMsgShapeListener(new MsgShapeView.OnMsgShapeListener() {
            @Override
            public void onShapeClick() {
                messageClick(false);
            }
        });
        msgShapeView.setMsgShapeDefaultView(msgDefaultView);
        msgShapeView.setOnMsgShapeEventListener(new MsgShapeView.OnMsgShapeEventListener() {
            @Override
            public void onShapeEvent(int event) {
                // 1: shape shown, 2: shape cancelled, 3: cancel completed
                if (event == 1) {
                    // Skip if the user already tapped. The flag is checked again after the 600 ms
                    // delay because a tap may land in between.
                    if (isShapeClick) return;
                    AppMainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isShapeClick) return;
                            startBreathAnim();
                        }
                    }, 600);
                } else if (event == 2) {
                    // Event 2 re-arms the effect for the next time a shape is shown.
                    isShapeClick = false;
                } else if (event == 3) {
                    stopBreathAnim();
                }
            }
        });
        msgShapeView.setData(data);
    }

    /**
     * Needs all three views. A Lottie animation that is still running is stopped first so the
     * effect restarts from its beginning. The default message icon stays hidden while Lottie plays
     * and is shown again when it ends.
     */
    private void startBreathAnim() {
        if (msgDefaultView == null || lottieMessage == null || msgShapeView == null) return;
        if (lottieMessage.isAnimating()) {
            stopBreathAnim();
        }
        msgDefaultView.setVisibility(INVISIBLE);
        lottieMessage.setVisibility(VISIBLE);
        lottieMessage.removeAllAnimatorListeners();
        lottieMessage.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (msgDefaultView != null) msgDefaultView.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        lottieMessage.playAnimation();
        if (mShapeBreathAnim == null) {
            // Pulses the shape between full size and 80% around its centre. With REVERSE and 5
            // repeats there are 6 passes of 875 ms, about 5.25 s, ending back at full size.
            // fillAfter false leaves no scale applied afterwards.
            mShapeBreathAnim = new ScaleAnimation(1, 0.8f, 1, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            mShapeBreathAnim.setDuration(875);
            mShapeBreathAnim.setFillAfter(false);
            mShapeBreathAnim.setRepeatMode(Animation.REVERSE);
            mShapeBreathAnim.setRepeatCount(5);
        }
        msgShapeView.startAnimation(mShapeBreathAnim);
    }

    /**
     * Cancels and hides Lottie, cancels the pulse and detaches it from the shape, then shows the
     * default message icon. When nothing is running, the only effect is resetting these
     * visibilities.
     */
    private void stopBreathAnim() {
        if (msgDefaultView == null || lottieMessage == null || msgShapeView == null) return;
        if (lottieMessage != null) {
            lottieMessage.cancelAnimation();
            lottieMessage.setVisibility(GONE);
        }
        if (mShapeBreathAnim != null) {
            mShapeBreathAnim.cancel();
            msgShapeView.setAnimation(null);
        }
        msgDefaultView.setVisibility(VISIBLE);
    }

    public boolean lastShapeIsLongShow() {
        // False when the shape view is absent; otherwise the shape decides.
        return msgShapeView != null && msgShapeView.lastShapeIsLongShow();
    }

    /**
     * Records two show events, one for each string resource, on every call.
     */
    public void xrsShowBury() {
        XrsBury.showBury(mContext.getString(R.string.show_05_01_028));
        XrsBury.showBury(mContext.getString(R.string.show_05_01_023));
    }

    public void setSettingClick(SettingClick settingClick) {
        this.settingClick = settingClick;
    }

    /**
     * Host callback invoked on each settings tap, before any navigation.
     */
    public interface SettingClick {
        void onHideRole();
    }

}
