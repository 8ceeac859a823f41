/*
 * Renders a renewal course card for in-sale items that have no union course, and fills a vertical
 * container with one text row per activity entry. Both convert overloads run the inherited binding
 * first, then recolor the current price and rebuild the tag rows, so the rows match the item being
 * bound even when the card view is recycled. Each row comes from getTagTextView, which puts an
 * image label drawn from the entry's name in front of the entry's content text.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.renew.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrirex.lib.frameutils.image.configfile.VericalImageSpan;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.business.CourseDetailBll;
import com.evrirex.parentsmeeting.modules.xesmall.entity.RenewEntity;
import com.evrirex.parentsmeeting.modules.xesmall.utils.DrawUtil;
import com.evrirex.ui.adapter.ViewHolder;
import com.evrirex.ui.dataload.DataLoadEntity;

import java.util.List;

/**
 * 活动有复合样式
 */
public class RenewCourseLabelNoBgItem extends RenewCourseItem {
    private static final String TAG = "RenewCourseLabelItem";
    private static final Logger LOGGER = LoggerFactory.getLogger(TAG);

    /**
     * Container for the activity rows, looked up in initView; if the layout has no such id it
     * stays null and convert leaves the rows untouched.
     */
    protected LinearLayout llTagMain;

    public RenewCourseLabelNoBgItem(Context context, CourseDetailBll courseDetailBll, DataLoadEntity dataLoadEntity) {
        super(context, courseDetailBll, dataLoadEntity);

        // Inherited feature flags are fixed here for this card kind, and a composing card may
        // still change them after construction.
        this.enableCheckBox = true;
        this.enableShowSelected = false;
        this.enableCheckPass = false;
        this.enableShowTimeTip2 = true;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_renewal_include_label_course_card;
    }


    @Override
    public boolean isShowView(RenewEntity.RenewalItemEntity item, int position) {
        // Items with a union course are rejected here and drawn by the composite union card
        // instead.
        return item.isItemCourseInSale() && !item.hasUnionCourse();
    }

    @Override
    public void initView(View convertView) {
        super.initView(convertView);
        llTagMain = (LinearLayout) convertView.findViewById(R.id.ll_activity_tag_main);
    }

    @Override
    public void convert(ViewHolder holder, RenewEntity.RenewalItemEntity item, int position) {
        super.convert(holder, item, position);
        tvCurPrice.setTextColor(getColor(R.color.COLOR_FF5E50));
        if (llTagMain != null) {
            List<RenewEntity.RenewActivityInfo> renewActivityInfo = item.getActivityInfo();
            // A null or empty list only hides the container, so old rows stay in place but
            // invisible until a later item has entries.
            if (renewActivityInfo == null || renewActivityInfo.isEmpty()) {
                llTagMain.setVisibility(View.GONE);
            } else {
                llTagMain.setVisibility(View.VISIBLE);
                // Clearing first is required because the same container is reused across bindings,
                // and without it rows from earlier items would pile up.
                llTagMain.removeAllViews();
                for (int i = 0; i < renewActivityInfo.size(); i++) {
                    RenewEntity.RenewActivityInfo info = renewActivityInfo.get(i);
                    // Null entries are skipped, and spacing is keyed on the list index rather than
                    // on how many rows were added. For entries [null, A, B], A is added at index 1
                    // with an 8dp top margin and B is added the same way, so the first visible row
                    // also gets the margin.
                    if (info != null) {
                        TextView tagTextView = getTagTextView(info);
                        if (i != 0) {
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            lp.topMargin = XesDensityUtils.dp2px(8);
                            llTagMain.addView(tagTextView, lp);
                        } else {
                            // The first row uses the container's default layout params.
                            llTagMain.addView(tagTextView);
                        }
                    }
                }
            }
        }
    }

    /**
     * Inflates a fresh row with no parent on every call, so the caller must add it to a container.
     * A non-empty name becomes a rounded label drawable, and an empty or null name yields only the
     * content text.
     */
    public TextView getTagTextView(RenewEntity.RenewActivityInfo info) {
        TextView view = (TextView) View.inflate(context, R.layout.item_renewal_label_tag, null);
        String title = info.getName();
        String contentTitle = info.getContent();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(title)) {
            // Label style: 8dp corners, text size 10, 10 extra width around the auto-measured
            // text, and stroke, translucent fill and text colors taken from resources.
            DrawUtil.DrawProperty d = DrawUtil.createDrawProperty();
            d.setLabelAutoMeasureWidth(true);
            d.setLabelCornerRadius(XesDensityUtils.dp2px(8));
            d.setLabelStrokeColor(getColor(R.color.COLOR_FFD6B1));
            d.setLabelBackgroundColor(getColor(R.color.COLOR_4DFFD6B1));
            d.setLabelTextColor(getColor(R.color.COLOR_FF8F2C));
            d.setLabelTextSize(10);
            d.setLabelMeasureExtraWidth(10);
            d.setLabelText(title);
            Drawable labelDrawable = DrawUtil.createDrawable(d);
            VericalImageSpan vericalImageSpan = new VericalImageSpan(labelDrawable);
            // The span runs from 0 to length minus 1, which is 2 - 1 = 1, so the drawable replaces
            // only the first character and the trailing space stays as a gap before the content.
            SpannableString spanb = new SpannableString("l ");
            spanb.setSpan(vericalImageSpan, 0, spanb.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(spanb);
        }
        builder.append(contentTitle);
        view.append(builder);
        return view;
    }

    @Override
    public void convert(RenewEntity.RenewalItemEntity item, int position) {
        super.convert(item, position);
        tvCurPrice.setTextColor(getColor(R.color.COLOR_FF5E50));
        if (llTagMain != null) {
            List<RenewEntity.RenewActivityInfo> renewActivityInfo = item.getActivityInfo();
            if (renewActivityInfo == null || renewActivityInfo.isEmpty()) {
                llTagMain.setVisibility(View.GONE);
            } else {
                llTagMain.setVisibility(View.VISIBLE);
                llTagMain.removeAllViews();
                for (int i = 0; i < renewActivityInfo.size(); i++) {
                    RenewEntity.RenewActivityInfo info = renewActivityInfo.get(i);
                    if (info != null) {
                        TextView tagTextView = getTagTextView(info);
                        if (i != 0) {
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            lp.topMargin = XesDensityUtils.dp2px(8);
                            llTagMain.addView(tagTextView, lp);
                        } else {
                            llTagMain.addView(tagTextView);
                        }
                    }
                }
            }
        }
    }

}
