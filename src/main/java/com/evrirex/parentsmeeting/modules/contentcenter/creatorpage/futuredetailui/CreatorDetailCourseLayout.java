/*
 * Shows a creator's course section: a title with the total course count, a vertical list of the
 * first few courses, and a "more" link that opens a window listing all of them. bindData drives
 * the section and hides it when there is no course data. Tapping a course routes to the course
 * detail module by id. Click events go to CreatorLogViewModel through the context, so the context
 * must be a FragmentActivity.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.futuredetailui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.framework.AppConfig;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.adapter.TeacherDetailCourseAdapter;
import com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.fragment.CreatorCourseListWindow;
import com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.model.CreatorDetailInfoEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.model.CreatorLogViewModel;
import com.evrirex.ui.entity.coursecard.CourseListItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 讲师主页 --- 课程列表
 */
public class CreatorDetailCourseLayout extends ConstraintLayout {

    private Context mContext;
    private TextView tvTitle;
    private TextView tvMore;
    private RecyclerView recyclerView;
    private TeacherDetailCourseAdapter adapter;
    private Logger logger = LoggerFactory.getLogger("CreatorDetailCourseLayout");
    private CreatorDetailInfoEntity.CourseInfo courseInfo;

    public CreatorDetailCourseLayout(Context context) {
        this(context, null);
    }

    public CreatorDetailCourseLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CreatorDetailCourseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initAttrs(attrs);
        initView();
    }

    /**
     * Reads padding from the XML attributes, defaulting to 12dp left, 10dp top, 12dp bottom and 0
     * right when an attribute is absent. The TypedArray indices follow the order of the attribute
     * array, so the two must change together. Any exception is logged rather than thrown.
     */
    private void initAttrs(AttributeSet attrs) {
        try {
            int[] attrsArrays = new int[]{
                    android.R.attr.paddingLeft,
                    android.R.attr.paddingTop,
                    android.R.attr.paddingBottom,
                    android.R.attr.paddingRight,
                    android.R.attr.background,
            };
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, attrsArrays);
            int paddingLeft = typedArray.getDimensionPixelSize(0, XesDensityUtils.dp2px(12));
            int paddingTop = typedArray.getDimensionPixelSize(1, XesDensityUtils.dp2px(10));
            int paddingBottom = typedArray.getDimensionPixelSize(2, XesDensityUtils.dp2px(12));
            int paddingRight = typedArray.getDimensionPixelSize(3, 0);
            setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            typedArray.recycle();
        } catch (Exception e) {
            logger.e(e);
        }
    }

    /**
     * Creates full-width, wrap-content ConstraintLayout parameters when none are set yet and
     * applies them. Code that reads the parameters before the view is attached therefore gets
     * usable values instead of null.
     */
    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        ViewGroup.LayoutParams layoutParams = super.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            setLayoutParams(layoutParams);
        }
        return layoutParams;
    }

    private void initView() {
        inflate(getContext(), R.layout.layout_future_detail_course, this);
        tvTitle = findViewById(R.id.tv_title);
        tvMore = findViewById(R.id.tv_more);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // A tap on a course opens the course detail module with the course id passed as a string
        // extra, then logs the click. A null item is ignored.
        adapter = new TeacherDetailCourseAdapter(mContext, new TeacherDetailCourseAdapter.OnTeacherCourseItemClickListener() {
            @Override
            public void onItemClick(CourseListItemEntity item) {
                if (item == null) {
                    return;
                }

                Bundle bundle = new Bundle();
                bundle.putString("vCourseId", item.getCourseId() + "");
                EvriRexRouter.startModule(mContext, "/xesmallCourseDetail/xrsmodule", bundle);

                // 课程点击
                CreatorLogViewModel.getInstance((FragmentActivity) mContext).click_04_09_010(item.getCourseId() + "");
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * 设置数据
     */
    public void bindData(CreatorDetailInfoEntity.CourseInfo courseInfo, CreatorDetailInfoEntity.BaseInfo baseInfo) {
        // A null info or an empty course list hides the whole section and keeps the earlier course
        // info field unchanged.
        if (courseInfo == null
                || XesEmptyUtils.isEmpty(courseInfo.courseList)) {
            setVisibility(GONE);
            return;
        }
        this.courseInfo = courseInfo;
        setVisibility(VISIBLE);
        // Shows at most limit courses. With limit 3 and total 10, size is 3, the title reads
        // "title · 10", and the more link appears if moreInfo is set. The course list must hold at
        // least size entries for the subList call below.
        int size = Math.min(courseInfo.limit, courseInfo.total);
        tvTitle.setText(courseInfo.title + " · " + courseInfo.total);

        // 有更多，有跳转，总数大于显示数量
        if (courseInfo.moreInfo != null && courseInfo.total > courseInfo.limit) {
            tvMore.setVisibility(VISIBLE);

            // The debounced listener ignores repeat taps within the app's click delay. It passes
            // the full, unlimited course list, which must be an ArrayList for the cast to succeed.
            tvMore.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
                @Override
                public void onUnDoubleClick(View v) {
                    showCourseList((ArrayList<CourseListItemEntity>) courseInfo.courseList);
                }
            });
        } else {
            tvMore.setVisibility(GONE);
        }

        List<CourseListItemEntity> lists = courseInfo.courseList.subList(0, size);
        adapter.setData(lists);
    }

    /**
     * 显示全部课程
     */
    private void showCourseList(ArrayList<CourseListItemEntity> courseList) {
        // Shows the full list in a dialog window through the activity's support fragment manager,
        // then logs the show-all click.
        CreatorCourseListWindow courseListWindow = CreatorCourseListWindow.newInstance(courseList);
        courseListWindow.show(((FragmentActivity) mContext).getSupportFragmentManager(), "tag");

        // 显示全部课程
        CreatorLogViewModel.getInstance((FragmentActivity) mContext).click_04_09_011();
    }
}
