/*
 * Binds one refund-reason row: the reason name goes into the first text view, and the second shows
 * the description, optionally followed by a tappable link name. Tapping the link opens the browser
 * module with the link URL and records a click event. The event carries the order number, the
 * product id and a flag taken from the status. Each row's top padding depends on its position and
 * on the row count passed to the constructor.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.order.refund.detail;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.util.BuryUtil;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.entity.RefundDetailEntity;
import com.evrirex.ui.adapter.ViewHolder;
import com.evrirex.ui.widget.CustomClickSpan;

public class RvRefundReasonItem extends RvAbsRefundTipItem<RefundDetailEntity.ReasonEntity> {

    private String orderNum;
    private String productId;
    private int status;
    /**
     * Used only for padding: rows at positions 1 to size-1 get a top gap.
     */
    private int size;
    
    public RvRefundReasonItem(String orderNum, String productId, int status, int size) {
        this.orderNum = orderNum;
        this.productId = productId;
        this.status = status;
        this.size = size;
    }
    
    @Override
    public void initView(ViewHolder holder, int position) {
    
    }
    
    @Override
    public void convert(final ViewHolder holder, final RefundDetailEntity.ReasonEntity entity, int position) {
        holder.setText(R.id.tv_order_refund_first, entity.getName());
        final Context context = holder.getConvertView().getContext();
        TextView tvSecond = holder.getView(R.id.tv_order_refund_second);
        int padding = 0;
        // With size 3, positions 1 and 2 get 8dp, while position 0 and any position of 3 or more
        // get none.
        if (position > 0 && position < size) {
            padding = XesDensityUtils.dp2px(8);
        }
        // Padding is set on every bind, including 0, so a recycled view does not keep the gap from
        // an earlier position.
        holder.itemView.setPadding(0, padding, 0, 0);
        SpannableStringBuilder str = new SpannableStringBuilder();
        str.append(entity.getDesc());
        // The link is appended only when both the URL and the name are non-empty; otherwise the
        // row shows just the description.
        if (!TextUtils.isEmpty(entity.getLinkUrl()) && !TextUtils.isEmpty(entity.getLinkName())) {
            SpannableString spannableString = new SpannableString(entity.getLinkName());
            CustomClickSpan clickSpan = new CustomClickSpan(context,
                    ContextCompat.getColor(context, R.color.COLOR_E02727),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", entity.getLinkUrl());
                            EvriRexRouter.startModule(context, "/module/Browser", bundle);
                            // The last argument is 1 when status is 3 and 2 for any other status.
                            BuryUtil.click(R.string.click_05_135_002, orderNum, productId, status != 3 ? 2 : 1);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
            // The span covers the whole link name, so every character of it responds to a tap.
            spannableString.setSpan(clickSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.append(spannableString);
        }
        tvSecond.setText(str);
        // Without LinkMovementMethod the click span would receive no touches and the link would do
        // nothing.
        tvSecond.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the background that would otherwise flash on the tapped
        // link.
        tvSecond.setHighlightColor(tvSecond.getResources().getColor(R.color.transparent));
        holder.setVisible(R.id.tv_order_refund_second, true);
    }
}
