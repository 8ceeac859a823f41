/*
 * Shows a pull-to-refresh list of out-of-course entries that the caller supplies. A pull-down asks
 * StudyBll to fetch the list again, passing null, so the result does not come back through this
 * class. initData either creates the adapter over mDataList or pushes mDataList into it again,
 * then allows pull-down only and ends any running refresh. That makes initData the call that
 * closes a pull-down once the caller has new data.
 */
package com.evrirex.parentsmeeting.modules.studycenter.activity.page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.evrirex.common.base.BasePager;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.activity.item.StudyOutOfCourseItem;
import com.evrirex.parentsmeeting.modules.studycenter.business.StudyBll;
import com.evrirex.parentsmeeting.modules.studycenter.entity.CourseOutOfEntity;
import com.evrirex.parentsmeeting.modules.studycenter.entity.StudyOutOfCourseEntity;
import com.evrirex.ui.adapter.AdapterItemInterface;
import com.evrirex.ui.adapter.CommonAdapter;
import com.evrirex.ui.pulltorefresh.PullToRefreshBase;
import com.evrirex.ui.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class StudyOutOfCoursePager extends BasePager<StudyOutOfCourseEntity> {
    private PullToRefreshListView mRefreshListView;
    private StudyBll mStudyBll;
    /**
     * The empty list is replaced by the constructor argument, so the adapter shows the caller's
     * list object.
     */
    private List<CourseOutOfEntity> mDataList = new ArrayList<CourseOutOfEntity>();
    private CommonAdapter<CourseOutOfEntity> mCourseMallAdapter;

    public StudyOutOfCoursePager(Context context, StudyBll studyBll, List<CourseOutOfEntity> dataList) {
        super(context);
        mStudyBll = studyBll;
        mDataList = dataList;
    }

    @Override
    public View initView() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.page_study_outof_course, null);
        mRefreshListView = (PullToRefreshListView) mView.findViewById(R.id.ptrlv_pager_study_outof_course_list);
        mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2 <ListView >() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mStudyBll.getOutOfCourseList(null);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        return mView;
    }

    @Override
    public void initData() {
        if (mCourseMallAdapter == null) {
            mCourseMallAdapter = new CommonAdapter<CourseOutOfEntity>(mDataList) {
                @Override
                public AdapterItemInterface<CourseOutOfEntity> getItemView(Object type) {
                    return new StudyOutOfCourseItem(mContext);
                }
            };
            mRefreshListView.setAdapter(mCourseMallAdapter);
        } else {
            // On later calls the same mDataList reference is pushed again, so changes the caller
            // made to that list are what show up.
            mCourseMallAdapter.updateData(mDataList);
        }
        // Only pull-down is enabled, so the empty onPullUpToRefresh handler is never reached.
        mRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mRefreshListView.onRefreshComplete();
    }
}
