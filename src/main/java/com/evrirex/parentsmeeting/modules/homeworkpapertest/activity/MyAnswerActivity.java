/*
 * Shows the answered questions of one homework as a list, keeps an optional message, and submits
 * both. The question list comes from one of three places: a list carried by a refresh event, a
 * JSON cache file written in onSaveInstanceState and read back after recreation, or large bundle
 * data stored in PaperTestObjectiveBll. Tapping a question stores the list as large bundle data
 * and opens the answer page. An OnCloseQuestionRefreshMyAnswerEvent then brings back a list and
 * reruns initData. Submitting picks one of two upload calls by homework status; on success it
 * posts refresh events, finishes, and opens the success page.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.jakewharton.rxbinding2.view.RxView;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.event.AppEvent;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.R;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.adapter.IRecyclerAdapter;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.adapter.MyAnswerAdapter;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.bussiness.PaperTestObjectiveBll;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.constant.HomeworkConfig;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.entity.CorrectSubmitSuccessEntity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.entity.HomeworkInfoEntity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.entity.SubmitSuccessEntity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.entity.SubscribeEventEntity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.event.QuestionEvent;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.http.HomeWorkApis;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.RecyclerViewDivider;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.entity.QuestionEntity;
import com.evrirex.ui.dataload.DataLoadEntity;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的答案（废弃）
 */
