/*
 * Puts the ordinary course detail belt on the literacy course detail page as template 10802. The
 * factory builds it from the context alone, and the only override is the controller id, so binding
 * and display come entirely from BeltController.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.suyang.controller;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.controller.BeltController;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.CourseDetailMallEntity;

/**
 * 素养课详情的走马灯（模板 10802）：与普通课程详情的运营条相同
 */
public class SuYangBeltController extends BeltController {

    /**
     * The detail entity, fragment and lifecycle owner are not needed to build this controller.
     */
    public static Factory FACTORY = new Factory<SuYangBeltController>() {
        @Override
        public SuYangBeltController get(Context context, CourseDetailMallEntity courseDetailMallEntity, Fragment fragment, LifecycleOwner lifecycleOwner) {
            return new SuYangBeltController(context);
        }
    };

    public SuYangBeltController(Context context) {
        super(context);
    }

    @Override
    public int getControllerId() {
        // Template id that maps this controller to the literacy detail's belt section.
        return 10802;
    }
}
