/*
 * Fills a service card on the pay-success page from the list inside its content block. setItem
 * sets the top gap from the row above and clears rows left from the last binding. It then adds one
 * tappable row per service through ContentRowsHelper, and a tap opens that service's target
 * through BaseViewHolder's jump.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay.OrderSuccessBuryEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay.OrderSuccessContentEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay.OrderSuccessContentItemEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay.content.BaseContentEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay.content.ContentServiceEntity;

import java.util.List;

/**
 * 支付成功页的课程服务卡片（模板 104）：每项服务一行（图标、标题、说明、按钮），点击打开其跳转
 */
public class ContentServiceViewHolder extends BaseViewHolder<ContentServiceEntity> {

    private LinearLayout llList;

    public ContentServiceViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_xesmall_order_pay_success_content_list, parent, false));
    }

    @Override
    protected void initView(View inflate) {
        llList = inflate.findViewById(R.id.ll_content_list);
    }

    @Override
    public void setItem(ContentServiceEntity item, OrderSuccessBuryEntity buryEntity, BaseContentEntity previous) {
        setMarginTop(previous, item);
        llList.removeAllViews();
        OrderSuccessContentEntity block = item.getItem();
        // A missing block or a missing list leaves the card empty after the gap is set.
        List<OrderSuccessContentItemEntity> services = block == null ? null : block.getList();
        if (services == null) {
            return;
        }
        for (final OrderSuccessContentItemEntity service : services) {
            if (service == null) {
                // Null entries are skipped rather than drawn as blank rows.
                continue;
            }
            // The row's name is the title, or the name field when the title is empty: title ""
            // with name "Tutor" shows "Tutor". When both are empty, the name line is hidden.
            String name = !TextUtils.isEmpty(service.getTitle()) ? service.getTitle() : service.getName();
            ContentRowsHelper.addRow(llList, service.getImg(), name, service.getContent(),
                    service.getBtnContent(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the view's context, because jump can take the mini program
                            // path only with an Activity.
                            jump(v.getContext(), service);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
        }
    }
}
