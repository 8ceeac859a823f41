/*
 * Runs the order confirmation screen: it reads launch parameters from intent extras or from an
 * extrakey_jsonparam JSON string, requires a logged-in student, and asks OrderConfirmBll to load
 * the order. fillData renders each loaded OrderPayEntity into the address, course, price, coupon,
 * prepaid card and contract views, and keeps it in mOrderPayEntity, which most later steps
 * require. The entity comes from an OnConfirmOrderEvent or from updatePpcAndCouponState. The
 * coupon, discount detail and prepaid card panels open one at a time. Choosing coupons or cards
 * updates checkedCouponList or prePaidCardSet and requests a recalculated price. The pay button
 * submits the order with those selections, and orderNumCallBack opens payment or handles the
 * failure.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.trade;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.base.BaseCacheData;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.event.AppEvent;
import com.evrirex.common.event.MiniEvent;
import com.evrirex.common.logerhelper.XesMobAgent;
import com.evrirex.common.util.BuryUtil;
import com.evrirex.common.util.FontUtil;
import com.evrirex.common.util.PriceUtil;
import com.evrirex.common.util.StatusBarConfig;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.config.SDKInfo;
import com.evrirex.lib.xesmonitor.XesMonitor;
import com.evrirex.lib.xesmonitor.XesMonitorConfig;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.activity.item.OrderConfirmCourseGroupItem;
import com.evrirex.parentsmeeting.modules.xesmall.activity.item.OrderConfirmPayInfoItem;
import com.evrirex.parentsmeeting.modules.xesmall.activity.page.PrePaidCardPager;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.CartVerifyResultEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.utils.CartAlertDialogUtil;
import com.evrirex.parentsmeeting.modules.xesmall.biz.order.detail.OrderListDetailActivity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.order.list.OrderListActivity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.trade.pager.ConfirmCouponPager;
import com.evrirex.parentsmeeting.modules.xesmall.biz.trade.pager.ConfirmDiscountDetailPager;
import com.evrirex.parentsmeeting.modules.xesmall.business.FunnelMallLoger;
import com.evrirex.parentsmeeting.modules.xesmall.business.OrderConfirmBll;
import com.evrirex.parentsmeeting.modules.xesmall.entity.AddressEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.CouponInfoEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.CouponPayEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.CourseGrouponInfoEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.CourseMallEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.DiscountDetailEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.ExpandCouponEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderConfirmCourseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderConfirmItemEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderConfirmSingleCourseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderPayContractEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderPayEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderPayInfoEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderPrePaidCardEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.PrePaidCardEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.PrePainCardSetEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.UserCheckedCouponEntity;
import com.evrirex.parentsmeeting.modules.xesmall.event.OrderPayEvent;
import com.evrirex.parentsmeeting.modules.xesmall.utils.CourseTypeConvert;
import com.evrirex.ui.adapter.AdapterItemInterface;
import com.evrirex.ui.adapter.CommonAdapter;
import com.evrirex.ui.adapter.RCommonAdapter;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.dialog.ConfirmAlertDialog;
import com.evrirex.ui.widget.AppTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单确认
 */
public class OrderConfirmActivity extends XesBaseActivity {

    /**
     * Request code for OrderPayActivity. onActivityResult checks it to handle a payment screen
     * that returned RESULT_OK with a payStatus extra.
     */
    private static final int REQUEST_CODE_PAY = 11;
    /**
     * 收货地址View
     */
    private ConstraintLayout rlAddressInfoMain;
    private ConstraintLayout rlAddressInfoAdd;
    private ConstraintLayout rlAddressInfoDefault;
    private TextView tvAddressName;
    private TextView tvAddressProvince;
    private TextView tvAddressOrderHint;

    /**
     * 支付提示View
     */
    private TextView tvPayHint;
    private TextView tvCopePriceTip;

    /**
     * 卡券View
     */
    private RelativeLayout rlCouponMain;
    private TextView tvCouponNumber;
    private TextView tvCouponMessage;
    private TextView tvDiscountList;
    /**
     * 课程信息列表View
     */
    private ListView alvOrderCourse;

    /**
     * 价格显示列表View
     */
    private TextView tvTotalPriceInfo;
    private RecyclerView lvPayInfo;

    /**
     * 确认支付View
     */
    private TextView tvOrderLastTotalPrice;

    /**
     * The order last passed to fillData, and null until the first load.
     * requestRecalculateOrderPrice, setTotalPrice and the coupon and discount helpers dereference
     * it without a check, so they must only run after fillData.
     */
    private OrderPayEntity mOrderPayEntity;

    /**
     * Comma-separated course entries, each optionally followed by a dash and a number, for example
     * "101-3,202-4". getCourseId, getBuryCardId and getBuryCourseId strip the dash parts, which
     * gives "101,202".
     */
    private String mCourseIds;
    private String mWhereFrom;
    private String presaleOrderNum;
    private String cartPreaction; // 购物车来源
    private String orderPreaction; // 订单来源
    private String buryMapJson; // 通用埋点上传字段
    private View vAppTitleBarWrap;
    /**
     * Product type code. 230 marks a times card (isTimesCard), and 201 hides the coupon row and
     * lets the agreement bar show without shipping. It defaults to 100 from intent extras, but to
     * 0 when the JSON parameter lacks it.
     */
    private int productType;
    /**
     * Loading-state descriptor bound to the rl_orderconfirm_main layout and configured to
     * intercept touches. It is handed to getOrderConfirm with the first load.
     */
    private DataLoadEntity mOrderConfirmLoadData;
    private OrderConfirmBll mOrderPayBll;
    /**
     * Read only from the JSON parameter's tag key and sent with the funnel analytics events.
     */
    private String timeCardTags;
    private ImageView ivHeader;
    Drawable bgGrey;
    private String courseType;
    private RelativeLayout rlOrderConfirmMain, rlToOldOrderPayMain;
    private Button btnToOrderDetail;
    RCommonAdapter<OrderPayInfoEntity> payInfoAdapter;
    int greColor;
    int redColor;
    /**
     * Order number delivered by onOldOrderNumEvent. btnToOrderDetail opens its detail page only
     * when it is non-empty.
     */
    private String oldOrderNum;
    TextView payTv;
    View llShowPayInfo;
    private String couponSource; // 券来源
    int bgWhite;
    private String extraData; // 提交订单的额外数据，batchIds不为空时取batchIds
    private String batchIds; // 不为空时替换extraData
    private LinearLayout llBalanceAndAgreementContainer;
    private RelativeLayout rlPrepaidCardContainer; // 预付卡
    private TextView tvPrepaidCardStatus; // 补贴金额或去选择
    private TextView tvPrepaidCard; // 已选X张
    /**
     * Reset to 0 when a recalculation returns no amount. A value that Float.parseFloat rejects
     * keeps the previous amount.
     */
    private float prepaidReducedAmount; // 已优惠的金额：元
    private PrePaidCardPager prePaidCardPager;
    /**
     * realPayPriceNum is refreshed by fillData and by every recalculation, and it prices the card
     * panel. paidCardTotalCount is set only when showPrePaidCard loads the card list, so it stays
     * 0 until that panel has been fetched once.
     */
    private int cardTotalPrice, realPayPriceNum, paidCardTotalCount;
    /**
     * Card id reported by the prepaid card panel on close and sent by confirmOrderPay. Empty means
     * no card, and resetCheckedPrePaidCardInfo restores that state.
     */
    private String prePaidCardId = "";
    /**
     * Cards currently checked in the prepaid card panel. The set the panel returns replaces it, it
     * is handed back to the panel when it reopens, and it is sent with each price recalculation.
     */
    private Set<PrePaidCardEntity> prePaidCardSet = new HashSet<>();
    private TextView tvAgreement;
    /**
     * Prepaid card settings from the last loaded order. They decide whether the card row is
     * visible and supply its status and description.
     */
    private OrderPrePaidCardEntity mPrePaidCardEntity;
    /**
     * Applies a recalculated price from requestRecalculateOrderPrice. It updates the totals, shows
     * the card discount text in red, and records the numeric card discount. When no discount
     * applies although cards exist, it clears the card selection. A null result changes nothing.
     */
    AbstractBusinessDataCallBack orderPriceCallBack = new AbstractBusinessDataCallBack() {
        @Override
        public void onDataSucess(Object... objData) {
            OrderPayEntity orderPayEntity = (OrderPayEntity) objData[0];
            if (orderPayEntity == null) {
                return;
            }
            // setTotalPrice reads orderType and the product count from mOrderPayEntity, not from
            // this result, so only the price strings change here.
            setTotalPrice(orderPayEntity.getRealPrice());
            // The card discount text is shown in red DIN digits. An empty value leaves the
            // previous text in place.
            if (!TextUtils.isEmpty(orderPayEntity.getPrepaidReduced())) {
                tvPrepaidCardStatus.setText(orderPayEntity.getPrepaidReduced());
                tvPrepaidCardStatus.setTextColor(getColor(R.color._F93834));
                tvPrepaidCardStatus.setTypeface(FontUtil.getDinMedium());
            }
            // The numeric discount is kept in prepaidReducedAmount so that showPrePaidCard can add
            // it back to realPayPriceNum when it prices the card panel.
            String prepaidAmount = orderPayEntity.getPrepaidReducedAmount();
            if (!TextUtils.isEmpty(prepaidAmount)) {
                try {
                    prepaidReducedAmount = Float.parseFloat(prepaidAmount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                prepaidReducedAmount = 0;
            }
            // 重置选中的预付卡
            if (prepaidReducedAmount <= 0 && paidCardTotalCount > 0) {
                // Reached when the recalculated card discount is zero or negative and the card
                // list has cards, so the selection is dropped and the row shows the card count
                // instead. With 3 cards the text becomes 共3张, and the red span covers index 0 to
                // 1, the single digit.
                prePaidCardSet.clear();
                tvPrepaidCard.setText("");
                SpannableStringBuilder pagerContentBuilder = new SpannableStringBuilder("共");
                SpannableString spannableString = new SpannableString(String.valueOf(paidCardTotalCount));
                spannableString.setSpan(new ForegroundColorSpan(getColor(R.color._F93834)),
                        0, String.valueOf(paidCardTotalCount).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tvPrepaidCardStatus.setText(pagerContentBuilder.append(spannableString).append("张"));
                tvPrepaidCardStatus.setTypeface(Typeface.SANS_SERIF);
            }
            // Stored last so that the next card panel is priced from this recalculation.
            realPayPriceNum = orderPayEntity.getRealPayPriceNum();
        }

        @Override
        public void onDataFail(int errStatus, String failMsg) {
            // On failure the message is shown in a dialog. Confirming it reruns
            // requestRecalculateOrderPrice with the same coupons and cards, so the dialog appears
            // again if that request also fails.
            ConfirmAlertDialog confirmAlertDialog = new ConfirmAlertDialog(mContext, ContextManager.getApplication(), false, 3);
            confirmAlertDialog.initInfo(failMsg);
            confirmAlertDialog.setVerifyShowText("好的");
            confirmAlertDialog.setVerifyBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 关闭弹窗，重新刷新价格
                    requestRecalculateOrderPrice();
                }
            });
            confirmAlertDialog.showDialog();
        }
    };
    private Typeface xesTypeface;
    /**
     * Request code for the address manager module, which is started from either address row.
     * onActivityResult routes matching RESULT_OK results to setAddressInfo(Intent).
     */
    int REQUEST_CODE = 10;
    /**
     * Sent as the useType extra to the address manager.
     */
    int USE_TYPE = 1;
    /**
     * Passed unchanged to the order load, the reload after errors, and the submit.
     */
    private String promotionInfos;
    private int promotionType;
    private String promotionId;
    private int grouponId;
    private String grouponOrderNum;
    private int orderType;
    private String literPath;
    private String source;
    /**
     * Read only from the JSON parameter and passed to OrderPayActivity. A non-zero value stops
     * onActivityResult from opening the order detail after payStatus 4.
     */
    private int exitOp;

