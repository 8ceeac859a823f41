/*
 * Fills the price block of the course introduction for entries whose construct type is 2,
 * switching between a group-buy layout and a single-price layout. initView caches the five views,
 * and convert chooses a layout by the entity's isGroup flag. The group layout shows the group
 * price in the cached DIN typeface plus a line with the original text and resale price. The other
 * layout hides those views and lets setPrice fill the current-price text.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.item;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrirex.common.util.PriceUtil;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction.IntroductionItemBaseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction.PriceIntroductionEntity;
import com.evrirex.ui.adapter.ViewHolder;

public class PriceItem extends CourseInstructBaseItem {

    /**
     * Loaded from assets once per PriceItem and reused on every bind, so binding never reopens the
     * font file.
     */
    private final Typeface xesTypeface;
    private TextView tvCurrentPrice;
    private LinearLayout ll_price;
    private TextView tv_group_price, tv_group_tag, tv_single_price;

    public PriceItem(Context mContext){
        xesTypeface = Typeface.createFromAsset(mContext.getAssets(), "font/DIN-Medium.otf");
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_course_detail_instruction_price;
    }

    @Override
    public boolean isShowView(IntroductionItemBaseEntity item, int position) {
        return item.getConstructType() == 2;
    }

    @Override
    public void initView(ViewHolder viewHolder, int position) {
        tvCurrentPrice = viewHolder.getConvertView().findViewById(R.id.tv_xesmall_detail_bottom_current_price);
        ll_price = viewHolder.getConvertView().findViewById(R.id.ll_price);
        tv_group_price = viewHolder.getConvertView().findViewById(R.id.tv_group_price);
        tv_group_tag = viewHolder.getConvertView().findViewById(R.id.tv_group_tag);
        tv_single_price = viewHolder.getConvertView().findViewById(R.id.tv_single_price);
    }

    @Override
    public void convert(ViewHolder viewHolder, IntroductionItemBaseEntity introductionItemBaseEntity, int position) {
        if (introductionItemBaseEntity instanceof PriceIntroductionEntity) {
            PriceIntroductionEntity priceEntity = (PriceIntroductionEntity) introductionItemBaseEntity;
            // Each branch sets the visibility of all four views explicitly, because a recycled row
            // may still carry the other branch's state.
            if (priceEntity.isGroup()) {
                tv_group_price.setVisibility(View.VISIBLE);
                tv_group_tag.setVisibility(View.VISIBLE);
                tv_single_price.setVisibility(View.VISIBLE);
                ll_price.setVisibility(View.GONE);
                tv_group_price.setTypeface(xesTypeface);
                PriceUtil.setPrice(tv_group_price, "¥", String.valueOf(priceEntity.getGroupPrice()));
                // For example, original text "A" and resale 399 produce "A：¥399" with a full-width
                // colon between label and price.
                tv_single_price.setText(priceEntity.getOriginalText() + "：" + "¥" + priceEntity.getResale());
            } else {
                tv_group_price.setVisibility(View.GONE);
                tv_group_tag.setVisibility(View.GONE);
                tv_single_price.setVisibility(View.GONE);
                ll_price.setVisibility(View.VISIBLE);
                setPrice(priceEntity);
            }



        }
    }

    private void setPrice(PriceIntroductionEntity priceEntity) {
        if(priceEntity == null) {
            return;
        }
        int resale = priceEntity.getResale();
        int groupPrice = priceEntity.getGroupPrice();
        String resaleText = priceEntity.getResaleText();
        tvCurrentPrice.setTypeface(xesTypeface);
        // Precedence is resaleText when non-empty, then a positive group price, then resale; a
        // group price of 0 or less falls through to resale.
        if (!TextUtils.isEmpty(resaleText)) {
            tvCurrentPrice.setText(resaleText);
        } else if (groupPrice > 0) {
            SpannableString ss = new SpannableString("¥" + groupPrice);
            // The span runs from index 0 to 1, covering only the ¥ sign and shrinking it to 70% of
            // the digits' size; for groupPrice 299 the text is "¥299" with just the first
            // character reduced.
            ss.setSpan(new RelativeSizeSpan(0.7f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvCurrentPrice.setText(ss);
        } else {
            SpannableString ss = new SpannableString("¥" + resale);
            ss.setSpan(new RelativeSizeSpan(0.7f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvCurrentPrice.setText(ss);
        }

        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(priceEntity.getReminderTime())) {
            sb.append(priceEntity.getReminderTime());
        }
        String suggest = priceEntity.getNumDesc();
        if (!TextUtils.isEmpty(suggest)) {
            if (!TextUtils.isEmpty(sb)) {
                sb.append("·");
            }
            sb.append(suggest);
        }
    }
}
