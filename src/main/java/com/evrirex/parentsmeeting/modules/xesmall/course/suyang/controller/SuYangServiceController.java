/*
 * Renders the course's service-introduction section as one vertical list of mixed item types.
 * onCreateView inflates the layout and keeps its RecyclerView, and onBindData then fills that list
 * from the introduction entity's item list. The first bind builds a multi-type adapter with ten
 * item delegates, some of which get the course detail entity or its group id. Later binds only
 * swap the data into that same adapter. The course detail entity is captured at construction and
 * read on every bind.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.suyang.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.controller.service.SuYangActivityItem;
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.controller.service.SuYangCouponItem;
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.controller.service.SuYangCourseDescriptionItem;
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.controller.service.SuYangDeclarationItem;
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.controller.service.SuYangDiscountPriceItem;
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.controller.service.SuYangGroupCopyItem;
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.controller.service.SuYangGroupingItem;
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.controller.service.SuYangOperationItem;
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.controller.service.SuYangRepurchaseItem;
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.controller.service.SuYangServiceItem;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.base.TemplateController;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.CourseDetailMallEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.CourseIntroductionEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction.IntroductionItemBaseEntity;
import com.evrirex.ui.adapter.RCommonAdapter;

import java.util.List;

/**
 * 速杨 课服基础模块
 */
public class SuYangServiceController extends TemplateController<CourseIntroductionEntity> {


    /**
     * Of the four factory arguments, only the context and the course detail entity reach the
     * controller; the fragment and lifecycle owner are dropped.
     */
    public static Factory FACTORY = new Factory<com.evrirex.parentsmeeting.modules.xesmall.course.suyang.controller.SuYangServiceController>() {
        @Override
        public com.evrirex.parentsmeeting.modules.xesmall.course.suyang.controller.SuYangServiceController
        get(Context contxt, CourseDetailMallEntity entity, Fragment fragment, LifecycleOwner lifecycleOwner) {
            return new com.evrirex.parentsmeeting.modules.xesmall.course.suyang.controller.SuYangServiceController(contxt, entity);

        }
    };

    /**
     * Set once in the constructor. onBindData calls getCourseMsg on it without a null check, so a
     * null entity fails on the first bind.
     */
    private CourseDetailMallEntity courseDetailMallEntity;
    /**
     * Holds the item list from the most recent bind, which is handed to the adapter.
     */
    private List<IntroductionItemBaseEntity> list;

    private RecyclerView recyclerView;
    /**
     * Created on the first bind and reused afterwards; its delegates stay fixed for the
     * controller's lifetime.
     */
    RCommonAdapter<IntroductionItemBaseEntity> rCommonAdapter;

    public SuYangServiceController(Context context, CourseDetailMallEntity courseDetailMallEntity) {
        super(context);
        this.courseDetailMallEntity = courseDetailMallEntity;
    }

    @Override
    public View onCreateView(Context context, ViewGroup parent) {
        // Inflated with attachToRoot false, so the returned view is not yet attached to the
        // parent.
        View view = LayoutInflater.from(context).inflate(R.layout.controller_suyang_detail_instruction, parent, false);
        recyclerView = view.findViewById(R.id.rv_course_detail_controller_instruction);
        // Hands the inflated view to the base controller before it is returned.
        setControllerRootView(view);
        return view;
    }

    @Override
    public void onBindData(View rootView, CourseIntroductionEntity entity, int position) {
        list = entity.getItemList();
        // Defaults to -1 when the course has no course message, so in that case
        // SuYangGroupCopyItem is built with groupId -1.
        int groupId = -1;
        if (courseDetailMallEntity.getCourseMsg() != null) {
            groupId = courseDetailMallEntity.getCourseMsg().getGroupId();
        }
        // Delegates are built only here, so the groupId and course detail entity they receive come
        // from the first bind; values computed on later binds are not passed to them.
        if(rCommonAdapter == null){
            rCommonAdapter = new RCommonAdapter<>(mContext,list);

            rCommonAdapter.addItemViewDelegate(new SuYangCourseDescriptionItem(mContext, courseDetailMallEntity));
            rCommonAdapter.addItemViewDelegate(new SuYangDiscountPriceItem(mContext));
            rCommonAdapter.addItemViewDelegate(new SuYangGroupingItem(mContext, courseDetailMallEntity));
            rCommonAdapter.addItemViewDelegate(new SuYangCouponItem(mContext, courseDetailMallEntity));
            rCommonAdapter.addItemViewDelegate(new SuYangRepurchaseItem(mContext, courseDetailMallEntity));
            rCommonAdapter.addItemViewDelegate(new SuYangServiceItem(mContext));
            rCommonAdapter.addItemViewDelegate(new SuYangGroupCopyItem(mContext,groupId));
            // This delegate receives the adapter it is being added to, which is why the adapter
            // must exist before the delegates are registered.
            rCommonAdapter.addItemViewDelegate(new SuYangActivityItem(mContext, rCommonAdapter));
            rCommonAdapter.addItemViewDelegate(new SuYangDeclarationItem(mContext));
            rCommonAdapter.addItemViewDelegate(new SuYangOperationItem(mContext));
            // The layout manager and adapter are attached once, together with the delegates.
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            recyclerView.setAdapter(rCommonAdapter);
        }else {
            // Later binds keep the existing delegates and layout manager and only replace the
            // adapter's data.
            rCommonAdapter.updateData(list);
        }

    }

    @Override
    public void onDestory() {
        super.onDestory();
    }

    @Override
    public int getControllerId() {
        // A constant id, distinct from the teachers controller's 804.
        return 803;
    }
}
