/*
 * Composite renewal card for in-sale or recommended items that carry a union course: a main block,
 * a secondary union block, a discount tip and a shared add-to-cart button. The blocks are drawn by
 * a RenewCourseRecItem and a RenewCourseLabelNoBgItem cached per view in a TagItem on the view's
 * tag. initView points them at the two included sub-layouts, and convert binds them with the item
 * and its union entity. Click handlers keep both checkboxes and both entities' selected flags in
 * step and report through OnCheckSelectedListener.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.renew.item;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.util.BuryUtil;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.biz.renew.RenewCenterRecommendActivity;
import com.evrirex.parentsmeeting.modules.xesmall.business.CourseDetailBll;
import com.evrirex.parentsmeeting.modules.xesmall.entity.RenewEntity;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;
import com.evrirex.ui.dataload.DataLoadEntity;

/**
 * 复合课程
 */
public class RenewCourseUnionItem implements RItemViewInterface<RenewEntity.RenewalItemEntity> {

    private static final String TAG = "RenewCourseUnionItem";
    private static final Logger LOGGER = LoggerFactory.getLogger(TAG);

    /**
     * Optional; when it is null, clicks still update the checkboxes and flags, but nothing is
     * reported, intercepted or added to the cart.
     */
    private RenewCourseItem.OnCheckSelectedListener selectedListener;

    /**
     * Kept only to construct the embedded cards.
     */
    private CourseDetailBll courseDetailBll;
    private DataLoadEntity dataLoadEntity;

    private Context context;

    public RenewCourseUnionItem(Context context, CourseDetailBll courseDetailBll, DataLoadEntity dataLoadEntity) {
        this.context = context;
        this.courseDetailBll = courseDetailBll;
        this.dataLoadEntity = dataLoadEntity;
    }


    @Override
    public int getItemLayoutId() {
        return R.layout.item_renewal_union_course_card;
    }

    @Override
    public boolean isShowView(RenewEntity.RenewalItemEntity item, int position) {
        // Complements the single cards: it uses the same sale checks, but accepts only items that
        // have a union course.
        return (item.isItemCourseInSaleRec() || item.isItemCourseInSale())
                && item.hasUnionCourse();
    }


    @Override
    public void initView(ViewHolder holder, int position) {
        View convertView = holder.getConvertView();
        View incMain = convertView.findViewById(R.id.inc_renew_union_main);
        View incMain2 = convertView.findViewById(R.id.inc_renew_union_main2);
        TextView tvTip = (TextView) convertView.findViewById(R.id.tv_renew_union_tip);
        // The pair of embedded cards is created once per convert view and stored on its tag, so
        // recycling reuses them instead of allocating a new pair on each bind.
        Object tag = convertView.getTag();
        final TagItem tagItem;
        if (tag instanceof TagItem) {
            tagItem = (TagItem) tag;
        } else {
            tagItem = new TagItem();
            tagItem.renewCourseUnionItem = new RenewCourseRecItem(context, courseDetailBll, dataLoadEntity);
            tagItem.renewCourseUnionItem2 = new RenewCourseLabelNoBgItem(context, courseDetailBll, dataLoadEntity);
            // Flags are set once at creation, before the embedded initView calls, so they persist
            // across rebinds of this view.
            tagItem.renewCourseUnionItem2.enableShowUnionTag = true;
            tagItem.renewCourseUnionItem2.enableShowTimeTip2 = true;
            tagItem.renewCourseUnionItem.enableDashBottom = false;
            tagItem.renewCourseUnionItem.enableRenew = false;
            tagItem.renewCourseUnionItem2.enableDashTop = false;
            tagItem.renewCourseUnionItem2.enableRenew = false;
            convertView.setTag(tagItem);
        }
        tagItem.tvTip = tvTip;
        // The embedded cards are rebound to the included layouts each time so their view fields
        // point at this holder's views.
        tagItem.renewCourseUnionItem.initView(incMain);
        tagItem.renewCourseUnionItem2.initView(incMain2);
    }

