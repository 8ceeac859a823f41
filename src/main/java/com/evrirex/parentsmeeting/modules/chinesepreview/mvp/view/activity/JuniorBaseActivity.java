/*
 * Base screen for the junior preview flow: it inflates a subclass layout into a shared frame under
 * a title bar, parses the JSON launch extra into module parameters and copies them onto a request
 * body, and drives a loading, success or error state over the content frame. startLoading must run
 * before stopLoading or webError take effect, because both check and clear the private loading
 * flag. webError installs a retry action that restarts loading and then calls onRetry. The jump
 * helpers pick the next audio, video or practice screen from a module's first question type and
 * log a click event with the module parameters.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.business.XesBusinessUtils;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.modules.chinesepreview.R;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.JuniorPreload;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.JuniorReqBody;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.ModuleParams;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.presenter.BasePresenter;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.dataload.DataLoadManager;

import java.util.List;

/**
 * P is the presenter type that the subclass's getPresenter builds; createPresenter returns that
 * instance unchanged.
 */
public abstract class JuniorBaseActivity<P extends BasePresenter> extends BaseActivity {
    protected BaseActivity mContext;
    protected Intent mBundleIntent;
    protected String mExtraParams;
    protected ModuleParams mModuleParams;
    /**
     * Created eagerly so it is never null; initData fills it only when the launch JSON parses,
     * otherwise it keeps its defaults.
     */
    protected JuniorReqBody mReqBody = new JuniorReqBody();

    /**
     * True from startLoading until the first stopLoading or webError, so the success or error
     * state is applied at most once per loading start.
     */
    private boolean mLoading;
    protected DataLoadEntity mDataLoadEntity;
    protected FrameLayout mContentRootView;
    protected View mTitleBar;
    protected View mBack;
    protected TextView mTvTitle;
    /**
     * Copied from the module parameters in initData and stays null when they are absent.
     */
    protected String mStatus;

    protected LinearLayout mllAnswerCard;
    protected TextView tvTitleCount;

    protected abstract int getContentView();

    protected abstract P getPresenter();

    protected abstract int getLoadingId();

