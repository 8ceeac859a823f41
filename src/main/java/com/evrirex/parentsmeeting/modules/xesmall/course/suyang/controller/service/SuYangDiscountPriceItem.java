/*
 * Renders a discount row in a course-introduction list for entities whose constructType is 3.
 * initView looks up the container and three text views once per holder, and convert fills them on
 * each bind. convert reads those fields without null checks, so initView has to have run first.
 * The activity names in the entity's list are joined with "·" into the description, and each text
 * view is hidden when its source is empty. Tapping the row opens a pager that lists the same
 * activities and carries the entity's outer tracking parameters.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.suyang.controller.service;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.activity.page.CourseDetailActivityListPager;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction.CourseActivityItemEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction.DiscountPriceEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction.IntroductionItemBaseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.item.CourseInstructBaseItem;
import com.evrirex.ui.adapter.ViewHolder;

import java.util.List;

/**
 * 优惠ITEM
 */
public class SuYangDiscountPriceItem extends CourseInstructBaseItem {
    /**
     * Clickable container around the three texts; convert attaches a new click listener to it on
     * every bind.
     */
    private View rootView;
    /**
     * Kept from the constructor only to build the activity-list pager when the row is clicked.
     */
    private Context mContext;
    private DiscountPriceEntity mDiscountPriceEntity;
    private TextView tv_xesmall_detail_discount_lable;
    private TextView tv_xesmall_detail_discount_price;
    private TextView tv_xesmall_detail_discount_desc;


    public SuYangDiscountPriceItem(Context context) {
        this.mContext = context;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_suyang_detail_instruction_discount_price;
    }

    @Override
    public boolean isShowView(IntroductionItemBaseEntity introductionItemBaseEntity, int position) {
        // Only constructType 3 makes this item claim the entity; every other value returns false.
        if (introductionItemBaseEntity.getConstructType() == 3) {
            return true;
        }
        return false;
    }

    @Override
    public void initView(ViewHolder viewHolder, int position) {
        rootView = viewHolder.getConvertView().findViewById(R.id.ll_xesmall_detail_discount);
        tv_xesmall_detail_discount_lable = viewHolder.getConvertView().findViewById(R.id.tv_xesmall_detail_discount_lable);
        tv_xesmall_detail_discount_price = viewHolder.getConvertView().findViewById(R.id.tv_xesmall_detail_discount_price);
        tv_xesmall_detail_discount_desc = viewHolder.getConvertView().findViewById(R.id.tv_xesmall_detail_discount_desc);

    }

    @Override
    public void convert(ViewHolder viewHolder, IntroductionItemBaseEntity bottomDataEntity, int position) {
        // An entity of any other class returns here without touching the views, so they keep
        // whatever an earlier bind set.
        if (!(bottomDataEntity instanceof DiscountPriceEntity)) {
            return;
        }
        DiscountPriceEntity discountPriceEntity = (DiscountPriceEntity) bottomDataEntity;
        // This is stored in a field. The click listener reads the list from the entity captured
        // at bind time, so a later bind on this item does not change what an earlier row's click
        // opens.
        mDiscountPriceEntity = discountPriceEntity;
        String desc = discountPriceEntity.getDesc();
        String price = discountPriceEntity.getPrice();
        List<CourseActivityItemEntity> list = discountPriceEntity.getList();
        // A null or empty list hides the description view rather than showing an empty line.
        if (null != list && list.size() > 0) {
            String acttivityName="";
            // Appends the separator after every name except the last; names "A", "B", "C" give
            // "A·B·C", and a single name "A" gives "A" with no separator.
            for (int i = 0; i < list.size(); i++) {
                acttivityName += list.get(i).getName();
                if (i != (list.size() - 1)) {
                    acttivityName += "·";
                }
            }
            tv_xesmall_detail_discount_desc.setText(acttivityName);
            tv_xesmall_detail_discount_desc.setVisibility(View.VISIBLE);
        }else {
            tv_xesmall_detail_discount_desc.setVisibility(View.GONE);
        }
        // The label shows desc only when it is non-null and non-empty; otherwise the view is GONE,
        // so it takes no space.
        if (!TextUtils.isEmpty(desc)) {
            tv_xesmall_detail_discount_lable.setText(desc);
            tv_xesmall_detail_discount_lable.setVisibility(View.VISIBLE);
        } else {
            tv_xesmall_detail_discount_lable.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(price)) {
            tv_xesmall_detail_discount_price.setText(price);
            tv_xesmall_detail_discount_price.setVisibility(View.VISIBLE);
        } else {
            tv_xesmall_detail_discount_price.setVisibility(View.GONE);
        }

        // Replaces any listener from a previous bind; it also captures bottomDataEntity, whose
        // outer public tracking parameters go to the pager, and passes an empty string as the
        // third argument.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pager is created on each click rather than at bind time, so nothing is built
                // for rows that are never tapped.
                CourseDetailActivityListPager activityListPager = new CourseDetailActivityListPager(mContext, discountPriceEntity.getList(), "",
                        bottomDataEntity.getOutPublicBuryParams());
                activityListPager.setCourseTitle("课程活动");
                activityListPager.show(v);
                // Reports the click to the auto-track analytics helper after the pager is shown.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
