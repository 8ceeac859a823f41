/*
 * Loads the plan list for a student course, appends synthetic rows to it, and serves the combined
 * list and the scroll target to the view. One PlanRequest is shared by every call: whichever
 * caller sets the plan id last determines the id that later list reloads send. A single plan card
 * can be reloaded on its own and replaced in place, and the same presenter also sends hide
 * requests, reporting the outcome through its IRequestCallback methods.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.presenter;

import android.os.Message;
import android.text.TextUtils;

import com.evrirex.parentsmeeting.modules.studycenter.mvp.contract.PlanContract;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.data.DataManager;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.PlanCourseInfo;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.PlanDetailInfo;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.PlanRequest;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.PlanResponse;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * <pre>
 * @desc：计划模块presenter
 * </pre>
 */
public class PlanPresenter extends BasePresenter implements PlanContract.DataCallBack, PlanContract.IRequestCallback {

    /**
     * Last full response, exposed through getData.
     */
    private PlanResponse mPlanResponse;
    /**
     * Backing rows for the view. The list is replaced with the response list on each load and then
     * extended with synthetic rows: type 3 for the delete tip and type 8 for the guide.
     */
    private List<PlanDetailInfo> mPlanData = new ArrayList<>();
    /**
     * Row index the view should scroll to. It is -1 when the last load gave no position.
     */
    private int mScrollPosition;

    private PlanContract.ViewCallBack mViewCallBack;
    private PlanRequest mPlanRequest;

    public PlanPresenter(PlanContract.ViewCallBack viewCallBack) {
        if (viewCallBack == null) {
            throw new NullPointerException("viewCallBack is null");
        }
        this.mViewCallBack = viewCallBack;
        this.mPlanRequest = new PlanRequest();
    }

    public void getPlanInfo(String stuCouId, String type) {
        mPlanRequest.setStuCouId(stuCouId);
        mPlanRequest.setType(type);
        refreshPlanInfo();
    }

    /**
     * Unlike the two-argument overload, this one also sets the plan id. The other overload keeps
     * whatever plan id the request already holds, including one set by getPlanSingle.
     */
    public void getPlanInfo(String stuCouId, String type, String planId) {
        mPlanRequest.setPlanId(planId);
        mPlanRequest.setStuCouId(stuCouId);
        mPlanRequest.setType(type);
        refreshPlanInfo();
    }

    public void refreshPlanInfo() {
        // Reset before each load so a response without a position leaves -1 rather than a stale
        // value.
        mScrollPosition = -1;
        mViewCallBack.onSingleRefresh();
        DataManager.getInstance().getPlanList(mPlanRequest, this);
    }

    /**
     * 获取计划单个信息，计划卡片点击刷新
     */
    public void getPlanSingle(int postion) {
        // postion must be a valid index into mPlanData. The plan id is posted on the default
        // EventBus as a Message with what 102 before the request is sent.
        Message msg = Message.obtain();
        msg.what = 102;
        msg.obj = mPlanData.get(postion).getPlanId();
        //广播该计划的刷新事件
        EventBus.getDefault().post(msg);
        // Writes to the shared request, so the plan id remains for later refreshPlanInfo calls.
        mPlanRequest.setPlanId(mPlanData.get(postion).getPlanId());
        DataManager.getInstance().getPlanSingle(mPlanRequest, this);
    }

    @Override
    public void onPlanSuccess(PlanResponse data) {
        this.mPlanResponse = data;
        PlanCourseInfo courseInfo = data.getCourseInfo();
        // A null list keeps the previous rows, and the synthetic rows below are appended to them.
        if (data.getList() != null) {
            this.mPlanData = data.getList();
        }
        if (courseInfo != null) {
            String position = courseInfo.getPosition();
            if (!TextUtils.isEmpty(position)) {
                // A numeric string such as "12" becomes 12. A non-numeric value makes
                // Integer.parseInt throw.
                mScrollPosition = Integer.parseInt(position);
            }
            // The tip row is added only when hasDel is "1" and the tip text is non-empty. It goes
            // after the server rows and before any guide row.
            if (TextUtils.equals(courseInfo.getHasDel(), "1")) {
                if (!TextUtils.isEmpty(courseInfo.getDelTip())) {
                    PlanDetailInfo info = new PlanDetailInfo();
                    info.setCourseDelTip(courseInfo.getDelTip());
                    info.setItemType(3);
                    mPlanData.add(info);
                }
            }

            /**
             * 判断是否显示引导信息，有则添加一条引导数据
             */
            if (courseInfo.isShowGuide()) {
                PlanDetailInfo detailInfo = new PlanDetailInfo();
                detailInfo.setCourseId(courseInfo.getCourseId());
                if (mPlanData != null && !mPlanData.isEmpty()) {
                    // The guide row copies its grade id from the first row, if there is one.
                    detailInfo.setGradeId(mPlanData.get(0).getGradeId());
                }
                detailInfo.setGuideUrl(courseInfo.getGuideUrl());
                detailInfo.setItemType(8);
                if (mPlanData != null) {
                    mPlanData.add(detailInfo);
                }
            }
        }
        mViewCallBack.onPlanSuccess(data);
    }

    @Override
    public void onPlanSingleSuccess(PlanDetailInfo info) {
        // Every row with the matching plan id is replaced, and onSingleRefresh is called once per
        // match. When nothing matches, nothing changes.
        for (int i = 0; i < mPlanData.size(); i++) {
            if (TextUtils.equals(mPlanData.get(i).getPlanId(), info.getPlanId())) {

                mPlanData.set(i, info);
                mViewCallBack.onSingleRefresh();
            }
        }

    }

    /**
     * Returns the live list, so changes made by the view change the presenter's rows.
     */
    public List<PlanDetailInfo> getPlanData() {
        return mPlanData;
    }

    public PlanResponse getData() {
        return mPlanResponse;
    }

    @Override
    public void onPlanFailure(String err) {
        mViewCallBack.onPlanFailure(err);
    }

    @Override
    public void onRequestSuccess() {
        if (mViewCallBack != null) {
            mViewCallBack.onHideSuccess();
        }
    }

    @Override
    public void onRequestFailure(String error) {
        if (mViewCallBack != null) {
            mViewCallBack.onHideFailure(error);
        }
    }

    public int getScrollPosition() {
        return mScrollPosition;
    }

    /**
     * The hide flag is passed through unchanged. HidedCoursePresenter uses the same call with "2"
     * to restore a course.
     */
    public void hideCourseRequest(String hide, String stuCouId, String planId) {
        DataManager.getInstance().hideAndRestore(hide, planId, stuCouId, this);
    }
}
