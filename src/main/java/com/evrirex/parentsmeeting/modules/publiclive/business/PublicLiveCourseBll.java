package com.evrirex.parentsmeeting.modules.publiclive.business;

import android.content.Context;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.framework.utils.NetWorkHelper;
import com.evrirex.parentsmeeting.modules.publiclive.data.CourseCacheData;
import com.evrirex.parentsmeeting.modules.publiclive.entity.PublicLiveCourseTwoEntity;
import com.evrirex.parentsmeeting.modules.publiclive.event.PublicLiveCourseEvent;
import com.evrirex.parentsmeeting.modules.publiclive.http.PublicLiveCourseHttpManager;
import com.evrirex.parentsmeeting.modules.publiclive.http.PublicLiveCourseHttpResponseParser;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.widget.expandlayout.DataFilterEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 免费公开课列表Bll：筛选条件（年级、科目）和按条件分页的课程列表（近期、历史、系列）
 */
public class PublicLiveCourseBll extends BaseBll {

    private static final String NO_DATA_TIP = "所选学部没有直播信息";

    private PublicLiveCourseHttpManager mHttpManager;
    private PublicLiveCourseHttpResponseParser mResponseParser;

    /** Whether the page's loading view follows the list requests. */
    private boolean isShowLoading;
    /** The view the loading state covers. */
    private int mContainerId;

    private AbstractBusinessDataCallBack mBusinessDataCallBack;

    private String mQueryGradeId;
    private String mQuerySubjectId;
    /** "0" recent, "1" history, "2" series. */
    private String mQueryType;
    private int mCurPage = 1;
    /** Grows each time the list starts again from its first page; older answers are dropped. */
    private int mRequestGeneration;
    /** Ids of the courses already shown for the current filter; a later page skips them. */
    private Map<String, String> mLiveIdMap = new HashMap<>();
    /** All courses loaded for the current filter, page after page. */
    private List<PublicLiveCourseTwoEntity> mCourseList = new ArrayList<>();

    public PublicLiveCourseBll(Context context, boolean isShowLoading, int containerId) {
        super(context);
        this.isShowLoading = isShowLoading;
        this.mContainerId = containerId;
        mHttpManager = new PublicLiveCourseHttpManager(context);
        mResponseParser = new PublicLiveCourseHttpResponseParser();
    }

    public void setBusinessDataCallBack(AbstractBusinessDataCallBack businessDataCallBack) {
        this.mBusinessDataCallBack = businessDataCallBack;
    }

    public String getQueryGradeId() {
        return mQueryGradeId;
    }

    public String getQuerySubjectId() {
        return mQuerySubjectId;
    }

