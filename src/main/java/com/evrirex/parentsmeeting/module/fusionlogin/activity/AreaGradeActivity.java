/*
 * Runs the grade-picking step of the login flow. On create it reads a last-page flag from the
 * intent and title, tip and button text from the controller's process entity. It then fetches the
 * grades for a province and builds a sectioned list in which each grade group has a title row
 * followed by a three-column grid of grade cells. Tapping a cell stores it in mGradeSelected,
 * which also decides which cell is drawn disabled. The next button or the title bar's skip action
 * submits city and grade through editUserInfo; on success LoginProcessController advances and
 * finishes this page through a registered callback.
 */
package com.evrirex.parentsmeeting.module.fusionlogin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.common.entity.GradeEntity;
import com.evrirex.contentcommon.dialog.HighSchoolAppGuideDialog;
import com.evrirex.contentcommon.entity.HighSchoolAppEntity;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.config.AppBaseInfo;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.module.fusionlogin.R;
import com.evrirex.parentsmeeting.module.fusionlogin.business.AreaSelectBll;
import com.evrirex.parentsmeeting.module.fusionlogin.business.GradleBll;
import com.evrirex.parentsmeeting.module.fusionlogin.business.LoginProcessController;
import com.evrirex.parentsmeeting.module.fusionlogin.callback.GradleDataCallBack;
import com.evrirex.parentsmeeting.module.fusionlogin.callback.LoginProcessCallback;
import com.evrirex.parentsmeeting.module.fusionlogin.callback.RespTagCallback;
import com.evrirex.parentsmeeting.module.fusionlogin.entity.AreaGradeEntity;
import com.evrirex.parentsmeeting.module.fusionlogin.entity.CityEntity;
import com.evrirex.parentsmeeting.module.fusionlogin.entity.LocationCityInfo;
import com.evrirex.parentsmeeting.module.fusionlogin.entity.ProcessEntity;
import com.evrirex.parentsmeeting.module.fusionlogin.utils.OtherUtils;
import com.evrirex.parentsmeeting.module.fusionlogin.utils.TalAccApiMethods;
import com.evrirex.parentsmeeting.module.fusionlogin.widget.IntentUtils;
import com.evrirex.parentsmeeting.module.fusionlogin.widget.LogInTextView;
import com.evrirex.parentsmeeting.module.fusionlogin.widget.LoginTitleBar;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.dataload.DataLoadManager;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Province precedence throughout is the city picked in the list page, then the located city, then
 * the user's stored area code.
 */
