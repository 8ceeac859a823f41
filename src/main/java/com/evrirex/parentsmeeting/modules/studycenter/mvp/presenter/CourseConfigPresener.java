/*
 * Fetches course configuration through DataManager when getConfig is called and forwards success
 * and failure to the view callback. It also keeps the last successful response for later reads.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.presenter;

import com.evrirex.parentsmeeting.modules.studycenter.mvp.contract.CourseConfigContract;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.data.DataManager;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.CourseConfigResponse;

public class CourseConfigPresener extends BasePresenter implements CourseConfigContract.DataCallBack {

    private CourseConfigContract.ViewCallBack mViewCallBack;
    /**
     * Starts as an empty response, so getCourseConfigResponse returns non-null before the first
     * success.
     */
    private CourseConfigResponse mCourseConfigResponse = new CourseConfigResponse();

    public CourseConfigPresener(CourseConfigContract.ViewCallBack viewCallBack) {
        // Required because both result callbacks use mViewCallBack without a null check.
        if(viewCallBack == null){
            throw new NullPointerException("viewCallBack is null");
        }
        mViewCallBack = viewCallBack;
    }

    public void getConfig() {
        DataManager.getInstance().getCourseConfig(this);
    }

    @Override
    public void onConfigSuccess(CourseConfigResponse courseConfigResponse) {
        mCourseConfigResponse = courseConfigResponse;
        mViewCallBack.onConfigSuccess(courseConfigResponse);
    }

    public CourseConfigResponse getCourseConfigResponse(){
        return mCourseConfigResponse;
    }

    @Override
    public void onConfigFailure(String msg) {
        mViewCallBack.onConfigFailure(msg);
    }
}
