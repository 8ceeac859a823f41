/*
 * Binds one product row of an order-detail list, showing either an expanded coupon card or a
 * course or physical-goods card. The constructor captures the activity and the whole order,
 * initViews looks up the views, and bindListener attaches click handlers once. Each updateViews
 * call stores the row's OrderProductEntity in courseDetailEntity, and the handlers read that field
 * at click time, so they act on the product bound most recently. Refund actions either open pages
 * directly or pass to the host through IOrderOpListener. Tracking calls use getUmsParam, which
 * summarises the whole order rather than this product.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.order.detail.item;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.business.JumpBll;
import com.evrirex.common.util.BuryUtil;
import com.evrirex.common.util.FontUtil;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.framework.utils.DeviceUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.xesrouter.route.ReflexCenter;
import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.parentsmeeting.modules.xesmall.OtherModuleEnter;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.activity.DropCourseActivity;
import com.evrirex.parentsmeeting.modules.xesmall.activity.page.CourseCardNewWelfarePager;
import com.evrirex.parentsmeeting.modules.xesmall.biz.order.detail.OrderListDetailActivity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.order.detail.OrderListDetailKindPage;
import com.evrirex.parentsmeeting.modules.xesmall.biz.order.refund.detail.RefundDetailActivity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.CourseDetailMallActivity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction.CourseServiceItemEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.CourseMallTeacherEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderChooseServiceEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderDetailEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderKindsEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderProductEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderProductGiveawayEntity;
import com.evrirex.parentsmeeting.modules.xesmall.utils.CourseTypeConvert;
import com.evrirex.parentsmeeting.modules.xesmall.utils.DrawUtil;
import com.evrirex.parentsmeeting.modules.xesmall.utils.SubjectUtil;
import com.evrirex.ui.adapter.AdapterItemInterface;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.dialog.ConfirmAlertDialog;
import com.evrirex.ui.util.SquareBracketUtil;
import com.evrirex.ui.widget.CenterAlignImageSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品Item
 */
public class OrderListDetailProductItem implements AdapterItemInterface<OrderProductEntity> {
    /**
     * Container for the course card; updateViews shows it only when the product has no expanded
     * coupon, and shows expandCouponLayout otherwise.
     */
    private RelativeLayout rlCourse;
    //课程名
    private TextView tvCourseName;
    // 福利说明
    private LinearLayout llWelfareContent;
    /**
     * 福利
     */
    private TextView tvFuliIcon;
    //课程价格
    private TextView tvCoursePrice;
    //课程价格符号
    private TextView tvCoursePriceSymbol;

    // 结课时间
    private TextView tvTime;
    // 结课时间
    private TextView tvTimeNoEntity;
    //授课老师
    private TextView tvTeacher;
    //课程调换
    private TextView tvChangeCourse;
    //退课
    private TextView tvReturnCourse;
    //退课审核中
    private TextView tvReturnCheckCourse;
    //重新选课
    private TextView tvReSelectCourse;
    //去学习
    private TextView tvGoStudy;
    //已退课 或 已转课
    private ImageView ivHasReturnNew;
    /**
     * Separate badge used only for physical goods (product type 105) in status 4, while
     * ivHasReturnNew is hidden.
     */
    private ImageView ivHasReturnGoodNew;

    //操作栏目
    private View vOperateLayout;
    //分割线
    private View vDividerLine;
    //已转课
    private TextView tvHasChanged;
    //课程详情跳转iv
    private ImageView ivOrderCourseArrow;
    //福利列表
    private LinearLayout llWelfareList;
    //课程详情layout
    private ConstraintLayout detailCsl;
    //当前商品数据
    private OrderProductEntity courseDetailEntity;

    //优惠券布局
    private ConstraintLayout expandCouponLayout;
    //优惠券标记
    private TextView tvCouponOrignValue;
    /**
     * Coupon text views; initViews looks them up inside expandCouponLayout, not the whole row.
     */
    private TextView tvThreshold;
    private TextView tvDiscountValue;
    private TextView tvCount;
    private TextView tvProductName;
    private TextView tvValiddesc;

    private DataLoadEntity dataLoadEntity;
    //退款
    private TextView tvMaterialExit;
    /**
     * Shown only for physical goods.
     */
    private ImageView ivRightIcon;
    /**
     * Taken once from the order in the constructor, then used in tracking calls and passed to the
     * refund and drop-course screens.
     */
    private String orderNum;
    /**
     * Product picture, loaded only for physical goods that have an image URL; its card wrapper
     * cvProductPic is hidden in every other case.
     */
    private ImageView ivProductPic;
    private CardView cvProductPic;
    private OrderChooseServiceEntity orderChooseServiceEntity;
    private Activity mActivity;
    /**
     * Optional host callback; every call site checks it for null, so with no listener those
     * actions do nothing.
     */
    private IOrderOpListener orderOpListener;
    private View mRootView;
    /**
     * The whole order this row belongs to; read for the order type in retrySelectCourse, for
     * tracking, and by getUmsParam.
     */
    private OrderDetailEntity mOrderDetailEntity;

    /**
     * Refund operations this row does not perform itself; the host supplies them through
     * setOrderOpListener.
     */
    public interface IOrderOpListener {

