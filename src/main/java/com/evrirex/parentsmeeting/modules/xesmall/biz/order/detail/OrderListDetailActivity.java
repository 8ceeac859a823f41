/*
 * Shows the detail page of one order. initData reads the order number from the launching intent,
 * or from a JSON parameter, and asks OrderDetailBll for the detail. orderDetailCallBack stores the
 * OrderDetailEntity in detailEntity, and fillData then fills the status header, delivery promise,
 * address, product list, group-buy panel, price panel, base info and bottom buttons in that order.
 * Click handlers and the after-sale, refund, receipt and cancel callbacks all read the shared
 * detailEntity, and after a successful action they request the detail again through the same
 * orderDetailCallBack, which redraws the page. An address change goes to an address-manager route,
 * returns through onActivityResult, is confirmed in a dialog and is saved before the shown address
 * changes. The pay broadcast receiver and the EventBus registration are set up in initEvent and
 * onCreate and released in onDestroy.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.order.detail;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.util.BuryUtil;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.lib.xespermission.PermissionCallback;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.lib.xesrouter.route.CustomServiceProvider;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.modules.xesmall.OtherModuleEnter;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.activity.item.OrderListCourseMuteItem;
import com.evrirex.parentsmeeting.modules.xesmall.activity.page.CourseDetailGrouponInviteNewPager;
import com.evrirex.parentsmeeting.modules.xesmall.activity.page.OrderDetailPricePager;
import com.evrirex.parentsmeeting.modules.xesmall.activity.page.OrderPayAddressAdjustPager;
import com.evrirex.parentsmeeting.modules.xesmall.biz.express.LogisticsInformationActivity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.order.detail.entity.RefundEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.order.detail.item.OrderDetailAddressItem;
import com.evrirex.parentsmeeting.modules.xesmall.biz.order.detail.item.OrderListDetailProductItem;
import com.evrirex.parentsmeeting.modules.xesmall.biz.order.list.OrderListActivity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.order.refund.select.OrderChooseServiceActivity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.trade.OrderConfirmActivity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.trade.OrderPayActivity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.trade.PayBroadcastReceiver;
import com.evrirex.parentsmeeting.modules.xesmall.business.OrderDetailBll;
import com.evrirex.parentsmeeting.modules.xesmall.business.OrderPayBll;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.CourseDetailMallActivity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.AddressAdjustEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.AddressEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderDetailEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderDetailGrouponEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderPayEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderPayInfoEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderProductEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.RefundCheckEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.SendInfo;
import com.evrirex.parentsmeeting.modules.xesmall.event.OrderDetailEvent;
import com.evrirex.parentsmeeting.modules.xesmall.widget.LinearLayoutForListView;
import com.evrirex.ui.adapter.AdapterItemInterface;
import com.evrirex.ui.adapter.CommonAdapter;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.dialog.ConfirmAlertDialog;
import com.evrirex.ui.widget.AppTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.xutils.xutils.common.util.DensityUtil;

/**
 * 订单详情页
 */
public class OrderListDetailActivity extends XesBaseActivity {

