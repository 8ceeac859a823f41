/*
 * Two openers put the product ids, product type and order number in the intent, and onCreate reads
 * them back. Every network step then branches on the chooser flag: chooser requests go through the
 * refund business, and order-detail requests go through the HTTP manager. The loaded refund entity
 * is shared state for the whole page. It unlocks the reason page, the agreement page and commit,
 * and its refundable rows give the ids that are sent and then handed to the success page. Commit
 * checks the agreement and the reasons, asks for a last confirmation and then sends, and only an
 * accepted send closes the page.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.activity.page.CourseRefundReasonPage;
import com.evrirex.parentsmeeting.modules.xesmall.activity.page.CourseRefundXieyiPage;
import com.evrirex.parentsmeeting.modules.xesmall.business.OrderRefundBll;
import com.evrirex.parentsmeeting.modules.xesmall.entity.RefundProductEntity;
import com.evrirex.parentsmeeting.modules.xesmall.event.OrderListEvent;
import com.evrirex.parentsmeeting.modules.xesmall.http.OrderDetailHttpManager;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.dialog.ConfirmAlertDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;
import java.util.TreeMap;

/**
 * 退课申请
 * <p>
 * Opened from the order detail (one product, any product type) or from the drop-course chooser
 * (several courses of one order, product type 100). It loads what the server would refund for
 * the courses, lets the user choose reasons, add a note and accept the refund agreement, and sends
 * the application. The server decides: when it refuses (its reason text) nothing is sent, and the
 * success page only opens after the server accepted the application. The caller gets result 1 on
 * success and 2 when the server refused.
 */
public class DropCourseActivity extends XesBaseActivity {

    /** Request code the order detail page routes to its reload. */
    public static final int REQUEST_CODE_DROP_COURSE = 10;
    /**
     * Set only in onDropped, after the server accepted the application.
     */
    public static final int RESULT_DROP_SUCCESS = 1;
    /**
     * Set only in the order-detail send path when the server answers with an error. The page stays
     * open, so the caller receives this code once the user leaves, unless a later accepted send
     * replaces it.
     */
    public static final int RESULT_DROP_REFUSED = 2;

    /**
     * Tags handed to the refund business with its detail request and its drop request.
     */
    private static final int NET_TAG_GET_DROP_DETAIL = 100;
    private static final int NET_TAG_POST_DROP = 200;

    /**
     * Intent keys shared by both openers and onCreate, so a renamed key must change on both sides.
     */
    private static final String EXTRA_STU_PRODUCT_IDS = "stuProductIds";
    private static final String EXTRA_PRODUCT_TYPE = "productType";
    private static final String EXTRA_ORDER_NUM = "orderNum";
    private static final String EXTRA_COURSE_IDS = "courseIds";
    private static final String EXTRA_JUST_COURSE = "justCourse";

    private String mStuProductIds;
    private int mProductType;
    private String mOrderNum;
    private String mCourseIds;
    /** From the drop-course chooser: the courses are read and dropped through the refund business. */
    private boolean mJustCourse;

    private OrderRefundBll mOrderRefundBll;
    private OrderDetailHttpManager mOrderDetailHttpManager;
    private DataLoadEntity mDataLoadEntity;
    /**
     * Null until a detail load succeeds. While it is null, the reason page, the agreement page and
     * commit all do nothing.
     */
    private RefundProductEntity mReturnEntity;
    /** The courses the server says can be refunded, comma joined. */
    private String mRefundableIds = "";
    /**
     * Chosen reasons keyed by reason id. The TreeMap keeps both the shown text and the sent ids in
     * ascending id order. The reason page's confirm replaces the whole map.
     */
    private Map<Integer, String> mReasons = new TreeMap<>();

    private TextView tvFail;
    private LinearLayout llCourses;
    private TextView tvTotal;
    private TextView tvReason;
    private EditText etSuggestion;
    private CheckBox cbAgreement;
    private TextView tvCommit;

