/*
 * Drives a course filter screen. onCreate only prepares views, the title bar and the
 * CourseFilterBll, and init() then sends the filter request. Its callback stores the filter list
 * and title. setHelpPager then picks one of three layouts. With several filter groups, it stacks
 * FilterView rows above one CourseFilterPager. With a single group that has subjects, it makes one
 * tab and one pager per entry. Otherwise it shows one untitled pager. Row selections reach the
 * pager through filterSelect. Pagers collected in mLstPager are destroyed on stop once the
 * activity is finishing.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BasePager;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.xesmonitor.XesMonitor;
import com.evrirex.lib.xesmonitor.XesMonitorConfig;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.activity.search.page.CourseMultiFilterPager;
import com.evrirex.parentsmeeting.modules.xesmall.course.entity.FilterEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.http.CourseFilterBll;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.item.LiteracyFilterPagerAdapter;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.page.CourseFilterPager;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.widget.FilterSelect;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.widget.FilterView;
import com.evrirex.parentsmeeting.modules.xesmall.entity.CourseFilterSetEntity;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.entity.coursecard.OrderFilterItemEntity;
import com.evrirex.ui.widget.AppTitleBar;
import com.evrirex.ui.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class FilterActivity extends XesBaseActivity {
    /**
     * Popup listing every tab entry. It is built only in tab mode when there are more than 10
     * tabs; otherwise it stays null and the show-all click does nothing.
     */
    private CourseMultiFilterPager courseSubjectPager;
    /**
     * 筛选条件接口参数
     */
    CourseFilterBll courseBll;
    /**
     * 筛选集合
     */
    private List<FilterEntity> filterList;


    /**
     * 科目列表数据。
     */
    private List<OrderFilterItemEntity> subjectList;

    /**
     * Found in initView. rlTabFilter and llContentFilter start GONE, and setHelpPager decides
     * which of them becomes visible.
     */
    RelativeLayout rlTabFilter;
    LinearLayout llTabShowAll;
    ImageView ivTabShowAll;
    PagerSlidingTabStrip mPsTab;
    /**
     * Created by the first setHelpPager call that reaches the adapter step; later calls reuse it
     * and only notify it of changes.
     */
    LiteracyFilterPagerAdapter pagerAdapter;
    LinearLayout llContentFilter;
    /**
     * 上面过滤状态，pager
     */
    ViewPager viewPager;
    /**
     * 页面列表
     */
    protected List<BasePager> mLstPager = new ArrayList<>();
    /**
     * 课程筛选Pager（显示所有的学科Pager)
     */
    CourseFilterPager filterPager;
    /**
     * 数据加载组件
     */
    DataLoadEntity dataLoadEntity;
    /**
     * Receives the filter request result: objects[0] is the filter group list and objects[1] the
     * page title. Both are cast without checks, so the request must deliver them in that order and
     * type.
     */
    AbstractBusinessDataCallBack filterCallBack = new AbstractBusinessDataCallBack() {

        @Override
        public void onDataSucess(Object... objects) {
            filterList = (List<FilterEntity>) objects[0];
            setFilterInfo();
            String title = (String) objects[1];
            if (!TextUtils.isEmpty(title))
                mTitleBar.setTitle(title);
            // Posting defers the render-end hook to a later main-thread turn, after the views just
            // added by setFilterInfo have been queued for layout.
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    endRenderBury();
                }
            });
        }

        // On failure the layout is still built from whatever filterList holds. When it is still
        // null, that is the fallback branch, which gives a single plain pager.
        @Override
        public void onDataFail(int errStatus, String failMsg) {
            super.onDataFail(errStatus, failMsg);
            setFilterInfo();
            detachTimeBury();
        }
    };

    /**
     * 筛选选择
     */
    FilterSelect filterSelect = new FilterSelect() {
        @Override
        public void onSelect(List<OrderFilterItemEntity> list) {
            if (filterPager != null)
                filterPager.filterSelect.onSelect(list);
        }

        @Override
        public void onGetData() {
            if (filterPager != null)
                filterPager.filterSelect.onGetData();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set before super.onCreate, so the base class's onCreate already sees
        // this layout.
        setContentView(R.layout.activity_course_sync_class);
        super.onCreate(savedInstanceState);
        startOpenBury();
        XesBarUtils.setTransparent(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            XesBarUtils.setLightStatusBar(this, true);
        }
        // Registration lasts until onDestroy, where the activity unregisters.
        EventBus.getDefault().register(this);
        initView();
        initData();
        endOpenBury();
        startRenderBury();

    }

    /**
     * Meant to run once. Each successful response appends more pagers to mLstPager and adds
     * another page-change listener to the ViewPager, and the show-all listener must exist before
     * the popup can be opened.
     */
    public void init() {
        initListener();
        courseBll.getCourseFilter(filterCallBack, dataLoadEntity);
    }

    /**
     * 初始化View.
     */
    private void initView() {
        rlTabFilter = (RelativeLayout) findViewById(R.id.rl_course_sync_filter_condition);
        llTabShowAll = (LinearLayout) findViewById(R.id.ll_course_filter_show_all);
        ivTabShowAll = (ImageView) findViewById(R.id.tv_course_filter_show_all);
        mPsTab = (PagerSlidingTabStrip) findViewById(R.id.pstab_course_literacy_filter_content);
        llContentFilter = findViewById(R.id.ll_course_sync_filter_contetn);
        viewPager = (ViewPager) findViewById(R.id.vp_course_literacy_filter_content);
        llContentFilter.setVisibility(View.GONE);
        rlTabFilter.setVisibility(View.GONE);

    }

    /**
     * 初始化数据。
     */
    private void initData() {
        // The title starts as "课程" and is replaced only when the response carries a non-empty
        // title.
        mTitleBar = new AppTitleBar(this, "课程");
        mTitleBar.setTitleBackGround(getResources().getColor(R.color.transparent));

        courseBll = new CourseFilterBll(mContext);

        // Loading state is drawn inside the rl_course_sync_filter_content container with a
        // transparent background and no loading backdrop.
        dataLoadEntity = new DataLoadEntity(R.id.rl_course_sync_filter_content, 1);
        dataLoadEntity.setOverrideBackgroundColor(R.color.transparent).setShowLoadingBackground(false);
    }


    /**
     * Show-all opens the subject popup anchored to the button and switches the arrow icon to the
     * up state. The popup's dismiss listener, set in onViewClick, switches it back.
     */
    private void initListener() {
        llTabShowAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (courseSubjectPager != null) {
                    courseSubjectPager.reFreshData();
                    courseSubjectPager.show(llTabShowAll, mContext, 92);
                    ivTabShowAll.setBackground(mContext.getResources().getDrawable(R.drawable.ic_xesmall_grade_filter_expand_tab_up_grey));

                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);

            }
        });
    }

    /**
     * 选择条件初始化
     */
    private void setFilterInfo() {
        setHelpPager();
    }

    /**
     * 设置pager显示。
     */
    private void setHelpPager() {
        // Taken from the request parameter map and may be null. It is passed unchanged to each
        // CourseFilterPager.
        String styleType = courseBll.getParam().get("styleType");
        // Multi-group mode: every filter group becomes a FilterView row in llContentFilter, and
        // one pager shows the results.
        if (null != filterList && filterList.size() > 1) {
            filterBury(null);
            rlTabFilter.setVisibility(View.GONE);
            llContentFilter.setVisibility(View.VISIBLE);
            for (int i = 0; i < filterList.size(); i++) {
                FilterView filterView = new FilterView();
                filterView.setFilterSelect(filterSelect);
                View view = filterView.init(mContext, filterList.get(i));
                llContentFilter.addView(view, filterView.getLayoutParams());
            }
            // A single tab named "课程" backs the one pager. filterPager keeps it so that
            // filterSelect can forward row selections to it.
            subjectList = new ArrayList<>();
            OrderFilterItemEntity orderFilterItemEntity = new OrderFilterItemEntity();
            orderFilterItemEntity.setName("课程");
            subjectList.add(orderFilterItemEntity);

            for (int i = 0; i < subjectList.size(); i++) {
                filterPager = new CourseFilterPager(mContext, null, i, styleType, courseBll.getParam());
                mLstPager.add(filterPager);
            }
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                // Each page loads its data when it becomes the selected page.
                @Override
                public void onPageSelected(int position) {
                    ((CourseFilterPager) mLstPager.get(position)).getData();

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // setPagerSlidingTabStrip binds the strip to viewPager, so it must run after the
            // adapter is in place.
            if (null == pagerAdapter) {
                pagerAdapter = new LiteracyFilterPagerAdapter(mLstPager, subjectList);
                viewPager.setAdapter(pagerAdapter);
                // 绑定到tabStrip,必须在设置完adapter之后
                setPagerSlidingTabStrip();
            } else {
                pagerAdapter.notifyDataSetChanged();
                setPagerSlidingTabStrip();
            }
        } else {
            // Tab mode needs exactly one group whose subject list is non-empty. The tabs are the
            // item entities of that list's first subject only.
            if (null != filterList && filterList.size() == 1 && filterList.get(0).getSubjectList() != null && filterList.get(0).getSubjectList().size() > 0) {
                rlTabFilter.setVisibility(View.VISIBLE);
                mPsTab.setVisibility(View.VISIBLE);
                subjectList = filterList.get(0).getSubjectList().get(0).getOrderFilterItemEntities();

                // A null or empty item list returns early. rlTabFilter is already visible, but no
                // pagers or adapter are set up.
                if (subjectList == null) {
                    return;
                }
                if (subjectList.size() == 0) {
                    return;
                }

                // The show-all popup is built only when there are more tabs than fit comfortably.
                // For example, 12 tabs show the button and build the popup, while exactly 10 tabs
                // hide it.
                if (subjectList.size() > 10) {
                    llTabShowAll.setVisibility(View.VISIBLE);
                    onViewClick();
                } else {
                    llTabShowAll.setVisibility(View.GONE);
                }

                for (int i = 0; i < subjectList.size(); i++) {
                    CourseFilterPager courseFilterPager = new CourseFilterPager(mContext, subjectList.get(i), i, styleType, courseBll.getParam());
                    mLstPager.add(courseFilterPager);
                }
                // The first tab is the one shown initially, so its click event is reported up
                // front. Later tabs report through setSelectData.
                filterBury(subjectList.get(0));
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    // Beyond loading the page, the selection updates the checked state of the tab
                    // entities, which the popup reads.
                    @Override
                    public void onPageSelected(int position) {
                        ((CourseFilterPager) mLstPager.get(position)).getData();
                        setSelectData(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                if (null == pagerAdapter) {
                    pagerAdapter = new LiteracyFilterPagerAdapter(mLstPager, subjectList);
                    viewPager.setAdapter(pagerAdapter);
                    // 绑定到tabStrip,必须在设置完adapter之后
                    setPagerSlidingTabStrip();
                } else {
                    pagerAdapter.notifyDataSetChanged();
                    setPagerSlidingTabStrip();
                }
            } else {
                // Fallback for a null or empty list, or for a single group without subjects. It
                // creates the same single "课程" pager as multi-group mode, but no filter rows are
                // shown.
                filterBury(null);
                rlTabFilter.setVisibility(View.GONE);
                llContentFilter.setVisibility(View.GONE);
                subjectList = new ArrayList<>();
                OrderFilterItemEntity orderFilterItemEntity = new OrderFilterItemEntity();
                orderFilterItemEntity.setName("课程");
                subjectList.add(orderFilterItemEntity);

                for (int i = 0; i < subjectList.size(); i++) {
                    filterPager = new CourseFilterPager(mContext, null, i, styleType, courseBll.getParam());
                    mLstPager.add(filterPager);
                }
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        ((CourseFilterPager) mLstPager.get(position)).getData();

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                if (null == pagerAdapter) {
                    pagerAdapter = new LiteracyFilterPagerAdapter(mLstPager, subjectList);
                    viewPager.setAdapter(pagerAdapter);
                    // 绑定到tabStrip,必须在设置完adapter之后
                    setPagerSlidingTabStrip();
                } else {
                    pagerAdapter.notifyDataSetChanged();
                    setPagerSlidingTabStrip();
                }
            }

        }

    }

    /**
     * Styles the tab strip with a red indicator, a transparent divider and background, 14sp text
     * and no underline, then attaches it to viewPager.
     */
    private void setPagerSlidingTabStrip() {
        int redColor = Color.parseColor("#EB002A");
        mPsTab.setIndicatorColor(redColor);
        mPsTab.setDividerColor(getResources().getColor(R.color.transparent)); // 设置分割线颜色
        mPsTab.setBackgroundColor(getResources().getColor(R.color.transparent));
        mPsTab.setTabTextAugmenter(XesDensityUtils.sp2px(14.0F));
        mPsTab.setViewPager(viewPager);
        mPsTab.setTextSize(14);
        mPsTab.setUnderlineHeight(0);
        mPsTab.setIndicatorTextSize(14);
        mPsTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }


    /**
     * Marks only entry i as checked and clears the rest, and reports a click event for the
     * selected entry only. For example, i=2 with 4 tabs checks entry 2, unchecks entries 0, 1 and
     * 3, and sends one event.
     */
    private void setSelectData(int i) {
        if (subjectList != null && subjectList.size() > 0) {
            for (int j = 0; j < subjectList.size(); j++) {
                if (i == j) {
                    subjectList.get(j).setChecked(true);
                    filterBury(subjectList.get(j));
                } else {
                    subjectList.get(j).setChecked(false);
                }
            }
        }

    }


    /**
     * 点击埋点
     *
     * @param orderFilterItemEntity
     */
    private void filterBury(OrderFilterItemEntity orderFilterItemEntity) {
        // The event parameters come from the request map. With a null entity, category and
        // categoryId are sent as empty strings, as for the non-tab layouts.
        String gradeId = courseBll.getParamValue("gradeId");
        String provinceId = courseBll.getParamValue("provinceId");
        String subjectId = courseBll.getParamValue("subjectId");

        String category = "";
        String categoryId = "";

        if (orderFilterItemEntity != null) {
            category = orderFilterItemEntity.getParamKeyName();
            categoryId = orderFilterItemEntity.getId();
        }
        String courseType = courseBll.getParamValue("courseType");
        String location = courseBll.getParamValue("location");

        XrsBury.clickBury(mContext.getResources().getString(R.string.click_08_05_002), "", gradeId, provinceId, subjectId, "", category, categoryId, courseType, location);

    }


    /**
     * Builds the popup over the whole subject list of the single filter group. A picked entry
     * moves the ViewPager and closes the popup.
     */
    private void onViewClick() {
        courseSubjectPager = new CourseMultiFilterPager(mContext);
        courseSubjectPager.hideFilterOperator();
        courseSubjectPager.setRecyclerPadding(16);
        courseSubjectPager.setOnFilterClickListener(new CourseMultiFilterPager.OnFilterClickListener() {
            @Override
            public void onClick(OrderFilterItemEntity curOrderFilterItemEntity, int index) {
                // A position above 0 is shifted down by one to become a page index, so positions 0
                // and 1 both open page 0 and position 3 opens page 2.
                int pos = curOrderFilterItemEntity.getPosition();
                if (pos > 0) {
                    pos = pos - 1;
                }
                viewPager.setCurrentItem(pos);
                courseSubjectPager.hide();
            }

            @Override
            public void onSure(List<OrderFilterItemEntity> curFilterSet) {
            }
        });
        courseSubjectPager.setOnFilterDismissListener(new CourseMultiFilterPager.OnFilterDismissListener() {
            @Override
            public void onPopDismiss() {
                ivTabShowAll.setBackground(mContext.getResources().getDrawable(R.drawable.ic_xesmall_grade_filter_expand_tab_down_grey));
            }
        });

        // filterList is known to hold one group here, because this runs only from the tab-mode
        // branch.
        courseSubjectPager.setFilterData(filterList.get(0).getSubjectList());
    }

    /**
     * Timing hooks are empty in this class and can be overridden. onCreate calls the open pair and
     * the render start, render end runs after data arrives, and the detach hook runs on request
     * failure and on every pause.
     */
    protected void startOpenBury() {
    }

    protected void endOpenBury() {
    }

    protected void startRenderBury() {
    }

    protected void endRenderBury() {
    }

    protected void detachTimeBury() {
    }


    @Override
    protected Object getPvBuryParams() {
        // Builds the page-view parameters from the request map. Under org.json, putting a null
        // value removes the key, so missing parameters are simply absent. A JSONException falls
        // back to the base class's parameters.
        JSONObject bury = new JSONObject();
        try {
            bury.put("grade_id", courseBll.getParamValue("gradeId"));
            bury.put("subject_id", courseBll.getParamValue("subjectId"));
            bury.put("coursetype", courseBll.getParamValue("courseType"));
            bury.put("location", courseBll.getParamValue("location"));
            bury.put("version_id", courseBll.getParamValue("versionId"));
            bury.put("styleType", courseBll.getParamValue("styleType"));
            return bury.toString();
        } catch (JSONException e) {
            return super.getPvBuryParams();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The FPS monitor key "courseScreenPage" is started on every resume and ended on the
        // matching pause.
        XesMonitor.startMonitor("courseScreenPage",
                new XesMonitorConfig()
                        .addFps(this)
        );
    }

    @Override
    protected void onPause() {
        super.onPause();
        XesMonitor.endMonitor("courseScreenPage",
                new XesMonitorConfig()
                        .addFps(this)
        );
        detachTimeBury();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onStop also runs when the activity is only hidden. The pagers are therefore released
        // only when isFinishing shows it is really closing, so they survive a return to this
        // screen.
        releasePagers();
    }

    private void releasePagers() {
        if (isFinishing() && !XesEmptyUtils.isEmpty(mLstPager)) {
            for (BasePager basePager : mLstPager) {
                if (basePager != null) {
                    basePager.onDestroy();
                }
            }
        }
    }

    /**
     * 根据location字段转换styleType
     */
    protected void convertLocationToStyleType() {
        // Fills styleType from location only when styleType is empty. An empty location, "1", "2"
        // or "4" gives "4", and "3" gives "3". Any other location, for example "5", leaves
        // styleType empty.
        String styleType = courseBll.getParamValue("styleType");
        String location = courseBll.getParamValue("location");
        if (TextUtils.isEmpty(styleType)) {
            if (TextUtils.isEmpty(location) || location.equals("1") || location.equals("2") || location.equals("4")) {
                courseBll.putParamMap("styleType", "4");
            } else if (location.equals("3")) {
                courseBll.putParamMap("styleType", "3");
            }
        }
    }
}
