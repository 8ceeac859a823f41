/*
 * Pages through course info for a subject and course status, using a zone/position cursor kept in
 * one shared CourseInfoRequest. getCourseInfo(1) refreshes: it resets the cursor to "1"/"1",
 * clears the no-more flag, and its response replaces the list. Any other direction sends the
 * current cursor, and its response is appended. Each response moves the cursor to its next zone
 * and position before the view callback runs.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.presenter;

import android.os.Bundle;

import com.evrirex.parentsmeeting.modules.studycenter.mvp.contract.CourseInfoContract;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.data.DataManager;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.CourseInfo;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.CourseInfoReponse;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.CourseInfoRequest;

import java.util.ArrayList;
import java.util.List;

public class CourseInfoPresenter extends BasePresenter implements CourseInfoContract.DataCallBack{

    private List<CourseInfo> mCourseData = new ArrayList<CourseInfo>();
    private CourseInfoContract.ViewCallBack mViewCallBack;
    private int mDirection;
    private boolean mNoMore;
    private CourseInfoRequest mCourseInfoRequest;

    /**
     * Defaults are zone and position "1" and course status and subject "0". getArguments or
     * setSubjectId can change the filters afterwards.
     */
    public CourseInfoPresenter(CourseInfoContract.ViewCallBack viewCallBack) {
        if(viewCallBack == null){
            throw new NullPointerException("viewCallBack is null");
        }
        mViewCallBack = viewCallBack;
        mCourseInfoRequest = new CourseInfoRequest();
        mCourseInfoRequest.setZone("1");
        mCourseInfoRequest.setPosition("1");
        mCourseInfoRequest.setCouStatus("0");
        mCourseInfoRequest.setSubjectId("0");
    }

    public void getCourseInfo(int direction) {
        logger.d( "getCourseInfo");
        // onInfoSuccess reads whichever direction was set last when the response arrives.
        mDirection = direction;
        if(1 == mDirection){
            mNoMore = false;
            mCourseInfoRequest.setZone("1");
            mCourseInfoRequest.setPosition("1");
        }
        DataManager.getInstance().getCourseInfo(this,mCourseInfoRequest);
    }

    public void getArguments(Bundle bundle){
        if(null != bundle){
            // Bundle.getString returns null for a missing key, so an absent subjectId or couStatus
            // replaces the "0" default with null.
            mCourseInfoRequest.setSubjectId(bundle.getString("subjectId"));
            mCourseInfoRequest.setCouStatus(bundle.getString("couStatus"));
        }
    }

    @Override
    public void onInfoSuccess(CourseInfoReponse courseInfoReponse) {
        if(1 != mDirection){
            if(courseInfoReponse.getList() != null){
                mCourseData.addAll(courseInfoReponse.getList());
            }
        }else {
            if(courseInfoReponse.getList() != null){
                mCourseData = courseInfoReponse.getList();
            }else {
                mCourseData = new ArrayList<CourseInfo>();
            }
        }
        // The end is flagged only for direction 2, with an empty or null page and data already
        // held. For example, after a refresh of 10 items, a paging call returning nothing sets
        // mNoMore and keeps the 10. Only direction 1 clears the flag again.
        if(!mCourseData.isEmpty()){
            if(2 == mDirection && (courseInfoReponse.getList() == null || courseInfoReponse.getList().isEmpty())){
                mNoMore = true;
            }
        }
        mCourseInfoRequest.setZone(courseInfoReponse.getNextZone());
        mCourseInfoRequest.setPosition(courseInfoReponse.getNextPosition());
        mViewCallBack.onInfoSuccess(courseInfoReponse);
    }

    public int getDirection(){
        return mDirection;
    }

    public CourseInfoRequest getCourseInfoRequest(){
        return mCourseInfoRequest;
    }

    public void setSubjectId(String subjectId){
        mCourseInfoRequest.setSubjectId(subjectId);
    }

    public List<CourseInfo> getCourseData(){
        return mCourseData;
    }

    public boolean isNoMore(){
        return mNoMore;
    }

    @Override
    public void onInfoFailure(String msg) {
        mViewCallBack.onInfoFailure(msg);
    }
}
