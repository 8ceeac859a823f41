/*
 * Binds a refund-result row: a title, plus one generated text line for each entry in the entity's
 * detail list. initView looks up the title and container views and stores them in fields. convert
 * writes into whatever views those fields hold, so it relies on initView having run first.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.order.refund.item;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.entity.RefundResultEntity;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

import java.util.List;

public class RefundResultItem implements RItemViewInterface<RefundResultEntity.RefundItemEntity> {
    
    private Context mContext;
    
    /**
     * Set in initView and refilled on every convert call.
     */
    private LinearLayout llDetailItemContainer;
    
    private TextView tvTitle;
    
    public RefundResultItem(Context context) {
        mContext = context;
    }
    
    @Override
    public int getItemLayoutId() {
        return R.layout.item_refund_result_info;
    }
    
    @Override
    public void initView(ViewHolder holder, int position) {
        View contentView = holder.getConvertView();
        tvTitle = contentView.findViewById(R.id.tv_refund_result_title);
        llDetailItemContainer = contentView.findViewById(R.id.ll_refund_detail_item_container);
    }
    
    @Override
    public void convert(ViewHolder holder, RefundResultEntity.RefundItemEntity entity, int position) {
        // Writes to the view cached by the most recent initView call, not to one looked up from
        // this holder.
        tvTitle.setText(entity.getName());
        List<String> detailItemList = entity.getItemDetailList();
        if (XesEmptyUtils.isNotEmpty(detailItemList)) {
            llDetailItemContainer.setVisibility(View.VISIBLE);
            // Old children are removed first, so rebinding a recycled row does not stack lines
            // from a previous entity.
            llDetailItemContainer.removeAllViews();
            for (int i = 0, size = detailItemList.size(); i < size; i ++) {
                TextView textView = new TextView(mContext);
                textView.setText(detailItemList.get(i));
                textView.setTextColor(mContext.getResources().getColor(R.color.COLOR_999999));
                // The single-argument setTextSize takes scaled pixels, whereas the 12 in
                // setPadding below is raw pixels.
                textView.setTextSize(12);
                textView.setPadding(0, 12, 0, 0);
                textView.setIncludeFontPadding(false);
                
                llDetailItemContainer.addView(textView);
            }
        } else {
            // When the detail list has no items, the container is hidden instead of being left
            // with stale lines.
            llDetailItemContainer.setVisibility(View.GONE);
        }
    }
    
    @Override
    public boolean isShowView(RefundResultEntity.RefundItemEntity item, int position) {
        // The row is shown for every item at every position.
        return true;
    }
}
