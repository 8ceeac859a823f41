/*
 * Renders a creator card on the pay-success page by rebuilding its inner rows each time the holder
 * is bound. setItem first sets the top gap from the row above. It then adds one row per creator
 * through ContentRowsHelper, and each row opens that creator's target through BaseViewHolder's
 * jump.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay.OrderSuccessBuryEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay.OrderSuccessContentItemEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay.content.BaseContentEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay.content.ContentCreatorEntity;

import java.util.List;

/**
 * 支付成功页的创作者卡片（模板 105）：每个创作者一行（头像、名称、介绍、按钮），点击打开其跳转
 */
public class ContentCreatorViewHolder extends BaseViewHolder<ContentCreatorEntity> {

    private LinearLayout llList;

    public ContentCreatorViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_xesmall_order_pay_success_content_list, parent, false));
    }

    @Override
    protected void initView(View inflate) {
        llList = inflate.findViewById(R.id.ll_content_list);
    }

    @Override
    public void setItem(ContentCreatorEntity item, OrderSuccessBuryEntity buryEntity, BaseContentEntity previous) {
        setMarginTop(previous, item);
        // Holders are reused, so rows from the previous binding are cleared before new ones are
        // added.
        llList.removeAllViews();
        List<OrderSuccessContentItemEntity> items = item.getItems();
        // With no creator list, the card stays empty after the gap is set.
        if (items == null) {
            return;
        }
        for (final OrderSuccessContentItemEntity creator : items) {
            // Null entries are skipped rather than drawn as blank rows.
            if (creator == null) {
                continue;
            }
            ContentRowsHelper.addRow(llList, creator.getImg(), creator.getName(), creator.getContent(),
                    creator.getBtnContent(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the clicked view's context, because jump takes its mini
                            // program path only when that context is an Activity.
                            jump(v.getContext(), creator);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
        }
    }
}