    /**
     * The grade and subject filter. A filter loaded before in this process is answered from
     * {@link CourseCacheData}; otherwise it is requested, with the loading view of the given type
     * over the page content. The event carries the filter and the index of the user's grade in it.
     */
    public void getPublicLiveCourseSift(int loadType, final AbstractBusinessDataCallBack callBack) {
        final int currentGradeId = XesConvertUtils.tryParseInt(getUserInfo().getGradeCode(), 0);
        List<DataFilterEntity> cached = CourseCacheData.mLstPublicLiveCourseFilterEntity;
        if (!cached.isEmpty()) {
            callBack.onDataSucess(new PublicLiveCourseEvent.OnPublicLiveCourseSiftDataEvent(cached, gradeIndex(cached, currentGradeId)));
            return;
        }
        final DataLoadEntity dataLoadEntity = new DataLoadEntity(mContainerId, loadType);
        postDataLoadEvent(dataLoadEntity.beginLoading());
        mHttpManager.publicLiveCourseSift(getUserInfo().getEnstuId(), new HttpCallBack(dataLoadEntity) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                List<DataFilterEntity> filter = CourseCacheData.mLstPublicLiveCourseFilterEntity;
                int index = mResponseParser.publicLiveCourseSiftParser(responseEntity, currentGradeId, filter);
                if (filter.isEmpty()) {
                    postDataLoadEvent(dataLoadEntity.dataIsEmpty());
                    return;
                }
                postDataLoadEvent(dataLoadEntity.webDataSuccess());
                callBack.onDataSucess(new PublicLiveCourseEvent.OnPublicLiveCourseSiftDataEvent(filter, index));
            }
        });
    }

    /**
     * New filter (grade, subject, course type): the list starts again from its first page.
     */
    public void changeQueryFilter(String gradeId, String subjectId, String type) {
        mQueryGradeId = gradeId;
        mQuerySubjectId = subjectId;
        mQueryType = type;
        refreshPublicLiveCourse();
    }

    /**
     * Loads the first page of the current filter again.
     */
    public void refreshPublicLiveCourse() {
        mCurPage = 1;
        mRequestGeneration++;
        mLiveIdMap.clear();
        loadPage(true);
    }

    /**
     * Loads the next page of the current filter and adds it to the loaded courses.
     */
    public void loadQueryMore() {
        mCurPage++;
        loadPage(false);
    }

    private void loadPage(final boolean refresh) {
        final String type = mQueryType;
        final int generation = mRequestGeneration;
        final DataLoadEntity dataLoadEntity = isShowLoading && refresh ? new DataLoadEntity(mContainerId, 1) : null;
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            if (dataLoadEntity != null) {
                postDataLoadEvent(dataLoadEntity.webDataError());
            }
            pageFailed(refresh, "网络异常，请检查网络后重试");
            return;
        }
        if (dataLoadEntity != null) {
            postDataLoadEvent(dataLoadEntity.beginLoading());
        }
        HttpCallBack httpCallBack = new HttpCallBack(dataLoadEntity) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                // an answer for a filter or list that has changed since is dropped
                if (generation != mRequestGeneration || !equalsType(type)) {
                    return;
                }
                List<PublicLiveCourseTwoEntity> page = mResponseParser.publicLiveCourseListRecentParser(responseEntity, mLiveIdMap, type);
                if (refresh) {
                    mCourseList = new ArrayList<>();
                }
                mCourseList.addAll(page);
                if (dataLoadEntity != null) {
                    postDataLoadEvent(dataLoadEntity.webDataSuccess());
                }
                if (page.isEmpty()) {
                    if (!refresh) {
                        mCurPage--;
                    }
                    mBusinessDataCallBack.onDataSucess(new PublicLiveCourseEvent.OnPublicLiveCourseNoDataEvent(NO_DATA_TIP, 0));
                } else {
                    mBusinessDataCallBack.onDataSucess(new PublicLiveCourseEvent.OnGetPublicLiveCourseListEvent(type, mCourseList));
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                pageFailed(refresh, msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                pageFailed(refresh, responseEntity.getErrorMsg());
            }
        };
        String enstuId = getUserInfo().getEnstuId();
        if ("2".equals(type)) {
            mHttpManager.getSeriesLecture(enstuId, mQueryGradeId, mQuerySubjectId, mCurPage, type, httpCallBack);
        } else {
            mHttpManager.getPublicLiveCourseList(enstuId, mQueryGradeId, mQuerySubjectId, mCurPage, type, httpCallBack);
        }
    }

    /**
     * A failed first page is a no-data event of type 0 (the page shows the message); a failed next
     * page is of type 1 (a toast) and the page number goes back.
     */
    private void pageFailed(boolean refresh, String msg) {
        if (!refresh) {
            mCurPage--;
        }
        if (mBusinessDataCallBack != null) {
            mBusinessDataCallBack.onDataSucess(new PublicLiveCourseEvent.OnPublicLiveCourseNoDataEvent(msg, refresh ? 0 : 1));
        }
    }

    private boolean equalsType(String type) {
        return type == null ? mQueryType == null : type.equals(mQueryType);
    }

    private static int gradeIndex(List<DataFilterEntity> filter, int gradeId) {
        int index = 0;
        for (int i = 0; i < filter.size(); i++) {
            if (String.valueOf(gradeId).equals(filter.get(i).getValue())) {
                index = i;
            }
        }
        return index;
    }

    private MyUserInfoEntity getUserInfo() {
        return UserBll.getInstance().getMyUserInfoEntity();
    }
}