    /**
     * The intent extra key is isNewStuType while the JSON parameter key is isNewStuTye. Both
     * default to -1.
     */
    int isNewStuTye = -1;

    private ConfirmCouponPager confirmCouponPager;
    /**
     * Coupons currently chosen. fillData replaces it with the order's checked list, and the coupon
     * panel replaces it on close. Price recalculation and confirmOrderPay send whatever it holds.
     */
    private List<UserCheckedCouponEntity> checkedCouponList = new ArrayList<>();
    /**
     * Whether the coupon panel's recommended set is in use. setCouponInfo and
     * resetCheckedCouponInfo set it to true, and the panel's close callback overwrites it.
     */
    private boolean mIsUseRecommendCoupon;
    /**
     * Receives the coupon panel's result. A non-null payment entity updates the coupon row, the
     * chosen list and the discount-detail link, then triggers a price recalculation. A null entity
     * leaves the previous choice untouched. onDismiss clears the flag that blocks the other two
     * panels.
     */
    ConfirmCouponPager.OnSelectedCouponCloseListener onSelectedCouponCloseListener = new ConfirmCouponPager.OnSelectedCouponCloseListener() {
        @Override
        public void onSelectedCouponClose(CouponPayEntity couponPayEntity,
                                          boolean isUseRecommendCoupon, List<UserCheckedCouponEntity> chsecCouponList,
                                          boolean isByClick) {
            if (couponPayEntity != null) {
                mIsUseRecommendCoupon = isUseRecommendCoupon;
                updateSelectedCouponInfo(couponPayEntity, chsecCouponList);
                updateDiscountDetailHint(chsecCouponList);
            }
        }

        @Override
        public void onDismiss() {
            isCouponPagerShowing = false;
        }
    };
    ImageView ivContractSelect;
    TextView tvContractDesc, tvContractBtn;
    View vContractMain;
    /**
     * Receives the prepaid card panel's result. A type of 0 redraws the row from the full card
     * entity. Any other type uses the status-only form, which for a positive count sets the
     * selected-count hint and leaves the status text empty for orderPriceCallBack to fill.
     */
    private PrePaidCardPager.PrePaidCardCloseListener payCardListener = new PrePaidCardPager.PrePaidCardCloseListener() {
        @Override
        public void onDismiss() {
            isPaidCardPagerShowing = false;
        }

        @Override
        public void onPrePaidCardClose(int type, int totalPrice, String cardId, Set<PrePaidCardEntity> checkedPPcList) {
            // The returned set replaces prePaidCardSet, so the next recalculation and the next
            // panel opening both use it.
            prePaidCardSet = checkedPPcList;
            cardTotalPrice = totalPrice;
            if (type == 0) {
                setPrepaidCardInfo(type, mPrePaidCardEntity);
            } else {
                setPrepaidCardInfo(type, mPrePaidCardEntity.getPrepaidCardStatus());
            }
            // The card id is stored before the recalculation request, and confirmOrderPay later
            // submits it.
            prePaidCardId = cardId;
            requestRecalculateOrderPrice();
        }
    };

