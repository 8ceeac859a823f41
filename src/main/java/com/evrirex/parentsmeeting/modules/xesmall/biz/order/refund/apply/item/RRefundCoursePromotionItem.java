/*
 * Renders one course promotion entry as a recycler row. The row shows an image badge drawn from
 * the subject text, followed by the course name and a negative price. The tag view is always
 * hidden, and the price is hidden when empty. initView must run before convert, because convert
 * writes into the text views that initView caches in fields.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.order.refund.apply.item;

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
import com.evrirex.parentsmeeting.modules.xesmall.entity.RefundProductEntity;
import com.evrirex.parentsmeeting.modules.xesmall.utils.CenterAlignImageSpan;
import com.evrirex.parentsmeeting.modules.xesmall.utils.DrawUtil;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

public class RRefundCoursePromotionItem implements RItemViewInterface<RefundProductEntity.CoursePromotionInfo> {

    private TextView tvTag;
    private TextView tvName;
    private TextView tvPrice;

    @Override
    public int getItemLayoutId() {
        return R.layout.item_order_product_content_head_info;
    }

    @Override
    public void initView(ViewHolder holder, int position) {
        // Delegates to the View-based overload so the view lookups are kept in one place.
        initView(holder.getConvertView());
    }

    @Override
    public void convert(ViewHolder holder, RefundProductEntity.CoursePromotionInfo info, int position) {
        tvTag.setVisibility(View.GONE);
        Context context = tvTag.getContext();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int background = ContextCompat.getColor(context, R.color.COLOR_DCAF80);
        // The badge uses the same colour for background and border, with white text drawn from
        // info.subject.
        Drawable drawable = DrawUtil.createDrawable(info.subject, background, ContextCompat.getColor(context, R.color.COLOR_FFFFFF), background);
        CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(drawable);
        // The span covers characters 0 to 2, so the two letters are drawn as the badge image
        // instead of text. The trailing space stays as a gap between the badge and the name.
        SpannableString spString = new SpannableString("xk ");
        spString.setSpan(imageSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(spString);
        builder.append(info.name);
        tvName.setText(builder);
        String price = info.price;
        // A null or empty price hides the price view. The else branch sets the view visible again
        // in case an earlier bind hid it.
        if (TextUtils.isEmpty(price)) {
            tvPrice.setVisibility(View.GONE);
        } else {
            // For example, a price of "30" is shown as "-¥30".
            tvPrice.setText(String.format("-¥%s", price));
            tvPrice.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean isShowView(RefundProductEntity.CoursePromotionInfo info, int postion) {
        return true;
    }

    /**
     * Public so other callers can bind from a raw inflated view rather than a ViewHolder.
     */
    public void initView(View convertView) {
        tvTag = convertView.findViewById(R.id.tv_order_product_head_tag);
        tvName = convertView.findViewById(R.id.tv_order_product_head_name);
        tvPrice = convertView.findViewById(R.id.tv_order_product_head_price);
    }
}
