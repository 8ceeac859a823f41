/*
 * Shows the refund detail for one product: status header, amount to refund, optional gift-card
 * amount, refund channels, course name, reasons and a cancel button. onCreate binds views,
 * attaches listeners and registers with EventBus, then reads the four extras written by start and
 * asks OrderRefundBll for the detail, which dataCallBack spreads over the fill methods. Status 3
 * alone shows the cancel button and changes the header picture, gift-card label and tracking
 * value. Confirming cancel sends cancelRefund, whose callback toasts any message and opens the
 * order detail; onDestroy unregisters from EventBus and drops posts pending on the back button.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.order.refund.detail;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.util.BuryUtil;
import com.evrirex.common.util.StatusBarConfig;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.xesrouter.route.CustomServiceProvider;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.biz.order.detail.OrderListDetailActivity;
import com.evrirex.parentsmeeting.modules.xesmall.business.OrderRefundBll;
import com.evrirex.parentsmeeting.modules.xesmall.entity.RefundDetailEntity;
import com.evrirex.parentsmeeting.modules.xesmall.utils.DrawUtil;
import com.evrirex.parentsmeeting.modules.xesmall.utils.XesMallUtils;
import com.evrirex.ui.adapter.RCommonAdapter;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.dialog.ConfirmAlertDialog;
import com.evrirex.ui.widget.CenterAlignImageSpan;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class RefundDetailActivity extends XesBaseActivity {

    /**
     * These keys are shared by start and initData; if one side changes without the other, the
     * matching field arrives null.
     */
    private static final String KEY_STU_PRODUCT_ID = "stu_product_id";
    private static final String KEY_PRODUCT_TYPE = "product_type";
    private static final String KEY_ORDER_NUM = "order_num";
    private static final String KEY_PRODUCT_ID = "product_id";

    /**
     * Filled from the intent in initData and reused by the detail request, the cancel request, the
     * customer service call and every tracking call.
     */
    private String stuProductId;
    private String productType;
    private String orderNum;
    private String productId;

    private ScrollView svRefundMain;

    private ImageView ivRefundGround;
    private ImageView ivRefundService;
    private TextView tvRefundStatus;
    private TextView tvRefundTime;
    private TextView tvRefundPrice;
    private TextView tvRefundChannel;
    private TextView tvRefundPpcPrice;
    private TextView tvRefundCourse;
    private RecyclerView rvRefundReason;
    private TextView tvRefundCancel;
    private ImageView ivRefundBack;

    /**
     * Created lazily by requestRefundData or the cancel confirm, whichever runs first, and then
     * reused.
     */
    private OrderRefundBll orderRefundBll;
    /**
     * Holds the last entity from a successful load; until then it stays null, and the customer
     * service click treats that the same as a status other than 3.
     */
    private RefundDetailEntity refundDetailEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initEvent and initData, because both use the views it finds.
        setContentView(R.layout.activity_order_refund_detail);
        initView();
        initEvent();
        initData();
    }

    @Override
    public void onStatusBarConfig(StatusBarConfig config) {
        super.onStatusBarConfig(config);
        config.setEnableStatusBar(true);
        config.setFullScreenStable(true);
    }

    /**
     * 给定 View margin top 增 top 值
     * @param top 真实状态栏高度
     * @param views 修改的 View
     */
    public void setStatusBarConfigViewMarginTopOffsetBarHeight(int top,View... views){
        // The offset is added rather than set: a view with a 10px top margin and a 24px bar ends
        // at 34px, and a second call shifts it another 24px. Null views and views whose params
        // carry no margins are skipped, and null or empty varargs do nothing.
        if(views!=null&&views.length!=0){
            for(View view:views){
                if(view!=null){
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    if(layoutParams instanceof ViewGroup.MarginLayoutParams){
                        ((ViewGroup.MarginLayoutParams) layoutParams).topMargin += top;
                    }
                }
            }
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        svRefundMain = findViewById(R.id.sv_refund_detail_main);
        ivRefundGround = findViewById(R.id.iv_refund_head_ground);
        ivRefundService = findViewById(R.id.iv_refund_title_service);
        tvRefundStatus = findViewById(R.id.tv_refund_status);
        tvRefundTime = findViewById(R.id.tv_refund_status_time);
        tvRefundPrice = findViewById(R.id.tv_refund_price);
        tvRefundChannel = findViewById(R.id.tv_refund_channel_info);
        tvRefundPpcPrice = findViewById(R.id.tv_refund_price_ppc);
        tvRefundCourse = findViewById(R.id.tv_refund_course_name);
        rvRefundReason = findViewById(R.id.rv_refund_reason_info);
        // Nested scrolling is turned off so the reason list does not scroll on its own inside the
        // enclosing ScrollView.
        rvRefundReason.setNestedScrollingEnabled(false);
        tvRefundCancel = findViewById(R.id.tv_refund_cancel);
        ivRefundBack = findViewById(R.id.iv_refund_back);
        ImageView iv_refund_title_back_inv = findViewById(R.id.iv_refund_title_back_inv);
        // Only these three title controls are moved down by the status bar height; the rest of the
        // layout keeps its margins.
        setStatusBarConfigViewMarginTopOffsetBarHeight(XesBarUtils.getStatusBarHeight(this), iv_refund_title_back_inv,ivRefundService,ivRefundBack);
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        //取消退款
        tvRefundCancel.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // Only the confirm button sends a request; the dialog's cancel button just records
                // a click, and opening the dialog records both a click and a show event.
                ConfirmAlertDialog dialog = new ConfirmAlertDialog(RefundDetailActivity.this,
                        (Application) BaseApplication.getContext(),false,
                        1);
                dialog.initInfo("确定取消退课吗？");
                dialog.setCancelShowText("取消");
                dialog.setVerifyShowText("确定");
                dialog.setCancelBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BuryUtil.click(R.string.click_05_135_004,orderNum,productId);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                dialog.setVerifyBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The manager is normally already created by requestRefundData during
                        // onCreate; the check keeps this path from depending on that.
                        if(orderRefundBll==null){
                            orderRefundBll = new OrderRefundBll(RefundDetailActivity.this);
                        }
                        // The result arrives in cancelDataCallback, which opens the order detail
                        // without finishing this activity.
                        orderRefundBll.cancelRefund(stuProductId,productType,cancelDataCallback);
                        BuryUtil.click(R.string.click_05_135_005,orderNum,productId);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                dialog.showDialog();
                BuryUtil.click(R.string.click_05_135_003,orderNum,productId);
                BuryUtil.show(R.string.show_05_135_006,orderNum,productId);
            }
        });
        //返回键点击事件
        ivRefundBack.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                finish();
            }
        });
        //退款联系客服
        ivRefundService.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // The order number is passed to the customer service page under the key orderId.
                HashMap<String,String> params = new HashMap<>();
                params.put("orderId",orderNum);
                CustomServiceProvider.openCustomService(mContext,"15","28",params);
                // The tracking value is 1 when the loaded status is 3 and 2 otherwise, including
                // before any detail has loaded.
                int typeRefundVal = 2;
                if(refundDetailEntity!=null&&refundDetailEntity.getStatus()==3){
                    typeRefundVal = 1;
                }
                BuryUtil.click(R.string.click_05_135_001,orderNum,productId,typeRefundVal);
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Missing extras leave the fields null, and they are passed to the request unchanged.
        Intent intent = getIntent();
        if(intent!=null){
            orderNum = intent.getStringExtra(KEY_ORDER_NUM);
            stuProductId = intent.getStringExtra(KEY_STU_PRODUCT_ID);
            productType = intent.getStringExtra(KEY_PRODUCT_TYPE);
            productId = intent.getStringExtra(KEY_PRODUCT_ID);
        }
        requestRefundData();
    }

    /**
     * 请求退款数据
     */
    private void requestRefundData() {
        if(orderRefundBll==null){
            orderRefundBll = new OrderRefundBll(this);
        }
        // The loading state is bound to rl_refund_detail_loading, with its background hidden.
        DataLoadEntity loadEntity = new DataLoadEntity(R.id.rl_refund_detail_loading,1)
                .setShowLoadingBackground(false);
        orderRefundBll.getRefundDetail(loadEntity,stuProductId,productType,orderNum,dataCallBack);
    }

    /**
     * 退款详情数据回调
     */
    private AbstractBusinessDataCallBack dataCallBack = new AbstractBusinessDataCallBack() {
        @Override
        public void onDataSucess(Object... objects) {
            refundDetailEntity = (RefundDetailEntity) objects[0];
            // A null entity leaves every section as the layout defines it and only tints the back
            // button black, the same as the failure path.
            if(refundDetailEntity!=null){
                // On success the back button is brought in front of the header and tinted white,
                // while both the null and failure paths tint it black.
                ivRefundBack.bringToFront();
                ivRefundBack.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(RefundDetailActivity.this, R.color.COLOR_FFFFFF)));
                svRefundMain.setVisibility(View.VISIBLE);
                Context context = RefundDetailActivity.this;
                //填充状态(状态、时间和背景)
                fillStatus(refundDetailEntity);
                fillPrice(refundDetailEntity,context);
                //退款渠道
                fillChannel(refundDetailEntity);
                //填充产品
                fillProduct(refundDetailEntity);
                //填充原因
                fillReason(refundDetailEntity,context);
                //填充取消退款按钮
                fillCancel(refundDetailEntity);
            }else {
                ivRefundBack.bringToFront();
                ivRefundBack.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(RefundDetailActivity.this, R.color.COLOR_000000)));

            }
        }

        @Override
        public void onDataFail(int errStatus, String failMsg) {
            super.onDataFail(errStatus, failMsg);
            if(ivRefundBack!=null){
                // The black tint is applied 100ms later rather than at once; onDestroy clears the
                // button's handler so this does not run after the screen is gone.
                ivRefundBack.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(ivRefundBack!=null){
                            ivRefundBack.bringToFront();
                            ivRefundBack.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(RefundDetailActivity.this, R.color.COLOR_000000)));
                        }
                    }
                },100);
            }
        }
    };

    /**
     * 填充状态
     * @param refundDetailEntity 退款详情实体
     */
    private void fillStatus(RefundDetailEntity refundDetailEntity) {
        tvRefundStatus.setText(refundDetailEntity.getStatusName());
        tvRefundTime.setText(refundDetailEntity.getRefundTimeDesc());
        // Status 3 selects header picture 3, and every other status value selects picture 2.
        if(refundDetailEntity.getStatus()==3){
            ivRefundGround.setBackgroundResource(R.drawable.bg_order_detail_header_pic3);
        }else{
            ivRefundGround.setBackgroundResource(R.drawable.bg_order_detail_header_pic2);
        }
    }

    /**
     * 填充金额相关信息
     * @param refundDetailEntity 退款详情实体
     * @param context 上下文
     */
    private void fillPrice(RefundDetailEntity refundDetailEntity,Context context) {
        //填充金额
        String refundPrice = "应退金额：¥" + refundDetailEntity.getPrice();
        SpannableString spannableString1 = new SpannableString(refundPrice);
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.COLOR_EB002A));
        StyleSpan styleSpan1 = new StyleSpan(Typeface.BOLD);
        // The span starts at index 5, right after the five-character label "应退金额：". For a price of
        // "99" the text "应退金额：¥99" has length 8, so red bold covers "¥99".
        spannableString1.setSpan(foregroundColorSpan1,5,refundPrice.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString1.setSpan(styleSpan1,5,refundPrice.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvRefundPrice.setText(spannableString1);
        //填充 ppc 金额
        String ppcPrice = refundDetailEntity.getPpcPrice();
        // The gift-card row is set only for a non-empty value other than the exact string "0";
        // otherwise this method does not touch it, so it keeps whatever visibility the layout
        // gives it.
        if(!TextUtils.isEmpty(ppcPrice)&&!"0".equals(ppcPrice)){
            String refundPpcPriceDesc;
            if(refundDetailEntity.getStatus()==3){
                refundPpcPriceDesc = "应退礼品卡：";
            }else {
                refundPpcPriceDesc = "退回礼品卡：";
            }
            ppcPrice = refundPpcPriceDesc + "¥"+ refundDetailEntity.getPpcPrice();
            SpannableString spannableString = new SpannableString(ppcPrice);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.COLOR_EB002A));
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            // The span starts at the chosen label's length (6 characters for either label), so
            // only "¥" and the amount are red and bold.
            spannableString.setSpan(foregroundColorSpan,refundPpcPriceDesc.length(),ppcPrice.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(styleSpan,refundPpcPriceDesc.length(),ppcPrice.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvRefundPpcPrice.setText(spannableString);
            tvRefundPpcPrice.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 退课渠道填充
     * @param refundDetailEntity 退款详情实体
     */
    private void fillChannel(RefundDetailEntity refundDetailEntity) {
        // Both paddings are converted from dp to px once and used by either branch below.
        int padding = XesDensityUtils.dp2px(20f);
        int padding2 = XesDensityUtils.dp2px(8f);
        List<String> channelList = refundDetailEntity.getRefundTipEntityList();
        if(channelList!=null&&channelList.size()>0){
            //展示退款渠道
            StringBuilder stringBuilderChannel = new StringBuilder();
            // Channels are joined with a newline between entries and none at the end, so ["a","b"]
            // becomes "a\nb".
            for (int i = 0; i < channelList.size(); i++) {
                String channel = channelList.get(i);
                stringBuilderChannel.append(channel);
                if (i < channelList.size() - 1) {
                    stringBuilderChannel.append("\n");
                }
            }
            tvRefundChannel.setText(stringBuilderChannel.toString());
            tvRefundChannel.setVisibility(View.VISIBLE);
            // With channels shown, the price text gets 8dp bottom padding; without them it gets
            // 16dp. Top padding is always 16dp and the sides 20dp.
            tvRefundPrice.setPadding(padding, padding2 * 2, padding, padding2);
        } else {
            tvRefundPrice.setPadding(padding, padding2 * 2, padding, padding2 * 2);
            tvRefundChannel.setVisibility(View.GONE);
        }
    }

    /**
     * 填充取消按钮
     * @param refundDetailEntity 退课详情实体
     */
    private void fillCancel(RefundDetailEntity refundDetailEntity) {
        // The cancel button shows only for status 3 and is hidden for every other value.
        if(refundDetailEntity.getStatus()==3){
            tvRefundCancel.setVisibility(View.VISIBLE);
        }else {
            tvRefundCancel.setVisibility(View.GONE);
        }
    }

    /**
     * 填充退款原因
     */
    private void fillReason(RefundDetailEntity refundDetailEntity,Context context) {
        // A null or empty reason list hides the list and returns before any adapter is created.
        if(refundDetailEntity.getReasonEntityList()==null||refundDetailEntity.getReasonEntityList().isEmpty()){
            rvRefundReason.setVisibility(View.GONE);
            return;
        }
        rvRefundReason.setLayoutManager(new LinearLayoutManager(context));
        List reasonEntityList = refundDetailEntity.getReasonEntityList();
        RCommonAdapter adapter = new RCommonAdapter<>(context, reasonEntityList);
        // The item delegate receives the order number, product id, status and list size; each call
        // sets a new layout manager and adapter.
        adapter.addItemViewDelegate(new RvRefundReasonItem(orderNum,productId,refundDetailEntity.getStatus(),reasonEntityList.size()));
        rvRefundReason.setAdapter(adapter);
        rvRefundReason.setVisibility(View.VISIBLE);
    }

    /**
     * 填充课程信息
     */
    private void fillProduct(RefundDetailEntity refundDetailEntity) {
        RefundDetailEntity.ProductInfoEntity productInfoEntity = refundDetailEntity.getProductInfoEntity();
        if(productInfoEntity != null){
            SpannableStringBuilder stringBuilderCourse = new SpannableStringBuilder();
            // The subject name text is drawn as a tag image built from that same name, followed by
            // a space and the product name.
            SpannableString ss = new SpannableString(productInfoEntity.getSubjectName());
            Drawable drawableTag = DrawUtil.create(productInfoEntity.getSubjectName(), R.color.COLOR_DCAF80, R.color.COLOR_FFFFFF);
            ss.setSpan(new CenterAlignImageSpan(drawableTag),0,ss.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilderCourse.append(ss);
            stringBuilderCourse.append(" ");
            stringBuilderCourse.append(productInfoEntity.getProductName());
            tvRefundCourse.setText(stringBuilderCourse);
            tvRefundCourse.setVisibility(View.VISIBLE);
        }else {
            tvRefundCourse.setVisibility(View.GONE);
        }
    }

    private AbstractBusinessDataCallBack cancelDataCallback = new AbstractBusinessDataCallBack() {
        @Override
        public void onDataSucess(Object... objects) {
            // Index 0 is read as the message; an empty or null message skips the toast, but
            // navigation to the order detail still happens.
            String message = (String) XesMallUtils.convertObjIndex(objects,0);
            if(!TextUtils.isEmpty(message)){
                XesToastUtils.showToast(message);
            }
            OrderListDetailActivity.intentTo(RefundDetailActivity.this,orderNum);
        }
    };

    /**
     * 启动当前 Activity
     * @param context 上下文
     * @param stuProductId 学员产品 id
     * @param productType 产品类型
     * @param orderNum 订单号
     * @param productId 产品 id
     */
    public static void start(Context context,String stuProductId,String productType,String orderNum,String productId) {
        // Puts all four values under the keys initData reads back; a null argument arrives there
        // as a null field.
        Intent intent = new Intent(context,RefundDetailActivity.class);
        intent.putExtra(KEY_STU_PRODUCT_ID,stuProductId);
        intent.putExtra(KEY_PRODUCT_TYPE,productType);
        intent.putExtra(KEY_ORDER_NUM,orderNum);
        intent.putExtra(KEY_PRODUCT_ID,productId);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the EventBus registration made in initEvent.
        EventBus.getDefault().unregister(this);
        if(ivRefundBack!=null&&ivRefundBack.getHandler()!=null){
            // A null token removes every pending callback and message on that handler, including
            // the delayed tint posted by onDataFail.
            ivRefundBack.getHandler().removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected Object getPvBuryParams() {
        // Page-view tracking parameters are returned as a JSON string; if put throws, the stack
        // trace is printed and the partly filled object is still returned.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("order_number_id",orderNum);
            jsonObject.put("course_id",productId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