    private static final String TAG = "OrderListDetailActivity";
    private static final Logger logger = LoggerFactory.getLogger(TAG);
    /**
     * Title-bar customer-service button; it is an ImageView whose drawable and alpha the scroll
     * listener in initEvent swaps between a white and a black icon.
     */
    ImageView tvCustomerService;
    TextView tvOrderStatus;
    TextView tvUserName;
    TextView tvUserPhone;
    TextView tvUserAddress;
    TextView tvAddressProvince;
    TextView tvOrderId;
    TextView tvOrderTime;
    TextView tvOrderCopy;
    TextView tvOrderCancel;
    TextView tvPayOrder;
    TextView tvPayType;
    /**
     * Padded at the top by the status-bar height in setOrderStatus, so the header text sits below
     * the status bar.
     */
    LinearLayout statusLayout;
    View vStatusLayoutIn;
    /**
     * Hidden by initData on every load and shown again only when a detail response arrives, so a
     * stale order is never visible during a reload.
     */
    NestedScrollView svOrderContent;
    /**
     * Created lazily in setAlert and reused for every later address-edit request; no other request
     * in this class uses it.
     */
    DataLoadEntity loadEntity;
    RelativeLayout rlPayInfo;
    TextView tvOrderAutoCancelTitle;
    RelativeLayout rlOrderListDetailPayType;
    /**
     * Success callback shared by every detail reload in this class, whether from initData, a
     * refund, a receipt, a cancel or an after-sale dialog; each call replaces detailEntity and
     * redraws every section.
     */
    AbstractBusinessDataCallBack orderDetailCallBack = new AbstractBusinessDataCallBack() {//获取详情

        @Override
        public void onDataSucess(Object... objects) {
            // The first result value is cast to OrderDetailEntity; a response with no values would
            // fail here before anything is drawn.
            detailEntity = (OrderDetailEntity) objects[0];
            // The content is shown before fillData runs, so it becomes visible even if one of the
            // fill steps throws.
            svOrderContent.setVisibility(View.VISIBLE);
            // fillData runs its sections in a fixed order, and an exception is only printed here,
            // so a throw in one section leaves every later section with whatever it showed before.
            try {
                fillData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };
    /**
     * Null until the first detail response arrives; getUmsParam and getPvBuryParams return empty
     * values while it is null.
     */
    OrderDetailEntity detailEntity;
    /**
     * onActivityResult reloads the detail for this request code and shows a toast for result 1 or
     * 2.
     */
    int REQUEST_CODE_DROP_COURSE = 10;
    /**
     * Taken from the "orderNum" extra and overridden by a non-empty orderNumber inside the JSON
     * parameter; every detail, cancel, refund and receipt request uses this field.
     */
    String orderNum;
    /**
     * Read from the "cardId" extra in initData, which the four-argument intentToForResult sets.
     */
    private String cardId;
    private ImageView ivHeaderBg;
    private ViewGroup llHeaderStatus;
    private View vOrderOpMain;
    /**
     * Shown by setPayOperations only when the detail's seeExpress value is 1.
     */
    TextView tvExpressSearch;//查看物流
    View vExpressSearchLine;
    /**
     * Built once by setAddressInfo() on the first non-empty adjusted-address list and only
     * notified afterwards.
     */
    private CommonAdapter<AddressAdjustEntity> mAddressAdapter;
    private CommonAdapter<OrderPayInfoEntity> mPayInfoAdapter;
    private RelativeLayout vOrderAddressProgress;
    private LinearLayout vOrderGoodsProgress;
    private TextView vOrderDetailedInformation;
    /**
     * 收获地址
     */
    private ImageView vIvOrderAddressLocation;
    /**
     * Logistics and promise views filled by setExpressPromise; the *New text views get the same
     * promise text and a fixed label in the other group.
     */
    private View vLogisticsPackageStatusInfo;
    private TextView tvLogisticsPackageStatusSign;
    private TextView tvLogisticsPackageStatusDesc;
    private TextView tvLogisticsPackageStatusSignNew;
    private TextView tvLogisticsPackageStatusDescNew;

    /**
     * Each *New address view receives the same text as its counterpart, both in setUserAddress and
     * in updateUserAddress.
     */
    TextView tvAddressProvinceNew;

    TextView tvUserAddressNew;

    TextView tvUserNameNew;

    TextView tvUserPhoneNew;

    RelativeLayout vOrderLogisticsLocation;

    View vAddressInfoMain;
    /**
     * Receives a new adapter on every setCourseInfo call that has products.
     */
    LinearLayoutForListView agvOrderCourseContent;
    /**
     * 修改地址按钮
     */
    private TextView tvModifyAddress;
    private TextView tvExpandAddress;
    private TextView tvExpandAddressNew;
    /**
     * Lists the adjusted-address history that setAddressInfo() binds.
     */
    private LinearLayoutForListView llAdressList;


    /**
     * Address picked in the address manager and waiting for confirmation; it is cleared on cancel
     * and after a successful save, and updateUserAddress reads it before it is cleared.
     */
    AddressEntity mAddressEntity;
    /**
     * Send id of the address being edited; editAddress sets it, and it is reset to "" on cancel or
     * right after the edit request is sent.
     */
    String mSendId = "";
    private LinearLayout llGrouponContainer;
    /**
     * Current group-buy invite pager; setGroupon frees the previous one before replacing it, and
     * onDestroy frees the last one.
     */
    private CourseDetailGrouponInviteNewPager grouponpager;
    private FrameLayout flPricePagerContainer;
    /**
     * Opens the address-manager route for a result with request code 9, so the chosen address
     * returns to onActivityResult and from there to setAddressInfo(Intent); the address argument
     * is not read.
     */
    public OrderListActivity.EditAddress editAddress = new OrderListActivity.EditAddress() {

        @Override
        public void onEdit(String sendId, String address) {
            mSendId = sendId;
            Bundle mBundle = new Bundle();
            mBundle.putString("addressID", "-1");
            mBundle.putString("from", "orderList");
            mBundle.putInt("useType", 1);
            // The literal 9 must stay equal to REQUEST_CODE, otherwise onActivityResult no longer
            // routes the picked address to setAddressInfo(Intent).
            EvriRexRouter.startModuleForResult(
                    OrderListDetailActivity.this, "/addressmanager/Manager/xrsmodule", null, 9, mBundle);

        }
    };
    /**
     * 交易管理
     */
    OrderDetailBll orderDetailBll;
    public static final int REQUEST_CODE = 9;
    public static final int REQUEST_CODE_SELECT_COURSE = 11;
    /**
     * Result code set by cancelOrderDetailCallBack together with an isRefresh extra of true, so
     * the launching screen can tell the order changed.
     */
    public static final int RESULT_CODE = 18;
    private View titleBarLayout;
    private ImageButton ibTitleBarBack;
    private TextView tvTitleBarContent;
    /**
     * Registered for "h5_pay_progress" in initEvent and unregistered in onDestroy when it is not
     * null.
     */
    private PayBroadcastReceiver receiver;
    /**
     * Rebuilt by getCourseIds at the end of each fillData as the comma-joined product ids of the
     * order.
     */
    private StringBuffer sbCourses;
    /**
     * 物料退款
     */
    private AbstractBusinessDataCallBack onMaterialRefund = new AbstractBusinessDataCallBack() {
        @Override
        public void onDataSucess(Object... objects) {
            RefundEntity entity = (RefundEntity) objects[0];
            // returnStatus 1 asks the user to confirm, and the dialog resends with type "2";
            // otherwise a non-empty title is shown as a result dialog.
            if (entity.getReturnStatus() == 1) {
                showConfirmDialog(entity);
            } else if (!TextUtils.isEmpty(entity.getTitle())) {
                showRefundDialog(entity);
            }
            // This check is separate from the branch above, so returnStatus 3 with a title both
            // shows the result dialog and reloads the detail with a success toast.
            if (entity.getReturnStatus() == 3 && orderDetailBll != null) {
                orderDetailBll.getOrderDetailData(orderNum, orderDetailCallBack);
                XesToastUtils.showToast("退款成功");
            }
        }

        @Override
        public void onDataFail(int errStatus, String failMsg) {
            // The base class handles the failure first, then the server message is shown as a
            // toast.
            super.onDataFail(errStatus, failMsg);
            XesToastUtils.showToast(failMsg);
        }
    };
    /**
     * 收货
     */
    private AbstractBusinessDataCallBack receiveMaterialCallback = new AbstractBusinessDataCallBack() {
        @Override
        public void onDataSucess(Object... objects) {
            // After a successful receipt the detail is reloaded so the status and buttons reflect
            // the new state; the toast shows even when no reload can be made.
            if (orderDetailBll != null) {
                orderDetailBll.getOrderDetailData(orderNum, orderDetailCallBack);
            }
            XesToastUtils.showToast("收货成功");
        }

        @Override
        public void onDataFail(int errStatus, String failMsg) {
            super.onDataFail(errStatus, failMsg);
            XesToastUtils.showToast(failMsg);
        }
    };

    /**
     * Used by cancelRefund; after success the detail is reloaded whatever the message.
     */
    private AbstractBusinessDataCallBack refundCallback = new AbstractBusinessDataCallBack() {//售后流程
        @Override
        public void onDataSucess(Object... objects) {
            // convertObjIndex gives null for a missing first value, and TextUtils.isEmpty treats
            // null as empty, so no toast appears then.
            String s = convertObjIndex(objects, 0);
            if (!TextUtils.isEmpty(s)) {
                XesToastUtils.showToast(s);
            }
            if (orderDetailBll != null) {
                orderDetailBll.getOrderDetailData(orderNum, orderDetailCallBack);
            }
        }

        @Override
        public void onDataFail(int i, String s) {
            super.onDataFail(i, s);
            XesToastUtils.showToast(s);
        }
    };
    /**
     * 判断售后类型
     */
    private AbstractBusinessDataCallBack checkRefundCallback = new AbstractBusinessDataCallBack() {
        @Override
        public void onDataSucess(Object... objects) {
            // intOpType picks the ConfirmAlertDialog style: it starts at 4, loses 2 when there are
            // at least two operations and 1 when productInfo is empty. With two operations and no
            // product info it is 4-2-1 = 1; with one operation and product info it stays 4.
            int intOpType = 4;
            RefundCheckEntity entity = convertObjIndex(objects, 0);
            String courseIds = convertObjIndex(objects, 2);
            if (entity != null && entity.getStatus() != 1) {
                if (entity.getStatus() == 10006) {
                    RefundCheckEntity.OperateInfo rightOperate = null;
                    RefundCheckEntity.OperateInfo leftOperate = null;
                    List<RefundCheckEntity.OperateInfo> operateInfoList = entity.getOperateInfo();
                    // A null operation list counts as zero buttons.
                    int opInfoSize = operateInfoList == null ? 0 : operateInfoList.size();//按钮个数
                    if (opInfoSize >= 2) {
                        intOpType = intOpType - 2;
                    }
                    if (operateInfoList != null && operateInfoList.size() > 0) {
                        // Only the first two operations are used: index 0 becomes the left one and
                        // index 1 the right one, and any further entries are ignored.
                        int max = Math.min(2, opInfoSize);
                        for (int i = 0; i < max; i++) {
                            RefundCheckEntity.OperateInfo operateInfo = operateInfoList.get(i);
                            if (i == 0) {
                                leftOperate = operateInfo;
                            } else {
                                rightOperate = operateInfo;
                            }
                        }
                    }
                    String productInfo = entity.getProductInfo();
                    String msg = entity.getMsg();
                    if (TextUtils.isEmpty(productInfo)) {
                        intOpType = intOpType - 1;//是否展示商品信息
                    }
                    ConfirmAlertDialog dialog = new ConfirmAlertDialog(OrderListDetailActivity.this, (Application) BaseApplication.getContext(), false, intOpType);
                    // The verify label starts as "好的" and is replaced by the left operation's name
                    // and then by the right one's, so with two operations verify shows the right
                    // name and cancel shows the left.
                    String verifyShowText = "好的";
                    if (leftOperate != null) {
                        verifyShowText = leftOperate.getOpName();
                    }
                    if (rightOperate != null) {
                        verifyShowText = rightOperate.getOpName();
                    }
                    // Copy made for the anonymous listener, because rightOperate is assigned more
                    // than once and Java only lets inner classes capture effectively final locals.
                    RefundCheckEntity.OperateInfo rightOperate2 = rightOperate;
                    dialog.setVerifyShowText(verifyShowText).setVerifyBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only a right operation with opType 3 opens customer service for this
                            // order; every other case, including a single operation, reloads the
                            // detail.
                            if (rightOperate2 != null && rightOperate2.getOpType() == 3) {
                                HashMap<String, String> params = new HashMap<>();
                                params.put("orderId", orderNum);
                                CustomServiceProvider.openCustomService(mContext, "15", "28", params);
                            } else {
                                //重新调用查看详情接口
                                if (orderDetailBll != null) {
                                    orderDetailBll.getOrderDetailData(orderNum, orderDetailCallBack);
                                }
                            }
                        }
                    });
                    // The cancel button is set up only when both operations exist, and its click
                    // also reloads the detail.
                    if (leftOperate != null && rightOperate != null) {
                        dialog.setCancelShowText(leftOperate.getOpName()).setCancelBtnListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //重新调用查看详情接口
                                if (orderDetailBll != null) {
                                    orderDetailBll.getOrderDetailData(orderNum, orderDetailCallBack);
                                }
                            }
                        });
                    }
                    // The two-argument initInfo is used only when product info exists, matching
                    // the style reduction applied to intOpType above.
                    if (TextUtils.isEmpty(productInfo)) {
                        dialog.initInfo(msg);
                    } else {
                        dialog.initInfo(msg, productInfo);
                    }
                    dialog.showDialog();
                    // Logs the dialog's exposure with the order, the course ids and the check
                    // type.
                    BuryUtil.show(R.string.me_show_05_09_003, orderNum, courseIds, entity.getType());
                }
            } else {

                // Values 1, 3, 4 and 5 are read only on this path and forwarded to the
                // service-selection screen; productType and isCanReturn are unboxed into
                // primitives.
                String stuProductIds = convertObjIndex(objects, 1);
                int productType = convertObjIndex(objects, 3);
                String textOrderNum = convertObjIndex(objects, 4);
                boolean isCanReturn = convertObjIndex(objects, 5);

                // The extra keys are passed exactly as spelled here, mixed case included
                // ("courseids", "iscanreturn").
                Intent intent = new Intent();
                intent.putExtra("stuProductIds", stuProductIds);
                intent.putExtra("courseids", courseIds);
                intent.putExtra("productType", productType);
                intent.putExtra("iscanreturn", isCanReturn);
                intent.putExtra("orderNum", textOrderNum);
                intent.setClass(OrderListDetailActivity.this, OrderChooseServiceActivity.class);
                startActivity(intent);
            }

        }
    };
    /**
     * 商品条目的售后操作回调，操作成功后重新请求一次详情接口
     */
    private OrderListDetailProductItem.IOrderOpListener iOrderOpListener = new OrderListDetailProductItem.IOrderOpListener() {
        @Override
        public void cancelRefund(String courseSource, String reason) {
            if (orderDetailBll != null) {
                orderDetailBll.cancelRefund(courseSource, reason, refundCallback);
            }
        }

        @Override
        public void checkRefund(String orderType, String reason, int type, String orderNum, boolean allowRefund) {
            if (orderDetailBll != null) {
                orderDetailBll.checkRefund(orderType, reason, type, orderNum, allowRefund, checkRefundCallback);
            }
        }

        @Override
        public void onRefund(String courseSource) {
            //物料退款申请逆向流程
            refundMaterial(courseSource, "1");
        }
    };
    /**
     * Set to true once a group-buy pager is built and never set back to false in this class, so
     * later reloads keep the group-buy header layout.
     */
    private boolean mShowGroupOn = false;
    /**
     * 取消订单回调
     */
    AbstractBusinessDataCallBack cancelOrderDetailCallBack = new AbstractBusinessDataCallBack() {
        @Override
        public void onDataSucess(Object... objects) {
            // orderDetailBll is set by initData, which runs in onCreate before any cancel dialog
            // can be opened.
            orderDetailBll.getOrderDetailData(orderNum, orderDetailCallBack);
            Intent mIntent = new Intent();
            mIntent.putExtra("isRefresh", true);
            setResult(RESULT_CODE, mIntent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_list_detail);
        super.onCreate(savedInstanceState);
        // Needed for grouponFailEvent to receive events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        initView();
        initEvent();
        initData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            setIntent(intent);
            logger.d("onNewIntent");
            initData();
        } catch (Exception e) {
            XrsCrashReport.postCatchedException(e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected Object getPvBuryParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (detailEntity != null) {
                if ("13".equals(detailEntity.getOrderType())) {//券订单
                    jsonObject.put("couponorder_number_id", detailEntity.getOrderNum());
                    List<OrderProductEntity> productInfoList = detailEntity.getProductInfoList();
                    if (productInfoList != null) {
                        StringBuilder stringBuilder = new StringBuilder();
                        // Null products are skipped, so products 5, null, 7 give "5,7,", which the
                        // trim below turns into "5,7".
                        for (OrderProductEntity mOrderResource : productInfoList) {
                            if (mOrderResource != null) {
                                stringBuilder.append(mOrderResource.getProductId());
                                stringBuilder.append(",");
                            }
                        }
                        // Removes the trailing comma; an empty list leaves an empty string.
                        int l = stringBuilder.length();
                        if (l > 0) {
                            stringBuilder.setLength(l - 1);
                        }
                        jsonObject.put("coupon_ids", stringBuilder);
                    }
                } else {
                    jsonObject.put("ordernumberid", detailEntity.getOrderNum());
                    // getUmsParam rebuilds its array on each call; the three calls return the same
                    // values for the same detailEntity.
                    jsonObject.put("type", getUmsParam()[0]);
                    jsonObject.put("courseid", getUmsParam()[1]);
                    jsonObject.put("cardid", getUmsParam()[2]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Finds every view once, creates the title bar and sizes the custom title layout to sit under
     * the status bar.
     */
    private void initView() {

        mTitleBar = new AppTitleBar(this, "订单详情");
        svOrderContent = (NestedScrollView) findViewById(R.id.sv_order_list_detail_content);
        statusLayout = (LinearLayout) findViewById(R.id.statusLayout);
        vStatusLayoutIn = findViewById(R.id.v_statusLayout_in);
        tvOrderStatus = (TextView) findViewById(R.id.tv_order_list_detail_order_status);
        tvUserName = (TextView) findViewById(R.id.tv_order_address_user_name);
        tvUserPhone = (TextView) findViewById(R.id.tv_order_list_detail_address_name_phone);
        tvUserAddress = (TextView) findViewById(R.id.tv_order_list_detail_address_detail);
        tvAddressProvince = (TextView) findViewById(R.id.tv_order_address_province);
        tvOrderId = (TextView) findViewById(R.id.tv_order_list_order_number);
        agvOrderCourseContent = (LinearLayoutForListView) findViewById(R.id.lv_order_list_order_course_content);
        vLogisticsPackageStatusInfo = findViewById(R.id.ll_order_list_detail_logistics_package_status_info);
        tvLogisticsPackageStatusSign = (TextView) findViewById(R.id.tv_order_list_detail_logistics_package_sign);
        tvLogisticsPackageStatusDesc = (TextView) findViewById(R.id.tv_order_list_detail_logistics_package_desc);
        vOrderAddressProgress = (RelativeLayout) findViewById(R.id.rl_order_address_progress);
        vOrderGoodsProgress = (LinearLayout) findViewById(R.id.ll_order_goods_progress);
        vOrderDetailedInformation = (TextView) findViewById(R.id.tv_order_detailed_information);
        vIvOrderAddressLocation = (ImageView) findViewById(R.id.iv_order_address_location);
        tvLogisticsPackageStatusSignNew = (TextView) findViewById(R.id.tv_order_list_detail_logistics_package_sign_new);
        tvLogisticsPackageStatusDescNew = (TextView) findViewById(R.id.tv_order_list_detail_logistics_package_desc_new);
        tvAddressProvinceNew = (TextView) findViewById(R.id.tv_order_address_province_new);
        tvUserAddressNew = (TextView) findViewById(R.id.tv_order_list_detail_address_detail_new);
        tvUserNameNew = (TextView) findViewById(R.id.tv_order_address_user_name_new);
        tvUserPhoneNew = (TextView) findViewById(R.id.tv_order_list_detail_address_name_phone_new);
        vOrderLogisticsLocation = (RelativeLayout) findViewById(R.id.ll_order_logistics_location);
        vAddressInfoMain = findViewById(R.id.ll_order_list_detail_address_main);
        tvExpressSearch = (TextView) findViewById(R.id.tv_order_list_detail_express_search);
        vExpressSearchLine = findViewById(R.id.v_order_list_detail_express_search_line);
        tvCustomerService = (ImageView) findViewById(R.id.tv_order_list_order_online_service);
        rlPayInfo = (RelativeLayout) findViewById(R.id.rl_order_list_detail_pay_info);
        tvOrderAutoCancelTitle = (TextView) findViewById(R.id.tv_order_list_detail_auto_cancel);
        rlOrderListDetailPayType = (RelativeLayout) findViewById(R.id.rl_order_list_detail_pay_type_visible);
        tvModifyAddress = (TextView) findViewById(R.id.tv_order_detail_adjust_address);
        tvExpandAddress = (TextView) findViewById(R.id.tv_order_detail_expand_address);
        tvExpandAddressNew = (TextView) findViewById(R.id.tv_order_detail_expand_address_new);
        llAdressList = (LinearLayoutForListView) findViewById(R.id.ll_order_detail_address_list);
        llGrouponContainer = findViewById(R.id.ll_order_list_detail_groupon_container);
        tvOrderTime = (TextView) findViewById(R.id.tv_order_list_order_create_time);
        tvOrderCopy = (TextView) findViewById(R.id.tv_order_list_order_copy);
        tvPayType = (TextView) findViewById(R.id.tv_order_list_order_pay_type);
        tvOrderCancel = (TextView) findViewById(R.id.tv_order_list_detail_cancel_order);
        tvPayOrder = (TextView) findViewById(R.id.tv_order_list_detail_immediate_payment);
        vOrderOpMain = findViewById(R.id.rl_order_detail_operation);
        flPricePagerContainer = findViewById(R.id.fl_order_detail_price_container);
        titleBarLayout = findViewById(R.id.rl_app_title_main);
        ibTitleBarBack = findViewById(R.id.imgbtn_title_bar_back);
        tvTitleBarContent = findViewById(R.id.tv_title_bar_content);
        ivHeaderBg = findViewById(R.id.iv_order_detail_header_bg);
        llHeaderStatus = findViewById(R.id.ll_order_detail_header_status);

        // The title layout's height is 44dp plus the status-bar height, and the matching top
        // padding keeps its content below the status bar.
        titleBarLayout.getLayoutParams().height = XesDensityUtils.dp2px(44) + XesBarUtils.getStatusBarHeight(this);
        titleBarLayout.setPadding(0, XesBarUtils.getStatusBarHeight(this), 0, 0);

        // Starts in the false status-bar mode; the scroll listener switches to true once the fade
        // passes half way and back again below it.
        XesBarUtils.setLightStatusBar(this,false);

    }

    private void initEvent() {
        //H5支付成功，原生H5调用广播接口
        IntentFilter intentFilter = new IntentFilter("h5_pay_progress");
        receiver = new PayBroadcastReceiver(){
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    String event = intent.getStringExtra("event");
                    // Only "success" events with a non-empty order number act; the local orderNum
                    // is the broadcast's number and shadows the field, and a fresh OrderPayBll for
                    // it runs payLocalSuccess.
                    if (!TextUtils.isEmpty(event) && "success".equals(event)) {
                        String orderNum = intent.getStringExtra("orderNum");
                        if (!TextUtils.isEmpty(orderNum)) {
                            OrderPayBll orderPayBll = new OrderPayBll(mContext,orderNum);
                            OrderPayEntity orderPayEntity = new OrderPayEntity();
                            orderPayEntity.setOrderNum(orderNum);
                            orderPayBll.setmOrderPayEntity(orderPayEntity);
                            orderPayBll.payLocalSuccess();
                        }
                    }
                }
            }
        };
        // RECEIVER_NOT_EXPORTED means only broadcasts from this app or the system reach the
        // receiver.
        ContextCompat.registerReceiver(this, receiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        // The background is white at alpha 0, so the bar starts transparent over the header and
        // the scroll listener raises its alpha.
        titleBarLayout.setBackgroundColor(Color.WHITE);
        titleBarLayout.getBackground().setAlpha(0);
        // Scroll distance over which the title bar fades in fully, 20dp in pixels.
        final float qrTitleBarMaxHeight = XesDensityUtils.dp2px(20);
        svOrderContent.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // rate is scrollY over the fade distance, clamped to the range 0 to 1, and alpha
                // is rate times 255. With a 60px fade distance and scrollY 30, rate is 0.5 and
                // alpha is 127 after truncating 127.5.
                float rate = scrollY / qrTitleBarMaxHeight;
                rate = rate < 0 ? 0 : rate;
                rate = rate > 1 ? 1 : rate;
                int alpha = (int) (rate * 255);
                alpha = alpha < 0 ? 0 : alpha;
                alpha = alpha > 255 ? 255 : alpha;
                titleBarLayout.getBackground().setAlpha(alpha);


                // Above half way the dark icons and the title fade in with rate; at 0.5 or below
                // the white icons fade out with 1 - rate and the title stays hidden. A rate of 0.8
                // gives dark icons at 0.8 alpha, and 0.2 gives white icons at 0.8 alpha.
                if (rate > 0.5) {
                    ibTitleBarBack.setImageResource(R.drawable.order_cy_bars_bock_icon_normal);
                    tvCustomerService.setImageResource(R.drawable.order_ic_xesmall_title_customer_service_black);

                    ibTitleBarBack.setAlpha(rate);
                    tvCustomerService.setAlpha(rate);
                    tvTitleBarContent.setAlpha(rate);

                    XesBarUtils.setLightStatusBar(OrderListDetailActivity.this,true);
                } else {
                    ibTitleBarBack.setImageResource(R.drawable.order_cy_bars_bockwite_icon_normal);
                    tvCustomerService.setImageResource(R.drawable.order_ic_xesmall_title_customer_service_white);

                    ibTitleBarBack.setAlpha(1 - rate);
                    tvCustomerService.setAlpha(1 - rate);
                    tvTitleBarContent.setAlpha(0f);

                    XesBarUtils.setLightStatusBar(OrderListDetailActivity.this,false);
                }
            }
        });


        // Logs the click, then opens logistics only when seeExpress is 1 and otherwise shows a
        // toast.
        tvExpressSearch.setOnClickListener((View view) -> {
            XrsBury.clickBury(mContext.getResources().getString(R.string.me_click_05_09_002), detailEntity.getOrderNum(), getUmsParam()[0], getUmsParam()[1], getUmsParam()[2]);
            UmsAgentManager.umsAgentCustomerBusiness(OrderListDetailActivity.this, getResources().getString(R.string.personal_1310004));
            if (detailEntity.getSeeExpress() == 1) {
                LogisticsInformationActivity.start(mContext, detailEntity.getOrderNum());
            } else {
                XesToastUtils.showToast(mContext, "没有物流信息");
            }
        });

        // The single action button does different things depending on the detail flags, checked in
        // this priority: confirm receipt, pay deposit or pay now, pay the balance, reopen the
        // group or resubmit, invite friends. Only the first matching flag acts.
        tvPayOrder.setOnClickListener((View v) -> {
            if (detailEntity.isConfirmReceive()) {
                showReceiveDialog();
            } else if (detailEntity.isOpPayEarnest() || detailEntity.isOpPayNow()) {
                UmsAgentManager.umsAgentCustomerBusiness(OrderListDetailActivity.this, getResources().getString(R.string.personal_1309006));
                OrderPayActivity.openOrderPayActivity(OrderListDetailActivity.this, detailEntity.getOrderNum(), 1);
            } else if (detailEntity.isOpPayTailAble()) {//支付尾款
                // The balance payment goes through the order-confirm screen with the comma-joined
                // course ids, 100 and the order number.
                String courseids = OrderPayEntity.getRequestCourseIds(detailEntity.getProductInfoList());
                OrderConfirmActivity.openOrderConfirmActivity(OrderListDetailActivity.this, courseids, 100, detailEntity.getOrderNum(), "coursedetail");
                XrsBury.clickBury(mContext.getResources().getString(R.string.me_click_05_09_010), detailEntity.getOrderNum(), getUmsParam()[1]);
            } else if (detailEntity.isOpReOpenGroupOn() || detailEntity.isOpReSub()) {
                if (detailEntity.isOpReSub()) {
                    XrsBury.clickBury(mContext.getResources().getString(R.string.me_click_05_09_007), detailEntity.getOrderNum(), getUmsParam()[0], getUmsParam()[1], getUmsParam()[2]);
                } else {
                    XrsBury.clickBury(mContext.getResources().getString(R.string.me_click_05_09_009), detailEntity.getOrderNum(), getUmsParam()[1]);
                }
                // A times-card order opens the operation params in a browser; any other order
                // opens the course detail of the first product, with "" as the product id when the
                // list is empty.
                if (detailEntity.isTimesCard()) {
                    OtherModuleEnter.startBrowser(OrderListDetailActivity.this, detailEntity.getOperationParams());
                } else {
                    String productId = "";
                    if (detailEntity.getProductInfoList() != null && detailEntity.getProductInfoList().size() > 0) {
                        productId = String.valueOf(detailEntity.getProductInfoList().get(0).getProductId());
                    }
                    CourseDetailMallActivity.intentTo(OrderListDetailActivity.this, productId, "", "", OrderListDetailActivity.class.getSimpleName());
                }
            } else if (detailEntity.isOpInviteFriends() && XesPermission.checkPermission(mContext, new PermissionCallback() {
                    @Override
                    public void onDeny(String permission, int position) {

                    }

                    @Override
                    public void onGuarantee(String permission, int position) {
                        shareGrouponPost();
                    }

                    @Override
                    public void onFinish() {

                    }
                }, new int[]{205})) {
                // 已有权限时直接分享
                shareGrouponPost();
            }
        });
        // Address editing goes through editAddress with the detail's send id only when
        // canModifyAddr is 1; otherwise a toast is shown.
        tvModifyAddress.setOnClickListener((View v) -> {
            XrsBury.clickBury(mContext.getResources().getString(R.string.me_click_05_09_003), detailEntity.getOrderNum(), getUmsParam()[0], getUmsParam()[1], getUmsParam()[2]);
            if (detailEntity.getCanModifyAddr() == 1) {
                editAddress.onEdit(detailEntity.getSendId(), "");
            } else {
                XesToastUtils.showToast(mContext, "无法修改地址");
            }
        });//修改地址
        // Opens the logistics screen for the order directly and logs the click.
        vOrderDetailedInformation.setOnClickListener((View v) -> {
            LogisticsInformationActivity.start(mContext, detailEntity.getOrderNum());
            BuryUtil.click(R.string.me_click_05_09_019);
        });

        // Uses a null-safe order number for logging, opens customer service with the orderNum
        // field, then stores a flag in mShareDataManager.
        tvCustomerService.setOnClickListener((View v) -> {
            XrsBury.clickBury(mContext.getResources().getString(R.string.me_click_05_09_001), detailEntity == null ? "" : detailEntity.getOrderNum(), getUmsParam()[0], getUmsParam()[1], getUmsParam()[2]);
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("orderId", orderNum);
            CustomServiceProvider.openCustomService(mContext,"15","28",params);
            mShareDataManager.put("user_un_reading_is_customer_service", true, 1);
        });
        tvOrderCopy.setOnClickListener((View view) -> {
            XrsBury.clickBury(mContext.getResources().getString(R.string.me_click_05_09_006), detailEntity.getOrderNum(), getUmsParam()[0], getUmsParam()[1], getUmsParam()[2]);
            // Copies the text shown in tvOrderId, which setOrderBase fills, not the field; the
            // local orderNum shadows the field.
            ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            String orderNum = tvOrderId.getText().toString();
            cm.setText(orderNum);
            XesToastUtils.showToast(mContext, "订单编号已经复制到粘贴板");
        });//复制

        // The order is cancelled only from the verify button; the cancel button just closes the
        // dialog.
        tvOrderCancel.setOnClickListener((View view) -> {
            ConfirmAlertDialog dialog = new ConfirmAlertDialog(OrderListDetailActivity.this,
                    (Application) BaseApplication.getContext(), false, 1);
            dialog.setCancelShowText("取消");
            dialog.setVerifyShowText("确定").setVerifyBtnListener(
                    (View v) -> {
                            UmsAgentManager.umsAgentCustomerBusiness(OrderListDetailActivity.this, getResources().getString(R.string.personal_1310003));
                            orderDetailBll.cancelOrder(orderNum, cancelOrderDetailCallBack);

                    });
            dialog.initInfo("您确定要取消订单吗?");
            dialog.showDialog();
        });

        // Shows the address-adjustment pager for the current detail anchored on this button,
        // logging both the click and the exposure.
        tvExpandAddressNew.setOnClickListener((View v) -> {
            XrsBury.clickBury(mContext.getResources().getString(R.string.me_click_05_09_004), detailEntity.getOrderNum(), getUmsParam()[0], getUmsParam()[1], getUmsParam()[2]);
            new OrderPayAddressAdjustPager(mContext).setAddressInfo(detailEntity).show(tvExpandAddressNew, mContext);
            XrsBury.showBury(mContext.getResources().getString(R.string.me_show_05_09_002), orderNum, getUmsParam()[0], getUmsParam()[1], getUmsParam()[2]);

        });
    }


    /**
     * Does nothing when the order has no group-buy entity; otherwise it requests the share poster
     * with the group's open and master flags.
     */
    private void shareGrouponPost() {
        OrderDetailGrouponEntity orderDetailGrouponEntity = detailEntity.getGroupOn();
        if (orderDetailGrouponEntity != null) {
            CourseDetailGrouponInviteNewPager.requestSharePoster(null, orderDetailGrouponEntity.isOpenGroupon(), detailEntity.getOrderNum(), this, orderDetailGrouponEntity.isMaster());
        }
    }

    /**
     * Returns [type label, comma-joined product ids, comma-joined card ids], and the first
     * product's type decides the form. Type 230 gives ["card", "", ids], any other type gives
     * ["course", ids, ""]; products 11 and 12 of another type give ["course", "11,12", ""]. A null
     * detail gives three nulls and an empty list gives three empty strings.
     */
    public String[] getUmsParam() {
        String[] params = new String[3];
        if (detailEntity == null) {
            return params;
        }
        StringBuilder courseParam = new StringBuilder();
        StringBuilder orderParam = new StringBuilder();
        StringBuilder cardParam = new StringBuilder();
        if (XesEmptyUtils.isNotEmpty(detailEntity.getProductInfoList())) {
            int productType = detailEntity.getProductInfoList().get(0).getProductType();
            if (productType == 230) {
                courseParam.append("card");

                for (int i = 0; i < detailEntity.getProductInfoList().size(); i++) {
                    if (i != 0) {
                        cardParam.append(",");
                    }
                    cardParam.append(detailEntity.getProductInfoList().get(i).getProductId());
                }
            } else {
                courseParam.append("course");
                for (int i = 0; i < detailEntity.getProductInfoList().size(); i++) {
                    if (i != 0) {
                        orderParam.append(",");
                    }
                    orderParam.append(detailEntity.getProductInfoList().get(i).getProductId());
                }
            }
        }
        params[0] = courseParam.toString();
        params[1] = orderParam.toString();
        params[2] = cardParam.toString();
        return params;
    }

    /**
     * Joins every product id with commas and no trailing comma, so ids 3, 4 and 5 give "3,4,5"; an
     * empty or null list leaves an empty buffer.
     */
    private void getCourseIds() {
        sbCourses = new StringBuffer();
        if (detailEntity.getProductInfoList() != null && detailEntity.getProductInfoList().size() > 0) {
            for (int i = 0; i < detailEntity.getProductInfoList().size(); i++) {
                if (i < detailEntity.getProductInfoList().size() - 1) {
                    sbCourses.append(detailEntity.getProductInfoList().get(i).getProductId() + ",");
                } else {
                    sbCourses.append(detailEntity.getProductInfoList().get(i).getProductId());
                }
            }
        }
    }

    @Override

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            setAddressInfo(data);
        } else if (requestCode == REQUEST_CODE_DROP_COURSE) {
            initData();
            if (resultCode == 1) {
                XesToastUtils.showToast("退费成功");
            } else if (resultCode == 2) {
                XesToastUtils.showToast("退费失败");
            }
        }
    }

    /**
     * Parses the "addressEntity" JSON string with fastjson into the pending address and asks for
     * confirmation; an empty string changes nothing.
     */
    private void setAddressInfo(Intent data) {
        if (data != null) {
            String result = data.getExtras().getString("addressEntity");
            if (!TextUtils.isEmpty(result)) {
                mAddressEntity = JSON.parseObject(result, new TypeReference<AddressEntity>() {
                });
                setAlert();
            }
        }
    }

    /**
     * Style-5 dialog that shows the chosen recipient, formatted phone and full address; only the
     * verify button sends the edit request.
     */
    private void setAlert() {
        if (mAddressEntity != null) {
            ConfirmAlertDialog dialog = new ConfirmAlertDialog(mContext, ContextManager.getApplication(), false, 5);
            SpannableStringBuilder content = new SpannableStringBuilder();
            content.append("收件人：").append(mAddressEntity.getName()).append(" ")
                    .append(XesStringUtils.getPhoneFormat(mAddressEntity.getPhone()))
                    .append("\n");
            content.append("地址：")
                    .append(mAddressEntity.getProvinceName()).append(mAddressEntity.getCityName())
                    .append(mAddressEntity.getTownName()).append(mAddressEntity.getAddressDetail());
            dialog.initInfo("确认选择该地址？", "订单下所有待发货讲义将按修改后的地址配送：", content.toString());
            dialog.showDialog();
            // Created on first use and reused afterwards, so every edit shares one load state.
            if (loadEntity == null) {
                loadEntity = new DataLoadEntity(mContext).setDataIsEmptyTip(R.string.study_no_order_form);
                loadEntity.setLoadingTip(R.string.loading_tip_default);
            }
            dialog.setCancelBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel throws away the pending address and send id, so a later result starts
                    // clean.
                    mSendId = "";
                    mAddressEntity = null;
                }
            });
            dialog.setVerifyBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts the begin-loading event before sending the edit with the detail's
                    // order number and source type.
                    if (mAddressEntity != null && orderDetailBll != null) {
                        OrderDetailBll.postDataLoadEvent(loadEntity.beginLoading());
                        String mOrderNum = detailEntity.getOrderNum();
                        orderDetailBll.editOrderAddressInfo(mAddressEntity.getAddressId(), mOrderNum, detailEntity.getSourceType(), loadEntity, new AbstractBusinessDataCallBack() {//请求成功后更新地址显示
                            @Override
                            public void onDataSucess(Object... objData) {
                                updateUserAddress();
                                // The new address is prepended so the newest entry is listed
                                // first. The adapter shares this list, so setAddressInfo only has
                                // to notify it. An order without a list gets a new one, which
                                // setAddressInfo hands to the adapter.
                                if (detailEntity.getLstAddress() == null) {
                                    detailEntity.setLstAddress(new ArrayList<AddressAdjustEntity>());
                                }
                                detailEntity.getLstAddress().add(0, (AddressAdjustEntity) objData[0]);
                                setAddressInfo();
                                // Cleared only after updateUserAddress and the list update,
                                // because updateUserAddress reads mAddressEntity.
                                mAddressEntity = null;
                                XesToastUtils.showToast(mContext, "修改地址成功");
                            }
                        });
                        // Reset as soon as the request is sent, before its response arrives.
                        mSendId = "";
                    }
                }
            });
        }
    }

    /**
     * Writes the pending address into both sets of address views and joins province, city and town
     * with single spaces; mAddressEntity must be non-null, which holds on its one call path.
     */
    public void updateUserAddress() {
        tvUserName.setText(mAddressEntity.getName());
        tvUserNameNew.setText(mAddressEntity.getName());
        tvUserPhone.setText(mAddressEntity.getPhone());
        tvUserPhoneNew.setText(mAddressEntity.getPhone());
        tvAddressProvince.setText(mAddressEntity.getProvinceName() + " " + mAddressEntity.getCityName() + " " + mAddressEntity.getTownName());
        tvAddressProvinceNew.setText(mAddressEntity.getProvinceName() + " " + mAddressEntity.getCityName() + " " + mAddressEntity.getTownName());
        tvUserAddress.setText(mAddressEntity.getAddressDetail());
        tvUserAddressNew.setText(mAddressEntity.getAddressDetail());
    }

    /**
     * Hides the content, creates a fresh OrderDetailBll, reads the order number and lets the JSON
     * parameter override it, then requests the detail; this first request uses the three-argument
     * call with false, while reloads use the two-argument form.
     */
    private void initData() {
        svOrderContent.setVisibility(View.GONE);
        orderDetailBll = new OrderDetailBll(this);
        orderNum = getIntent().getStringExtra("orderNum");
        parserJsonParams();
        logger.d("orderNum:" + orderNum);
        cardId = getIntent().getStringExtra("cardId");
        orderDetailBll.getOrderDetailData(orderNum, false, orderDetailCallBack);
    }

    /**
     * 解析url jsonparam参数
     */
    private void parserJsonParams() {
        Intent intent = getIntent();
        try {
            if (intent.hasExtra("extrakey_jsonparam")) {
                String jsonparam = intent.getStringExtra("extrakey_jsonparam");
                if (TextUtils.isEmpty(jsonparam)) {
                    return;
                }
                JSONObject jsonObject = new JSONObject(jsonparam);
                String orderNumber = jsonObject.optString("orderNumber");
                if (!TextUtils.isEmpty(orderNumber)) {
                    orderNum = orderNumber;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 确认收货dialog
     */
    private void showReceiveDialog() {
        // Verify sends the receipt confirmation with "105" through receiveMaterialCallback; cancel
        // only closes the dialog.
        ConfirmAlertDialog dialog = new ConfirmAlertDialog(mContext, ContextManager.getApplication(), false, 1);
        dialog.initInfo("确认收货?", "确认收货?");
        dialog.showDialog();
        dialog.setVerifyBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderDetailBll != null) {
                    orderDetailBll.confirmReceiveMaterial(orderNum, "105", receiveMaterialCallback);
                }
            }
        });
        dialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancelDialog();
            }
        });
    }

    /**
     * 确认退款dialog
     */
    private void showConfirmDialog(RefundEntity entity) {
        // Verify sends the second refund step, type "2", for the entity's product, and its answer
        // comes back to onMaterialRefund.
        ConfirmAlertDialog dialog = new ConfirmAlertDialog(mContext, ContextManager.getApplication(), false, 1);
        dialog.initInfo("确认退款", "确认退款");
        dialog.showDialog();
        dialog.setVerifyBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refundMaterial(entity.getProductId(), "2");
            }
        });
        dialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancelDialog();
            }
        });
    }

    /**
     * 安全取出数组指定下标的元素，越界时返回null
     */
    private <T> T convertObjIndex(Object[] objects, int index) {
        T object = null;
        if (objects != null && objects.length > index) {
            try {
                object = (T) objects[index];
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return object;
    }

    /**
     * All material-refund steps go through here with this page's order number and report to
     * onMaterialRefund; nothing is sent before orderDetailBll exists.
     */
    private void refundMaterial(String productId, String type) {
        if (orderDetailBll != null) {
            orderDetailBll.onRefund(orderNum, productId, type, onMaterialRefund);
        }
    }

    /**
     * 退款结果提示dialog
     */
    private void showRefundDialog(RefundEntity entity) {
        // Style-4 dialog showing the server's title and message; verify only closes it.
        ConfirmAlertDialog dialog = new ConfirmAlertDialog(mContext, ContextManager.getApplication(), false, 4);
        dialog.initInfo(entity.getTitle(), entity.getMessage());
        dialog.showDialog();
        dialog.setVerifyBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancelDialog();
            }
        });
    }

    /**
     * 设置底部支付/取消
     */
    private void setPayOperations() {
        boolean isCanModifyAddr = detailEntity.isCanModifyAddr();
        // Pay status 24 or 25 hides the modify-address button even when the address can be
        // changed.
        boolean isPayStatusFlag = detailEntity.getPayStatus() == 24 || detailEntity.getPayStatus() == 25;
        boolean seeExpressFlag = detailEntity.getSeeExpress() == 1;
        boolean payWaitFlag = detailEntity.isPayWait();
        OrderDetailEntity.OperationEntity payAgain = detailEntity.getOperateInfo();

        // 底部按钮区域
        boolean isPayFlag = (payAgain != null && payAgain.isOpClickAble());
        if (isCanModifyAddr || seeExpressFlag || payWaitFlag || isPayFlag) {
            vOrderOpMain.setVisibility(View.VISIBLE);
        } else {
            vOrderOpMain.setVisibility(View.GONE);
        }

        //再次支付按钮
        if (isPayFlag) {
            tvPayOrder.setVisibility(View.VISIBLE);
            int bgRes = R.drawable.bg_corners_f93834_20dp;
            int textColor = getResources().getColor(R.color.white);
            tvPayOrder.setText(payAgain.getOperateText());
            tvPayOrder.setEnabled(payAgain.isOpClickAble());
            tvPayOrder.setTextColor(textColor);
            tvPayOrder.setBackgroundResource(bgRes);
        } else {
            tvPayOrder.setVisibility(View.GONE);
        }

        // 修改地址按钮
        if (isCanModifyAddr && !isPayStatusFlag) {
            tvModifyAddress.setVisibility(View.VISIBLE);
        } else {
            tvModifyAddress.setVisibility(View.GONE);
        }

        //查看物流follow收货地址
        if (seeExpressFlag) {
            tvExpressSearch.setVisibility(View.VISIBLE);
        } else {
            tvExpressSearch.setVisibility(View.GONE);
        }

        // 取消订单按钮
        if (payWaitFlag) {
            tvOrderCancel.setVisibility(View.VISIBLE);
        } else {
            tvOrderCancel.setVisibility(View.GONE);
        }

    }

    /**
     * Sections run in a fixed order: setUserAddress also refreshes the adjusted-address list,
     * setGroupon may hide the header status after setOrderStatus sized it, and getCourseIds runs
     * last.
     */
    private void fillData() {
        setOrderStatus();
        setExpressPromise();//配送承诺follow收货地址group
        setUserAddress();
        setCourseInfo();
        setGroupon();//拼团的
        setPrice();
        setOrderBase();
        setPayOperations();
        getCourseIds();
    }

    /**
     * 订单状态
     */
    private void setOrderStatus() {

        tvOrderStatus.setText(detailEntity.getStatusDes());

        if (detailEntity.getPayStatus() < 3 || detailEntity.getPayStatus() == 6) {//待付款
            tvOrderStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_order_tobepaid, 0, 0, 0);
        } else if (detailEntity.getPayStatus() == 3 || detailEntity.getPayStatus() == 24) {//付款成功
            tvOrderStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_order_paymented, 0, 0, 0);
        } else if (detailEntity.getPayStatus() == 21) {//待发货
            tvOrderStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_order_un_post, 0, 0, 0);
        } else if (detailEntity.getPayStatus() == 22) {//待收货
            tvOrderStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_order_un_receive, 0, 0, 0);
        } else {
            tvOrderStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_order_cancelled, 0, 0, 0);
        }
        if (TextUtils.isEmpty(detailEntity.getOrderHint())) {
            tvOrderAutoCancelTitle.setVisibility(View.GONE);
        } else {
            tvOrderAutoCancelTitle.setText(detailEntity.getOrderHint());
            tvOrderAutoCancelTitle.setVisibility(View.VISIBLE);
        }

        // The header image is the status-bar height plus 160dp, and the status layout is padded by
        // the status bar on top and 64dp below.
        ivHeaderBg.getLayoutParams().height = XesBarUtils.getStatusBarHeight(this)+ XesDensityUtils.dp2px(160f);
        statusLayout.setPadding(0, XesBarUtils.getStatusBarHeight(this), 0, XesDensityUtils.dp2px(64f));
        // Pay status 4, 5, 7 or 25 uses the second header picture; every other status uses the
        // first.
        if (detailEntity.getPayStatus() == 4 || detailEntity.getPayStatus() == 5 || detailEntity.getPayStatus() == 7 || detailEntity.getPayStatus() == 25) {
            ivHeaderBg.setImageResource(R.drawable.bg_order_detail_header_pic2);
        } else {
            ivHeaderBg.setImageResource(R.drawable.bg_order_detail_header_pic1);
        }

    }

    /**
     * 订单基本信息
     */
    private void setOrderBase() {
        tvOrderId.setText(detailEntity.getOrderNum());
        tvOrderTime.setText(detailEntity.getCreateTime());
        if (TextUtils.isEmpty(detailEntity.getPayTypeName())) {
            rlOrderListDetailPayType.setVisibility(View.GONE);
        } else {
            tvPayType.setText(detailEntity.getPayTypeName());
            rlOrderListDetailPayType.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置额外地址
     */
    private void setAddressInfo() {
        final List<AddressAdjustEntity> addressAdjustEntityList = detailEntity.getLstAddress();
        if (addressAdjustEntityList == null || addressAdjustEntityList.isEmpty()) {
            tvExpandAddressNew.setVisibility(View.GONE);
        } else {
            if (mAddressAdapter == null) {
                mAddressAdapter = new CommonAdapter<AddressAdjustEntity>(addressAdjustEntityList) {
                    @Override
                    public AdapterItemInterface<AddressAdjustEntity> getItemView(Object type) {
                        return new OrderDetailAddressItem(addressAdjustEntityList.size());
                    }
                };
                llAdressList.setAdapter(mAddressAdapter);
            } else {
                mAddressAdapter.notifyDataSetChanged();
            }
            tvExpandAddressNew.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 拼团
     */
    private void setGroupon() {

        if (detailEntity.getGroupOn() != null) {
            List<OrderProductEntity> productInfoList = detailEntity.getProductInfoList();
            if (productInfoList != null && !productInfoList.isEmpty()) {
                OrderDetailGrouponEntity groupOn = detailEntity.getGroupOn();
                if (groupOn != null && !groupOn.isGroupOpen()) {
                    groupOn.setOrderNum(detailEntity.getOrderNum());
                    String productId = String.valueOf(productInfoList.get(0).getProductId());
                    String classId = String.valueOf(1);
                    String classType = String.valueOf(1);
                    llGrouponContainer.removeAllViews();
                    if (grouponpager != null) {
                        grouponpager.freePager();
                    }
                    grouponpager = new CourseDetailGrouponInviteNewPager(this, groupOn, productId, classId, classType, 2);
                    llGrouponContainer.addView(grouponpager.getRootView());
                    llGrouponContainer.setVisibility(View.VISIBLE);
                    mShowGroupOn = true;
                }
            }
        }

        // Both branches set the inner status height to 56dp; only the group-buy case shows the
        // header image and hides the header status.
        if (mShowGroupOn){
            vStatusLayoutIn.getLayoutParams().height = DensityUtil.dip2px(56f);
            ivHeaderBg.setVisibility(View.VISIBLE);
            llHeaderStatus.setVisibility(View.GONE);
        }else {
            vStatusLayoutIn.getLayoutParams().height = DensityUtil.dip2px(56f);
        }

    }


    /**
     * 价格模块
     */
    private void setPrice() {
        flPricePagerContainer.removeAllViews();
        OrderDetailPricePager pricePager = new OrderDetailPricePager(this, detailEntity);
        flPricePagerContainer.addView(pricePager.getRootView());
    }

    /**
     * 地址items
     */
    private void setUserAddress() {
        if (detailEntity.getSendInfos() != null && detailEntity.getSendInfos().size() > 0) {//默认显示第一份收货信息
            SendInfo sendInfo = detailEntity.getSendInfos().get(0);
            vOrderLogisticsLocation.setVisibility(View.VISIBLE);
            String recipientPhone = sendInfo.getRecipientPhone();
            tvUserName.setText(sendInfo.getRecipientName());
            tvUserNameNew.setText(sendInfo.getRecipientName());
            tvUserPhone.setText(recipientPhone);
            tvUserPhoneNew.setText(recipientPhone);
            tvAddressProvince.setText(sendInfo.getProvinceName() + " " + sendInfo.getCityName() + " " + sendInfo.getCountyName());
            tvAddressProvinceNew.setText(sendInfo.getProvinceName() + " " + sendInfo.getCityName() + " " + sendInfo.getCountyName());
            tvUserAddress.setText(sendInfo.getRecipientAdds());
            tvUserAddressNew.setText(sendInfo.getRecipientAdds());
        } else {
            vOrderLogisticsLocation.setVisibility(View.GONE);
        }
        setAddressInfo();
    }

    /**
     * With promise info, the description shows only when non-empty and the "物流信息" label always
     * shows. A non-empty promise fills both promise views, shows the progress groups and hides the
     * location icon, and an empty one does the reverse. Without promise info the groups are
     * hidden, the icon is shown and the texts are left unchanged.
     */
    private void setExpressPromise(){// 配送承诺
        OrderDetailEntity.PromiseInfo promiseInfo = detailEntity.getPromiseInfo();
        if (promiseInfo != null) {
            String expressDesc = promiseInfo.getExpressDesc();//物流
            String promise = promiseInfo.getPromise();//配送承诺
            boolean isPromise = false;
            if (!TextUtils.isEmpty(expressDesc)) {
                tvLogisticsPackageStatusDesc.setText(expressDesc);
                tvLogisticsPackageStatusDesc.setVisibility(View.VISIBLE);
            }else {
                tvLogisticsPackageStatusDesc.setVisibility(View.GONE);
            }

            tvLogisticsPackageStatusSignNew.setText("物流信息");
            tvLogisticsPackageStatusSignNew.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(promise)) {
                isPromise = true;
                tvLogisticsPackageStatusSign.setText(promise);
                tvLogisticsPackageStatusSign.setVisibility(View.VISIBLE);

                tvLogisticsPackageStatusDescNew.setText(promise);
                tvLogisticsPackageStatusDescNew.setVisibility(View.VISIBLE);

            }else {
                tvLogisticsPackageStatusSign.setVisibility(View.GONE);
                tvLogisticsPackageStatusDescNew.setVisibility(View.GONE);
            }
            vOrderAddressProgress.setVisibility(isPromise ? View.VISIBLE : View.GONE);//配送承诺组
            vOrderGoodsProgress.setVisibility(isPromise ? View.VISIBLE : View.GONE);//商品信息组
            vIvOrderAddressLocation.setVisibility(isPromise ? View.GONE : View.VISIBLE);//显示没有配送承诺时进度
        } else {
            vOrderAddressProgress.setVisibility(View.GONE);
            vOrderGoodsProgress.setVisibility(View.GONE);
            vIvOrderAddressLocation.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置课程列表
     */
    private void setCourseInfo() {
        List<OrderProductEntity> productInfoList = detailEntity.getProductInfoList();
        if (XesEmptyUtils.size(productInfoList) > 0) {
            // 设置课程信息
            CommonAdapter courseDetailCommonAdapter = new CommonAdapter<OrderProductEntity>(productInfoList) {
                @Override
                public com.evrirex.ui.adapter.AdapterItemInterface getItemView(Object o) {
                    if (detailEntity.getProductInfoList().get(0).getIsList() == 0) {
                        OrderListDetailProductItem mOrderListDetailProductItem = new OrderListDetailProductItem(OrderListDetailActivity.this, detailEntity);
                        mOrderListDetailProductItem.setOrderOpListener(iOrderOpListener);
                        return mOrderListDetailProductItem;
                    } else {
                        OrderListCourseMuteItem courseMuteItem = new OrderListCourseMuteItem(mContext, true, true, true, detailEntity);
                        courseMuteItem.setOrderOpListener(iOrderOpListener);
                        return courseMuteItem;
                    }
                }
            };
            try {
                agvOrderCourseContent.setAdapter(courseDetailCommonAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Puts the order number under "orderNum", the key initData reads.
     */
    public static void intentTo(Context context, String orderNum) {
        Intent intent = new Intent(context, OrderListDetailActivity.class);
        intent.putExtra("orderNum", orderNum);
        context.startActivity(intent);
    }

    /**
     * The "ver" extra is added only when non-empty.
     */
    public static void intentTo(Context context, String orderNum, String ver) {
        Intent intent = new Intent(context, OrderListDetailActivity.class);
        intent.putExtra("orderNum", orderNum);
        if (!TextUtils.isEmpty(ver)) {
            intent.putExtra("ver", ver);
        }
        context.startActivity(intent);
    }

    /**
     * Callers started for a result receive RESULT_CODE with isRefresh after the order is cancelled
     * here.
     */
    public static void intentToForResult(Activity activity, String orderNum, int requestCode) {
        Intent intent = new Intent(activity, OrderListDetailActivity.class);
        intent.putExtra("orderNum", orderNum);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Also passes "cardId", which initData stores in cardId.
     */
    public static void intentToForResult(Activity activity, String orderNum, String cardId, int requestCode) {
        Intent intent = new Intent(activity, OrderListDetailActivity.class);
        intent.putExtra("orderNum", orderNum);
        intent.putExtra("cardId", cardId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (grouponpager != null) {
            grouponpager.freePager();
            grouponpager = null;
        }
        if (receiver != null){
            unregisterReceiver(receiver);
        }
    }

    /**
     * Runs on the main thread. An ended group changes only the status text, while a failed group
     * also switches the header to the second picture; nothing happens before the views are bound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void grouponFailEvent(OrderDetailEvent.GrouponFailEvent grouponFailEvent) {
        if (tvOrderStatus != null) {
            if (grouponFailEvent.isGrouponEnd()) {
                tvOrderStatus.setText(getString(R.string.xesmall_groupon_status_end));
            } else {
                tvOrderStatus.setText(getString(R.string.xesmall_groupon_fail_sim));
                ivHeaderBg.setImageResource(R.drawable.bg_order_detail_header_pic2);
            }
        }
    }
}
