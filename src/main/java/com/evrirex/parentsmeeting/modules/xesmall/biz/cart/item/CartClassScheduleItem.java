/*
 * Renders one row of the conflicting-course schedule list. `initView` caches the row's views from
 * the holder, then `convert` fills them from a `CartScheduleCourserEntity`: the time range, course
 * and plan names, enrolment state, tip text and a colour scheme chosen by `clashType`.
 * `getProductName` builds the course name with the subject drawn as an inline label in front of
 * the product name. `isShowView` returns true for every item, so this layout is used for each
 * entity passed to it.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.cart.item;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.schedulecourse.CartScheduleCourserEntity;
import com.evrirex.parentsmeeting.modules.xesmall.utils.DrawUtil;
import com.evrirex.parentsmeeting.widget.SpacingVericalImageSpan;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

import java.util.List;

/**
 * 冲突课程
 */
public class CartClassScheduleItem implements RItemViewInterface<CartScheduleCourserEntity> {

    private TextView tvStartTime;

    private TextView tvEndTime;

    private TextView tvCourseName;

    private TextView tvSubName;

    private TextView tvCourseState;

    private TextView tvTag;

    private RelativeLayout rlContentLayout;

    private View vLine;

    private List<String> mProductList;

    public CartClassScheduleItem(List<String> productList) {
        mProductList = productList;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_cart_class_shcedule;
    }

    @Override
    public void initView(ViewHolder holder, int position) {
        tvStartTime = holder.getConvertView().findViewById(R.id.tvStartTime);
        tvEndTime = holder.getConvertView().findViewById(R.id.tvEndTime);
        tvCourseName = holder.getConvertView().findViewById(R.id.tvCourseName);
        tvSubName = holder.getConvertView().findViewById(R.id.tvSubName);
        tvCourseState = holder.getConvertView().findViewById(R.id.tvCourseState);
        tvTag = holder.getConvertView().findViewById(R.id.tvTag);
        rlContentLayout = holder.getConvertView().findViewById(R.id.rlContentLayout);
        vLine = holder.getConvertView().findViewById(R.id.vLine);
    }

    @Override
    public void convert(ViewHolder holder, CartScheduleCourserEntity carInfo, int position) {
        if (carInfo == null) {
            return;
        }
        // Splits a range such as "09:00-10:30" into "09:00" and "10:30". The `contains` check
        // guarantees at least two parts, so `times[1]` exists. The -1 limit keeps a trailing empty
        // part, so "09:00-" gives an empty end time. Any parts after a second dash are ignored.
        if (!TextUtils.isEmpty(carInfo.clashTime) && carInfo.clashTime.contains("-")) {
            String[] times = carInfo.clashTime.split("-", -1);
            tvStartTime.setText(times[0]);
            tvEndTime.setText(times[1]);
        } else {
            // A missing time, or one without a dash, shows "未知" in both the start and end views.
            tvStartTime.setText("未知");
            tvEndTime.setText("未知");
        }

        // 冲突课程展示课次名称
        if (carInfo.clashProductInfo != null) {
            // The text view's own context is passed so the label colours resolve against the row's
            // theme.
            tvCourseName.setText(getProductName(tvCourseName.getContext(), carInfo));
            if (carInfo.clashProductInfo.planInfo != null) {
                tvSubName.setText(carInfo.clashProductInfo.planInfo.planName);
            } else {
                tvSubName.setText("");
            }
        } else {
            tvCourseName.setText("");
            tvSubName.setText("");
        }

        // 3已报名
        if (carInfo.status == 3) {
            tvCourseState.setText("已报名");
        } else {
            tvCourseState.setText("");
        }

        // 提示语
        tvTag.setText(carInfo.clashTip);

        // type 0 正常 1冲突
        if (carInfo.clashType == 1) {
            // In the conflict style, the times and the divider use #FFAA00, and the conflict
            // background is applied. The tip is shown only when it has text.
            tvStartTime.setTextColor(Color.parseColor("#FFAA00"));
            tvEndTime.setTextColor(Color.parseColor("#FFAA00"));
            vLine.setBackgroundColor(Color.parseColor("#FFAA00"));
            rlContentLayout.setBackgroundResource(R.drawable.shape_mall_cart_class_schedule_conflict);
            tvTag.setVisibility(TextUtils.isEmpty(carInfo.clashTip) ? View.GONE : View.VISIBLE);
        } else if (carInfo.clashType == 0) {
            tvStartTime.setTextColor(Color.parseColor("#679EE7"));
            tvEndTime.setTextColor(Color.parseColor("#679EE7"));
            vLine.setBackgroundColor(Color.parseColor("#679EE7"));
            rlContentLayout.setBackgroundResource(R.drawable.shape_mall_cart_class_schedule_normal);
            tvTag.setVisibility(View.GONE);
        }

    }

    private SpannableStringBuilder getProductName(Context context, CartScheduleCourserEntity carInfo) {
        // A 1dp offset, passed negated to the span, shifts the subject label vertically against
        // the text.
        int offsetY = XesDensityUtils.dp2px(1);
        SpannableStringBuilder searchText = new SpannableStringBuilder();
        // With no product info or an empty subject name, no label is added and the result is just
        // the product name, or empty text.
        if (carInfo.clashProductInfo == null || TextUtils.isEmpty(carInfo.clashProductInfo.subjectName)) {
        } else {
            Drawable pathwayDrawable = DrawUtil.createDrawable(carInfo.clashProductInfo.subjectName, ContextCompat.getColor(context, R.color.transparent),
                    ContextCompat.getColor(context, R.color.COLOR_E02727), ContextCompat.getColor(context, R.color.COLOR_E02727));
            SpacingVericalImageSpan pathwayVerticalImageSpan = new SpacingVericalImageSpan(pathwayDrawable, 0, -offsetY);
            // Only the first two placeholder characters are replaced by the drawn label. The
            // trailing space stays as text, separating the label from the name.
            SpannableString labelSpanSring = new SpannableString("xk ");
            // `SPAN_EXCLUSIVE_EXCLUSIVE` keeps the image span from growing over text appended
            // after it.
            labelSpanSring.setSpan(pathwayVerticalImageSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            searchText.append(labelSpanSring);
        }
        // Checked separately because the label branch above may be skipped while product info is
        // still present.
        if (carInfo.clashProductInfo != null) {
            searchText.append(carInfo.clashProductInfo.productName);
        }
        return searchText;
    }


    @Override
    public boolean isShowView(CartScheduleCourserEntity carInfo, int position) {
        // Every entity is accepted, so this item type never filters rows out.
        return true;
    }
}
