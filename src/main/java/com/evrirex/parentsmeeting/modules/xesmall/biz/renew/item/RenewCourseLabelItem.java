/*
 * Binds a course card for items on sale that have no union course, and adds a column of activity
 * tags. The constructor sets flags of RenewCourseItem for this card kind. Both convert overloads
 * first let the parent bind, then recolour the current price and rebuild the tag column from the
 * item's activity info. getTagTextView turns one activity into a text line in which the name, if
 * present, is drawn as a rounded badge image ahead of the content.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.renew.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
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

public class RenewCourseLabelItem extends RenewCourseItem {
    private static final String TAG = "RenewCourseLabelItem";
    private static final Logger LOGGER = LoggerFactory.getLogger(TAG);

    /**
     * Column of tag rows; it is null when the inflated layout lacks the id, and tags are then
     * skipped.
     */
    protected LinearLayout llTagMain;

    public RenewCourseLabelItem(Context context, CourseDetailBll courseDetailBll,
                                DataLoadEntity checkDataLoadEntity) {
        super(context, courseDetailBll, checkDataLoadEntity);
        // Turns enableCheckBox, enableShowSelected and enableCheckPass off and enableShowTimeTip2
        // and enableRenewAddCart on; RenewCourseFullGiftRecItem turns enableRenewAddCart off
        // again.
        enableCheckBox = false;
        enableShowSelected = false;
        enableCheckPass = false;
        enableShowTimeTip2 = true;
        enableRenewAddCart = true;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_renewal_label_course_card;
    }

    @Override
    public boolean isShowView(RenewEntity.RenewalItemEntity item, int position) {
        // Returns false for items with a union course, even when they are on sale.
        return item.isItemCourseInSale() && !item.hasUnionCourse();
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        llTagMain = view.findViewById(R.id.ll_activity_tag_main);
    }

    @Override
    public void convert(ViewHolder holder, RenewEntity.RenewalItemEntity item, int position) {
        super.convert(holder, item, position);
        // Applied after the parent binds, so this colour is the one shown.
        tvCurPrice.setTextColor(getColor(R.color.COLOR_FF5E50));

        if (llTagMain != null) {
            List<RenewEntity.RenewActivityInfo> activityInfos = item.getActivityInfo();
            if (activityInfos != null && !activityInfos.isEmpty()) {
                llTagMain.setVisibility(View.VISIBLE);
                // Old tags are removed first because the row view is reused; without this step,
                // tags from earlier binds would pile up.
                llTagMain.removeAllViews();
                for (int i = 0; i < activityInfos.size(); i++) {
                    RenewEntity.RenewActivityInfo info = activityInfos.get(i);
                    if (info != null) {
                        TextView tvTag = getTagTextView(info);
                        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, and each tag after index 0
                        // gets an 8dp top gap. The index also counts null entries, so if entry 0
                        // is null the first tag added still gets the gap. Example: three infos
                        // give gaps of 0, 8dp, 8dp.
                        if (i != 0) {
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
                            layoutParams.topMargin = XesDensityUtils.dp2px(8);
                            llTagMain.addView(tvTag, layoutParams);
                        } else {
                            llTagMain.addView(tvTag);
                        }
                    }
                }
            } else {
                // A null or empty list only hides the column; its old children stay until the next
                // non-empty bind clears them.
                llTagMain.setVisibility(View.GONE);
            }
        }
    }

    public TextView getTagTextView(RenewEntity.RenewActivityInfo renewActivityInfo) {
        // Inflated without a parent, so its layout params come from the later addView call.
        TextView tvTag = (TextView) View.inflate(context, R.layout.item_renewal_label_tag, null);
        String label = renewActivityInfo.getName();
        String text = renewActivityInfo.getContent();

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(label)) {
            DrawUtil.DrawProperty labelDp = DrawUtil.createDrawProperty();
            labelDp.setLabelAutoMeasureWidth(true);
            // The badge width is measured from its text plus extra width, and the corner radius is
            // 8dp converted to pixels.
            labelDp.setLabelCornerRadius(XesDensityUtils.dp2px(8));
            labelDp.setLabelStrokeColor(getColor(R.color.COLOR_FFD6B1));
            labelDp.setLabelBackgroundColor(getColor(R.color.COLOR_4DFFD6B1));
            labelDp.setLabelTextColor(getColor(R.color.COLOR_FF8F2C));
            labelDp.setLabelTextSize(10);
            labelDp.setLabelMeasureExtraWidth(10);
            labelDp.setLabelText(label);
            Drawable labelDrawable = DrawUtil.createDrawable(labelDp);
            VericalImageSpan imageSpan = new VericalImageSpan(labelDrawable);
            // The span covers only the "l" at index 0 (end = length 2 - 1 = 1) and replaces it
            // with the badge drawable. The trailing space stays as text and separates the badge
            // from the content. With no name, only the content is added.
            SpannableString spUrl = new SpannableString("l ");
            spUrl.setSpan(imageSpan, 0, spUrl.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(spUrl);
        }
        spannableStringBuilder.append(text);
        tvTag.append(spannableStringBuilder);
        return tvTag;
    }

    @Override
    public void convert(RenewEntity.RenewalItemEntity item, int position) {
        super.convert(item, position);
        // Same tag rebuilding as the holder overload, for binds that come without a ViewHolder.
        tvCurPrice.setTextColor(getColor(R.color.COLOR_FF5E50));

        if (llTagMain != null) {
            List<RenewEntity.RenewActivityInfo> activityInfos = item.getActivityInfo();
            if (activityInfos != null && !activityInfos.isEmpty()) {
                llTagMain.setVisibility(View.VISIBLE);
                llTagMain.removeAllViews();
                for (int i = 0; i < activityInfos.size(); i++) {
                    RenewEntity.RenewActivityInfo info = activityInfos.get(i);
                    if (info != null) {
                        TextView tvTag = getTagTextView(info);
                        if (i != 0) {
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
                            layoutParams.topMargin = XesDensityUtils.dp2px(8);
                            llTagMain.addView(tvTag, layoutParams);
                        } else {
                            llTagMain.addView(tvTag);
                        }
                    }
                }
            } else {
                llTagMain.setVisibility(View.GONE);
            }
        }
    }
}