        /**
         * Called by the material-exit button when the product's refund action has no jump URL,
         * with the order product id.
         */
        void onRefund(String orderProductId);

        /**
         * Called by the return-course button for product type 100 when cancel mode is off;
         * returnRefund receives the product's enableReturnRefund value.
         */
        void checkRefund(String stuProductId, String productId, int productType, String orderNum, boolean returnRefund);

        /**
         * Called only after the user confirms the cancel-return dialog, with the student product
         * id and product type as strings.
         */
        void cancelRefund(String stuProductId, String productType);
    }

    /**
     * orderDetailEntity must be non-null, because its order number is read here at once.
     */
    public OrderListDetailProductItem(Activity activity, OrderDetailEntity orderDetailEntity) {
        mActivity = activity;
        mOrderDetailEntity = orderDetailEntity;
        orderNum = orderDetailEntity.getOrderNum();
    }

    public IOrderOpListener getOrderOpListener() {
        return orderOpListener;
    }

    public void setOrderOpListener(IOrderOpListener listener) {
        orderOpListener = listener;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_course_order_list_detail;
    }

    @Override
    public void initViews(View rootView) {
        // Kept so bindListener can make the whole row clickable.
        mRootView = rootView;
        rlCourse = rootView.findViewById(R.id.rl_course);
        tvCourseName = rootView.findViewById(R.id.tv_item_order_list_course_name1);
        // 福利
        llWelfareContent = rootView.findViewById(R.id.rl_item_order_list_course_service_content);
        tvFuliIcon = rootView.findViewById(R.id.tv_item_order_list_course_service_fuli);
        //课程价格
        tvCoursePrice = rootView.findViewById(R.id.tv_item_order_list_course_price);
        //课程价格
        tvCoursePriceSymbol = rootView.findViewById(R.id.tv_item_order_list_course_price_symbol);
        // 结课时间
        tvTime = rootView.findViewById(R.id.tv_item_order_list_course_time);
        tvTimeNoEntity = rootView.findViewById(R.id.tv_item_order_list_course_time_no_entity);
        llWelfareList = rootView.findViewById(R.id.ll_course_item_welfare_list);
        ivOrderCourseArrow = rootView.findViewById(R.id.iv_order_course_item_welfare_arrow);
        ivHasReturnNew = rootView.findViewById(R.id.iv_order_course_item_has_return_new);
        ivHasReturnGoodNew = rootView.findViewById(R.id.iv_order_course_item_has_return_good_new);

        //授课老师
        tvTeacher = rootView.findViewById(R.id.tv_item_order_list_course_teacher_count);
        //课程调换
        tvChangeCourse = rootView.findViewById(R.id.tv_item_order_list_course_change_course);
        //退课
        tvReturnCourse = rootView.findViewById(R.id.tv_item_order_list_course_return);
        //退课审核中
        tvReturnCheckCourse = rootView.findViewById(R.id.tv_item_order_list_course_return_check);
        //重新选课
        tvReSelectCourse = rootView.findViewById(R.id.tv_item_order_list_course_reselect);

        //操作栏目
        vOperateLayout = rootView.findViewById(R.id.ll_item_order_detail_operate);
        //分割线
        vDividerLine = rootView.findViewById(R.id.view_divider_course_order_list_detail_xesmal);

        //已转课
        tvHasChanged = rootView.findViewById(R.id.tv_item_order_list_course_changed);
        //去学习
        tvGoStudy = rootView.findViewById(R.id.tv_item_order_list_course_go_study);
        //实物明细信息
        detailCsl = rootView.findViewById(R.id.csl_item_order_list_course_time);
        // 优惠券
        expandCouponLayout = rootView.findViewById(R.id.csl_expand_coupon);
        // Scoping these lookups to the coupon layout resolves the ids within it.
        tvCouponOrignValue = expandCouponLayout.findViewById(R.id.tv_coupon_orign_value);
        tvThreshold = expandCouponLayout.findViewById(R.id.tv_threshold);
        tvDiscountValue = expandCouponLayout.findViewById(R.id.tv_coupon_discount);
        tvCount = expandCouponLayout.findViewById(R.id.tv_count);
        tvProductName = expandCouponLayout.findViewById(R.id.tv_product_name);
        tvValiddesc = expandCouponLayout.findViewById(R.id.tv_validdesc);

        //退货
        tvMaterialExit = rootView.findViewById(R.id.tv_item_order_list_material_exit);
        ivRightIcon = rootView.findViewById(R.id.iv_item_order_list_course_right_icon);
        ivProductPic = rootView.findViewById(R.id.iv_product_pic);
        cvProductPic = rootView.findViewById(R.id.cv_product_pic);
    }

