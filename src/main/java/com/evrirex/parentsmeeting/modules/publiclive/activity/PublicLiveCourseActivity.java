/*
 * Shows the free lecture list, filtered by grade, subject and a course type ("0" recent, "1"
 * history, anything else series). onCreate sets the layout, registers with EventBus, binds views
 * and calls initData. initData highlights type "1", builds the title bar and business object, and
 * requests filter options. Those options arrive in onPublicLiveCourseSiftDataEvent, which builds
 * the grade and subject tabs, wires every listener and starts the first list query through
 * changeQueryFilter. List and no-data results come back through getDataCallBack and update the
 * pull mode, adapter and empty state. Both filter views must exist before listeners are wired or
 * the type can change.
 */
package com.evrirex.parentsmeeting.modules.publiclive.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseCacheData;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.NetWorkHelper;
import com.evrirex.parentsmeeting.modules.publiclive.activity.item.PublicLiveCourseListItem;
import com.evrirex.parentsmeeting.modules.publiclive.business.PublicLiveCourseBll;
import com.evrirex.parentsmeeting.modules.publiclive.entity.PublicLiveCourseEntity;
import com.evrirex.parentsmeeting.modules.publiclive.entity.PublicLiveCourseTwoEntity;
import com.evrirex.parentsmeeting.modules.publiclive.event.PublicLiveCourseEvent;
import com.evrirex.parentsmeeting.publiclive.R;
import com.evrirex.ui.adapter.AdapterItemInterface;
import com.evrirex.ui.adapter.CommonAdapter;
import com.evrirex.ui.pulltorefresh.PullToRefreshBase;
import com.evrirex.ui.pulltorefresh.PullToRefreshListView;
import com.evrirex.ui.widget.AppTitleBar;
import com.evrirex.ui.widget.expandlayout.DataFilterEntity;
import com.evrirex.ui.widget.expandlayout.DataFilterImpl;
import com.evrirex.ui.widget.expandlayout.FilterExpandTabView;
import com.evrirex.ui.widget.expandlayout.ViewCommon;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 免费公开课界面
 */

public class PublicLiveCourseActivity extends XesBaseActivity {

    /**
     * 无公开课时的布局
     */
    private RelativeLayout mRlNoPublicCourse;

    /**
     * 无数据提示文字
     */
    private TextView tvNodataTip;
    /**
     * 下拉刷新View
     */
    private PullToRefreshListView mRefreshListView;

    /**
     * Grouped course list from the latest list event. It is replaced as a whole each time and
     * handed to the adapter. It is null until the first list event arrives.
     */
    List<PublicLiveCourseTwoEntity> mPublicLiveCourseTwoEntityLst;

    /**
     * 公开课类（type为0，1，2，代表最近，历史和系列课程）
     */
    private TextView tvCourseRecent, tvCourseHistory, tvCourseSeries;
    /**
     * Current type as "0", "1" or "2". It is the third argument of every changeQueryFilter call
     * and is recorded as "lectureid".
     */
    private String publicCourseType;

    /**
     * 筛选控件
     */
    private FilterExpandTabView llFiltetExpandview;
    /**
     * Tab index 0 in mViewFilterArray, because it is always added first.
     */
    private ViewCommon mViewGrade;//年级
    /**
     * Tab index 1 when it exists. It is created only if the selected grade has subjects, and
     * initListener relies on that index when it calls setTitle(..., 1).
     */
    private ViewCommon mViewSubject;// 科目
    /**
     * Filter views in tab order. An element's index here is the tab position that onFilterRefresh
     * updates.
     */
    private ArrayList<View> mViewFilterArray = new ArrayList<View>();

    /***
     * 存放年纪 科目数据
     */
    private List<DataFilterEntity> mLstFreeCourseFilterGradle = new ArrayList<>();

    /**
     * 业务层
     */
    private CommonAdapter<PublicLiveCourseTwoEntity> mPublicLiveCourseAdapter;
    private PublicLiveCourseBll mPublicLiveCourseBll;

