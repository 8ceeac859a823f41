/*
 * Shows the screen after a course or card is dropped, with one button that sends the user to the
 * home course tab. intentTo packs the product type, id, order number and reason into extras, and
 * onCreate reads them back. onResume, onPause and the click handler use them to record page and
 * click events. The back key is swallowed, so pressing back does not close this screen.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.MainEnter;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.util.StatusBarConfig;
import com.evrirex.parentsmeeting.modules.xesmall.R;

/**
 * 文件描述：
 * 取消课程成功页面
 */
public class DropCourseSuccessActivity extends XesBaseActivity {

    private TextView tvGoOn;

    /**
     * Holds productType from the extras: 230 is reported as "card", and any other value, including
     * the default 0, as "course".
     */
    private int type;
    private String id;
    private String orderNum;
    private String reason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drop_course_success);
        // initView must run after setContentView and before initEvent, which sets a listener on
        // tvGoOn.
        initView();
        type = getIntent().getIntExtra("productType", 0);
        id = getIntent().getStringExtra("id");
        orderNum = getIntent().getStringExtra("orderNum");
        reason = getIntent().getStringExtra("reason");
        initEvent();
    }

    private void initView() {
        tvGoOn = findViewById(R.id.tv_drop_course_success_go_on);
    }

    @Override
    public void onStatusBarConfig(StatusBarConfig statusBarConfig) {
        super.onStatusBarConfig(statusBarConfig);
        statusBarConfig.setEnableStatusBar(true);
        statusBarConfig.setStatusBarColor(R.color.COLOR_FFFFFF);
    }

    private void initEvent() {
        tvGoOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XrsBury.clickBury(mContext.getResources().getString(R.string.me_click_05_13_001), orderNum,
                        type == 230 ? "card" : "course", id);
                // Goes to the home select-course tab; this activity does not call finish here.
                MainEnter.gotoHomeSelectCourseTab(DropCourseSuccessActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public static void intentTo(Activity activity, int productType, String id, String orderNum, String reason) {
        Intent intent = new Intent(activity, DropCourseSuccessActivity.class);
        intent.putExtra("productType", productType);
        intent.putExtra("id", id);
        intent.putExtra("orderNum", orderNum);
        intent.putExtra("reason", reason);
        activity.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The id goes into one of two slots depending on type. For productType 230 and id "X" the
        // arguments are "card", "", "X"; otherwise they are "course", "X", "". onPause repeats the
        // same values so the start and end events pair up.
        XrsBury.pageStartBury(mContext.getResources().getString(R.string.me_pv_060), orderNum,
                type == 230 ? "card" : "course", type == 230 ? "" : id, type == 230 ? id : "", "", reason);
    }

    @Override
    protected void onPause() {
        super.onPause();
        XrsBury.pageEndBury(mContext.getResources().getString(R.string.me_pv_060), orderNum,
                type == 230 ? "card" : "course", type == 230 ? "" : id, type == 230 ? id : "", "", reason);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key so the activity stays open; other keys get the
            // default handling.
            return true;//屏蔽返回键
        }
        return super.onKeyDown(keyCode, event);
    }
}
