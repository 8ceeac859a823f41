/*
 * Fills the "fee information" section of an order detail page from one OrderDetailEntity. It shows
 * the original total, the pre-sale deposit and balance stages, promotion rows, coupon and
 * prepaid-card deductions, and the final amount. The constructor stores the entity and the order
 * number, then runs initData and then initListener, so views bound in initView must already exist
 * by then. Tapping the discount-detail link opens a ConfirmDiscountDetailPager for the same order
 * and logs a click event tagged with the order number.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.page;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evrirex.common.base.BasePager;
import com.evrirex.common.util.BuryUtil;
import com.evrirex.common.util.FontUtil;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.biz.order.detail.item.OrderListDetailPromotionItem;
import com.evrirex.parentsmeeting.modules.xesmall.biz.trade.pager.ConfirmDiscountDetailPager;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderDetailEntity;
import com.evrirex.ui.adapter.AdapterItemInterface;
import com.evrirex.ui.adapter.CommonAdapter;

import java.math.BigDecimal;
import java.util.List;

/**
 * 描述：订单详情-费用信息
 */
public class OrderDetailPricePager extends BasePager<OrderDetailEntity.PayPriceEntity> {

    /**
     * Taken from orderDetailsEntity when the pager is built; initData reads the original price,
     * the real price, the pre-sale flag and the promotions from it.
     */
    private OrderDetailEntity.PayPriceEntity payPriceEntity;
    private OrderDetailEntity orderDetailsEntity;

    /**
     * Passed to the discount detail pager and to click tracking; it holds whatever getOrderNum
     * returned, starting as an empty string before assignment.
     */
    private String orderNumber = "";

    public OrderDetailPricePager(Context context, OrderDetailEntity orderDetailsEntity) {
        super(context);

        // This local is the same object as the constructor parameter; it only serves to read the
        // pay price entity.
        OrderDetailEntity orderDetailEntity = orderDetailsEntity;
        this.orderDetailsEntity = orderDetailsEntity;
        this.payPriceEntity = orderDetailEntity.getPayPriceEntity();
        this.orderNumber = orderDetailsEntity.getOrderNum();

        // Must run after the fields above are assigned, because initData dereferences
        // payPriceEntity and orderDetailsEntity without null checks.
        initData();
        initListener();
    }

    // 总价
    private TextView tvPriceSum;
    // 费用信息: 预售商品详情
    private View llSumPriceMain;
    private View vPreSaleOneMain;
    private TextView tvPreSaleOnePrice;
    private TextView tvPreSaleOnePriceTip;
    private View vPreSaleTwoMain;
    private TextView tvPreSaleTwoPrice;
    private TextView tvPreSaleTwoDeadline;
    private TextView tvPreSaleTwoPriceTip;

    // 列表: 优惠列表数据
    private ListView lvPromotionPrice;

    // 前置卡
    private LinearLayout llPrePaidCardContainer;
    private TextView tvPrePaidCardPrice;

    // 合计
    private TextView tvPayPrice;
    private TextView tvPayPriceTip;
    private TextView tvDiscountDetail;
    private View tvPreSaleTips;

    // 优惠券相关.
    private LinearLayout discountCouponContainer;
    private TextView discountCouponPrice;

    /**
     * Inflates the price layout without a parent and caches every child view that initData and
     * initListener later write to.
     */
    @Override
    public View initView() {
        mView = View.inflate(mContext, R.layout.page_order_detail_price, null);

        tvPriceSum = mView.findViewById(R.id.tv_order_product_sum);
        llSumPriceMain = mView.findViewById(R.id.ll_order_product_sum_price);
        vPreSaleOneMain = mView.findViewById(R.id.ll_order_product_step_one_main);
        tvPreSaleOnePrice = mView.findViewById(R.id.tv_order_product_step_one_price);
        tvPreSaleOnePriceTip = mView.findViewById(R.id.tv_order_product_step_one_tip);
        vPreSaleTwoMain = mView.findViewById(R.id.ll_order_product_step_two_main);
        tvPreSaleTwoPrice = mView.findViewById(R.id.tv_order_product_step_two_price);
        tvPreSaleTwoDeadline = mView.findViewById(R.id.tv_order_product_step_two_pay_deadline);
        tvPreSaleTwoPriceTip = mView.findViewById(R.id.tv_order_product_step_two_tip);
        lvPromotionPrice = mView.findViewById(R.id.lv_order_list_order_promotion_price);
        tvDiscountDetail = mView.findViewById(R.id.tv_order_list_discount_detail);

        llPrePaidCardContainer = mView.findViewById(R.id.ll_order_detail_pre_paid_card_container);
        tvPrePaidCardPrice = mView.findViewById(R.id.tv_order_detail_pre_paid_card_price);

        tvPayPriceTip = mView.findViewById(R.id.tv_order_list_order_price_tip);
        tvPayPrice = mView.findViewById(R.id.tv_order_list_order_price);

        tvPreSaleTips = mView.findViewById(R.id.tv_presale_tips);

        discountCouponContainer = mView.findViewById(R.id.ll_order_detail_discount_coupon_container);
        discountCouponPrice = mView.findViewById(R.id.tv_order_detail_pre_discount_coupon_price);
        return mView;
    }

