/*
 * Binds one coupon card inside an expanded coupon group: its value, use threshold, expiry date, a
 * name with an optional category label, and a selection mark. initData picks colours and
 * visibility from whether the coupon is valid and from the group type, using orange for type 3 and
 * red otherwise. It then wires a click that toggles selection through the shared
 * OnCouponClickListener for valid coupons, or shows the invalid reason as a toast otherwise. Each
 * bind also reports an exposure event with the course id, a type name from getBuryShowNameByType
 * and the user coupon id.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.trade.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.common.util.BuryUtil;
import com.evrirex.lib.frameutils.image.configfile.VericalImageSpan;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.entity.CouponPayEntity;
import com.evrirex.parentsmeeting.modules.xesmall.utils.DrawUtil;

import java.util.List;

public class ConfirmCouponSubViewHolder extends RecyclerView.ViewHolder {

    private ImageView iv_left_bg;
    private TextView tvPrice;
    private TextView condition;
    private ImageView iv_right_bg;
    private TextView title;
    private TextView tv_subtitle;
    private ImageView ivChecked;
    private TextView tvValidReason;
    private Group group_invalid;
    private final Context context;
    private final CouponSubAdapter.OnCouponClickListener listener;
    private ConstraintLayout cl_content;
    private TextView tv_discount_str;
    private final String courseId;

    /**
     * Child views are looked up once here and reused for every later bind of this holder.
     */
    public ConfirmCouponSubViewHolder(@NonNull View itemView, Context context, CouponSubAdapter.OnCouponClickListener listener, String courseId) {
        super(itemView);
        this.context = context;
        this.listener = listener;
        iv_left_bg = itemView.findViewById(R.id.iv_left_bg);
        tvPrice = itemView.findViewById(R.id.price);
        condition = itemView.findViewById(R.id.condition);
        iv_right_bg = itemView.findViewById(R.id.iv_right_bg);
        title = itemView.findViewById(R.id.title);
        tv_subtitle = itemView.findViewById(R.id.tv_subtitle);
        ivChecked = itemView.findViewById(R.id.iv_select);
        tvValidReason = itemView.findViewById(R.id.tv_invalid_des);
        group_invalid = itemView.findViewById(R.id.group_invalid);
        cl_content = itemView.findViewById(R.id.cl_content);
        tv_discount_str = itemView.findViewById(R.id.tv_discount_str);
        this.courseId = courseId;
    }

    public void initData(CouponPayEntity.CouponItem couponItem,int type,int position,List<CouponPayEntity.CouponItem> items) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) cl_content.getLayoutParams();
        // The last card gets no bottom margin and every other card gets 8dp, so spacing appears
        // only between cards. items must be the list that position indexes.
        if (position == items.size()-1) {
            layoutParams.bottomMargin = 0;
        }else{
            layoutParams.bottomMargin = XesDensityUtils.dp2px(8);
        }

        //优惠券面额
        if (couponItem.getDiscountType() == 2) {
            // Discount type 2 is shown as a rate with the 折 suffix. Everything from the decimal
            // point onward is drawn at 0.625 size, so "8.5" keeps "8" full size and shrinks ".5".
            // An index of 0 or -1 leaves the text unscaled.
            String discountValue = couponItem.getDiscountValue();
            int index = discountValue.indexOf(".");
            SpannableString spannableString = new SpannableString(discountValue);
            if (index > 0) {
                RelativeSizeSpan span = new RelativeSizeSpan(0.625f);
                spannableString.setSpan(span, index, discountValue.length(), Spanned
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tvPrice.setText(spannableString);
            tv_discount_str.setText("折");
        } else {
            // Every other discount type shows an amount prefixed with ¥. Only that first character
            // is shrunk to 0.6 size, and the suffix is cleared so a recycled view drops any
            // earlier 折.
            SpannableString ss1 = new SpannableString("¥" + couponItem.getDiscountValue());
            //设置大小
            ss1.setSpan(new RelativeSizeSpan(0.6f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvPrice.setText(ss1);
            tv_discount_str.setText("");
        }
        //优惠券使用条件
        condition.setText(couponItem.getThresholdText());
        // Each '-' in the end time is replaced with '.' before display. An empty value is shown
        // unchanged.
        String validTime = couponItem.getValidEndTime();
        if (!TextUtils.isEmpty(validTime)) {
            validTime = validTime.replace("-", ".");
        }
        tv_subtitle.setText("有效期至：" + validTime);
        boolean isEnable = couponItem.isValid();
        // Stays empty for valid coupons and takes the item's reason only when the coupon is
        // invalid.
        String invalidReason = "";
        if (!isEnable) {
            invalidReason = couponItem.getInvalidReason();
        }

        // Valid coupons get a type-coloured background, a dark title and a visible check mark.
        // Invalid ones get the grey background, a grey title, no check mark and no expiry line,
        // with the reason row shown only when a reason is present.
        if (isEnable) {
            if (type == 3) {
                iv_left_bg.setImageResource(R.drawable.mall_icon_coupon_bg_orange);
            } else {
                iv_left_bg.setImageResource(R.drawable.mall_icon_coupon_bg_red);
            }
            title.setTextColor(context.getResources().getColor(R.color.COLOR_2E2D2D));
            ivChecked.setVisibility(View.VISIBLE);
            group_invalid.setVisibility(View.GONE);
            tv_subtitle.setVisibility(View.VISIBLE);
        } else {
            iv_left_bg.setImageResource(R.drawable.mall_icon_coupon_invalid);
            title.setTextColor(context.getResources().getColor(R.color.COLOR_ADADAD));
            ivChecked.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(invalidReason)) {
                tvValidReason.setText(invalidReason);
                group_invalid.setVisibility(View.VISIBLE);
            } else {
                group_invalid.setVisibility(View.GONE);
            }
            tv_subtitle.setVisibility(View.GONE);
        }
        // 优惠券名称
        setCourseName(title, couponItem.getCategoryDesc(), couponItem.getCouponName(), isEnable, type);

        // Copied to a final local so the anonymous click listener can capture it.
        final String finalInvalidReason = invalidReason;
        itemView.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // The check mark is flipped locally right after notifying the listener, so it
                // changes without a rebind. The toast branch also runs for a valid coupon when no
                // listener is set.
                if (isEnable && listener != null) {
                    listener.onCouponClick(couponItem,type);
                    ivChecked.setSelected(!ivChecked.isSelected());
                } else {
                    XesToastUtils.showToast(finalInvalidReason);
                }
            }
        });

        // Each bind resets the mark from the item's checked flag, so a local toggle lasts only
        // until the row is rebound unless the listener also updates the item.
        ivChecked.setSelected(couponItem.isChecked());

        // Runs on every bind, so a card that scrolls back into view and is rebound reports another
        // exposure.
        BuryUtil.show(R.string.show_02_07_024, courseId, getBuryShowNameByType(type), couponItem.getUserCouponId());

    }

    /**
     * Builds the title as an optional drawn label, then a space, then the coupon name. With an
     * empty category it is just the name.
     */
    private void setCourseName(TextView title, String categoryDesc, String couponName, boolean isEnable, int type) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(categoryDesc)) {
            DrawUtil.DrawProperty drawProperty = DrawUtil.createDrawProperty();
            drawProperty.setLabelAutoMeasureWidth(true);
            // The label follows the card's colour rule: orange for valid type 3, red tones for
            // other valid types, and grey for invalid coupons.
            if (isEnable) {
                if (type == 3) {
                    drawProperty.setLabelStrokeColor(context.getColor(R.color.COLOR_FF8E00));
                    drawProperty.setLabelTextColor(context.getColor(R.color.COLOR_FF8E00));
                } else {
                    drawProperty.setLabelStrokeColor(context.getColor(R.color.COLOR_FC9B99));
                    drawProperty.setLabelTextColor(context.getColor(R.color.COLOR_F93834));
                }
            } else {
                drawProperty.setLabelStrokeColor(context.getColor(R.color.COLOR_ADADAD));
                drawProperty.setLabelTextColor(context.getColor(R.color.COLOR_ADADAD));
            }
            drawProperty.setLabelBackgroundColor(context.getColor(R.color.COLOR_FFFFFF));
            drawProperty.setLabelTextSize(10);
            drawProperty.setLabelText(categoryDesc);
            drawProperty.setLabelMeasureExtraWidth(10);
            drawProperty.setLabelTextHeight(16);
            drawProperty.setLabelStrokeWidth(1);
            drawProperty.setLabelCornerRadius(XesDensityUtils.dp2px(4));

            Drawable drawable = DrawUtil.createDrawable(drawProperty);
            SpannableString spannableString1 = new SpannableString(categoryDesc);
            // The image span covers the whole category text, so on screen that text is replaced by
            // the drawn label.
            spannableString1.setSpan(new VericalImageSpan(drawable), 0, categoryDesc.length(), Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(spannableString1);
            spannableStringBuilder.append(" ");
        }
        spannableStringBuilder.append(couponName);
        title.setText(spannableStringBuilder);
    }

    /**
     * Maps the group type to the name sent with the exposure event: 3 gives "cash", 2 gives
     * "orders", and any other type gives an empty string.
     */
    private String getBuryShowNameByType(int type) {
        switch (type) {
            case 3:
                return "cash";
            case 2:
                return "orders";
            default:
                return "";
        }
    }


}
