/*
 * Shows a blurred popup that lists an order's discounts, used from both the order confirmation
 * page and the order detail page as chosen by `from`. The constructor puts coupon-level kinds and
 * then order-level kinds into mList, binds them to a RecyclerView through KindDetailItem, and
 * wires the close button. show must be called afterwards to build the popup that the close button
 * dismisses. Each first-level kind row can expand into its product list, which a nested
 * CommonAdapter renders with DiscountDetailItem. Tracking calls log against orderNum when `from`
 * is FROM_ORDER_DETAIL and against courseId otherwise, and dismissing the popup notifies
 * DiscountPagerListener.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.trade.pager;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.util.BuryUtil;
import com.evrirex.lib.frameutils.image.configfile.VericalImageSpan;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.activity.page.CourseBlurPager;
import com.evrirex.parentsmeeting.modules.xesmall.entity.DiscountDetailEntity;
import com.evrirex.parentsmeeting.modules.xesmall.utils.DrawUtil;
import com.evrirex.parentsmeeting.modules.xesmall.widget.LinearLayoutForListView;
import com.evrirex.parentsmeeting.widget.blurpopupwindow.BlurPopupWindow;
import com.evrirex.ui.adapter.AdapterItemInterface;
import com.evrirex.ui.adapter.CommonAdapter;
import com.evrirex.ui.adapter.RCommonAdapter;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;
import com.evrirex.ui.util.SquareBracketUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 包含:订单确认页和订单详情页查看优惠明细
 */
public class ConfirmDiscountDetailPager extends CourseBlurPager {

    /**
     * 优惠明细页展示的使用场景，0:订单确认页，1:订单详情页
     */
    public static final int FROM_ORDER_CONFIRM = 0;
    /**
     * The tracking methods only ever compare against FROM_ORDER_DETAIL, so any value other than 1
     * is handled like the order confirmation page.
     */
    public static final int FROM_ORDER_DETAIL = 1;
    /**
     * 课程id
     */
    private String courseId;
    /**
     * 订单总价
     */
    private TextView tvTotalPrice;
    /**
     * 关闭
     */
    private TextView tvClose;
    /**
     * 优惠明细列表（包含一级优惠和二级优惠）
     */
    private RecyclerView recyclerView;

    /**
     * Content area that initViewImpl sizes to four fifths of the screen height, under the blank
     * view that takes the other fifth.
     */
    private ConstraintLayout rlContent;
    /**
     * 填充页面占位
     */
    private View vBlank;

    /**
     * 数据源
     */
    List<DiscountDetailEntity.KindDetailEntity> mList;
    /**
     * May be null, in which case fillData returns early: the list stays empty, no adapter is set
     * and the total price text is not changed.
     */
    private DiscountDetailEntity discountDetailEntity;
    /**
     * 展示的使用场景
     */
    private int from;
    /**
     * Read only by the order-detail tracking calls; the confirmation-page calls send courseId
     * instead.
     */
    private String orderNum;
    /**
     * Lets the caller react when the popup is dismissed, whether through the close button or any
     * other dismissal the popup reports.
     */
    public interface DiscountPagerListener{
        void onDismiss();
    };

    /**
     * May be null; the dismiss handler checks it before calling.
     */
    private final DiscountPagerListener discountPagerListener;

    public ConfirmDiscountDetailPager(Context mContext, DiscountDetailEntity discountDetailEntity, String courseId, String orderNum, int from, DiscountPagerListener discountPagerListener) {
        super(mContext);
        // The list must exist before fillData, which appends to it and hands it to the adapter.
        this.mList = new ArrayList<>();

        this.discountDetailEntity = discountDetailEntity;
        this.courseId = courseId;
        this.orderNum = orderNum;
        //展示优惠明细的场景
        this.from = from;
        this.discountPagerListener=discountPagerListener;
        // fillData and initListener come after super(mContext) because they use tvTotalPrice,
        // recyclerView and tvClose, which are looked up in initViewImpl.
        fillData();
        initListener();
    }

    @Override
    public void show(View v) {
        // A new popup is built on each call and stored in mPopup, which is the instance the close
        // button dismisses; before the first show, mPopup stays null and the close click does
        // nothing.
        mPopup = new BlurPopupWindow.Builder((Activity) mContext)
                .setShowAtLocationType(1)
                .setAlphaColor(mContext.getColor(R.color.COLOR_B3000000))
                .setContentView(mView)
                .setOnPopupDismissListener(new BlurPopupWindow.OnPopupDismissListener() {
                    @Override
                    public void onDismiss() {
                        if(discountPagerListener!=null){
                            discountPagerListener.onDismiss();
                        }
                    }
                })
                .show(v);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mall_confirm_discount_detail_pager;
    }

