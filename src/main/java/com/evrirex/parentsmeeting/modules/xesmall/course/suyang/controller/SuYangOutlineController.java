/*
 * Shows a course outline section. FACTORY creates the controller from the context alone.
 * onCreateView inflates the layout and keeps a container. Each bind clears the container, adds the
 * root view of a new outline pager built from the entity, and logs a show event. Each attach logs
 * another show event with the entity's outside parameters serialized to JSON.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.suyang.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.page.SuYangDetailOutlinePager;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.base.TemplateController;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.CourseDetailMallEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.CourseOutlineEntity;

import java.util.HashMap;
import java.util.Map;

public class SuYangOutlineController extends TemplateController<CourseOutlineEntity> {
    /**
     * Assigned the constructor's context; it is used for building pagers and for reading
     * resources.
     */
    private Context mContext;
    private LinearLayout linearLayout;


    public static Factory FACTORY = new Factory<SuYangOutlineController>() {

        @Override
        public SuYangOutlineController get(Context context, CourseDetailMallEntity courseDetailMallEntity,
                Fragment fragment, LifecycleOwner owner) {
            return new SuYangOutlineController(context);
        }
    };

    public SuYangOutlineController(Context context) {
        super(context);
        mContext = context;
    }


    @Override
    public int getControllerId() {
        // Fixed id 10806 that the template base uses to tell this controller type apart from the
        // others.
        return 10806;
    }

    @Override
    public View onCreateView(Context context, ViewGroup parent) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.controller_suyang_detail_outline, parent, false);
        linearLayout =  rootView.findViewById(R.id.ll_course_detail_outline_controller);
        setControllerRootView(rootView);
        return rootView;
    }

    @Override
    public void onBindData(View rootView, CourseOutlineEntity courseOutlineEntity, int position) {
        //linearLayout 会展示多个view,防止重复添加,要先清空之前的view
        linearLayout.removeAllViews();
        // A new pager is built on every bind; because the container is cleared first, only the
        // latest pager's view stays.
        SuYangDetailOutlinePager pager = new SuYangDetailOutlinePager(mContext, courseOutlineEntity,1);
        linearLayout.addView(pager.getRootView());
        // This show event fires on every bind, separately from the one logged on attach.
        buryShow(courseOutlineEntity);
    }

    @Override
    public void onViewAttachedToWindow(CourseOutlineEntity entity, int position, int type) {
        super.onViewAttachedToWindow(entity, position, type);
        // A raw Map is used. A null or empty map leaves inParamMap empty, so an empty map is what
        // gets serialized and logged.
        Map outPublicParams = entity.getOutPublicParams();
        Map inParamMap = new HashMap<>();
        if (!XesEmptyUtils.isEmpty(outPublicParams)) {
            inParamMap.putAll(outPublicParams);
        }
        // The event id comes from a string resource, and the parameters are sent as a JSON string.
        XrsBury.showBury4id(mContext.getResources().getString(R.string.show_qxubLj3r), GSONUtil.GsonString(inParamMap));
    }
}
