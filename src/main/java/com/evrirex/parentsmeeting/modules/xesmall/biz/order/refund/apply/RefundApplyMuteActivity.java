/*
 * Runs the silent course-refund screen for one order, driven by the order number and approval id
 * passed in the launching intent. initData asks OrderRefundBll for the refund details, and every
 * network result returns through the shared dataCallBack. That callback parses the JSON into
 * returnEntity and either overlays a failure panel (non-empty reason) or fills the page through
 * fillData. The user picks reasons in a popup page and must tick the agreement box before odCommit
 * sends the request. A successful submit opens RefundMuteSuccessActivity and finishes with result
 * 1, while the failure panel finishes with result 2.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.order.refund.apply;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.util.BuryUtil;
import com.evrirex.common.util.PriceUtil;
import com.evrirex.common.util.StatusBarConfig;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.framework.utils.KeyboardUtils;
import com.evrirex.lib.xesrouter.route.CustomServiceProvider;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.activity.page.CourseRefundReasonPage;
import com.evrirex.parentsmeeting.modules.xesmall.activity.page.CourseRefundXieyiPage;
import com.evrirex.parentsmeeting.modules.xesmall.activity.page.CoursegongbenPager;
import com.evrirex.parentsmeeting.modules.xesmall.biz.order.refund.apply.item.OrderRefundCourseMuteProd;
import com.evrirex.parentsmeeting.modules.xesmall.biz.order.refund.apply.item.OrderRefundCourseNewOnTitleItem;
import com.evrirex.parentsmeeting.modules.xesmall.biz.order.refund.apply.page.CourseTeaHourPager;
import com.evrirex.parentsmeeting.modules.xesmall.biz.order.refund.apply.page.RefundFullMinusPager;
import com.evrirex.parentsmeeting.modules.xesmall.biz.order.refund.apply.page.RefundMultiSubjectPager;
import com.evrirex.parentsmeeting.modules.xesmall.biz.order.refund.apply.page.RefundOrderCouponPager;
import com.evrirex.parentsmeeting.modules.xesmall.biz.order.refund.apply.page.ReturnPriceDetailPager;
import com.evrirex.parentsmeeting.modules.xesmall.business.OrderRefundBll;
import com.evrirex.parentsmeeting.modules.xesmall.entity.RefundProductEntity;
import com.evrirex.parentsmeeting.modules.xesmall.utils.DrawUtil;
import com.evrirex.parentsmeeting.modules.xesmall.utils.SubjectUtil;
import com.evrirex.parentsmeeting.modules.xesmall.widget.RefundFailedTips;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.dialog.ConfirmAlertDialog;
import com.evrirex.ui.widget.AppTitleBar;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

/**
 * @description 静默退款
 */
