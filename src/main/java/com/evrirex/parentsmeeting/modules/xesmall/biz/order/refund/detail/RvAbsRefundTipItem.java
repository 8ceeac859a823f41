/*
 * Base row delegate for the refund detail list: every item uses the reason item layout, and every
 * item is accepted at every position.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.order.refund.detail;

import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.ui.adapter.RItemViewInterface;

public abstract class RvAbsRefundTipItem<T> implements RItemViewInterface<T> {


    @Override
    public int getItemLayoutId() {
        return R.layout.item_order_refund_detail_reason;
    }

    @Override
    public boolean isShowView(T t, int position) {
        return true;
    }
}