    @Override
    protected void initView() {
        mContext = this;
        XesBusinessUtils.setSteep(this, true);
        mTitleBar = findViewById(R.id.rl_title_bar);
        mBack = findViewById(R.id.rl_back);
        mTvTitle = findViewById(R.id.tv_title);
        this.tvTitleCount = findViewById(R.id.tv_title_count);
        mllAnswerCard = findViewById(R.id.ll_answer_card);
        mContentRootView = findViewById(R.id.fl_content_root);
        // Inflated with a null root, so the layout's own root layout attributes are not applied
        // and addView gives it default frame parameters; the loading states are later drawn over
        // this same frame.
        View content = LayoutInflater.from(this).inflate(getContentView(), null, false);
        mContentRootView.addView(content);
        // A subclass that overrides needLoading to return false leaves mDataLoadEntity null, which
        // turns startLoading, stopLoading and webError into no-ops.
        if (needLoading()) {
            mDataLoadEntity = new DataLoadEntity(getLoadingId(), 1);
            mDataLoadEntity.setShowLoadingBackground(true).setOverrideBackgroundColor();
        }
        // The answer card starts hidden here; a subclass that uses it must make it visible itself.
        mllAnswerCard.setVisibility(View.GONE);
        // The no-double-click listener sends the back button through goBack, so subclasses can
        // override what back does.
        mBack.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View view) {
                goBack();
            }
        });
    }

    protected boolean needLoading() {
        return true;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mBundleIntent = getIntent();
        // The launch extra is a JSON string; when parsing yields null, the request body keeps its
        // defaults and mStatus stays null.
        mExtraParams = mBundleIntent.getStringExtra("extrakey_jsonparam");
        mModuleParams = JsonUtil.jsonToObject(mExtraParams, ModuleParams.class);
        if (null != mModuleParams) {
            mReqBody.setStuCouId(mModuleParams.getStuCouId());
            mReqBody.setCatalogId(mModuleParams.getCatalog());
            mReqBody.setOriginPlanId(mModuleParams.getOriginPlanId());
            mReqBody.setCourseId(mModuleParams.getCourseId());
            mReqBody.setPlanId(mModuleParams.getPlanId());
            // The task id comes from the module's mid value.
            mReqBody.setTaskId(mModuleParams.getMid());
            mReqBody.setClassId(mModuleParams.getClassId());
            mStatus = mModuleParams.getStatus();
        }
    }

    /**
     * Hook that the error view's retry action calls right after startLoading; a subclass re-sends
     * its request here so the response can clear the restarted overlay.
     */
    protected void onRetry() {

    }

    /**
     * By default back just closes this screen.
     */
    protected void goBack() {
        finish();
    }


    @Override
    public Object getLayoutResource() {
        return R.layout.activity_base_junior_layout;
    }

    @Override
    public P createPresenter() {
        return getPresenter();
    }

    /**
     * Shows the loading state over the content frame and arms mLoading for the matching
     * stopLoading or webError call.
     */
    public void startLoading() {
        if (mDataLoadEntity != null) {
            mLoading = true;
            DataLoadManager.newInstance().loadDataStyle(this, mContentRootView, mDataLoadEntity.beginLoading());
        }
    }

    /**
     * Acts only once per startLoading; a repeat call, or a call with no prior start, is ignored.
     */
    protected void stopLoading() {
        if (mDataLoadEntity != null && mLoading) {
            mLoading = false;
            DataLoadManager.newInstance().loadDataStyle(this, mContentRootView, mDataLoadEntity.webDataSuccess());
        }
    }

    protected void webError(String msg) {
        if (mDataLoadEntity != null && mLoading) {
            mLoading = false;
            // The retry restarts loading before calling onRetry, so the new request's success or
            // error callback finds mLoading true again.
            mDataLoadEntity.setRunableRefresh(new Runnable() {
                @Override
                public void run() {
                    startLoading();
                    onRetry();
                }
            });
            DataLoadManager.newInstance().loadDataStyle(this, mContentRootView, mDataLoadEntity.webDataError(msg));
        }
    }

    protected void jumpActivity(boolean isStudy, JuniorPreload juniorPreload) {

    }

    /**
     * In study mode the first question's type picks the screen: type 6 opens the audio screen and
     * type 4 the video screen, each given the whole preload as JSON, the launch JSON and the
     * position. Any other type, an empty list or a null first item opens and logs nothing.
     * Non-study modules open the practice screen with only this module serialized. Every route
     * here passes false as the last argument.
     */
    protected void jumpActivity2(boolean isStudy, JuniorPreload juniorPreload, JuniorPreload.PreContentBean preContentBean, int currentIndex) {
        if (isStudy) {
            List<JuniorPreload.PracticeBean.ListBeanX> list = preContentBean.getList();
            if (XesEmptyUtils.isNotEmpty(list)) {
                JuniorPreload.PracticeBean.ListBeanX listBeanX = list.get(0);
                if (listBeanX == null) {
                    return;
                }
                String questionType = listBeanX.getQuestionType();
                if (TextUtils.equals(questionType, "6")) {
                    JuniorAudioActivity.start2(this, JsonUtil.toJson(juniorPreload), mExtraParams, currentIndex, false);
                    clickBury(R.string.click_03_128_001);
                } else if (TextUtils.equals(questionType, "4")) {
                    JuniorVideoActivity.start2(this, JsonUtil.toJson(juniorPreload), mExtraParams, currentIndex, false);
                    clickBury(R.string.click_03_128_001);
                }
            }
        } else {
            JuniorPracticeActivity.start(this, JsonUtil.toJson(preContentBean), mExtraParams, false);
            clickBury(R.string.click_03_128_002);
        }
    }

    /**
     * Routes exactly like jumpActivity2, except the audio and video screens receive isAgain; the
     * practice screen is still started with false.
     */
    protected void jumpActivityAgain(boolean isStudy, JuniorPreload juniorPreload, JuniorPreload.PreContentBean preContentBean, int currentIndex, boolean isAgain) {
        if (isStudy) {
            List<JuniorPreload.PracticeBean.ListBeanX> list = preContentBean.getList();
            if (XesEmptyUtils.isNotEmpty(list)) {
                JuniorPreload.PracticeBean.ListBeanX listBeanX = list.get(0);
                if (listBeanX == null) {
                    return;
                }
                String questionType = listBeanX.getQuestionType();
                if (TextUtils.equals(questionType, "6")) {
                    JuniorAudioActivity.start2(this, JsonUtil.toJson(juniorPreload), mExtraParams, currentIndex, isAgain);
                    clickBury(R.string.click_03_128_001);
                } else if (TextUtils.equals(questionType, "4")) {
                    JuniorVideoActivity.start2(this, JsonUtil.toJson(juniorPreload), mExtraParams, currentIndex, isAgain);
                    clickBury(R.string.click_03_128_001);
                }
            }
        } else {
            JuniorPracticeActivity.start(this, JsonUtil.toJson(preContentBean), mExtraParams, false);
            clickBury(R.string.click_03_128_002);
        }
    }

    /**
     * Logs the click with subject, course, class, plan and grade ids, or with empty strings for
     * all five when the launch parameters did not parse.
     */
    protected void clickBury(int id) {
        if (mModuleParams != null) {
            XrsBury.clickBury(getString(id), mModuleParams.getSubjectId(), mModuleParams.getCourseId(), mModuleParams.getClassId(),
                    mModuleParams.getPlanId(), mModuleParams.getGradeId());
        } else {
            XrsBury.clickBury(getString(id), "", "", "", "", "");
        }
    }
}
