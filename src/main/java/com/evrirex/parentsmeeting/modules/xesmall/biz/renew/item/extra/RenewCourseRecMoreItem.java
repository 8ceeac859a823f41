/*
 * Shows a card for entries flagged by isItemRecMore and forwards taps on its recommend view to an
 * externally set RenewCourseModItem.OnRecModListener. The listener lives in a field set through
 * setOnRecModListener. When no listener is set, a tap only records the click with the Sensors Data
 * tracker.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.renew.item.extra;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.biz.renew.item.RenewCourseModItem;
import com.evrirex.parentsmeeting.modules.xesmall.entity.RenewEntity;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

public class RenewCourseRecMoreItem implements RItemViewInterface<RenewEntity.RenewalItemEntity> {
    private static final String TAG = "RenewCourseUnionItem";
    private static final Logger LOGGER = LoggerFactory.getLogger(TAG);

    public RenewCourseRecMoreItem() {

    }

    /**
     * Read when the tap happens, not at bind time, so a listener set after binding still receives
     * later taps.
     */
    private RenewCourseModItem.OnRecModListener onRecModListener;

    public RenewCourseModItem.OnRecModListener getOnRecModListener() {
        return onRecModListener;
    }

    public void setOnRecModListener(RenewCourseModItem.OnRecModListener onRecModListener) {
        this.onRecModListener = onRecModListener;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_renewal_rec_more_card;
    }

    @Override
    public boolean isShowView(RenewEntity.RenewalItemEntity item, int position) {
        return item.isItemRecMore();
    }

    @Override
    public void initView(ViewHolder viewHolder,int position) {

    }

    @Override
    public void convert(ViewHolder viewHolder, RenewEntity.RenewalItemEntity product, int position) {
        // A new click listener is attached on every bind and replaces the one from the previous
        // bind of the same view.
        viewHolder.getConvertView().findViewById(R.id.tv_renew_recommend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null!=onRecModListener){
                    onRecModListener.recMore();
                }
                // The click is reported to the Sensors Data auto-track helper whether or not a
                // listener handled it.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

}
