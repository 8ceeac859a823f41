package com.evrirex.parentsmeeting.modules.personals.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.PzcenterBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.util.BuryUtil;
import com.evrirex.common.util.StatusBarConfig;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.config.AppBaseInfo;
import com.evrirex.lib.framework.config.SDKInfo;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.module.browser.activity.BrowserActivity;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.activity.adpter.AboutAdapter;
import com.evrirex.parentsmeeting.modules.personals.business.PersonalBll;
import com.evrirex.parentsmeeting.modules.personals.debug.DebugH5HistoryActivity;
import com.evrirex.parentsmeeting.modules.personals.entity.AboutIllegalEntity;
import com.evrirex.ui.widget.AppTitleBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class AboutActivity extends XesBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        XesPermission.allPermissionStatistics(mContext);

        TextView tv_about_version = (TextView) findViewById(R.id.tv_about_version);
        TextView mTvCurrentVersion = findViewById(R.id.tv_current_version);
        TextView tv_about_copyright = (TextView) findViewById(R.id.tv_about_copyright);
        TextView mTvAppName = (TextView) findViewById(R.id.tv_about_app_name);
        TextView mTvAppNameCopyRight = (TextView) findViewById(R.id.tv_about_copyright_title);
        mTvAppName.setText(SDKInfo.appName);
        mTvAppNameCopyRight.setText(SDKInfo.appName + " 版权所有");


        // Stays null if the package manager cannot find this app's own package; both version
        // labels then fall back to a fixed string instead of reading versionName.
        PackageInfo localPackageInfo = null;
        PackageManager pm = getPackageManager();
        try {
            localPackageInfo = pm.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // When updates are turned off in the build config, the check-update row and its divider
        // are hidden and no click handler is set, so the current-version label in that row is
        // never filled.
        if (AppConfig.APP_NO_UPDATE) {
            findViewById(R.id.ll_check_update).setVisibility(View.GONE);
            findViewById(R.id.v_check_update_line).setVisibility(View.GONE);
        } else {
            mTvCurrentVersion.setText("当前V" + (localPackageInfo == null ? "8.8.8.08" : localPackageInfo.versionName));
            findViewById(R.id.ll_check_update).setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {
                    // Starts a manual update check through the shared AppBll instance, then logs
                    // the click under its event id.
                    AppBll.getInstance(mContext).checkUpdate(false, null);
                    BuryUtil.click4("click_05_02_032");

                }
            });
        }

        // Unlike the update row, this label is set in every build, for example "V" followed by the
        // versionName from the package info.
        tv_about_version.setText("V" + (localPackageInfo == null ? "8.8.8.08" : localPackageInfo.versionName));
        //设置隐私政策点击事件
        findViewById(R.id.tv_about_privacy_policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The privacy policy, user agreement, training agreement and children's policy all
                // go through the router's Browser module, with the address in the "url" extra.
                String url = AppBaseInfo.getPrivacyHtml(false);
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                EvriRexRouter.startModule(mContext, "/module/Browser", bundle);
                // Each handler ends by passing its view to SensorsDataAutoTrackHelper so the tap
                // is recorded by the analytics SDK.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.tv_about_user_policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                String url = AppBaseInfo.getUserAgreement(false);
                bundle.putString("url", url);
                EvriRexRouter.startModule(AboutActivity.this, "/module/Browser", bundle);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.btn_about_privacy_policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button skips the router and hands a fixed address to BrowserActivity as the
                // intent's data Uri.
                Intent intent = new Intent();
                intent.setData(Uri.parse("http://mp.edu-portal.example/syjc-yhsytkhyszc.html"));
                BrowserActivity.openBrowser(intent, mContext);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // 点击跳转到培训服务协议
        findViewById(R.id.tv_about_train_policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                String url = "https://h5.edu-portal.example/64b8f43ec39e37c8025752ac.html";
                bundle.putString("url", url);
                // The training and children's pages also pass "fromoutside" as true, which the
                // first two links leave unset.
                bundle.putBoolean("fromoutside", true);
                EvriRexRouter.startModule(AboutActivity.this, "/module/Browser", bundle);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.tv_about_privacy_younger_policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                String url = AppBaseInfo.getChildrenAgreement(false);
                bundle.putString("url", url);
                bundle.putBoolean("fromoutside", true);
                EvriRexRouter.startModule(AboutActivity.this, "/module/Browser", bundle);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.iv_about_top_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 白名单学员连续点击进入H5调试页面
                if (inIdList("19462358,2402667,12929,19462358,54901280,64536051,20260209,9266601,19919258,14252985,64408480,5686704,55749463,2426689,11915609,64216362,57096534,21883756,60345665,2434384,37759466,64231668,56117187,63851016,64542367,17397171,25507249,69923416,70634847,70066213,16527688,50232720,46006593,25504612,72282381,69923416,21384845,70634847,69575390,70563877,72007034,59144,70066213,25507249,64420938,16527688,69607446,50232720,46006593,25504612,2438214",
                        UserBll.getInstance().getMyUserInfoEntity().getStuId())
                        || inIdList(PzcenterBll.getInstance().getConfigure("onlineDebugWhite"),
                        UserBll.getInstance().getMyUserInfoEntity().getStuId())) {
                    // Each tap from an allowed student starts a HideClick, whose constructor
                    // raises the shared count at once, so the check below already includes this
                    // tap; for example, the fifth tap inside three seconds reads 5 and opens the
                    // page.
                    new HideClick().start();
                    if (HideClick.sIsAlive.get() >= HideClick.sTotalCount) {
                        XesToastUtils.showToast("～～欢迎进入H5调试页面～～");
                        DebugH5HistoryActivity.actionActivity(AboutActivity.this);
                        // Resets the count to zero so five new taps are needed; threads still
                        // sleeping from earlier taps later find zero and leave it there, because
                        // their decrement stops at zero.
                        HideClick.sIsAlive.set(0);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The title bar is built in code; its back button only finishes the activity.
        mTitleBar = new AppTitleBar(this, "关于");
        mTitleBar.setOnBtnBackListener(new AppTitleBar.OnBackForActivityImpl() {
            @Override
            public void onBack() {
                AboutActivity.this.finish();
            }
        });
        mTitleBar.setTitleBackGround(ContextCompat.getColor(this, R.color.COLOR_FFFFFF));
        mTitleBar.setHideBottomLine();
        tv_about_copyright.setText("Copyright © " + Calendar.getInstance().get(Calendar.YEAR) + " " + AppBaseInfo.getCopyRight() + " All  Rights Reserved");
        //历史资质证照公示
        getAboutIllegal();
    }

    /**
     * 历史资质证照公示
     */
    private void getAboutIllegal() {
        // Paints the list twice, first from any cached JSON and again when the server reply
        // arrives, so rows can show while the request runs.
        final LinearLayout rvAboutList = findViewById(R.id.rv_about_list);
        final AboutAdapter aboutAdapter = new AboutAdapter(mContext);
        // With no cache the default null is returned, TextUtils.isEmpty treats it as empty, and no
        // parse is attempted.
        String   json = mShareDataManager.getString(
                "sp_about_illegal_20211118", null, 2);
        if(!TextUtils.isEmpty(json)){
            List<AboutIllegalEntity> aboutJsonList = JsonUtil.jsonToList(
                    json, AboutIllegalEntity.class);
            // The list view keeps its layout visibility unless the parsed cache holds at least one
            // entry.
            if (aboutJsonList!=null&&aboutJsonList.size()>0) {
                rvAboutList.setVisibility(View.VISIBLE);
                aboutAdapter.setAboutIllegalEntities(aboutJsonList);
                aboutAdapter.setAboutAdapter(rvAboutList);
            }
        }

        PersonalBll personalBll = new PersonalBll(mContext);
        personalBll.getAboutIllegal(new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objData) {
                List<AboutIllegalEntity> aboutIllegalEntities = (List<AboutIllegalEntity>)
                        objData[0];
                List<AboutIllegalEntity> arrayList = new ArrayList<AboutIllegalEntity>();
                // Filters by exact title: the 资质证照公示 entry is kept with its jump link replaced by
                // a fixed page, 教师资格证公示 entries are dropped, and all other entries are kept in
                // server order; for example, [资质证照公示, 教师资格证公示, X] shows two rows.
                if (aboutIllegalEntities!=null&&aboutIllegalEntities.size()>0){
                    for (int i=0;i<aboutIllegalEntities.size();i++){
                        if("资质证照公示".equals(aboutIllegalEntities.get(i).getTitle())){
                            aboutIllegalEntities.get(i).setJumpUrl("https://h5.edu-portal" +
                                    ".example/647e9dd6c39e37c802574f63.html");
                            arrayList.add(aboutIllegalEntities.get(i));
                        }else if ("教师资格证公示".equals(aboutIllegalEntities.get(i).getTitle())){
                        }else {
                            arrayList.add(aboutIllegalEntities.get(i));
                        }
                    }
                    // Shown whenever the reply is non-empty, even if filtering left nothing; a
                    // null or empty reply leaves the cached rows in place.
                    rvAboutList.setVisibility(View.VISIBLE);
                    aboutAdapter.setAboutIllegalEntities(arrayList);
                    aboutAdapter.setAboutAdapter(rvAboutList);
                    }

            }

            // On failure only the base callback runs, so whatever the cache showed stays on
            // screen.
            @Override
            public void onDataFail(int errStatus, String failMsg) {
                super.onDataFail(errStatus, failMsg);
            }
        });
    }

    /**
     * Splits on commas and compares each trimmed item with the id by exact string equality; for
     * example, " 123" matches "123" but "1234" does not.
     */
    private static boolean inIdList(String list, String id) {
        for (String item : list.split(",")) {
            if (item.trim().equals(id)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onStatusBarConfig(final StatusBarConfig statusBarConfig) {
        super.onStatusBarConfig(statusBarConfig);
        // Turns on the colored status bar with the same white as the title bar background.
        statusBarConfig.setEnableStatusBar(true);
        statusBarConfig.setStatusBarColor(R.color.COLOR_FFFFFF);
    }

    /**
     * Tap counter for the hidden debug entry: each instance adds one on creation and removes it 3
     * seconds later.
     */
    static class HideClick extends Thread {
        /**
         * Number of taps needed inside one three-second window to open the debug page.
         */
        public static final int sTotalCount = 5;
        /**
         * Taps still inside their window; shared by every instance and by the click handler, and
         * changed only through atomic operations.
         */
        public volatile static AtomicInteger sIsAlive = new AtomicInteger(0);

        HideClick() {
            sIsAlive.getAndIncrement();
        }

        @Override
        public void run() {
            try {
                Thread.sleep(3 * 1000);
            } catch (InterruptedException e) {
                // An interrupt only ends the wait early, so the tap leaves the count sooner.
                e.printStackTrace();
            }
            int current;
            // Compare-and-set loop that lowers the count by one, but never below zero, and retries
            // if another thread changed it in between.
            do {
                current = sIsAlive.get();
            } while (current > 0 && !sIsAlive.compareAndSet(current, current - 1));
            super.run();

        }

    }
}