    /**
     * Must run after initViews, since it dereferences the looked-up views. The listeners hold no
     * product of their own; each reads courseDetailEntity when clicked.
     */
    @Override
    public void bindListener() {
        //退货
        tvMaterialExit.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // A non-empty jump URL from the refund action wins and is opened as a route;
                // otherwise the host listener handles the refund by order product id.
                if (courseDetailEntity != null && courseDetailEntity.getRefundAction() != null && !TextUtils.isEmpty(courseDetailEntity.getRefundAction().getJumpUrl())) {
                    JumpBll.getInstance(mActivity).startMoudle(Uri.parse(courseDetailEntity.getRefundAction().getJumpUrl()));
                } else if (orderOpListener != null) {
                    orderOpListener.onRefund(courseDetailEntity.getOrderProductId());
                }
            }
        });

        llWelfareContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 弹窗
                if (courseDetailEntity.getBuyGiftDetail() != null){
                    new CourseCardNewWelfarePager(mActivity, courseDetailEntity.getBuyGiftDetail()).show(view);
                    //赠送课程弹窗
                    XrsBury.showBury(mActivity.getResources().getString(R.string.me_show_05_09_001),getUmsParam()[0],getUmsParam()[1], getUmsParam()[2], getUmsParam()[3]);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        //课程调换
        tvChangeCourse.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                checkIsCanChange();
            }
        });

        //退课
        tvReturnCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button works in two modes: cancel a pending return when enableReturnCancel
                // is true, otherwise start a return.
                if (courseDetailEntity.enableReturnCancel()) {
                    String s = String.valueOf(courseDetailEntity.getStuProductId());
                    // This is index 2 of getUmsParam, the course ids of the whole order joined by
                    // commas (empty for a card order), not only this product's id.
                    String productId = getUmsParam()[2];
                    String productType = String.valueOf(courseDetailEntity.getProductType());
                    String cancel = courseDetailEntity.getRefundProductMsg();
                    //点击取消退课按钮
                    BuryUtil.click(R.string.me_click_05_09_020, orderNum, CourseTypeConvert.getProductTypeNameByProductType(productType), productId, productId, cancel);
                    // The dialog listeners below capture s, productType and productId. Only the
                    // confirm button calls cancelRefund; the cancel button just records tracking.
                    ConfirmAlertDialog confirmAlertDialog = new ConfirmAlertDialog(mActivity, (Application) BaseApplication.getContext(), false, 1);
                    confirmAlertDialog.setCancelShowText("取消");
                    confirmAlertDialog.setCancelBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //点击取消退课
                            BuryUtil.click(R.string.me_click_05_09_021, orderNum, CourseTypeConvert.getProductTypeNameByProductType(productType), productId, productId, "cancel");
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    });
                    confirmAlertDialog.setVerifyShowText("确定").setVerifyBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //点击取消退课
                            BuryUtil.click(R.string.me_click_05_09_021, orderNum, CourseTypeConvert.getProductTypeNameByProductType(productType), productId, productId, "define");
                            if (orderOpListener != null) {
                                orderOpListener.cancelRefund(s, productType);
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    });
                    // Compose products get a warning that cancelling also cancels the other
                    // courses in the combination.
                    confirmAlertDialog.initInfo(courseDetailEntity.isRefundProductTypeCompose() ? "该课程为组合课程，取消退课后该组合其他课程也会全部取消退课" : "确定取消退课吗");
                    confirmAlertDialog.showDialog();
                } else {
                    // Product type 100 goes through the host's checkRefund; any other type opens
                    // DropCourseActivity directly with the student product id, type and order
                    // number.
                    if (courseDetailEntity.getProductType() == 100) {
                        String courseIds = String.valueOf(courseDetailEntity.getProductId());
                        //点击退课
                        XrsBury.clickBury(mActivity.getResources().getString(R.string.me_click_05_09_005), orderNum, getUmsParam()[1], getUmsParam()[2], getUmsParam()[3]);
                        //点击弹框（确认退课）
                        XrsBury.clickBury(mActivity.getResources().getString(R.string.mall_click_05_14_003), orderNum, courseIds);
                        if (orderOpListener != null) {
                            orderOpListener.checkRefund(String.valueOf(courseDetailEntity.getStuProductId()), String.valueOf(courseDetailEntity.getProductId()), courseDetailEntity.getProductType(), orderNum, courseDetailEntity.enableReturnRefund());
                        }
                    } else {
                        DropCourseActivity.openDropCourseActivity(mActivity, String.valueOf(courseDetailEntity.getStuProductId())
                                , courseDetailEntity.getProductType(), orderNum);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        //退课审核状态
        tvReturnCheckCourse.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {

                String stuProductId = String.valueOf(courseDetailEntity.getStuProductId());
                int productStatus = courseDetailEntity.getProductStatus();
                String productId = "" + courseDetailEntity.getProductId();
                // Maps status to the refund page's return type: status 1 gives 2, status 3 gives
                // 1, and any other status keeps the default 1 (for example, status 4 sends "1").
                int returnType = 1;
                if (productStatus == 1) {
                    returnType = 2;
                } else if (productStatus == 3) {
                    returnType = 1;
                }
                RefundDetailActivity.start(mActivity,stuProductId,returnType+"",orderNum,productId);
                // Status 3 (return under review) is tracked under a different event id from every
                // other status.
                if (productStatus == 3) {
                    BuryUtil.click(R.string.click_05_09_032, orderNum, productId);
                } else {
                    BuryUtil.click(R.string.click_05_09_033, orderNum, productId);
                }
            }
        });

        //重新选课
        tvReSelectCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 230 opens its product href in the in-app browser. Other types open the home
                // screen on its course-selection tab through reflection, then finish this
                // activity.
                if (courseDetailEntity.getProductType() == 230) {
                    OtherModuleEnter.startBrowser((Activity) view.getContext(), courseDetailEntity.getProductHref());
                } else {
                    // The class, method and field are named as strings, so the compiler does not
                    // check them.
                    ReflexCenter.invokeMethodWithParams("com.evrirex.parentsmeeting.module.home.HomeActivity", "openHomeActivity", new Class[]{Context.class, String.class}, new Object[]{mActivity, ReflexCenter.getStaticStringField("com.evrirex.parentsmeeting.module.home.HomeActivity", "TAB_TAG_SEL_COURSE")});
                    mActivity.finish();
                }
                BuryUtil.click(R.string.xesmall_click_05_09_014, mOrderDetailEntity.getOrderNum(), courseDetailEntity.getProductId());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }

        });

        //去学习
        tvGoStudy.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // Navigation target comes from the product's study-center scheme.
                StartPath.start(mActivity, courseDetailEntity.getStudyCenterScheme());
            }
        });

        // A tap on the row and a tap on the picture card go to the same product-opening logic.
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retrySelectCourse();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        cvProductPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retrySelectCourse();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Orders of type "13" neither navigate nor track. Other orders open productCardHref as a route
     * when present; otherwise they open the course detail page by product id, with this activity's
     * simple name as the source.
     */
    private void retrySelectCourse() {
        if ("13".equals(mOrderDetailEntity.getOrderType())) {
            //不跳转
        } else {
            if (!TextUtils.isEmpty(courseDetailEntity.getProductCardHref())) {
                JumpBll.getInstance(mActivity).startMoudle(Uri.parse(courseDetailEntity.getProductCardHref()));
            } else {
                CourseDetailMallActivity.intentTo(mActivity, String.valueOf(courseDetailEntity.getProductId())
                        , "", "", OrderListDetailActivity.class.getSimpleName());
            }
            BuryUtil.click(R.string.xesmall_click_05_09_015, mOrderDetailEntity.getOrderNum(), courseDetailEntity.getProductId());
        }
    }
    /**
     * 点击课程调换操作
     */
    private void checkIsCanChange() {
        // Tracks the click first, then routes to the product's change href.
        XrsBury.clickBury(mActivity.getResources().getString(R.string.mall_click_05_09_011), orderNum, "course", courseDetailEntity.getProductId() + "", "");
        StartPath.start(mActivity, courseDetailEntity.getChangeHref());
    }

    /**
     * The entity is stored before anything is drawn so that later clicks see it. The presence of
     * an expanded coupon alone decides which layout shows; exactly one of rlCourse and
     * expandCouponLayout stays visible.
     */
    @Override
    public void updateViews(OrderProductEntity entity, int position, Object object) {
        courseDetailEntity = entity;
        if (entity.getExpandCoupon() != null) {
            showCoupon(entity);
            rlCourse.setVisibility(View.GONE);
            expandCouponLayout.setVisibility(View.VISIBLE);
        } else {
            showCourse(entity);
            rlCourse.setVisibility(View.VISIBLE);
            expandCouponLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 展示优惠券
     */
    private void showCoupon(OrderProductEntity entity){
        // Prefixes the promotional price with the yuan sign, e.g. "99" becomes "¥99".
        tvCouponOrignValue.setText(String.format("¥%s",entity.getPromPrice()));
        tvThreshold.setText(entity.getExpandCoupon().threshold);
        tvProductName.setText(entity.getProductName());
        int productNum = entity.getProductNum();
        // Text is formatted only for more than one coupon, e.g. productNum 3 gives "x3张".
        if (productNum > 1) {
            tvCount.setText(String.format("x%d张", productNum));
            tvCount.setVisibility(View.GONE);
        } else {
            tvCount.setVisibility(View.GONE);
        }
        tvDiscountValue.setText(entity.getExpandCoupon().discount);
        tvValiddesc.setText(entity.getExpandCoupon().validTimeDesc);

    }

    /**
     * 判断数据是否是实物
     */
    private boolean isEntityObject(OrderProductEntity entity){
        // Product type 105 marks a physical item; showCourse and its status-4 branch both branch
        // on this check.
        return 105 == entity.getProductType();
    }


    /**
     * Sets the type-specific block first (physical details or a plain show name), then price,
     * teacher, status badge and graying, gifts, the name tags, and finally the action buttons and
     * the operation bar.
     */
    private void showCourse(OrderProductEntity entity){
        /**
         * 实物信息
         */
        if (isEntityObject(entity)) {
            ivRightIcon.setVisibility(View.VISIBLE);
            //实物赠品明细信息
            detailCsl.setVisibility(View.VISIBLE);
            tvTime.setVisibility(View.VISIBLE);
            tvTimeNoEntity.setVisibility(View.GONE);
            //实物赠品明细信息
            List<OrderKindsEntity> arrayList = entity.getEntityList();
            String string = "";
            //多个赠品 名字拼接
            for (OrderKindsEntity orderKindsEntity : arrayList) {
                string = string + orderKindsEntity.getName() + ",";
            }
            if (string.length() > 0) {
                string = string.substring(0, string.length() - 1);
            }
            tvTime.setText(string);
            //添加展示实物图片
            if (!TextUtils.isEmpty(entity.getProductImg())) {
                ImageLoader.with(ivProductPic.getContext())
                    .load(entity.getProductImg())
                    .scaleType(ImageView.ScaleType.CENTER_CROP)
                        .into(ivProductPic);
                cvProductPic.setVisibility(View.VISIBLE);
            } else {
                cvProductPic.setVisibility(View.GONE);
            }
            // The listener is set again on each bind so that it captures this entity. The popup
            // splits showName on the full-width comma "，", not the ASCII comma used above; e.g.
            // "A，B" gives two items and the title "共2件".
            detailCsl.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {
                    if (isEntityObject(entity)) {
                        String[] split = entity.getShowName().split("，");
                        List<CourseServiceItemEntity> typeObject = new ArrayList<>();

                        for (String str : split) {
                            typeObject.add(new CourseServiceItemEntity(str));
                        }
                        OrderListDetailKindPage orderListDetailKindPage = new OrderListDetailKindPage(tvTime.getContext(), typeObject);

                        orderListDetailKindPage.setCourseTitle("实物明细");
                        orderListDetailKindPage.setTvServiceTotal("共" + typeObject.size() + "件");
                        orderListDetailKindPage.show(v);
                    }
                }
            });
        } else {
            // Non-physical products show showName in a separate text view, and the detail block is
            // hidden when showName is empty.
            ivRightIcon.setVisibility(View.GONE);
            cvProductPic.setVisibility(View.GONE);
            tvTime.setVisibility(View.GONE);
            //非示实物信息
            if (!TextUtils.isEmpty(entity.getShowName())) {
                tvTimeNoEntity.setVisibility(View.VISIBLE);
                tvTimeNoEntity.setText(entity.getShowName());
                //非示实物信息
                detailCsl.setVisibility(View.VISIBLE);
            } else {
                tvTimeNoEntity.setVisibility(View.GONE);
                detailCsl.setVisibility(View.GONE);
            }
        }
        // Price views are made visible on every bind, with DIN fonts, because rows are reused.
        tvCoursePrice.setVisibility(View.VISIBLE);
        tvCoursePriceSymbol.setVisibility(View.VISIBLE);
        tvCoursePrice.setText(entity.getPromPrice());
        tvCoursePrice.setTypeface(FontUtil.getDinBold());
        tvCoursePriceSymbol.setText("¥");
        tvCoursePriceSymbol.setTypeface(FontUtil.getDinMedium());

        //设置老师名字
        setTeacher(entity);

        //福利和标签是否置灰
        boolean flag = false;
        //1已退课 2已转课 3退课审核中 4已退款
        int status = entity.getProductStatus();
        // Status 1 is returned, 2 transferred, 3 under review, 4 refunded. flag becomes true for
        // status 1 and for non-physical status 4, and then grays the gift text and the name tags
        // further down.
        if (status == 1) {
            // 已经退课了
            flag = true;
            // The returned state grays the name, time, price, teacher and welfare tag, and shows a
            // status label as well as the badge.
            ivHasReturnNew.setImageResource(R.drawable.icon_order_already_drop_course);
            ivHasReturnNew.setVisibility(View.VISIBLE);
            tvReturnCheckCourse.setText("已退课");
            tvReturnCheckCourse.setVisibility(View.VISIBLE);
            tvReturnCheckCourse.setTextColor(getColor(R.color.COLOR_333333));
            tvReturnCheckCourse.setBackgroundResource(R.drawable.shape_corners_16dp_solid_e6999999);
            //已退课样式修改
            tvCourseName.setTextColor(mActivity.getResources().getColor(R.color.COLOR_ADADAD));
            tvTime.setTextColor(mActivity.getResources().getColor(R.color.COLOR_ADADAD));
            tvCoursePrice.setTextColor(mActivity.getResources().getColor(R.color.COLOR_ADADAD));
            tvCoursePriceSymbol.setTextColor(mActivity.getResources().getColor(R.color.COLOR_ADADAD));
            tvTimeNoEntity.setTextColor(mActivity.getResources().getColor(R.color.COLOR_ADADAD));
            tvTeacher.setTextColor(mActivity.getResources().getColor(R.color.COLOR_ADADAD));
            tvFuliIcon.setTextColor(mActivity.getResources().getColor(R.color.COLOR_ADADAD));
            tvFuliIcon.setBackgroundResource(R.drawable.shape_corners_4dp_stroke_adadad);
            //灰色
            setOrderCourseGray(true);
        } else if (status == 2) {
            //已转课
            ivHasReturnNew.setImageResource(R.drawable.icon_transferred_course);
            ivHasReturnNew.setVisibility(View.VISIBLE);
        } else if (status == 3) {
            // Under review keeps normal text colors and shows the "退课审核中" label that opens the
            // refund detail page.
            ivHasReturnNew.setImageResource(R.drawable.icon_order_audit_course);
            ivHasReturnNew.setVisibility(View.VISIBLE);
            tvReturnCheckCourse.setVisibility(View.VISIBLE);
            tvReturnCheckCourse.setText("退课审核中");
            tvReturnCheckCourse.setTextColor(getColor(R.color.COLOR_858C96));
            tvReturnCheckCourse.setBackgroundResource(R.drawable.shape_corners_14dp_solid_ffffff_stroke_858c96_1dp);
        } else if (status == 4) {
            // Physical goods in status 4 get the half-refund badge and a desaturated picture. The
            // teacher color is left unchanged, and flag stays false, so the gifts and name tags
            // keep their colors.
            if (isEntityObject(entity)) {
                //可以退某一个
                ivHasReturnGoodNew.setImageResource(R.drawable.icon_order_already_refund_half);
                ivHasReturnGoodNew.setVisibility(View.VISIBLE);
                ivHasReturnNew.setVisibility(View.GONE);
                //实物是半灰
                setImageGray(true);
                tvCourseName.setTextColor(mActivity.getResources().getColor(R.color.COLOR_ADADAD));
                tvTime.setTextColor(mActivity.getResources().getColor(R.color.COLOR_ADADAD));
                tvCoursePrice.setTextColor(mActivity.getResources().getColor(R.color.COLOR_ADADAD));
                tvCoursePriceSymbol.setTextColor(mActivity.getResources().getColor(R.color.COLOR_ADADAD));
                tvTimeNoEntity.setTextColor(mActivity.getResources().getColor(R.color.COLOR_ADADAD));
                tvFuliIcon.setTextColor(mActivity.getResources().getColor(R.color.COLOR_ADADAD));
                tvFuliIcon.setBackgroundResource(R.drawable.shape_corners_4dp_stroke_adadad);

            } else {
                // 已经退款
                flag = true;
                ivHasReturnNew.setImageResource(R.drawable.icon_order_already_refund);
                ivHasReturnNew.setVisibility(View.VISIBLE);
                ivHasReturnGoodNew.setVisibility(View.GONE);
                tvCourseName.setTextColor(mActivity.getResources().getColor(R.color.COLOR_ADADAD));
                tvTime.setTextColor(mActivity.getResources().getColor(R.color.COLOR_ADADAD));
                tvCoursePrice.setTextColor(mActivity.getResources().getColor(R.color.COLOR_ADADAD));
                tvCoursePriceSymbol.setTextColor(mActivity.getResources().getColor(R.color.COLOR_ADADAD));
                tvTimeNoEntity.setTextColor(mActivity.getResources().getColor(R.color.COLOR_ADADAD));
                tvTeacher.setTextColor(mActivity.getResources().getColor(R.color.COLOR_ADADAD));
                tvFuliIcon.setTextColor(mActivity.getResources().getColor(R.color.COLOR_ADADAD));
                tvFuliIcon.setBackgroundResource(R.drawable.shape_corners_4dp_stroke_adadad);

            }
            //灰色
            setOrderCourseGray(true);
        } else {
            // Any other status hides both the status label and the badge.
            tvReturnCheckCourse.setVisibility(View.GONE);
            ivHasReturnNew.setVisibility(View.GONE);
        }

        //设置福利信息
        if (XesEmptyUtils.size(entity.getGiveAwayInfos()) > 0) {
            //名字+数量
            StringBuilder stringBuffer = new StringBuilder();
            // Each gift becomes "name X count", joined by " · ", e.g. "Book X 1 · Pen X 2".
            for (int i = 0; i < XesEmptyUtils.size(entity.getGiveAwayInfos()); i++) {
                OrderProductGiveawayEntity.GiveAwayInfoEntity orderProductListEntity = entity.getGiveAwayInfos().get(i);
                stringBuffer.append(orderProductListEntity.getProductName() + " X " + orderProductListEntity.getProductNum());
                if (i < entity.getGiveAwayInfos().size() - 1){
                    stringBuffer.append(" · ");
                }
            }
            // Old children are removed first so a reused row does not stack welfare views.
            llWelfareList.removeAllViews();
            llWelfareList.addView(getWelfareView(stringBuffer.toString(), entity.getWelfareDesc(), flag));
            llWelfareContent.setVisibility(View.VISIBLE);
        } else {
            llWelfareContent.setVisibility(View.GONE);
        }
        //设置课程名称标签
        setProductName(entity,flag);


        // 是否可以退课
        if (entity.enableReturnRefund()) {
            // When both flags are true, the return option takes priority over cancelling a return.
            tvReturnCourse.setVisibility(View.VISIBLE);
            tvReturnCourse.setText("退课");
            tvReturnCourse.setTextColor(getColor(R.color.COLOR_333333));
            tvReturnCourse.setBackgroundResource(R.drawable.shape_corners_16dp_solid_e6999999);
        } else if (entity.enableReturnCancel()) {
            tvReturnCourse.setText("取消退课");
            tvReturnCourse.setVisibility(View.VISIBLE);
            tvReturnCourse.setTextColor(getColor(R.color.COLOR_FFFFFF));
            tvReturnCourse.setBackgroundResource(R.drawable.shape_corners_20_solid_e02727);

        } else {
            tvReturnCourse.setVisibility(View.GONE);
        }

        //是否可以退货
        boolean canOpExit = false;
        // The material-exit button appears only when the refund action has a non-empty name, which
        // also becomes its label.
        if (entity.getRefundAction() != null && !TextUtils.isEmpty(entity.getRefundAction().getName())) {
            tvMaterialExit.setVisibility(View.VISIBLE);
            tvMaterialExit.setText(entity.getRefundAction().getName());
            canOpExit = true;
        } else {
            tvMaterialExit.setVisibility(View.GONE);
        }

        //是否可以课程调换
        boolean canChange = entity.isCanChange();
        tvChangeCourse.setVisibility(canChange ? View.VISIBLE : View.GONE);

        //是否重新选课
        boolean canRecourse = false;
        //是否重新选课
        if (entity.getReSub() == 1 || entity.getReSub() == 2) {
            // reSub values 1 and 2 both show the button; any other value hides it.
            canRecourse = true;
            tvReSelectCourse.setVisibility(View.VISIBLE);
        } else {
            tvReSelectCourse.setVisibility(View.GONE);
        }

        // reSub 2 changes the label to "重新购买"; any other value uses "重新选课".
        if (entity.getReSub() == 2) {
            tvReSelectCourse.setText("重新购买");
        } else {
            tvReSelectCourse.setText("重新选课");
        }


        boolean isChanged = false;
        if (entity.getProductStatus() == 2) {
            //已转课
            isChanged = true;
        }

        // isCanReturn counts here, although the return button's own visibility above depends on
        // enableReturnRefund and enableReturnCancel.
        boolean canReturn = entity.isCanChange() || entity.isCanReturn() || canRecourse || isChanged;

        //有任一操作时展示操作栏
        if (entity.isCanChange() || entity.isCanReturn() || canRecourse || isChanged || entity.isCanStudyCenter()) {
            // The study-center flag keeps the bar visible even when no change, return or reselect
            // action applies.
            vOperateLayout.setVisibility(View.VISIBLE);
        } else {
            vOperateLayout.setVisibility(View.GONE);
        }

        //分割线始终隐藏
        if (canOpExit || canReturn) {
            vDividerLine.setVisibility(View.GONE);
        } else {
            vDividerLine.setVisibility(View.GONE);
        }

        //已转课标记
        if (isChanged) {
            tvHasChanged.setText("课程已调换");
            tvHasChanged.setVisibility(View.GONE);
            tvHasChanged.setTextColor(getColor(R.color.COLOR_E02727));
        } else {
            tvHasChanged.setVisibility(View.GONE);
        }

        //去学习
        boolean isStudy = entity.isCanStudyCenter();
        // The go-study button follows the product's study-center flag alone.
        tvGoStudy.setVisibility(isStudy ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置图片灰色
     */
    private void setImageGray(boolean flag){
        // A saturation of 0 turns the picture grayscale; a null filter restores its colors.
        if (flag) {
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0);
            ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
            ivProductPic.setColorFilter (f);
        } else {
            ivProductPic.setColorFilter(null);
        }
    }

    /**
     * 设置课程ui
     */
    private void setOrderCourseGray(boolean isGray) {
        // Picks one of two arrow backgrounds according to isGray.
        if (isGray) {
            ivOrderCourseArrow.setBackgroundResource(R.drawable.iv_address_edit_arrow_course_order);
        } else {
            ivOrderCourseArrow.setBackgroundResource(R.drawable.iv_address_edit_arrow_course_order_gray);
        }
    }

    /**
     * Returns four entries. If the order is null, all four are null. Otherwise the first product
     * decides the type: 230 gives "card" with card ids, and anything else gives "course" with
     * course ids, while the other id slot stays "". For example, course products 11 and 12 give
     * {orderNum, "course", "11,12", ""}, and an empty list gives {orderNum, "", "", ""}.
     */
    public String[] getUmsParam() {
        String [] params = new String[4];
        if (null == mOrderDetailEntity) {
            return params;
        }
        params[0] = orderNum;
        StringBuilder courseType = new StringBuilder();
        StringBuilder courseIds = new StringBuilder();
        StringBuilder cardIds = new StringBuilder();
        List<OrderProductEntity> productEntities = mOrderDetailEntity.getProductInfoList();
        if (XesEmptyUtils.isNotEmpty(productEntities)) {
            //是否是卡
            if (productEntities.get(0).getProductType() == 230) {
                courseType.append("card");
                for (int i = 0; i < mOrderDetailEntity.getProductInfoList().size(); i++) {
                    if (i != 0) {
                        cardIds.append(",");
                    }
                    cardIds.append(mOrderDetailEntity.getProductInfoList().get(i).getProductId());
                }

            } else {

                courseType.append("course");
                for (int i = 0; i < mOrderDetailEntity.getProductInfoList().size(); i++) {
                    if (i != 0) {
                        courseIds.append(",");
                    }
                    courseIds.append(mOrderDetailEntity.getProductInfoList().get(i).getProductId());
                }
            }

        }
        params[1] = courseType.toString();
        params[2] = courseIds.toString();
        params[3] = cardIds.toString();
        return params;
    }

    /**
     * 设置老师名字
     */
    private void setTeacher(OrderProductEntity entity){
        //设置老师名字
        List<CourseMallTeacherEntity> teacherInfos = entity.getTeacherInfos();
        // Only the first teacher of each list is named, with "等" added when the list has more.
        // Both parts are separated by four spaces, e.g. "授课:A等    外教:B". isDouble is true only
        // when both lists are non-empty and is passed on to subName.
        List<CourseMallTeacherEntity> foreignTeacher = entity.getForeignTeacher();

        boolean isDouble = XesEmptyUtils.isNotEmpty(teacherInfos) && XesEmptyUtils.isNotEmpty(foreignTeacher);
        StringBuffer sb = new StringBuffer();
        if (teacherInfos != null && XesEmptyUtils.size(teacherInfos) > 0) {
            sb.append("授课:");
            CourseMallTeacherEntity item = teacherInfos.get(0);
            String name = SubjectUtil.subName(item.getTeacherName(), isDouble);
            sb.append(name);
            if (teacherInfos.size() > 1) {
                sb.append("等");
            }
        }

        if (foreignTeacher != null && XesEmptyUtils.size(foreignTeacher) > 0) {
            //加4个空格
            if (sb.length() > 0) {
                sb.append("    ");
            }
            CourseMallTeacherEntity item = foreignTeacher.get(0);
            sb.append("外教:");
            String name = SubjectUtil.subName(item.getTeacherName(), isDouble);
            sb.append(name);
            if (foreignTeacher.size() > 1) {
                sb.append("等");
            }
        }
        // The view is hidden when both lists are empty or null.
        if (XesEmptyUtils.size(teacherInfos) > 0 || XesEmptyUtils.size(foreignTeacher) > 0) {
            tvTeacher.setText(sb);
            tvTeacher.setVisibility(View.VISIBLE);
        } else {
            tvTeacher.setVisibility(View.GONE);
        }
    }

    /**
     * 设置课程名称
     */
    private void setProductName(OrderProductEntity entity,boolean flag){
        //name
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Each tag is drawn as a drawable and shown through an image span over a three-character
        // placeholder, so the tag replaces the text. The product tag comes first, then the subject
        // tag, then the bracket-styled product name. Tag colors turn gray when flag is true. The
        // last DrawUtil argument is 5 on tablets and 2 otherwise.
        String importSubject = entity.getProductTag();
        if (!TextUtils.isEmpty(importSubject)) {
            //用于占位插入drawable
            String placeholder = "sl ";
            Drawable drawable = DrawUtil.create(importSubject,
                    flag ? R.color.COLOR_ADADAD : R.color.COLOR_E4A970, R.color.COLOR_FFFFFF, 4, DeviceUtils.isTablet(mActivity) ? 5 : 2);
            CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(drawable);
            SpannableString spannableString = new SpannableString(placeholder);
            // The span covers all three placeholder characters, including the trailing space.
            spannableString.setSpan(imageSpan, 0, 3, 1);
            builder.append(spannableString);
        }

        //学科标签
        String subjectName = entity.getSubjectName();
        if (!TextUtils.isEmpty(subjectName)) {
            //用于占位插入drawable
            String placeholder = "xk ";
            Drawable drawable = DrawUtil.create(subjectName,
                    flag ? R.color.COLOR_ADADAD : R.color.COLOR_E4A970, R.color.COLOR_FFFFFF, 4, DeviceUtils.isTablet(mActivity) ? 5 : 2);
            CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(drawable);
            SpannableString spannableString = new SpannableString(placeholder);
            spannableString.setSpan(imageSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(spannableString);
        }
        String productName = entity.getProductName();
        // Both branches set the builder, so the tags still show when the product name is empty.
        if (!TextUtils.isEmpty(productName)) {
            SpannableString content = SquareBracketUtil.getCustomSquareBracketSpannableString(BaseApplication.getContext(), productName);
            builder.append(content);
            tvCourseName.setText(builder);
        } else {
            tvCourseName.setText(builder);
        }
    }

    /**
     * 福利条目视图，商品已退时置灰
     */
    private View getWelfareView(String content, String status, boolean productHasReturn) {
        // Inflates a new view on every call. The status text is set but left hidden, and both
        // texts turn gray when the product was returned.
        View content_view = View.inflate(mActivity, R.layout.layout_order_course_item_detail_welfare, null);
        TextView tvContent = content_view.findViewById(R.id.tv_order_course_item_welfare_name);
        TextView tvStatus =  content_view.findViewById(R.id.tv_order_course_item_welfare_status);
        tvContent.setText(content);
        tvStatus.setVisibility(View.GONE);
        tvStatus.setText(status);

        if(productHasReturn){
            tvContent.setTextColor(getColor(R.color.COLOR_ADADAD));
            tvStatus.setTextColor(getColor(R.color.COLOR_ADADAD));
        }
        return content_view;
    }

    int getColor(int id) {
        return mActivity.getResources().getColor(id);
    }

    /**
     * 设置背景颜色的透明度
     */
    public void setBackgroundAlpha(float bgAlpha, Activity activity) {
        // Sets the activity window's alpha attribute, the opacity of the whole window, which runs
        // from 0 for transparent to 1 for opaque.
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = bgAlpha;
        window.setAttributes(lp);
    }
}
