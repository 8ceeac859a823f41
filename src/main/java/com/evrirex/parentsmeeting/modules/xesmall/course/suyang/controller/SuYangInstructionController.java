/*
 * Renders a course's introduction section as a vertical list of mixed item types. FACTORY builds
 * the controller from the page context and the course detail entity. onCreateView inflates the
 * layout and keeps the RecyclerView, and onBindData fills it, so it relies on onCreateView having
 * run first. The first bind builds one multi-type adapter with eleven item delegates, several of
 * which share the course entity given at construction. Later binds only hand the new item list to
 * that same adapter.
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
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.controller.service.SuYangPriceItem;
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.controller.service.SuYangRepurchaseItem;
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.controller.service.SuYangServiceItem;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.base.TemplateController;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.CourseDetailMallEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.CourseIntroductionEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction.IntroductionItemBaseEntity;
import com.evrirex.ui.adapter.RCommonAdapter;

import java.util.List;

/**
 * 素养课介绍
 */

public class SuYangInstructionController extends TemplateController<CourseIntroductionEntity> {
    /**
     * Item list taken from the most recently bound entity; it is replaced on every bind and is the
     * data source of the adapter.
     */
    private List<IntroductionItemBaseEntity> list;
    /**
     * Created on the first bind and reused afterwards, so the delegate set and any values passed
     * to the delegates are fixed at that first bind.
     */
    RCommonAdapter<IntroductionItemBaseEntity> rCommonAdapter;
    private RecyclerView recyclerView;
    /**
     * Course detail entity from construction; it is handed to several delegates and read for the
     * group id, and it is never replaced.
     */
    private CourseDetailMallEntity courseDetailMallEntity;

    public SuYangInstructionController(Context context, CourseDetailMallEntity courseDetailMallEntity) {
        super(context);
        this.courseDetailMallEntity = courseDetailMallEntity;
    }

    /**
     * Lets the template framework create this controller; the fragment and lifecycle owner it
     * receives are not used.
     */
    public static Factory FACTORY = new Factory<SuYangInstructionController>() {

        @Override
        public SuYangInstructionController get(Context context, CourseDetailMallEntity courseDetailMallEntity, Fragment fragment, LifecycleOwner owner) {
            return new SuYangInstructionController(context, courseDetailMallEntity);
        }
    };

    @Override
    public View onCreateView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.controller_suyang_detail_instruction, parent, false);
        // Kept so onBindData can attach the adapter; a bind before onCreateView would find this
        // field null.
        recyclerView =  view.findViewById(R.id.rv_course_detail_controller_instruction);
        setControllerRootView(view);
        return view;
    }

    @Override
    public void onBindData(View rootView, CourseIntroductionEntity introductionEntity, int position) {
        this.list = introductionEntity.getItemList();
        // Falls back to -1 when the course entity has no course message; otherwise the message's
        // group id is used.
        int groupId = -1;
        if (courseDetailMallEntity.getCourseMsg()!=null){
            groupId = courseDetailMallEntity.getCourseMsg().getGroupId();
        }
        // Delegates are registered once, so the group id read at the first bind is the one
        // SuYangGroupCopyItem keeps, even if later binds see a different value.
        if (rCommonAdapter == null) {
            rCommonAdapter = new RCommonAdapter<>(mContext, list);
            rCommonAdapter.addItemViewDelegate(new SuYangCourseDescriptionItem(mContext, courseDetailMallEntity));
            rCommonAdapter.addItemViewDelegate(new SuYangPriceItem(mContext));
            rCommonAdapter.addItemViewDelegate(new SuYangDiscountPriceItem(mContext));
            rCommonAdapter.addItemViewDelegate(new SuYangGroupingItem(mContext, courseDetailMallEntity));
            rCommonAdapter.addItemViewDelegate(new SuYangCouponItem(mContext, courseDetailMallEntity));
            rCommonAdapter.addItemViewDelegate(new SuYangRepurchaseItem(mContext, courseDetailMallEntity));
            rCommonAdapter.addItemViewDelegate(new SuYangServiceItem(mContext));
            rCommonAdapter.addItemViewDelegate(new SuYangGroupCopyItem(mContext, groupId));
            rCommonAdapter.addItemViewDelegate(new SuYangActivityItem(mContext));
            rCommonAdapter.addItemViewDelegate(new SuYangDeclarationItem(mContext));
            rCommonAdapter.addItemViewDelegate(new SuYangOperationItem(mContext));
            // The layout manager and adapter are set together, only on the first bind, so the
            // RecyclerView is configured exactly once.
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

            recyclerView.setAdapter(rCommonAdapter);
        } else {
            // On later binds the existing adapter and its delegates are kept and only the item
            // list is swapped.
            rCommonAdapter.updateData(list);
        }

    }

    @Override
    public void onDestory() {
        super.onDestory();
    }

    @Override
    public int getControllerId() {
        // Fixed id 803 that the template base uses to tell this controller type apart from the
        // others.
        return 803;
    }

}