    @Override
    protected void initViewImpl(View mView) {
        // A clickable root view consumes touches on the panel itself.
        mView.setClickable(true);
        tvClose = mView.findViewById(R.id.tv_xesmall_blur_order_discount_detail_close);
        tvTotalPrice = mView.findViewById(R.id.tv_selected_coupon_total_price);
        recyclerView = mView.findViewById(R.id.recyclerView);
        vBlank = mView.findViewById(R.id.v_pre_paid_card_occupy_mask);
        rlContent = mView.findViewById(R.id.rl_content);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The screen height is split one fifth to the blank view and four fifths to the content:
        // for a 2000 px screen, the blank view gets 400 px and the content gets 1600 px.
        float blankHeight = (float) metrics.heightPixels / 5;
        vBlank.getLayoutParams().height = (int) blankHeight;
        rlContent.getLayoutParams().height = (int) (blankHeight * 4);
    }

    @Override
    public void initData() {

    }

    private void fillData() {
        if (discountDetailEntity == null){
            return;
        }
        String moneyShow = discountDetailEntity.getStringTotalPrice();
        // Forces a leading minus sign: "¥30" becomes "-¥30", "-¥30" stays as it is, and an empty
        // or null total is shown unchanged.
        if (!TextUtils.isEmpty(moneyShow) && !moneyShow.startsWith("-")) {
            moneyShow = "-" + moneyShow;
        }
        tvTotalPrice.setText(moneyShow);
        // Coupon kinds are added before order kinds, so they appear first in the list; a null or
        // empty kind list from either dimension adds nothing.
        DiscountDetailEntity.DimensionDetailEntity couponDetailEntity = discountDetailEntity.getCouponDetailEntity();
        if (couponDetailEntity != null
                && couponDetailEntity.getKindList() != null
                && couponDetailEntity.getKindList().size() > 0) {
            mList.addAll(couponDetailEntity.getKindList());

        }

        DiscountDetailEntity.DimensionDetailEntity orderDetailEntity = discountDetailEntity.getOrderDetailEntity();
        if (orderDetailEntity != null
                && orderDetailEntity.getKindList() != null
                && orderDetailEntity.getKindList().size() > 0) {
            mList.addAll(orderDetailEntity.getKindList());

        }

        // A single delegate type serves every row, so all rows use the KindDetailItem layout.
        RCommonAdapter adapter = new RCommonAdapter<DiscountDetailEntity.KindDetailEntity>(mContext, mList);
        adapter.addItemViewDelegate(new KindDetailItem());

        recyclerView.setAdapter(adapter);
        //一级优惠展示
        buryShowFromOrderDetail(orderNum);
    }

