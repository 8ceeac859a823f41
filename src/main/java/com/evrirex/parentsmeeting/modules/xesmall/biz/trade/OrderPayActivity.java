/*
 * Runs the order payment page: reads the order number from the intent, loads the order's payment
 * data, and shows the amount, the balance and the online pay types. The loaded entity is handed to
 * OrderPayBll, which signs the chosen payment and handles the result. Results come back through
 * three paths: an EventBus event for WeChat, a local broadcast from the H5 page, and
 * onActivityResult for the other channels. A countdown to the order's expiry disables the pay
 * button when it runs out, and timing for analytics runs from the pay click until
 * callBuryOrderPayResult is called.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.trade;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.event.AppEvent;
import com.evrirex.common.util.BuryUtil;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.xesmonitor.XesMonitor;
import com.evrirex.lib.xesmonitor.XesMonitorConfig;
import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.activity.CMBPayActivity;
import com.evrirex.parentsmeeting.modules.xesmall.activity.item.OrderPayTypeItem;
import com.evrirex.parentsmeeting.modules.xesmall.business.OrderPayBll;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderPayEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.PayTypeEntity;
import com.evrirex.parentsmeeting.modules.xesmall.widget.pay.OnPayTypeSelect;
import com.evrirex.ui.adapter.RCommonAdapter;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.dialog.ConfirmAlertDialog;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单支付
 */

public class OrderPayActivity extends XesBaseActivity  {

    /**
     * 付款类型-余额
     */
    public static final int PAY_TYPE_BALANCE = 1;
    /**
     * 付款类型-组合
     */
    public static final int PAYPAY_TYPE_COMBINED = 2;
    /**
     * 付款类型-单独其他方式
     */
    public static final int PAY_TYPE_OTHER = 3;

    //支付方式
    int payType = PAY_TYPE_BALANCE;
    TextView tvCountdown;
    LinearLayout llPayInfo;
    //余额价格view
    View vPayYuEPriceMain;

    //需要支付的金额
    TextView tvRealPayPrice;
    //余额支付价格
    TextView tvBalanceNum;
    //组合支付的其他方式
    TextView tvCombinationTip;

    //支付页的可用支付方式列表
    RecyclerView rvPayTypeInfo;
    /**
     * Online pay types taken from the loaded entity; the adapter shares this list and shows its
     * selection flags, so they must be changed in place and the adapter notified.
     */
    private List<PayTypeEntity> mLstOnLinePayType;

    //支付按钮
    TextView tvPay;
    ImageButton imgBtnCLose;

    /**
     * Comes from the "orderNum" extra, but a non-empty JSON extra replaces it; an empty value
     * closes the page in initData.
     */
    String orderNum;
    private OrderPayBll mBllOrderPay;

    /**
     * Currently chosen online pay type; while it is null, orderPay signs the order with the
     * balance ID 301000 instead.
     */
    PayTypeEntity mPayTypeEntity;
    private String whereFrom;

    /**
     * Null until orderNumCallBack succeeds; fillData, onWebCheckPayResult and the bury methods
     * read it after that point.
     */
    OrderPayEntity orderPayEntity;
    DataLoadEntity dataLoadEntity;

    private PayBroadcastReceiver receiver;

