/*
 * Renders a course card for items in a full-gift sale, and adds a recommendation block for the
 * recommended variant of those items. It reuses the label card binding from its parent, then sets
 * the action button. When allowed, it also shows a recommendation tag, text and a select view that
 * opens RenewCenterRecommendActivity for a result. The holder-based convert also checks whether
 * the sale is out and disables the button. The other convert only resets the button text and uses
 * the views found in initView.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.renew.item;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.util.BuryUtil;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.biz.renew.RenewCenterRecommendActivity;
import com.evrirex.parentsmeeting.modules.xesmall.business.CourseDetailBll;
import com.evrirex.parentsmeeting.modules.xesmall.entity.RenewEntity;
import com.evrirex.ui.adapter.ViewHolder;
import com.evrirex.ui.dataload.DataLoadEntity;

public class RenewCourseFullGiftRecItem extends RenewCourseLabelItem {
    private static final String TAG = "RenewCourseFullGiftRecItem";
    private static final Logger LOGGER = LoggerFactory.getLogger(TAG);

    protected ImageView ivRecommendTag;
    protected TextView tvRecommendDesc;
    protected View vSelect;
    /**
     * A protected switch that hides the recommendation block even for recommended items when set
     * to false.
     */
    protected boolean enableShowRecommend = true;

    public RenewCourseFullGiftRecItem(Context context, CourseDetailBll courseDetailBil, DataLoadEntity checkDataLoadEntity) {
        super(context, courseDetailBil, checkDataLoadEntity);
        // Runs after the parent constructor, so it overrides the true that RenewCourseLabelItem
        // sets for enableRenewAddCart.
        enableRenewAddCart = false;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_renewal_rec_course_card;
    }

    @Override
    public boolean isShowView(RenewEntity.RenewalItemEntity item, int position) {
        // Accepts both full-gift kinds; convert decides whether the recommendation block appears.
        return item.isItemCourseInSaleFullGift() || item.isItemCourseInSaleFullGiftRec();
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        ivRecommendTag = view.findViewById(R.id.iv_recommend_tag);
        tvRecommendDesc = view.findViewById(R.id.tv_recommend_desc);
        vSelect = view.findViewById(R.id.tv_recommend_select);
        llTagMain = view.findViewById(R.id.ll_activity_tag_main);
    }

    @Override
    public void convert(final ViewHolder holder, final RenewEntity.RenewalItemEntity item, final int position) {
        super.convert(holder, item, position);

        RenewEntity.CouOtherMsg couOtherMsg = item.getCouOtherMsg();
        // An out-of-sale item gets a disabled button with grey styling and the not-started text.
        // Otherwise the button is re-enabled and styled orange, which resets any state left from
        // an earlier bind of the same view.
        if (couOtherMsg != null && couOtherMsg.isOutSale()) {
            tvAction.setText("续报未开始");
            tvAction.setBackgroundResource(R.drawable.shape_corners_20_solid_f9f9fc);
            tvAction.setEnabled(false);
            tvAction.setTextColor(getColor(R.color.COLOR_ADB4BE));
        } else {
            tvAction.setEnabled(true);
            tvAction.setText("去报名");
            tvAction.setBackgroundResource(R.drawable.shape_corners_20_solid_fe9b43);
            tvAction.setTextColor(getColor(R.color.COLOR_FFFFFF));
        }

        if (enableShowRecommend && item.isItemCourseInSaleFullGiftRec()) {
            ivRecommendTag.setVisibility(View.VISIBLE);
            // An empty recommendCnt clears the view's existing text.
            if (!TextUtils.isEmpty(item.getRecommendCnt())) {
                tvRecommendDesc.setText(item.getRecommendCnt());
            } else {
                tvRecommendDesc.setText("");
            }
            tvRecommendDesc.setVisibility(View.VISIBLE);
            // Rebinds the field to the select view inside this holder's row before the listener is
            // attached, so the click uses this row's item and position.
            vSelect = holder.getConvertView().findViewById(R.id.tv_recommend_select);
            vSelect.setVisibility(View.VISIBLE);

            vSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BuryUtil.click(R.string.renew_click_05_35_009, item.getCntCourseId(), "1");
                    // Request code 1 and entry value "1"; RenewCenterRecommendActivity sends the
                    // position back with its result.
                    RenewCenterRecommendActivity.start((Activity) context, item.getCntCourseId(), item.getCntClassId(),
                            item.getSearchCourseId(), item.getSearchClassId(), position, "1", 1);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            // Rows that are not recommended hide the tag, text and select view.
            ivRecommendTag.setVisibility(View.GONE);
            tvRecommendDesc.setVisibility(View.GONE);
            vSelect.setVisibility(View.GONE);
        }

        // Signing goes through selectedListener only if one is set; the bury click is reported
        // either way.
        tvAction.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (selectedListener != null) {
                    selectedListener.onSign(item, position);
                }
                BuryUtil.click(R.string.click_05_35_016, item.getCntCourseId());
            }
        });
    }

    @Override
    public void convert(final RenewEntity.RenewalItemEntity item, final int position) {
        super.convert(item, position);
        // This overload resets only the text; the enabled state and colours keep whatever they
        // were.
        tvAction.setText("去报名");
        if (enableShowRecommend && item.isItemCourseInSaleFullGiftRec()) {
            ivRecommendTag.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(item.getRecommendCnt())) {
                tvRecommendDesc.setText(item.getRecommendCnt());
            } else {
                tvRecommendDesc.setText("");
            }
            tvRecommendDesc.setVisibility(View.VISIBLE);
            vSelect.setVisibility(View.VISIBLE);

            vSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BuryUtil.click(R.string.renew_click_05_35_009, item.getCntCourseId(), "1");
                    RenewCenterRecommendActivity.start((Activity) context, item.getCntCourseId(), item.getCntClassId(),
                            item.getSearchCourseId(), item.getSearchClassId(), position, "1", 1);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            ivRecommendTag.setVisibility(View.GONE);
            tvRecommendDesc.setVisibility(View.GONE);
            vSelect.setVisibility(View.GONE);
        }

        // Unlike the holder overload, this uses a plain listener and reports the click to Sensors
        // instead of the bury click.
        tvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedListener != null) {
                    selectedListener.onSign(item, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
