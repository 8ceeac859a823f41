/*
 * Displays a static divider between course detail sections by inflating a layout that has no data
 * bound to it.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.base.TemplateController;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.base.TemplateEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.CourseDetailMallEntity;

/**
 * 课程详情 分割线
 *
 */
public class DividerLineController extends TemplateController {

    public DividerLineController(Context context) {
        super(context);
    }

    @Override
    public int getControllerId() {
        return 809;
    }

    @Override
    public View onCreateView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.controller_course_detail_divider_line, parent, false);
        setControllerRootView(view);
        return view;
    }

    /**
     * Nothing is bound here: the divider layout has no data-driven views, so the data and position
     * are ignored.
     */
    @Override
    public void onBindData(View rootView, TemplateEntity data, int position) {

    }

    /**
     * Each call returns a new divider controller, using only the context.
     */
    public static Factory FACTORY = new Factory<DividerLineController>() {

        @Override
        public DividerLineController get(Context context, CourseDetailMallEntity courseDetailMallEntity, Fragment fragment, LifecycleOwner lifecycleOwner) {
            return new DividerLineController(context);
        }
    };
}