    private int failAction;
    /**
     * Stays 0 unless the JSON extra sets it, and sendBroadcastMsg posts nothing while it is not
     * positive.
     */
    private int broadcastMsgWhatId;
    private String courseType;
    /**
     * Kept so a new countdown can cancel the old one and onDestroy can stop its ticks once the
     * views are gone.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title window feature has to be requested before any content view is set, so it
        // comes before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pay);
        // Registered before the data request starts so that a WeChat result event cannot arrive
        // unseen; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        setSteep(this, false);
        initView();
        initData();
        initListener();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Starts CPU, memory and FPS monitoring under the "orderPay" key; onPause ends the same
        // key, so each visible period is measured separately.
        XesMonitor.startMonitor("orderPay", new XesMonitorConfig()
                .addCpu().addMem().addFps(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        XesMonitor.endMonitor("orderPay", new XesMonitorConfig()
                .addCpu().addMem().addFps(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Undoes what onCreate and initListener set up: the EventBus subscription, the running
        // countdown and the registered receiver.
        EventBus.getDefault().unregister(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    private void initView() {

        vPayYuEPriceMain = findViewById(R.id.ll_xes_pay_yu_e_price_main);
        rvPayTypeInfo = findViewById(R.id.rv_xes_pay_page_paytype_info);
        rvPayTypeInfo.setLayoutManager(new LinearLayoutManager(mContext));

        tvRealPayPrice = findViewById(R.id.tv_xes_pay_page_pay_price);
        tvBalanceNum = findViewById(R.id.tv_xes_pay_page_pay_balanc_price);
        tvCombinationTip = findViewById(R.id.tv_xes_pay_page_pay_other_price);

        tvPay = findViewById(R.id.tv_xes_order_pay_confirm);
        llPayInfo = findViewById(R.id.ll_order_pay_pay_info);
        imgBtnCLose = findViewById(R.id.imgbtn_xes_pay_page_close);
        tvCountdown = findViewById(R.id.tv_countdown);
    }


    /**
     * Shows the time left to pay, counting down in one-second steps from the server's "now" to
     * expireTime, both read as seconds.
     */
    private void startCountDown(long expireTime) {
        if (countDownTimer != null) {
            try {
                countDownTimer.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // An unparsable or negative server time counts as 0, so the remaining time becomes
        // expireTime itself.
        long nowTime = 0;
        try {
            nowTime = Long.parseLong(orderPayEntity.getNowTime());
            if (nowTime < 0) {
                nowTime = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: expireTime 1000 and nowTime 880 give 120 s, which is 120000 ms; a value of 0 or
        // below marks the order as timed out right away.
        long mill = (expireTime - nowTime) * 1000;
        if (mill <= 0) {
            setTimeout();
            return;
        }
       countDownTimer = new CountDownTimer(mill, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String str;
                // Example: 75000 ms shows "1分15秒"; 45000 ms is under a minute and shows "45秒".
                if (millisUntilFinished / 1000 < 60) {
                    str = (millisUntilFinished / 1000) + "秒";
                } else {
                    str = (millisUntilFinished / 1000 / 60) + "分" + (millisUntilFinished / 1000 % 60) + "秒";
                }
                if (tvCountdown != null) {
                    String tip = "报名成功！请在 " + str + " 内完成支付";
                    SpannableString spannableString = new SpannableString(tip);
                    // Only the time part is colored red; the span spans from the first indexOf of
                    // the time text to its end.
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#EE0020")), tip.indexOf(str), tip.indexOf(str) + str.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    tvCountdown.setText(spannableString);
                }
            }

            @Override
            public void onFinish() {
                setTimeout();
            }
        };
       countDownTimer.start();
    }


    /**
     * Marks the page as expired: the red span covers all 5 characters of the text, and the pay
     * button is greyed out, resized to 40dp high with a 12dp bottom margin, and disabled.
     */
    private void setTimeout() {
        SpannableString string = new SpannableString("支付已超时");
        string.setSpan(new ForegroundColorSpan(Color.parseColor("#EE0020")), 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvCountdown.setText(string);

        tvPay.setBackgroundResource(R.drawable.shape_corners_20_solid_f9f9fc);
        tvPay.setTextColor(ContextCompat.getColor(mContext, R.color.COLOR_ADB4BE));
        tvPay.setPadding(0, 0, 0, 0);
        tvPay.getLayoutParams().height = XesDensityUtils.dp2px(40);
        ((ViewGroup.MarginLayoutParams) tvPay.getLayoutParams()).bottomMargin = (XesDensityUtils.dp2px(12));
        tvPay.requestLayout();
        tvPay.setEnabled(false);
    }

    /**
     * Reads the intent extras, logs the start, and either closes the page on a missing order
     * number or starts the order info request.
     */
    private void initData() {
        Intent intent = getIntent();
        whereFrom= intent.getStringExtra("whereFrom");
        courseType = intent.getStringExtra("courseType");
        failAction = intent.getIntExtra("failAction", 0);
        orderNum = intent.getStringExtra("orderNum");

        // When the JSON extra is present its orderNum always wins; optString gives "" for a
        // missing key, which then fails the empty check below.
        String jsonString = intent.getStringExtra("extrakey_jsonparam");
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject json = new JSONObject(jsonString);
                orderNum = json.optString("orderNum");
                broadcastMsgWhatId = json.optInt("broadcastMsgWhatId");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        PayLog.paySystemLog(PayLog.PayLogBuilder.newPayLogBuilder()
                .withOrderNum(orderNum)
                .withContext(this)
                .withType("order_pay_start")
                .build());

        //订单号为空时结束页面
        if (TextUtils.isEmpty(orderNum)) {
            PayLog.paySystemLog(PayLog.PayLogBuilder.newPayLogBuilder()
                    .withContext(this)
                    .withOrderNum(orderNum)
                    .withType("order_pay_ordernum_empty")
                    .build());

            // Callers waiting on the broadcast id receive a failure status before the page closes.
            sendBroadcastMsg(false);
            XesToastUtils.showToast("订单号错误");
            finish();
            return;
        }

        // The business object is created only after the order number is known and gets the fail
        // action and origin before any request uses it.
        mBllOrderPay = new OrderPayBll(mContext, orderNum);
        mBllOrderPay.setPayFailAction(failAction);

        mBllOrderPay.setWhereFrom(whereFrom);

        //请求订单信息
        dataLoadEntity = new DataLoadEntity(R.id.rl_order_pay_loading);
        // The result arrives in orderNumCallBack, which fills the page or closes it.
        mBllOrderPay.requestOrderPayShow(orderNum, orderNumCallBack, dataLoadEntity);

    }

    /**
     * Reports load success or failure to whoever opened the page with a broadcast id, as an
     * android Message posted on EventBus whose obj is a map holding "status".
     */
    public void sendBroadcastMsg(boolean status) {
        if (broadcastMsgWhatId <= 0) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("status", status);
        Message message = new Message();
        message.what = broadcastMsgWhatId;
        message.obj = params;
        EventBus.getDefault().post(message);

    }

    private void initListener() {
        tvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderPay();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        imgBtnCLose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelPay();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Listens for the H5 pay page's progress on a non-exported receiver: "success" with an
        // order number checks the result, "success" without one or "cancel" closes the page, and
        // any other event is ignored.
        IntentFilter filter = new IntentFilter("h5_pay_progress");
        receiver = new PayBroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                String event = intent.getStringExtra("event");
                if (!TextUtils.isEmpty(event)) {
                    if ("success".equals(event)) {
                        String orderNum = intent.getStringExtra("orderNum");
                        if (TextUtils.isEmpty(orderNum)) {
                            finish();
                        } else {
                            onWebCheckPayResult(orderNum);
                        }
                    } else if ("cancel".equals(event)) {
                        finish();
                    }
                }
            }
        };
        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

    }


    /**
     * Used by the close button and by the leave option in the back dialog; the caller gets
     * RESULT_OK with payStatus 4 before the closing animation runs.
     */
    private void cancelPay() {
        XrsBury.clickBury(getResources().getString(R.string.click_02_88_002));
        XesToastUtils.showToast("支付已取消，请重新支付");
        Intent intent = new Intent();
        intent.putExtra("payStatus", 4);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /*************************
     * 以下埋点相关
     **************************/

    int buryPayType = 1;
    /**
     * A value of -1 means no timing is running; setStartThrStayTime stores the click time and
     * calcThrStayAndUpload clears it again.
     */
    private long countThrStayTime = -1L;
    private boolean isPaySucc;

    private void resetThrStayTime() {
        countThrStayTime = -1L;
    }

    //时长加埋点上传
    private void diffThrStayTimeAndUpload() {
        if (countThrStayTime > 0) {
            long continueTime = System.currentTimeMillis() - countThrStayTime;
            if (continueTime > 0) {
                BuryUtil.show(R.string.show_02_88_005,
                        continueTime,
                        orderNum,
                        buryPayType,
                        isPaySucc ? 1 : 0);
            }
        }
    }

    //开始计时
    private void setStartThrStayTime(int payType) {
        // No timing starts for balance payment (ID 301000), so a balance payment never uploads a
        // duration.
        if(payType != 301000)
        countThrStayTime = System.currentTimeMillis();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Upload comes before reset, so every started timing is sent at most once.
     */
    private void calcThrStayAndUpload() {
        diffThrStayTimeAndUpload();
        resetThrStayTime();
    }


    /**
     * 支付
     */
    private void orderPay() {
        // A local variable used only for the log; the field of the same name is set further down,
        // and only when order data exists.
        int buryPayType = mPayTypeEntity == null ? 301000 : mPayTypeEntity.getPayTypeID();
        PayLog.paySystemLog(PayLog.PayLogBuilder.newPayLogBuilder()
                .withPayType("" + buryPayType)
                .withOrderNum(orderNum)
                .withContext(mContext)
                .withType("order_pay_click")
                .build());


        // The local copy keeps the branch below tied to one value even if the selection changes
        // while the request runs.
        PayTypeEntity mPayTypeEntity = this.mPayTypeEntity;
        if (mPayTypeEntity == null) {
            //余额支付
            mBllOrderPay.requestOrderPaySign(orderPayEntity, 301000,
                    orderPayCallBack);
        } else {
            //其他类型
            mBllOrderPay.requestOrderPaySign(orderPayEntity, mPayTypeEntity.getPayTypeID(),
                    orderPayCallBack);
        }

        // Timing and the click event need the loaded entity for price and order number, so they
        // are skipped while it is null.
        if(orderPayEntity != null) {
            this.buryPayType = mPayTypeEntity == null ? 301000 : mPayTypeEntity.getPayTypeID();

            //上传计时开始: 点击立即支付
            setStartThrStayTime(this.buryPayType);
            XrsBury.clickBury(getResources().getString(R.string.click_02_88_001),
                    orderPayEntity.getPayPrice(), String.valueOf(this.buryPayType), orderPayEntity.getOrderNum());
        }


    }


    /**
     * Builds the page from the loaded entity: starts the countdown, shows the price, picks one of
     * the three pay modes from the balance and the remaining price, and then builds the pay-type
     * list.
     */
    private void fillData() {
        String expireTimeStr = orderPayEntity.getExpireTime();
        if (!TextUtils.isEmpty(expireTimeStr)){
            try {
                final long expireTime = Long.parseLong(expireTimeStr);
                // A zero or negative expiry, or an unparsable one, leaves the countdown hidden and
                // not started.
                if (expireTime>0){
                    tvCountdown.setVisibility(View.VISIBLE);
                    startCountDown(expireTime);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //在线支付方式
        mLstOnLinePayType = orderPayEntity.getLstOnLinePayType();
        String strSumCoursePrice = orderPayEntity.getStrSumCoursePrice();
        setPayPrice(strSumCoursePrice);

        if (orderPayEntity.isBalanceAvailable()) {
            vPayYuEPriceMain.setVisibility(View.VISIBLE);
            float balance = 0f;
            try {
                // If the balance text does not parse, balance stays 0 and the page falls back to
                // other pay types.
                balance = Float.parseFloat(orderPayEntity.getStrAccountBalance());
            } catch (Exception e) {
            }

            tvBalanceNum.setText("¥" + orderPayEntity.getStrAccountBalance());
            if (balance > 0) {
                try {
                    float finalPrice = Float.parseFloat(orderPayEntity.getFinalRealPrice());
                    // A remaining price of exactly 0 means the balance covers the order; a
                    // positive remaining price means the balance plus an online type; a negative
                    // one is treated as bad server data.
                    if (finalPrice == 0) {
                        //使用了余额支付
                        tvPay.setText("余额支付");
                        payType = PAY_TYPE_BALANCE;
                        PayTypeEntity balancePayType = orderPayEntity.getBalancePayType();
                        if (balancePayType != null) {
                            String subTitle = balancePayType.getSubTitle();
                            if (!TextUtils.isEmpty(subTitle)) {
                                tvCombinationTip.setVisibility(View.VISIBLE);
                                tvCombinationTip.setText(subTitle);
                            }
                            XrsBury.clickBury(mContext.getResources().getString(R.string.click_02_88_003), String.valueOf(balancePayType.getPayTypeID()));
                        }

                    } else if (finalPrice > 0) {
                        //余额支付不足
                        payType = PAYPAY_TYPE_COMBINED;
                        setOtherPayTip(finalPrice);
                        tvCombinationTip.setVisibility(View.VISIBLE);
                        tvPay.setText("组合支付");
                    } else {
                        XesToastUtils.showToast("服务器数据异常");
                    }
                } catch (Exception e) {
                    XesToastUtils.showToast("服务器数据异常");
                }

                //余额为零，其他方式支付
            } else {
                // The balance is available but empty, so payment needs an online type.
                payType = PAY_TYPE_OTHER;
            }
        } else {
            payType = PAY_TYPE_OTHER;
            vPayYuEPriceMain.setVisibility(View.INVISIBLE);
        }
        float v = 0;
        try {
            v = Float.parseFloat(strSumCoursePrice);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // With no usable balance and a total of 0 or less, the page goes to balance mode and signs
        // the order at once without waiting for a click.
        if (!orderPayEntity.isBalanceAvailable() && v <= 0) {
            payType = PAY_TYPE_BALANCE;
            tvPay.setText("支付");
            orderPay();
        }

        //添加其他支付可用条件
        setPayTypeList();
    }

    /**
     * 设置支付金额
     */
    private void setPayPrice(String strPrice) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        SpannableString tip1 = new SpannableString("¥");
        tip1.setSpan(new AbsoluteSizeSpan(22, true),
                0, tip1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(tip1);
        spannableStringBuilder.append(strPrice + "");
        tvRealPayPrice.setText(spannableStringBuilder);
    }

    RCommonAdapter<PayTypeEntity> payTypeAdapter;
    /**
     * 设置支付方式
     */
    private void setPayTypeList() {
        if (payTypeAdapter == null) {
            if (mLstOnLinePayType != null && mLstOnLinePayType.size() != 0) {
                // In balance mode every online type is disabled, and mPayTypeEntity stays null, so
                // orderPay uses the balance ID.
                if (payType == PAY_TYPE_BALANCE) {
                    for (int i = 0; i < mLstOnLinePayType.size(); i++) {
                        mLstOnLinePayType.get(i).setEnable(false);
                    }
                } else {
                    // In the other modes the first type is preselected and recorded, so a payment
                    // can start without the user choosing.
                    mPayTypeEntity = mLstOnLinePayType.get(0);
                    mLstOnLinePayType.get(0).setSelectType(true);
                    if (mPayTypeEntity != null) {
                        XrsBury.clickBury(mContext.getResources().getString(R.string.click_02_88_003), String.valueOf(mPayTypeEntity.getPayTypeID()));
                    }
                }
                if (payType == PAY_TYPE_OTHER) {
                    // Only in pure online mode does the button show the selected type's name;
                    // combined mode keeps "组合支付".
                    tvPay.setText(mLstOnLinePayType.get(0).getPayTypeName());
                }
                payTypeAdapter = new RCommonAdapter<PayTypeEntity>(mContext, mLstOnLinePayType) {
                    @Override
                    public void itemBuryShow(int showPos) {
                        super.itemBuryShow(showPos);
                    }
                };
                payTypeAdapter.addItemViewDelegate(new OrderPayTypeItem(mContext, payTypeSelect));
                rvPayTypeInfo.setAdapter(payTypeAdapter);
            }
        } else {
            payTypeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Brings the flags in line with mPayTypeEntity: it marks only the type whose ID matches as
     * selected and, in online-only mode, shows its name on the button.
     */
    private void setPayDate() {
        if (payType == PAY_TYPE_OTHER) {
            tvPay.setText(mPayTypeEntity.getPayTypeName());
        }
        if (mLstOnLinePayType != null && mLstOnLinePayType.size() != 0) {
            for (int i = 0; i < mLstOnLinePayType.size(); i++) {
                if (mPayTypeEntity.getPayTypeID() == mLstOnLinePayType.get(i).getPayTypeID()) {
                    mLstOnLinePayType.get(i).setSelectType(true);
                } else {
                    mLstOnLinePayType.get(i).setSelectType(false);
                }
            }
        }
    }

    /**
     * 设置其他支付金额
     */
    private void setOtherPayTip(float finalPrice) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        SpannableString tip1 = new SpannableString("需再支付");
        int tip1Color = getColor(R.color.COLOR_212831);
        tip1.setSpan(new ForegroundColorSpan(tip1Color),
                0, tip1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(tip1);

        BigDecimal bigDecimal = BigDecimal.valueOf(finalPrice);
        BigDecimal setScale = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
        SpannableString tip2 = new SpannableString(" ¥" + setScale);
        int tip2Color = getColor(R.color.COLOR_EB002A);
        tip2.setSpan(new ForegroundColorSpan(tip2Color), 0, tip2.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(tip2);
        tvCombinationTip.setText(spannableStringBuilder);
    }


    /**
     * 微信支付结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeChatPayResult(AppEvent.OnWeChatPayResultEvent event) {
        if (mContext == null || isFinishing()) {
            return;
        }
        if (mBllOrderPay == null) {
            mBllOrderPay = new OrderPayBll(mContext, orderNum);
            mBllOrderPay.setPayFailAction(failAction);
            mBllOrderPay.setWhereFrom(whereFrom);

        }
        if (null != mBllOrderPay) {
            mBllOrderPay.weChatPayResult(event.resultCode);
        }
    }

    /**
     * 直接支付成功结果回掉（h5 微信 支付宝）
     *
     * @param num
     */
    public void onWebCheckPayResult(String num) {
        if (mContext == null || isFinishing()) {
            return;
        }
        orderPayEntity.setOrderNum(num);
        mBllOrderPay.setmOrderPayEntity(orderPayEntity);
        mBllOrderPay.payLocalSuccess();
    }

    /************************
     * 页面展示统计
     **************************/
    @Override
    protected Object getPvBuryParams() {
        if (orderPayEntity != null) {
            Map<String, String> params = new HashMap<>();
            params.put("prise_num", orderPayEntity.getFinalRealPrice());
            params.put("order_number_id", orderPayEntity.getOrderNum());
            params.put("balance_pay", payType == 1 ? "0" : "1");
            return params;
        }
        return null;
    }


    /**
     * The back key opens the leave dialog, and onBackPressed below does nothing, so the page never
     * closes from back alone.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showWarning();
        }
        return super.onKeyDown(keyCode, event);
    }

    //不可以返回
    @Override
    public void onBackPressed() {
    }

    /**
     * 提示警告框
     */
    private void showWarning() {
        if (mLstOnLinePayType == null || mLstOnLinePayType.size() == 0) {
            return;
        }
        ConfirmAlertDialog confirmAlertDialog = new ConfirmAlertDialog(OrderPayActivity.this,
                getApplication(), false, 1);
        confirmAlertDialog.initInfo(
                getString(R.string.back_order_pay));
        confirmAlertDialog.setCancelShowText("确认离开");
        confirmAlertDialog.setVerifyShowText("继续支付");
        confirmAlertDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelPay();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        confirmAlertDialog.showDialog();
    }

    /**
     * 跳转支付页
     *
     * @param activity
     * @param orderNum   订单号
     * @param failAction
     */
    public static void openOrderPayActivity(Activity activity, String orderNum,String whereFrom,String courseType,
           int failAction, int requestCode) {
        Intent intent = new Intent();
        intent.putExtra("orderNum", orderNum);
        intent.putExtra("whereFrom", whereFrom);
        intent.putExtra("courseType", courseType);
        intent.putExtra("failAction", failAction);
        intent.setClass(activity, OrderPayActivity.class);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * 跳转支付页
     *
     * @param activity
     * @param orderNum   订单号
     */
    public static void openOrderPayActivity(Context activity, String orderNum) {
        Intent intent = new Intent();
        intent.putExtra("orderNum", orderNum);
        intent.setClass(activity, OrderPayActivity.class);
        activity.startActivity(intent);
        if (activity instanceof Activity) {
            ((Activity) activity).overridePendingTransition(0, 0);
        }
    }

    /**
     * @param activity
     * @param orderNum
     * @param failAction
     */
    public static void openOrderPayActivity(Context activity, String orderNum, int failAction) {
        Intent intent = new Intent();
        intent.putExtra("orderNum", orderNum);
        intent.putExtra("failAction", failAction);
        intent.setClass(activity, OrderPayActivity.class);
        activity.startActivity(intent);
        if (activity instanceof Activity) {
            ((Activity) activity).overridePendingTransition(0, 0);
        }
    }

    /**
     * 支付结果回调后上传计时埋点
     *
     * @param isPaySucc false:支付失败，true，支付成功
     */
    public void callBuryOrderPayResult(boolean isPaySucc) {
        this.isPaySucc = isPaySucc;
        calcThrStayAndUpload();
    }

    /**
     * Handles results from external pay channels: result code 1024 reads a JSON status from
     * "jdpay_Result", the CMB code reads respCode, and missing data counts as failure.
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String tip = "支付失败";
        if (data != null) {
            if (resultCode == 1024) {
                String result = data.getStringExtra("jdpay_Result");
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String payStatus = jsonObject.optString("payStatus");
                        jsonObject.optString("errorCode");
                        // "JDP_PAY_SUCCESS" leads to local success, "JDP_PAY_CANCEL" to a failure
                        // with bury code "13", and any other status to "23"; bad JSON is only
                        // logged.
                        if (payStatus.equals("JDP_PAY_SUCCESS")) {
                            XesToastUtils.showToast("支付成功");
                            mBllOrderPay.payLocalSuccess();
                        } else if (payStatus.equals("JDP_PAY_CANCEL")) {
                            XesToastUtils.showToast("支付取消");
                            mBllOrderPay.showBuryToast("13");
                            mBllOrderPay.payFailed();
                        } else {
                            XesToastUtils.showToast("支付失败");
                            mBllOrderPay.showBuryToast("23");
                            mBllOrderPay.payFailed();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (resultCode == CMBPayActivity.CMB_RESPONSE_CODE) {
                int errcode = data.getIntExtra("respCode", -1);
                String errorMsg = data.getStringExtra("respMsg");
                // respCode 0 is success; 8 logs bury code "14" and anything else "24", and both
                // show the channel's message, or "支付失败" when there is none.
                if (errcode == 0) {
                    XesToastUtils.showToast("支付成功");
                    mBllOrderPay.payLocalSuccess();
                } else if (errcode == 8) {
                    mBllOrderPay.showBuryToast("14");
                    XesToastUtils.showToast(!TextUtils.isEmpty(errorMsg) ? errorMsg : tip);
                    mBllOrderPay.payFailed();
                } else {
                    XesToastUtils.showToast(!TextUtils.isEmpty(errorMsg) ? errorMsg : tip);
                    mBllOrderPay.showBuryToast("24");
                    mBllOrderPay.payFailed();
                }
            }
        } else {
            XesToastUtils.showToast("支付失败");
            mBllOrderPay.payFailed();
        }
    }

    /**
     * Makes the window draw behind a transparent status bar from Lollipop on, adds the light
     * status bar flag on M and later only when asked, and uses the translucent flag on KitKat.
     */
    public void setSteep(Activity activity, boolean lightStatusBar) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int systemUiVisibility = 0;
            systemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            systemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

            // The light status bar flag is applied from M on, and only when requested.
            if (lightStatusBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            activity.getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(0);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Delays the real finish: the pay panel slides out over 250 ms while the overlay fades, and
     * super.finish only runs when the slide ends, or at once if setup throws.
     */
    @Override
    public void finish() {
        try {
            if (llPayInfo!=null) {
                final Animation alphaAnimation = AnimationUtils.loadAnimation(OrderPayActivity.this, R.anim.slide_out_to_bottom);
                alphaAnimation.setDuration(250);
                llPayInfo.setVisibility(View.GONE);
                llPayInfo.startAnimation(alphaAnimation);
                final View viewById = findViewById(R.id.rl_order_pay_loading);
                // Fades the overlay's black background from alpha 0.4 to 0 along with the slide.
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.4f, 0f);
                valueAnimator.setDuration(250);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        Float val = (Float) animation.getAnimatedValue();
                        Integer alpha = (int) (val * 255);
                        String s = Integer.toHexString(alpha);
                        // Pads to two hex digits; for example 0.4 gives 102, which is "66" and
                        // "#66000000", and 0.02 gives 5, shown as "05".
                        s = s.length() < 2 ? "0" + s : s;
                        String backgroundColor = "#" + s + "000000";
                        Log.d("onAnimation alpha ", backgroundColor);
                        if (viewById != null) {
                            viewById.setBackgroundColor(Color.parseColor(backgroundColor));
                        }
                    }
                });

                valueAnimator.start();
                alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        OrderPayActivity.super.finish();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }

        }catch (Exception e){
            super.finish();
            e.printStackTrace();
        }


    }

    /**
     * Handles the order info response: a non-empty schema sends the user to another route and
     * closes the confirm page, and otherwise the order is completed with number and course type,
     * shared with the business object, slid in and filled.
     */
    AbstractBusinessDataCallBack orderNumCallBack = new AbstractBusinessDataCallBack() {
        @Override
        public void onDataSucess(Object... objects) {
            orderPayEntity = (OrderPayEntity) objects[0];
            String schemaData = orderPayEntity.getSchemaData();
            if (!TextUtils.isEmpty(schemaData)) {
                StartPath.start((Activity) mContext, schemaData);
                EventBus.getDefault().post(new CloseConfirmOrderEvent());
                return;
            } else {
                orderPayEntity.setOrderNum(orderNum);
                orderPayEntity.setCourseType(courseType);
                mBllOrderPay.setmOrderPayEntity(orderPayEntity);
            }
            Animation alphaAnimation = AnimationUtils.loadAnimation(OrderPayActivity.this, R.anim.anim_slide_from_bottom);
            alphaAnimation.setDuration(250);
            llPayInfo.setVisibility(View.VISIBLE);
            llPayInfo.startAnimation(alphaAnimation);
            fillData();
            sendBroadcastMsg(true);
        }

        @Override
        public void onDataFail(int errStatus, String failMsg) {
            // A failed load tells any waiting caller, shows the server message and closes the
            // page.
            super.onDataFail(errStatus, failMsg);
            sendBroadcastMsg(false);
            XesToastUtils.showToast(failMsg);
            finish();
        }
    };

    /**
     * A successful sign needs nothing here, as the business object goes on with payment; a failure
     * shows the message and closes the page unless it is already closing.
     */
    AbstractBusinessDataCallBack orderPayCallBack = new AbstractBusinessDataCallBack() {
        @Override
        public void onDataSucess(Object... objects) {

        }

        @Override
        public void onDataFail(int errStatus, String failMsg) {
            super.onDataFail(errStatus, failMsg);
            XesToastUtils.showToast(failMsg);
            if (!isFinishing()) {
                finish();
            }
        }
    };

    /**
     * Handler for taps on a pay-type row: the tapped type becomes the selection, the flags and
     * button text are updated, the list is redrawn, and the choice is recorded.
     */
    public OnPayTypeSelect payTypeSelect = new OnPayTypeSelect() {

        @Override
        public void onSelect(int position) {
            mPayTypeEntity = mLstOnLinePayType.get(position);
            setPayDate();
            payTypeAdapter.notifyDataSetChanged();
            if (mPayTypeEntity != null) {
                XrsBury.clickBury(getResources().getString(R.string.click_02_88_003),
                        String.valueOf(mPayTypeEntity.getPayTypeID()));
            }

        }
    };


}