    /**
     * Unused by the shown methods, which log through the inherited logger instead.
     */
    private String TAG = "PublicLiveCourseActivityLog";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_public_live_course);
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy so the activity is not left registered after it
        // is destroyed.
        EventBus.getDefault().register(this);
        // Views are bound before initData runs, because setCourseTypeStatus there needs the three
        // type buttons.
        initView();
        initData();
    }

    public void initView() {
        mRefreshListView = (PullToRefreshListView) findViewById(R.id.ptrlv_public_livecourse);
        llFiltetExpandview = (FilterExpandTabView) findViewById(R.id.fet_public_livecourse_history_filter_expandview);
        mRlNoPublicCourse = (RelativeLayout) findViewById(R.id.rl_public_livecourse_nodata);
        tvNodataTip = (TextView) findViewById(R.id.tv_public_livecourse_nodata_tip);
        tvCourseRecent = (TextView) findViewById(R.id.tv_public_livecourse_recent);
        tvCourseHistory = (TextView) findViewById(R.id.tv_public_livecourse_history);
        tvCourseSeries = (TextView) findViewById(R.id.tv_public_livecourse_series);
    }

    public void initData() {
        // The default is history: the field and the button highlight are both set to "1" before
        // any query is made.
        publicCourseType = "1";
        setCourseTypeStatus("1");

        //title
        mTitleBar = new AppTitleBar(this, "免费讲座");

        // The business object gets the content container id. Its list and no-data results go to
        // getDataCallBack, while the filter request result goes to getCourseSiftCallBack.
        mPublicLiveCourseBll = new PublicLiveCourseBll(this.mContext, false, R.id.rl_public_livecourse_content);
        mPublicLiveCourseBll.setBusinessDataCallBack(getDataCallBack);
        mPublicLiveCourseBll.getPublicLiveCourseSift(1, getCourseSiftCallBack);
    }

    //添加adapter
    private void fillData() {
        // On the first call it creates the adapter over the current list and attaches it, without
        // ending the refresh. Later calls only swap in the new list and end the pull-to-refresh
        // animation.
        if (mPublicLiveCourseAdapter == null) {
            mPublicLiveCourseAdapter = new CommonAdapter<PublicLiveCourseTwoEntity>(mPublicLiveCourseTwoEntityLst, 1) {
                @Override
                public AdapterItemInterface<PublicLiveCourseTwoEntity> getItemView(Object type) {
                    // Each item view is a new PublicLiveCourseListItem, whatever type is asked
                    // for.
                    return new PublicLiveCourseListItem(mContext,2, "public");
                }
            };
            mRefreshListView.setAdapter(mPublicLiveCourseAdapter);
        } else {
            mPublicLiveCourseAdapter.updateData(mPublicLiveCourseTwoEntityLst);
            mRefreshListView.onRefreshComplete();
        }
    }

    /**
     * 接口数据的返回
     */
    private AbstractBusinessDataCallBack getDataCallBack = new AbstractBusinessDataCallBack() {
        @Override
        public void onDataSucess(Object... objData) {
            // Only the first argument is examined. Any other event type is ignored.
            Object object = objData[0];
            if (object instanceof PublicLiveCourseEvent.OnGetPublicLiveCourseListEvent) {//公开课主界面的获取数据
                PublicLiveCourseEvent.OnGetPublicLiveCourseListEvent event = (PublicLiveCourseEvent.OnGetPublicLiveCourseListEvent) object;
                onGetPublicLiveCourseListEvent(event);
            } else if (object instanceof PublicLiveCourseEvent.OnPublicLiveCourseNoDataEvent) {  //获取数据失败，或无数据
                PublicLiveCourseEvent.OnPublicLiveCourseNoDataEvent event = (PublicLiveCourseEvent.OnPublicLiveCourseNoDataEvent) object;
                onPublicLiveCourseNoDataEvent(event);
            }
        }
    };

    /**
     * 筛选条件数据
     * 获取数据
     */
    private AbstractBusinessDataCallBack getCourseSiftCallBack = new AbstractBusinessDataCallBack() {
        @Override
        public void onDataSucess(Object... objData) {
            // The cast is unconditional, so any other event type here would throw
            // ClassCastException.
            PublicLiveCourseEvent.OnPublicLiveCourseSiftDataEvent event = (PublicLiveCourseEvent.OnPublicLiveCourseSiftDataEvent) objData[0];
            onPublicLiveCourseSiftDataEvent(event);
        }
    };

    /**
     * 请求筛选条件数据，初始化年级、科目筛选
     *
     * @param event
     */
    public void onPublicLiveCourseSiftDataEvent(PublicLiveCourseEvent.OnPublicLiveCourseSiftDataEvent event) {
        llFiltetExpandview.setVisibility(View.VISIBLE);
        // The event's position picks the grade entry used as the default. For example, position 2
        // makes the grade tab show the third grade's title, and the subject tab show that grade's
        // first subject.
        mLstFreeCourseFilterGradle = event.getData();
        ArrayList<String> mTabTexts = new ArrayList<String>();

        //如果需要重新初始化，记得所有标识符都要重新赋值，如果不为新进入界面，记得初始化界面元素
        boolean refreshData = false;
        int position = event.getPosition();
        //获取数据，更新界面
        /**年级*/
        if (mViewGrade == null) {
            // refreshData becomes true only when a filter view is created for the first time. Then
            // setValue rebuilds the tab bar. When the views already exist they are re-initialised
            // in place and the tab bar is left as is.
            refreshData = true;//1.初始化标示
            this.mViewGrade = new ViewCommon(this.mContext, mLstFreeCourseFilterGradle, mLstFreeCourseFilterGradle.get(position).getTitle());
            mViewFilterArray.add(mViewGrade);
            mTabTexts.add(mViewGrade.getmCurrentFilter().getTitle());// 11.列表--默认初始化设定筛选条件的tab显示名称
        } else {
            refreshData = false;//1.非初始化不需要重新绑定
            mViewGrade.init(this.mContext, mLstFreeCourseFilterGradle);//2.重新更新（需要重新刷新）
            mTabTexts.add(mLstFreeCourseFilterGradle.get(position).getTitle());// 11.本地--默认初始化设定筛选条件的tab显示名称（需要重新刷新）
        }
        if (mViewSubject == null) {
            // A grade with an empty subject list leaves mViewSubject null. The check below then
            // skips wiring the listeners and sends no list query.
            if (mLstFreeCourseFilterGradle.get(position).getLstFilterEntity().size() > 0) {
                refreshData = true;
                mViewSubject = new ViewCommon(this.mContext, mLstFreeCourseFilterGradle.get(position).getLstFilterEntity());
                mViewFilterArray.add(mViewSubject);
                mTabTexts.add(mLstFreeCourseFilterGradle.get(position).getLstFilterEntity().get(0).getTitle());// 11.列表--默认初始化设定筛选条件的tab显示名称
            }
        } else {
            //更新科目界面（已存在,刷新显示科目，移除所有科目选择项重新显示）
            if (mLstFreeCourseFilterGradle.get(position).getLstFilterEntity().size() > 0) {         //2.再次更新（需要重新刷新）
                mViewSubject.init(mContext, mLstFreeCourseFilterGradle.get(position).getLstFilterEntity());    //2.再次更新(需要重新刷新界面）
                mTabTexts.add(mLstFreeCourseFilterGradle.get(position).getLstFilterEntity().get(0).getTitle());// 11.本地--默认初始化设定筛选条件的tab显示名称（需要重新刷新）
            }
        }

        if (refreshData) {//更新界面布局
            llFiltetExpandview.setValue(mTabTexts, mViewFilterArray);
        }

        // Listeners are wired only once both views exist, which is what later lets the type and
        // filter handlers dereference them. The first list request is sent right after.
        if (mViewGrade != null && mViewSubject != null) {
            initListener();
            mPublicLiveCourseBll.changeQueryFilter(mViewGrade.getmCurrentFilter().getValue(), mViewSubject.getmCurrentFilter().getValue(), publicCourseType);
        }
    }

    /**
     * 切换课程(近期，历史，系列)
     **/
    private void onPublicCourseTypeSift(String type) {
        // Reachable only from the type buttons' click listeners, which initListener sets after
        // both filter views exist, so they are non-null here.
        publicCourseType = type;
        setCourseTypeStatus(publicCourseType);

        llFiltetExpandview.onPressBack();//切换类型的时候把已开放的筛选条件归位
        mPublicLiveCourseBll.changeQueryFilter(mViewGrade.getmCurrentFilter().getValue(), mViewSubject.getmCurrentFilter().getValue(), publicCourseType);//重新赋值
        // 1.切换课程时，已显示的界面先去掉
        if (mPublicLiveCourseAdapter != null) {
            // When results were shown before, the current list is emptied and pushed to the
            // adapter, so courses of the old type disappear until the new query answers.
            mPublicLiveCourseTwoEntityLst.clear();
            mPublicLiveCourseAdapter.updateData(mPublicLiveCourseTwoEntityLst);
        }
    }


    /**
     * 切换课程时，设置状态
     **/
    private void setCourseTypeStatus(String courseType) {
        int white = getResources().getColor(R.color.white);
        int gray = getResources().getColor(R.color.COLOR_666666);
        Drawable drawableGray = getResources().getDrawable(R.drawable.shape_homework_exercise_upload_corners);//背景色
        Drawable drawableBlue = getResources().getDrawable(R.drawable.shape_blue_corners);//背景色

        // "0" highlights recent and "1" highlights history. Any other value highlights series. The
        // chosen button gets white text on the blue background, and the other two get gray text on
        // the gray background.
        if ("0".equals(courseType)) {
            tvCourseRecent.setTextColor(white);
            tvCourseRecent.setBackgroundDrawable(drawableBlue);
            tvCourseHistory.setTextColor(gray);
            tvCourseHistory.setBackgroundDrawable(drawableGray);
            tvCourseSeries.setTextColor(gray);
            tvCourseSeries.setBackgroundDrawable(drawableGray);

        } else if ("1".equals(courseType)) {
            tvCourseHistory.setTextColor(white);
            tvCourseHistory.setBackgroundDrawable(drawableBlue);
            tvCourseRecent.setTextColor(gray);
            tvCourseRecent.setBackgroundDrawable(drawableGray);
            tvCourseSeries.setTextColor(gray);
            tvCourseSeries.setBackgroundDrawable(drawableGray);
        } else {
            tvCourseSeries.setTextColor(white);
            tvCourseSeries.setBackgroundDrawable(drawableBlue);
            tvCourseRecent.setTextColor(gray);
            tvCourseRecent.setBackgroundDrawable(drawableGray);
            tvCourseHistory.setTextColor(gray);
            tvCourseHistory.setBackgroundDrawable(drawableGray);
        }
    }

    /**
     * 监听筛选条件
     */
    private void initListener() {
        // Choosing a grade updates the grade tab title. It then reloads the subject view with that
        // grade's sub-list and copies the subject view's current title into tab 1, so the query
        // below uses a subject from the new grade. The filter is cast to DataFilterEntity to reach
        // that sub-list.
        mViewGrade.setOnSelectListener(new ViewCommon.OnSelectListener() {
            @Override
            public void getValue(DataFilterImpl filter) {
                onFilterRefresh(mViewGrade, filter.getTitle());//总菜单（年级，科目）
                mViewSubject.init(mContext, ((DataFilterEntity) filter).getLstFilterEntity());//二级菜单
                llFiltetExpandview.setTitle(mViewSubject.getmCurrentFilter().getTitle(), 1);//更新科目筛选框上方文字
                mPublicLiveCourseBll.changeQueryFilter(mViewGrade.getmCurrentFilter().getValue(), mViewSubject.getmCurrentFilter().getValue(), publicCourseType);//有一个变化都得重新请求数据
            }
        });

        // Choosing a subject only updates its tab title and re-queries, keeping the current grade
        // and type.
        mViewSubject.setOnSelectListener(new ViewCommon.OnSelectListener() {
            @Override
            public void getValue(DataFilterImpl filter) {
                onFilterRefresh(mViewSubject, filter.getTitle());
                mPublicLiveCourseBll.changeQueryFilter(mViewGrade.getmCurrentFilter().getValue(), mViewSubject.getmCurrentFilter().getValue(), publicCourseType);
            }
        });

        //下拉刷新，上拉加载更多
        mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull down reloads the current query, and pull up asks for the next page. Both
                // answer through getDataCallBack.
                mPublicLiveCourseBll.refreshPublicLiveCourse();// 1.下拉刷新
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
               mPublicLiveCourseBll.loadQueryMore();
            }
        });

        //切换课程类型onClick
        tvCourseRecent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type switch runs first and the analytics click is recorded after it.
                onPublicCourseTypeSift("0");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvCourseHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPublicCourseTypeSift("1");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvCourseSeries.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPublicCourseTypeSift("2");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 获取公开课list
     *
     * @param onGetPublicLiveCourseListEvent
     */
    public void onGetPublicLiveCourseListEvent(PublicLiveCourseEvent.OnGetPublicLiveCourseListEvent onGetPublicLiveCourseListEvent) {
        mRefreshListView.setVisibility(View.VISIBLE);
        // The list field is replaced before any check, so a null or empty result also clears what
        // fillData and onActivityResult see.
        mPublicLiveCourseTwoEntityLst = onGetPublicLiveCourseListEvent.getData();
        llFiltetExpandview.setVisibility(View.VISIBLE);
        //添加友盟统计数据
        BaseCacheData.addUmsData("gradeid", mPublicLiveCourseBll.getQueryGradeId());
        BaseCacheData.addUmsData("subjectid", mPublicLiveCourseBll.getQuerySubjectId());
        BaseCacheData.addUmsData("lectureid", publicCourseType);

        if (mPublicLiveCourseTwoEntityLst != null && mPublicLiveCourseTwoEntityLst.size() != 0) {//有数据情况发生
            // The number of rows is the sum of each group's size(). Fewer than 8 allows only
            // pull-down. For example, groups of 3 and 4 give 7, so load-more is switched off.
            int realSize = 0;
            for (int i = 0; i < mPublicLiveCourseTwoEntityLst.size(); i++) {
                realSize += mPublicLiveCourseTwoEntityLst.get(i).size();
            }
            if (realSize < 8) {
                mRefreshListView.onRefreshComplete();
                mRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            }
            //已加载数量达到总数时，关闭上拉加载
            int totalSize = 0;
            for (int i = 0; i < mPublicLiveCourseTwoEntityLst.size(); i++) {
                totalSize += mPublicLiveCourseTwoEntityLst.get(i).size();
            }
            ArrayList<PublicLiveCourseEntity> lastPublicLiveCourseEntities = mPublicLiveCourseTwoEntityLst.get(mPublicLiveCourseTwoEntityLst.size() - 1).getPublicLiveCourseEntities();
            if (lastPublicLiveCourseEntities.get(lastPublicLiveCourseEntities.size() - 1).getTotalSize() <= totalSize) {
                mRefreshListView.onRefreshComplete();
                mRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }

            mRlNoPublicCourse.setVisibility(View.GONE);
            fillData();
        } else {//1.请求下来为null
            // A null or empty result shows the fixed no-data tip and hides the list.
            setNoDataTip("所选学部没有直播信息");
        }
    }

    /**
     * 无公开课数据(type为0,刷新，type为1则为上拉加载更多错误)
     *
     * @param event
     */
    public void onPublicLiveCourseNoDataEvent(PublicLiveCourseEvent.OnPublicLiveCourseNoDataEvent event) {
        // The refresh animation is ended for every event type. Types other than 0 and 1 do nothing
        // else.
        mRefreshListView.onRefreshComplete();
        if (event.getType() == 0) {
            // Type 0 with rows already shown keeps those rows. It only re-checks the loaded count
            // against the reported total, using the sum described above, and may switch off
            // load-more.
            if (mPublicLiveCourseTwoEntityLst != null && mPublicLiveCourseTwoEntityLst.size() != 0) {//有数据情况发生
                //已加载数量达到总数时，关闭上拉加载
                int totalSize = 0;
                for (int i = 0; i < mPublicLiveCourseTwoEntityLst.size(); i++) {
                    totalSize += mPublicLiveCourseTwoEntityLst.get(i).size();
                }
                ArrayList<PublicLiveCourseEntity> lastPublicLiveCourseEntities = mPublicLiveCourseTwoEntityLst.get(mPublicLiveCourseTwoEntityLst.size() - 1).getPublicLiveCourseEntities();
                if (lastPublicLiveCourseEntities.get(lastPublicLiveCourseEntities.size() - 1).getTotalSize() <= totalSize) {
                    mRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            } else {//1.请求下来为null
                // Type 0 with no rows shows the event's message as the tip.
                setNoDataTip(event.getData());
            }
        } else if (event.getType() == 1) {
            // Type 1 leaves the list untouched and shows the message as a toast.
            XesToastUtils.showToast(event.getData());
        }

    }


    /**
     * 筛选条件改变时，改变myFilterExpandTabView的title
     *
     * @param view
     * @param title
     */
    private void onFilterRefresh(View view, String title) {
        // The open filter panel is closed first. The title is then changed only for a tab found in
        // mViewFilterArray and only if it differs.
        llFiltetExpandview.onPressBack();
        int position = geteFilterExpandTabViewPosition(view);
        if (position >= 0) {
            if (!llFiltetExpandview.getTitle(position).equals(title)) {
                llFiltetExpandview.setTitle(title, position);
            }
        }
    }

    /**
     * 找到myFilterExpandTabView位置
     */
    private int geteFilterExpandTabViewPosition(View view) {
        // Views are matched by identity, not equals. -1 means the view is not a tab, and
        // onFilterRefresh then changes nothing.
        for (int j = 0; j < mViewFilterArray.size(); j++) {
            if (mViewFilterArray.get(j) == view) {
                return j;
            }
        }
        return -1;
    }

    protected void showRefreshBackground() {
        // Hides both the list and the filter bar. onGetPublicLiveCourseListEvent makes both
        // visible again on the next list result.
        mRefreshListView.setVisibility(View.GONE);
        llFiltetExpandview.setVisibility(View.GONE);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 显示无数据时情形
     **/
    public void setNoDataTip(String errorMessage) {
        mRefreshListView.setVisibility(View.GONE);
        // When the network is unavailable, the no-data layout is hidden as well, so no tip text is
        // shown.
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            mRlNoPublicCourse.setVisibility(View.GONE);
        } else {
            mRlNoPublicCourse.setVisibility(View.VISIBLE);
            tvNodataTip.setText(errorMessage);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored whatever the request code. Other results are expected to
        // carry an Intent.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                // Request 100 with result codes 100 to 104 all show the "msg" extra as a toast.
                // Other result codes are ignored.
                case 100:
                    switch (resultCode) {
                        case 100:
                            String msg1 = data.getStringExtra("msg");
                            XesToastUtils.showToast(msg1);
                            break;
                        case 101:
                            String msg2 = data.getStringExtra("msg");
                            XesToastUtils.showToast(msg2);
                            break;
                        case 102:
                            String msg3 = data.getStringExtra("msg");
                            XesToastUtils.showToast(msg3);
                            break;
                        case 103:
                            String msg4 = data.getStringExtra("msg");
                            XesToastUtils.showToast(msg4);
                            break;
                        case 104:
                            String msg5 = data.getStringExtra("msg");
                            XesToastUtils.showToast(msg5);
                            break;
                    }
                    break;
                case 200:
                    //还没有加载
                    if (mPublicLiveCourseTwoEntityLst == null) {
                        return;
                    }
                    String liveId = data.getStringExtra("liveId");
                    // The status defaults to 0 when the extra is missing.
                    int liveStatus = data.getIntExtra("status", 0);
                    int size = mPublicLiveCourseTwoEntityLst.size();
                    // The first course whose id equals liveId, across all groups, ends the method.
                    // Its status is written and the adapter refreshed only when the status
                    // actually changed.
                    for (int index = 0; index < size; index++) {
                        PublicLiveCourseTwoEntity publicLiveCourseTwoEntity = mPublicLiveCourseTwoEntityLst.get(index);
                        ArrayList<PublicLiveCourseEntity> entities = publicLiveCourseTwoEntity.getPublicLiveCourseEntities();
                        for (int i = 0; i < entities.size(); i++) {
                            PublicLiveCourseEntity publicLiveCourseEntity = entities.get(i);
                            if (liveId.equals(publicLiveCourseEntity.getCourseId())) {
                                int status = publicLiveCourseEntity.getStatus();
                                if (status != liveStatus) {
                                    publicLiveCourseEntity.setStatus(liveStatus);
                                    mPublicLiveCourseAdapter.notifyDataSetChanged();
                                    logger.i("onActivityResult:courseName=" + publicLiveCourseEntity.getCourseName());
                                }
                                return;
                            }
                        }
                    }
                    break;
            }
        }
    }
}
