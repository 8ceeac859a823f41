/*
 * Runs the entry screen shown before login. It draws edge to edge under a transparent status bar,
 * fades in the login button, and offers a tourist entry that leads to grade selection or to the
 * home course tab. onCreate also records first-install data through OcpcBll. When no register
 * channel is stored, it sends an install feedback whose success callback requests the OCPC track
 * id. The activity listens on EventBus for LoginActionEvent and closes itself once login has
 * completed; registration in onCreate is paired with unregistration in onDestroy. Page-view
 * tracking starts in onResume and ends in onPause.
 */
package com.evrirex.parentsmeeting.module.home;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.JumpBll;
import com.evrirex.common.business.OcpcBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.logerhelper.MobAgent;
import com.evrirex.common.login.LoginActionEvent;
import com.evrirex.common.util.LoginEnter;
import com.evrirex.common.util.StatusBarConfig;
import com.evrirex.common.util.XesPrivacyUtils;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.module.utils.HomeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SplashActivity extends XesBaseActivity {
    android.widget.ImageView ivLoading;
    android.widget.TextView tvLogin;
    /**
     * Created in initData only when no register channel is stored; the install-feedback callback
     * reads it and skips the call while it is null.
     */
    OcpcBll ocpcBll = null;
    private RelativeLayout rl_splash_tourist; //欢迎试听
    private ViewGroup rootView;

    @Override
    protected boolean needJump() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        XesPrivacyUtils.checkPrivacyAlert(mShareDataManager);
        EventBus.getDefault().register(this);

        openInstallActivity();

        // Clearing the translucent flag and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what lets
        // the later setStatusBarColor call take effect.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The existing visibility flags are ORed back in, so stable layout, fullscreen layout and
        // dark status-bar icons are added without dropping earlier flags.
        int vis = getWindow().getDecorView().getSystemUiVisibility();
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                | vis);

        // 透明状态栏
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        UmsAgentManager.umsAgentCustomerBusiness(mContext, mContext.getString(R.string.loginregisters_1501003),
                AppBll.getInstance().getAppInfoEntity().getAppUUID());
        initView();
        initData();

        MobAgent.saveDayLog();
    }

    /**
     * 记录应用第一次安装载入的页面情况
     */
    private void openInstallActivity() {
        int type = 2;
        // The stored value is read with default 0, so the open-install request is sent only while
        // that key still holds 0; the type passed along is 2.
        int settime = mShareDataManager.getInt("sp_ocpo_openinstall_cache_type_1", 0, 2);
        if (settime == 0) {
            new OcpcBll(BaseApplication.getContext()).getOpenInstallData("1", type);
        }


    }


    private void initView() {
        tvLogin = (TextView) findViewById(R.id.tv_splash_login);
        ivLoading = (ImageView) findViewById(R.id.iv_splash_loading);
        rl_splash_tourist = (RelativeLayout) findViewById(R.id.rl_splash_tourist);
        rootView = (ViewGroup) findViewById(R.id.rl_splash_activity);
        // Attaches HomeUtils' five-click listener to the root view in debug builds only.
        if (AppConfig.DEBUG) {
            HomeUtils mHomeUtils = new HomeUtils();
            mHomeUtils.fiveClickListener(rootView);
        }

        try {
            ((ViewGroup.MarginLayoutParams)rl_splash_tourist.getLayoutParams()).topMargin =
                    XesDensityUtils.dp2px(16) + XesBarUtils.getStatusBarHeight(this);
        } catch (Exception e) {
            logger.e(e);
        }

        this.initLoginBtn();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onStatusBarConfig(StatusBarConfig statusBarConfig) {
        statusBarConfig.setInit(true);
    }


    private void initData() {
        // Both outcomes leave this screen: the grade branch finishes here, and pendingUserGift
        // finishes itself.
        rl_splash_tourist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //欢迎试听
                JumpBll.getInstance(SplashActivity.this).setClickedSkip(true);
                String touristGradeId = XesGradeUtils.getTouristGradeId();
                // Grade selection opens when a logged-in user has no grade code or when no tourist
                // grade id is stored; otherwise the grade is known and the course tab opens.
                if ((AppBll.getInstance().isAlreadyLogin() && TextUtils.isEmpty(
                        UserBll.getInstance().getMyUserInfoEntity().getGradeCode()))
                        || TextUtils.isEmpty(touristGradeId)) {
                    openGradeProvince(); //弹出选择年级界面
                    finish();
                } else {
                    pendingUserGift();// 已经选了年级
                }
                XrsBury.clickBury(getResources().getString(R.string.login_click_01_06_002));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        try {
            String registerChannel = "";
            // With no share manager the channel stays empty, so the install feedback is still
            // sent.
            if (mShareDataManager != null) {
                registerChannel = mShareDataManager.getString(
                        "xes_common_huawei_split_package_register_channel_key",
                        "",
                        2);
            }
            if (TextUtils.isEmpty(registerChannel)) {
                ocpcBll = new OcpcBll(mContext);
                // ocpcBll is assigned before the request so the success callback can use it to
                // fetch the track id.
                AppBll.getInstance().appInstallFeedBack(new AbstractBusinessDataCallBack() {
                    @Override
                    public void onDataSucess(Object... objData) {
                        if (ocpcBll != null) {
                            ocpcBll.getTrackId();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 进入首页选课Tab
     */
    private void pendingUserGift() {
        Intent intent = new Intent(this, HomeV2Activity.class);
        // Requests the select-course tab through the tabTip extra, then closes this screen.
        intent.putExtra("tabTip", HomeV2Activity.TAB_TAG_SEL_COURSE);
        startActivity(intent);
        finish();
    }

    private void openGradeProvince() {
        // Loads the grade page by class name, so no compile-time reference is needed; if the class
        // is missing or the start throws, the router path opens instead.
        try {
            Class<?> clazz = Class.forName("com.evrirex.parentsmeeting.modules.contentcenter" +
                    ".home.grade.page.GradeProvinceActivity");
            startActivity(new Intent(SplashActivity.this, clazz));
        } catch (Exception e) {
            e.printStackTrace();
            EvriRexRouter.startModule(this, "/contentcenter/gradeSwitch");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both page views start here and end in onPause; the look-around flag is passed as a
        // string to the first one.
        XrsBury.pageStartBury(mContext.getResources().getString(R.string.fusionlogin_pv_087),
                AppBll.getInstance().isShowLookAroud() + "");
        XrsBury.pageStartBury(mContext.getResources().getString(R.string.login_pv_001));
    }

    @Override
    protected void onPause() {
        super.onPause();
        XrsBury.pageEndBury(mContext.getResources().getString(R.string.login_pv_001));
        XrsBury.pageEndBury(mContext.getResources().getString(R.string.fusionlogin_pv_087),
                AppBll.getInstance().isShowLookAroud() + "");
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginActionEvent event) {
        // Delivered on the main thread; only events that report an already-logged-in user close
        // this screen.
        if (event.isAlreadyLogin()) {
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Starts this screen from any given context, with no extras or flags.
     */
    public static void openActivity(Context activity) {
        Intent intent = new Intent();
        intent.setClass(activity, SplashActivity.class);
        activity.startActivity(intent);
    }


    private void initLoginBtn() {

        // Fades the login text from half to full opacity over 300ms.
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(tvLogin, "alpha", 0.5f, 1f);
        alphaAnim.setDuration(300);

        alphaAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The tourist-overtime flag, the tourist entry's visibility and the login click
                // listener are all set only once the fade ends, so this code attaches no login
                // listener during the fade.
                AppBll.getInstance().setTouristOverTime(true);
                if (AppBll.getInstance().isShowLookAroud()) {
                    rl_splash_tourist.setVisibility(View.VISIBLE);
                }
                tvLogin.setOnClickListener(new OnUnDoubleClickListener() {
                    @Override
                    public void onUnDoubleClick(View v) {
                        // Opens login with isTourist set to 0, records the click events and saves
                        // the version value 8; overridePendingTransition comes right after the
                        // start so the fade applies to the login screen.
                        Bundle bundle = new Bundle();
                        bundle.putInt("isTourist", 0);
                        LoginEnter.openLogin(SplashActivity.this, true, bundle);
                        XrsBury.clickBury(mContext.getResources().getString(R.string.login_click_01_01_001));
                        XrsBury.clickBury(mContext.getResources().getString(R.string.fusionlogin_click_01_06_001),
                                AppBll.getInstance().isShowLookAroud() + "");
                        AppBll.getInstance().saveCurrentVersion(8);
                        UmsAgentManager.umsAgentCustomerBusiness(mContext, mContext.getString(R.string.loginregisters_1501001),
                                AppBll.getInstance().getAppInfoEntity().getAppUUID());
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        alphaAnim.start();


    }
}