public class RefundApplyMuteActivity extends XesBaseActivity {
    public static final int NET_TAG_GET_DROP_DETAIL = 100;
    public static final int NET_TAG_POST_DROP = 200;
    /**
     * Holds the last parsed server response, from either the load or the submit. Click handlers
     * that open the agreement page check it for null, because it stays null until the first
     * response arrives.
     */
    private RefundProductEntity returnEntity;
    private OrderRefundBll orderRefundBll;
    private ImageButton imgBtnCustomerService;
    private DataLoadEntity dataLoadEntity;
    private CourseRefundReasonPage courseRefundReasonPage;
    private LinearLayout llCourseList;
    private LinearLayout llProduct;
    private String[] arrCourseIds;
    private CheckedTextView ctxXieyi;
    private EditText etSuggestion;
    private TextView tvCommit;
    private TextView tvXieyi;
    private TextView tvRefundNotice;
    private TextView tvRefunded;
    private TextView tvHeader;
    private TextView tvHeaderPrice;
    private TextView tvPayCount;
    private TextView tvReturnCount;
    private TextView tvRefundIntercept;
    private View vRefundXieyiMain;
    private View vRefundProtocol;
    private String courseIds;
    /**
     * 退款审批id
     **/
    private int returnIds;
    /**
     * 退款理由id
     */
    private StringBuilder reasonIds = new StringBuilder();
    /**
     * 退款理由名称:提交后台
     */
    private String reasonName;
    /**
     * Set to true by fillOne when any course returns a price of exactly "0"; while it is true,
     * odCommit submits without the confirmation dialog.
     */
    private boolean hasRefundZero = false;
    /**
     * Starts as an empty TreeMap of reason id to reason text. The reason dialog's confirm replaces
     * it with the map that dialog returns, so key order then depends on that map's type.
     */
    private Map<Integer, String> strReasonIds = new TreeMap<>();
    /**
     * Placeholder text shown while no reason is chosen; the reason dialog rebuilds it as the
     * comma-joined reason texts.
     */
    private String strReasonDesc = "请选择";
    private String stuProductIds;
    private int productType;
    private String orderNum;
    /**
     * Single callback shared by the load and submit requests. objects[0] carries an int tag and
     * objects[1] the response JSON string.
     */
    AbstractBusinessDataCallBack dataCallBack = new AbstractBusinessDataCallBack() {

        @Override
        public void onDataSucess(Object... objects) {
            // Tag 0 fills the page, or shows the failure panel. Tag 1 also shows the failure panel
            // when a reason is present; otherwise it opens the success screen. Any other tag is
            // ignored.
            int tag = (int) objects[0];
            switch (tag) {
                case 0:
                    String returninfo = (String) objects[1];
                    returnEntity = JsonUtil.jsonToObject(returninfo,
                            RefundProductEntity.class);
                    // A non-empty reason means the server refused the refund, so the page content
                    // is not filled and the RefundFailedTips overlay covers it instead.
                    if (!TextUtils.isEmpty(returnEntity.reason)) {//退款失败
                        addV(returnEntity.reason, returnEntity.tips);
                    } else {
                        fillData();
                    }
                    break;
                case 1:
                    String alertBeforeinfo = (String) objects[1];
                    returnEntity = JsonUtil.jsonToObject(alertBeforeinfo,
                            RefundProductEntity.class);
                    if(!TextUtils.isEmpty(returnEntity.reason)) {//退款失败
                        addV(returnEntity.reason, returnEntity.tips);
                    }else {
                        // Passes the same order number and approval id forward, plus type 1, which
                        // the inline comment marks as success.
                        Intent intent = new Intent(mContext, RefundMuteSuccessActivity.class);
                        intent.putExtra("returnid", returnIds);
                        intent.putExtra("orderNum", orderNum);
                        intent.putExtra("type", 1);//成功
                        startActivity(intent);
                        // Result code 1 tells the caller the refund went through; addV uses 2 for
                        // the refused case.
                        setResult(1);
                        finish();
                    }
                    break;
            }
        }

        // Errors are not handled here; whatever feedback exists comes from the dataLoadEntity
        // given to the load request, or nothing for the submit.
        @Override
        public void onDataFail(int flag, String errMsg) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_apply_mute);
        // Registers for EventBus events; onDestroy unregisters, and the two must stay paired so
        // the finished activity is not left registered.
        EventBus.getDefault().register(this);
        // Order matters: initViews assigns the view fields that initData and initEvent
        // dereference, and initData starts the request whose callback later uses them.
        initViews();
        initData();
        initEvent();
    }

    @Override
    public void onStatusBarConfig(StatusBarConfig statusBarConfig) {
        super.onStatusBarConfig(statusBarConfig);
        statusBarConfig.setEnableStatusBar(true);
        statusBarConfig.setStatusBarColor(R.color.COLOR_F7F7F8);
    }

    private void initEvent() {
        findViewById(R.id.ll_refunded_reason_choose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Hides the soft keyboard first (for example while the suggestion box has focus),
                // then builds the reason page 200 ms later on the main handler.
                KeyboardUtils.hideSoftInput((Activity) mContext);

                AppMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A new page is built on each tap and handed the current strReasonIds, so
                        // it can show earlier choices.
                        courseRefundReasonPage = new CourseRefundReasonPage(mContext, returnEntity, strReasonIds, "退款原因");
                        courseRefundReasonPage.setOnDialogConfirmListener(new CourseRefundReasonPage.OnDialogConfirmListener() {
                            @Override
                            public void onDialogConfirm(Map<Integer, String> ids) {
                                // Prepends a comma before every value and strips it afterwards.
                                // For example, {3:"A",7:"B"} gives ",A,B" and then "A,B". An empty
                                // map falls back to the placeholder.
                                strReasonIds = ids;
                                strReasonDesc = "";
                                Iterator iterator = strReasonIds.entrySet().iterator();
                                if (iterator.hasNext()) {
                                    while (iterator.hasNext()) {
                                        HashMap.Entry entry = (HashMap.Entry) iterator.next();
                                        String value = (String) entry.getValue();
                                        strReasonDesc = strReasonDesc + "," + value;
                                    }
                                } else {
                                    tvRefunded.setTextColor(getResources().getColor(R.color.COLOR_999999));
                                    strReasonDesc = "请选择";
                                }
                                // The trailing-comma strip only changes the text when the last
                                // reason text itself ends in a comma, since the loop never adds
                                // one after the last value.
                                if (strReasonDesc.endsWith(",")) {
                                    strReasonDesc = strReasonDesc.substring(0, strReasonDesc.length() - 1);
                                }
                                if (strReasonDesc.startsWith(",")) {
                                    strReasonDesc = strReasonDesc.substring(1);
                                }
                                // Grey for the empty placeholder and darker grey once at least one
                                // reason is selected; this line overrides the colour set in the
                                // empty branch above.
                                tvRefunded.setTextColor(getResources().getColor(strReasonIds.isEmpty() ? R.color.COLOR_999999 : R.color.color_666666));
                                tvRefunded.setText(strReasonDesc);
                            }
                        });
                        courseRefundReasonPage.show(v);
                        XrsBury.showBury(mContext.getResources().getString(R.string.mall_show_05_16_007),
                                orderNum, courseIds);
                    }
                }, 200);
            }
        });
        tvXieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement page needs the loaded entity, so taps before the first response
                // only record the tracking events.
                if (null != returnEntity) {
                    CourseRefundXieyiPage courseRefundXieyiPage = new CourseRefundXieyiPage(mContext, returnEntity);
                    courseRefundXieyiPage.show(v);
                }

                XrsBury.clickBury(mContext.getResources().getString(R.string.mall_click_05_16_005),
                        orderNum, courseIds);
                XrsBury.showBury(mContext.getResources().getString(R.string.mall_show_05_16_008),
                        orderNum, courseIds);
            }
        });

        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                odCommit();
            }
        });

        imgBtnCustomerService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XrsBury.clickBury(mContext.getResources().getString(R.string.mall_click_05_16_001),
                        orderNum, courseIds);
                HashMap<String, String> params = new HashMap<>();
                params.put("orderId", orderNum);
                // Opens customer service with fixed channel codes "15" and "28" and the order
                // number as the "orderId" parameter.
                CustomServiceProvider.openCustomService(mContext, "15", "28", params);

                // Stores a flag in the shared data manager under the given key with mode 1, so
                // other screens can read that customer service was opened.
                mShareDataManager.put("user_un_reading_is_customer_service", true, 1);
            }
        });
        // Same agreement page as tvXieyi, but opened from the protocol row and without tracking
        // events.
        vRefundProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != returnEntity) {
                    CourseRefundXieyiPage courseRefundXieyiPage = new CourseRefundXieyiPage(mContext, returnEntity);
                    courseRefundXieyiPage.show(v);
                }
            }
        });
    }

    /**
     * Validation order is agreement first, then reasons; each failure shows a toast, records its
     * own show event and stops before any request is made.
     */
    private void odCommit() {
        if (!ctxXieyi.isChecked()) {
            XesToastUtils.showToast("请阅读并同意《退费协议》");
            XrsBury.showBury(mContext.getResources().getString(R.string.mall_show_05_16_012),
                    orderNum, courseIds);
            return;
        }
        if (null == strReasonIds || strReasonIds.size() == 0) {
            XesToastUtils.showToast("请选择退课原因");
            XrsBury.showBury(mContext.getResources().getString(R.string.mall_show_05_16_011),
                    orderNum, courseIds);
            return;
        }
        // Clears the builder left from an earlier attempt. Without this, a second tap would append
        // the ids again.
        if (reasonIds.length() > 0) {
            reasonIds.setLength(0);
        }
        // Joins the reason ids with commas and drops the final comma. For example, keys 3 and 7
        // give "3,7", and a single key 5 gives "5".
        Iterator iterator = strReasonIds.entrySet().iterator();
        Map.Entry<Integer, String> entry;
        while (iterator.hasNext()) {
            entry = (Map.Entry<Integer, String>) iterator.next();
            reasonIds.append(entry.getKey()).append(",");
        }
        if (reasonIds.toString().endsWith(",")) {
            reasonIds.deleteCharAt(reasonIds.length() - 1);
        }
        reasonName = etSuggestion.getText().toString();
        // The click event carries the same joined id string that is submitted.
        XrsBury.clickBury(mContext.getResources().getString(R.string.mall_click_05_16_006),
                orderNum, courseIds, reasonIds.toString());
        // Without a zero-price course, the user must confirm in a dialog that warns the course may
        // be full and impossible to rebuy. The submit runs only from that dialog's confirm button.
        if (!hasRefundZero) {
            ConfirmAlertDialog confirmAlertDialog = new ConfirmAlertDialog(this,
                    (Application) BaseApplication.getContext(), false,
                    2);
            confirmAlertDialog.initInfo("仍然要退课吗", "退课后，若该课程报名已报满，将无法重购");
            confirmAlertDialog.setCancelShowText("取消");
            confirmAlertDialog.setVerifyShowText("仍要退课");
            confirmAlertDialog.setVerifyBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The reason string is read when the confirm button is tapped, so it reflects
                    // the ids built just above, unless another odCommit ran in between.
                    orderRefundBll.muteRefundCommit(orderNum, returnIds, reasonIds.toString(), reasonName,
                            dataCallBack);
                }
            });
            confirmAlertDialog.showDialog();
        } else {
            orderRefundBll.muteRefundCommit(orderNum, returnIds, reasonIds.toString(), reasonName,
                    dataCallBack);
        }
    }

    /**
     * Builds one course card for returnEntity.returnInfo at index and wires its detail pagers. It
     * also appends that course's stuProductId to the caller's builder when canRefund is "1",
     * comma-separated, so ids "11" and "12" give "11,12".
     */
    private View fillOne(StringBuilder stuProductIds, final int index) {

        final RefundProductEntity.ReturnInfo ret = returnEntity.returnInfo.get(index);

        if ("1".equals(ret.canRefund)) {
            if (stuProductIds.length() > 0) {
                stuProductIds.append(",");
            }
            stuProductIds.append(ret.stuProductId);
        }
        // Only the exact string "0" counts as a zero refund, so values such as "0.00" leave
        // hasRefundZero unchanged.
        if ("0".equals(ret.returnPrice)) {
            hasRefundZero = true;
        }
        View view = View.inflate(mContext, R.layout.item_drop_just_course_card, null);
        // Collects the fee and deduction rows hidden or shown together by the expand toggle at the
        // end; tv_exchange's listener reads it later, so it must stay final.
        final List<View> goneViews = new LinkedList<>();
        final TextView tv_tag = view.findViewById(R.id.item_drop_just_course_card_tv_tag_name);
        TextView tv_main_tea = view.findViewById(R.id.item_drop_just_course_card_tv_main_tea_text);
        TextView tv_foreign_tea = view.findViewById(R.id.item_drop_just_course_card_tv_foreigh_tea_text);
        TextView tv_coach_tea = view.findViewById(R.id.item_drop_just_course_card_tv_coach_tea_text);

        TextView tv_subjName = view.findViewById(R.id.item_drop_just_course_card_tv_subjname);
        TextView tv_courseName = view.findViewById(R.id.item_drop_just_course_card_tv_coursename);
        TextView startEndTime = view.findViewById(R.id.item_drop_just_course_card_tv_start_end_time);
        if (!TextUtils.isEmpty(ret.productTag)) {
            tv_tag.setText(ret.productTag);
            tv_tag.setVisibility(View.VISIBLE);
        } else {
            tv_tag.setVisibility(View.GONE);
        }
        tv_courseName.setText(ret.productName);
        startEndTime.setText(ret.showName);
        List<RefundProductEntity.TeacherInfo> ti = ret.teacherInfos;
        if (ti != null && ti.size() > 0) {
            tv_main_tea.setVisibility(View.VISIBLE);
            int teaType = ti.get(0).teacherType;
            String teaName = ti.get(0).teacherName;
            // Shows the first teacher's type label and name, adding "等" when more than one teacher
            // is listed, for example "name等" for two teachers. The counselor and foreign-teacher
            // rows below follow the same rule.
            tv_main_tea.setText(String.format("%s:%s", SubjectUtil.getTeaType(mContext, teaType), ti.size() > 1 ? teaName + "等" : teaName));
        } else {
            tv_main_tea.setVisibility(View.GONE);
        }
        List<RefundProductEntity.CounselorInfo> ci = ret.counselorInfos;
        if (ci != null && ci.size() > 0) {
            tv_coach_tea.setVisibility(View.VISIBLE);
            int teaType = ci.get(0).teacherType;
            String teaTypeName = SubjectUtil.getTeaType(mContext, teaType);
            String teaName = ci.get(0).teacherName;
            tv_coach_tea.setText(String.format("%s:%s", teaTypeName, ci.size() > 1 ? teaName + "等" : teaName));
        } else {
            tv_coach_tea.setVisibility(View.GONE);
        }

        List<RefundProductEntity.TeacherInfo> fi = ret.foreignInfos;
        if (fi != null && fi.size() > 0) {
            tv_foreign_tea.setVisibility(View.VISIBLE);
            String teaName = fi.get(0).teacherName;
            tv_foreign_tea.setText(String.format("外教:%s", fi.size() > 1 ? teaName + "等" : teaName));
        } else {
            tv_foreign_tea.setVisibility(View.GONE);
        }

        int color = ContextCompat.getColor(mContext, R.color.COLOR_DCAF80);
        // The subject badge drawable is built from the subject name, with the same gold colour
        // used for both of its colour slots and white for the remaining one.
        Drawable getDraw = DrawUtil.createDrawable(ret.subjectName, color,
                ContextCompat.getColor(mContext, R.color.COLOR_FFFFFF), color);
        tv_subjName.setBackground(getDraw);

        String symbol = getResources().getString(R.string.xesmall_renminbi_symbol);
        TextView tvReturn = view.findViewById(R.id.item_drop_just_course_card_tv_to_be_refunded_text_value);
        tvReturn.setText(String.format("%s%s", symbol, ret.returnPrice));

        View ll_refund_gold_coin_main = view.findViewById(R.id.ll_refund_gold_coin_main);
        // Visibility depends on decGoldCoinCount, but the row text uses returnGoldCoinCount and
        // returnGoldCoinPrice.
        if (TextUtils.isEmpty(ret.decGoldCoinCount)) {
            ll_refund_gold_coin_main.setVisibility(View.GONE);
        } else {
            ll_refund_gold_coin_main.setVisibility(View.VISIBLE);
            // 应退金币title
            TextView tv_refund_gold_coin_title = view.findViewById(R.id.tv_refund_gold_coin_title);
            // 应退金币金额
            TextView tv_refund_gold_coin_price = view.findViewById(R.id.tv_refund_gold_coin_price);
            tv_refund_gold_coin_title.setText(String.format("应退金币（%s个金币）", ret.returnGoldCoinCount));
            tv_refund_gold_coin_price.setText(String.format("¥%s", ret.returnGoldCoinPrice));
        }

        View ll_refund_gcard_main = view.findViewById(R.id.ll_refund_gcard_main);
        String returnGCard = ret.returnPpcPrice;
        if (TextUtils.isEmpty(returnGCard)) {
            ll_refund_gcard_main.setVisibility(View.GONE);
        } else {
            ll_refund_gcard_main.setVisibility(View.VISIBLE);
            TextView tv_refund_gcard_price = view.findViewById(R.id.tv_refund_gcard_price);
            tv_refund_gcard_price.setText(String.format("¥%s", returnGCard));
        }

        View v_refund_should_line = view.findViewById(R.id.v_refund_should_line);
        goneViews.add(v_refund_should_line);

        View ll_refund_real_pay_main = view.findViewById(R.id.ll_refund_real_pay_main);
        TextView item_drop_just_course_card_tv_act_pay_text_value = view.findViewById(R.id.item_drop_just_course_card_tv_act_pay_text_value);
        TextView tv_drop_just_course_card_act_pay_text = view.findViewById(R.id.tv_drop_just_course_card_act_pay_text);
        // The info icon and the price-detail popup are only set when priceDetail has at least one
        // promotion entry; otherwise both are removed from the label.
        if (null == ret.priceDetail || null == ret.priceDetail.promotionInfos || ret.priceDetail.promotionInfos.size() <= 0) {
            tv_drop_just_course_card_act_pay_text.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            tv_drop_just_course_card_act_pay_text.setOnClickListener(null);
        } else {
            // 支付详情
            tv_drop_just_course_card_act_pay_text.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.list_icon_xinxi_xesmall, 0);
            tv_drop_just_course_card_act_pay_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    XrsBury.clickBury(mContext.getResources().getString(R.string.mall_click_05_34_001),
                            orderNum, courseIds);
                    // 支付详情
                    new ReturnPriceDetailPager(mContext, ret).show(v);
                    //展示
                    XrsBury.showBury(mContext.getResources().getString(R.string.mall_show_05_27_001),
                            orderNum, courseIds);
                }
            });
        }
        goneViews.add(ll_refund_real_pay_main);
        // Reads priceDetail.realPrice directly, after the null check above only decided whether
        // the icon is shown.
        item_drop_just_course_card_tv_act_pay_text_value.setText(String.format("%s%s", symbol, ret.priceDetail.realPrice));

        View ll_refund_gold_coin_dec_main = view.findViewById(R.id.ll_refund_gold_coin_dec_main);
        String decGoldCoinPrice = ret.decGoldCoinPrice;
        if (TextUtils.isEmpty(decGoldCoinPrice)) {
            ll_refund_gold_coin_dec_main.setVisibility(View.GONE);
        } else {
            // When a gold-coin deduction exists, the row starts hidden and is added to goneViews,
            // so it appears only when the card is expanded.
            ll_refund_gold_coin_dec_main.setVisibility(View.GONE);
            // 金币抵扣title
            TextView tv_refund_gold_coin_dec_title = view.findViewById(R.id.tv_refund_gold_coin_dec_title);
            // 金币抵扣
            TextView tv_refund_gold_coin_dec_price = view.findViewById(R.id.tv_refund_gold_coin_dec_price);
            tv_refund_gold_coin_dec_title.setText(String.format("金币抵扣（%s个金币）", ret.decGoldCoinCount));
            tv_refund_gold_coin_dec_price.setText(String.format("¥%s", decGoldCoinPrice));
            goneViews.add(ll_refund_gold_coin_dec_main);
        }

        View ll_refund_gcard_dec_main = view.findViewById(R.id.ll_refund_gcard_dec_main);
        String decGCardPrice = ret.priceDetail.prepaidCardPrice;
        if (TextUtils.isEmpty(decGCardPrice)) {
            ll_refund_gcard_dec_main.setVisibility(View.GONE);
        } else {
            // Same pattern as the gold-coin row: a prepaid-card deduction is filled in but stays
            // hidden until the card is expanded.
            ll_refund_gcard_dec_main.setVisibility(View.GONE);
            TextView tv_refund_gcard_dec_price = view.findViewById(R.id.tv_refund_gcard_dec_price);
            tv_refund_gcard_dec_price.setText(String.format("¥%s", decGCardPrice));
            goneViews.add(ll_refund_gcard_dec_main);
        }
        goneViews.add(view.findViewById(R.id.ll_refund_real_pay_main));

        final View tv_drop_just_course_card_tea_hour_text = view.findViewById(R.id.tv_drop_just_course_card_tea_hour_text);
        // 已上课时/章节费用
        TextView item_drop_just_course_card_tv_tea_hour_text_value = view.findViewById(R.id.item_drop_just_course_card_tv_tea_hour_text_value);
        LinearLayout item_drop_just_course_card_ll_tea_hour = view.findViewById(R.id.item_drop_just_course_card_ll_tea_hour);
        String chapterTotalPrice = ret.chapterInfo.chapterTotalPrice;
        // A chapter fee of exactly "0" keeps its row out of goneViews, so the toggle never changes
        // it and its layout visibility stays as is.
        boolean teaHourZero = "0".equals(chapterTotalPrice);
        if (!teaHourZero) {
            goneViews.add(item_drop_just_course_card_ll_tea_hour);
        }
        item_drop_just_course_card_tv_tea_hour_text_value.setText(String.format("-%s%s", symbol, chapterTotalPrice));
        tv_drop_just_course_card_tea_hour_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tracking calls need a course id at this index and are skipped when
                // arrCourseIds is null or shorter than index + 1; the pager opens in either case.
                if (null != arrCourseIds && index <= arrCourseIds.length - 1) {
                    XrsBury.clickBury(mContext.getResources().getString(R.string.mall_click_05_16_003),
                            orderNum, arrCourseIds[index]);
                }
                new CourseTeaHourPager(mContext, returnEntity, index).show(v);
                if (null != arrCourseIds && index <= arrCourseIds.length - 1) {
                    XrsBury.showBury(mContext.getResources().getString(R.string.mall_show_05_16_009),
                            orderNum, arrCourseIds[index]);
                }
            }
        });

        View ll_refund_coupon_deduct_main = view.findViewById(R.id.ll_refund_coupon_deduct_main);
        TextView tv_refund_coupon_deduct_price = view.findViewById(R.id.tv_refund_coupon_deduct_price);

        TextView tv_refund_coupon_deduct_title = view.findViewById(R.id.tv_refund_coupon_deduct_title);
        // A missing orderCouponDeduct is treated like an empty price, which hides the coupon row
        // and leaves its title without a click handler.
        String couponDeductPrice = ret.orderCouponDeduct != null ? ret.orderCouponDeduct.getPrice() : "";
        if (TextUtils.isEmpty(couponDeductPrice)) {
            ll_refund_coupon_deduct_main.setVisibility(View.GONE);
        } else {
            tv_refund_coupon_deduct_price.setText(String.format("-¥%s", couponDeductPrice));
            // OnUnDoubleClickListener is used for the coupon and multi-subject titles instead of a
            // plain click listener, so their handlers go through onUnDoubleClick.
            tv_refund_coupon_deduct_title.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {
                    new RefundOrderCouponPager(mContext, ret.orderCouponDeduct).show(v);
                    BuryUtil.click4("click_05_34_015");
                }
            });
            goneViews.add(ll_refund_coupon_deduct_main);
        }

        View ll_refund_multi_subject_main = view.findViewById(R.id.ll_refund_multi_subject_main);
        TextView tv_refund_multi_subject_price = view.findViewById(R.id.tv_refund_multi_subject_price);

        View tv_refund_multi_subject_title = view.findViewById(R.id.tv_refund_multi_subject_title);
        String multiSubjectDeductPrice = ret.multiSubjectInfo != null ? ret.multiSubjectInfo.getPrice() : "";
        if (TextUtils.isEmpty(multiSubjectDeductPrice)) {
            ll_refund_multi_subject_main.setVisibility(View.GONE);
        } else {
            tv_refund_multi_subject_price.setText(String.format("-¥%s", multiSubjectDeductPrice));
            tv_refund_multi_subject_title.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {
                    new RefundMultiSubjectPager(mContext, ret.multiSubjectInfo).show(v);
                }
            });
            goneViews.add(ll_refund_multi_subject_main);
        }

        // 工本费
        final View tv_drop_just_course_card_labor_cost_text = view.findViewById(R.id.tv_drop_just_course_card_labor_cost_text);
        TextView item_drop_just_course_card_tv_labor_cost_text_value = view.findViewById(R.id.item_drop_just_course_card_tv_labor_cost_text_value);
        LinearLayout item_drop_just_course_card_ll_labor_cost = view.findViewById(R.id.item_drop_just_course_card_ll_labor_cost);

        String gongbenfei = ret.gongbenfei;
        // Mirrors the chapter-fee rule: a labor cost of exactly "0" keeps its row outside the
        // toggle.
        boolean laborCostZero = "0".equals(gongbenfei);
        if (!laborCostZero) {
            goneViews.add(item_drop_just_course_card_ll_labor_cost);
        }
        item_drop_just_course_card_tv_labor_cost_text_value.setText(String.format("-%s%s", symbol, gongbenfei));
        tv_drop_just_course_card_labor_cost_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != arrCourseIds && index <= arrCourseIds.length - 1) {
                    XrsBury.clickBury(mContext.getResources().getString(R.string.mall_click_05_16_002),
                            orderNum, arrCourseIds[index]);
                }
                new CoursegongbenPager(mContext, returnEntity, index).show(v);
                if (null != arrCourseIds && index <= arrCourseIds.length - 1) {
                    XrsBury.showBury(mContext.getResources().getString(R.string.mall_show_05_16_010),
                            orderNum, arrCourseIds[index]);
                }
            }
        });

        View v_refund_dec_line = view.findViewById(R.id.v_refund_dec_line);
        // The divider joins the toggled rows when the labor cost is "0" or when the chapter fee is
        // not "0"; in the remaining case, a non-zero labor cost with a zero chapter fee, it keeps
        // its layout visibility.
        if (laborCostZero || !teaHourZero) {
            goneViews.add(v_refund_dec_line);
        }

        View item_drop_just_course_card_ll_full_minus_cost = view.findViewById(R.id.item_drop_just_course_card_ll_full_minus_cost);
        View tv_drop_just_course_card_full_minus_cost_text = view.findViewById(R.id.tv_drop_just_course_card_full_minus_cost_text);
        TextView item_drop_just_course_card_tv_full_minus_cost_text_value = view.findViewById(R.id.item_drop_just_course_card_tv_full_minus_cost_text_value);
        // The full-reduction row is hidden in both branches and is not added to goneViews. Its
        // value and click handler are still set when fullPriceOffInfo exists.
        if (null == ret.fullPriceOffInfo) {
            item_drop_just_course_card_ll_full_minus_cost.setVisibility(View.GONE);
        } else {
            item_drop_just_course_card_ll_full_minus_cost.setVisibility(View.GONE);
            item_drop_just_course_card_tv_full_minus_cost_text_value.setText(String.format("-¥%s", ret.fullPriceOffInfo.getTotalPrice()));
            tv_drop_just_course_card_full_minus_cost_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new RefundFullMinusPager(RefundApplyMuteActivity.this, ret.fullPriceOffInfo).show(v);
                }
            });
        }

        final TextView tv_exchange = view.findViewById(R.id.tv_refund_exchange);
        tv_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's selected state records whether the card is expanded. The first tap
                // finds it unselected, shows every collected row, sets the text to "收起" with an up
                // arrow, and marks it selected; the next tap reverses all of this.
                boolean isSelect = v.isSelected();
                for (View goneView : goneViews) {
                    goneView.setVisibility(isSelect ? View.GONE : View.VISIBLE);
                }
                tv_exchange.setText(isSelect ? "展示付款和扣费明细" : "收起");
                tv_exchange.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, isSelect ? R.drawable.ic_xesmall_filter_arrow_gray_down : R.drawable.ic_xesmall_filter_arrow_gray_up, 0);
                v.setSelected(!isSelect);
            }
        });

        return view;
    }

    /**
     * Fills the page after a successful load and, as its last step, enables and relabels the
     * submit button, which is only done here.
     */
    private void fillData() {
        StringBuilder sbStr = new StringBuilder();
        // Joins the warnings with newlines and no trailing newline. For example, ["a","b"] becomes
        // "a\nb", and a null or empty list leaves the notice empty.
        if (returnEntity.warning != null && returnEntity.warning.size() > 0) {
            for (int i = 0; i < returnEntity.warning.size(); i++) {
                if (i < returnEntity.warning.size() - 1) {
                    sbStr.append(returnEntity.warning.get(i)).append("\n");
                } else {
                    sbStr.append(returnEntity.warning.get(i));
                }
            }
        }
        tvRefundNotice.setText(sbStr.toString());

        tvHeader.setText(returnEntity.productName);
        PriceUtil.setPrice(tvHeaderPrice, "¥", returnEntity.realPrice, 2);

        //动态添加
        for (int i = 0; i < returnEntity.list.size(); i++) {
            if (returnEntity.list.get(i).productType == 105) {
                OrderRefundCourseMuteProd cProdList = new OrderRefundCourseMuteProd(mContext, returnEntity.list.get(i));
                llProduct.addView(cProdList);
            } else {
                OrderRefundCourseNewOnTitleItem odRefundCoursItem = new OrderRefundCourseNewOnTitleItem(mContext);
                odRefundCoursItem.updateViews(returnEntity.list.get(i), 0, 0);
                llProduct.addView(odRefundCoursItem);
            }
        }

        String symbol = getResources().getString(R.string.xesmall_renminbi_symbol);
        // The currency symbol is formatted into the value string and a space is given as the
        // prefix, unlike the header price, which passes "¥" as the prefix.
        PriceUtil.setPrice(tvPayCount, " ", String.format("%s%s", symbol, returnEntity.realPrice), 2,
                "font/DIN-Medium.otf");
        PriceUtil.setPrice(tvReturnCount, " ", String.format("%s%s", symbol, returnEntity.returnPrice),
                2, "font/DIN-Medium.otf");

        // Enabling the button here means submits cannot start before refund data has loaded
        // without a failure reason.
        tvCommit.setEnabled(true);
        tvCommit.setText("提交");
        tvCommit.setBackgroundResource(R.drawable.shape_rc_e02727_30dp);
    }

    private void initData() {
        imgBtnCustomerService.setVisibility(View.VISIBLE);
        // Assigns the inherited title bar field with the page title "申请退课".
        mTitleBar = new AppTitleBar(this, "申请退课");

        mTitleBar.setTitleBackGroundColor(R.color.COLOR_F7F7F7);
        orderNum = getIntent().getStringExtra("orderNum");
        returnIds = getIntent().getIntExtra("returnid", 0);
        // Fixed at 100 here.
        productType = 100;
        // Created only once and bound to the content container, with the study-center error and
        // empty tips; the request uses it for its loading state.
        if (dataLoadEntity == null) {
            dataLoadEntity = new DataLoadEntity(R.id.rl_drop_just_course_content, 1)
                    .setWebErrorTip(R.string.web_error_tip_study_center)
                    .setDataIsEmptyTip(R.string.data_is_empty_tip_study_center).setOverrideBackgroundColor();
        }
        orderRefundBll = new OrderRefundBll(mContext);
        // Starts the load. Its answer arrives in dataCallBack, which reads returnIds and orderNum,
        // so both are set before this call.
        orderRefundBll.muteRefund(orderNum, returnIds, dataLoadEntity, dataCallBack);
    }


    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 动态创建视图
     *
     */
    private void addV(String warn, String tip) {
        // Overlays a full-screen failure panel with the server's reason and tips on top of the
        // existing content, rather than replacing it. The panel's button finishes with result code
        // 2.
        RefundFailedTips refundFailedTips = new RefundFailedTips(mContext, warn, tip, new RefundFailedTips.ClickBack() {
            @Override
            public void click() {
                setResult(2);
                finish();
            }
        });
        FrameLayout.LayoutParams v_rlParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        getWindow().addContentView(refundFailedTips, v_rlParams);
        // Darkens the status bar with a translucent black to match the overlay.
        XesBarUtils.setStatusBarColor(this, Color.parseColor("#70000000"));

    }

    private void initViews() {
        vRefundProtocol = findViewById(R.id.rl_notice_choose_service);
        tvRefundNotice = (TextView) findViewById(R.id.tv_tuifei_notice_text_content);
        imgBtnCustomerService = (ImageButton) findViewById(R.id.ib_drop_course_service);
        llCourseList = (LinearLayout) findViewById(R.id.ll_drop_just_course_container);
        tvRefunded = (TextView) findViewById(R.id.tv_refunded_reason_choose);
        llProduct = findViewById(R.id.ll_drop_just_course_container_product);
        tvHeader = findViewById(R.id.tv_refund_money_title);
        tvHeaderPrice = findViewById(R.id.tv_refund_money);

        // These two ids reuse the course-card view names, but here they are looked up in the
        // activity layout and hold the order-level paid and refund totals.
        tvReturnCount = (TextView) findViewById(R.id.item_drop_just_course_card_tv_to_be_refunded_text_value);
        tvPayCount = (TextView) findViewById(R.id.item_drop_just_course_card_tv_act_pay_text_value);

        ctxXieyi = (CheckedTextView) findViewById(R.id.acty_drop_just_course_ctx_xieyi);
        tvXieyi = (TextView) findViewById(R.id.acty_drop_just_course_tv_xieyi);
        etSuggestion = (EditText) findViewById(R.id.acty_drop_just_course_et_suggestion);
        tvRefundIntercept = (TextView) findViewById(R.id.tv_refund_intercept);
        vRefundXieyiMain = findViewById(R.id.ll_refund_xieyi_main);
        etSuggestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XrsBury.clickBury(mContext.getResources().getString(R.string.mall_click_05_16_004),
                        orderNum, courseIds);
            }
        });
        tvCommit = (TextView) findViewById(R.id.tv_drop_just_course_commit);
        // CheckedTextView does not toggle itself on click, so the checked state that odCommit
        // tests is flipped manually here.
        ctxXieyi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ctxXieyi.setChecked(!ctxXieyi.isChecked());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page-view event started in onResume, under the same key and arguments, so each
        // visible period is recorded as one pair.
        XrsBury.pageEndBury(mContext.getResources().getString(R.string.mall_pv_082), orderNum, courseIds);
    }

    @Override
    protected void onResume() {
        super.onResume();
        XrsBury.pageStartBury(mContext.getResources().getString(R.string.mall_pv_082), orderNum, courseIds);
    }
}
