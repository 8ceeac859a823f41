/*
 * Shows a pull-to-refresh list of a recorded course's chapters for one student-course id and
 * course id. The constructor calls initData, which builds the adapter once, sets up the
 * loading/empty overlay and starts the first load with a progress overlay; pull-down and
 * refreshData reload without it. Every response goes through getDataCallBack, which stores the
 * course entity, tells the listener, shows or hides the exchange button by courseType, and refills
 * the shared chapterEntities list. initData uses mView and mPullToRefreshListView, so initView
 * must already have run when the constructor calls it.
 */
package com.evrirex.parentsmeeting.modules.studycenter.activity.page;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BasePager;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.module.videoplayer.entity.VideoChapterEntity;
import com.evrirex.parentsmeeting.module.videoplayer.entity.VideoCourseEntity;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.activity.item.RecordDetailCourseItem;
import com.evrirex.parentsmeeting.modules.studycenter.business.CourseInfoBll;
import com.evrirex.parentsmeeting.modules.studycenter.entity.ChapterStatusDetailEntity;
import com.evrirex.ui.adapter.AdapterItemInterface;
import com.evrirex.ui.adapter.CommonAdapter;
import com.evrirex.ui.dataload.PageDataLoadEntity;
import com.evrirex.ui.dataload.PageDataLoadManager;
import com.evrirex.ui.pulltorefresh.PullToRefreshBase;
import com.evrirex.ui.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class RecordCourseDetailPager extends BasePager<VideoCourseEntity> implements RecordDetailCourseItem.OnStatusItemClickListener {
    private PullToRefreshListView mPullToRefreshListView;
    private View exchangeMoreView;//换课按钮
    private CommonAdapter<VideoChapterEntity> mCourseAdapter;
    private PageDataLoadEntity mPageDataLoadEntity;
    private LoadDataSuccessListener mListener;
    /**
     * Last loaded course; it stays null until a successful response, and the exchange button does
     * nothing while it is null.
     */
    private VideoCourseEntity mVideoCourseEntity;
    private String mStuCouID;
    private String mCourseID;
    private CourseInfoBll mCourseInfoBll;
    /**
     * Passed to the request and to every row item; the value 2 is the only one that makes the
     * exchange button visible.
     */
    private final int courseType;
    /**
     * The adapter is built over this list, and it is cleared and refilled in place on each load
     * rather than replaced.
     */
    ArrayList<VideoChapterEntity> chapterEntities = new ArrayList<>();
    private static final int TYPE_HEADER = 0x01;
    private static final int TYPE_NORMAL = 0x02;

    /**
     * Called on each successful response that carries at least one object, before the list is
     * updated.
     */
    public interface LoadDataSuccessListener {
        void onLoadDataSuccess(VideoCourseEntity detailEntity);
    }

    public void setLoadDataSuccessListener(LoadDataSuccessListener listener) {
        mListener = listener;
    }

    public RecordCourseDetailPager(Context context, String stuCouId, String courseId, int courseType, CourseInfoBll courseInfoBll) {
        super(context);
        mStuCouID = stuCouId;
        mCourseID = courseId;
        mCourseInfoBll = courseInfoBll;
        this.courseType = courseType;
        initData();
    }

    @Override
    public View initView() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.sc_page_record_course_deatil_list, null);
        exchangeMoreView = mView.findViewById(R.id.btn_record_course_exchange_more);
        // The click opens the browser module with the course's once-card URL under the "url" key;
        // the tracking call runs whether or not a course has loaded.
        exchangeMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoCourseEntity != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", mVideoCourseEntity.getOnceCardUrl());
                    EvriRexRouter.startModule(mContext, "/module/Browser", bundle);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mPullToRefreshListView = (PullToRefreshListView) mView.findViewById(R.id.record_course_detail_list);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2 <ListView >() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // A pull-down reloads without the full progress overlay; pull-up does nothing
                    // here.
                    loadData(false);
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                }
            });
        return mView;
    }

    AbstractBusinessDataCallBack getDataCallBack = new AbstractBusinessDataCallBack() {

        public void onDataSucess(Object... objects) {
            // The refresh spinner is stopped first on success, and onDataFail stops it too, so a
            // pull-down never stays spinning.
            mPullToRefreshListView.onRefreshComplete();
            // A response with no objects leaves the list, button and stored course as they were.
            if (objects.length > 0) {
                mVideoCourseEntity = (VideoCourseEntity) objects[0];
                if (mListener != null) {
                    mListener.onLoadDataSuccess(mVideoCourseEntity);
                }
                if (courseType == 2) {
                    exchangeMoreView.setVisibility(View.VISIBLE);
                } else {
                    exchangeMoreView.setVisibility(View.GONE);
                }
                // A null entity skips the list lookup, and the short-circuit in the next condition
                // keeps isEmpty from being reached in that case.
                List<VideoChapterEntity> lstVideoChapter = mVideoCourseEntity == null ? null : mVideoCourseEntity.getLstVideoChapter();
                // chapterEntities is cleared before this returns, so rows from an earlier load
                // do not stay in the adapter under the empty tip.
                if (mVideoCourseEntity == null || lstVideoChapter.isEmpty()) {
                    chapterEntities.clear();
                    mCourseAdapter.updateData(chapterEntities);
                    // The empty-data tip is shown over the layout in place of the list.
                    PageDataLoadManager.newInstance().loadDataStyle(mPageDataLoadEntity.dataIsEmpty());
                    return;
                }

                chapterEntities.clear();
                chapterEntities.addAll(lstVideoChapter);
                mCourseAdapter.updateData(chapterEntities);
                // Scrolls the list so that the chapter the course marks as first is at the top.
                mPullToRefreshListView.smoothScrollToPositionFromTop(mVideoCourseEntity.getFirstChapterIndex());
            }
        }

        @Override
        public void onDataFail(int errStatus, String failMsg) {
            super.onDataFail(errStatus, failMsg);
            mPullToRefreshListView.onRefreshComplete();
        }
    };

    @Override
    public void initData() {
        // The null check makes sure the adapter, its list binding and the overlay entity are
        // created only once, even if initData is called again.
        if (mCourseAdapter == null) {
            mCourseAdapter = new CommonAdapter<VideoChapterEntity>(chapterEntities) {
                @Override
                public AdapterItemInterface<VideoChapterEntity> getItemView(Object type) {
                    // Each row item is given the course entity as it is when the row view is
                    // created, so rows made before the first successful load get null.
                    RecordDetailCourseItem item = new RecordDetailCourseItem(mContext, mVideoCourseEntity, courseType);
                    item.setOnStatusItemClickListener(RecordCourseDetailPager.this);
                    return item;
                }

            };
            mPullToRefreshListView.setAdapter(mCourseAdapter);
            // Loading, network-error and empty states are drawn over the
            // rl_record_course_detail_layout view inside mView.
            mPageDataLoadEntity = new PageDataLoadEntity(mView, R.id.rl_record_course_detail_layout, 0x01)
                    .setWebErrorTip(R.string.web_error_tip_default)
                    .setDataIsEmptyTip(R.string.data_is_empty_tip_study_center)
                    .setOverrideBackgroundColor();//xesloge遮盖物背景色
            // The first load shows the progress overlay; later loads do not.
            loadData(true);
        }
    }

    /**
     * A public way to reload without the progress overlay, the same as a pull-down.
     */
    public void refreshData() {
        loadData(false);
    }

    /**
     * The result arrives in getDataCallBack, which ends the refresh and updates the list.
     */
    private void loadData(boolean showProgressBar) {
        if (showProgressBar) {
            PageDataLoadManager.newInstance().loadDataStyle(mPageDataLoadEntity.beginLoading());
        }
        mCourseInfoBll.getRecordList(mPageDataLoadEntity, mStuCouID, mCourseID, courseType, getDataCallBack);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onStatusItemClick(ChapterStatusDetailEntity statusDetailEntity, VideoChapterEntity chapterEntity) {
    }
}
