/*
 * Shows the price row for constructType 2. The current price uses a DIN font loaded from assets in
 * the constructor. It shows resaleText when present, otherwise "¥" plus the integer resale with
 * the currency sign at 70% size. A second line joins the reminder time and the number description
 * with "·" and is hidden when both are empty.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.suyang.controller.service;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction.IntroductionItemBaseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction.PriceIntroductionEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.item.CourseInstructBaseItem;
import com.evrirex.ui.adapter.ViewHolder;

/**
 * 详情价格
 */
public class SuYangPriceItem extends CourseInstructBaseItem {
    private TextView tvCurrentPrice;
    private TextView tvCourseNumber;
    /**
     * Loaded once per item instance and reapplied to the price view on every bind.
     */
    private final Typeface xesTypeface;

    public SuYangPriceItem(Context context) {
        xesTypeface = Typeface.createFromAsset(context.getAssets(), "font/DIN-Medium.otf");
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_suyang_detail_instruction_price;
    }

    @Override
    public boolean isShowView(IntroductionItemBaseEntity introductionItemBaseEntity, int position) {
        return introductionItemBaseEntity.getConstructType() == 2;
    }

    @Override
    public void initView(ViewHolder viewHolder, int position) {
        this.tvCurrentPrice = viewHolder.getConvertView().findViewById(R.id.tv_xesmall_detail_bottom_current_price);
        this.tvCourseNumber = viewHolder.getConvertView().findViewById(R.id.tv_course_details_course_number);
    }

    @Override
    public void convert(ViewHolder viewHolder, IntroductionItemBaseEntity bottomDataEntity, int position) {
        // Entities of any other class leave both views as the previous bind set them.
        if (bottomDataEntity instanceof PriceIntroductionEntity) {
            PriceIntroductionEntity priceIntroductionEntity = (PriceIntroductionEntity) bottomDataEntity;
            setPrice(priceIntroductionEntity);

        }
    }

    private void setPrice(PriceIntroductionEntity priceIntroductionEntity) {
        // Guards direct calls; convert's instanceof check already excludes null.
        if (priceIntroductionEntity == null) {
            return;
        }
        int resale = priceIntroductionEntity.getResale();
        String resaleText = priceIntroductionEntity.getResaleText();
        tvCurrentPrice.setTypeface(xesTypeface);
        // A non-empty resaleText takes precedence over the numeric resale.
        if (!TextUtils.isEmpty(resaleText)) {
            tvCurrentPrice.setText(resaleText);
        } else {
            // With resale 199 this builds "¥199", and the span over index 0 to 1 shrinks only the
            // "¥" to 70%.
            SpannableString spannableString = new SpannableString("¥" + resale);
            spannableString.setSpan(new RelativeSizeSpan(0.7f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvCurrentPrice.setText(spannableString);
        }

        // Reminder "A" and numDesc "B" give "A·B"; only one of them gives it alone, with no stray
        // separator.
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(priceIntroductionEntity.getReminderTime())) {
            builder.append(priceIntroductionEntity.getReminderTime());
        }
        String numDesc = priceIntroductionEntity.getNumDesc();
        if (!TextUtils.isEmpty(numDesc)) {
            if (!TextUtils.isEmpty(builder)) {
                builder.append("·");
            }
            builder.append(numDesc);
        }
        // TextUtils.isEmpty takes any CharSequence, so the builder is checked directly; hiding
        // with GONE removes the line's space when both parts are empty.
        if (TextUtils.isEmpty(builder)) {
            tvCourseNumber.setVisibility(View.GONE);
        } else {
            tvCourseNumber.setVisibility(View.VISIBLE);
            tvCourseNumber.setText(builder);
        }

    }
}
