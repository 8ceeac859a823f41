/*
 * Shows a fixed divider row in the course detail template: it inflates a layout, registers it as
 * the controller's root view and never reads bound data. Because TemplateController is used
 * without a type argument, any entity can be bound to it.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.suyang.controller;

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

public class SuYangDividerLineController extends TemplateController {

    /**
     * Only the context is used; the other arguments are ignored.
     */
    public static TemplateController.Factory FACTORY = new TemplateController.Factory<SuYangDividerLineController>() {
        @Override
        public SuYangDividerLineController get(Context context, CourseDetailMallEntity homeFragment, Fragment mainHandler, LifecycleOwner lifecycleOwner) {
            return new SuYangDividerLineController(context);
        }
    };

    public SuYangDividerLineController(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(Context context, ViewGroup parent) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.controller_suyang_detail_divider_line, parent, false);
        setControllerRootView(rootView);
        return rootView;
    }

    @Override
    public void onBindData(View itemView, TemplateEntity entity, int position) {

    }

    @Override
    public int getControllerId() {
        // A fixed number that distinguishes this controller from other template controllers.
        return 809;
    }
}
