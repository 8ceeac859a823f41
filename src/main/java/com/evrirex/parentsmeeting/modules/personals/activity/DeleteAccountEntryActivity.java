/*
 * Starts account deletion: it loads the deletion terms, makes the user tick an agreement box, and
 * then asks the server whether the account still has courses. With no courses it goes straight to
 * the reason page, and otherwise it hands the course statistics to the course page. Both pages are
 * started for a result. The result code decides whether this page closes and whether code 1 is
 * passed on to its own caller.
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
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.util.StatusBarConfig;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.activity.adpter.DeleteAccountContentAdapter;
import com.evrirex.parentsmeeting.modules.personals.business.PersonalBll;
import com.evrirex.parentsmeeting.modules.personals.entity.DeleteAccountContentEntity;
import com.evrirex.parentsmeeting.modules.personals.entity.DeleteAccountCoursesStatisticEntity;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.widget.AppTitleBar;

public class DeleteAccountEntryActivity extends BaseDeleteAccountActivity {

    private TextView tvMainTitle;
    private RecyclerView rvContent;
    private ImageView ivCheckBox;
    private TextView tvAgreement;
    private TextView tvContinue;

    private DataLoadEntity dataLoadEntity;
    /**
     * This is created in initData, which runs after initEvent. The continue listener reads it only
     * at click time, when it is already set.
     */
    private PersonalBll personalBll;

    /**
     * Tracks whether the agreement box is ticked. It starts false, which matches the continue
     * button that initEvent leaves unclickable.
     */
    private boolean checkBoxIsClicked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_account_entry);



        initView();
        initEvent();
        initData();
    }

    private void initView(){
        mTitleBar = new AppTitleBar(this, "注销账号");
        mTitleBar.setTitleBackGround(Color.parseColor("#FFFFFF"));
        tvMainTitle = findViewById(R.id.tv_main_title);
        rvContent = findViewById(R.id.rv_content);
        ivCheckBox = findViewById(R.id.iv_check_box);
        tvAgreement = findViewById(R.id.tv_agreement);
        tvContinue = findViewById(R.id.tv_continue);
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        dataLoadEntity = new DataLoadEntity(this);
    }

    @Override
    public void onStatusBarConfig(StatusBarConfig statusBarConfig) {
        super.onStatusBarConfig(statusBarConfig);

        statusBarConfig.setStatusBarColor(R.color.COLOR_FFFFFF);
        statusBarConfig.setEnableStatusBar(true);
    }

    /**
     * The last step here disables the continue button after its listener is set, because
     * View.setOnClickListener makes a view clickable. Swapping that order would let the user
     * continue without ticking the box.
     */
    private void initEvent(){
        ivCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the flag and restyles the button: grey and unclickable when
                // unticked, red with white text and clickable when ticked.
                if(checkBoxIsClicked){
                    //已选→未选
                    checkBoxIsClicked = false;
                    ivCheckBox.setImageResource(R.drawable.ic_personal_check_box_not_clicked);
                    //继续按钮未选状态
                    tvContinue.setBackgroundResource(R.drawable.bg_corners_20_1a999999);
                    tvContinue.setTextColor(Color.parseColor("#66999999"));
                    tvContinue.setClickable(false);
                }else {
                    //未选→已选
                    checkBoxIsClicked = true;
                    ivCheckBox.setImageResource(R.drawable.ic_personal_check_box_clicked);
                    //继续按钮已选状态
                    tvContinue.setBackgroundResource(R.drawable.bg_corners_20_e02727);
                    tvContinue.setTextColor(Color.parseColor("#FFFFFF"));
                    tvContinue.setClickable(true);
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tvContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both callbacks stop the loading shown here: on success before navigating, and on
                // failure before the toast.
                startLoading();
                personalBll.getDeleteAccountCourseStatistics(new AbstractBusinessDataCallBack() {
                    @Override
                    public void onDataSucess(Object... objData) {
                        stopLoading();
                        DeleteAccountCoursesStatisticEntity entity = (DeleteAccountCoursesStatisticEntity) objData[0];
                        // A null entity is treated the same as one without courses, so the user
                        // still reaches the reason page.
                        if(entity == null || !entity.hasCourse()){
                            //无课程，直接进入原因填写页面
                            Intent intent = new Intent(DeleteAccountEntryActivity.this,DeleteAccountReasonActivity.class);
                            startActivityForResult(intent, 1);

                        }else {
                            //进入课程列表页面
                            Intent intent = new Intent(DeleteAccountEntryActivity.this,DeleteAccountCourseShowActivity.class);
                            // The entity travels as a serializable extra under "courseStatistic",
                            // which is the key the course page reads.
                            intent.putExtra("courseStatistic",entity);
                            startActivityForResult(intent, 1);
                        }

                    }

                    @Override
                    public void onDataFail(int errStatus, String failMsg) {
                        stopLoading();
                        // This shows the server's own message, unlike the content load, which
                        // shows a fixed network-error text.
                        XesToastUtils.showToast(failMsg);
                    }
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //进入页面初始为不可点击状态
        tvContinue.setClickable(false);
    }

    private void initData(){
        startLoading();
        personalBll = new PersonalBll(this);
        // The first callback argument is cast to the content entity and passed to fillData, which
        // fills the title and the terms list.
        personalBll.getDeleteAccountContent(new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objData) {
                stopLoading();
                DeleteAccountContentEntity entity = (DeleteAccountContentEntity) objData[0];
                fillData(entity);
            }

            @Override
            public void onDataFail(int errStatus, String failMsg) {
                stopLoading();
                XesToastUtils.showToast("网络异常");
            }
        });

    }

    private void fillData(DeleteAccountContentEntity entity){
        tvMainTitle.setText(entity.getMainTitle());
        DeleteAccountContentAdapter adapter = new DeleteAccountContentAdapter(this);

        // Each content item becomes a row of the terms list.
        adapter.setData(entity.getContent());

        rvContent.setAdapter(adapter);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1 arrives after a successful deletion, either straight from the reason page or
        // relayed by the course page, and is passed on before this page closes. Code 2 comes only
        // from the course page's exit button and closes this page without setting a result of its
        // own. Other codes, such as the one a back press returns, keep the page open.
        if(resultCode == 1){
            setResult(1);
            finish();
        }else if(resultCode == 2){
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
