/*
 * Builds the refund price breakdown shown in a blurred pager: a product-price row, one deduction
 * row for each promotion whose amount is not the string "0", and a bold red amount-paid row, all
 * appended to one vertical list. The constructor stores the return info before calling initData,
 * which reads both it and llPrices, so the view lookup in initViewImpl must already have run by
 * then. Each row comes from getPriceView, which lays out a label on the left and an amount on the
 * right.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.order.refund.apply.page;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.activity.page.CourseBlurPager;
import com.evrirex.parentsmeeting.modules.xesmall.entity.RefundProductEntity;

public class ReturnPriceDetailPager extends CourseBlurPager {
    private LinearLayout llPrices;
    private RefundProductEntity.ReturnInfo returnInfo;
    public ReturnPriceDetailPager(Context context, RefundProductEntity.ReturnInfo returnInfo){
        super(context);
        this.returnInfo = returnInfo;
        // initData runs only after returnInfo is assigned, because every row it builds reads
        // returnInfo.priceDetail.
        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pager_return_price_detail;
    }

    @Override
    protected void initViewImpl(View mView) {
        tvClose = (TextView)mView.findViewById(R.id.tv_xesmall_blur_pager_bottom_close);
        llPrices = (LinearLayout)mView.findViewById(R.id.ll_pager_return_price_detail_list);
    }

    @Override
    public void initData() {
        int colorBlack = Color.parseColor("#212831");
        int colorRed = Color.parseColor("#e02727");
        // One params object is reused for every row, so all rows share the same 24dp bottom margin
        // and changing it here changes every row.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = XesDensityUtils.dp2px(24f);
        // Amounts are shown exactly as the entity holds them, with only the "¥" prefix added and
        // no formatting.
        View tvProduct = getPriceView("商品金额：", "¥" + returnInfo.priceDetail.productPrice, false,colorBlack);
        llPrices.addView(tvProduct, layoutParams);
        if (returnInfo.priceDetail.promotionInfos != null) {
            for (int i = 0; i < returnInfo.priceDetail.promotionInfos.size(); i++) {
                RefundProductEntity.PromotionInfo promotionInfo = returnInfo.priceDetail.promotionInfos.get(i);
                // Only the exact string "0" is skipped, so a value such as "0.00" still produces a
                // row, shown as "-¥0.00".
                if (!"0".equals(promotionInfo.promotionPrice)) {
                    View tvPromotion = getPriceView( promotionInfo.promotionName + "：", "-¥" + promotionInfo.promotionPrice,false, colorBlack);
                    llPrices.addView(tvPromotion, layoutParams);
                }
            }
        }
        View tvRealPrice = getPriceView("实付款：", "¥" + returnInfo.priceDetail.realPrice,true, colorRed);
        llPrices.addView(tvRealPrice, layoutParams);

    }

    /**
     * Returns a horizontal row: the label, then a weight-1 spacer that takes the leftover width
     * and pushes the amount to the right edge. isBold only affects the label and the label is
     * always dark, while the amount is always bold and uses colorId as a color int.
     */
    private View getPriceView(String desc, String price,boolean isBold, int colorId) {
        LinearLayout llItem = new LinearLayout(mContext);
        llItem.setOrientation(LinearLayout.HORIZONTAL);
        //TextSize
        TextView tvDesc = new TextView(mContext);
        tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        tvDesc.setTextColor(Color.parseColor("#212831"));
        tvDesc.getPaint().setFakeBoldText(isBold);
        tvDesc.setText(desc);
        //占位
        View view = new View(mContext);
        LinearLayout.LayoutParams view_params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view_params.weight = 1;
        TextView tvPrice = new TextView(mContext);
        tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        tvPrice.setTextColor(colorId);
        tvPrice.setText(price);
        tvPrice.getPaint().setFakeBoldText(true);
        llItem.addView(tvDesc);
        llItem.addView(view,view_params);
        llItem.addView(tvPrice);
        return llItem;
    }
}
