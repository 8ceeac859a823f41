/*
 * Renders one subject's refund row. It shows the refund status text above a container that is
 * filled with one header view per course promotion. convert rebuilds the container from scratch on
 * every bind and hides it when there are no promotions. initView must run first, since convert
 * uses the two views it caches.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.order.refund.apply.item;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.item.OrderProductHeaderInfoItem;
import com.evrirex.parentsmeeting.modules.xesmall.entity.RefundProductEntity;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

import java.util.List;

public class RRefundMultiSubjectItem implements RItemViewInterface<RefundProductEntity.MultiSubjectCourseInfo> {
    private TextView tvRefundStats;
    private LinearLayout llCourseMain;

    @Override
    public int getItemLayoutId() {
        return R.layout.item_refund_product_content_expand_info;
    }

    @Override
    public void initView(ViewHolder holder, int position) {
        tvRefundStats = holder.getView(R.id.tv_refund_product_content_expand_name);
        llCourseMain = holder.getView(R.id.ll_refund_product_content_head_main);
    }

    @Override
    public void convert(ViewHolder holder, RefundProductEntity.MultiSubjectCourseInfo info, int position) {
        tvRefundStats.setText(info.getRefundStatusDesc());
        // Clearing first keeps a rebind from stacking new promotion views onto ones added earlier.
        llCourseMain.removeAllViews();
        List<RefundProductEntity.CoursePromotionInfo> promotionInfo = info.getPromotionInfos();
        // A null or empty promotion list hides the container, which is left empty by the clear
        // above.
        if (promotionInfo == null || promotionInfo.isEmpty()) {
            llCourseMain.setVisibility(View.GONE);
        } else {
            llCourseMain.setVisibility(View.VISIBLE);
            for (int i = 0, len = promotionInfo.size(); i < len; i++) {
                // A fresh item is created for each promotion, because each inflated view needs its
                // own item to bind it.
                OrderProductHeaderInfoItem infoItem = new OrderProductHeaderInfoItem();
                // The view is inflated with a null parent, so it is not attached until addView
                // below.
                View view = View.inflate(llCourseMain.getContext(), infoItem.getItemLayoutId(), null);
                infoItem.initView(view);
                infoItem.setDividerIndex(0);
                infoItem.convert(promotionInfo.get(i), i);
                llCourseMain.addView(view);
            }
        }
    }

    @Override
    public boolean isShowView(RefundProductEntity.MultiSubjectCourseInfo info, int postion) {
        return true;
    }
}
