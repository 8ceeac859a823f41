/*
 * Binds the tips row of the pay-success list, which shows the give-course schedule-change time and
 * note from the item's OrderGiveCourseInfoEntity. The whole give block is hidden unless at least
 * one of the two texts shows. An exposure event is logged when the block ends up visible. Tapping
 * the time text asks OrderDetailBll whether the student course can be changed, then either opens
 * AdjustSameOutlineCourseActivity or shows a toast with the reason.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.viewholder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.AdjustSameOutlineCourseActivity;
import com.evrirex.parentsmeeting.modules.xesmall.business.OrderDetailBll;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderChooseServiceEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay.OrderGiveCourseInfoEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay.OrderSuccessBuryEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay.content.BaseContentEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay.content.ContentTipsEntity;
import com.evrirex.ui.dataload.DataLoadEntity;

@SuppressWarnings("all")
public class ContentTipsViewHolder extends BaseViewHolder<ContentTipsEntity> {
    private TextView tvGiveTime;
    private TextView tvGiveTips;
    private View llGiveLayout;

    public ContentTipsViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_xesmall_order_pay_success_tips, parent, false));
    }

    @Override
    protected void initView(View inflate) {
        llGiveLayout = inflate.findViewById(R.id.ll_pay_success_give);
        tvGiveTime = inflate.findViewById(R.id.tv_pay_success_give_time);
        tvGiveTips = inflate.findViewById(R.id.tv_pay_success_give_tips);
    }

    @Override
    public void setItem(ContentTipsEntity item, OrderSuccessBuryEntity buryEntity,BaseContentEntity base) {
        // 内容间距
        setMarginTop(base, item);
        // Reset to GONE first because a recycled holder may still show the last item. Each branch
        // below can only turn the block visible, so it stays hidden when both texts are empty. For
        // example, a time with an empty stuCourseId plus an empty note leaves the block GONE.
        llGiveLayout.setVisibility(View.GONE);
        final OrderGiveCourseInfoEntity giveCourseInfo = item.getGiveCourseInfo();
        if (giveCourseInfo != null) {
            // 调课时间
            final String changeTimeText = giveCourseInfo.getChangeTimeText();
            final String stuCourseId = giveCourseInfo.getStuCourseId();
            // The time is shown only when stuCourseId is also present, because tapping it sends
            // that id to the change check.
            if (TextUtils.isEmpty(changeTimeText) || TextUtils.isEmpty(stuCourseId)) {
                tvGiveTime.setVisibility(View.GONE);
            } else {
                llGiveLayout.setVisibility(View.VISIBLE);
                tvGiveTime.setVisibility(View.VISIBLE);
                tvGiveTime.setText(changeTimeText);
            }

            // 赠课说明
            final String giveCoursePrimaryText = giveCourseInfo.getGiveCoursePrimaryText();
            if (TextUtils.isEmpty(giveCoursePrimaryText)) {
                // Clears text left over from a previous bind; the visibility of tvGiveTips itself
                // is never changed here.
                tvGiveTips.setText("");
            } else {
                llGiveLayout.setVisibility(View.VISIBLE);
                tvGiveTips.setText(giveCoursePrimaryText);
            }

            // Runs after both checks so it sees the final visibility. Every bind that ends visible
            // with bury data logs the exposure again.
            if (llGiveLayout.getVisibility() == View.VISIBLE && buryEntity != null) {
                XrsBury.showBury(llGiveLayout.getContext().getResources().getString(R.string.course_show_02_34_001),buryEntity.getCourseIds(),"",giveCourseInfo.getGiveCourseId(),giveCourseInfo.getGiveCourseType());
            }
            // The listener is set whenever give info exists, even when the time view is hidden. It
            // captures this bind's stuCourseId and give info.
            tvGiveTime.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {
                    // The change check runs first, so a missing buryEntity skips only the click
                    // event and not the check.
                    checkIsCanChange(v.getContext(), stuCourseId);

                    if (buryEntity == null) {
                        return;
                    }
                    String courseId = buryEntity.getCourseIds();
                    XrsBury.clickBury(v.getContext().getResources().getString(R.string.course_click_02_37_001),courseId,"",giveCourseInfo.getGiveCourseId(),giveCourseInfo.getGiveCourseType());
                }
            });
        }
    }

    /**
     * 调课检查
     */
    private void checkIsCanChange(final Context context, final String stuCourseId) {
        DataLoadEntity loadEntity = new DataLoadEntity(R.id.rl_drop_course_content, 1)
                .setWebErrorTip(R.string.web_error_tip_study_center)
                .setDataIsEmptyTip(R.string.data_is_empty_tip_study_center);
        OrderDetailBll orderDetailBll = new OrderDetailBll(context);
        // The result arrives only through onDataSucess; the callback is given no other override
        // here.
        orderDetailBll.getCheckStuOrderCourses(100, 100, stuCourseId, loadEntity, new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objects) {
                if (context == null) {
                    return;
                }
                // The second element of the result array holds the choice entity. A status of 1
                // opens the adjust screen, which needs the context to be an Activity because of
                // the cast. Any other status shows statusName, or the default text when that is
                // empty.
                OrderChooseServiceEntity chooseServiceEntity = (OrderChooseServiceEntity) objects[1];
                if (chooseServiceEntity != null && chooseServiceEntity.sameOutlineCourse != null) {
                    if (chooseServiceEntity.sameOutlineCourse.status == 1) {
                        AdjustSameOutlineCourseActivity.intentTo((Activity) context, stuCourseId);
                    } else {
                        String statusName = chooseServiceEntity.sameOutlineCourse.statusName;
                        XesToastUtils.showToast(TextUtils.isEmpty(statusName) ?
                                context.getString(R.string.text_order_change_no_course) : statusName);
                    }
                } else {
                    // Taken when the choice entity or its sameOutlineCourse part is null.
                    XesToastUtils.showToast(context.getString(R.string.text_order_change_no_course));
                }
            }
        });
    }
}
