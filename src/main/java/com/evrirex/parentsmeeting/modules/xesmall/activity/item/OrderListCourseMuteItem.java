/*
 * Renders one order product row in a list adapter and wires its buttons. updateViews either shows
 * the product as a single nested card, or as a titled header with one child view per sub-product,
 * and greys the text when the product is refunded. The refund, change-course and study-center
 * buttons appear only when tools are enabled and the entity allows each action. The click handlers
 * set in bindListener read the courseDetailEntity field and orderNum, so they act on whatever
 * product updateViews bound last. getUmsParam builds tracking fields from the whole order rather
 * than from the bound product.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.business.JumpBll;
import com.evrirex.common.util.PriceUtil;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.biz.order.detail.item.OrderListDetailProductItem;
import com.evrirex.parentsmeeting.modules.xesmall.biz.order.refund.apply.RefundApplyMuteActivity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.order.refund.apply.RefundMuteSuccessActivity;
import com.evrirex.parentsmeeting.modules.xesmall.business.OrderRefundBll;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderDetailEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderProductEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.RefundProductEntity;
import com.evrirex.parentsmeeting.modules.xesmall.widget.RefundFailedTips;
import com.evrirex.ui.adapter.AdapterItemInterface;
import com.evrirex.ui.dataload.DataLoadEntity;

public class OrderListCourseMuteItem implements AdapterItemInterface<OrderProductEntity> {
    /**
     * Held as a Context but cast to Activity by the refund, change-course and study-center
     * handlers, so those paths need an Activity here.
     */
    private Context activity;
    private OrderProductEntity courseDetailEntity;
    private LinearLayout llView;
    private TextView tvHeader;
    private ConstraintLayout clItemOrderListProductMute;
    private TextView tvReturn, tvChangeCourse, tvGoStudy, tvReturnCheckCourse;
    private LinearLayout llTools;
    /**
     * Set only by the first constructor; updateViews may assign true again but never assigns
     * false.
     */
    private boolean showTools = false;
    private TextView tvPrice;
    private ImageView ivStatus;
    private String orderNum;
    private OrderDetailEntity orderDetailEntity;
    private OrderListDetailProductItem.IOrderOpListener orderOpListener;
    /**
     * Defaults to true; only the second constructor can turn off the whole-row click.
     */
    private boolean bindClick = true;
    /**
     * Starts empty and is replaced with the product card href on each updateViews; the row click
     * reads it at click time.
     */
    private String scheme = "";
    private boolean showPrice;
    private boolean showRight;

    /**
     * Reads orderNum from orderDetailEntity right away, so this constructor needs a non-null
     * order.
     */
    public OrderListCourseMuteItem(Context context, boolean showTools, boolean showPrice,boolean showRight, OrderDetailEntity orderDetailEntity) {
        activity = context;
        this.showTools = showTools;
        this.orderDetailEntity = orderDetailEntity;
        orderNum = orderDetailEntity.getOrderNum();
        this.showPrice = showPrice;
        this.showRight = showRight;
    }

    /**
     * Leaves orderDetailEntity and orderNum null and showTools and showPrice false. With this
     * constructor the tools row stays hidden, the price is never set, refund intents carry a null
     * order number, and getUmsParam returns four nulls.
     */
    public OrderListCourseMuteItem(Context context,boolean showRight, boolean bindClick) {
        activity = context;
        this.showRight = showRight;
        this.bindClick = bindClick;
    }


    public int getLayoutResId() {
        return R.layout.item_order_list_product_mute;
    }

    public void initViews(final View rootView) {
        llView =  rootView.findViewById(R.id.ll_item_order_list_product_mute_list);
        tvHeader =  rootView.findViewById(R.id.tv_item_order_list_product_mute_name);
        llTools =  rootView.findViewById(R.id.ll_item_order_detail_operate);
        tvPrice =  rootView.findViewById(R.id.tv_item_order_list_product_mute_price);
        ivStatus =  rootView.findViewById(R.id.iv_item_order_list_product_mute_status);
        clItemOrderListProductMute =  rootView.findViewById(R.id.cl_item_order_list_product_mute_header);
        tvReturn =  rootView.findViewById(R.id.tv_item_order_list_course_return);
        tvChangeCourse =  rootView.findViewById(R.id.tv_item_order_list_course_change_course);
        tvGoStudy =  rootView.findViewById(R.id.tv_item_order_list_course_go_study);
        tvReturnCheckCourse =  rootView.findViewById(R.id.tv_item_order_list_course_return_check);
        // The listener reads the scheme field when clicked, so a recycled row opens the link of
        // the product bound most recently.
        if (bindClick) {
            rootView.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {
                    JumpBll.getInstance(rootView.getContext()).startMoudle(Uri.parse(scheme));
                }
            });
        }
    }

    @Override
    public void bindListener() {
        tvChangeCourse.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View view) {
                checkIsCanChange();
            }
        });

        // Uses a plain OnClickListener instead of the double-click guard used by the other
        // buttons, and reports the click to Sensors analytics after handling it.
        tvReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 判断是否需要弹出提示---已退过款
                if (courseDetailEntity.getReturnStatus() == 1) {
                    // Status 1 is the case updateViews labels as refundable, so it asks the server
                    // first. Any other status opens the refund result screen directly.
                    checkIsCanReturn();
                } else {
                    // Extras are keyed returnid and orderNum, and request code 10 lets the hosting
                    // Activity receive the result in onActivityResult.
                    Intent intent = new Intent();
                    intent.putExtra("returnid", courseDetailEntity.getProductId());
                    intent.putExtra("orderNum", orderNum);
                    intent.setClass(activity, RefundMuteSuccessActivity.class);
                    ((Activity) activity).startActivityForResult(intent, 10);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        tvReturnCheckCourse.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // Extras here are keyed returnId and orderId, and the screen is started without a
                // request code, so no result comes back.
                Intent intent = new Intent(activity, RefundMuteSuccessActivity.class);
                intent.putExtra("returnId", courseDetailEntity.getProductId());
                intent.putExtra("orderId", orderNum);
                activity.startActivity(intent);
            }
        });

        tvGoStudy.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // Opens the study-center scheme of the currently bound product.
                StartPath.start((Activity) activity, courseDetailEntity.getStudyCenterScheme());
            }
        });
    }


    /**
     * Works asynchronously: the empty string is returned at once, before the server answers, and
     * all further work happens in the callback.
     */
    private String checkIsCanReturn() {
        OrderRefundBll orderRefundBll = new OrderRefundBll(activity);
        DataLoadEntity dataLoadEntity = new DataLoadEntity(activity);
        orderRefundBll.muteRefund(orderNum, courseDetailEntity.getProductId(), dataLoadEntity, new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objData) {
                // Expects the second callback value to be the JSON text of a RefundProductEntity.
                RefundProductEntity refundProductEntity = JsonUtil.jsonToObject((String) objData[1], RefundProductEntity.class);
                // 判断是否需要弹框------不能退款
                if (!TextUtils.isEmpty(refundProductEntity.reason)) {
                    RefundFailedTips refundFailedTips = new RefundFailedTips(activity, refundProductEntity.reason, refundProductEntity.tips, new RefundFailedTips.ClickBack() {
                        @Override
                        public void click() {
                        }
                    });
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    ((Activity) activity).addContentView(refundFailedTips, layoutParams);
                } else {
                    // An empty reason allows the refund, so the apply screen opens with the same
                    // extras and request code 10 as the direct path.
                    Intent intent = new Intent();
                    intent.putExtra("returnid", courseDetailEntity.getProductId());
                    intent.putExtra("orderNum", orderNum);
                    intent.setClass(activity, RefundApplyMuteActivity.class);
                    ((Activity) activity).startActivityForResult(intent, 10);
                }
            }

            // A failed request does nothing in this callback, so no screen opens.
            @Override
            public void onDataFail(int errStatus, String failMsg) {
            }
        });
        return "";
    }

    private void checkIsCanChange() {
        // Logs the click with the order number, the type "course" and the product id before
        // opening the change link.
        XrsBury.clickBury(activity.getResources().getString(R.string.mall_click_05_09_011), orderNum, "course", courseDetailEntity.getProductId() + "", "");
        StartPath.start((Activity) activity, courseDetailEntity.getChangeHref());
    }

    @Override
    public void updateViews(final OrderProductEntity courseDetailEntity, int position, Object objects) {
        this.courseDetailEntity = courseDetailEntity;
        scheme = courseDetailEntity.getProductCardHref();
        if (showTools) {
            // Counts visible buttons. For example, canReturn true, canChange false and
            // canStudyCenter true give num = 2, so llTools is shown; all three false give 0 and
            // hide it.
            int num = 0;
            if (courseDetailEntity.isCanReturn()) {
                // Return status 1 reads "退款" and any other value reads "已退款", while the button
                // stays visible in both cases.
                if (courseDetailEntity.getReturnStatus() == 1) {
                    tvReturn.setText("退款");
                } else {
                    tvReturn.setText("已退款");
                }
                num = num + 1;
                tvReturn.setVisibility(View.VISIBLE);
            } else {
                tvReturn.setVisibility(View.GONE);
            }

            if (courseDetailEntity.isCanChange()) {
                showTools = true;
                num = num + 1;
                tvChangeCourse.setVisibility(View.VISIBLE);
            } else {
                tvChangeCourse.setVisibility(View.GONE);
            }

            if (courseDetailEntity.isCanStudyCenter()) {
                showTools = true;
                num = num + 1;
                tvGoStudy.setVisibility(View.VISIBLE);
            } else {
                tvGoStudy.setVisibility(View.GONE);
            }

            if (num > 0) {
                llTools.setVisibility(View.VISIBLE);
            } else {
                llTools.setVisibility(View.GONE);
            }
        } else {
            llTools.setVisibility(View.GONE);
        }
        // Status 1 shows the refunded label and badge and greys the row. Status 3 shows the
        // auditing label and badge without greying. Status 4 hides both but still greys. Any other
        // status hides both.
        int itemStatus = courseDetailEntity.getProductStatus();
        boolean isList = false;
        switch (itemStatus) {
            case 1:
                tvReturnCheckCourse.setText("已退款");
                tvReturnCheckCourse.setVisibility(View.VISIBLE);
                ivStatus.setImageResource(R.drawable.icon_order_already_refund);
                ivStatus.setVisibility(View.VISIBLE);
                isList = true;
                break;
            case 3:
                tvReturnCheckCourse.setText("审核中");
                tvReturnCheckCourse.setVisibility(View.VISIBLE);
                ivStatus.setImageResource(R.drawable.icon_order_audit_course);
                ivStatus.setVisibility(View.VISIBLE);
                break;
            case 4:
                tvReturnCheckCourse.setVisibility(View.GONE);
                ivStatus.setImageResource(R.drawable.icon_order_already_refund);
                ivStatus.setVisibility(View.GONE);
                isList = true;
                break;
            default:
                tvReturnCheckCourse.setVisibility(View.GONE);
                ivStatus.setVisibility(View.GONE);
                break;
        }
        // A row that is not a list never shows the status badge, whatever productStatus chose.
        if (courseDetailEntity.getIsList() == 0) {
            ivStatus.setVisibility(View.GONE);
        }

        // This runs after the isList check, so a return status of 2 shows the refunded badge and
        // greys the text even when getIsList is 0.
        if (courseDetailEntity.getReturnStatus() == 2) {//退款状态
            ivStatus.setImageResource(R.drawable.icon_order_already_refund);
            ivStatus.setVisibility(View.VISIBLE);
            isList = true;
        }
        // Recycled rows keep their old children, so they are cleared before new ones are added.
        // Without this, views would pile up on each bind.
        llView.removeAllViews();
        // A non-list product hides the header and shows the whole product as one nested card.
        if (courseDetailEntity.getIsList() == 0) {
            tvHeader.setVisibility(View.GONE);
            clItemOrderListProductMute.setVisibility(View.GONE);
            OrderListCourseNewItem orderListCourseNewItem = new OrderListCourseNewItem(activity, showRight);
            orderListCourseNewItem.updateViews(courseDetailEntity, position, objects);
            llView.addView(orderListCourseNewItem);
        } else {
            clItemOrderListProductMute.setVisibility(View.VISIBLE);
            tvHeader.setVisibility(View.VISIBLE);
            // Refunded rows (isList true) use a grey header and price, and the rest use dark text.
            if (isList) {
                tvHeader.setTextColor(Color.parseColor("#ffadadad"));
                tvPrice.setTextColor(Color.parseColor("#ffadadad"));
            } else {
                tvHeader.setTextColor(Color.parseColor("#333333"));
                tvPrice.setTextColor(Color.parseColor("#ff333333"));
            }
            tvHeader.setText(courseDetailEntity.getProductName());
            // The price text is written only when showPrice is true; otherwise tvPrice is left as
            // it is.
            if (showPrice) {
                PriceUtil.setPrice(tvPrice, "¥", courseDetailEntity.getPromPrice(), 2);
            }
            // A null child list adds nothing under the header.
            if (courseDetailEntity.getList() != null) {
                for (int i = 0; i < courseDetailEntity.getList().size(); i++) {
                    // Children of product type 105 get the mute product view with the grey flag,
                    // and all other children get the titled course view.
                    if (courseDetailEntity.getList().get(i).getProductType() == 105) {
                        OrderListCourseMuteProd orderListCourseNewOnTitleItem = new OrderListCourseMuteProd(activity, showRight, isList, courseDetailEntity.getList().get(i));
                        llView.addView(orderListCourseNewOnTitleItem);
                    } else {
                        OrderListCourseNewOnTitleItem orderListCourseNewOnTitleItem = new OrderListCourseNewOnTitleItem(activity, showRight);
                        orderListCourseNewOnTitleItem.updateViews(courseDetailEntity.getList().get(i), showRight, objects);
                        llView.addView(orderListCourseNewOnTitleItem);
                    }
                }
            }
        }
    }

    public void setOrderOpListener(OrderListDetailProductItem.IOrderOpListener orderOpListener) {
        this.orderOpListener = orderOpListener;
    }

    /**
     * Fills four slots: order number, product type, comma-separated course ids and comma-separated
     * card ids. A null order returns all four as null.
     */
    public String[] getUmsParam() {
        String[] strings = new String[4];
        if (orderDetailEntity == null) {
            return strings;
        }
        strings[0] = orderNum;
        StringBuilder courseB = new StringBuilder();
        StringBuilder cardB = new StringBuilder();
        //课程 course，卡券 card
        StringBuilder type = new StringBuilder();
        if (XesEmptyUtils.isNotEmpty(orderDetailEntity.getProductInfoList())) {
            // Only the first product's type decides the kind, so every id goes into one list. For
            // example, ids 11 and 12 with the first type 230 give {orderNum, "card", "", "11,12"}.
            if (orderDetailEntity.getProductInfoList().get(0).getProductType() == 230) {
                type.append("card");
                for (int i = 0; i < orderDetailEntity.getProductInfoList().size(); i++) {
                    // A comma goes before every id except the first, so there is no leading or
                    // trailing separator.
                    if (i != 0) {
                        cardB.append(",");
                    }
                    cardB.append(orderDetailEntity.getProductInfoList().get(i).getProductId());
                }
            } else {
                type.append("course");
                for (int i = 0; i < orderDetailEntity.getProductInfoList().size(); i++) {
                    if (i != 0) {
                        courseB.append(",");
                    }
                    courseB.append(orderDetailEntity.getProductInfoList().get(i).getProductId());
                }
            }
        }
        // An empty product list still yields the order number with an empty type and two empty id
        // strings.
        strings[1] = type.toString();
        strings[2] = courseB.toString();
        strings[3] = cardB.toString();
        return strings;
    }


}
