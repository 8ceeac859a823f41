/*
 * Shows the course service and introduction list as a vertical RecyclerView, with a header
 * background image sized to the screen width. The factory passes the page-level course entity into
 * the controller, which forwards it to several item delegates. The first onBindData builds a
 * multi-type adapter and attaches it; later binds only swap in the new item list. Each bind also
 * resizes the background view to a fixed aspect ratio.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.base.TemplateController;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.CourseDetailMallEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.CourseIntroductionEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction.IntroductionItemBaseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.item.ActivityItem;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.item.CourseDescriptionItem;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.item.DeclarationItem;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.item.DiscountPriceItem;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.item.GroupCopyItem;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.item.GroupingItem;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.item.OperationItem;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.item.RepurchaseItem;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.item.ServiceItem;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.item.TryStudyItem;
import com.evrirex.ui.adapter.RCommonAdapter;

import java.util.List;

/**
 * description: 服务信息
 */
public class CourseDetailServiceController extends TemplateController<CourseIntroductionEntity> {

    /**
     * Unlike factories that ignore it, this one keeps the page entity, since item delegates and
     * the group ID depend on it.
     */
    public static Factory FACTORY = new Factory<CourseDetailServiceController>() {

        @Override
        public CourseDetailServiceController get(Context context, CourseDetailMallEntity courseDetailMallEntity,
                                                 Fragment parent, LifecycleOwner owner) {
            return new CourseDetailServiceController(context, courseDetailMallEntity);
        }
    };
    /**
     * Read once at construction, so the background sizing does not follow later screen-width
     * changes.
     */
    private final int screenWidth;
    private RecyclerView recyclerView;
    /**
     * Replaced with the entity's item list on each bind and handed to the adapter.
     */
    private List<IntroductionItemBaseEntity> list;
    RCommonAdapter<IntroductionItemBaseEntity> rCommonAdapter;
    private CourseDetailMallEntity courseDetailMallEntity;
    private View ivGroupBg;
    public CourseDetailServiceController(Context context, CourseDetailMallEntity courseDetailMallEntity) {
        super(context);
        this.courseDetailMallEntity = courseDetailMallEntity;
        screenWidth = XesScreenUtils.getScreenWidth();
    }

    @Override
    public int getControllerId() {
        return 803;
    }

    @Override
    public View onCreateView(Context context, ViewGroup parent) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.controller_course_detail_service,
            parent, false);
        recyclerView = contentView.findViewById(R.id.rv_course_detail_controller_instruction);
        ivGroupBg = contentView.findViewById(R.id.iv_group_bg);
        setControllerRootView(contentView);
        return contentView;
    }

    @Override
    public void onBindData(View itemView, CourseIntroductionEntity controllerBindData, int dataPosition) {
        list = controllerBindData.getItemList();
        //群ID，无课程信息时为-1
        int groupId = -1;
        // Without course info the group ID stays -1.
        if (courseDetailMallEntity.getCourseMsg() != null) {
            groupId = courseDetailMallEntity.getCourseMsg().getGroupId();
        }
        // The adapter and its ten view delegates are built only on the first bind; the group ID
        // and entity given to delegates here are not refreshed by later binds.
        if (rCommonAdapter == null) {
            rCommonAdapter = new RCommonAdapter<>(mContext, list);
            rCommonAdapter.addItemViewDelegate(new CourseDescriptionItem(mContext, courseDetailMallEntity));
            rCommonAdapter.addItemViewDelegate(new DiscountPriceItem(mContext));
            rCommonAdapter.addItemViewDelegate(new GroupingItem(mContext, courseDetailMallEntity));
            rCommonAdapter.addItemViewDelegate(new TryStudyItem(mContext, courseDetailMallEntity));
            rCommonAdapter.addItemViewDelegate(new RepurchaseItem(mContext, courseDetailMallEntity));
            rCommonAdapter.addItemViewDelegate(new ServiceItem(mContext));
            rCommonAdapter.addItemViewDelegate(new GroupCopyItem(mContext,groupId));
            rCommonAdapter.addItemViewDelegate(new ActivityItem(mContext));
            rCommonAdapter.addItemViewDelegate(new DeclarationItem(mContext));
            rCommonAdapter.addItemViewDelegate(new OperationItem(mContext));
            // The layout manager and adapter are attached once, together with adapter creation.
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            recyclerView.setAdapter(rCommonAdapter);
        } else {
            // Later binds reuse the adapter and delegates and only replace the data.
            rCommonAdapter.updateData(list);
        }
        //设置顶部背景
        int height = 70;
        int actualWidth = 351;
        // Multiplying before dividing keeps precision under integer math, since 70/351 alone would
        // be 0; a 1080px screen gives 1080*70/351 = 215px.
        int layoutHeight = screenWidth * height / actualWidth;
        // The view's existing layout params object has its width and height changed in place.
        ViewGroup.LayoutParams layoutParams = ivGroupBg.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = layoutHeight;
    }

    @Override
    public void onDestory() {
        // Holds no resources of its own to release beyond what the superclass handles.
        super.onDestory();
    }

}
