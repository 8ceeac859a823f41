/*
 * Builds a blur-pager refund dialog for a lesson-hour course from one entry of the entity's
 * returnInfo list, chosen by index. The chapters of that entry fill a ListView through
 * WelfareItem. Summary views show learned versus total counts, the chapter cost and an optional
 * prepaid-card deduction. The constructor stores the entity and index before calling initData, and
 * initData needs the view fields to be assigned by initViewImpl before that call.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.order.refund.apply.page;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evrirex.common.util.BusinessUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.activity.page.CourseBlurPager;
import com.evrirex.parentsmeeting.modules.xesmall.entity.RefundProductEntity;
import com.evrirex.ui.adapter.AdapterItemInterface;
import com.evrirex.ui.adapter.CommonAdapter;

import java.util.List;

/**
 * 课时课 - 退款弹框
 */
public class CourseTeaHourPager extends CourseBlurPager {



    private ListView lvWelfare;
    private TextView tvFinishedPlan;
    private TextView tvAllPlans;
    private TextView tvCost;
    /**
     * Position of the entry to show in returnEntity.returnInfo.
     */
    private  int index;
    private RefundProductEntity returnEntity;

    private TextView tvPpcReducePrice;
    private View vPpcReduceMain;

    private List<RefundProductEntity.ChapterDetail> chapterDetail;
    private final RefundProductEntity.ReturnInfo returnInfo;

    public CourseTeaHourPager(Context context, RefundProductEntity entity,int index) {
        super(context);
        this.returnEntity = entity;
        this.index=index;
        // index must be within returnInfo's bounds, otherwise get throws before any view is
        // filled.
        returnInfo = entity.returnInfo.get(index);
        // Cached so the adapter in initData can list this entry's chapters.
        chapterDetail = returnInfo.chapterInfo.chapterDetail;
        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pager_course_tea_hour;
    }

    @Override
    protected void initViewImpl(View view) {
        // tvClose is the close-button field from the parent pager, assigned here from this layout.
        tvClose = view.findViewById(R.id.tv_xesmall_blur_pager_bottom_close);
        lvWelfare = view.findViewById(R.id.lv_xesmall_detail_blur_pager_welfare);
        tvFinishedPlan = view.findViewById(R.id.pager_course_tea_hour_tv_finished_plan);
        tvAllPlans = view.findViewById(R.id.pager_course_tea_hour_tv_all_plan);
        tvCost = view.findViewById(R.id.pager_course_tea_hour_tv_cost);
        vPpcReduceMain = view.findViewById(R.id.ll_ppc_reduce_main);
        tvPpcReducePrice = view.findViewById(R.id.tv_ppc_reduce_price);
    }



    @Override
    public void initData() {
        // Each chapter becomes one row built by WelfareItem.
        lvWelfare.setAdapter(new CommonAdapter<RefundProductEntity.ChapterDetail>(chapterDetail) {
            @Override
            public AdapterItemInterface<RefundProductEntity.ChapterDetail> getItemView(Object type) {
                return new WelfareItem();
            }
        });
        // Reads the same returnInfo entry that the constructor stored, taking its chapter summary.
        RefundProductEntity.ChapterInfo chapterInfo = returnEntity.returnInfo.get(index).chapterInfo;
        // The learned count and the "/total" text sit side by side. For example, 3 learned out of
        // 10 reads as "3" then "/10".
        tvFinishedPlan.setText(String.format("%s", chapterInfo.learnCnt));
        tvAllPlans.setText(String.format("/%s", chapterInfo.totalCnt));
        // The cost is shown as a minus sign, then the currency symbol from resources, then the
        // chapter total price.
        tvCost.setText(String.format("-%s%s",  mContext.getResources().getString(R.string.xesmall_renminbi_symbol), chapterInfo.chapterTotalPrice));
        String deductedPrepaidCardPrice = chapterInfo.deductedPrepaidCardPrice;
        // The prepaid-card row is made visible only when a deduction is present. Otherwise its
        // visibility stays as the layout sets it.
        if (!TextUtils.isEmpty(deductedPrepaidCardPrice)) {
            vPpcReduceMain.setVisibility(View.VISIBLE);
            tvPpcReducePrice.setText(String.format("¥%s", deductedPrepaidCardPrice));
        }
    }





    /**
     * One chapter row holding a subject tag, the course name, the price and a start and end time
     * text.
     */
    public class WelfareItem implements AdapterItemInterface<RefundProductEntity.ChapterDetail> {

        TextView tvSubjName;    //语数外
        TextView tvCourseName;  //课程名称
        TextView tvPrice;       //价格
        TextView tvStartEndTime;

        @Override
        public int getLayoutResId() {
            return R.layout.item_course_tea_hour;
        }

        @Override
        public void initViews(View rootView) {
            tvSubjName = rootView.findViewById(R.id.item_course_tea_hour_tv_subjname);
            tvCourseName = rootView.findViewById(R.id.item_course_tea_hour_tv_coursename);
            tvPrice = rootView.findViewById(R.id.item_course_tea_hour_tv_price);
            tvStartEndTime = rootView.findViewById(R.id.item_course_tea_hour_start_end_time);
        }

        @Override
        public void updateViews(RefundProductEntity.ChapterDetail entity, int position, Object object) {
            tvSubjName.setText(entity.chapterTag);
            // The tag background is built from the tag text itself.
            tvSubjName.setBackground(BusinessUtils.createDrawable(entity.chapterTag));
            tvCourseName.setText(entity.chapterName);
            tvPrice.setText("¥" + entity.chapterPrice);
            tvStartEndTime.setText(entity.chapterTime);
            // An empty tag hides the tag view, so only chapters that have a tag show a badge.
            tvSubjName.setVisibility(TextUtils.isEmpty(entity.chapterTag) ? View.GONE : View.VISIBLE);
        }

        @Override
        public void bindListener() {

        }
    }


}
