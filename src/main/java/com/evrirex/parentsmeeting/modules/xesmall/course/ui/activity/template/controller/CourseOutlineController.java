/*
 * Shows the course outline section. It has an optional title and subtitle from the header message,
 * a CourseDetailUnitPager built from the unit, and an optional footer link that opens
 * SuYangDetailOutlineActivity. onCreateView caches the views that onBindData fills on each bind,
 * so it must be called first.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.controller;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.SuYangDetailOutlineActivity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.page.CourseDetailUnitPager;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.base.TemplateController;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.base.TemplateEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.CourseDetailMallEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.UnitEntity;

/**
 * 课程详情 课程大纲
 *
 */
public class CourseOutlineController extends TemplateController<UnitEntity> {
    /**
     * Constructor context, used to build the pager and to start the outline activity.
     */
    private Context mContext;
    private TextView tv_title;
    private TextView tv_sub_title;
    private FrameLayout outlineParent;
    private TextView tv_more;

    public CourseOutlineController(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public int getControllerId() {
        // Fixed id that this controller reports to the TemplateController base.
        return 806;
    }

    @Override
    public View onCreateView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.controller_course_detail_outline, parent, false);
        tv_title = view.findViewById(R.id.tv_title);
        tv_sub_title = view.findViewById(R.id.tv_sub_title);
        outlineParent = view.findViewById(R.id.fl_outline_parent);
        tv_more = view.findViewById(R.id.tv_item_course_detail_bottom_load_more);
        setControllerRootView(view);
        return view;
    }

    @Override
    public void onBindData(View rootView, UnitEntity unit, int position) {
        // When headerMsg is null, both title views are hidden.
        TemplateEntity.HeaderMsg headerMsg = unit.getHeaderMsg();
        if (headerMsg != null) {
            // Each title view is shown only when its text is non-empty, so binding an item with a
            // blank title hides a view that an earlier item had shown.
            if (!TextUtils.isEmpty(headerMsg.getTitle())) {
                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText(headerMsg.getTitle());
            } else tv_title.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(headerMsg.getSubTitle())) {
                tv_sub_title.setVisibility(View.VISIBLE);
                tv_sub_title.setText(headerMsg.getSubTitle());
            } else tv_sub_title.setVisibility(View.GONE);
        } else {
            tv_title.setVisibility(View.GONE);
            tv_sub_title.setVisibility(View.GONE);
        }
        // Clearing first keeps exactly one pager in the container, because each bind builds a
        // fresh CourseDetailUnitPager instead of reusing the old one.
        outlineParent.removeAllViews();
        CourseDetailUnitPager pager = new CourseDetailUnitPager(mContext, unit);
        outlineParent.addView(pager.getRootView());

        TemplateEntity.FooterMsg footerMsg = unit.getFooterMsg();
        // The footer text depends on a non-empty title, while the click listener below depends on
        // the jump message, so the two are decided separately.
        if (footerMsg != null && !TextUtils.isEmpty(footerMsg.getTitle())) {
            tv_more.setVisibility(View.VISIBLE);
            tv_more.setText(footerMsg.getTitle());
        } else tv_more.setVisibility(View.GONE);

        // A click listener is set only when a jump message exists. Otherwise any listener set by
        // an earlier bind is cleared.
        if (footerMsg != null && footerMsg.getJumpMsg() != null) {
            tv_more.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {
                    if (unit != null) {
                        // Navigation uses the unit's suYangCourseId; the contents of the jump
                        // message are not read.
                        SuYangDetailOutlineActivity.intentTo(mContext, unit.suYangCourseId, true, 200);
                    }
                }
            });
        } else {
            tv_more.setOnClickListener(null);
        }

        // The exposure report runs on every bind, after the views have been filled.
        buryShow(unit);
    }

    /**
     * Builds a controller from the context alone; the course detail entity, fragment and lifecycle
     * owner are ignored.
     */
    public static Factory FACTORY = new Factory<CourseOutlineController>() {

        @Override
        public CourseOutlineController get(Context context, CourseDetailMallEntity courseDetailMallEntity, Fragment fragment, LifecycleOwner lifecycleOwner) {
            return new CourseOutlineController(context);
        }
    };

}
