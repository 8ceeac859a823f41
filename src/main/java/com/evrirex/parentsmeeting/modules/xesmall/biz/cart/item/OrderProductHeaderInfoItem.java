/*
 * Binds one header row of an order product list. initView caches the tag, name, price and
 * name-line views, and a convert overload then fills them. The adapter-driven convert only sets
 * the plain name. The two single-entity overloads, for refund promotion info and for coupon
 * sub-courses, hide the tag view, put a centered image tag built from the entity's subject or tag
 * text in front of the name, and show or hide the price. Every convert relies on views cached by
 * an earlier initView call on the same instance.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.cart.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.CartCouponEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.RefundProductEntity;
import com.evrirex.parentsmeeting.modules.xesmall.utils.CenterAlignImageSpan;
import com.evrirex.parentsmeeting.modules.xesmall.utils.DrawUtil;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

/**
 * 描述：课程包头的info
 * <p>
 */
public class OrderProductHeaderInfoItem implements RItemViewInterface<CartCouponEntity.CouponSubCourseEntity> {

    private TextView tvTag;
    private TextView tvName;
    private TextView tvPrice;
    private int dividerIndex = 1;
    private View vNameLine;

    public int getDividerIndex() {
        return dividerIndex;
    }

    public void setDividerIndex(int dividerIndex) {
        this.dividerIndex = dividerIndex;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_order_product_content_head_info;
    }

    @Override
    public void initView(ViewHolder holder, int position) {
        View convertView = holder.getConvertView();
        // Delegates, so callers without a ViewHolder can bind the same view fields by passing the
        // row view directly.
        initView(convertView);
    }

    public void initView(View convertView) {
        tvTag = convertView.findViewById(R.id.tv_order_product_head_tag);
        tvName = convertView.findViewById(R.id.tv_order_product_head_name);
        tvPrice = convertView.findViewById(R.id.tv_order_product_head_price);
        vNameLine = convertView.findViewById(R.id.v_order_product_head_name_line);
    }

    @Override
    public void convert(ViewHolder holder, CartCouponEntity.CouponSubCourseEntity couponSubCourseEntity, int position) {
        // Sets only the plain name; the tag and price views keep whatever an earlier call left in
        // them.
        tvName.setText(couponSubCourseEntity.getName());
    }

    public void convert(RefundProductEntity.CoursePromotionInfo productTagInfo, int position) {
        // The subject text goes into the image span below, so the standalone tag view is hidden.
        tvTag.setVisibility(View.GONE);
        Context context = tvTag.getContext();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        int colorDCAF80 = ContextCompat.getColor(context, R.color.COLOR_DCAF80);
        // The same color is passed as the first and third color arguments, with the white color
        // between them.
        Drawable subjectTagDrawable = DrawUtil.createDrawable(productTagInfo.subject, colorDCAF80, ContextCompat.getColor(context, R.color.COLOR_FFFFFF), colorDCAF80);
        CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(subjectTagDrawable);
        SpannableString spannableString = new SpannableString("xk ");
        // The image span covers the two placeholder characters, so they render as the tag
        // drawable. The third character, a space, stays as text and separates the tag from the
        // name.
        spannableString.setSpan(imageSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(spannableString);
        spannableStringBuilder.append(productTagInfo.name);
        tvName.setText(spannableStringBuilder);

        String reducePrice = productTagInfo.price;
        // A null or empty price hides the price view. Otherwise the view is made visible again,
        // which matters when an earlier call on the same cached view set it to GONE.
        if (TextUtils.isEmpty(reducePrice)) {
            tvPrice.setVisibility(View.GONE);
        } else {
            // Formats the price as a discount: for example, price "20" becomes "-¥20".
            tvPrice.setText(String.format("-¥%s", reducePrice));
            tvPrice.setVisibility(View.VISIBLE);
        }
    }

    public void convert(CartCouponEntity.CouponSubCourseEntity couponSubCourseEntity, int position) {
        tvTag.setVisibility(View.GONE);
        Context context = tvTag.getContext();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        int colorDCAF80 = ContextCompat.getColor(context, R.color.COLOR_DCAF80);
        // Same steps as the refund overload, but the drawable text comes from getTag().
        Drawable subjectTagDrawable = DrawUtil.createDrawable(couponSubCourseEntity.getTag(), colorDCAF80, ContextCompat.getColor(context, R.color.COLOR_FFFFFF), colorDCAF80);
        CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(subjectTagDrawable);
        SpannableString spannableString = new SpannableString("xk ");
        spannableString.setSpan(imageSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(spannableString);
        spannableStringBuilder.append(couponSubCourseEntity.getName());
        tvName.setText(spannableStringBuilder);

        String reducePrice = couponSubCourseEntity.getReducePrice();
        if (TextUtils.isEmpty(reducePrice)) {
            tvPrice.setVisibility(View.GONE);
        } else {
            // Unlike the refund overload, the value is shown as given, with no "-¥" prefix.
            tvPrice.setText(reducePrice);
            tvPrice.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean isShowView(CartCouponEntity.CouponSubCourseEntity couponSubCourseEntity, int position) {
        // Every coupon sub-course row is shown; no entity is filtered out.
        return true;
    }
}
