/*
 * Shows the courses an account still holds before deletion and lets the user back out or go on.
 * onCreate binds the views, wires the two buttons and then fills the page from the serializable
 * "courseStatistic" extra that its launcher supplies. Continuing opens the reason page for a
 * result. Result code 1 from there is passed up as code 1 and this page closes, while the exit
 * button closes the page with code 2.
 */
package com.evrirex.parentsmeeting.modules.personals.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.util.StatusBarConfig;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.activity.adpter.DeleteAccountCourseStatisticAdapter;
import com.evrirex.parentsmeeting.modules.personals.entity.DeleteAccountCoursesStatisticEntity;
import com.evrirex.ui.widget.AppTitleBar;

/**
 * 注销账号页面
 * 查看课程信息
 */
public class DeleteAccountCourseShowActivity extends BaseDeleteAccountActivity {
    //标题部分
    private ImageView ivIcon;
    private TextView tvTitle;
    private TextView tvRemind;
    //中间课程详情部分
    private RecyclerView rvDetail;
    //取消和继续部分
    private TextView tvContinue;
    private TextView tvExit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_account_course_show);

        // Views must be looked up first, because initEvent attaches listeners to them and initData
        // writes into them.
        initView();
        initEvent();
        initData();
    }

    private void initView(){
        mTitleBar = new AppTitleBar(this, "注销账号");
        mTitleBar.setTitleBackGround(Color.parseColor("#FFFFFF"));
        ivIcon = findViewById(R.id.iv_icon);
        tvTitle = findViewById(R.id.tv_title);
        tvRemind = findViewById(R.id.tv_remind);
        rvDetail = findViewById(R.id.rv_detail);
        tvContinue = findViewById(R.id.tv_continue);
        tvExit = findViewById(R.id.tv_exit);
        rvDetail.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void onStatusBarConfig(StatusBarConfig statusBarConfig) {
        super.onStatusBarConfig(statusBarConfig);

        // The white status bar matches the white title bar background set in initView.
        statusBarConfig.setStatusBarColor(R.color.COLOR_FFFFFF);
        statusBarConfig.setEnableStatusBar(true);
    }

    private void initEvent(){
        //退出注销
        tvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 2 tells the entry page to close as well, so the whole deletion flow ends
                // instead of returning to the entry screen.
                setResult(2);
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //继续注销
        tvContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DeleteAccountCourseShowActivity.this,DeleteAccountReasonActivity.class);
                // The request code is never checked on return, because onActivityResult looks only
                // at the result code.
                startActivityForResult(intent, 1);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initData(){
        // The key must match the one the entry page uses when it puts the entity into the intent.
        // If the extra is missing, nothing is bound and the list gets no adapter.
        DeleteAccountCoursesStatisticEntity entity = (DeleteAccountCoursesStatisticEntity) getIntent().getSerializableExtra("courseStatistic");
        if(entity != null){
            // The warning icon is used both while the image loads and when it fails to load.
            ImageLoader.with(this)
                    .load(entity.getIcon())
                    .placeHolder(R.drawable.ic_personal_warning)
                    .error(R.drawable.ic_personal_warning)
                    .into(ivIcon);
            tvTitle.setText(entity.getTitle());
            tvRemind.setText(entity.getRemind());
            DeleteAccountCourseStatisticAdapter adapter = new DeleteAccountCourseStatisticAdapter(this);
            adapter.setData(entity.getCourseList());
            rvDetail.setAdapter(adapter);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1 means the reason page finished a successful deletion, and relaying it lets the
        // entry page close too. Any other code, such as the one a back press returns, leaves this
        // page open so the user can choose again.
        if(resultCode == 1){
            setResult(1);
            finish();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}