    /**
     * From the order detail: one bought product; the result comes back with REQUEST_CODE_DROP_COURSE.
     */
    public static void openDropCourseActivity(Activity activity, String stuProductId, int productType, String orderNum) {
        Intent intent = new Intent(activity, DropCourseActivity.class);
        intent.putExtra(EXTRA_STU_PRODUCT_IDS, stuProductId);
        intent.putExtra(EXTRA_PRODUCT_TYPE, productType);
        intent.putExtra(EXTRA_ORDER_NUM, orderNum);
        activity.startActivityForResult(intent, REQUEST_CODE_DROP_COURSE);
    }

    /**
     * From the drop-course chooser: the chosen courses of one order.
     *
     * @param stuProductIds the bought products, comma joined
     * @param courseIds     their course ids, comma joined (for the events)
     */
    public static void openDropJustCourseActivity(Activity activity, String stuProductIds, int productType,
                                                  String orderNum, String courseIds) {
        Intent intent = new Intent(activity, DropCourseActivity.class);
        intent.putExtra(EXTRA_STU_PRODUCT_IDS, stuProductIds);
        intent.putExtra(EXTRA_PRODUCT_TYPE, productType);
        intent.putExtra(EXTRA_ORDER_NUM, orderNum);
        intent.putExtra(EXTRA_COURSE_IDS, courseIds);
        // Only this opener sets the flag. The other opener leaves it at its false default, which
        // routes every request through the order detail HTTP manager.
        intent.putExtra(EXTRA_JUST_COURSE, true);
        activity.startActivityForResult(intent, REQUEST_CODE_DROP_COURSE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drop_course);
        Intent intent = getIntent();
        mStuProductIds = intent.getStringExtra(EXTRA_STU_PRODUCT_IDS);
        // Defaults to 0 when the caller gave no product type.
        mProductType = intent.getIntExtra(EXTRA_PRODUCT_TYPE, 0);
        mOrderNum = intent.getStringExtra(EXTRA_ORDER_NUM);
        mCourseIds = intent.getStringExtra(EXTRA_COURSE_IDS);
        mJustCourse = intent.getBooleanExtra(EXTRA_JUST_COURSE, false);
        mOrderRefundBll = new OrderRefundBll(mContext);
        mOrderDetailHttpManager = new OrderDetailHttpManager(mContext);
        mDataLoadEntity = new DataLoadEntity(R.id.rl_drop_course_content, 1);
        // Views must be found before loadDetail, because onDetail writes into them when the answer
        // arrives.
        initView();
        loadDetail();
    }

