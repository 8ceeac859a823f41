/*
 * Builds a blur-pager refund dialog for a full-reduction (满减) discount. It shows a title and
 * description, plus a tip line with the deducted amount coloured. Below that is a RecyclerView
 * listing each affected course through RefundFullMinusItem. The constructor stores the info before
 * calling initData, which needs the views already assigned by initViewImpl.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.order.refund.apply.page;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.frameutils.image.configfile.VericalImageSpan;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.activity.page.CourseBlurPager;
import com.evrirex.parentsmeeting.modules.xesmall.entity.RefundProductEntity;
import com.evrirex.parentsmeeting.modules.xesmall.utils.DrawUtil;
import com.evrirex.ui.adapter.RCommonAdapter;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

/**
 * 退费弹框  - 满减优惠
 */
public class RefundFullMinusPager extends CourseBlurPager {

    private TextView tvSubTitle;
    private RecyclerView rvList;
    private TextView tvTip;
    private TextView tvTitle;
    private RefundProductEntity.FullPriceOffInfo fullPriceOffInfo;


    public RefundFullMinusPager(Context context, RefundProductEntity.FullPriceOffInfo fullPriceOffInfo) {
        super(context);
        this.fullPriceOffInfo = fullPriceOffInfo;
        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pager_refund_full_minus_pop;
    }

    @Override
    protected void initViewImpl(View view) {
        tvClose = view.findViewById(R.id.tv_xesmall_blur_pager_bottom_close);
        rvList = view.findViewById(R.id.rv_xesmall_detail_blur_pager_list);
        tvSubTitle = view.findViewById(R.id.tv_xesmall_detail_blur_pager_sub_title);
        tvTip = view.findViewById(R.id.tv_xesmall_detail_blur_course_tip);
        tvTitle = view.findViewById(R.id.tv_xesmall_detail_blur_pager_title);
    }

    @Override
    public void initData() {
        tvTitle.setText(fullPriceOffInfo.getTitle());
        tvSubTitle.setText(fullPriceOffInfo.getDesc());
        String deductPrice = fullPriceOffInfo.getTotalPrice();
        // The fixed prefix before the price is 10 characters long, so the price starts at index
        // 10.
        String tips = "其他课程满减优惠扣除" + deductPrice + "元，课程包含： ";
        SpannableString spString = new SpannableString(tips);
        // The span colours only the price. For example, with deductPrice "50" it covers indices 10
        // to 12, the two digits. deductPrice must be non-null, since its length is taken here.
        spString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.COLOR_FF5E50)), 10, deductPrice.length() + 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTip.setText(spString);
        // The adapter has a single delegate, so every promotion uses the same row layout.
        RCommonAdapter<RefundProductEntity.PromotionInfo> promotionInfo = new RCommonAdapter<>(mContext, fullPriceOffInfo.getPromotionInfoList());
        promotionInfo.addItemViewDelegate(new RefundFullMinusItem());
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
        rvList.setAdapter(promotionInfo);
    }

    /**
     * Static so it holds no reference to the pager. Its view fields are filled by initView before
     * convert uses them.
     */
    public static class RefundFullMinusItem implements RItemViewInterface<RefundProductEntity.PromotionInfo> {
        private TextView tvName;
        private TextView tvPrice;
        private View vLine;

        @Override
        public int getItemLayoutId() {
            return R.layout.item_refund_full_minus;
        }

        @Override
        public void initView(ViewHolder holder, int position) {
            tvName = holder.itemView.findViewById(R.id.tv_refund_course_title);
            tvPrice = holder.itemView.findViewById(R.id.tv_refund_course_cost);
            vLine = holder.itemView.findViewById(R.id.tv_refund_course_line);
        }

        @Override
        public void convert(ViewHolder holder, RefundProductEntity.PromotionInfo info, int position) {
            // The divider appears only above rows after the first, so position 0 has no top line.
            vLine.setVisibility(position > 0 ? View.VISIBLE : View.GONE);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // The badges come in a fixed order: promotion name in red, then subject in grey, then
            // plain product name. Each badge is added only when its text is non-empty.
            if (!TextUtils.isEmpty(info.promotionName))
                builder.append(createSpan(info.promotionName, R.color.COLOR_EB002A, R.color.COLOR_FFFFFF));
            if (!TextUtils.isEmpty(info.subjectName))
                builder.append(createSpan(info.subjectName, R.color.COLOR_5E617C, R.color.COLOR_FFFFFF));
            builder.append(info.productName);
            tvName.setText(builder);
            // For example, a promotionPrice of "20" shows as "-¥20".
            tvPrice.setText(String.format("-¥%s", info.promotionPrice));
        }

        /**
         * Returns the name followed by two spaces. The image span covers only the name characters,
         * so the drawn badge replaces the text and the spaces leave a gap. For example, "数学"
         * becomes "数学  " with the span over 0 to 2.
         */
        public SpannableString createSpan(String name, int background, int textColor) {
            Drawable drawable = DrawUtil.create(name, background, textColor);
            VericalImageSpan imageSpan = new VericalImageSpan(drawable);
            SpannableString spString = new SpannableString(name + "  ");
            spString.setSpan(imageSpan, 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spString;
        }

        @Override
        public boolean isShowView(RefundProductEntity.PromotionInfo info, int postion) {
            return true;
        }
    }
}