    @Override
    public void convert(ViewHolder holder, final RenewEntity.RenewalItemEntity item, final int position) {

        Object tag = holder.getConvertView().getTag();
        // Without a TagItem on the tag, meaning initView has not run for this view, nothing is
        // bound.
        TagItem tagItem = null;
        if (tag instanceof TagItem) {
            tagItem = (TagItem) tag;
        }
        if (tagItem != null) {
            final RenewCourseRecItem renewCourseUnionItem = tagItem.renewCourseUnionItem;
            final RenewCourseLabelNoBgItem renewCourseUnionItem2 = tagItem.renewCourseUnionItem2;
            // The recommend block follows the item row by row, overriding the Rec card's own
            // default flag.
            renewCourseUnionItem.enableShowRecommend = item.isItemCourseInSaleRec();
            // The holder-less convert is used because the embedded cards work on the views given
            // to their initView, not on a holder.
            renewCourseUnionItem.convert(item, position);
            renewCourseUnionItem.tvCurPrice.setTextColor(renewCourseUnionItem.getColor(R.color.COLOR_FF5E50));

            // The secondary block is bound to the union entity, not to the main item.
            renewCourseUnionItem2.convert(item.getRenewalUnionItemEntity(), position);
            renewCourseUnionItem2.tvCourseName.setTextSize(14);
            renewCourseUnionItem2.tvCurPrice.setTextColor(renewCourseUnionItem2.getColor(R.color.COLOR_FF5E50));

            if (renewCourseUnionItem.enableShowRecommend) {
                // Replaces the listener the embedded convert installed, with the same action.
                renewCourseUnionItem.vSelect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BuryUtil.click(R.string.renew_click_05_35_009, item.getCntCourseId(), "0");
                        RenewCenterRecommendActivity.start((Activity) context, item.getCntCourseId(), item.getCntClassId(),
                                item.getSearchCourseId(), item.getSearchClassId(), position, 1);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }

            //主课
            renewCourseUnionItem.vRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The interceptor sees the main checkbox state before any change; returning
                    // true cancels the click and leaves the checkboxes and flags as they were.
                    if (selectedListener != null && selectedListener.onInterceptorSelected(renewCourseUnionItem.ivCheckBox.isSelected(), item, position)) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    renewCourseUnionItem.setCheckboxStatus();
                    item.setSelected(renewCourseUnionItem.ivCheckBox.isSelected());
                    // The secondary checkbox is set to the opposite of the main one before its own
                    // setCheckboxStatus runs. Both entity flags are then read back from the
                    // checkboxes, so the model matches what is shown.
                    renewCourseUnionItem2.ivCheckBox.setSelected(!renewCourseUnionItem.ivCheckBox.isSelected());
                    renewCourseUnionItem2.setCheckboxStatus();
                    item.getRenewalUnionItemEntity().setSelected(renewCourseUnionItem2.ivCheckBox.isSelected());
                    if (selectedListener != null) {
                        // onSelected reports the main checkbox state.
                        selectedListener.onSelected(renewCourseUnionItem.ivCheckBox.isSelected(), item, position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            //副课
            renewCourseUnionItem2.vRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectedListener != null && selectedListener.onInterceptorSelected(renewCourseUnionItem2.ivCheckBox.isSelected(), item, position)) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    renewCourseUnionItem2.setCheckboxStatus();
                    item.getRenewalUnionItemEntity().setSelected(renewCourseUnionItem2.ivCheckBox.isSelected());
                    // Logs the union entity's new state as 1 or 0, together with its course id.
                    BuryUtil.click(R.string.click_05_35_015, item.getRenewalUnionItemEntity().isSelected() ? 1 : 0, item.getRenewalUnionItemEntity().getCntCourseId());
                    // The main checkbox is forced off and restyled only when the secondary one is
                    // now on and the main one is off.
                    if (renewCourseUnionItem2.ivCheckBox.isSelected() && !renewCourseUnionItem.ivCheckBox.isSelected()) {//联报选中
                        renewCourseUnionItem.ivCheckBox.setSelected(false);
                        renewCourseUnionItem.setCheckboxStatus();
                    }
                    // Flags are copied again after the possible main change, so both entities
                    // reflect the final checkbox states.
                    item.setSelected(renewCourseUnionItem.ivCheckBox.isSelected());
                    item.getRenewalUnionItemEntity().setSelected(renewCourseUnionItem2.ivCheckBox.isSelected());
                    if (selectedListener != null) {
                        selectedListener.onSelected(renewCourseUnionItem2.ivCheckBox.isSelected(), item, position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            // The tip shows the union discount message of the secondary entity.
            tagItem.tvTip.setText(item.getRenewalUnionItemEntity().getUnionDiscountMsg());
            // The add-to-cart button belongs to the composite layout, so it is found through the
            // holder; it passes the whole main item and its position to onAddCart.
            TextView tvAction = holder.getView(R.id.tv_renewal_union_action);
            tvAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedListener != null) {
                        selectedListener.onAddCart(v, item, position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    public RenewCourseItem.OnCheckSelectedListener getSelectedListener() {
        return selectedListener;
    }

    public void setSelectedListener(RenewCourseItem.OnCheckSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    /**
     * Per-view cache stored in the convert view's tag; initView fills its fields and convert reads
     * them.
     */
    static class TagItem {
        TextView tvTip;
        RenewCourseRecItem renewCourseUnionItem;
        RenewCourseLabelNoBgItem renewCourseUnionItem2;
    }

}