    @Override
    public void initData() {
        // A null or empty list hides the promotion ListView further down.
        List<OrderDetailEntity.PromotionEntity> promotionEntities = payPriceEntity.getPromotionEntities();

        // 总价
        tvPriceSum.setText(String.format("¥%s", payPriceEntity.getOriginalPrice()));
        tvPriceSum.setTypeface(FontUtil.getDinMedium());

        // The red colour marks the pre-sale stage the buyer currently has to pay, and the gray
        // colour marks the other stage.
        int redColor = mContext.getResources().getColor(R.color.COLOR_FF5E50);
        int grayColor = mContext.getResources().getColor(R.color.COLOR_ADB4BE);
        // 预售
        if (payPriceEntity.isPreSale() && orderDetailsEntity.getPreSaleEntity() != null) {
            // Pre-sale rows are filled only when the price entity says pre-sale and the order
            // actually carries a pre-sale entity; otherwise both stage blocks are hidden.
            OrderDetailEntity.PreSaleEntity entity = orderDetailsEntity.getPreSaleEntity();
            String earnestPrice = entity.getEarnestPrice();
            String tailPrice = entity.getTailPrice();
            String tailPayStartTime = entity.getTailPayStartTime();
            String tailPayEndTime = entity.getTailPayEndTime();

            // Cleared first because every branch below appends the deposit text instead of setting
            // it.
            tvPreSaleOnePrice.setText("");
            int stage = entity.getStage();
            // Stage 1 means the deposit is due. The deposit is red, the balance is gray, and the
            // balance shows its payment window, for example "支付时间：start-end".
            if (stage == 1) {
                tvPreSaleOnePriceTip.setTextColor(redColor);
                tvPreSaleOnePrice.setTextColor(redColor);
                tvPreSaleOnePriceTip.setText("阶段1:定金");
                tvPreSaleOnePrice.append(String.format("¥%s", earnestPrice));
                tvPreSaleTwoPriceTip.setTextColor(grayColor);
                tvPreSaleTwoPrice.setTextColor(grayColor);
                tvPreSaleTwoPriceTip.setText("阶段2:尾款");
                tvPreSaleTwoDeadline.setText("支付时间：" + tailPayStartTime + "-" + tailPayEndTime);
                tvPreSaleTwoPrice.setText(String.format("¥%s", tailPrice));
            } else if (stage == 2) {
                // Stage 2 means the deposit is paid and the balance is due, so the colours swap
                // and the deposit label says it is paid.
                tvPreSaleOnePriceTip.setTextColor(grayColor);
                tvPreSaleOnePrice.setTextColor(grayColor);
                tvPreSaleOnePriceTip.setText("阶段1:定金已支付");
                tvPreSaleOnePrice.append(String.format("¥%s", earnestPrice));

                tvPreSaleTwoPriceTip.setTextColor(redColor);
                tvPreSaleTwoPrice.setTextColor(redColor);
                tvPreSaleTwoPriceTip.setText("阶段2:尾款");
                // A tail time status of 1 or 2 uses the server-provided hint. Any other value
                // shows the end time followed by the text saying balance payment ends then.
                if (entity.getTailTimeStatus() == 1 || entity.getTailTimeStatus() == 2) {
                    tvPreSaleTwoDeadline.setText(entity.getTailTimeHint());
                } else {
                    tvPreSaleTwoDeadline.setText(tailPayEndTime + "结束尾款支付");
                }
                tvPreSaleTwoPrice.setText(String.format("¥%s", tailPrice));
            } else {
                // For any stage other than 1 or 2, both stages are gray and the balance deadline
                // line is hidden.
                tvPreSaleOnePriceTip.setTextColor(grayColor);
                tvPreSaleOnePrice.setTextColor(grayColor);
                // The deposit counts as paid if the order was cancelled for an unpaid balance or
                // was paid successfully.
                if (entity.isCancelForUnPayTailPrice() || entity.isPaidSuccess()) {
                    tvPreSaleOnePriceTip.setText("阶段1:定金已支付");
                } else {
                    tvPreSaleOnePriceTip.setText("阶段1:定金");
                }
                tvPreSaleOnePrice.append(String.format("¥%s", earnestPrice));

                tvPreSaleTwoPriceTip.setTextColor(grayColor);
                tvPreSaleTwoPrice.setTextColor(grayColor);
                tvPreSaleTwoPriceTip.setText("阶段2:尾款");
                tvPreSaleTwoPrice.setText(String.format("¥%s", tailPrice));
                tvPreSaleTwoDeadline.setVisibility(View.GONE);
            }
        } else {
            // Hides both stage blocks; the stage text views keep their layout defaults.
            vPreSaleOneMain.setVisibility(View.GONE);
            vPreSaleTwoMain.setVisibility(View.GONE);
        }

        // 优惠列表数据
        if (promotionEntities == null || promotionEntities.isEmpty()) {
            lvPromotionPrice.setVisibility(View.GONE);
        } else {
            // Each promotion row is rendered by a new OrderListDetailPromotionItem, and the
            // adapter is given the entity's list as is.
            lvPromotionPrice.setAdapter(new CommonAdapter<OrderDetailEntity.PromotionEntity>(promotionEntities) {
                @Override
                public AdapterItemInterface<OrderDetailEntity.PromotionEntity> getItemView(Object type) {
                    return new OrderListDetailPromotionItem();
                }
            });
            lvPromotionPrice.setVisibility(View.VISIBLE);
        }
        // 优惠额度.
        if (orderDetailsEntity.getDiscountDetailEntity() == null || TextUtils.isEmpty(orderDetailsEntity.getDiscountDetailEntity().getStringTotalPrice())) {
            // With no discount entity or an empty total string, both the detail link and the
            // coupon deduction row are hidden, so the link never opens with a null entity.
            tvDiscountDetail.setVisibility(View.GONE);
            discountCouponContainer.setVisibility(View.GONE);
        } else {
            tvDiscountDetail.setVisibility(View.VISIBLE);
            discountCouponContainer.setVisibility(View.VISIBLE);
            // Shown with a leading minus and no currency sign added here. For example, a total
            // string of "¥20" displays as "-¥20".
            String priceValue = orderDetailsEntity.getDiscountDetailEntity().getStringTotalPrice();
            discountCouponPrice.setText("-" + priceValue);
            discountCouponPrice.setTypeface(FontUtil.getDinMedium());
        }

        // 前置卡容器.
        if (isNeedShowPrePaidCard(orderDetailsEntity.getPrePaidCardPrice())) {
            llPrePaidCardContainer.setVisibility(View.VISIBLE);
            // The prepaid card deduction gets a "-¥" prefix. For example, "15.5" displays as
            // "-¥15.5".
            tvPrePaidCardPrice.setText("-¥" + orderDetailsEntity.getPrePaidCardPrice());
            tvPrePaidCardPrice.setTypeface(FontUtil.getDinMedium());
        } else {
            llPrePaidCardContainer.setVisibility(View.GONE);
        }

        // 合计
        String priceText = String.format("¥%s", payPriceEntity.getRealPrice());
        tvPayPrice.setText(priceText);
        tvPayPrice.setTypeface(FontUtil.getDinMedium());
        // The label reads "amount due" (应付款) when the status text is exactly cancelled or pending
        // payment, and "amount paid" (实付款) for any other status.
        String payPriceTip = ("已取消".equals(orderDetailsEntity.getStatusDes()) || "待支付".equals(orderDetailsEntity.getStatusDes())) ? "应付款:" : "实付款:";
        tvPayPriceTip.setText(payPriceTip);
    }