    private void initView() {
        tvFail = findViewById(R.id.tv_drop_course_fail);
        llCourses = findViewById(R.id.ll_drop_course_list);
        tvTotal = findViewById(R.id.tv_drop_course_total);
        tvReason = findViewById(R.id.tv_drop_course_reason);
        etSuggestion = findViewById(R.id.et_drop_course_suggestion);
        cbAgreement = findViewById(R.id.cb_drop_course_agreement);
        tvCommit = findViewById(R.id.tv_drop_course_commit);
        // Commit stays off until onDetail sees a detail without a refusal reason.
        tvCommit.setEnabled(false);

        findViewById(R.id.iv_drop_course_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.ll_drop_course_reason).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mReturnEntity != null) {
                    // The page gets the loaded entity and the current choice, and its confirm
                    // replaces the choice.
                    CourseRefundReasonPage page = new CourseRefundReasonPage(mContext, mReturnEntity, mReasons, "退课原因");
                    page.setOnDialogConfirmListener(new CourseRefundReasonPage.OnDialogConfirmListener() {
                        @Override
                        public void onDialogConfirm(Map<Integer, String> ids) {
                            // A null answer becomes an empty map, so commit's isEmpty check still
                            // works and asks for a reason again.
                            mReasons = ids == null ? new TreeMap<Integer, String>() : ids;
                            showReasons();
                        }
                    });
                    page.show(v);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.tv_drop_course_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mReturnEntity != null) {
                    new CourseRefundXieyiPage(mContext, mReturnEntity).show(v);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvCommit.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                commit();
            }
        });
    }

    /**
     * Joins the non-empty reason texts with commas in key order; for example, {1:"A", 3:"", 5:"C"}
     * gives "A,C". When no text remains, the label falls back to the prompt.
     */
    private void showReasons() {
        StringBuilder text = new StringBuilder();
        for (String reason : mReasons.values()) {
            if (!TextUtils.isEmpty(reason)) {
                if (text.length() > 0) {
                    text.append(',');
                }
                text.append(reason);
            }
        }
        tvReason.setText(text.length() > 0 ? text : "请选择");
    }

    // ---- detail ----

    private void loadDetail() {
        if (mJustCourse) {
            // Chooser path: the refund business gets the load entity and calls back with the
            // refund entity as the second data element.
            mOrderRefundBll.getDropJustCourseProductDetail(NET_TAG_GET_DROP_DETAIL, mStuProductIds, mDataLoadEntity,
                    new AbstractBusinessDataCallBack() {
                        @Override
                        public void onDataSucess(Object... objData) {
                            onDetail((RefundProductEntity) objData[1]);
                        }
                    });
            return;
        }
        // Order detail path: the load state is driven here, starting the loading state now and
        // switching to empty or success once the JSON is parsed.
        postDataLoadEvent(mDataLoadEntity.beginLoading());
        mOrderDetailHttpManager.getDropProductDetail(mProductType, mStuProductIds, new HttpCallBack(mDataLoadEntity) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                Object data = responseEntity.getJsonObject();
                RefundProductEntity entity = data == null ? null
                        : JsonUtil.getEntityFromJson(data.toString(), RefundProductEntity.class);
                // A missing or unparsable body shows the empty state and never reaches onDetail,
                // so commit stays disabled.
                if (entity == null) {
                    postDataLoadEvent(mDataLoadEntity.dataIsEmpty());
                    return;
                }
                postDataLoadEvent(mDataLoadEntity.webDataSuccess());
                onDetail(entity);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                XesToastUtils.showToast(responseEntity.getErrorMsg());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                XesToastUtils.showToast(msg);
            }
        });
    }

    private void onDetail(RefundProductEntity entity) {
        // Drops answers that arrive while the page is finishing, and a null entity from the
        // chooser path.
        if (isFinishing() || entity == null) {
            return;
        }
        mReturnEntity = entity;
        // Rows are rebuilt from scratch, so a second load does not duplicate them.
        llCourses.removeAllViews();
        StringBuilder refundable = new StringBuilder();
        if (entity.returnInfo != null) {
            for (RefundProductEntity.ReturnInfo info : entity.returnInfo) {
                if (info == null) {
                    continue;
                }
                // Only rows with canRefund "1" join the refundable ids, but every row is shown.
                // For example, ids 11, 12, 13 with canRefund "1", "0", "1" give "11,13".
                if ("1".equals(info.canRefund)) {
                    if (refundable.length() > 0) {
                        refundable.append(',');
                    }
                    refundable.append(info.stuProductId);
                }
                addCourseRow(info);
            }
        }
        // When no row is refundable, or returnInfo is missing, the ids from the intent are sent
        // instead.
        mRefundableIds = refundable.length() > 0 ? refundable.toString() : mStuProductIds;
        // totalRefund wins over returnPrice; when both are empty the label shows 0.
        String total = !TextUtils.isEmpty(entity.totalRefund) ? entity.totalRefund : entity.returnPrice;
        tvTotal.setText("应退金额：￥" + (TextUtils.isEmpty(total) ? "0" : total));
        if (!TextUtils.isEmpty(entity.reason)) {
            // The server refuses the drop: its reason (and tip) replace the form.
            tvFail.setVisibility(View.VISIBLE);
            tvFail.setText(TextUtils.isEmpty(entity.tips) ? entity.reason : entity.reason + "\n" + entity.tips);
            // The button is disabled and dimmed while the refusal is shown.
            tvCommit.setEnabled(false);
            tvCommit.setAlpha(0.4f);
        } else {
            tvFail.setVisibility(View.GONE);
            // A later load without a reason re-enables commit and hides an earlier refusal.
            tvCommit.setEnabled(true);
            tvCommit.setAlpha(1f);
        }
    }

    private void addCourseRow(RefundProductEntity.ReturnInfo info) {
        View row = View.inflate(mContext, R.layout.item_xesmall_drop_course, null);
        TextView tvName = row.findViewById(R.id.tv_drop_course_item_name);
        TextView tvTime = row.findViewById(R.id.tv_drop_course_item_time);
        TextView tvPrice = row.findViewById(R.id.tv_drop_course_item_price);
        TextView tvItemFail = row.findViewById(R.id.tv_drop_course_item_fail);
        String name = info.productName;
        // The subject goes in brackets before the product name, and a null name becomes empty only
        // when there is a subject.
        if (!TextUtils.isEmpty(info.subjectName)) {
            name = "【" + info.subjectName + "】" + (name == null ? "" : name);
        }
        tvName.setText(name);
        tvTime.setText(info.showName);
        tvTime.setVisibility(TextUtils.isEmpty(info.showName) ? View.GONE : View.VISIBLE);
        // Refundable amount for this row, or 0 when empty.
        tvPrice.setText("可退：￥" + (TextUtils.isEmpty(info.returnPrice) ? "0" : info.returnPrice));
        // The failure text is only ever made visible here and never hidden again, since each row
        // is freshly inflated.
        if (!TextUtils.isEmpty(info.failDesc)) {
            tvItemFail.setVisibility(View.VISIBLE);
            tvItemFail.setText(info.failDesc);
        }
        llCourses.addView(row);
    }

    // ---- commit ----

    private void commit() {
        // Checks run in this order: loaded detail, agreement, then at least one reason. Only the
        // last two explain themselves in a toast.
        if (mReturnEntity == null) {
            return;
        }
        if (!cbAgreement.isChecked()) {
            XesToastUtils.showToast("请阅读并同意《退费协议》");
            return;
        }
        if (mReasons.isEmpty()) {
            XesToastUtils.showToast("请选择退课原因");
            return;
        }
        // Reason ids are joined in ascending key order; for example, keys 5 and 1 give "1,5".
        final StringBuilder reasonIds = new StringBuilder();
        for (Integer id : mReasons.keySet()) {
            if (reasonIds.length() > 0) {
                reasonIds.append(',');
            }
            reasonIds.append(id);
        }
        // The note and the reason ids are captured here, so edits made while the dialog is open
        // are not sent.
        final String suggestion = etSuggestion.getText().toString();
        ConfirmAlertDialog dialog = new ConfirmAlertDialog(this, (Application) getApplicationContext(), false, 2);
        dialog.initInfo("仍然要退课吗", "退课后，若该课程报名已报满，将无法重购");
        dialog.setCancelShowText("取消");
        dialog.setVerifyShowText("仍要退课");
        // Only the verify button sends; cancelling leaves the form as it was.
        dialog.setVerifyBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(reasonIds.toString(), suggestion);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.showDialog();
    }

    private void send(final String reasonIds, String suggestion) {
        // The shown reason text is read at send time and passed on to the success page.
        final String reasonText = tvReason.getText().toString();
        if (mJustCourse) {
            // The chooser path sends the refundable ids, not the intent ids, in both id
            // parameters, and its success also ends in onDropped.
            mOrderRefundBll.postDropProduct2(NET_TAG_POST_DROP, mProductType, mRefundableIds, reasonIds, suggestion,
                    mRefundableIds, new DataLoadEntity(mContext), new AbstractBusinessDataCallBack() {
                        @Override
                        public void onDataSucess(Object... objData) {
                            onDropped(reasonText);
                        }

                    });
            return;
        }
        mOrderDetailHttpManager.postDropProducts(mProductType, mRefundableIds, reasonIds, suggestion, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                // Only this path posts the order list refresh event before leaving.
                EventBus.getDefault().post(new OrderListEvent.OnOrderListRefreshEvent());
                onDropped(reasonText);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                XesToastUtils.showToast(responseEntity.getErrorMsg());
                // The page stays open here, so the user can change the form and send again.
                setResult(RESULT_DROP_REFUSED);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                // A network failure only shows a toast and leaves the result code unchanged.
                XesToastUtils.showToast(msg);
            }
        });
    }

    /** The server accepted the application. */
    private void onDropped(String reasonText) {
        // A late answer after the page started finishing opens nothing.
        if (isFinishing()) {
            return;
        }
        // The success page is started before finish, with the same refundable ids that were sent.
        DropCourseSuccessActivity.intentTo(this, mProductType, mRefundableIds, mOrderNum, reasonText);
        setResult(RESULT_DROP_SUCCESS);
        finish();
    }
}
