/*
 * Shows an order's parcels under two tabs, delivered and undelivered, each backed by one tagged
 * LogisticsDeliveredFragment. initData takes the order number from the launch intent, where a JSON
 * extra may override it, and asks OrderDetailBll for the packages. The success callback picks the
 * starting tab by calling performClick on a tab view. Every tab click restyles both tabs and calls
 * showFragment, which creates or reveals that tab's fragment and hides all others. The activity is
 * registered on EventBus from onCreate to onDestroy, and logs a page view between onResume and
 * onPause.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.express;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.XrsBaseFragmentActivity;
import com.evrirex.common.base.XrsUiManagerInterface;
import com.evrirex.common.util.BuryUtil;
import com.evrirex.common.util.StatusBarConfig;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.framework.UIData;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.business.OrderDetailBll;
import com.evrirex.parentsmeeting.modules.xesmall.entity.LogisticsPackageEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.LogisticsTypeEntity;
import com.evrirex.ui.dataload.DataLoadEntity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class LogisticsInformationActivity extends XrsBaseFragmentActivity {

    /**
     * Fragment tags used by showFragment to find an existing tab fragment instead of adding a
     * second one.
     */
    public static final String TAG_UNDELIVERED = "undelivered";
    public static final String TAG_DELIVERED = "delivered";

    private TextView tvDelivered;
    private TextView tvUnDelivered;
    private OrderDetailBll orderDetailBll;
    private String orderNum;
    /**
     * Stays null until the package request succeeds; showFragment does nothing while it is null,
     * so early tab clicks only restyle the tabs.
     */
    private LogisticsTypeEntity logisticsTypeEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so any view lookup the base class makes during
        // its own onCreate finds these views.
        setContentView(R.layout.activity_logistics_information);
        super.onCreate(savedInstanceState);
        initEvent();
        initData();
    }

    @Override
    public void onStatusBarConfig(StatusBarConfig statusBarConfig) {
        super.onStatusBarConfig(statusBarConfig);
        statusBarConfig.setEnableStatusBar(true);
        statusBarConfig.setStatusBarColor(R.color.COLOR_FFFFFF);
    }

    private void initData() {
        if (getIntent() != null) {
            orderNum = getIntent().getStringExtra("orderNum");
            // Runs after the plain extra is read, so a non-empty orderNumber in the JSON extra
            // replaces it.
            parserJsonParams(getIntent());
        }
        orderDetailBll = new OrderDetailBll(this);
        // The DataLoadEntity points at rl_logistics_main_loading, the container that shows the
        // loading state for this request.
        orderDetailBll.getOrderPackages(orderNum, 1, new DataLoadEntity(R.id.rl_logistics_main_loading, 1), new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objects) {
                logisticsTypeEntity = (LogisticsTypeEntity) objects[0];
                // With no undelivered packages (or no result at all) the delivered tab opens. With
                // undelivered packages and isEmptySentList true, the undelivered tab opens.
                // Otherwise the checked flags decide.
                if (logisticsTypeEntity != null && logisticsTypeEntity.getUnSendList() != null && !logisticsTypeEntity.getUnSendList().isEmpty()) {
                    if (logisticsTypeEntity.isEmptySentList()) {
                        tvUnDelivered.performClick();
                    } else {
                        setTabWhichChecked();
                    }
                } else {
                    tvDelivered.performClick();
                }
            }
        });
    }

    /**
     * Only called when the undelivered list is non-empty. The first checked package in the sent
     * list wins, then the first in the unsent list, and delivered is the fallback. For example,
     * sent [unchecked] with unsent [checked] opens undelivered, and nothing checked anywhere opens
     * delivered.
     */
    private void setTabWhichChecked() {
        List<LogisticsPackageEntity> sentList = logisticsTypeEntity.getSentList();
        List<LogisticsPackageEntity> unSendList = logisticsTypeEntity.getUnSendList();
        for (int i = 0; i < sentList.size(); i++) {
            if (sentList.get(i).isChecked()) {
                tvDelivered.performClick();
                return;
            }
        }
        for (int i = 0; i < unSendList.size(); i++) {
            if (unSendList.get(i).isChecked()) {
                tvUnDelivered.performClick();
                return;
            }
        }
        tvDelivered.performClick();
    }

    /**
     * Reads an optional JSON string extra. An empty string, a missing orderNumber or malformed
     * JSON all leave orderNum as it was, because parse errors are caught and only printed.
     */
    private void parserJsonParams(Intent intent) {
        try {
            if (intent.hasExtra("extrakey_jsonparam")) {
                String id_param = intent.getStringExtra("extrakey_jsonparam");
                if (TextUtils.isEmpty(id_param)) return;
                JSONObject jb = new JSONObject(id_param);
                String numRes = jb.optString("orderNumber");
                if (!TextUtils.isEmpty(numRes)) {
                    orderNum = numRes;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initEvent() {
        EventBus.getDefault().register(this);
    }


    @Override
    protected XrsUiManagerInterface initUi() {
        return null;
    }


    @Override
    protected void initView() {
        tvDelivered = findViewById(R.id.tv_logistics_delivered);
        tvUnDelivered = findViewById(R.id.tv_logistics_undelivered);
        findViewById(R.id.imgbtn_title_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Listeners are attached here because initView is where the tab views are found.
        setListener();
    }

    private void setListener() {
        tvDelivered.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvDelivered.setBackgroundResource(R.drawable.shape_corners_14dp_solid_ff5e50);
                tvDelivered.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                tvUnDelivered.setBackground(null);
                tvUnDelivered.setTextColor(ContextCompat.getColor(mContext, R.color.COLOR_FF5E50));
                // The clicked tab gets the filled background and white text, and the other tab is
                // reset to outlined colours before the content changes. Each click also logs an
                // event with the order number.
                showFragment(TAG_DELIVERED, logisticsTypeEntity != null ? logisticsTypeEntity.getSentList() : null);
                BuryUtil.click(R.string.xesmall_click_05_09_018, orderNum);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvUnDelivered.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvUnDelivered.setBackgroundResource(R.drawable.shape_corners_14dp_solid_ff5e50);
                tvUnDelivered.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                tvDelivered.setBackground(null);
                tvDelivered.setTextColor(ContextCompat.getColor(mContext, R.color.COLOR_FF5E50));
                showFragment(TAG_UNDELIVERED, logisticsTypeEntity != null ? logisticsTypeEntity.getUnSendList() : null);
                BuryUtil.click(R.string.xesmall_click_05_09_017, orderNum);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * The data list is handed over only when the fragment is first created, so later clicks on the
     * same tab show the fragment built with the first list.
     */
    private void showFragment(String fragmentTag, List<LogisticsPackageEntity> data) {
        // 如果为空不显示下面了
        if (logisticsTypeEntity == null) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment fragment = manager.findFragmentByTag(fragmentTag);
        if (fragment == null) {
            fragment = new LogisticsDeliveredFragment();
            ((LogisticsDeliveredFragment) fragment).setLogisticsPackageEntityList(data);

            if (getIntent() != null && getIntent().getExtras() != null) {
                // The fragment receives the activity's launch extras plus DELIVERED_TYPE, which is
                // 1 for the delivered tag and 2 for any other tag.
                fragment.setArguments(getIntent().getExtras());
                if (fragment.getArguments() != null) {
                    int type = TAG_DELIVERED.equals(fragmentTag) ? 1 : 2;
                    fragment.getArguments().putInt("DELIVERED_TYPE", type);
                }
            }
            transaction.add(R.id.fragment_container, fragment, fragmentTag);
        } else {
            transaction.show(fragment);
        }
        // Hiding every fragment except the target leaves exactly one tab's content visible,
        // whether the target was just added or only shown again.
        List<Fragment> fragments = manager.getFragments();
        if (XesEmptyUtils.size(fragments) > 0) {
            for (Fragment fragment1 : fragments) {
                if (fragment1 != fragment) {
                    transaction.hide(fragment1);
                }
            }
        }
        // Allows the commit even after the activity state has been saved, which can happen because
        // the first tab click comes from an asynchronous callback.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Launch helper that passes the order number under the "orderNum" extra read by initData.
     */
    public static void start(Context activity, String orderNumber) {
        Intent intent = new Intent(activity, LogisticsInformationActivity.class);
        intent.putExtra("orderNum", orderNumber);
        activity.startActivity(intent);
    }

    @Override
    protected UIData initUIData() {
        return null;
    }

    @Override
    protected void initData(Bundle uiData) {
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page-view start and end are both logged against the same order number, pairing this call
        // with the one in onPause.
        BuryUtil.pageStartBury(R.string.xesmall_pv_142, orderNum);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BuryUtil.pageEndBury(R.string.xesmall_pv_142, orderNum);
    }
}