    /**
     * These flags keep the panels from overlapping. Each panel's click handler shows its panel
     * only when the other two flags are false, and each panel's onDismiss clears its own flag.
     */
    private boolean isDiscountPagerShowing, isCouponPagerShowing, isPaidCardPagerShowing;
    private ConfirmDiscountDetailPager discountDetailPager;
    /**
     * Course price entries from the loaded order. The coupon panel needs them and shows a toast
     * instead of opening while the list is empty or null.
     */
    private List<OrderConfirmSingleCourseEntity> mMallCousrseEntityList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirm);

        xesTypeface = Typeface.createFromAsset(BaseApplication.getContext().getAssets(), "font/DIN-Medium.otf");

        // initView must run first because initEvent attaches listeners to the views it finds.
        // initEvent registers with EventBus before initData starts the load, so the subscriber
        // methods are registered before any result event is posted.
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

    @Override
    protected void onRestart() {
        super.onRestart();
        // 再次刷新预付卡金额
        refreshPrePaidCardInfo();
    }

    /**
     * Reloads prepaid card data into the open card panel, using the first course id. Nothing is
     * fetched when the panel is absent or hidden, and a failure only shows a toast.
     */
    private void refreshPrePaidCardInfo() {
        if (prePaidCardPager != null && prePaidCardPager.isShowing()) {
            mOrderPayBll.getPrePaidCardInfo(getFirstCourseId(), new AbstractBusinessDataCallBack() {
                @Override
                public void onDataSucess(Object... objData) {
                    PrePainCardSetEntity prePainCardSetEntity = (PrePainCardSetEntity) objData[0];
                    prePaidCardPager.refreshData(prePainCardSetEntity);
                }

                @Override
                public void onDataFail(int errStatus, String failMsg) {
                    super.onDataFail(errStatus, failMsg);
                    XesToastUtils.showToast(failMsg);
                }
            });
        }
    }

    /**
     * Prepares colours, the business layer and the loading descriptor, then reads the launch
     * parameters. It starts the order load unless the logged-in student id is empty. In that case
     * the page logs the device id and closes without loading. Funnel and analytics logs follow the
     * load request.
     */
    private void initData() {
        redColor = getColor(R.color.COLOR_E02727);
        greColor = getColor(R.color.COLOR_999999);
        bgGrey = getDrawable(R.drawable.shpe_xesmall_left_line_2dp_red);
        bgWhite = getColor(R.color.COLOR_FFFFFF);
        mOrderPayBll = new OrderConfirmBll(mContext);
        mOrderConfirmLoadData = new DataLoadEntity(R.id.rl_orderconfirm_main, 4).setOverrideBackgroundColor(R.color.COLOR_FDFDFF);
        mOrderConfirmLoadData.setInterceptTouchEvent(true);
        // Parameters must be parsed before the request, because requestOrderConfirmInfo sends them
        // all.
        parserIntentData();
        if (TextUtils.isEmpty(UserBll.getInstance().getMyUserInfoEntity().getStuIdLogin())) {
            XesToastUtils.showToast("登陆异常");
            UmsAgentManager.systemLog(this, "OrderConfirmActivity", "stuId_empty, deviceId = " + AppBll.getInstance().getAppInfoEntity().getAppUUID());
            finish();
            return;
        }
        requestOrderConfirmInfo();

        // literPath comes only from the JSON parameter. A path ending in cardCenter restarts the
        // funnel logger and logs a show event with _mallOrder appended, so x_cardCenter becomes
        // x_cardCenter_mallOrder.
        if (!TextUtils.isEmpty(literPath) && literPath.endsWith("cardCenter")) {
            FunnelMallLoger.getInstance().init();
            literPath = literPath + "_mallOrder";
            FunnelMallLoger.getInstance().funnelShowLog(literPath);
        }
        // A times card opened with whereFrom thematic skips the generic order funnel show event.
        if (!isTheMaticTimesCard()) {
            FunnelMallLoger.getInstance().funnelShowLog(FunnelMallLoger.FUNNEL_GORDER);
        }
        UmsAgentManager.umsAgentCustomerBusiness(OrderConfirmActivity.this, getResources().getString(R.string.xesmall_1004003), getCourseId(), "",
                FunnelMallLoger.getInstance().getFunelId(), FunnelMallLoger.getInstance().getPath(),
                FunnelMallLoger.FUNNEL_FLAG, mWhereFrom, timeCardTags, getCourseId());
    }

    /**
     * Starts the order load with the launch parameters. No result is returned here;
     * onOrderConfirmData renders any OnConfirmOrderEvent that arrives. whereFrom is passed to the
     * business layer afterwards.
     */
    private void requestOrderConfirmInfo() {
        mOrderPayBll.getOrderConfirm(source, promotionInfos, mCourseIds, orderType, productType, grouponId, grouponOrderNum, isNewStuTye, presaleOrderNum, promotionType, promotionId, mOrderConfirmLoadData);
        mOrderPayBll.setWhereFrom(mWhereFrom);
    }

    /**
     * Fills the launch fields in two passes. Intent extras are read first. When extrakey_jsonparam
     * holds JSON, those fields are then overwritten from it, and missing keys become empty strings
     * or 0 instead of keeping the intent values. Invalid JSON fails in the JSONObject constructor
     * before any field is touched, so the intent values remain. courseType is read only from the
     * intent.
     */
    private void parserIntentData() {
        String jsonparam = getIntent().getStringExtra("extrakey_jsonparam");
        Intent intent = getIntent();
        if (intent != null) {
            mCourseIds = intent.getStringExtra("courseIds");
            mWhereFrom = intent.getStringExtra("whereFrom");
            // 100 is the default when the extra is absent. start() always stores an int here.
            productType = intent.getIntExtra("productType", 100);
            grouponId = intent.getIntExtra("grouponId", -1);
            grouponOrderNum = intent.getStringExtra("grouponOrderNum");
            isNewStuTye = intent.getIntExtra("isNewStuType", -1);
            presaleOrderNum = intent.getStringExtra("presaleOrderNum");
            source = intent.getStringExtra("source");
            promotionType = intent.getIntExtra("promotionType", 0);
            orderPreaction = intent.getStringExtra("orderPreaction");
            cartPreaction = intent.getStringExtra("cartPreaction");
            batchIds = intent.getStringExtra("batchIds");
            orderType = intent.getIntExtra("orderType", 0);
            extraData = intent.getStringExtra("extradata");
            couponSource = intent.getStringExtra("coupon_source");
        }

        // start() stores promotionType as a String. getIntExtra on a String value returns the
        // default, so a zero here is read a second time as a string. A value that does not parse
        // leaves promotionType at 0.
        if (promotionType == 0) {
            String promotionTypeStr = getIntent().getStringExtra("promotionType");
            if (!TextUtils.isEmpty(promotionTypeStr)) {
                try {
                    promotionType = Integer.parseInt(promotionTypeStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // openOrderConfirmActivity stores promotionId as an int, and start() stores it as a
        // string. A positive int wins; otherwise the string extra is used. When an int 0 is
        // stored, Bundle's string getter finds the wrong type and returns null, so promotionId
        // becomes null.
        int intPromotionId = getIntent().getIntExtra("promotionId", 0);
        if (intPromotionId > 0) {
            promotionId = String.valueOf(intPromotionId);
        } else {
            promotionId = getIntent().getStringExtra("promotionId");
        }
        courseType = getIntent().getStringExtra("courseType");
        promotionInfos = getIntent().getStringExtra("promotionInfos");
        // The course ids from the intent are recorded for analytics before the JSON parameter can
        // replace them.
        BaseCacheData.addUmsData("course_id", mCourseIds);

        // 兼容外部传参
        if (!TextUtils.isEmpty(jsonparam)) {
            try {
                JSONObject jsonParam = new JSONObject(jsonparam);
                mCourseIds = jsonParam.optString("courseIds");
                // Unlike the intent path, a missing productType here yields 0, not 100.
                productType = jsonParam.optInt("productType");
                grouponId = jsonParam.optInt("grouponId", -1);
                grouponOrderNum = jsonParam.optString("grouponOrderNum", "");
                literPath = jsonParam.optString("literpath1", "");
                isNewStuTye = jsonParam.optInt("isNewStuTye", -1);
                mWhereFrom = jsonParam.optString("whereFrom");
                timeCardTags = jsonParam.optString("tag");
                presaleOrderNum = jsonParam.optString("presaleOrderNum");
                promotionId = jsonParam.optString("promotionId");
                promotionType = jsonParam.optInt("promotionType", 0);
                exitOp = jsonParam.optInt("exitOp", 0);
                orderPreaction = jsonParam.optString("orderPreaction");
                source = jsonParam.optString("source");
                // bury_id is the fallback key when orderPreaction is empty.
                if (TextUtils.isEmpty(orderPreaction)) {
                    orderPreaction = jsonParam.optString("bury_id");
                }
                cartPreaction = jsonParam.optString("cartPreaction");
                batchIds = jsonParam.optString("batchIds");
                extraData = jsonParam.optString("extradata");
                orderType = jsonParam.optInt("orderType", 0);
                couponSource = jsonParam.optString("coupon_source");
                // Reached only when optInt yielded 0. The string form is parsed again, and a value
                // that Integer.parseInt rejects leaves 0.
                if (promotionType == 0) {
                    String promotionTypeStr = jsonParam.optString("promotionType");
                    if (!TextUtils.isEmpty(promotionTypeStr)) {
                        try {
                            promotionType = Integer.parseInt(promotionTypeStr);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                promotionInfos = jsonParam.optString("promotionInfos");
                // buryMap is kept as a raw string and added to the page-view and sign-up analytics
                // payloads.
                buryMapJson = jsonParam.optString("buryMap");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Registers this page with EventBus, which onDestroy undoes, and wires the click handlers. The
     * pay, coupon, discount and contract handlers check for loaded data first. The prepaid card
     * row fetches with an empty course id until an order is loaded.
     */
    private void initEvent() {
        EventBus.getDefault().register(this);

        payTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOrderPay();
            }
        });

        rlCouponMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Coupon choices need the order's course list, so a tap before an order loads only
                // shows a toast.
                if (XesEmptyUtils.isEmpty(mMallCousrseEntityList)) {
                    XesToastUtils.showToast("课程id为空");
                    return;
                }
                // A new panel is built on every tap, seeded with the current recommended flag and
                // chosen coupons. It is shown only when neither other panel is open.
                confirmCouponPager = new ConfirmCouponPager(mContext, getOrderTotalCourseId(), rlCouponMain, mMallCousrseEntityList,
                        mIsUseRecommendCoupon, checkedCouponList, onSelectedCouponCloseListener);
                if (!isDiscountPagerShowing && !isPaidCardPagerShowing) {
                    confirmCouponPager.show(rlCouponMain);
                    isCouponPagerShowing = true;
                    buryClickCoupon();
                }
            }
        });

        rlAddressInfoAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The address id sent is empty before an order loads, "0" when the order has no
                // address, and the address's own id otherwise. The two address rows share this
                // logic.
                String addressID = "";
                if (null != mOrderPayEntity) {
                    addressID = (null == mOrderPayEntity.getAddressEntity()) ? "0" : mOrderPayEntity.getAddressEntity().getAddressId();
                }

                bundle.putInt("useType", USE_TYPE);
                bundle.putString("addressID", addressID);
                bundle.putString("fromType", "orderListDetail");

                // The result comes back through onActivityResult under REQUEST_CODE.
                EvriRexRouter.startModuleForResult(OrderConfirmActivity.this, "/addressmanager/Manager/xrsmodule", null, REQUEST_CODE, bundle);
                buryClickAddress();
            }
        });

        rlAddressInfoMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                String addressID = "";
                if (null != mOrderPayEntity) {
                    addressID = (null == mOrderPayEntity.getAddressEntity()) ? "0" : mOrderPayEntity.getAddressEntity().getAddressId();
                }

                bundle.putInt("useType", USE_TYPE);
                bundle.putString("addressID", addressID);
                bundle.putString("fromType", "orderListDetail");
                EvriRexRouter.startModuleForResult(OrderConfirmActivity.this, "/addressmanager/Manager/xrsmodule", null, REQUEST_CODE, bundle);
                buryClickAddress();
            }
        });

        btnToOrderDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(oldOrderNum)) {
                    OrderListDetailActivity.intentTo(mContext, oldOrderNum);
                }
            }
        });

        // Builds a fresh discount detail panel from the loaded order and the joined course ids on
        // each tap. It is shown only when the coupon and prepaid card panels are closed.
        tvDiscountList.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // Without a loaded order the tap shows a toast and builds nothing.
                if (mOrderPayEntity == null) {
                    XesToastUtils.showToast("订单数据为空");
                    return;
                }
                discountDetailPager = new ConfirmDiscountDetailPager(mContext, mOrderPayEntity.getDiscountDetailEntity(), getOrderTotalCourseId(), "", 0, new ConfirmDiscountDetailPager.DiscountPagerListener() {
                    @Override
                    public void onDismiss() {
                        isDiscountPagerShowing = false;
                    }
                });
                if (!isCouponPagerShowing && !isPaidCardPagerShowing) {
                    discountDetailPager.show(tvDiscountList);
                    isDiscountPagerShowing = true;
                    buryClickDiscountDetail();
                }
            }
        });

        ivContractSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is chosen from the state before the toggle: a selected view switches to
                // the normal icon and becomes unselected, and the reverse. onOrderPay reads
                // isSelected() to require consent while the contract block is visible.
                ivContractSelect.setImageResource(v.isSelected() ? R.drawable.mall_icon_confirm_select_nomal : R.drawable.mall_icon_confirm_select_selected);
                ivContractSelect.setSelected(!v.isSelected());
            }
        });

        tvContractBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the agreement page in the browser module only when the loaded order
                // carries contract data.
                if (null != mOrderPayEntity) {
                    if (mOrderPayEntity.getOrderPayContractEntity() != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", "https://h5.example/training-agreement.html");
                        bundle.putBoolean("fromoutside", true);
                        EvriRexRouter.startModule(OrderConfirmActivity.this, "/module/Browser", bundle);
                    }
                }
            }
        });
        // Opens the card panel and logs the click with both preactions.
        rlPrepaidCardContainer.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                showPrePaidCard();
                BuryUtil.click(R.string.click_02_07_014, cartPreaction, orderPreaction);
            }
        });
    }

    /**
     * Fetches the card list on each tap, counts the cards, and builds a new panel with the current
     * selection. The amount passed is (realPayPriceNum + prepaidReducedAmount) * 100, truncated to
     * int, so the card discount already applied is added back. For example, 50 and 20.5 give 5000
     * + 2050 = 7050.
     */
    private void showPrePaidCard() {
        mOrderPayBll.getPrePaidCardInfo(getFirstCourseId(), new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objData) {
                PrePainCardSetEntity card = (PrePainCardSetEntity) objData[0];
                // The set is recreated when null, because payCardListener replaces it with
                // whatever set the panel returns.
                if (prePaidCardSet == null) {
                    prePaidCardSet = new HashSet<>();
                }
                List<PrePaidCardEntity> cardSet = card.getCardList();
                // orderPriceCallBack uses this count to decide whether to show the card total
                // after a zero discount.
                paidCardTotalCount = cardSet != null ? cardSet.size() : 0;
                prePaidCardPager = new PrePaidCardPager(mContext, card, (int) (realPayPriceNum * 100 + prepaidReducedAmount * 100), prePaidCardSet, payCardListener);
                if (prePaidCardPager.isShowing()) {
                    prePaidCardPager.dismiss();
                } else {
                    // The panel is shown only when the coupon and discount panels are closed.
                    // payCardListener.onDismiss clears the flag set here.
                    if (!isCouponPagerShowing && !isDiscountPagerShowing) {
                        prePaidCardPager.show(rlPrepaidCardContainer);
                        isPaidCardPagerShowing = true;
                    }
                }
            }

            @Override
            public void onDataFail(int errStatus, String failMsg) {
                super.onDataFail(errStatus, failMsg);
                XesToastUtils.showToast(failMsg);
            }
        });
    }

    /**
     * Does nothing before an order is loaded. Once orderNumCallBack has stored an order number, a
     * non-presale order opens its detail page instead of being submitted again. Otherwise the
     * method logs analytics and blocks submission while a visible contract is unchecked. It then
     * submits with the current coupons, prepaid card id and extra data.
     */
    private void onOrderPay() {
        if (mOrderPayEntity == null) {
            return;
        }
        buryClickSignUp();
        if (!TextUtils.isEmpty(mOrderPayEntity.getOrderNum()) && TextUtils.isEmpty(presaleOrderNum)) {
            OrderListDetailActivity.intentTo(mContext, mOrderPayEntity.getOrderNum());
        } else {
            // The submit event uses the first course's subject id when the order has courses. A
            // times card without courses logs it with an empty subject.
            if (mOrderPayEntity != null && mOrderPayEntity.getLstCourseEntity() != null &&
                    mOrderPayEntity.getLstCourseEntity().size() > 0) {
                UmsAgentManager.umsAgentCustomerBusiness(OrderConfirmActivity.this, getResources().getString(R.string.xesmall_1004002), getCourseId(), mOrderPayEntity.getLstCourseEntity().get(0).getSubjectID(),
                        FunnelMallLoger.getInstance().getFunelId(), FunnelMallLoger.getInstance().getPath(),
                        FunnelMallLoger.FUNNEL_FLAG, mWhereFrom, timeCardTags, getCourseId());
            } else {
                if (isTimesCard()) {
                    UmsAgentManager.umsAgentCustomerBusiness(OrderConfirmActivity.this, getResources().getString(R.string.xesmall_1004002), getCourseId(), "",
                            FunnelMallLoger.getInstance().getFunelId(), FunnelMallLoger.getInstance().getPath(),
                            FunnelMallLoger.FUNNEL_FLAG, mWhereFrom, timeCardTags, getCourseId());
                }
            }
            // This check comes after the analytics calls, so a blocked attempt is still logged.
            if (vContractMain.getVisibility() == View.VISIBLE && !ivContractSelect.isSelected()) {
                XesToastUtils.showToast("请阅读并同意" + SDKInfo.appName + "《培训服务协议》");
                return;
            }
            Map<String, String> umsParams = new HashMap<>();
            umsParams.put("type", "submit_order_start");
            UmsAgentManager.systemLog(mContext, "order_trade_confirm", umsParams);
            // A non-empty batchIds replaces extraData in the field itself, so every later submit
            // also sends batchIds.
            if (!TextUtils.isEmpty(batchIds)) {
                extraData = batchIds;
            }
            mOrderPayBll.confirmOrderPay(source, promotionInfos, productType,
                    presaleOrderNum, promotionType, promotionId, prePaidCardId, 0, 0,
                    checkedCouponList, extraData, orderNumCallBack);
            // Posted right after confirmOrderPay is called, whatever the outcome of the submit.
            EventBus.getDefault().post(new MiniEvent("ConfirmClick", "", "", ""));
        }
    }
    /**
     * Handles the submit result. Status 1 stores the new order number in mOrderPayEntity, which
     * makes the next pay tap on a non-presale order open the detail page, and opens
     * OrderPayActivity. Any other status records analytics and then handles one of three cases. A
     * prepaid card or coupon error resets the selections and reloads. Cart status 84041 shows a
     * blocking dialog. Anything else is offered the general cart verification dialog.
     */
    AbstractBusinessDataCallBack orderNumCallBack = new AbstractBusinessDataCallBack() {
        @Override
        public void onDataSucess(Object... objData) {
            OrderPayEntity orderPayEntity = (OrderPayEntity) objData[0];
            if (orderPayEntity == null) {
                return;
            }

            if (orderPayEntity.getStatus() == 1) {
                Map<String, String> umsParams = new HashMap<>();
                umsParams.put("type", "submit_order_success");
                UmsAgentManager.systemLog(mContext, "order_trade_confirm", umsParams);

                mOrderPayEntity.setOrderNum(orderPayEntity.getOrderNum());
                // exitOp and courseType go along to the payment screen, whose result returns
                // through onActivityResult under REQUEST_CODE_PAY.
                OrderPayActivity.openOrderPayActivity(OrderConfirmActivity.this, orderPayEntity.getOrderNum(), mWhereFrom, courseType, exitOp, REQUEST_CODE_PAY);
                XrsCrashReport.d("OrderConfirmActivity", "orderNumCallBack:onDataSucess");
            } else {
                // orderType 13 logs the error message under a coupon-order event, and other orders
                // log only the status code.
                if (orderType == 13) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("couponorder_creat_fail", orderPayEntity.getErrorMsg());
                        BuryUtil.show4("show_02_07_035", jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    BuryUtil.show(R.string.show_02_07_009, orderPayEntity.getStatus());
                }
                // Selections are cleared before updatePpcAndCouponState, so the reload and its
                // fillData start with no card and the recommended coupon state.
                if (orderPayEntity.isPrePaidCardError() || orderPayEntity.isCouponError()) {
                    XesToastUtils.showToast(orderPayEntity.getErrorMsg());
                    // 刷新之前，清空缓存里之前选到卡和优惠券
                    resetCheckedCouponInfo();
                    resetCheckedPrePaidCardInfo();
                    // 刷新页面
                    updatePpcAndCouponState();
                    showPayFailBury(orderPayEntity.getStatus(), orderPayEntity.getErrorMsg());
                    return;
                }
                CartVerifyResultEntity cartVerifyResultEntity = orderPayEntity.getCartVerifyResultEntity();
                // Status 84041 shows a dialog whose button opens the order list and closes this
                // page, and processing stops there.
                if (cartVerifyResultEntity != null && cartVerifyResultEntity.getStatus() == 84041) {
                    CartAlertDialogUtil.showPayVerifyDialog(mContext, cartVerifyResultEntity, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            OrderListActivity.intentTo(mContext);
                            finish();
                        }
                    });
                    return;
                }
                // Any other verification result goes to tryShowVerifyDialog, with a button
                // listener that does nothing further.
                CartAlertDialogUtil.tryShowVerifyDialog(mContext, cartVerifyResultEntity, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }

        }
    };

    /**
     * Renders an order. It expects a non-null entity and is called for each full load and for the
     * reload after a coupon or card error. setProductPrice runs before setPayInfo because it may
     * drop the first price row. setCouponInfo resets the recommended-coupon flag, so a reload
     * discards local coupon state.
     */
    private void fillData(OrderPayEntity orderPayEntity) {
        XrsCrashReport.d("OrderConfirmActivity", "fillData:orderPayEntity=" + orderPayEntity);
        mOrderPayEntity = orderPayEntity;
        realPayPriceNum = orderPayEntity.getRealPayPriceNum();
        mPrePaidCardEntity = orderPayEntity.getOrderPrePaidCardEntity();
        // 付款需要的课程类型
        mOrderPayEntity.setCourseType(courseType);

        // The chosen coupon list is replaced by the server's list. Later recalculations and the
        // submit send it until the coupon panel changes it.
        checkedCouponList = mOrderPayEntity.getUserCheckedCouponEntityList();
        // The coupon panel cannot open until this list is filled.
        mMallCousrseEntityList = mOrderPayEntity.getCoursePriceEntityList();
        setProductDiscountHint();
        setProductPrice();
        setAddressInfo();
        //团购课价格
        setGroupInfo();
        //填充商品信息
        setProductInfo();
        //填充价格信息
        setPayInfo(mOrderPayEntity.getLstPriceInfoEntity());
        //填充总价
        setTotalPrice(mOrderPayEntity.getRealPrice());
        //填充优惠券
        setCouponInfo(mOrderPayEntity.getCouponInfoEntity());
        setPayTextTheme();
        setIsShowDiscountDetail();
        // Type 0 means no card is chosen yet, so the row shows the server's card description.
        setPrepaidCardInfo(0, mPrePaidCardEntity);
        setUserAgreementInfo(orderPayEntity);
        setBuyCourseProctol(orderPayEntity);
    }

    /**
     * The contract block appears only when the order's contract says to show it, with the tick
     * preset from its default. An order without contract data leaves the block's visibility
     * unchanged.
     */
    private void setBuyCourseProctol(OrderPayEntity orderPayEntity) {
        if (orderPayEntity != null && orderPayEntity.getOrderPayContractEntity() != null) {
            OrderPayContractEntity contract = orderPayEntity.getOrderPayContractEntity();
            if (contract.isShow()) {
                vContractMain.setVisibility(View.VISIBLE);
                ivContractSelect.setSelected(contract.isDefault());
                ivContractSelect.setImageResource(contract.isDefault() ? R.drawable.mall_icon_confirm_select_selected : R.drawable.mall_icon_confirm_select_nomal);
                tvContractDesc.setText(contract.getConstractDesc());
                tvContractBtn.setText(contract.getConstractBtn());

            } else {
                vContractMain.setVisibility(View.GONE);
            }
        }
    }

    private void setUserAgreementInfo(OrderPayEntity orderPayEntity) {
        // The agreement bar needs a non-empty description and either a shipped order or product
        // type 201. Otherwise the whole bar is hidden.
        if (!TextUtils.isEmpty(orderPayEntity.getAgreementDescription()) && (orderPayEntity.isSend() || orderPayEntity.getProductType() == 201)) {
            tvAgreement.setText(orderPayEntity.getAgreementDescription());
            llBalanceAndAgreementContainer.setVisibility(View.VISIBLE);
        } else {
            // 用户协议为空时不显示整个栏目
            llBalanceAndAgreementContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Splits the price string after its first character into a currency symbol and the amount, so
     * "¥199" gives "¥" and "199". Both go to the summary and the bottom total. An empty string
     * leaves the texts as they were. The layout and item-count tweaks read mOrderPayEntity, so it
     * must already be set.
     */
    private void setTotalPrice(String realPrice) {
        if (!TextUtils.isEmpty(realPrice)) {
            String currency = realPrice.substring(0, 1);
            String amount = realPrice.substring(1, realPrice.length());
            tvTotalPriceInfo.setText(currency + amount);
            tvTotalPriceInfo.setTypeface(FontUtil.getDinMedium());
            PriceUtil.setPrice(tvOrderLastTotalPrice, currency, amount, 1);
        }
        // orderType 5 uses the card-bottom background and removes the price list's top margin.
        if (mOrderPayEntity.getOrderType() == 5) {
            llShowPayInfo.setBackgroundResource(R.drawable.bg_card_cs_bottom);
            ((ViewGroup.MarginLayoutParams) lvPayInfo.getLayoutParams()).topMargin = 0;
        }
        // The item count appears only for more than one product; for example, 3 gives 共3项.
        if (mOrderPayEntity.getTotalProduct() > 1) {
            tvCopePriceTip.setVisibility(View.VISIBLE);
            tvCopePriceTip.setText("共" + mOrderPayEntity.getTotalProduct() + "项");
        } else {
            tvCopePriceTip.setVisibility(View.GONE);
        }
    }

    /**
     * 填充支付信息
     */
    private void setPayInfo(List<OrderPayInfoEntity> mPayInfoList) {
        // A null list keeps the current rows. The adapter is created once with view type 1 and is
        // only updated afterwards.
        if (mPayInfoList == null) {
            return;
        }
        if (payInfoAdapter == null) {
            payInfoAdapter = new RCommonAdapter<>(mContext, mPayInfoList);
            payInfoAdapter.addItemViewDelegate(1, new OrderConfirmPayInfoItem());
            lvPayInfo.setAdapter(payInfoAdapter);
        } else {
            payInfoAdapter.updateData(mPayInfoList);
        }
    }

    /**
     * 填充商品信息
     */
    private void setProductInfo() {
        // Each inner list of the order becomes one row rendered by OrderConfirmCourseGroupItem. A
        // new adapter is set on every call. An empty or null list leaves the list view untouched.
        List<List<CourseMallEntity>> orderConfirmCourseList = mOrderPayEntity.getOrderConfirmCourseList();
        if (XesEmptyUtils.size(orderConfirmCourseList) > 0) {
            // Product type 201 hides the v_line_empty view.
            if (mOrderPayEntity.getProductType() == 201) {
                findViewById(R.id.v_line_empty).setVisibility(View.GONE);
            }
            List<OrderConfirmItemEntity> orderConfirmItemEntityList = new ArrayList<>();
            for (List<CourseMallEntity> courseMallEntities : orderConfirmCourseList) {
                OrderConfirmItemEntity orderConfirmItemEntity = new OrderConfirmItemEntity();
                orderConfirmItemEntity.setCourseMallEntities(courseMallEntities);
                orderConfirmItemEntityList.add(orderConfirmItemEntity);
            }
            CommonAdapter<OrderConfirmItemEntity> orderConfirmItemEntityCommonAdapter = new CommonAdapter<OrderConfirmItemEntity>(orderConfirmItemEntityList, 1) {
                @Override
                public AdapterItemInterface<OrderConfirmItemEntity> getItemView(Object type) {
                    return new OrderConfirmCourseGroupItem(mContext);
                }
            };
            alvOrderCourse.setAdapter(orderConfirmItemEntityCommonAdapter);
        }
    }

    /**
     * 填充团购价格信息
     */
    private void setGroupInfo() {
        // The coupon tip is always set here. For groupon orders each course also gets groupon info
        // built from the order's groupon id and the course's own price.
        tvCouponMessage.setText(mOrderPayEntity.getOrderCouponTip());
        List<CourseMallEntity> courseEntityList = mOrderPayEntity.getLstCourseEntity();
        if (mOrderPayEntity.isGroupon() && courseEntityList != null) {
            for (CourseMallEntity courseMallEntity : courseEntityList) {
                CourseGrouponInfoEntity grouponInfo = new CourseGrouponInfoEntity();
                grouponInfo.setGrouponId(mOrderPayEntity.getGrouponId());
                grouponInfo.setGrouponPrice(courseMallEntity.getCoursePrice());
                grouponInfo.setGrouponNum(mOrderPayEntity.getGrouponId());
                courseMallEntity.setGrouponInfo(grouponInfo);
            }
        }
    }

    /**
     * 填充地址信息
     */
    private void setAddressInfo() {
        // The address block shows only for orders that ship. It then shows either the add prompt,
        // when no address exists, or the saved address. An order hint adds its own line and uses
        // 17dp of bottom padding instead of 20dp.
        if (mOrderPayEntity != null && mOrderPayEntity.isSend()) {
            rlAddressInfoMain.setVisibility(View.VISIBLE);
            if (mOrderPayEntity.getAddressEntity() == null) {
                rlAddressInfoDefault.setVisibility(View.GONE);
                rlAddressInfoAdd.setVisibility(View.VISIBLE);
            } else {
                rlAddressInfoAdd.setVisibility(View.GONE);
                rlAddressInfoDefault.setVisibility(View.VISIBLE);
                AddressEntity editAddress = mOrderPayEntity.getAddressEntity();
                tvAddressName.setText(editAddress.getName() + "  " + editAddress.getPhone());
                tvAddressProvince.setText(editAddress.getCityAddress() + " " + editAddress.getAddressDetail());
                if (!TextUtils.isEmpty(editAddress.getOrderHint())) {
                    tvAddressOrderHint.setText(editAddress.getOrderHint());
                    tvAddressOrderHint.setVisibility(View.VISIBLE);
                    rlAddressInfoDefault.setPadding(0, XesDensityUtils.dp2px(16), 0, XesDensityUtils.dp2px(17));
                } else {
                    rlAddressInfoDefault.setPadding(0, XesDensityUtils.dp2px(16), 0, XesDensityUtils.dp2px(20));
                    tvAddressOrderHint.setVisibility(View.GONE);
                }
            }
        } else {
            rlAddressInfoMain.setVisibility(View.GONE);
        }
    }

    /**
     * Drops everything after the first dash in each comma-separated entry, so "101-3,202" becomes
     * "101,202". Empty or null input gives an empty string.
     */
    private String getCourseId() {
        if (TextUtils.isEmpty(mCourseIds)) {
            return "";
        }
        String[] split = mCourseIds.split(",");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < split.length; i++) {
            if (i != 0) {
                sb.append(",");
            }
            sb.append(split[i].split("-")[0]);
        }
        return sb.toString();
    }

    /**
     * The pay button uses the promotion colour only when getLock() is 1 and a colour string is
     * present. A string that Color.parseColor rejects, and every other case, falls back to the
     * default red background.
     */
    private void setPayTextTheme() {
        if (mOrderPayEntity != null && mOrderPayEntity.getPromoteConfig() != null) {
            if (mOrderPayEntity.getPromoteConfig().getLock() == 1 && mOrderPayEntity.getPromoteConfig().getPromotionBtnColor() != null) {
                try {
                    GradientDrawable gd = new GradientDrawable();
                    gd.setColor(Color.parseColor(mOrderPayEntity.getPromoteConfig().getPromotionBtnColor()));
                    gd.setCornerRadius(XesDensityUtils.dp2px(20));
                    payTv.setBackground(gd);
                } catch (Exception e) {
                    payTv.setBackgroundResource(R.drawable.bg_corners_f93834_20dp);
                }
            } else {
                payTv.setBackgroundResource(R.drawable.bg_corners_f93834_20dp);
            }
        } else {
            payTv.setBackgroundResource(R.drawable.bg_corners_f93834_20dp);
        }
    }

    /**
     * @param type 已选张数，0 为未选
     */
    private void setPrepaidCardInfo(int type, OrderPrePaidCardEntity prepaidCard) {
        // The card row is visible only when a card entity exists and its switch is on. Type,
        // status and description then decide how the status text looks.
        if (prepaidCard != null && prepaidCard.isPPCSwitchOn()) {
            rlPrepaidCardContainer.setVisibility(View.VISIBLE);
            setPrepaidCardInfo(type, prepaidCard.getPrepaidCardStatus(), prepaidCard.getPrepaidCardDesc());
        } else {
            rlPrepaidCardContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Status-only form used after the panel closes. It styles the row with an empty description
     * and then clears the status text.
     */
    private void setPrepaidCardInfo(int type, int status) {
        setPrepaidCardInfo(type, status, "");
        tvPrepaidCardStatus.setText("");
    }

    /**
     * A positive type shows the chosen count, with red DIN digits. With type 0, status 0 shows
     * grey text. Any other status highlights the number in red over dark text. Text that starts
     * with digits, such as "12 off", highlights 0 to 2; otherwise findNum's first digit run is
     * highlighted. The count hint is cleared whenever type is not positive.
     */
    private void setPrepaidCardInfo(int type, int status, String prepaidReducedAmount) {
        tvPrepaidCardStatus.setText(prepaidReducedAmount);
        if (type > 0) {
            // 优惠金额之类的，红色颜色
            setPayCardStatusRed();
            String selectedHint = "已选" + type + "张";
            tvPrepaidCard.setText(selectedHint);
            tvPrepaidCardStatus.setTypeface(FontUtil.getDinMedium());
        } else {
            if (status == 0) {
                tvPrepaidCardStatus.setTextColor(getColor(R.color.COLOR_999999));
                tvPrepaidCardStatus.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
            } else {
                setPayCardStatusRed();
                // 查找数字所在位置，变色
                int index = isNumeric(prepaidReducedAmount);
                if (index > 0) {
                    setSpan(prepaidReducedAmount, 0, index, tvPrepaidCardStatus);
                } else {
                    // 找到这个字符串的数字
                    int[] ints = findNum(prepaidReducedAmount);
                    // Text with no digit at all keeps the red style set above.
                    if (ints != null) {
                        int start = ints[0];
                        int end = ints[1];
                        setSpan(prepaidReducedAmount, start, end, tvPrepaidCardStatus);
                        tvPrepaidCardStatus.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                    }
                }
            }
            tvPrepaidCard.setText("");
        }
    }

    private void setSpan(String prepaidReducedAmount, int start, int end, TextView tvPrepaidCardStatus) {
        tvPrepaidCardStatus.setTextColor(getColor(R.color.COLOR_333333));
        SpannableString spannableString = new SpannableString(prepaidReducedAmount);
        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color._F93834)),
                start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvPrepaidCardStatus.setText(spannableString);
    }

    private void setPayCardStatusRed() {
        tvPrepaidCardStatus.setTextColor(getColor(R.color._F93834));
        tvPrepaidCardStatus.setTypeface(Typeface.SANS_SERIF);
    }

    /**
     * 查找第一段连续数字的起止位置
     */
    private int[] findNum(String str) {
        // Returns {start, end} of the first run of digits, with end exclusive, or null when the
        // text is empty or has no digit. For "save 5 now" the run is {5, 6}.
        int index = -1;
        int index2 = -1;
        if (!TextUtils.isEmpty(str)) {
            for (int i = 0; i < str.length(); i++) {
                if (Character.isDigit(str.charAt(i))) {
                    index = i;
                    break;
                }
            }
            if (index > -1) {
                // 数字一直到末尾时，结束位置为字符串长度
                index2 = str.length();
                // Scans on from the first digit. A run that reaches the end gives end = length, so
                // "save 55" gives {5, 7}.
                for (int i = index; i < str.length(); i++) {
                    if (!Character.isDigit(str.charAt(i))) {
                        index2 = i;
                        break;
                    }
                }
            }
        }

        if (index > -1) {
            return new int[]{index, index2};
        }
        return null;
    }

    /**
     * Returns the index of the first non-digit character, so a positive value is the length of a
     * leading digit run. "12 off" gives 2, "off" gives 0, and an all-digit or empty string gives
     * -1.
     */
    public int isNumeric(String str) {
        if (TextUtils.isEmpty(str)) {
            return -1;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Shows the discount-detail link when the order's reduced amount parses to a positive int or
     * the coupon panel returned any chosen coupon. The reduced value is read only when the order
     * detail has a non-empty price. A value such as "12.5" fails Integer.parseInt and counts as 0.
     */
    private void updateDiscountDetailHint(List<UserCheckedCouponEntity> chsecCouponList) {
        int amount = 0;
        DiscountDetailEntity discountDetailEntity = mOrderPayEntity.getDiscountDetailEntity();
        if (discountDetailEntity != null) {
            DiscountDetailEntity.DimensionDetailEntity mOrderDetailEntity = discountDetailEntity.getOrderDetailEntity();
            if (mOrderDetailEntity != null && !TextUtils.isEmpty(mOrderDetailEntity.getPrice())) {
                String reduced = mOrderDetailEntity.getReduced();
                try {
                    amount = Integer.parseInt(reduced);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Either a positive order discount or at least one chosen coupon is enough to show the
        // link.
        boolean hasDiscount = amount > 0;
        boolean hasCoupon = XesEmptyUtils.isNotEmpty(chsecCouponList);
        boolean discountShow = hasDiscount || hasCoupon;
        if (discountShow) {
            tvDiscountList.setVisibility(View.VISIBLE);
        } else {
            tvDiscountList.setVisibility(View.GONE);
        }
    }

    /**
     * 是否显示优惠明细：明细减免金额大于0，或已选中优惠券
     */
    private void setIsShowDiscountDetail() {
        int amount = 0;
        DiscountDetailEntity discountDetailEntity = mOrderPayEntity.getDiscountDetailEntity();
        if (discountDetailEntity != null) {
            DiscountDetailEntity.DimensionDetailEntity mOrderDetailEntity = discountDetailEntity.getOrderDetailEntity();
            if (mOrderDetailEntity != null && !TextUtils.isEmpty(mOrderDetailEntity.getPrice())) {
                String reduced = mOrderDetailEntity.getReduced();
                try {
                    amount = Integer.parseInt(reduced);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        boolean hasDiscount = amount > 0;
        // Unlike updateDiscountDetailHint, the coupon side here comes from the server's checked
        // state rather than from the panel's result.
        CouponInfoEntity couponInfoEntity = mOrderPayEntity.getCouponInfoEntity();
        boolean hasCoupon = couponInfoEntity != null && couponInfoEntity.getCheckedState() != 0;
        boolean discountShow = hasDiscount || hasCoupon;
        if (discountShow) {
            tvDiscountList.setVisibility(View.VISIBLE);
        } else {
            tvDiscountList.setVisibility(View.GONE);
        }
    }

    /**
     * 填充课程优惠数据
     */
    private void setCouponInfo(CouponInfoEntity couponInfoEntity) {
        // Product type 201 hides the coupon row and skips the analytics fields, so
        // buryCouponChoice and buryCouponAmt keep their previous values.
        if (productType == 201) {
            rlCouponMain.setVisibility(View.GONE);
            return;
        }
        // 默认是推荐的优惠券
        mIsUseRecommendCoupon = true;
        // Each branch also sets the coupon analytics fields that getPvBuryParams and
        // buryClickSignUp report.
        if (couponInfoEntity == null) {
            tvCouponNumber.setText("无可用");
            tvCouponNumber.setTextColor(getColor(R.color.COLOR_999999));
            tvCouponNumber.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
            tvCouponMessage.setText("");
            // 埋点
            buryCouponChoice = 4;
            buryCouponAmt = "0";
            return;
        }
        // A coupon entity whose checked state is 0 shows its text in grey and records choice 4
        // with amount "0".
        if (couponInfoEntity.getCheckedState() == 0) {
            tvCouponNumber.setText(couponInfoEntity.getCouponText());
            tvCouponNumber.setTextColor(getColor(R.color.COLOR_999999));
            tvCouponNumber.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
            tvCouponMessage.setText("");
            // 埋点
            buryCouponChoice = 4;
            buryCouponAmt = "0";
        } else {
            // A checked coupon shows its price as a negative amount in red DIN digits; for
            // example, 30 gives -¥30.
            String selectedPrice = "-¥" + couponInfoEntity.getPrice();
            buryCouponAmt = "" + couponInfoEntity.getPrice();
            tvCouponNumber.setText(selectedPrice);
            tvCouponNumber.setTextColor(getColor(R.color._F93834));
            tvCouponNumber.setTypeface(FontUtil.getDinMedium());
            setCheckedCouponDesc(couponInfoEntity.getCouponText());
            // 埋点
            buryCouponChoice = 1;
        }
    }

    private void setCheckedCouponDesc(String couponText) {
        tvCouponMessage.setText(couponText);
    }

    /**
     * Redraws the coupon row from the panel's result. No entity, or no valid coupons, shows the
     * none-available text. A recommended set shows its total discount with the order's coupon
     * text. A manual choice shows the discount and the chosen count. No choice shows the number of
     * valid coupons, so 5 becomes "5 张可用" with the 5 in red.
     */
    private void setCheckedCouponInfoOnOp(CouponPayEntity couponPayEntity) {
        if (couponPayEntity == null || couponPayEntity.getTotalValidCouponCount() == 0) {
            tvCouponNumber.setText("无可用");
            tvCouponNumber.setTextColor(getColor(R.color.COLOR_999999));
            tvCouponNumber.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
            tvCouponMessage.setText("");
            // 埋点
            buryCouponChoice = 4;
            buryCouponAmt = "0";
            return;
        }
        if (couponPayEntity.getIsRecommend()) {
            String selectedPrice = "-¥" + couponPayEntity.getTotalDiscountPrice();
            tvCouponNumber.setText(selectedPrice);
            tvCouponNumber.setTextColor(getColor(R.color._F93834));
            tvCouponNumber.setTypeface(FontUtil.getDinMedium());
            if (mOrderPayEntity.getCouponInfoEntity() != null) {
                setCheckedCouponDesc(mOrderPayEntity.getCouponInfoEntity().getCouponText());
            }
            // 埋点
            buryCouponChoice = 1;
            buryCouponAmt = "" + couponPayEntity.getTotalDiscountPrice();
        } else {
            if (couponPayEntity.getTotalCheckedCouponCount() > 0) {
                String selectedPrice = "-¥" + couponPayEntity.getTotalDiscountPrice();
                tvCouponNumber.setText(selectedPrice);
                String selectedHint = "已选" + couponPayEntity.getTotalCheckedCouponCount() + "张";
                setCheckedCouponDesc(selectedHint);
                tvCouponNumber.setTextColor(getColor(R.color._F93834));
                tvCouponNumber.setTypeface(FontUtil.getDinMedium());
                // 埋点
                buryCouponChoice = 2;
                buryCouponAmt = "" + couponPayEntity.getTotalDiscountPrice();
            } else {
                // 可用的几张优惠券红色表示
                tvCouponNumber.setTextColor(getColor(R.color.COLOR_333333));
                String hint = String.valueOf(couponPayEntity.getTotalValidCouponCount());
                setSpan(hint + " 张可用", 0, hint.length(), tvCouponNumber);
                tvCouponNumber.setTypeface(Typeface.SANS_SERIF);
                tvCouponMessage.setText("");
                // 埋点
                buryCouponChoice = 3;
                buryCouponAmt = "0";
            }
        }
    }

    /**
     * 获取地址后刷新地址View
     */
    private void showSelectedAddressDataInfo(AddressEntity address) {
        // Shows an address chosen in the address manager, stores it on the order and passes it to
        // the business layer. A null address only switches to the add prompt.
        if (address == null) {
            rlAddressInfoAdd.setVisibility(View.VISIBLE);
            rlAddressInfoDefault.setVisibility(View.GONE);
            return;
        }
        rlAddressInfoAdd.setVisibility(View.GONE);
        rlAddressInfoDefault.setVisibility(View.VISIBLE);
        tvAddressName.setText(address.getName() + " " + address.getPhone());
        // The new address takes over the order hint of the address it replaces.
        if (mOrderPayEntity != null && mOrderPayEntity.getAddressEntity() != null) {
            address.setOrderHint(mOrderPayEntity.getAddressEntity().getOrderHint());
        }
        tvAddressProvince.setText(address.getCityAddress() + " " + address.getAddressDetail());

        //将选择的地址项赋值给订单确认
        if (mOrderPayEntity != null) {
            mOrderPayEntity.setAddressEntity(address);
        }

        mOrderPayBll.selectedAddressEntity(address);
    }

    /**
     * Maps specific failure statuses to analytics events. Four codes log the error message, the
     * three 5515x codes log the status itself, and other codes log nothing.
     */
    private void showPayFailBury(int status, String errorMsg) {
        switch (status) {
            case 55302: {
                BuryUtil.show(R.string.show_02_07_022, errorMsg);
                break;
            }
            case 55304: {
                BuryUtil.show(R.string.show_02_07_019, errorMsg);
                break;
            }
            case 55308: {
                BuryUtil.show(R.string.show_02_07_020, errorMsg);
                break;
            }
            case 55310: {
                BuryUtil.show(R.string.show_02_07_021, errorMsg);
                break;
            }
            case 55150:
            case 55151:
            case 55152:
                BuryUtil.show(R.string.show_02_07_026, status + "");
                break;
        }
    }

    /**
     * Runs on the main thread, and each event re-renders the whole page through fillData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderConfirmData(OrderPayEvent.OnConfirmOrderEvent event) {
        //支付订单统计
        XesMobAgent.xesmallOrderConfirmEvent(mWhereFrom);
        fillData(event.orderPayEntity);
    }

    /**
     * Any non-null CloseConfirmOrderEvent closes the page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClosePage(CloseConfirmOrderEvent event) {
        if (event != null) {
            finish();
        }
    }

    /**
     * Any payment success event closes this page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOderPaySuccess(AppEvent.OnPaySuccessEvent event) {
        finish();
    }

    /**
     * A result under REQUEST_CODE is treated as an address choice. A payment-screen result needs
     * REQUEST_CODE_PAY, RESULT_OK and data. That branch shows a toast about the cancelled payment.
     * Only payStatus 4, on a non-presale order with exitOp 0, opens the order detail (when an
     * order is loaded) and closes the page.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            setAddressInfo(data);
        } else if (requestCode == REQUEST_CODE_PAY && resultCode == RESULT_OK && data != null) {
            int payStatus = data.getIntExtra("payStatus", 0);
            XesToastUtils.showToast(mContext, "支付已取消，请重新支付");
            if (4 == payStatus) {
                if (TextUtils.isEmpty(presaleOrderNum) && exitOp == 0) {
                    if (mOrderPayEntity != null) {
                        OrderListDetailActivity.intentTo(mContext, mOrderPayEntity.getOrderNum());
                    }
                    finish();
                }
            }
        }
    }

    /**
     * Reads the chosen address as a JSON string from the addressEntity extra. A delAction of -1
     * clears the stored address both on the order and in the business layer. setAddressInfo() then
     * redraws the block from mOrderPayEntity, which decides between the add prompt and the saved
     * address.
     */
    private void setAddressInfo(Intent data) {
        if (data != null) {
            Bundle bundle = data.getExtras();
            String addressEntityStr = bundle.getString("addressEntity");
            if (!TextUtils.isEmpty(addressEntityStr)) {
                AddressEntity address = JSON.parseObject(addressEntityStr,
                        new TypeReference<AddressEntity>() {
                        });
                showSelectedAddressDataInfo(address);
            }

            // getInt returns 0 when delAction is absent, so only an explicit -1 clears the
            // address.
            int delAction = bundle.getInt("delAction");
            if (-1 == delAction) {
                tvAddressName.setText("");
                tvAddressProvince.setText("");

                //清空订单确认中的地址
                mOrderPayEntity.setAddressEntity(null);

                //清空选中的地址
                mOrderPayBll.selectedAddressEntity(null);
            }
            setAddressInfo();
        }
    }

    /**
     * Switches the page from the confirm layout to the existing-order layout and keeps the number
     * for btnToOrderDetail.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOldOrderNumEvent(OrderPayEvent.OnConfirmOrderOldOrderNumEvent onConfirmOrderOldOrderNumEvent) {
        oldOrderNum = onConfirmOrderOldOrderNumEvent.oldOrderNum;
        rlOrderConfirmMain.setVisibility(View.GONE);
        rlToOldOrderPayMain.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //回到当前页上报漏斗日志
        if (!isTimesCard()) {
            FunnelMallLoger.getInstance().funnelBackShowLog(FunnelMallLoger.FUNNEL_GORDER);
        }
        // Monitoring runs under the key orderConfirm from here until onPause, which ends it with
        // the same key.
        XesMonitor.startMonitor("orderConfirm", new XesMonitorConfig().addCpu().addMem().addFps(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        XesMonitor.endMonitor("orderConfirm", new XesMonitorConfig().addCpu().addMem().addFps(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initEvent.
        EventBus.getDefault().unregister(this);
    }

    /**
     * promotionType and promotionId go in as ints, so parserIntentData reads them through the int
     * path. A promotionId of 0 falls back to the string extra, which then reads as null.
     */
    public static void openOrderConfirmActivity(Context context, String courseIds, int produceType, int PromotionType, int
            promotionId, String whereFrom) {
        Intent intent = new Intent();
        intent.putExtra("courseIds", courseIds);
        intent.putExtra("whereFrom", whereFrom);
        intent.putExtra("productType", produceType);
        intent.putExtra("promotionType", PromotionType);
        intent.putExtra("promotionId", promotionId);
        intent.setClass(context, OrderConfirmActivity.class);
        context.startActivity(intent);
    }

    /**
     * Same as the overload above, with a source extra added.
     */
    public static void openOrderConfirmActivity(Context context, String courseIds, int produceType, int PromotionType, int
            promotionId, String whereFrom, String source) {
        Intent intent = new Intent();
        intent.putExtra("courseIds", courseIds);
        intent.putExtra("whereFrom", whereFrom);
        intent.putExtra("productType", produceType);
        intent.putExtra("promotionType", PromotionType);
        intent.putExtra("promotionId", promotionId);
        intent.putExtra("source", source);
        intent.setClass(context, OrderConfirmActivity.class);
        context.startActivity(intent);

    }

    /**
     * No promotion extras are stored, so promotionType stays 0 and promotionId ends up null after
     * parsing.
     */
    public static void openOrderConfirmActivity(Context context, String courseIds, int productType, String whereFrom) {
        Intent intent = new Intent();
        intent.putExtra("courseIds", courseIds);
        intent.putExtra("whereFrom", whereFrom);
        intent.putExtra("productType", productType);
        intent.setClass(context, OrderConfirmActivity.class);
        context.startActivity(intent);
    }


    public static void openOrderConfirmSourceActivity(Context context, String courseIds, int productType, String whereFrom, String source) {
        Intent intent = new Intent();
        intent.putExtra("courseIds", courseIds);
        intent.putExtra("whereFrom", whereFrom);
        intent.putExtra("productType", productType);
        intent.putExtra("source", source);
        intent.setClass(context, OrderConfirmActivity.class);
        context.startActivity(intent);
    }

    /**
     * 预购订单确认
     */
    public static void openOrderConfirmActivity(Context context, String courseIds, int produceType, String presaleOrderNum, String whereFrom) {
        // presaleOrderNum makes onOrderPay submit even after an order number exists. It also stops
        // onActivityResult from opening the order detail.
        Intent intent = new Intent();
        intent.putExtra("courseIds", courseIds);
        intent.putExtra("whereFrom", whereFrom);
        intent.putExtra("productType", produceType);
        intent.putExtra("presaleOrderNum", presaleOrderNum);
        intent.setClass(context, OrderConfirmActivity.class);
        context.startActivity(intent);
    }

    /**
     * 团购 -- 订单确认
     */
    public static void openGroupOnOrderConfirmActivity(Context context, String courseIds, int produceType, int grouponId, String grouponOrderNum, int isNewStuTye,
                                                       String whereFrom) {
        Intent intent = new Intent();
        intent.putExtra("courseIds", courseIds);
        intent.putExtra("whereFrom", whereFrom);
        intent.putExtra("productType", produceType);
        intent.putExtra("grouponId", grouponId);
        intent.putExtra("grouponOrderNum", grouponOrderNum);
        // Stored under isNewStuType, the key that parserIntentData reads.
        intent.putExtra("isNewStuType", isNewStuTye);
        intent.setClass(context, OrderConfirmActivity.class);
        context.startActivity(intent);
    }

    /**
     * 团购 -- 订单确认
     */
    public static void openGroupOnOrderConfirmWithBatchIds(Context context, String courseIds, int produceType, int grouponId, String grouponOrderNum, int isNewStuTye,
                                                           String whereFrom, String batchIds) {
        Intent intent = new Intent();
        intent.putExtra("courseIds", courseIds);
        intent.putExtra("whereFrom", whereFrom);
        intent.putExtra("productType", produceType);
        intent.putExtra("grouponId", grouponId);
        intent.putExtra("grouponOrderNum", grouponOrderNum);
        intent.putExtra("isNewStuType", isNewStuTye);
        // batchIds later replaces extraData when the order is submitted.
        intent.putExtra("batchIds", batchIds);
        intent.setClass(context, OrderConfirmActivity.class);
        context.startActivity(intent);
    }

    public static void start(Context context, JSONObject jsonObject) {
        Intent intent = new Intent();
        if (jsonObject != null) {
            // Values are stored as Strings, except productType, grouponId and isNewStuType, which
            // are stored as ints. source defaults to "1". parserIntentData reads promotionType and
            // promotionId again as strings for this reason.
            intent.putExtra("courseIds", jsonObject.optString("courseIds", ""));
            intent.putExtra("whereFrom", jsonObject.optString("whereFrom", ""));
            // Android's optInt also accepts numeric strings, so a Builder value such as "230"
            // arrives as the int 230. An empty string falls back to the default 100.
            intent.putExtra("productType", jsonObject.optInt("productType", 100));
            intent.putExtra("grouponId", jsonObject.optInt("grouponId", -1));
            intent.putExtra("grouponOrderNum", jsonObject.optString("grouponOrderNum", ""));
            intent.putExtra("isNewStuType", jsonObject.optInt("isNewStuType", -1));
            intent.putExtra("promotionType", jsonObject.optString("promotionType", ""));
            intent.putExtra("promotionId", jsonObject.optString("promotionId", ""));
            intent.putExtra("presaleOrderNum", jsonObject.optString("presaleOrderNum", ""));
            intent.putExtra("courseType", jsonObject.optString("courseType", ""));
            intent.putExtra("promotionInfos", jsonObject.optString("promotionInfos", ""));
            intent.putExtra("source", jsonObject.optString("source", "1"));
            intent.putExtra("cardburyParam", jsonObject.optString("cardburyParam"));
            intent.putExtra("orderPreaction", jsonObject.optString("orderPreaction"));
            intent.putExtra("cartPreaction", jsonObject.optString("cartPreaction"));
            intent.putExtra("batchIds", jsonObject.optString("batchIds"));

        }
        intent.setClass(context, OrderConfirmActivity.class);
        context.startActivity(intent);
    }

    /**
     * Product type 230 marks a times card.
     */
    private boolean isTimesCard() {
        return productType == 230;
    }

    /**
     * True only for a times card whose whereFrom is exactly thematic.
     */
    private boolean isTheMaticTimesCard() {
        return isTimesCard() && !TextUtils.isEmpty(mWhereFrom) && mWhereFrom.equals("thematic");
    }

    /**
     * 课程处理
     */
    private void setProductPrice() {
        List<OrderPayInfoEntity> priceInfoEntities = mOrderPayEntity.getLstPriceInfoEntity();
        int index = -1;
        if (priceInfoEntities != null && priceInfoEntities.size() > 0) {
            for (int i = 0; i < priceInfoEntities.size(); i++) {
                if (1 == priceInfoEntities.get(i).getType()) {
                    index = i;
                    break;
                }
            }
        }
        // orderType 5 drops the first price row before setPayInfo builds the list, and the list
        // must then be non-empty.
        if (mOrderPayEntity.getOrderType() == 5) {
            mOrderPayEntity.getLstPriceInfoEntity().remove(0);
        }
    }

    /**
     * Makes the coupon row's parent visible on every load. setCouponInfo may still hide the row
     * itself.
     */
    private void setProductDiscountHint() {
        ((ViewGroup) rlCouponMain.getParent()).setVisibility(View.VISIBLE);
    }

    private void initView() {
        ivHeader = (ImageView) findViewById(R.id.iv_header);

        // mTitleBar is inherited from the base activity and is created here with the page title.
        mTitleBar = new AppTitleBar(this, "确认订单");
        rlAddressInfoMain = (ConstraintLayout) findViewById(R.id.rl_orderconfirm_addressinfo_main);
        rlAddressInfoAdd = (ConstraintLayout) findViewById(R.id.rl_orderconfirm_addressinfo_add);
        rlAddressInfoDefault = (ConstraintLayout) findViewById(R.id.ll_orderconfirm_addressinfo_default);
        tvAddressName = (TextView) findViewById(R.id.tv_orderconfirm_adddressinfo_username);
        tvAddressProvince = (TextView) findViewById(R.id.tv_orderconfirm_adddressinfo_province);
        vAppTitleBarWrap = findViewById(R.id.icde_app_title_main_wrap);

        tvPayHint = (TextView) findViewById(R.id.tv_xesmall_order_confirm_customer_service);
        rlCouponMain = (RelativeLayout) findViewById(R.id.rl_orderconfirm_coupon_main);

        tvCouponMessage = (TextView) findViewById(R.id.tv_orderconfirm_coupon_message);
        tvCouponNumber = (TextView) findViewById(R.id.tv_orderconfirm_coupon_number);
        alvOrderCourse = (ListView) findViewById(R.id.alv_orderconfirm_courselist_main);
        tvTotalPriceInfo = (TextView) findViewById(R.id.tv_orderconfirm_totalprice_info);
        lvPayInfo = (RecyclerView) findViewById(R.id.lv_orderconfirm_payinfo);
        tvDiscountList = (TextView) findViewById(R.id.tv_order_confirm_detail_discount);
        tvOrderLastTotalPrice = (TextView) findViewById(R.id.tv_orderconfirm_order_last_totalprice);
        rlToOldOrderPayMain = (RelativeLayout) findViewById(R.id.rl_order_confirm_oldordernum_main);
        rlOrderConfirmMain = (RelativeLayout) findViewById(R.id.rl_orderconfirm_main);
        btnToOrderDetail = (Button) findViewById(R.id.btn_to_order_info);
        llBalanceAndAgreementContainer = (LinearLayout) findViewById(R.id.ll_order_balance_agreement_container);
        rlPrepaidCardContainer = (RelativeLayout) findViewById(R.id.rl_gift_card_container);
        tvPrepaidCardStatus = (TextView) findViewById(R.id.tv_pre_paid_card_status);
        tvPrepaidCard = (TextView) findViewById(R.id.tv_selected_card_hint);
        tvAgreement = (TextView) findViewById(R.id.tv_order_confirm_agreement);
        lvPayInfo.setLayoutManager(new LinearLayoutManager(mContext));
        lvPayInfo.setNestedScrollingEnabled(false);
        payTv = findViewById(R.id.tv_xesmall_order_confirm_pay);
        llShowPayInfo = findViewById(R.id.ll_show_payinfo);
        tvCopePriceTip = findViewById(R.id.tv_orderconfirm_cope_price_tip);
        tvAddressOrderHint = findViewById(R.id.tv_address_order_hint);
        tvContractBtn = findViewById(R.id.tv_orderconfirm_contract_btn);
        tvContractDesc = findViewById(R.id.tv_orderconfirm_contract_desc);
        ivContractSelect = findViewById(R.id.iv_orderconfirm_contract_select);
        vContractMain = findViewById(R.id.ll_orderconfirm_contract_main);
        mTitleBar.setBtnBackDrawable(R.drawable.mall_icon_back_black_28);
        mTitleBar.setTitleBackGround(getResources().getColor(R.color.COLOR_F7F7F8));
    }

    /**
     * Builds the page-view analytics JSON. Order type 13 reports the coupon source, the student id
     * and the product ids of coupon items. Other orders report each course's ids and prices plus
     * the coupon analytics fields. Any exception is reported to XrsCrashReport, and whatever was
     * built so far is returned.
     */
    @Override
    protected Object getPvBuryParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (orderType == 13) {
                if (mOrderPayEntity != null
                        && mOrderPayEntity.getOrderConfirmCourseList() != null) {
                    jsonObject.put("coupon_source_id", couponSource);
                    jsonObject.put("stu_id", UserBll.getInstance().getMyUserInfoEntity().getStuId());
                    StringBuilder couponIds = new StringBuilder();
                    for (List<CourseMallEntity> courseMallEntities : mOrderPayEntity.getOrderConfirmCourseList()) {
                        if (courseMallEntities == null) {
                            continue;
                        }
                        for (CourseMallEntity courseMallEntity : courseMallEntities) {
                            // Only items that are ExpandCouponEntity contribute their product ids.
                            if (courseMallEntity instanceof ExpandCouponEntity) {
                                couponIds.append(((ExpandCouponEntity) courseMallEntity).getProductId()).append(",");
                            }
                        }
                    }
                    // Removes the trailing comma, so "7,8," becomes "7,8". With no ids the value
                    // stays empty.
                    int length = couponIds.length();
                    if (length > 0) {
                        couponIds.setLength(length - 1);
                    }
                    jsonObject.put("coupon_ids", couponIds);
                }
            } else {
                if (mOrderPayEntity != null) {

                    if (mOrderPayEntity.getOrderConfirmCourseList() != null) {
                        JSONArray jsonArray = new JSONArray();
                        for (List<CourseMallEntity> courseMallEntities : mOrderPayEntity.getOrderConfirmCourseList()) {
                            if (courseMallEntities == null) {
                                continue;
                            }
                            for (CourseMallEntity courseMallEntity : courseMallEntities) {
                                if (courseMallEntity == null) {
                                    continue;
                                }
                                JSONObject json = new JSONObject();
                                json.put("course_id", courseMallEntity.getCourseID());
                                json.put("original_price", courseMallEntity.getCoursePrice());
                                json.put("price", courseMallEntity.getRealPrice());
                                if (courseMallEntity instanceof OrderConfirmCourseEntity) {
                                    OrderConfirmCourseEntity orderConfirm = (OrderConfirmCourseEntity) courseMallEntity;
                                    json.put("source_id", orderConfirm.getSourceId());
                                    json.put("details_promotion_type", orderConfirm.getPromotionType());
                                    json.put("promotion_amt", orderConfirm.getPromotionAmt());
                                }
                                jsonArray.put(json);
                            }
                            jsonObject.put("list", jsonArray);
                        }
                    }
                    jsonObject.put("order_source", mOrderPayEntity.getOrderSource());
                    jsonObject.put("coupon_choice", buryCouponChoice);
                    jsonObject.put("coupon_amt", buryCouponAmt);
                }
            }
            // buryMap is added for both order kinds when present.
            if (!TextUtils.isEmpty(buryMapJson)) {
                jsonObject.put("buryMap", buryMapJson);
            }
        } catch (Exception e) {
            XrsCrashReport.postCatchedException(e);
        }
        return jsonObject.toString();
    }

    /**
     * 确认订单页面，点击“去支付”
     */
    void buryClickSignUp() {
        // Sends click analytics for the pay button. The list key is present even when empty, and
        // the per-course fields match getPvBuryParams. The cart and order preactions are added.
        // The event is sent even if building the JSON failed part way.
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            jsonObject.put("list", jsonArray);
            if (mOrderPayEntity != null) {
                if (mOrderPayEntity.getOrderConfirmCourseList() != null) {
                    for (List<CourseMallEntity> courseMallEntities : mOrderPayEntity.getOrderConfirmCourseList()) {
                        if (courseMallEntities == null) {
                            continue;
                        }
                        for (CourseMallEntity courseMallEntity : courseMallEntities) {
                            if (courseMallEntity == null) {
                                continue;
                            }
                            JSONObject json = new JSONObject();
                            json.put("course_id", courseMallEntity.getCourseID());
                            json.put("original_price", courseMallEntity.getCoursePrice());
                            json.put("price", courseMallEntity.getRealPrice());
                            if (courseMallEntity instanceof OrderConfirmCourseEntity) {
                                json.put("source_id", ((OrderConfirmCourseEntity) courseMallEntity).getSourceId());
                                json.put("details_promotion_type", ((OrderConfirmCourseEntity) courseMallEntity).getPromotionType());
                                json.put("promotion_amt", ((OrderConfirmCourseEntity) courseMallEntity).getPromotionAmt());
                            }
                            jsonArray.put(json);
                        }
                    }
                }
                jsonObject.put("order_source", mOrderPayEntity.getOrderSource());
                jsonObject.put("coupon_choice", buryCouponChoice);
                jsonObject.put("coupon_amt", buryCouponAmt);
                jsonObject.put("cart-preaction", cartPreaction);
                jsonObject.put("order-preaction", orderPreaction);
            }
            if (!TextUtils.isEmpty(buryMapJson)) {
                jsonObject.put("buryMap", buryMapJson);
            }
        } catch (Exception e) {
            XrsCrashReport.postCatchedException(e);
        }
        XrsBury.clickBury4id("click_02_07_005", jsonObject.toString());
    }

    /**
     * Sends the product type name, course ids, card ids, promotion id and course type. For a times
     * card the course id is empty and the card id holds the stripped ids; for other products it is
     * the reverse.
     */
    void buryClickAddress() {
        String cardId = getBuryCardId();
        String courseId = getBuryCourseId();
        String courseType = getBizType();
        String productType = getProductType();
        BuryUtil.click(R.string.xesmall_click_02_07_001, productType, courseId, cardId, promotionId, courseType);
    }

    private String getBizType() {
        return courseType;
    }

    /**
     * Converts the numeric product type to its name through CourseTypeConvert.
     */
    private String getProductType() {
        return CourseTypeConvert.getProductTypeNameByProductType(productType + "");
    }

    private String getBuryCardId() {
        String courseIds = this.mCourseIds;
        String replacedCourseIds = "";
        if (isTimesCard() && !TextUtils.isEmpty(courseIds)) {
            // Removes every dash followed by digits, so "101-3,202-4" becomes "101,202".
            replacedCourseIds = courseIds.replaceAll("-\\d+", "");
        }
        return replacedCourseIds;
    }

    /**
     * Mirror of getBuryCardId: products other than times cards get the stripped ids, and times
     * cards get an empty string.
     */
    private String getBuryCourseId() {
        String courseIds = this.mCourseIds;
        String replacedCourseIds = "";
        if (!isTimesCard() && !TextUtils.isEmpty(courseIds)) {
            replacedCourseIds = courseIds.replaceAll("-\\d+", "");
        }
        return replacedCourseIds;
    }

    /**
     * Prefers the stripped launch course ids. For a times card, or with no launch ids, it joins
     * the course ids of the loaded order across all groups, so groups [A,B] and [C] give "A,B,C".
     * It returns an empty string when nothing is available.
     */
    private String getOrderTotalCourseId() {
        String buryCourseId = getBuryCourseId();
        if (!TextUtils.isEmpty(buryCourseId)) {
            return buryCourseId;
        }
        if (mOrderPayEntity == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        List<List<CourseMallEntity>> totalCourses = mOrderPayEntity.getOrderConfirmCourseList();
        if (totalCourses == null || totalCourses.isEmpty()) {
            return "";
        }
        for (int i = 0; i < totalCourses.size(); i++) {
            List<CourseMallEntity> courses = totalCourses.get(i);
            if (XesEmptyUtils.isEmpty(courses)) {
                continue;
            }
            if (0 != i) {
                sb.append(",");
            }
            for (int j = 0; j < courses.size(); j++) {
                OrderConfirmSingleCourseEntity orderConfirmSingleCourseEntity = new OrderConfirmSingleCourseEntity();
                if (courses.get(j) == null || TextUtils.isEmpty(courses.get(j).getCourseID())) {
                    continue;
                }
                if (0 != j) {
                    sb.append(",");
                }
                sb.append(courses.get(j).getCourseID());
            }
        }
        String buryMallCourseId = sb.toString();
        if (!TextUtils.isEmpty(buryMallCourseId)) {
            return buryMallCourseId;
        }
        return "";
    }

    private int buryCouponChoice; // 4：无可用券 1：系统推荐项 2：用户已选项 3：有可用券但未选
    private String buryCouponAmt; // 券实抵多少钱

    /**
     * 确认订单 菜单-选优惠券
     */
    void buryClickCoupon() {
        // Sends the joined course ids from getOrderTotalCourseId with both preactions.
        String courseId = getOrderTotalCourseId();
        BuryUtil.click(R.string.click_02_07_027, courseId, cartPreaction, orderPreaction);
    }

    /**
     * 确认订单 菜单-优惠明细
     */
    void buryClickDiscountDetail() {
        String courseId = getOrderTotalCourseId();
        BuryUtil.click(R.string.click_02_07_032, courseId, cartPreaction, orderPreaction);
    }

    /**
     * The display is refreshed first, then the list is stored, and only then is the price
     * recalculated, because the recalculation sends checkedCouponList.
     */
    private void updateSelectedCouponInfo(CouponPayEntity couponPayEntity, List<UserCheckedCouponEntity> chsecCouponList) {
        setCheckedCouponInfoOnOp(couponPayEntity);
        checkedCouponList = chsecCouponList;
        requestRecalculateOrderPrice();
    }
    /**
     * Returns the id of the first course in the first group. It returns an empty string when the
     * order, the groups or the first group is missing or empty. Both prepaid card fetches use it.
     */
    private String getFirstCourseId() {
        String firstCourseId = "";
        if (mOrderPayEntity == null) {
            return firstCourseId;
        }
        // 获取课程列表
        List<List<CourseMallEntity>> allCourseEntity = mOrderPayEntity.getOrderConfirmCourseList();
        if (allCourseEntity == null || allCourseEntity.isEmpty()) {
            return firstCourseId;
        }
        // 获取第一个课程组
        List<CourseMallEntity> firstCourseEntity = allCourseEntity.get(0);
        if (firstCourseEntity == null || firstCourseEntity.isEmpty()) {
            return firstCourseId;
        }
        // 获取第一个课程
        CourseMallEntity firstCourse = firstCourseEntity.get(0);
        if (firstCourse != null) {
            firstCourseId = firstCourse.getCourseID();
        }
        return firstCourseId;
    }

    /**
     * Reloads the order with the launch parameters after a coupon or card error and renders the
     * result with fillData. Only the success case is handled here.
     */
    private void updatePpcAndCouponState() {
        if (mOrderPayBll != null) {
            mOrderPayBll.updatePpcAndCouponStatus(source, promotionInfos, mCourseIds, orderType, productType, grouponId, grouponOrderNum, isNewStuTye, presaleOrderNum, promotionType, promotionId, new AbstractBusinessDataCallBack() {
                @Override
                public void onDataSucess(Object... objData) {
                    OrderPayEntity orderPayEntity = (OrderPayEntity) objData[0];
                    fillData(orderPayEntity);
                }
            });
        }
    }

    /**
     * 按选中的优惠券和预付卡重新计算订单价格
     */
    private void requestRecalculateOrderPrice() {
        // This requires mOrderPayEntity to be non-null, so it is only called after fillData has
        // run. A missing discount detail or order detail sends a null reduced value. It sends the current
        // checkedCouponList and prePaidCardSet, so callers must update those fields first. The
        // result arrives in orderPriceCallBack.
        DiscountDetailEntity discountDetailEntity = mOrderPayEntity.getDiscountDetailEntity();
        String reduced = (discountDetailEntity != null && discountDetailEntity.getOrderDetailEntity() != null)
                ? discountDetailEntity.getOrderDetailEntity().getReduced() : null;
        mOrderPayBll.recalculateOrderPrice(mOrderPayEntity.getUcProdInfo(), checkedCouponList, prePaidCardSet, 0, reduced, orderPriceCallBack);

    }

    /**
     * Leaves the page with no card selected, as onOrderPay and the next recalculation will see it.
     */
    private void resetCheckedPrePaidCardInfo() {
        prePaidCardId = "";
        cardTotalPrice = 0;
        if (prePaidCardSet == null) {
            prePaidCardSet = new HashSet<>();
        } else {
            prePaidCardSet.clear();
        }
    }

    /**
     * Empties the chosen coupons and sets the recommended flag, so the next coupon panel starts
     * from the recommended state with no chosen coupons.
     */
    private void resetCheckedCouponInfo() {
        if (checkedCouponList == null) {
            checkedCouponList = new ArrayList<>();
        } else {
            checkedCouponList.clear();
        }
        mIsUseRecommendCoupon = true;
    }

    /**
     * Collects launch parameters as strings and builds the JSON that start() reads. source
     * defaults to "1", and promotionInfos is not included. Unset fields are empty strings, except
     * the preactions and batchIds, which stay null. JSONObject.put with null removes the key, so
     * start reads those as empty strings.
     */
    public static class Builder {
        String courseIds = "";
        String whereFrom = "";
        String productType = "";
        String grouponId = "";
        String grouponOrderNum = "";
        String isNewStuType = "";
        String courseType = "";
        String promotionId = "";
        String promotionType = "";
        String presaleOrderNum = "";
        String source = "1";
        String cartPreaction;
        String orderPreaction;
        String batchIds;

        public String getBatchIds() {
            return batchIds;
        }

        public Builder setBatchIds(String batchIds) {
            this.batchIds = batchIds;
            return this;
        }

        public String getCartPreaction() {
            return cartPreaction;
        }

        public Builder setCartPreaction(String cartPreaction) {
            this.cartPreaction = cartPreaction;
            return this;
        }

        public String getOrderPreaction() {
            return orderPreaction;
        }

        public Builder setOrderPreaction(String orderPreaction) {
            this.orderPreaction = orderPreaction;
            return this;
        }

        public String getCourseIds() {
            return courseIds;
        }

        public Builder setCourseIds(String courseIds) {
            this.courseIds = courseIds;
            return this;
        }

        public String getWhereFrom() {
            return whereFrom;
        }

        public Builder setWhereFrom(String whereFrom) {
            this.whereFrom = whereFrom;
            return this;
        }

        public String getProductType() {
            return productType;
        }

        public Builder setProductType(String productType) {
            this.productType = productType;
            return this;
        }

        public String getGrouponId() {
            return grouponId;
        }

        public Builder setGrouponId(String grouponId) {
            this.grouponId = grouponId;
            return this;
        }

        public String getGrouponOrderNum() {
            return grouponOrderNum;
        }

        public Builder setGrouponOrderNum(String grouponOrderNum) {
            this.grouponOrderNum = grouponOrderNum;
            return this;
        }

        public String getIsNewStuType() {
            return isNewStuType;
        }

        public Builder setIsNewStuType(String isNewStuType) {
            this.isNewStuType = isNewStuType;
            return this;
        }

        public String getCourseType() {
            return courseType;
        }

        public Builder setCourseType(String courseType) {
            this.courseType = courseType;
            return this;
        }

        public String getPromotionId() {
            return promotionId;
        }

        public Builder setPromotionId(String promotionId) {
            this.promotionId = promotionId;
            return this;
        }

        public String getPromotionType() {
            return promotionType;
        }

        public Builder setPromotionType(String promotionType) {
            this.promotionType = promotionType;
            return this;
        }

        public String getPresaleOrderNum() {
            return presaleOrderNum;
        }

        public Builder setPresaleOrderNum(String presaleOrderNum) {
            this.presaleOrderNum = presaleOrderNum;
            return this;
        }

        public String getSource() {
            return source;
        }

        public Builder setSource(String source) {
            this.source = source;
            return this;
        }

        /**
         * Exceptions from put are caught, so the object returned may be partial.
         */
        public JSONObject build() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("courseIds", courseIds);
                jsonObject.put("whereFrom", whereFrom);
                jsonObject.put("productType", productType);
                jsonObject.put("grouponId", grouponId);
                jsonObject.put("grouponOrderNum", grouponOrderNum);
                jsonObject.put("isNewStuType", isNewStuType);
                jsonObject.put("courseType", courseType);
                jsonObject.put("promotionId", promotionId);
                jsonObject.put("promotionType", promotionType);
                jsonObject.put("presaleOrderNum", presaleOrderNum);
                jsonObject.put("cartPreaction", cartPreaction);
                jsonObject.put("orderPreaction", orderPreaction);
                jsonObject.put("batchIds", batchIds);
                jsonObject.put("source", source);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonObject;
        }
    }
}
