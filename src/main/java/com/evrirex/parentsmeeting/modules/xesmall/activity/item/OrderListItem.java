/*
 * Renders one order row in an order list and wires up its buttons. initView caches the row's child
 * views in instance fields, and convert then reads them on each bind. convert attaches click
 * listeners through bindListener, fires a show tracking event, and then fills the status line, the
 * product sublist, the operation buttons and the price footer, in that order. Most tracking calls
 * take product type and id strings from getUmsParam. Expanding a long product list is handed to an
 * OnExpandOrderListener with the row's adapter position.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.item;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.util.FontUtil;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.xespermission.PermissionCallback;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.modules.xesmall.OtherModuleEnter;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.activity.page.CourseDetailGrouponInviteNewPager;
import com.evrirex.parentsmeeting.modules.xesmall.biz.express.LogisticsInformationActivity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.order.list.OrderListActivity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.trade.OrderConfirmActivity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.trade.OrderPayActivity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.CourseDetailMallActivity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderPayEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderProductEntity;
import com.evrirex.parentsmeeting.modules.xesmall.utils.TextSizeVerticalCenterSpan;
import com.evrirex.parentsmeeting.modules.xesmall.widget.LinearLayoutForListView;
import com.evrirex.ui.adapter.AdapterItemInterface;
import com.evrirex.ui.adapter.CommonAdapter;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

public class OrderListItem implements RItemViewInterface<OrderEntity> {

    /**
     * The address button calls this host callback when the order allows an address change. Until
     * setEditAddress is called it is null, and the click then only records tracking.
     */
    private OrderListActivity.EditAddress editAddress;
    /**
     * Passed as the page argument to the show, re-buy, address and express tracking calls. The
     * tail-payment tracking call does not pass it.
     */
    private String page;

    public OrderListItem(String page) {
        this.page = page;

    }

    public void setEditAddress(OrderListActivity.EditAddress editAddress) {
        this.editAddress = editAddress;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_order_list;
    }

    @Override
    public boolean isShowView(OrderEntity item, int position) {
        // The parameter is already typed OrderEntity, so this is false only for a null item. Every
        // non-null order uses this layout.
        return item instanceof OrderEntity;
    }

    /**
     * These view references are assigned by initView and read by bindListener, setOrderInfo,
     * setProducts, setOperation and setPrice. Each initView call overwrites them with the views of
     * the holder passed in.
     */
    private TextView tvOrderStatus;
    private TextView tvOrderOvertimeReminder;
    private LinearLayout llOrderOvertimeReminder;
    private LinearLayoutForListView lvCourse;
    private View vPriceMain;
    private TextView tvOrderPrice;
    private TextView tvOrderPrice1;
    private TextView tvOrderPrice2;

    private TextView tvOrderTailPrice;
    private View vOrderOpMain;
    private TextView tvOrderExpress;
    private TextView tvOrderAddress;
    private TextView tvOrderActionPay;
    private TextView tvCourseListExpand;


    private View llCourseListExpand;


    /**
     * Receives expand requests from the course-list toggle. When it is null, tapping the toggle
     * only records the click.
     */
    private OnExpandOrderListener mOnExpandOrderListener;

    public void setOnClickExpand(OnExpandOrderListener l) {
        this.mOnExpandOrderListener = l;
    }

    @Override
    public void initView(ViewHolder holder, int position) {
        // The first row gets a 4dp top margin. Every other row is set back to 0 explicitly,
        // because a RecyclerView holder reused at a later position would otherwise keep the 4dp
        // from its earlier use.
        if (position == 0) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.topMargin = XesDensityUtils.dp2px(4);
            holder.itemView.setLayoutParams(layoutParams);
        } else {

            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.topMargin = XesDensityUtils.dp2px(0);
            holder.itemView.setLayoutParams(layoutParams);
        }
        tvOrderStatus = holder.getView(R.id.tv_item_order_list_order_status);
        tvOrderOvertimeReminder = holder.getView(R.id.tv_order_overtime_reminder);
        llOrderOvertimeReminder = holder.getView(R.id.ll_order_overtime_reminder);
        lvCourse = holder.getView(R.id.lv_item_order_list_course_list);
        // The nested course list is made non-clickable, unfocusable, unpressed and disabled, so it
        // is not a clickable or focusable target of its own.
        lvCourse.setClickable(false);
        lvCourse.setFocusable(false);
        lvCourse.setPressed(false);
        lvCourse.setEnabled(false);
        vPriceMain = holder.getView(R.id.ll_item_order_list_price);
        tvOrderPrice = holder.getView(R.id.tv_item_order_list_price);
        tvOrderPrice1 = holder.getView(R.id.tv_item_order_list_price_1);
        tvOrderPrice2 = holder.getView(R.id.tv_item_order_list_price_2);
        //尾款金额
        tvOrderTailPrice = holder.getView(R.id.tv_order_unpay_price);
        vOrderOpMain = holder.getView(R.id.rl_item_order_list_operation_main);
        //查看物流
        tvOrderExpress = holder.getView(R.id.tv_item_order_list_operation);
        //修改地址
        tvOrderAddress = holder.getView(R.id.tv_item_order_list_order_details);
        //立即支付
        tvOrderActionPay = holder.getView(R.id.tv_order_list_detail_immediate_payment);
        //课程列表展开收起
        tvCourseListExpand = holder.getView(R.id.tv_order_course_list_expand);
        //展开收起区域
        llCourseListExpand = holder.getView(R.id.ll_tv_order_course_list_expand);

    }

    /**
     * Replaces all four listeners on every bind. Each listener captures this bind's order and
     * holder, so a reused holder acts on its current order. Some branches cast the item view's
     * context to Activity, so the row must sit inside an Activity context.
     */
    public void bindListener(final OrderEntity mOrderEntity, final ViewHolder holder) {
        final Context mContext = holder.itemView.getContext();
        tvOrderActionPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in this order and only the first matching flag acts. Earnest
                // payment or pay-now opens the payment page. Tail payment opens order confirmation
                // with the course ids, 100 and "courselist". Re-open group or re-subscribe opens a
                // browser or course detail. Invite friends requests a share poster. If no flag
                // matches, only the click is tracked.
                if (mOrderEntity.isOpPayEarnest() || mOrderEntity.isOpPayNow()) {
                    // 立即支付
                    UmsAgentManager.umsAgentCustomerBusiness(mContext,
                            mContext.getResources().getString(R.string.personal_1309006), new Object[0]);
                    OrderPayActivity.openOrderPayActivity(mContext, mOrderEntity.getOrderNum());
                } else if (mOrderEntity.isOpPayTailAble()) {
                    // 立即支付尾款
                    String requestCourseIds = OrderPayEntity.getRequestCourseIds(mOrderEntity.getProductInfos());
                    // Index 1 of getUmsParam is the comma-joined product ids of a non-card order.
                    // For example, products 11 and 12 give "11,12", while a card order gives an
                    // empty string.
                    XrsBury.clickBury(mContext.getResources().getString(R.string.me_click_05_08_006), mOrderEntity.getOrderNum(),
                            getUmsParam(mOrderEntity)[1]);
                    OrderConfirmActivity.openOrderConfirmActivity(mContext, requestCourseIds, 100, mOrderEntity.getOrderNum(), "courselist");
                } else if (mOrderEntity.isOpReOpenGroupOn() || mOrderEntity.isOpReSub()) {
                    XrsBury.clickBury(mContext.getResources().getString(R.string.me_click_05_08_005), page, mOrderEntity.getOrderNum(),
                            getUmsParam(mOrderEntity)[0],getUmsParam(mOrderEntity)[1],getUmsParam(mOrderEntity)[2]);
                    // For times-card orders, getOperationParams is opened in a browser. For other
                    // orders it is passed as the course argument of the course detail page.
                    if (mOrderEntity.isTimesCard()) {
                        // 跳转H5
                        OtherModuleEnter.startBrowser((Activity) mContext, mOrderEntity.getOperationParams());
                    } else {
                         // 重新开团,再次购买
                        CourseDetailMallActivity.intentTo(mContext, mOrderEntity.getOperationParams(),
                                "","",null);
                    }
                } else if (mOrderEntity.isOpInviteFriends()) {
                    // 邀请好友
                    boolean isGet = XesPermission.checkPermission(mContext, new PermissionCallback() {
                        @Override
                        public void onGuarantee(String permission, int position) {
                            // Requests the poster when the permission library reports that
                            // permission code 205 was granted. A denial does nothing.
                            CourseDetailGrouponInviteNewPager.requestSharePoster(null,
                                    mOrderEntity.isOpenGroupon(),
                                    mOrderEntity.getOrderNum(), (Activity) mContext, false);

                        }

                        @Override
                        public void onDeny(String permission, int position) {

                        }

                        @Override
                        public void onFinish() {

                        }
                    }, new int[]{205});
                    // When checkPermission already returns true, the poster is requested here
                    // directly.
                    if (isGet) {
                        CourseDetailGrouponInviteNewPager.requestSharePoster(null,
                                mOrderEntity.isOpenGroupon(),
                                mOrderEntity.getOrderNum(), (Activity) mContext, false);
                    }
                }
                // Each listener records the click on its way out. The expand listener also does
                // this on its early-return paths.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
        });
        //修改地址
        tvOrderAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracking fires before the capability check, so it is recorded even when the
                // toast is shown instead.
                XrsBury.clickBury(mContext.getResources().getString(R.string.me_click_05_08_004), page, mOrderEntity.getOrderNum(),
                        getUmsParam(mOrderEntity)[0],getUmsParam(mOrderEntity)[1],getUmsParam(mOrderEntity)[2]);
                if (mOrderEntity.isCanModifyAddr()) {
                    // 可以修改地址
                    if (editAddress != null) {
                        // The host receives the shipment id from getSendId together with the order
                        // number.
                        editAddress.onEdit(mOrderEntity.getSendId(), mOrderEntity.getOrderNum());
                    }

                } else {
                    XesToastUtils.showToast(mContext, "无法修改地址");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

                return;
            }
        });
        //查看物流
        tvOrderExpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XrsBury.clickBury(mContext.getResources().getString(R.string.me_click_05_08_003), page, mOrderEntity.getOrderNum()
                        ,getUmsParam(mOrderEntity)[0],getUmsParam(mOrderEntity)[1],getUmsParam(mOrderEntity)[2]);
                // Tracking fires first; the order number is then passed to the logistics page only
                // if express data is available.
                if (mOrderEntity.isSeeExpress()) {
                    // 可以查看物流信息
                    LogisticsInformationActivity.start(mContext, mOrderEntity.getOrderNum());
                } else {
                    XesToastUtils.showToast(mContext, "没有物流信息");


                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
        });
        //展开控制
        tvCourseListExpand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null order or a non-expandable order ends here after tracking. This item never
                // changes the expanded flag itself: setProducts reads isExpanded on the next bind.
                if (mOrderEntity == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (!mOrderEntity.expandable()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                if (mOnExpandOrderListener != null) {
                    // The position is read at click time, so it reflects any moves since binding.
                    // It can be RecyclerView.NO_POSITION (-1) if the holder is no longer bound.
                    mOnExpandOrderListener.onExpandOrder(holder.getAdapterPosition());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
        });
        return;
    }

    @Override
    public void convert(ViewHolder holder, OrderEntity item, int position) {
        bindListener(item, holder);
        // This runs on every bind, so a row scrolled back into view is logged again.
        XrsBury.showBury(holder.itemView.getContext().getResources().getString(R.string.me_show_05_08_001), page, item.getOrderNum(),
                getUmsParam(item)[0],getUmsParam(item)[1],getUmsParam(item)[2]);
        setOrderInfo(item, holder);

        //商品
        setProducts(item, holder);

        //操作区域
        setOperation(item);

        //底部数据
        setPrice(item, holder);
    }

    /**
     * Color and reminder are reset first, because the views are reused across orders. The status
     * code then picks the cases shown in red. Below 3, the 15-minute reminder is also shown. At 6,
     * with presale stage 2 and tail time status 1 or 2, the status text is replaced by the
     * tail-time hint. At 303, only the color changes.
     */
    private void setOrderInfo(OrderEntity orderEntity, final ViewHolder holder) {
        final Context mContext = holder.itemView.getContext();
        int orderStatus = orderEntity.getOrderStatus();
        tvOrderStatus.setText(orderEntity.getStatusDes());
        tvOrderStatus.setTextColor(mContext.getResources().getColor(R.color.COLOR_333333));
        llOrderOvertimeReminder.setVisibility(View.GONE);
        if (orderStatus < 3) {
            // 待支付
            llOrderOvertimeReminder.setVisibility(View.VISIBLE);
            tvOrderOvertimeReminder.setText("未支付订单15分钟后取消");
            tvOrderStatus.setTextColor(mContext.getResources().getColor(R.color.COLOR_F93834));
        } else if (orderStatus == 6) {
            OrderEntity.PresaleOrderInfo presaleOrderInfo = orderEntity.getPresaleOrderInfo();
            if (presaleOrderInfo != null && presaleOrderInfo.getStage() == 2 && (presaleOrderInfo.getTailTimeStatus() == 1 || presaleOrderInfo.getTailTimeStatus() == 2)) {
                // 预售
                tvOrderStatus.setText(presaleOrderInfo.getTailTimeHint());
                tvOrderStatus.setTextColor(mContext.getResources().getColor(R.color.COLOR_F93834));
            }
        } else if (orderStatus == 303) {
            tvOrderStatus.setTextColor(mContext.getResources().getColor(R.color.COLOR_F93834));

        }
        // This check is independent of the branch above. Show statuses 21, 22 and 26 turn the text
        // red for any order status.
        if (orderEntity.getOrderShowStatus() == 21 || orderEntity.getOrderShowStatus() == 22 || orderEntity.getOrderShowStatus() == 26) {
            tvOrderStatus.setTextColor(mContext.getResources().getColor(R.color.COLOR_F93834));

        }

    }

    private void setProducts(OrderEntity orderEntity, final ViewHolder holder) {
        final Context mContext = holder.itemView.getContext();
        int size = XesEmptyUtils.size(orderEntity.getProductInfos());
        // With no products, the course list and the expand row are hidden.
        if (size > 0) {
            lvCourse.setVisibility(View.VISIBLE);
            // An expanded order shows every product; a collapsed one shows at most 3. For example,
            // 5 products collapsed give 3 rows and the toggle reads "余2项".
            int count = size;
            if (orderEntity.isExpanded()) {
                count = size;
            } else {
                count = Math.min(size, 3);
            }
            final int finalCount = count;
            // A new adapter is built on each bind. Its getCount override caps the rows at
            // finalCount while the adapter still holds the full product list.
            CommonAdapter adapter = new CommonAdapter<OrderProductEntity>(orderEntity.getProductInfos()) {
                @Override
                public AdapterItemInterface<OrderProductEntity> getItemView(Object type) {
                    return new OrderListCourseMuteItem(mContext, false, false);
                }

                @Override
                public int getCount() {
                    return finalCount;
                }
            };
            lvCourse.setAdapter(adapter);
            // The toggle row appears only when there are more than 3 products. With exactly 3
            // there is nothing hidden, so it stays gone.
            if (size > 3) {
                llCourseListExpand.setVisibility(View.VISIBLE);
                if (orderEntity.isExpanded()) {
                    tvCourseListExpand.setText("收起");
                    tvCourseListExpand.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_order_list_arrow_close, 0);
                } else {
                    tvCourseListExpand.setText("余" + (size - 3) + "项");
                    tvCourseListExpand.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_order_list_arrow_expand, 0);
                }
            } else {
                llCourseListExpand.setVisibility(View.GONE);
            }
        } else {
            lvCourse.setVisibility(View.GONE);
            llCourseListExpand.setVisibility(View.GONE);
        }
    }

    /**
     * 格式化订单金额
     *
     * @param text  金额前的说明文字
     * @param price 金额
     * @return 带样式的文本
     */
    private SpannableStringBuilder formatPrice(Context context, String text, String price) {
        // Builds the text as label, a space, the ¥ sign, then the price. With a 6-character label
        // and price "99", the label spans 0-6, " ¥" spans 6-8 and "99" spans 8-10. The whole
        // string gets the dark color, 6-10 is bold, 8-10 gets the 17-size vertical-centering span,
        // 6-8 is scaled to 0.7, and 0-6 is set to 12dp. The offset text.length()+2 counts the
        // space and the sign.
        String price1 = " \u00A5" + price;
        SpannableStringBuilder builder = new SpannableStringBuilder(text + price1);
//设置字体颜色
        ForegroundColorSpan blackSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.COLOR_333333));
        builder.setSpan(blackSpan, 0, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        builder.setSpan(styleSpan, text.length(), builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        TextSizeVerticalCenterSpan textSizeVerticalCenterSpan = new TextSizeVerticalCenterSpan(context,
                ContextCompat.getColor(context, R.color.COLOR_333333), 17);
        builder.setSpan(textSizeVerticalCenterSpan, text.length()+2, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

//缩小¥符号
        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(0.7f);
        builder.setSpan(relativeSizeSpan, text.length(), text.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(12, true);
        builder.setSpan(absoluteSizeSpan, 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return builder;
    }


    /**
     * All four price views start hidden. Only the branch that runs makes its own views visible
     * again.
     */
    private void setPrice(OrderEntity orderEntity, ViewHolder holder) {
        Context mContext = holder.itemView.getContext();
        int colorGray = mContext.getResources().getColor(R.color.COLOR_ADB4BE);
        int colorBlack = mContext.getResources().getColor(R.color.COLOR_333333);
        // All price views start hidden. tvOrderPrice1 and tvOrderPrice2 are shown only for the
        // plain total.
        tvOrderPrice.setVisibility(View.GONE);
        tvOrderTailPrice.setVisibility(View.GONE);
        tvOrderPrice1.setVisibility(View.GONE);
        tvOrderPrice2.setVisibility(View.GONE);
        OrderEntity.PresaleOrderInfo presaleOrderInfo = orderEntity.getPresaleOrderInfo();
        // In the presale branch, the earnest line takes the value of colorGray and the tail line
        // takes colorBlack. Waiting for payment swaps them: the earnest line is dark and the tail
        // line gray. Pay-cancel sets both to gray before the swap, so both stay gray. Earnest paid
        // leaves the earnest line gray and the tail line dark. Every other presale state makes
        // both gray.
        if (orderEntity.isOrderTypePreSale() && presaleOrderInfo != null) {
            // 预售
            String earnestPrice = presaleOrderInfo.getEarnestPrice();
            String tailPrice = presaleOrderInfo.getTailPrice();
            if (orderEntity.isPayWait() // 待支付,
                    || orderEntity.isPayCancel()) {// 支付取消
                tvOrderPrice.setText(formatPrice(mContext, "定金待支付:", earnestPrice));
                tvOrderTailPrice.setText(formatPrice(mContext, "尾款待支付:", tailPrice));
                if (orderEntity.isPayCancel()) {
                    colorBlack = colorGray;
                } else {
                    tvOrderTailPrice.setText(formatPrice(mContext, "尾款待支付:", tailPrice));
                }
                // 交换两行颜色
                int temp = colorBlack;
                colorBlack = colorGray;
                colorGray = temp;
            } else if (orderEntity.isPaidSuccess()) {
                // 已支付
                tvOrderPrice.setText(formatPrice(mContext, "定金已支付:", earnestPrice));
                tvOrderTailPrice.setText(formatPrice(mContext, "尾款已支付:", tailPrice));
                colorBlack = colorGray;

            } else if (orderEntity.isPaidEarnestSuccess()) {
                // 已支付定金
                tvOrderPrice.setText(formatPrice(mContext, "定金已支付:", earnestPrice));
                tvOrderTailPrice.setText(formatPrice(mContext, "尾款待支付:", tailPrice));

            } else if (orderEntity.isPayTailCancel()) {
                // 尾款取消
                tvOrderPrice.setText(formatPrice(mContext, "定金已支付:", earnestPrice));
                tvOrderTailPrice.setText(formatPrice(mContext, "尾款待支付:", tailPrice));
                colorBlack = colorGray;

            } else {
                tvOrderPrice.setText(formatPrice(mContext, "定金待支付:", earnestPrice));
                tvOrderTailPrice.setText(formatPrice(mContext, "尾款待支付:", tailPrice));
                colorBlack = colorGray;

            }
            //设置字体颜色
            tvOrderPrice.setTextColor(colorGray);
            tvOrderTailPrice.setTextColor(colorBlack);
            tvOrderPrice.setVisibility(View.VISIBLE);
            tvOrderTailPrice.setVisibility(View.VISIBLE);
            // Returning here keeps the plain-total block below from overwriting the presale lines.
            return;
        }
        // This block is reached by non-presale orders and by presale orders without presale info.
        // With an empty order price, all price views stay hidden.
        if (!TextUtils.isEmpty(orderEntity.getOrderPrice())) {
            // The count comes from the product list. For example, 2 products give "共2项，实付款:", and
            // the label switches when the status display text is the cancelled or pending wording.
            String summary = "共" + XesEmptyUtils.size(orderEntity.getProductInfos()) + "项，实付款:";
            if ("已取消".equals(orderEntity.getStatusDes()) || "待支付".equals(orderEntity.getStatusDes())) {
                // 已取消或待支付
                summary = "共" + XesEmptyUtils.size(orderEntity.getProductInfos()) + "项，应付款:";

            }
            tvOrderPrice.setTextColor(colorBlack);
            tvOrderPrice.setText(summary);
            tvOrderPrice2.setText(orderEntity.getOrderPrice());
            // Only the typeface of tvOrderPrice1 is set here. tvOrderPrice2 shows the order price
            // in bold DIN.
            tvOrderPrice1.setTypeface(FontUtil.getDinMedium());
            tvOrderPrice2.setTypeface(FontUtil.getDinBold());
            tvOrderPrice.setVisibility(View.VISIBLE);
            tvOrderPrice1.setVisibility(View.VISIBLE);
            tvOrderPrice2.setVisibility(View.VISIBLE);

        }
    }


    //操作区域
    private void setOperation(OrderEntity orderEntity) {
        // The operation row starts hidden. Each of the pay, address and express buttons turns it
        // back on when it shows, so the row stays hidden only when none of them applies.
        vOrderOpMain.setVisibility(View.GONE);
        if (orderEntity.isOperationShow() && orderEntity.isOpClickAble()) {
            tvOrderActionPay.setVisibility(View.VISIBLE);
            tvOrderActionPay.setText(orderEntity.getOperationText());
            tvOrderActionPay.setEnabled(true);
            // Color.parseColor throws IllegalArgumentException on a string it cannot read. The
            // catch then uses the same red 20dp drawable as the null-color case.
            if (orderEntity.getPromotionBtnColor() != null) {
                try {
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setColor(Color.parseColor(orderEntity.getPromotionBtnColor()));
                    drawable.setCornerRadius(XesDensityUtils.dp2px(20));
                    tvOrderActionPay.setBackground(drawable);
                } catch (Exception e) {
                    tvOrderActionPay.setBackgroundResource(R.drawable.shape_corners_20dp_e02727);
                }
            } else {

                tvOrderActionPay.setBackgroundResource(R.drawable.shape_corners_20dp_e02727);
            }
            vOrderOpMain.setVisibility(View.VISIBLE);
        } else {
            tvOrderActionPay.setVisibility(View.GONE);

        }
        if (orderEntity.isOpPayTailUnable() || orderEntity.isOpPayTailAble()) {
            if (orderEntity.isOpPayTailUnable()) {
                String tailPayStartTime = orderEntity.getTailPayStartTime();
                String tailPayEndTime = orderEntity.getTailPayEndTime();
            } else {
                String tailPayEndTime = orderEntity.getTailPayEndTime();
            }
        }
        // This condition matches the one the address listener checks, so the button appears only
        // for orders whose click leads to the edit callback.
        if (orderEntity.isCanModifyAddr()) {
            tvOrderAddress.setVisibility(View.VISIBLE);
            vOrderOpMain.setVisibility(View.VISIBLE);

        } else {
            tvOrderAddress.setVisibility(View.GONE);
        }
        if (orderEntity.isSeeExpress()) {
            tvOrderExpress.setVisibility(View.VISIBLE);
            vOrderOpMain.setVisibility(View.VISIBLE);
        } else {
            tvOrderExpress.setVisibility(View.GONE);
        }
    }

    // 0 产品类型    1 课程id    2 卡包id
    private String[] getUmsParam(OrderEntity entity) {
        // Returns {product type, course ids, card ids}. The type is decided by the first product
        // alone. Type 230 gives "card" with all ids in slot 2; any other type gives "course" with
        // the ids in slot 1. For example, ids 7 and 9 under a non-230 first product give
        // {"course", "7,9", ""}. With no products, all three are empty strings.
        StringBuilder productType = new StringBuilder();
        StringBuilder live = new StringBuilder();
        StringBuilder card = new StringBuilder();
        if (XesEmptyUtils.isNotEmpty(entity.getProductInfos())) {
            if (entity.getProductInfos().get(0).getProductType() == 230) {
                productType.append("card");
                for (int i = 0; i < entity.getProductInfos().size(); i++) {
                    if (i != 0)
                        card.append(",");
                    card.append(entity.getProductInfos().get(i).getProductId());
                }
            } else {
                productType.append("course");
                for (int i = 0; i < entity.getProductInfos().size(); i++) {
                    if (i != 0)
                        live.append(",");
                    live.append(entity.getProductInfos().get(i).getProductId());
                }
            }
        }
        String[] strings = new String[3];
        strings[0] = productType.toString();
        strings[1] = live.toString();
        strings[2] = card.toString();
        return strings;
    }

    /**
     * The host implements this to react to the collapse or expand toggle. It receives the position
     * from getAdapterPosition.
     */
    public interface OnExpandOrderListener {

        void onExpandOrder(int position);
    }
}
