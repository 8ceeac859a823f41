/*
 * Shows the result page of a refund request: status, tips, refund amount, product name, reason and
 * application time. The data comes either as a JSON string in the "CommitMessage" intent extra or,
 * when that is absent, from OrderRefundBll.getRefundStatus using the order number and return id
 * taken from the intent. onCreate must call parseData before request, because request reads the
 * shared res field to choose between binding at once and fetching. Both paths store the same six
 * JSON fields and end in bindData. The back button closes the page, and the service button opens
 * customer service with the order id.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.order.refund.apply;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.util.StatusBarConfig;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.os.XesCrashReport;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.xesrouter.route.CustomServiceProvider;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.business.OrderRefundBll;

import java.util.HashMap;

import org.json.JSONObject;

public class RefundMuteSuccessActivity extends XesBaseActivity {

    private TextView tv_refund_status;
    private TextView tv_refund_desc;
    private TextView tv_refund_price;
    private TextView tv_refund_name;
    private TextView tv_refund_reson;
    private TextView tv_refund_time;
    private View statusBar;
    private ImageView ivBg;
    private ImageButton ivBack;
    private ImageView ivService;

    private OrderRefundBll bll;

    private String orderID;
    /**
     * Read only when no CommitMessage was passed. A value of 1 selects the first header picture
     * and any other value selects the second; it stays 0 in the CommitMessage path.
     */
    private int type;
    private int returnId;

    private String refundStatus;
    private String refundDesc;
    private String refundPrice;
    private String refundName;
    private String refundReson;
    private String refundTime;
    /**
     * Raw refund JSON. Empty or null means nothing was passed in, so request() has to fetch it;
     * after a successful fetch it holds the response text.
     */
    String res = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_mute_success);
        bll = new OrderRefundBll(mContext);
        // parseData has to run before request(), which decides on res and uses orderID and
        // returnId that parseData fills.
        parseData();
        initViews();
        if (type == 1){
            ivBg.setImageDrawable(getResources().getDrawable(R.drawable.bg_order_detail_header_pic1));
        }else{
            ivBg.setImageDrawable(getResources().getDrawable(R.drawable.bg_order_detail_header_pic2));
        }
        initEvent();
        request();
    }

    private void request() {
        if (TextUtils.isEmpty(res)) {
            bll.getRefundStatus(orderID, returnId, new AbstractBusinessDataCallBack() {
                @Override
                public void onDataSucess(Object... objects) {
                    try {
                        // Storing the response makes res non-empty, so a later call to request()
                        // would bind directly instead of fetching again.
                        res = (String) objects[0];
                        JSONObject jsonObject = new JSONObject(res);
                        refundStatus = jsonObject.getString("productStatusDesc");
                        refundDesc = jsonObject.getString("tips");
                        refundPrice = jsonObject.getString("refundPrice");
                        refundName = jsonObject.getString("productName");
                        refundReson = jsonObject.getString("reasons");
                        refundTime = jsonObject.getString("refundTime");
                        bindData();
                    } catch (Exception e) {
                        XesCrashReport.postCatchedException(e);
                    }
                }
            });
        }else{
            bindData();
            // In this path type is still 0, so onCreate first set the second header picture; this
            // line replaces it with the first.
            ivBg.setImageDrawable(getResources().getDrawable(R.drawable.bg_order_detail_header_pic1));
        }
    }

    private void bindData() {
        tv_refund_status.setText(refundStatus);
        tv_refund_desc.setText(refundDesc);
        // The plain price is replaced two lines below by the same price prefixed with a currency
        // sign.
        tv_refund_price.setText(refundPrice);
        SpannableString spannableString = new SpannableString("¥" + refundPrice);
        Typeface typeface = Typeface.createFromAsset(BaseApplication.getContext().getAssets(), "font/DIN-Medium.otf");
        // The TypefaceSpan(Typeface) constructor exists only from API 28. On older devices the
        // price keeps the view's default font. The span starts at index 1 to leave the currency
        // sign out, so for "¥12.50" (length 6) the font covers indices 1 to 6.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            spannableString.setSpan(new TypefaceSpan(typeface), 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv_refund_price.setText(spannableString);
        tv_refund_name.setText(refundName);
        tv_refund_reson.setText(refundReson);
        String res = "申请时间：" + refundTime;
        SpannableString spannableString1 = new SpannableString(res);
        // The range 0 to 5 covers exactly the five-character label prefix, so only the label gets
        // this color and the time keeps the view's own color.
        spannableString1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.COLOR_333333)),0,5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_refund_time.setText(spannableString1);
    }

    private void initViews() {
        tv_refund_status = findViewById(R.id.tv_order_refund_success);
        tv_refund_desc = findViewById(R.id.tv_order_refund_success_desc);
        tv_refund_price = findViewById(R.id.tv_order_refund_success_money);
        tv_refund_name = findViewById(R.id.tv_order_refund_success_goods_name);
        tv_refund_reson = findViewById(R.id.tv_order_refund_success_reason);
        tv_refund_time = findViewById(R.id.tv_order_refund_success_order_time);
        statusBar = findViewById(R.id.view_order_detail_header);
        ivBg = findViewById(R.id.iv_order_detail_header_bg);
        ivBack = findViewById(R.id.imgbtn_title_bar_back);
        ivService = findViewById(R.id.tv_order_list_order_online_service);

        // The cast requires the placeholder's parent to be a ConstraintLayout. Its height is set
        // to the device status bar height because the status bar is configured full-screen stable
        // below.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) statusBar.getLayoutParams();
        layoutParams.height = XesBarUtils.getStatusBarHeight(this);
        statusBar.setLayoutParams(layoutParams);
    }

    private void initEvent() {
        ivBack.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View view) {
                finish();
            }
        });
        ivService.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                HashMap<String, String> exts = new HashMap<>();
                // orderID is read only in the fetch path, so it is null when the page was opened
                // with a CommitMessage.
                exts.put("orderId", orderID);
                CustomServiceProvider.openCustomService(mContext, "15", "28", exts);
            }
        });
    }

    private void parseData() {
        try{
            // getStringExtra returns null when the extra is missing, and TextUtils.isEmpty treats
            // null the same as an empty string.
            res = getIntent().getStringExtra("CommitMessage");
            if (TextUtils.isEmpty(res)){
                // Missing extras fall back to 0.
                type = getIntent().getIntExtra("type",0);
                orderID = getIntent().getStringExtra("orderNum");
                returnId = getIntent().getIntExtra("returnid",0);
            }else{
                // Uses the same six keys as the fetch callback in request(). A missing key aborts
                // the rest of the parsing through the catch below.
                JSONObject jsonObject = new JSONObject(res);
                refundStatus = jsonObject.getString("productStatusDesc");
                refundDesc = jsonObject.getString("tips");
                refundPrice = jsonObject.getString("refundPrice");
                refundName = jsonObject.getString("productName");
                refundReson = jsonObject.getString("reasons");
                refundTime = jsonObject.getString("refundTime");
            }
        }catch (Exception e){
            XesCrashReport.postCatchedException(e);
        }

    }

    @Override
    public void onStatusBarConfig(StatusBarConfig config) {
        super.onStatusBarConfig(config);
        config.setStatusBarColor(R.color.cpb_blue);
        config.setEnableStatusBar(true);
        config.setFullScreenStable(true);
    }
}
