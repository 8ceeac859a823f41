/*
 * Shows discount information for entries of construct type 3: the activity names joined in one
 * line, a label and a price. Each of the three is hidden when it has no content. initView caches
 * the views in fields, and convert writes into them and sets a listener on the clickable
 * container. On tap, the listener opens CourseDetailActivityListPager with the entity's activity
 * list and outer public bury params, titled "课程活动". This item does not call the base-class
 * tracking helpers.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.item;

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
import com.evrirex.ui.adapter.ViewHolder;

import java.util.List;

/**
 * 课程折扣价信息
 */
public class DiscountPriceItem extends CourseInstructBaseItem {
    private Context mContext;
    /**
     * The container that takes the tap, not the whole row.
     */
    private View rootView;
    private TextView tv_xesmall_detail_discount_desc, tv_xesmall_detail_discount_price, tv_xesmall_detail_discount_lable;
    /**
     * Holds the last bound entity. The click listener instead uses the entity captured from its
     * own bind.
     */
    private DiscountPriceEntity mDiscountPriceEntity;

    public DiscountPriceItem(Context context) {
        mContext = context;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_course_detail_instruction_discount_price;
    }

    @Override
    public boolean isShowView(IntroductionItemBaseEntity item, int position) {
        return item.getConstructType() == 3;
    }

    @Override
    public void initView(ViewHolder viewHolder, int position) {
        rootView = viewHolder.getConvertView().findViewById(R.id.ll_xesmall_detail_discount);//跳转
        tv_xesmall_detail_discount_lable = viewHolder.getConvertView().findViewById(R.id.tv_xesmall_detail_discount_lable);
        tv_xesmall_detail_discount_price = viewHolder.getConvertView().findViewById(R.id.tv_xesmall_detail_discount_price);
        tv_xesmall_detail_discount_desc = viewHolder.getConvertView().findViewById(R.id.tv_xesmall_detail_discount_desc);
    }

    @Override
    public void convert(ViewHolder holder, final IntroductionItemBaseEntity introductionItemBaseEntity, int position) {
        if (introductionItemBaseEntity instanceof DiscountPriceEntity) {
            mDiscountPriceEntity = (DiscountPriceEntity) introductionItemBaseEntity;
            String desc = mDiscountPriceEntity.getDesc();
            String price = mDiscountPriceEntity.getPrice();
            List<CourseActivityItemEntity> list = mDiscountPriceEntity.getList();
            // A null or empty activity list hides the description line with GONE.
            if (list != null && list.size() > 0) {
                StringBuilder strActivity = new StringBuilder();
                for (int i = 0; i < list.size(); i++) {
                    CourseActivityItemEntity courseActivityItemEntity = list.get(i);
                    strActivity.append(courseActivityItemEntity.getName());
                    // The separator goes only between names, never after the last one. For
                    // example, [X, Y, Z] gives "X·Y·Z" and [X] gives "X".
                    if (i != list.size() - 1) {
                        strActivity.append("·");
                    }
                }
                tv_xesmall_detail_discount_desc.setText(strActivity.toString());
                tv_xesmall_detail_discount_desc.setVisibility(View.VISIBLE);
            } else {
                tv_xesmall_detail_discount_desc.setVisibility(View.GONE);
            }
            // The entity's desc fills the label view. When desc is null or empty, the label is
            // hidden rather than shown blank.
            if (!TextUtils.isEmpty(desc)) {
                tv_xesmall_detail_discount_lable.setText(desc);
                tv_xesmall_detail_discount_lable.setVisibility(View.VISIBLE);
            } else {
                tv_xesmall_detail_discount_lable.setVisibility(View.GONE);
            }
            // The price is shown as the text it arrives as, with no formatting. When it is null or
            // empty, its view is hidden.
            if (!TextUtils.isEmpty(price)) {
                tv_xesmall_detail_discount_price.setText(price);
                tv_xesmall_detail_discount_price.setVisibility(View.VISIBLE);
            } else {
                tv_xesmall_detail_discount_price.setVisibility(View.GONE);
            }
            // The listener is set again on every bind. It reads the list from the captured entry
            // when the tap happens, so it shows whatever that list holds at that moment.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 标签跳转课程活动页
                    CourseDetailActivityListPager courseDetailActivityListPager = new CourseDetailActivityListPager(mContext, ((DiscountPriceEntity) introductionItemBaseEntity).getList(), "", introductionItemBaseEntity.getOutPublicBuryParams());
                    courseDetailActivityListPager.setCourseTitle("课程活动");
                    courseDetailActivityListPager.show(view);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }
}