@Deprecated
public class MyAnswerActivity extends XesBaseActivity implements IRecyclerAdapter.OnItemCLickListener {
    private static final String TAG = "MyAnswerActivity";
    /**
     * The list shown by the adapter and sent on submit; it stays null if no source supplies data.
     */
    private List<QuestionEntity> mQuestionEntityList;
    private RecyclerView autohListview;
    /**
     * When non-null, initData uses it instead of the large bundle data. It is set by the refresh
     * event or by the cache file after recreation.
     */
    private List<QuestionEntity> mRefreshQuestionEntityList;
    private String stuCourseId;
    private String courseId;
    private String outlineId;
    private String planId;
    private String commitId;
    private DataLoadEntity mDataLoadEntityMain;
    private boolean commitFlag;
    /**
     * Picks the upload branch in submitControl and, in the first branch, sets the hasReward flag.
     */
    private int homeWorkStatus;
    /**
     * Index into mQuestionEntityList whose status decides whether the message box is shown.
     */
    private int mCurrentItem;
    private MyAnswerAdapter myAnswerAdapter;
    private int isTest;
    private String mTokenId;
    private String homeworkName;
    private Button tvSubmit;
    private EditText editText;
    /**
     * Starts from the intent; a successful upload overwrites it when the response carries an
     * entity.
     */
    private int multidimensional;
    private String originParam;
    private String mHomeworkId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_answer);
        //改变状态栏
        XesBarUtils.setColor(this, Color.WHITE, 0);
        XesBarUtils.setLightStatusBar(this);

        // Registered before the data is built and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        // Extras are read first because the cache path and initData both key on mHomeworkId.
        // initView must also run before initData, which fills the views.
        initBundleParams(savedInstanceState);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        autohListview = (RecyclerView) findViewById(R.id.autolist_activity_my_answer);
        tvSubmit = (Button) findViewById(R.id.tv_activity_my_answer_submit);
        editText = (EditText) findViewById(R.id.et_activity_my_answer_border);
        autohListview.setLayoutManager(new LinearLayoutManager(this));
        // Adds a 10 dp divider between rows.
        autohListview.addItemDecoration(new RecyclerViewDivider(this, 1, XesDensityUtils.dp2px(10.0F), 0));
    }

    private void initData() {
        Map<String, String> logData = new HashMap<>();
        mDataLoadEntityMain = new DataLoadEntity(this).setWebErrorTip(R.string
                .web_error_tip_homework).setLoadingTip(R.string
                .upload_loading_tip).setOverrideBackgroundColor();
        // A pending refresh list takes priority over the stored large bundle data.
        if (mRefreshQuestionEntityList != null) {
            mQuestionEntityList = mRefreshQuestionEntityList;
            logData.put("mQuestionEntityList_mRefreshQuestionEntityList", new Gson().toJson(mQuestionEntityList));
        } else {
            //可以恢复历史数据
            HomeworkInfoEntity homeworkInfoEntity = (HomeworkInfoEntity) PaperTestObjectiveBll.getInstance
                    (this).getLargeBundleData(new HomeworkInfoEntity(courseId, planId, mHomeworkId, ""));
            logData.put("largeBundleData", new Gson().toJson(homeworkInfoEntity));
            // With no stored data, mQuestionEntityList keeps its previous value, which may be null
            // on first start.
            if (homeworkInfoEntity != null && !TextUtils.isEmpty(homeworkInfoEntity.data)) {
                mQuestionEntityList = JSON.parseArray(homeworkInfoEntity.data, QuestionEntity.class);
                logData.put("mQuestionEntityList_json", new Gson().toJson(mQuestionEntityList));
            }
            PaperTestObjectiveBll.getInstance(this).removeLargeBundleData();
        }
        // A new adapter is built on each call, so rerunning initData replaces the rows instead of
        // appending to them.
        myAnswerAdapter = new MyAnswerAdapter(mHomeworkId, this);
        autohListview.setAdapter(myAnswerAdapter);
        myAnswerAdapter.addAll(mQuestionEntityList);
        myAnswerAdapter.notifyDataSetChanged();
        // Restores the message saved by the text watcher. On later runs the watcher is already
        // attached, so setText stores the same text again.
        if (!XesStringUtils.isSpace(PaperTestObjectiveBll.getInstance(mContext).getUserMessage(mHomeworkId))) {
            editText.setText(PaperTestObjectiveBll.getInstance(mContext).getUserMessage(mHomeworkId));
        }
        if (mQuestionEntityList != null && mQuestionEntityList.get(mCurrentItem) != null) {
            // Status 1 or 13 on the current question hides the message box; any other status shows
            // it.
            if (mQuestionEntityList.get(mCurrentItem).getStatus() == 1
                    || mQuestionEntityList.get(mCurrentItem).getStatus() == 13) {
                editText.setVisibility(View.GONE);
            } else {
                editText.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initEvent() {
        RxView.clicks(tvSubmit)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        Loger.i("homework_initEvent_tvSubmit.isEnabled()"+tvSubmit.isEnabled());
                        hideSoftInput(tvSubmit.getWindowToken());
                        //个作-作业列表页-提交点击数
                        UmsAgentManager.umsAgentCustomerBusiness(mContext, getResources().getString(R.string.homeworkpapertest_1107004));
                        submitControl();
                    }
                });
        editText.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Every change stores the full text under the homework id, so the message
                        // survives leaving the page.
                        PaperTestObjectiveBll.getInstance(mContext).saveUserMessage(mHomeworkId, editText.getText().toString());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                }
        );

    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftInput(IBinder token) {
        // A view that is not attached has no window token, so nothing is hidden then.
        if (token != null) {
            InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            m.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The cache dir that onSaveInstanceState wrote into is cleared only when the page is
        // finishing; a page destroyed to be recreated, as on rotation, still reads it back.
        if (isFinishing()) {
            PaperTestObjectiveBll.getInstance(this).clearHomeworkCacheDataDir();
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void OnCloseQuestionRefreshMyAnswerEvent(QuestionEvent.OnCloseQuestionRefreshMyAnswerEvent entity) {
        mRefreshQuestionEntityList = entity.getmQuestionEntityList();
        initData();
    }

    private void submitControl() {
        Loger.i("homework_submitControl_tvSubmit.isEnabled()"+tvSubmit.isEnabled());
        // Status HOMEWORK_STATUS[1] or [3] sends the first upload, which includes courseId,
        // outlineId and the message text. Every other status sends the corrected-answer upload,
        // which has neither.
        if (homeWorkStatus == HomeworkConfig.HOMEWORK_STATUS[1] || homeWorkStatus == HomeworkConfig.HOMEWORK_STATUS[3]) {
            PaperTestObjectiveBll.getInstance(mContext).uploadHomeWorkObjectiveHttpManager(mDataLoadEntityMain, stuCourseId, courseId, outlineId, planId, commitId, mHomeworkId, editText.getText().toString(), mQuestionEntityList, isTest, mTokenId, "", new AbstractBusinessDataCallBack() {
                @Override
                public void onDataSucess(Object... objects) {
                    Loger.i("homework_submitControl_onDataSucess_tvSubmit.isEnabled()"+tvSubmit.isEnabled());
                    // Each callback re-enables the button and posts webDataSuccess, which ends the
                    // loading state whether the call succeeded or failed.
                    tvSubmit.setEnabled(true);
                    postDataLoadEvent(mDataLoadEntityMain.webDataSuccess());
                    SubmitSuccessEntity submitSuccessEntity = null;
                    // The result entity is taken only when the first argument has the expected
                    // type; otherwise submitSuccessEntity stays null and multidimensional keeps
                    // its intent value.
                    if (objects != null && objects[0] instanceof SubmitSuccessEntity) {
                        submitSuccessEntity = (SubmitSuccessEntity) objects[0];
                        multidimensional = submitSuccessEntity.multidimensional;
                    }
                    //刷新首页信息
                    if (isTest == HomeworkConfig.TYPE_TEST[1]) {
                        EventBus.getDefault().post(new AppEvent.OnCourseChapterInfoExamRefreshEvent(stuCourseId, planId));
                    } else {
                        EventBus.getDefault().post(new AppEvent.OnCourseChapterInfoRefreshEvent(stuCourseId, planId));
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Photo cache files are deleted only when the storage permission check
                            // passes.
                            boolean permisssionDelete = XesPermission.checkPermission(mContext, new int[]{205});
                            if (permisssionDelete) {
                                //删除图片缓存
                                XesFileUtils.deleteDir(HomeWorkApis.getInstance(mContext).getTakePhotoSaveDir());
                            }
                        }
                    });
                    // Subscribers to OnCloseQuestionPage receive it before this page finishes and
                    // the success page opens with the bundle built below.
                    EventBus.getDefault().post(new QuestionEvent.OnCloseQuestionPage());
                    finish();
                    Bundle bundle = new Bundle();
                    bundle.putInt("isTest", isTest);
                    bundle.putString("homeWorkName", homeworkName);
                    bundle.putString("commitId", commitId);
                    bundle.putString("tokenId", mTokenId);
                    // In this branch hasReward is true only when the incoming status was 0.
                    bundle.putBoolean("hasReward", homeWorkStatus == 0);
                    bundle.putInt("multidimensional", multidimensional);
                    bundle.putString("originParam", originParam);
                    Log.e(TAG, "onDataSucess: " + originParam);
                    SubmitSuccessPageActivity.startActivity(mContext, bundle, submitSuccessEntity);
                }

                @Override
                public void onDataFail(int errStatus, String failMsg) {
                    Loger.i("homework_submitControl_onDataFail_tvSubmit.isEnabled()"+tvSubmit.isEnabled());
                    tvSubmit.setEnabled(true);
                    postDataLoadEvent(mDataLoadEntityMain.webDataSuccess());
                    if (!TextUtils.isEmpty(failMsg)) {
                        XesToastUtils.showToast(failMsg);
                    }
                }
            });
        } else {
            PaperTestObjectiveBll.getInstance(mContext).uploadRevisalHomeWorkCorrectedObjectiveHttpManager(mDataLoadEntityMain, stuCourseId, planId, commitId, mHomeworkId, mQuestionEntityList, isTest, mTokenId, "", new AbstractBusinessDataCallBack() {
                @Override
                public void onDataSucess(Object... objects) {
                    Loger.i("homework_submitControl_else_onDataSucess_tvSubmit.isEnabled()"+tvSubmit.isEnabled());
                    tvSubmit.setEnabled(true);
                    postDataLoadEvent(mDataLoadEntityMain.webDataSuccess());
                    CorrectSubmitSuccessEntity correctSubmitSuccessEntity = null;
                    if (objects != null && objects[0] instanceof CorrectSubmitSuccessEntity) {
                        correctSubmitSuccessEntity = (CorrectSubmitSuccessEntity) objects[0];
                        multidimensional = correctSubmitSuccessEntity.multidimensional;
                    }
                    //刷新首页信息
                    if (isTest == HomeworkConfig.TYPE_TEST[1]) {
                        EventBus.getDefault().post(new AppEvent.OnCourseChapterInfoExamRefreshEvent(stuCourseId, planId));
                    } else {
                        EventBus.getDefault().post(new AppEvent.OnCourseChapterInfoRefreshEvent(stuCourseId, planId));
                    }
                    //知识清单二级页面状态刷新
                    EventBus.getDefault().post(new AppEvent.OnCourseChapterInfoRefreshEvent(stuCourseId, planId));
                    EventBus.getDefault().post(new QuestionEvent.OnCloseQuestionPage());
                    finish();
                    // Only this branch overrides the close animation.
                    overridePendingTransition(R.anim.dialog_top_enter, R.anim.dialog_top_exit);
                    Bundle bundle = new Bundle();
                    bundle.putInt("isTest", isTest);
                    bundle.putString("homeWorkName", homeworkName);
                    bundle.putString("commitId", commitId);
                    bundle.putString("tokenId", mTokenId);
                    // hasReward requires a returned correction entity with a gold_num other than
                    // 0. For example, gold_num 0 or a missing entity both give false.
                    bundle.putBoolean("hasReward", correctSubmitSuccessEntity != null && correctSubmitSuccessEntity.gold_num != 0);
                    bundle.putInt("multidimensional", multidimensional);
                    bundle.putString("originParam", originParam);
                    Log.e(TAG, "onDataSucess: " + originParam);
                    SubmitSuccessPageActivity.startActivity(mContext, bundle, correctSubmitSuccessEntity);
                }

                @Override
                public void onDataFail(int errStatus, String failMsg) {
                    Loger.i("homework_submitControl_else_onDataFail_tvSubmit.isEnabled()"+tvSubmit.isEnabled());
                    tvSubmit.setEnabled(true);
                    postDataLoadEvent(mDataLoadEntityMain.webDataSuccess());
                    if (!TextUtils.isEmpty(failMsg)) {
                        XesToastUtils.showToast(failMsg);
                    }
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setSubmitEnable(SubscribeEventEntity event) {
        switch (event.event) {
            case "submit":
                break;
        }
    }

    private void initBundleParams(Bundle savedInstanceState) {
        // With no extras, every field keeps its default: null, 0 or false.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mHomeworkId = bundle.getString("homeworkId");
            stuCourseId = bundle.getString("stuCourseId");
            courseId = bundle.getString("courseId");
            outlineId = bundle.getString("outlineId");
            planId = bundle.getString("planId");
            commitId = bundle.getString("commitId");
            homeWorkStatus = bundle.getInt("homeworkStatus", 0);
            commitFlag = bundle.getBoolean("commitFlag", false);
            isTest = bundle.getInt("isTest", 0);
            mCurrentItem = bundle.getInt("currentItem", 0);
            mTokenId = bundle.getString("tokenId");
            homeworkName = bundle.getString("homeWorkName");
            multidimensional = bundle.getInt("multidimensional");
            // originParam defaults to "" rather than null, so it is always non-null when passed
            // on.
            originParam = bundle.getString("originParam","");
            Log.e(TAG, "initBundleParams: "+originParam );
        }
        // A non-null state means the page is being recreated. The list saved in
        // onSaveInstanceState is read into the refresh list, and then the file and its directory
        // are deleted so the data is read once. An empty file leaves the refresh list null, so
        // initData falls back to the large bundle data.
        if (savedInstanceState != null) {
            File file = new File(PaperTestObjectiveBll.getInstance(this).getHomeworkCacheDataPath(mHomeworkId));
            if (file.exists()) {
                String s = XesFileUtils.readFile2String(file, null);
                if (!TextUtils.isEmpty(s)) {
                    mRefreshQuestionEntityList = JSON.parseArray(s, QuestionEntity.class);
                }
                XesFileUtils.deleteFile(file);
                XesFileUtils.deleteDir(PaperTestObjectiveBll.getInstance(this).getHomeworkCacheDataDir());
            }
        }
    }

    @Override
    public void onItemClick(int position, View view) {
        Bundle bundle = new Bundle();
        bundle.putString("stuCourseId", stuCourseId);
        bundle.putString("courseId", courseId);
        bundle.putString("outlineId", outlineId);
        bundle.putString("planId", planId);
        bundle.putString("commitId", commitId);
        // The full list is stored so that initData can read it back if no refresh list arrives.
        PaperTestObjectiveBll.getInstance(this).saveLargeBundleData(new HomeworkInfoEntity(courseId, planId, mHomeworkId, JSON.toJSONString(mQuestionEntityList)));
        // The question id must parse as a decimal int; any other string makes parseInt throw.
        bundle.putInt("currentQuestionId", Integer.parseInt(myAnswerAdapter.getItem(position).getQuestionId()));
        bundle.putString("homeworkId", mHomeworkId);
        bundle.putInt("homeworkStatus", homeWorkStatus);
        bundle.putBoolean("commitFlag", commitFlag);
        bundle.putInt("isTest", isTest);
        bundle.putBoolean("isMyAnswerFlag", true);
        bundle.putInt("isMyAnswerCurrent", position);
        bundle.putString("source", TAG);
        bundle.putString("tokenId", mTokenId);
        bundle.putString("originParam", originParam);
        HomeWorkPaperTestAnswerActivity.openHomeWorkPaperTestAnswerActivity(mContext, bundle);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Overwrites the cache file, with append set to false, using the current list as JSON for
        // initBundleParams to read after recreation.
        XesFileUtils.writeFileFromString(PaperTestObjectiveBll.getInstance(this).getHomeworkCacheDataPath(mHomeworkId), JSON.toJSONString(mQuestionEntityList), false);
    }

}
