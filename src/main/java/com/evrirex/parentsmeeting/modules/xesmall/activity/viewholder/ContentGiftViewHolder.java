/*
 * Fills a gift card on the pay-success page. setItem sets the top gap and clears the rows from the
 * holder's last binding. It then adds one row per gifted course, followed by one row per coupon,
 * and shows the gift note below when that note has text. Rows get no image and no click listener,
 * since null is passed for both.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay.OrderGiftCourseInfoEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay.OrderGiftDiscountCouponInfoEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay.OrderGiftInfoChildEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay.OrderGiftInfoEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay.OrderSuccessBuryEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay.content.BaseContentEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay.content.ContentGiftEntity;

/**
 * 支付成功页的赠品卡片：赠送的课程与优惠券各一行，下方是赠品说明
 */
public class ContentGiftViewHolder extends BaseViewHolder<ContentGiftEntity> {

    private LinearLayout llList;
    private TextView tvNote;

    public ContentGiftViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_xesmall_order_pay_success_content_list, parent, false));
    }

    @Override
    protected void initView(View inflate) {
        llList = inflate.findViewById(R.id.ll_content_list);
        tvNote = inflate.findViewById(R.id.tv_content_list_note);
    }

    @Override
    public void setItem(ContentGiftEntity item, OrderSuccessBuryEntity buryEntity, BaseContentEntity previous) {
        setMarginTop(previous, item);
        llList.removeAllViews();
        OrderGiftInfoEntity giftInfo = item.getGiftInfo();
        // A missing gift block hides the note and leaves the list empty, so a recycled holder
        // shows nothing stale.
        if (giftInfo == null) {
            tvNote.setVisibility(View.GONE);
            return;
        }
        // The card's data sits one level deeper, in the gift block's own child; the child and
        // either list in it may be null.
        OrderGiftInfoChildEntity child = giftInfo.getGiftInfo();
        if (child != null && child.getCourseInfo() != null) {
            for (OrderGiftCourseInfoEntity course : child.getCourseInfo()) {
                if (course == null) {
                    continue;
                }
                // Subject and term form the description, so "Math" and "Spring" give "Math
                // Spring"; the course tag fills the button slot.
                String desc = joinNotEmpty(course.getSubjectName(), course.getTermName());
                ContentRowsHelper.addRow(llList, null, course.getCourseName(), desc, course.getTag(), null);
            }
        }
        if (child != null && child.getDiscountCouponInfo() != null) {
            for (OrderGiftDiscountCouponInfoEntity coupon : child.getDiscountCouponInfo()) {
                if (coupon == null) {
                    continue;
                }
                // Discount text and validity date are joined the same way, and the coupon tag goes
                // into the button slot.
                String desc = joinNotEmpty(coupon.getDiscountText(), coupon.getValidDate());
                ContentRowsHelper.addRow(llList, null, coupon.getName(), desc, coupon.getTag(), null);
            }
        }
        if (TextUtils.isEmpty(giftInfo.getGiftText())) {
            tvNote.setVisibility(View.GONE);
        } else {
            tvNote.setVisibility(View.VISIBLE);
            tvNote.setText(giftInfo.getGiftText());
        }
    }

    /**
     * Joins two parts with two spaces and drops an empty one: ("", "Spring") gives "Spring". When
     * both are empty, b is returned, and the row then hides its description.
     */
    private static String joinNotEmpty(String a, String b) {
        if (TextUtils.isEmpty(a)) {
            return b;
        }
        if (TextUtils.isEmpty(b)) {
            return a;
        }
        return a + "  " + b;
    }
}
