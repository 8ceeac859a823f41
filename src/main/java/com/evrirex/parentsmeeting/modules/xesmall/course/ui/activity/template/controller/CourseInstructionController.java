/*
 * Renders the course introduction block as a vertical RecyclerView whose rows are drawn by item
 * delegates registered on an RCommonAdapter. onCreateView inflates the layout and keeps the list,
 * the group background image and the background view, and onBindData must run after it because it
 * uses those views. The first bind builds the adapter and its delegates, and each later bind only
 * swaps in the new list. Every bind also scans the items for price entries (construct type 2) and
 * coupon entries (type 5). The scan sets the description item's flags, shows or hides the group
 * background, and moves the background view down. FACTORY creates instances from the course detail
 * entity.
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

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.controller.service.SuYangServiceItem;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.base.TemplateController;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.CourseDetailMallEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.CourseIntroductionEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction.IntroductionItemBaseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction.PriceIntroductionEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.item.ActivityItem;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.item.CouponItem;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.item.CourseDescriptionItem;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.item.DeclarationItem;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.item.DiscountPriceItem;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.item.GroupCopyItem;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.item.GroupingItem;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.item.OperationItem;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.item.PriceItem;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.item.RepurchaseItem;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.item.TryStudyItem;
import com.evrirex.ui.adapter.RCommonAdapter;

import java.util.List;

public class CourseInstructionController extends TemplateController<CourseIntroductionEntity> {
    private RecyclerView recyclerView;
    private List<IntroductionItemBaseEntity> list;
    /**
     * Created on the first bind and reused after that; while it is null, no delegates have been
     * registered.
     */
    RCommonAdapter<IntroductionItemBaseEntity> rCommonAdapter;
    private View view_bg;
    private View ivGroupBg;
    /**
     * Set in the same first-bind branch as rCommonAdapter, so every later bind can update its
     * group and coupon flags.
     */
    private CourseDescriptionItem descriptionItem;

    /**
     * Computed once from the screen width minus 24dp; for example, a 1080px screen at density 3
     * gives 1080 - 72 = 1008px.
     */
    private final int imgWidth; //图片宽度

    /**
     * Passed to several delegates, and read on each bind for the group id.
     */
    private CourseDetailMallEntity courseDetailMallEntity;

    public CourseInstructionController(Context context, CourseDetailMallEntity courseDetailMallEntity) {
        super(context);
        this.courseDetailMallEntity = courseDetailMallEntity;
        this.imgWidth = XesScreenUtils.getScreenWidth() - (XesDensityUtils.dp2px(24));

    }

    @Override
    public View onCreateView(Context context, ViewGroup parent) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.controller_course_detail_instruction, parent, false);
        recyclerView = rootView.findViewById(R.id.rv_course_detail_controller_instruction);

        ivGroupBg = rootView.findViewById(R.id.iv_group_bg);
        view_bg = rootView.findViewById(R.id.view_bg);
        setControllerRootView(rootView);
        return rootView;
    }

    @Override
    public void onBindData(View rootView, CourseIntroductionEntity instructionEntity, int position) {
        list = instructionEntity.getItemList();

        // Stays -1 when the course message is missing. GroupCopyItem receives the value only on
        // the first bind, because the delegates are never rebuilt.
        int courseId = -1;
        if (courseDetailMallEntity.getCourseMsg() != null) {
            courseId = courseDetailMallEntity.getCourseMsg().getGroupId();
        }

        // The adapter and its delegates are built only on the first bind. Later binds swap the
        // data, and the description item's hasGroup and hasCoupon flags are refreshed below.
        if (rCommonAdapter == null) {
            rCommonAdapter = new RCommonAdapter<>(mContext, list);

            CourseDescriptionItem item = new CourseDescriptionItem(mContext, courseDetailMallEntity);
            descriptionItem = item;
            //判断有没有组团 有没有优惠券（2：价格，5：优惠券）
            for (int i = 0; i < list.size(); i++) {
                IntroductionItemBaseEntity boteEntity = list.get(i);
                if (boteEntity.getConstructType() == 2) {
                    // Entries of type 2 must be PriceIntroductionEntity instances, or this cast
                    // throws ClassCastException.
                    PriceIntroductionEntity entity = (PriceIntroductionEntity) boteEntity;
                    if (entity.isGroup()) {
                        item.setHasGroup(true); //有优惠组团信息
                    }
                } else if (boteEntity.getConstructType() == 5) {
                    item.setHasCoupon(true); //有优惠券
                }
            }
            rCommonAdapter.addItemViewDelegate(item);
            rCommonAdapter.addItemViewDelegate(new PriceItem(mContext));
            rCommonAdapter.addItemViewDelegate(new DiscountPriceItem(mContext));
            rCommonAdapter.addItemViewDelegate(new GroupingItem(mContext, courseDetailMallEntity));
            rCommonAdapter.addItemViewDelegate(new CouponItem(mContext, courseDetailMallEntity));
            rCommonAdapter.addItemViewDelegate(new TryStudyItem(mContext, courseDetailMallEntity));
            rCommonAdapter.addItemViewDelegate(new RepurchaseItem(mContext, courseDetailMallEntity));
            rCommonAdapter.addItemViewDelegate(new SuYangServiceItem(mContext));
            rCommonAdapter.addItemViewDelegate(new GroupCopyItem(mContext, courseId));
            rCommonAdapter.addItemViewDelegate(new ActivityItem(mContext));
            rCommonAdapter.addItemViewDelegate(new DeclarationItem(mContext));
            rCommonAdapter.addItemViewDelegate(new OperationItem(mContext));

            // The layout manager and adapter are attached only on the first bind; later binds
            // reach the same RecyclerView through updateData.
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            recyclerView.setAdapter(rCommonAdapter);
        } else {
            rCommonAdapter.updateData(list);
        }

        // This scan runs on every bind, including the first, so its results overwrite the flags
        // the first-bind loop set. isGroup ends up as the group flag of the last type-2 entry,
        // while anyGroup is true if any type-2 entry is grouped.
        boolean isGroup = false;
        boolean isHasCoupon = false;
        boolean anyGroup = false;
        for (int i = 0; i < list.size(); i++) {
            IntroductionItemBaseEntity boteEntity = list.get(i);
            if (boteEntity.getConstructType() == 2) {
                PriceIntroductionEntity entity = (PriceIntroductionEntity) boteEntity;
                isGroup = entity.isGroup();
                anyGroup |= isGroup;
            }
            if (boteEntity.getConstructType() == 5) {
                isHasCoupon = true;
            }
        }
        // Example: the items [price grouped, price not grouped] give anyGroup true but isGroup
        // false. The description item is then told there is a group, while the background below
        // stays hidden.
        descriptionItem.setHasGroup(anyGroup);
        descriptionItem.setHasCoupon(isHasCoupon);
        //判断有没有优惠组团
        if (isGroup) {
            ivGroupBg.setVisibility(View.VISIBLE);
            // The layout params object is changed in place, and the cast needs view_bg's parent to
            // give it margin-aware params.
            ViewGroup.MarginLayoutParams mLayoutParams2 = (ViewGroup.MarginLayoutParams) view_bg.getLayoutParams();
            if (isHasCoupon) { //有优惠券
                mLayoutParams2.topMargin = XesDensityUtils.dp2px(81);
            } else { //没有优惠券 
                mLayoutParams2.topMargin = XesDensityUtils.dp2px(54);
            }
        } else {
            ivGroupBg.setVisibility(View.GONE);
        }
    }


    @Override
    public int getControllerId() {
        // Fixed id that this controller reports to the TemplateController base.
        return 803;
    }

    @Override
    public void onDestory() {
        // Only calls the base; no adapter or view cleanup happens here.
        super.onDestory();
    }

    /**
     * Each get call builds a new controller bound to the given course detail entity; the fragment
     * and lifecycle owner are not used.
     */
    public static TemplateController.Factory FACTORY = new TemplateController.Factory<CourseInstructionController>() {

        @Override
        public CourseInstructionController get(Context context, CourseDetailMallEntity courseDetailMallEntity, Fragment fragment, LifecycleOwner lifecycleOwner) {
            return new CourseInstructionController(context, courseDetailMallEntity);
        }
    };

}
