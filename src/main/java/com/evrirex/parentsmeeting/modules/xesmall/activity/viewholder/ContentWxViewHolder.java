/*
 * Binds a card item whose root view is an OrderSuccessContentCard. The card is filled from the
 * entity's info, and a tap jumps with that info. The entity's template id selects the exposure and
 * click events: 101, 102 and 103 each map to their own pair of strings, and other ids log nothing.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay.OrderSuccessBuryEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay.content.BaseContentEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay.content.ContentWxEntity;
import com.evrirex.parentsmeeting.modules.xesmall.widget.OrderSuccessContentCard;

@SuppressWarnings("all")
public class ContentWxViewHolder extends BaseViewHolder<ContentWxEntity> {
    public ContentWxViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_xesmall_order_pay_success_content_card, parent, false));
    }

    @Override
    protected void initView(View inflate) {
        // 不使用
    }

    @Override
    public void setItem(final ContentWxEntity item, final OrderSuccessBuryEntity buryEntity, BaseContentEntity base) {
        // Returns before the margin and listener are set, so a recycled view keeps whatever the
        // previous bind set.
        if (item == null || item.getInfo() == null) {
            return;
        }
        // 内容间距
        setMarginTop(base, item);
        // 曝光打点
        handleBuryShow(item.getTemplateId(),buryEntity);

        // 数据填充
        OrderSuccessContentCard contentCard = (OrderSuccessContentCard) itemView;
        // The cast relies on the inflated layout's root being an OrderSuccessContentCard.
        contentCard.setData(item.getInfo());
        // 点击回调
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jump(v.getContext(), item.getInfo());
                handleBuryClick(item.getTemplateId(),buryEntity);
                // Passes the click to the Sensors Data auto-track helper after the jump and bury
                // event.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 显示打点
     * @param type
     * @param buryEntity
     */
    private void handleBuryShow(int type, OrderSuccessBuryEntity buryEntity) {
        // With no bury data, no exposure is logged for any template.
        if(buryEntity == null ){
            return;
        }
        switch (type) {
            case 101: {
                buryShow(R.string.show_02_45_009,buryEntity.getCourseIds());
            }
            break;
            case 102: {
                buryShow(R.string.show_02_45_010,buryEntity.getCourseIds());
            }
            break;
            case 103: {
                buryShow(R.string.show_02_45_013,buryEntity.getCourseIds());
            }
            break;
            default:{
            }
            break;
        }
    }

    private void handleBuryClick(int type, OrderSuccessBuryEntity buryEntity) {
        // Uses the same template ids as handleBuryShow and maps them to the matching click
        // strings, for example 102 to click_02_45_010.
        if(buryEntity == null ){
            return;
        }
        switch (type) {
            case 101: {
                buryClick(R.string.click_02_45_009,buryEntity.getCourseIds());
            }
            break;
            case 102: {
                buryClick(R.string.click_02_45_010,buryEntity.getCourseIds());
            }
            break;
            case 103: {
                buryClick(R.string.click_02_45_013,buryEntity.getCourseIds());
            }
            break;
            default:{
            }
            break;
        }
    }
}