    @Override
    public void initListener() {
        super.initListener();
        // The dismiss callback of the detail pager does nothing, so closing it leaves this section
        // unchanged.
        tvDiscountDetail.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // Opens the detail pager for this order's discount entity, passing an empty
                // string, the order number and the constant 1 as its remaining arguments.
                ConfirmDiscountDetailPager mDiscountDetailPager =
                        new ConfirmDiscountDetailPager(mContext, orderDetailsEntity.getDiscountDetailEntity(), "", orderNumber, 1,
                                new ConfirmDiscountDetailPager.DiscountPagerListener() {
                                    @Override
                                    public void onDismiss() {

                                    }
                                });
                // Anchors the pager to the tapped link, then records the click event with the
                // order number.
                mDiscountDetailPager.show(tvDiscountDetail);
                BuryUtil.click(R.string.click_05_09_029, orderNumber);
            }
        });
    }

    /**
     * 判断是否需要展示前置卡.
     */
    private boolean isNeedShowPrePaidCard(String prePaidCardPrice) {
        // Null or empty means no prepaid card, and the section stays hidden.
        if (TextUtils.isEmpty(prePaidCardPrice)) {
            return false;
        }
        // A non-numeric string makes this constructor throw NumberFormatException, which
        // propagates out of initData.
        BigDecimal priceAmount = new BigDecimal(prePaidCardPrice);
        BigDecimal zeroPrice = new BigDecimal("0.0");
        // Rounds to cents before comparing. For example, "0.004" becomes 0.00 and is hidden, while
        // "0.005" becomes 0.01 and is shown; negative values are also hidden.
        return priceAmount.setScale(2, BigDecimal.ROUND_HALF_UP).compareTo(zeroPrice) > 0;
    }
}
