/*
 * Loads the hidden-course list one page at a time and restores single hidden courses, passing each
 * result or error to the view callback. A single CourseInfoRequest acts as the paging cursor
 * across calls: it starts at zone "0" and position "1", and each successful load moves it to the
 * next zone and position from the response, so the next getHidedCourseList fetches the following
 * page. refreshData discards the cursor so the next load starts again from the first page. The
 * remaining helpers search a list of CourseInfo items by item type or by course id.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.presenter;

import android.text.TextUtils;

import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.contract.HidedCourseContract;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.contract.PlanContract;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.contract.StudyCenterContract;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.data.DataManager;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.CourseInfo;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.CourseInfoRequest;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.StudyCenterResponse;

import java.util.List;

public class HidedCoursePresenter extends BasePresenter implements StudyCenterContract.DataCallBack {

    private HidedCourseContract.ViewCallBack mViewCallback;

    /**
     * Paging cursor that lives across loads. It is created lazily by createInfoRequest and is set
     * to null only by refreshData.
     */
    private CourseInfoRequest mCourseInfoRequest;

    public HidedCoursePresenter(HidedCourseContract.ViewCallBack viewCallback) {
        this.mViewCallback = viewCallback;
        createInfoRequest();
    }

    /**
     * Writes into the current cursor, so the value is kept by later page loads but lost on
     * refreshData, which builds a new request.
     */
    public void setLastStuCouId(String lastStuCouId) {
        mCourseInfoRequest.setLastStuCouId(lastStuCouId);
    }

    public void setLastCouType(String lastCouType) {
        mCourseInfoRequest.setLastCouType(lastCouType);
    }

    /**
     * True while the cursor is still at position "1", and also when no cursor exists. It turns
     * false once a load returns any other next position.
     */
    public boolean isFirstPage() {
        if (mCourseInfoRequest != null) {
            return TextUtils.equals(mCourseInfoRequest.getPosition(), "1");
        }
        return true;
    }

    public void refreshData() {
        // Clearing the cursor makes createInfoRequest build a new one, which resets zone and
        // position to the first page and drops any last-course ids set earlier.
        mCourseInfoRequest = null;
        getHidedCourseList();
    }

    public void getHidedCourseList() {
        // createInfoRequest only builds a request when none exists, so repeated calls reuse the
        // advanced cursor rather than starting over.
        createInfoRequest();
        DataManager.getInstance().getStuCourseList(mCourseInfoRequest, this, null);
    }

    @Override
    public void onStudySuccess(StudyCenterResponse data) {
        if (mViewCallback != null) {
            mViewCallback.onLoadSuccess(data);
        }
        // The cursor is advanced only after the view callback has run, so isFirstPage called
        // inside onLoadSuccess still describes the page that was just delivered.
        mCourseInfoRequest.setZone(data.getNextZone());
        mCourseInfoRequest.setPosition(data.getNextPosition());
    }

    @Override
    public void onStudyFailure(String err) {
        if (mViewCallback != null) {
            mViewCallback.onLoadFailure(err);
        }
    }

    private void createInfoRequest() {
        if (mCourseInfoRequest == null) {
            mCourseInfoRequest = new CourseInfoRequest();
            mCourseInfoRequest.setCouType(1);
            mCourseInfoRequest.setZone("0");
            mCourseInfoRequest.setPosition("1");
            mCourseInfoRequest.setSubjectId("0");
            mCourseInfoRequest.setCouStatus("100");
            // The grade is read once, when the request is built. A grade change only takes effect
            // after refreshData creates a new request.
            mCourseInfoRequest.setGradeId(XesGradeUtils.getSelectGradeId());
        }
    }

    public void restoreCourseRequest(final String courseId, String stuCouId, String planId) {
        // Passes "2" in the slot where PlanPresenter passes its hide argument. courseId is handed
        // back on success so the view can locate the restored item, for example with
        // findPositionById.
        DataManager.getInstance().hideAndRestore("2", planId, stuCouId, new PlanContract.IRequestCallback() {
            @Override
            public void onRequestSuccess() {
                if (mViewCallback != null) {
                    mViewCallback.onRestoreSuccess(courseId);
                }
            }

            @Override
            public void onRequestFailure(String error) {
                if (mViewCallback != null) {
                    mViewCallback.onRestoreFailure(error);
                }
            }
        });
    }

    /**
     * Returns the index of the first non-null item whose item type matches, or -1 when the list is
     * empty or nothing matches. For example, types [null, 2, 5, 5] with itemType 5 give 2.
     */
    public int getEndedCoursesIndex(int itemType, List<CourseInfo> listCourse) {
        if (XesEmptyUtils.isEmpty(listCourse)) {
            return -1;
        }
        int index = -1;
        for (int i = 0; i < listCourse.size(); i++) {
            CourseInfo courseInfo = listCourse.get(i);
            if (courseInfo == null) {
                continue;
            }
            if (courseInfo.getItemType() == itemType) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Returns the first matching index using TextUtils.equals, so a null courseId matches an item
     * whose id is null. Unlike the other helpers, this one has no empty check, so the list must be
     * non-null.
     */
    public int findPositionById(String courseId, List<CourseInfo> listCourse) {
        for (int i = 0; i < listCourse.size(); i++) {
            CourseInfo courseInfo = listCourse.get(i);
            if (courseInfo == null) {
                continue;
            }
            if (TextUtils.equals(courseInfo.getCourseId(), courseId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Scans backwards and returns the last non-null item of type 2. For example, types [2, 2, 5]
     * return the item at index 1. Returns null when the list is empty or has no such item.
     */
    public CourseInfo getLastValidCourse(List<CourseInfo> listCourse) {
        if (XesEmptyUtils.isEmpty(listCourse)) {
            return null;
        }
        for (int i = listCourse.size() - 1; i >= 0; i--) {
            CourseInfo courseInfo = listCourse.get(i);
            if (courseInfo == null) {
                continue;
            }
            if (courseInfo.getItemType() == 2) {
                return courseInfo;
            }
        }
        return null;
    }
}
