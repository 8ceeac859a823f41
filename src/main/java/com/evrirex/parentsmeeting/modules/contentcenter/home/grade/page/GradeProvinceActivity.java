/*
 * Grade-and-province picker screen that ends by opening the home screen. The presenter delivers
 * the grade tree to onGradeListSuccess, which rebuilds the list as a title adapter and a grid
 * adapter for each level. Grade taps go back to the presenter through its select listener. The
 * city row opens a province screen for a result, and that result is handed to the presenter.
 * Confirm and jump both ask the presenter to save. A successful save or onPendingGiftFinish opens
 * home and finishes this activity, and back presses do nothing.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.grade.page;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.evrirex.common.base.XrsBaseFragmentActivity;
import com.evrirex.common.base.XrsUiManagerInterface;
import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.contentcommon.dialog.HighSchoolAppGuideDialog;
import com.evrirex.contentcommon.entity.HighSchoolAppEntity;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.AppConfig;
import com.evrirex.lib.framework.UIData;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.home.bean.GradeLevelBean;
import com.evrirex.parentsmeeting.modules.contentcenter.home.bean.GradeListBean;
import com.evrirex.ui.dataload.DataLoadDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>年级省份联动列表页面</p>
 *
 */
public class GradeProvinceActivity extends XrsBaseFragmentActivity implements IGradeProvince.View {
    /**
     * Extra set to true on the intent that opens the province screen.
     */
    private static final String KEY_DO_NOT_SAVE = "doNotSave";
    /**
     * Request code that onActivityResult matches to route the province result to the presenter.
     */
    private static final int REQUEST_CODE_PROVINCE_LIST = 4010;
    /**
     * 年级选择列表recyclerView
     */
    private RecyclerView mRvGrade;
    /**
     * 确认按钮
     */
    private Button mBtnConfirm;
    /**
     * 城市选择
     */
    private TextView mTvCity;
    /**
     * 描述
     */
    private TextView mTvDesc = null;
    /**
     * 跳转提示
     */
    TextView tvJump;
    /**
     * 标题
     */
    private TextView mTvTitle = null;
    // 当前持有的Adapter（因为每次加载列表都会由于包含标题而生成不同的Adapter，在重新构建列表时需要先将老的移除）
    private List<DelegateAdapter.Adapter> mOldAdapters;
    /**
     * Parent adapter set once in initRecyclerView; onGradeListSuccess swaps the child adapters
     * inside it.
     */
    private DelegateAdapter mAdapter;
    public static final String KEY_PROVINCE = "province";
    public static final String KEY_GRADE = "grade";
    /**
     * 加载转圈dialog
     */
    private DataLoadDialog mProgressDialog;
    /**
     * Created in initData and set to null in onDestroy. The click handlers and onActivityResult
     * call it without a null check.
     */
    private IGradeProvince.Presenter mPresenter;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or unrelated results are ignored, so the shown city stays unchanged.
        if (requestCode == REQUEST_CODE_PROVINCE_LIST && resultCode == RESULT_OK){
            mPresenter.onProvinceSelect(data);
        }
    }

    @Override
    protected void initView() {
        //设置contentView
        setContentView(R.layout.activity_grade_province);
        // bindView must run first because the following steps use the views it finds.
        // initRecyclerView sets mAdapter, which onGradeListSuccess needs.
        bindView();
        setTransparentStatusBar();
        initClickListener();
        initRecyclerView();
    }

    private void bindView() {
        mRvGrade = findViewById(R.id.rv_grade);
        mBtnConfirm = findViewById(R.id.btn_confirm);
        mTvCity = findViewById(R.id.tv_city);
        mTvDesc = findViewById(R.id.tv_desc);
        tvJump = findViewById(R.id.tv_grade_jump);
        mTvTitle = findViewById(R.id.tv_title);
    }

    private void setTransparentStatusBar() {
        XesBarUtils.setTransparentStatusBar(this);
        // The light status bar is requested only on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            XesBarUtils.setLightStatusBar(this, true);
        }
    }

    private void initRecyclerView() {
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        mAdapter = new DelegateAdapter(layoutManager);
        mRvGrade.setLayoutManager(layoutManager);
        mRvGrade.setAdapter(mAdapter);
    }

    private void initClickListener(){
        mTvCity.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()){
            @Override
            public void onUnDoubleClick(View v) {
                openProvinceActivity();
            }
        });
        mBtnConfirm.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
            @Override
            public void onUnDoubleClick(View v) {
                // The dialog shown here is closed by onSaveSuccess or onSaveFailure.
                showProgressDialog("正在保存");
                mPresenter.saveSelectInfo();
            }
        });
        tvJump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike confirm, this handler uses a plain click listener and shows no progress
                // dialog. It stores the jump-tips flag before asking the presenter to save the
                // jump choice.
                mShareDataManager.put("xes_home_grade_jump_tips_show", true, 2);
                mPresenter.saveJumpSelectInfo();
            }
        });
    }


    @Override
    protected void initData(Bundle loadedInstanceState) {
        // The presenter is given this activity as its view; the other View callbacks here are how
        // it reports back.
        mPresenter = new GradeProvincePresenter(this);
    }

    @Override
    public void onGradeListSuccess(GradeListBean bean) {
        // Created on first use so that the first removeAdapters call gets an empty list.
        if (mOldAdapters == null) {
            mOldAdapters = new ArrayList<>();
        }
        if (bean != null && !XesEmptyUtils.isEmpty(bean.getGrades())) {
            List<DelegateAdapter.Adapter> adapters = new ArrayList<>();
            // Each level adds a title adapter and then a grid of its children, and every grid
            // shares the presenter's select listener. Example: two levels give four adapters, in
            // the order title, grid, title, grid.
            for (GradeLevelBean levelBean : bean.getGrades()) {
                adapters.add(new GradeProvinceTitleAdapter(levelBean.getName()));
                adapters.add(new GradeProvinceChildrenAdapter(levelBean.getChildren(), mPresenter.getSelectListener()));
            }
            mAdapter.removeAdapters(mOldAdapters);
            mAdapter.addAdapters(adapters);
            mAdapter.notifyDataSetChanged();
            // Kept so the next refresh removes exactly these adapters.
            mOldAdapters = adapters;
            // Confirm is enabled only once the presenter has a selected grade. A null bean or an
            // empty grade list leaves both the list and the button as they were.
            if (mPresenter.getSelectedGrade() == null) {
                mBtnConfirm.setEnabled(false);
            } else {
                mBtnConfirm.setEnabled(true);
            }
        }
        // Title, tip and button text change only for non-empty values, so a missing field keeps
        // the current text.
        if (mTvTitle != null && bean != null && !TextUtils.isEmpty(bean.getGradeTitle())) {
            mTvTitle.setText(bean.getGradeTitle());
        }
        if (mTvDesc != null && bean != null && !TextUtils.isEmpty(bean.getGradeTip())) {
            mTvDesc.setText(bean.getGradeTip());
        }
        if (mBtnConfirm != null && bean != null && !TextUtils.isEmpty(bean.getShowInfo())){
            mBtnConfirm.setText(bean.getShowInfo());
        }
    }

    @Override
    public void onGradeListFailed() {

    }

    @Override
    public void updateProvince(String provinceName,boolean show) {
        mTvCity.setText(provinceName);
    }

    @Override
    public void onSaveSuccess() {
        dismissProgressDialog();
        openHome();
        finish();
    }

    private void openHome(){
        try {
            // Home is loaded by class name. If that class cannot be loaded, the router path is
            // used instead and the exception is logged.
            Intent intent = new Intent(this, Class.forName("com.evrirex.parentsmeeting.module.home.HomeV2Activity"));
            startActivity(intent);
        } catch (Exception e) {
            EvriRexRouter.startModule(this, "/home/Home");
            logger.e(e);
        }
    }

    @Override
    public void onSaveFailure() {
        dismissProgressDialog();
        XesToastUtils.showToast("年级信息保存失败，请稍候重试");
    }

    @Override
    public void onBackPressed() {
        //不允许点击返回
    }

    @Override
    public void onPendingGiftFinish() {
        openHome();
        finish();
    }

    @Override
    public void onHighSchoolStart() {
        showProgressDialog("加载中");
    }

    @Override
    public void onHighSchoolSuccess(HighSchoolAppEntity mHighSchoolAppEntity, String name) {
        dismissProgressDialog();
        if (mHighSchoolAppEntity != null && mHighSchoolAppEntity.isDialogShow()) {
            showHighSchoolDialog(mHighSchoolAppEntity, name);
        }
    }

    @Override
    public void onHighSchoolFail() {
        dismissProgressDialog();
    }

    private void openProvinceActivity(){
        try {
            Intent intent = new Intent();
            // Loaded by class name; if the class is missing, the tap only logs and no screen
            // opens.
            intent.setClass(this, Class.forName("com.evrirex.parentsmeeting.modules.xesmall.home.activity.ProvinceActivity"));
            intent.putExtra(KEY_DO_NOT_SAVE,true);
            startActivityForResult(intent,REQUEST_CODE_PROVINCE_LIST);
        } catch (ClassNotFoundException e) {
            logger.e(e);
        }
    }

    private void showProgressDialog(String msg) {
        // Each call builds a new dialog and stores it in mProgressDialog, which is what
        // dismissProgressDialog closes.
        mProgressDialog = new DataLoadDialog(this, msg);
        mProgressDialog.setCancelable(true);
        // Not shown once the activity is finishing or destroyed, because the window is going away.
        if (!this.isFinishing() && !this.isDestroyed()) {
            mProgressDialog.show();
        }
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    private void showHighSchoolDialog(HighSchoolAppEntity mHighSchoolAppEntity, String name) {
        HighSchoolAppGuideDialog mHighSchoolAppGuideDialog = new HighSchoolAppGuideDialog(this);
        // The grade id passed is the locally selected one from XesGradeUtils, not one taken from
        // the entity.
        mHighSchoolAppGuideDialog.initData(mHighSchoolAppEntity, XesGradeUtils.getSelectGradeId(), name,"1");
        mHighSchoolAppGuideDialog.showDialog();
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the superclass teardown; the dialog is dismissed after
        // it.
        if (mPresenter != null){
            mPresenter.onDestroy();
            mPresenter = null;
        }
        super.onDestroy();
        dismissProgressDialog();
        mProgressDialog = null;
    }

    /**
     * This activity supplies neither UI data nor a UI manager to the base class.
     */
    @Override
    protected UIData initUIData() {
        return null;
    }

    @Override
    protected XrsUiManagerInterface initUi() {
        return null;
    }
}
