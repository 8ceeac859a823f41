/*
 * Renewal course card for recommended in-sale items without a union course, adding a recommend
 * marker, a description text and a select control that opens the recommendation screen. The holder
 * variant of convert binds on top of the label card and wires that control. The holder-less
 * variant does the same, sets the add-to-cart action text, and is the one the union card calls on
 * its embedded instance. enableShowRecommend gates the whole block, so a composing card can turn
 * it off per row.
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
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.biz.renew.RenewCenterRecommendActivity;
import com.evrirex.parentsmeeting.modules.xesmall.business.CourseDetailBll;
import com.evrirex.parentsmeeting.modules.xesmall.entity.RenewEntity;
import com.evrirex.ui.adapter.ViewHolder;
import com.evrirex.ui.dataload.DataLoadEntity;

/**
 * 加入购物车按钮
 * <p>
 * 复合课程
 */
public class RenewCourseRecItem extends RenewCourseLabelItem {
    private static final String TAG = "RenewCourseRecoUnionItem";
    private static final Logger LOGGER = LoggerFactory.getLogger(TAG);
    /**
     * These views are found in initView, and vSelect is also refreshed from the holder during the
     * holder bind.
     */
    protected ImageView ivRecommendTag;
    protected TextView tvRecommendDesc;
    protected View vSelect;
    /**
     * When this is false, or the item is not in the recommend sale state, the marker, description
     * and select control are hidden.
     */
    protected boolean enableShowRecommend = true;

    public RenewCourseRecItem(Context context, CourseDetailBll courseDetailBll, DataLoadEntity dataLoadEntity) {
        super(context, courseDetailBll, dataLoadEntity);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_renewal_rec_course_card;
    }


    @Override
    public boolean isShowView(RenewEntity.RenewalItemEntity item, int position) {
        return item.isItemCourseInSaleRec() && !item.hasUnionCourse();
    }

    @Override
    public void initView(View convertView) {
        super.initView(convertView);
        ivRecommendTag = (ImageView) convertView.findViewById(R.id.iv_recommend_tag);
        tvRecommendDesc = (TextView) convertView.findViewById(R.id.tv_recommend_desc);
        vSelect = convertView.findViewById(R.id.tv_recommend_select);
        // Binds the tag container to this card's own layout.
        llTagMain = (LinearLayout) convertView.findViewById(R.id.ll_activity_tag_main);
    }

    @Override
    public void convert(ViewHolder holder, final RenewEntity.RenewalItemEntity item, final int position) {
        super.convert(holder, item, position);
        // Both conditions are needed, because the flag lets a composing card switch the block off
        // even for an item in the recommend sale state.
        if (enableShowRecommend && item.isItemCourseInSaleRec()) {
            ivRecommendTag.setVisibility(View.VISIBLE);
            // An empty recommend text clears the view's existing text.
            if (!TextUtils.isEmpty(item.getRecommendCnt())) {
                tvRecommendDesc.setText(item.getRecommendCnt());
            } else {
                tvRecommendDesc.setText("");
            }
            tvRecommendDesc.setVisibility(View.VISIBLE);
            // The view is read again from the holder's view, not taken from initView, so the
            // listener lands on the view actually being bound.
            vSelect = holder.getConvertView().findViewById(R.id.tv_recommend_select);
            vSelect.setVisibility(View.VISIBLE);
            vSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BuryUtil.click(R.string.renew_click_05_35_009, item.getCntCourseId(), "0");
                    // Context is cast to Activity, so this card must be built with an Activity
                    // context or the click throws ClassCastException. The position and the
                    // trailing 1 are passed through unchanged.
                    RenewCenterRecommendActivity.start((Activity) context, item.getCntCourseId(), item.getCntClassId(),
                            item.getSearchCourseId(), item.getSearchClassId(), position, 1);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            ivRecommendTag.setVisibility(View.GONE);
            tvRecommendDesc.setVisibility(View.GONE);
            // vSelect here is whatever initView or an earlier holder bind stored.
            vSelect.setVisibility(View.GONE);
        }
    }


    @Override
    public void convert(final RenewEntity.RenewalItemEntity item, final int position) {
        super.convert(item, position);
        // The action text is set on every bind, before the visibility block.
        tvAction.setText("加入购物车");
        if (enableShowRecommend && item.isItemCourseInSaleRec()) {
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
                    BuryUtil.click(R.string.renew_click_05_35_009, item.getCntCourseId(), "0");
                    RenewCenterRecommendActivity.start((Activity) context, item.getCntCourseId(), item.getCntClassId(),
                            item.getSearchCourseId(), item.getSearchClassId(), position, 1);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            ivRecommendTag.setVisibility(View.GONE);
            tvRecommendDesc.setVisibility(View.GONE);
            vSelect.setVisibility(View.GONE);
        }
    }
}
