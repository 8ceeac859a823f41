/*
 * Binds one summary statistic row: an icon, an optional title and a content text whose format
 * depends on the data type. Type 1 shows numerator/denominator followed by the unit, with the
 * numerator styled. Type 2 shows the raw value. Any other type leaves the content text unchanged.
 * The tips view is hidden on every bind. As in the sibling adapters, initView caches the views in
 * fields that convert then uses.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.groupphoto.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.livebusiness.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.groupphoto.entity.SummaryDatas;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

/**
 * 总结
 */
public class SummaryItemViewInterface implements RItemViewInterface<SummaryDatas> {

    private ImageView ivIcon;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvTips;
    private Context mContext;

    public SummaryItemViewInterface(Context context) {
        this.mContext = context;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_group_photo_statistics;
    }

    @Override
    public void initView(ViewHolder holder, int position) {
        ivIcon = holder.getView(R.id.iv_item_group_photo_statistics_icon);
        tvTitle = holder.getView(R.id.tv_item_group_photo_statistics_title);
        tvContent = holder.getView(R.id.tv_item_group_photo_statistics_content);
        tvTips = holder.getView(R.id.tv_item_group_photo_statistics_tips);
    }

    @Override
    public void convert(ViewHolder holder, SummaryDatas summaryDatas, int position) {
        ImageLoader.with(mContext)
                .load(summaryDatas.getIconUrl())
                .into(ivIcon);
        // An empty title leaves the TextView's existing text in place.
        if (!TextUtils.isEmpty(summaryDatas.getTitle())) {
            tvTitle.setText(summaryDatas.getTitle());
        }
        tvTips.setVisibility(View.GONE);
        String numerator = String.valueOf(summaryDatas.getNumerator());
        String unit = summaryDatas.getUnit();

        switch (summaryDatas.getDataType()) {
            default:
                break;
            case 1:
                String denominator = String.valueOf(summaryDatas.getDenominator());
                String result;
                if (!TextUtils.isEmpty(numerator) && !TextUtils.isEmpty(denominator)) {
                    // For example, numerator 3, denominator 5 and unit "个" give "3/5个".
                    result = numerator + "/" + denominator + unit;
                } else {
                    result = numerator + denominator + unit;
                }
                SpannableString spannableString = new SpannableString(result);
                if (!TextUtils.isEmpty(numerator) && !TextUtils.isEmpty(result)) {
                    // The spans cover only the numerator's characters. In "3/5个" only "3" becomes
                    // 11 dp (the true flag means dip units) and bold.
                    spannableString.setSpan(new AbsoluteSizeSpan(11, true), 0, numerator.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, numerator.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                tvContent.setText(spannableString);
                break;
            case 2:
                // Type 2 ignores numerator, denominator and unit and shows getValue as is.
                tvContent.setText(summaryDatas.getValue());
                break;
        }
    }

    @Override
    public boolean isShowView(SummaryDatas item, int position) {
        return true;
    }
}