public class AreaGradeActivity extends LoginBaseActivity implements View.OnClickListener {
    /**
     * Handed to LoginProcessController in doSuccess so the controller can close this activity
     * after moving to the next step.
     */
    private final LoginProcessController.PageFinishCallback callback = new LoginProcessController.PageFinishCallback() {
        @Override
        public void finishPage() {
            AreaGradeActivity.this.finish();
        }
    };
    private LoginTitleBar titleBar;
    /**
     * Comes from the "isLastPage" intent extra and defaults to false; when false the next button
     * reads "下一步", otherwise it shows the process text.
     */
    private boolean isLastPage = false;
    private RecyclerView rclGrade;
    private TextView tvTip;
    private LogInTextView tvNextStep;
    private AreaSelectBll mAreaSelectBll;
    private TextView mLocationContentTv;
    private String mGradeTip;
    private String mGradeTitle;
    private DelegateAdapter delegateAdapter;
    /**
     * Set only by startLoading, so stopLoading and webError act at most once per loading cycle and
     * do nothing before loading starts.
     */
    private boolean mLoading;
    /**
     * Drives the in-page loading view shown in mRlloading while grades load, unlike
     * mDataLoadEntityMain, which drives the overlay posted during submissions.
     */
    private DataLoadEntity mLoadGrade;
    private RelativeLayout mRlloading;
    private RelativeLayout mRlContent;
    private GradleBll mGradleBll;
    /**
     * Null means no grade is chosen; bindData compares every cell against this value, and onClick
     * refuses to submit while it is null.
     */
    private GradeEntity.Grade mGradeSelected;
    /**
     * City from location, or the city returned from the province list when the result code is not
     * RESULT_OK; it is also passed to the province list when that list is opened.
     */
    private CityEntity mLocationCityEntity;
    /**
     * Request code for the province list; onActivityResult ignores results carrying any other
     * code.
     */
    private static final int CITY_LIST_REQUEST = 0x65;
    /**
     * View types returned by the two adapters; the recycled view pool caps use the literal keys 0
     * and 1, which equal these values.
     */
    private static final int ITEMVIEWTYPE_TITLE = 0;
    private static final int ITEMVIEWTYPE_ITEM = 1;
    private CityEntity mSelecteCity;
    /**
     * Assigned after each successful load and searched by setGrade for the fallback grade id.
     */
    List<GradeEntity> gradeEntityList;
    /**
     * Server default grade; set only when the response carries one with a non-null id and name,
     * otherwise any earlier value remains.
     */
    private GradeEntity.Grade mDefaultGrade;
    private String mShowInfo;
    private DataLoadEntity mDataLoadEntityMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_grade);
        EventBus.getDefault().register(this);
        mDataLoadEntityMain = new DataLoadEntity(this);
        // getIntents must run before initView, which reads mGradeTitle, mGradeTip and mShowInfo;
        // loadGrade must follow initView because it uses mRlloading and mRlContent.
        getIntents();
        initView();
        loadGrade();
        checkRequestPermissions();
    }

    /**
     * 获取传递过来的参数
     */
    private void getIntents() {
        Intent intent = getIntent();
        if (intent != null) {
            isLastPage = intent.getBooleanExtra("isLastPage", false);
        }
        // When the controller has no process entity, the title, tip and button keep their built-in
        // fallback texts.
        ProcessEntity processEntity = LoginProcessController.getInstance().getmProcessEntity();
        if (processEntity != null) {
            mGradeTip = processEntity.gradeTip;
            mShowInfo = processEntity.showInfo;
            mGradeTitle = processEntity.gradeTitle;
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        titleBar = findViewById(R.id.ltb_select_grade_area);
        titleBar.setLoginTitle(TextUtils.isEmpty(mGradeTitle) ? "你就读几年级呢?" : mGradeTitle);
        tvTip = findViewById(R.id.tv_grade_area_tip);
        tvTip.setText(TextUtils.isEmpty(mGradeTip) ? "请选择学生在读年级" : mGradeTip);
        mLocationContentTv = findViewById(R.id.tv_area_city);
        mLocationContentTv.setOnClickListener(this);

        rclGrade = findViewById(R.id.rcl_grade_area);
        tvNextStep = findViewById(R.id.tv_next_setp);
        tvNextStep.setOnClickListener(this);
        // Disabled until a grade cell is tapped in onGradeSelected.
        tvNextStep.setEnabled(false);
        mRlloading = findViewById(R.id.rl_area_grade_loading);
        mRlContent = findViewById(R.id.rl_area_grade_content);
        if (shouldOpenAreaSelectPage()) {
            tvNextStep.setText("下一步");
        } else {
            tvNextStep.setText(TextUtils.isEmpty(mShowInfo) ? getResources().getString(R.string.text_sure_fusion) : mShowInfo);
        }
        titleBar.showSkipBtn();
        titleBar.setRightClickListener(new LoginTitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                // The skip action uses the same city precedence as the next button.
                CityEntity cityEntity = mSelecteCity == null ? mLocationCityEntity : mSelecteCity;
                mShareDataManager.put("xes_home_grade_jump_tips_show", true, 2);
                // setGrade may replace a tapped grade: the server default always wins, and a
                // matching fallback id in the list also overrides it.
                setGrade();
                saveGradeInfo(cityEntity, mGradeSelected);
            }
        });
    }

    /**
     * Picks a grade for the skip action: the server default if present, otherwise a child whose id
     * is "11" in the high-school app or "8" otherwise, otherwise a locally built grade.
     */
    private void setGrade() {
        if (mDefaultGrade != null) {
            mGradeSelected = mDefaultGrade;
        } else if (gradeEntityList != null) {
            for (int j = 0; j < gradeEntityList.size(); j++) {
                List<GradeEntity.Grade> childList = gradeEntityList.get(j).getChild();
                if (childList != null) {
                    for (int i = 0; i < childList.size(); i++) {
                        //获取默认的年级(初一、高一)
                        if (TextUtils.equals(childList.get(i).getId(), AppBaseInfo.isHighSchoolApp() ? "11" : "8")) {
                            mGradeSelected = childList.get(i);
                            break;
                        }
                    }
                }
            }
        }

        // 未找到年级时使用默认年级
        if (mGradeSelected == null) {
            mGradeSelected = new GradeEntity.Grade();
            mGradeSelected.setId(AppBaseInfo.isHighSchoolApp() ? "11" : "8");
            mGradeSelected.setEname(AppBaseInfo.isHighSchoolApp() ? "Grade 10" : "Grade 7");
            mGradeSelected.setAlias(AppBaseInfo.isHighSchoolApp() ? "gao1" : "chu1");
            // School year is the current year minus 11 or 8; for example, in year Y the junior
            // fallback gets Y - 8.
            mGradeSelected.setSchool_year(Calendar.getInstance().get(Calendar.YEAR) - (AppBaseInfo.isHighSchoolApp() ? 11 : 8));
            mGradeSelected.setName(AppBaseInfo.isHighSchoolApp() ? "高一" : "初一");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus drops its reference to the destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CITY_LIST_REQUEST) {
            // A null intent or a missing "cityResult" leaves the current city and grades
            // untouched.
            if (data != null) {
                CityEntity mCityEntity = (CityEntity) data.getSerializableExtra("cityResult");
                if (mCityEntity != null) {
                    mSelecteCity = mCityEntity;
                    // On any result code other than RESULT_OK the returned city also becomes the
                    // location city.
                    if (resultCode != Activity.RESULT_OK) {
                        mLocationCityEntity = mCityEntity;
                    }
                    mLocationContentTv.setText(mCityEntity.getCityName());
                    mLocationContentTv.setTextColor(Color.parseColor("#EB002A"));
                    // The new province may offer a different grade list, so the old choice is
                    // dropped and the button disabled before the reload.
                    mGradeSelected = null;
                    tvNextStep.setEnabled(false);
                    getGradesByProvince();
                }
            }
        }
    }

    private void loadGrade() {
        // Both helpers must exist before getGradesByProvince, which returns early while mGradleBll
        // is null.
        mGradleBll = new GradleBll(this);
        mAreaSelectBll = new AreaSelectBll(this);
        mLoadGrade = new DataLoadEntity(mRlloading.getId(), 1)
                .setShowLoadingBackground(false);
        startLoading();
        getGradesByProvince();
    }

    private void getGradesByProvince() {
        if (mGradleBll == null) {
            return;
        }
        // Example: when a city was picked from the list, its province id is sent even if location
        // also succeeded.
        String provinceId = "";
        if (mSelecteCity != null) {
            provinceId = mSelecteCity.getProvinceId();
        } else if (mLocationCityEntity != null) {
            provinceId = mLocationCityEntity.getProvinceId();
        } else {
            provinceId = UserBll.getInstance().getMyUserInfoEntity().getAreaCode();
        }
        mGradleBll.getGradesByProvince(provinceId, new GradleDataCallBack<AreaGradeEntity, String>() {
            @Override
            public void onSuccess(AreaGradeEntity result) {
                // The spinner is dismissed before the result is checked, so an empty or null list
                // leaves the content area visible but with no grades.
                stopLoading();
                if (result != null && !XesEmptyUtils.isEmpty(result.getGradeList())) {
                    List<GradeEntity> gradeEntities = result.getGradeList();
                    if (result.getDefaultGrade() != null
                            && result.getDefaultGrade().getId() != null
                            && result.getDefaultGrade().getName() != null) {
                        // The default is persisted as JSON and kept in mDefaultGrade only when
                        // both id and name are present.
                        XesGradeUtils.saveNetDefaultGradeEntity(JsonUtil.toJson(result.getDefaultGrade()));
                        mDefaultGrade = result.getDefaultGrade();
                    }
                    // Rebuilds the whole list for the new groups before gradeEntityList is
                    // replaced, and saves non-empty lists through UserBll.
                    initRecycleView(gradeEntities);
                    gradeEntityList = gradeEntities;
                    if (gradeEntities != null && gradeEntities.size() > 0) {
                        UserBll.getInstance().saveGradeList(gradeEntities);
                    }
                }
            }

            @Override
            public void onFailure(String errMsg) {
                webError(errMsg);
            }
        });
    }

    public void startLoading() {
        // Does nothing before loadGrade creates mLoadGrade; otherwise it hides the content area
        // while the loading state shows.
        if (mLoadGrade != null) {
            mLoading = true;
            mRlContent.setVisibility(View.GONE);
            DataLoadManager.newInstance().loadDataStyle(this, mRlloading, mLoadGrade.beginLoading());
        }
    }

    public void stopLoading() {
        if (mLoadGrade != null && mLoading) {
            mLoading = false;
            mRlContent.setVisibility(View.VISIBLE);
            DataLoadManager.newInstance().loadDataStyle(this, mRlloading, mLoadGrade.webDataSuccess());
        }
    }

    /**
     * Shows the error state with a retry action that restarts loading and refetches, applying the
     * province precedence again at retry time.
     */
    public void webError(String error) {
        if (mLoadGrade != null && mLoading) {
            mLoading = false;
            mLoadGrade.setRunableRefresh(new Runnable() {
                @Override
                public void run() {
                    startLoading();
                    getGradesByProvince();
                }
            });
            DataLoadManager.newInstance().loadDataStyle(this, mRlloading, mLoadGrade.webDataError(error));
        }
    }

    private void checkRequestPermissions() {
        // Shows a placeholder text in the location label until location resolution finishes.
        mLocationContentTv.setText(getString(R.string.string_dh_location_loading));
        mLocationContentTv.setTextColor(Color.parseColor("#ADB4BE"));
        initLocation();
    }

    private void initLocation() {
        // Goes straight to the fallback state, so right after onCreate the label reads "全国" and
        // mLocationCityEntity stays null.
        locationFailed();
    }

    private void locationFailed() {
        OtherUtils.log("locationFailed ");
        // Only the label changes; mLocationCityEntity is untouched, so the province still comes
        // from a picked city or the user's area code.
        mLocationContentTv.setText("全国");
        mLocationContentTv.setTextColor(Color.parseColor("#212831"));
    }

    /**
     * Resolves coordinates to a city; a reply missing either the city or the province name counts
     * as a location failure.
     */
    private void getCityInfoByNet(double latitude, double longitude) {
        mAreaSelectBll.getCityByLocation(latitude, longitude, new LoginProcessCallback<LocationCityInfo, String>() {
            @Override
            public void onSuccess(LocationCityInfo entity) {
                if (entity != null && !TextUtils.isEmpty(entity.getCity()) && !TextUtils.isEmpty(entity.getProvince())) {
                    locationSuccess(entity);
                } else {
                    locationFailed();
                }
                OtherUtils.log("getCityInfoByNet onSuccess ");
            }

            @Override
            public void onFailure(String error) {
                OtherUtils.log("getCityInfoByNet onFailure ");
                locationFailed();
            }
        });
    }

    private void locationSuccess(LocationCityInfo entity) {
        OtherUtils.log("locationSuccess ");
        String city = entity.getCity();
        mLocationContentTv.setText(city);
        mLocationContentTv.setTextColor(Color.parseColor("#EB002A"));
        // The entity is built only on the first success; later successes change the label but keep
        // the first city.
        if (mLocationCityEntity == null) {
            mLocationCityEntity = new CityEntity();
            mLocationCityEntity.setProvinceName(entity.getProvince());
            mLocationCityEntity.setProvinceAreacode(entity.getProvinceId());
            // The entity's province id, which getGradesByProvince sends, is taken from the wx
            // province id, while the location's own province id goes into the area code field.
            mLocationCityEntity.setProvinceId(entity.getWxProvinceId());
            mLocationCityEntity.setCityName(entity.getCity());
            mLocationCityEntity.setCityAreacode(entity.getCityId());
            mLocationCityEntity.setCityId(entity.getWxCityId());
        }
        getGradesByProvince();

    }

    /**
     * 初始化RecycleView
     */
    private void initRecycleView(List<GradeEntity> gradeEntityList) {

        // A new layout manager, pool and adapter are created on every load, so the previous list
        // is replaced outright.
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        rclGrade.setLayoutManager(layoutManager);
        //设置RecycleView compent视图复用
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        // Up to 20 recycled title holders and 60 grade holders are kept.
        viewPool.setMaxRecycledViews(0, 20);
        viewPool.setMaxRecycledViews(1, 60);
        rclGrade.setRecycledViewPool(viewPool);
        // With true, the delegate uses each sub-adapter's own view types, which is why the pool
        // keys 0 and 1 match the title and grade rows.
        delegateAdapter = new DelegateAdapter(layoutManager, true);
        rclGrade.setAdapter(delegateAdapter);

        List<DelegateAdapter.Adapter> adapters = generatAdapters(gradeEntityList);
        if (adapters != null) {
            delegateAdapter.addAdapters(adapters);
        }
    }

    /**
     * Creates two adapters per group, in order, so three groups give six: title, grid, title,
     * grid, title, grid. Returns null for a null or empty list.
     */
    public List<DelegateAdapter.Adapter> generatAdapters(List<GradeEntity> dataList) {
        if (dataList != null && dataList.size() > 0) {
            LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();
            for (int i = 0; i < dataList.size(); i++) {
                fillAdapter(dataList.get(i), adapters, i);
            }
            return adapters;
        }
        return null;
    }

    private void fillAdapter(GradeEntity gradeEntity, List<DelegateAdapter.Adapter> adapters, int index) {
        SingleLayoutHelper singleLayoutHelper1 = new SingleLayoutHelper();
        // Every title except the first gets a 28dp top margin to separate the groups.
        if (index != 0) {
            singleLayoutHelper1.setMarginTop(XesDensityUtils.dp2px(28));
        }
        //设置大标题
        adapters.add(new TitleAdapter(this, singleLayoutHelper1, gradeEntity));
        // Zero when the child list is null or empty, so the grid then takes no rows.
        int itemCount = gradeEntity.getChild() != null && gradeEntity.getChild().size() != 0 ? gradeEntity.getChild().size() : 0;
        // Three columns, itemCount cells, 20dp vertical gap and 24dp horizontal gap.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(3, itemCount,
                XesDensityUtils.dp2px(20), XesDensityUtils.dp2px(24));
        gridLayoutHelper.setAutoExpand(true);
        gridLayoutHelper.setMarginTop(XesDensityUtils.dp2px(20));
        // Equal weights give each column a third of the row.
        gridLayoutHelper.setWeights(new float[]{33.33f, 33.33f, 33.33f});
        //设置年级item
        adapters.add(new GradeItemAdapter(this, gridLayoutHelper, gradeEntity,
                new OnitemSelectListener() {

                    @Override
                    public void onItemClick(GradeEntity.Grade data) {
                        // A grade flagged to jump does not become the selection; it triggers the
                        // high-school app lookup, and mGradeSelected and the button stay
                        // unchanged.
                        if (data.isShouldJump()) {
                            getHighSchoolDialogInfo(data.getId());
                        } else {
                            onGradeSelected(data);
                        }
                    }
                }));
    }

    private void onGradeSelected(GradeEntity.Grade data) {
        // The rebind happens on a later layout pass, by which time mGradeSelected holds the new
        // grade, so the tapped cell is drawn disabled and the previous one enabled.
        delegateAdapter.notifyDataSetChanged();
        mGradeSelected = data;
        tvNextStep.setEnabled(true);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_next_setp) {
            // Same precedence as the skip action; both cities may be null, and then a null city is
            // submitted.
            CityEntity mSelectCityEntity = mSelecteCity != null ? mSelecteCity : mLocationCityEntity;
            if (mGradeSelected == null) {
                XesToastUtils.showToast(mContext, "请选择年级");
                // Tracked here because the early return skips the tracking call at the end of the
                // method.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            saveGradeInfo(mSelectCityEntity, mGradeSelected);
        } else if (v.getId() == R.id.tv_area_city) {
            // The province list result comes back to onActivityResult under CITY_LIST_REQUEST.
            IntentUtils.intentToProvinceList(this, CITY_LIST_REQUEST, mLocationCityEntity);
            XrsBury.clickBury(getResources().getString(R.string.fusionlogin_click_01_17_003));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 提交年级、地区信息
     *
     * @param result      地区
     * @param gradeEntity 年级
     */
    private void saveGradeInfo(CityEntity result, GradeEntity.Grade gradeEntity) {
        // The overlay is shown before the request; both the success and error paths post
        // webDataSuccess to dismiss it.
        XesBaseActivity.postDataLoadEvent(mDataLoadEntityMain.beginLoading());
        TalAccApiMethods.editUserInfo(result, gradeEntity, new RespTagCallback() {
            @Override
            public void onSuccess(String dataJson) {
                XesBaseActivity.postDataLoadEvent(mDataLoadEntityMain.webDataSuccess());
                AreaGradeActivity.this.doSuccess();
            }

            @Override
            public void onError(String msg) {
                // After the base handling, the error only toasts the message, so the user stays on
                // this page and can retry.
                super.onError(msg);
                XesBaseActivity.postDataLoadEvent(mDataLoadEntityMain.webDataSuccess());
                XesToastUtils.showToast(msg);
            }
        });
        // The click event is recorded as soon as the request starts, whatever its outcome.
        XrsBury.clickBury(getResources().getString(R.string.fusionlogin_click_01_17_002));
    }

    private void doSuccess() {
        // The callback is registered before next() so the controller can finish this activity once
        // it moves on.
        LoginProcessController.getInstance().addPageFinishCallback(callback).next();
    }

    private boolean shouldOpenAreaSelectPage() {
        return !isLastPage;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consumes every back key event, both down and up, so the back key cannot leave this step.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void getHighSchoolDialogInfo(final String id) {
        XesBaseActivity.postDataLoadEvent(mDataLoadEntityMain.beginLoading());
        // The overlay is dismissed on both paths; a failure shows nothing else.
        mGradleBll.getHighSchoolAppInfo(id, new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objData) {
                XesBaseActivity.postDataLoadEvent(mDataLoadEntityMain.webDataSuccess());
                // Reads only the first payload element; the dialog appears only when the result
                // asks for it.
                HighSchoolAppEntity result = (HighSchoolAppEntity) objData[0];
                if (result != null && result.isDialogShow()) {
                    showHighSchoolDialog(result, id);
                }
            }

            @Override
            public void onDataFail(int errStatus, String failMsg) {
                XesBaseActivity.postDataLoadEvent(mDataLoadEntityMain.webDataSuccess());
            }
        });
    }

    private void showHighSchoolDialog(HighSchoolAppEntity result, String id) {
        HighSchoolAppGuideDialog highSchoolAppGuideDialog = new HighSchoolAppGuideDialog(this);
        // Passes the currently saved grade id, the tapped grade id and "0" to the dialog.
        highSchoolAppGuideDialog.initData(result, XesGradeUtils.getSelectGradeId(), id, "0");
        highSchoolAppGuideDialog.showDialog();
    }

    /**
     * Shows one title row for a grade group, or no row when the group is null.
     */
    static class TitleAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
        private Context mContext;
        private LayoutHelper mLayoutHelper;
        private GradeEntity mData;

        public TitleAdapter(Context context, LayoutHelper layoutHelper, GradeEntity data) {
            this.mContext = context;
            this.mLayoutHelper = layoutHelper;
            this.mData = data;
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            return mLayoutHelper;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CategoryViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_grade_type, parent, false));

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ((CategoryViewHolder) holder).bindData(mData.getName());
        }

        @Override
        public int getItemCount() {
            // A single title per group; the group's child grades are shown by the GradeItemAdapter
            // that follows it.
            return mData != null ? 1 : 0;
        }

        @Override
        public int getItemViewType(int position) {
            return ITEMVIEWTYPE_TITLE;
        }

    }

    /**
     * Holds the group title text view inflated from item_grade_type.
     */
    static class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_category);
        }

        public void bindData(String name) {
            textView.setText(name);
        }
    }

    /**
     * Inner class because it reads delegateAdapter and mGradeSelected from the activity.
     */
    class GradeItemViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        GradeEntity.Grade mData;
        private OnitemSelectListener listener;

        public GradeItemViewHolder(View inflate, OnitemSelectListener listener) {
            super(inflate);
            this.listener = listener;
            textView = inflate.findViewById(R.id.tv_grade);
            textView.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {
                    if (GradeItemViewHolder.this.listener != null) {
                        // The cell is rebound first, then the grade last bound to this holder is
                        // reported, so a recycled holder reports the grade it currently shows.
                        delegateAdapter.notifyItemChanged(getAdapterPosition());
                        GradeItemViewHolder.this.listener.onItemClick(mData);

                    }
                }
            });

        }

        public void bindData(GradeEntity.Grade data) {
            this.mData = data;
            textView.setText(data.getName());
            // Only the cell equal to mGradeSelected is disabled; the match depends on
            // Grade.equals.
            textView.setEnabled(!data.equals(mGradeSelected));

        }
    }

    /**
     * Inner class because it creates GradeItemViewHolder, which needs the activity instance.
     */
    class GradeItemAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
        private Context mContext;
        private LayoutHelper mLayoutHelper;
        private GradeEntity mData;
        private OnitemSelectListener mListener;

        public GradeItemAdapter(Context context, LayoutHelper layoutHelper, GradeEntity data, OnitemSelectListener listener) {
            this.mContext = context;
            this.mLayoutHelper = layoutHelper;
            this.mData = data;
            this.mListener = listener;
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            return mLayoutHelper;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new GradeItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_grade, parent, false), mListener);

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ((GradeItemViewHolder) holder).bindData(mData.getChild().get(position));
        }

        @Override
        public int getItemCount() {
            // A null group or null child list yields no cells.
            return (mData != null && mData.getChild() != null ? mData.getChild().size() : 0);

        }

        @Override
        public int getItemViewType(int position) {
            return ITEMVIEWTYPE_ITEM;
        }
    }

    /**
     * Receives the grade behind a tapped cell; fillAdapter supplies the one implementation, which
     * routes to the lookup or to selection.
     */
    public interface OnitemSelectListener {
        void onItemClick(GradeEntity.Grade data);
    }
}
