/*
 * Puts the ordinary course evaluation block on the literacy course detail page as template 10805.
 * The factory builds it from the context alone, and the only override is the controller id, so all
 * binding and display come from CourseEvaluationController.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.suyang.controller;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.controller.CourseEvaluationController;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.CourseDetailMallEntity;

/**
 * 素养课详情的课程评价（模板 10805）：与普通课程详情的评价块相同
 */
public class SuYangEvaluationController extends CourseEvaluationController {

    /**
     * The detail entity, fragment and lifecycle owner are not used to build this controller.
     */
    public static Factory FACTORY = new Factory<SuYangEvaluationController>() {
        @Override
        public SuYangEvaluationController get(Context context, CourseDetailMallEntity courseDetailMallEntity, Fragment fragment, LifecycleOwner lifecycleOwner) {
            return new SuYangEvaluationController(context);
        }
    };

    public SuYangEvaluationController(Context context) {
        super(context);
    }

    @Override
    public int getControllerId() {
        // Template id that maps this controller to the literacy detail's evaluation section.
        return 10805;
    }
}