    @Override
    public void initListener() {
        super.initListener();
        // Dismissal goes through the popup, so its dismiss listener, and with it
        // discountPagerListener, also fires for this close path.
        tvClose.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (mPopup != null) {
                    mPopup.dismiss();
                }
            }
        });
    }

    /**
     * 一级优惠项数据适配
     */
    public class KindDetailItem implements RItemViewInterface<DiscountDetailEntity.KindDetailEntity> {
        /**
         * One KindDetailItem instance is shared by all rows, so these fields point at whichever
         * row was bound last; onClickExpand looks its views up from the holder for that reason.
         */
        private TextView tvName;
        private TextView tvPrice;

        private LinearLayoutForListView llflvKind;

        @Override
        public int getItemLayoutId() {
            return R.layout.mall_order_kind_discount_item;
        }

        @Override
        public void initView(ViewHolder holder, int position) {
            tvName = holder.getConvertView().findViewById(R.id.tv_xesmall_order_discount_detail_name);
            tvPrice = holder.getConvertView().findViewById(R.id.tv_xesmall_order_discount_detail_price);
            llflvKind = holder.getConvertView().findViewById(R.id.llflv_xesmall_order_discount_detail);
        }

        @Override
        public void convert(ViewHolder holder, DiscountDetailEntity.KindDetailEntity entity, int position) {
            // Views are looked up again on every bind because the shared fields may still
            // reference another row's views.
            initView(holder, position);
            tvName.setText(entity.getKindName());
            String moneyShow = entity.getKindPrice();
            // Adds the "-¥" prefix unless it is already there: "-¥20" is kept, "20" becomes
            // "-¥20", and a null price is shown as "-¥null".
            if (moneyShow != null && moneyShow.startsWith("-\u00A5")) {
                tvPrice.setText(moneyShow);
            } else {
                tvPrice.setText("-\u00A5" + moneyShow);
            }
            if (XesEmptyUtils.size(entity.getProductList()) > 0) {
                LinearLayoutForListView flvKind = holder.getConvertView().findViewById(R.id.llflv_xesmall_order_discount_detail);
                CommonAdapter<DiscountDetailEntity.DiscountItemEntity> adapter = new CommonAdapter<DiscountDetailEntity.DiscountItemEntity>(entity.getProductList()) {
                    @Override
                    public AdapterItemInterface<DiscountDetailEntity.DiscountItemEntity> getItemView(Object type) {
                        return new DiscountDetailItem();
                    }
                };
                flvKind.setAdapter(adapter);
            }
            // Visibility and the arrow icon come from the expand flag stored on the entity, so a
            // recycled row shows the state of the item it now holds rather than the state of its
            // previous item.
            holder.setVisible(R.id.llflv_xesmall_order_discount_detail, entity.isExpand() && XesEmptyUtils.size(entity.getProductList()) > 0);
            tvPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, entity.isExpand() ? R.drawable.mall_icon_confirm_coupon_up : R.drawable.mall_icon_confirm_coupon_down, 0);
            // The name and the price both toggle the same expansion, so either part of the row
            // header works as the toggle.
            holder.setOnClickListener(R.id.tv_xesmall_order_discount_detail_name, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击展开或收起优惠明细
                    onClickExpand(entity, holder);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            holder.setOnClickListener(R.id.tv_xesmall_order_discount_detail_price, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击展开或收起优惠明细
                    onClickExpand(entity, holder);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            //订单确认页一级优惠展示
            buryShowFromOrderConfirm("", entity.getPromotionType());
        }

        /**
         * 点击展开或者关闭优惠明细
         * @param entity
         * @param holder
         */
        private void onClickExpand(DiscountDetailEntity.KindDetailEntity entity, ViewHolder holder) {
            // The price view comes from the clicked row's holder, not the shared field, so the
            // arrow changes on the row that was tapped.
            TextView tvPrice = holder.getConvertView().findViewById(R.id.tv_xesmall_order_discount_detail_price);
            // The toggle state is kept in the entity, so an expanded row stays expanded after it
            // scrolls out and back. Expanding shows the product list only when it has items, but
            // it still flips the arrow and the flag.
            if (entity.isExpand()) {
                holder.setVisible(R.id.llflv_xesmall_order_discount_detail, false);
                tvPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.mall_icon_confirm_coupon_down, 0);
                entity.setExpand(false);
            } else {
                holder.setVisible(R.id.llflv_xesmall_order_discount_detail, XesEmptyUtils.size(entity.getProductList()) > 0);
                tvPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.mall_icon_confirm_coupon_up, 0);
                entity.setExpand(true);
            }
            //订单确认页点击查看优惠明细
            buryClickKindDetail("", entity.getPromotionType());
        }

        /**
         * Accepting every item means this delegate handles all rows.
         */
        @Override
        public boolean isShowView(DiscountDetailEntity.KindDetailEntity item, int position) {
            return true;
        }
    }

    /**
     * 二级优惠项数据适配
     */
    public class DiscountDetailItem implements AdapterItemInterface<DiscountDetailEntity.DiscountItemEntity> {
        /**
         * getItemView returns a new DiscountDetailItem for each product row, so these fields
         * belong to a single row.
         */
        private TextView tvName;
        private TextView tvPrice;
        private TextView tv_tag;

        @Override
        public void initViews(View rootView) {
            tvName = rootView.findViewById(R.id.tv_xesmall_order_discount_detail_name);
            tvPrice = rootView.findViewById(R.id.tv_xesmall_order_discount_detail_price);
            tv_tag = rootView.findViewById(R.id.tv_tag);
        }

        @Override
        public int getLayoutResId() {
            return R.layout.mall_discount_detail_item;
        }

        @Override
        public void bindListener() {

        }

        @Override
        public void updateViews(DiscountDetailEntity.DiscountItemEntity model, int position, Object objectTag) {
            // The product name is run through SquareBracketUtil before display, which gives a
            // SpannableString rather than plain text.
            SpannableString name = SquareBracketUtil.getCustomSquareBracketSpannableString(BaseApplication.getContext(), model.getProductName());

            tvName.setText(name);
            // The subject tag is hidden with GONE, not INVISIBLE, when empty, so it takes no space
            // in the layout.
            if (!TextUtils.isEmpty(model.getProductSubject())) {
                tv_tag.setText(model.getProductSubject());
                tv_tag.setVisibility(View.VISIBLE);
            } else {
                tv_tag.setVisibility(View.GONE);
            }
            String moneyShow = model.getPrice();
            // Uses the same "-¥" prefix rule as the first-level price: an existing prefix is kept,
            // otherwise one is added, and null becomes "-¥null".
            if (moneyShow != null && moneyShow.startsWith("-\u00A5")) {
                tvPrice.setText(moneyShow);
            } else {
                tvPrice.setText("-\u00A5" + moneyShow);
            }
        }

    }

    /**
     * 配置以标签显示课程名
     *
     * @param tvCourseName 显示课程的控件
     * @param tag          标签数据
     * @param courseName   课程名称
     */
    private void setCourseName(TextView tvCourseName, String tag, String courseName) {
        // Builds the rich text: a label drawn by DrawUtil and placed as an image span over the tag
        // text, then a space, then the course name; with an empty tag, only the course name is
        // shown.
        SpannableStringBuilder builder = new SpannableStringBuilder();

        //添加标签
        if (!TextUtils.isEmpty(tag)) {

            DrawUtil.DrawProperty labelDrawProperty = DrawUtil.createDrawProperty();

            labelDrawProperty.setLabelAutoMeasureWidth(true);
            labelDrawProperty.setLabelStrokeColor(mContext.getColor(R.color.COLOR_E4A970));
            labelDrawProperty.setLabelBackgroundColor(mContext.getColor(R.color.COLOR_FFFFFF));

            labelDrawProperty.setLabelTextColor(mContext.getColor(R.color.COLOR_C07D3C));
            labelDrawProperty.setLabelTextSize(11);
            labelDrawProperty.setLabelCornerRadius(XesDensityUtils.dp2px(4f));
            labelDrawProperty.setLabelText(tag);
            labelDrawProperty.setLabelMeasureExtraWidth(10);

            Drawable drawable = DrawUtil.createDrawable(labelDrawProperty);
            // drawable与text 居中对齐
            SpannableString spannableString = new SpannableString(tag);
            // The span covers every character of the tag, so the drawn label replaces the tag text
            // when shown.
            spannableString.setSpan(new VericalImageSpan(drawable), 0, tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(spannableString);

            builder.append(" ");
        }

        //添加课程名称
        builder.append(courseName);

        tvCourseName.setText(builder);
    }

    /**
     * 点击查看优惠明细
     *
     * @param promotionType 优惠类型
     */
    private void buryClickDiscountDetail(String promotionType) {
        //订单详情页面点击优惠明细
        if (from == FROM_ORDER_DETAIL) {
            // Order detail sends promotionType before orderNum; the confirmation branch sends
            // courseId first.
            BuryUtil.click(R.string.click_05_09_030, promotionType,orderNum);
        } else {
            //订单确认页面点击优惠明细
            BuryUtil.click(R.string.click_02_07_033, courseId, promotionType);
        }
    }

    /**
     * 点击展开或者收起一级优惠明细
     *
     * @param tag           标签数据
     * @param promotionType 优惠类型
     */
    private void buryClickKindDetail(String tag, String promotionType) {
        //订单详情页面点击查看优惠明细
        if (from == FROM_ORDER_DETAIL) {
            // Order detail logs the order number and promotion type; the confirmation branch logs
            // courseId, the tag and the promotion type.
            BuryUtil.click(R.string.click_05_09_031, orderNum, promotionType);
        } else {
            //订单确认页点击查看优惠明细
            BuryUtil.click(R.string.click_02_07_034, courseId, tag, promotionType);
        }
    }

    /**
     * 订单确认页一级优惠展示
     *
     * @param tag           标签
     * @param promotionType 优惠类型
     */
    private void buryShowFromOrderConfirm(String tag, String promotionType) {
        // Skipped only for FROM_ORDER_DETAIL, so any other `from` value logs here.
        if (from != FROM_ORDER_DETAIL) {
            BuryUtil.show(R.string.show_02_07_025, courseId, tag, promotionType);
        }
    }

    /**
     * 订单详情一级优惠展示
     *
     * @param orderNo 订单编号
     */
    private void buryShowFromOrderDetail(String orderNo) {
        // An empty or null order number suppresses the event even on the detail page.
        if (from == FROM_ORDER_DETAIL && !TextUtils.isEmpty(orderNo)) {
            BuryUtil.show(R.string.show_05_09_024, orderNo);
        }
    }

}
