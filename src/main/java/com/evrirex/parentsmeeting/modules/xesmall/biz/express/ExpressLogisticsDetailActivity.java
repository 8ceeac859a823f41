/*
 * A single-screen activity that shows tracking for one package. start packs the package id, the
 * state text, the course id, the origin and the kind into extras. onCreate reads the state and
 * origin straight into views and keeps the package id for one request through
 * OrderDetailHttpManager. A successful response is parsed into LogisticsExpressEntity and shown by
 * showExpress: the carrier and tracking number (with a copy button) and the trace list. The trace
 * list is rendered by the private TraceItem through a CommonAdapter that shares the mTraces list.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.express;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.entity.LogisticsExpressEntity;
import com.evrirex.parentsmeeting.modules.xesmall.http.OrderDetailHttpManager;
import com.evrirex.ui.adapter.AdapterItemInterface;
import com.evrirex.ui.adapter.CommonAdapter;
import com.evrirex.ui.dataload.DataLoadEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 单个包裹的物流详情
 * <p>
 * Shows the package's delivery state and where it comes from, the carrier and tracking number
 * (copyable), and the carrier's tracking steps newest first, as the server reports them for the
 * package.
 */
public class ExpressLogisticsDetailActivity extends XesBaseActivity {

    /**
     * The extra keys written by start and read by onCreate; both sides must use the same
     * constants.
     */
    private static final String EXTRA_PACKAGE_ID = "packageId";
    private static final String EXTRA_STATUS_DESC = "deliveryStatusDesc";
    private static final String EXTRA_COURSE_ID = "courseId";
    private static final String EXTRA_ORIGIN_NAME = "originName";
    private static final String EXTRA_TYPE = "type";

    /**
     * Read once in onCreate and sent as the only request parameter.
     */
    private String mPackageId;
    /**
     * Tracks loading, empty and success for the content area. The HTTP callback is also built with
     * it.
     */
    private DataLoadEntity mDataLoadEntity;
    private TextView tvNumber;
    private TextView tvCopy;
    /**
     * The list the adapter reads. showExpress clears and refills it in place instead of replacing
     * it, so the adapter keeps seeing the same list.
     */
    private final List<LogisticsExpressEntity.TraceEntity> mTraces = new ArrayList<>();
    /**
     * Created in initView around mTraces; notifyDataSetChanged redraws it after each refill.
     */
    private CommonAdapter<LogisticsExpressEntity.TraceEntity> mAdapter;

    /**
     * @param packageId          the package (the caller passes its logistics order number)
     * @param deliveryStatusDesc the delivery state shown on top
     * @param courseId           the course the package belongs to
     * @param originName         where the package comes from
     * @param type               the package kind, 0 for course materials
     */
    public static void start(Context context, String packageId, String deliveryStatusDesc, String courseId,
                             String originName, int type) {
        // The course id and type are written as extras here but onCreate never reads them back.
        Intent intent = new Intent(context, ExpressLogisticsDetailActivity.class);
        intent.putExtra(EXTRA_PACKAGE_ID, packageId);
        intent.putExtra(EXTRA_STATUS_DESC, deliveryStatusDesc);
        intent.putExtra(EXTRA_COURSE_ID, courseId);
        intent.putExtra(EXTRA_ORIGIN_NAME, originName);
        intent.putExtra(EXTRA_TYPE, type);
        // Starting an activity from a non-Activity context such as an application context requires
        // FLAG_ACTIVITY_NEW_TASK on Android.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_logistics_detail);
        Intent intent = getIntent();
        mPackageId = intent.getStringExtra(EXTRA_PACKAGE_ID);
        // The status and origin come from the caller, not the server, so they appear before the
        // request finishes.
        initView(intent.getStringExtra(EXTRA_STATUS_DESC), intent.getStringExtra(EXTRA_ORIGIN_NAME));
        mDataLoadEntity = new DataLoadEntity(R.id.rl_express_detail_content, 1);
        // The request must come after initView, because showExpress writes to views and the
        // adapter that initView sets up.
        loadDetail();
    }

    private void initView(String statusDesc, String originName) {
        // The back button closes the screen and reports the tap to Sensors analytics.
        findViewById(R.id.iv_express_detail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        TextView tvStatus = findViewById(R.id.tv_express_detail_status);
        tvStatus.setText(statusDesc);
        TextView tvOrigin = findViewById(R.id.tv_express_detail_origin);
        tvOrigin.setText(originName);
        // A missing origin hides its line instead of leaving an empty gap.
        tvOrigin.setVisibility(TextUtils.isEmpty(originName) ? View.GONE : View.VISIBLE);
        tvNumber = findViewById(R.id.tv_express_detail_number);
        tvCopy = findViewById(R.id.tv_express_detail_copy);
        ListView lvTrace = findViewById(R.id.lv_express_detail_trace);
        // Every row uses the same TraceItem, whatever the type argument.
        mAdapter = new CommonAdapter<LogisticsExpressEntity.TraceEntity>(mTraces) {
            @Override
            public AdapterItemInterface<LogisticsExpressEntity.TraceEntity> getItemView(Object type) {
                return new TraceItem();
            }
        };
        lvTrace.setAdapter(mAdapter);
    }

    private void loadDetail() {
        // Shows the loading state before the request goes out.
        postDataLoadEvent(mDataLoadEntity.beginLoading());
        new OrderDetailHttpManager(mContext).getExpressLogisticDetailInfo(mPackageId, new HttpCallBack(mDataLoadEntity) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                // The JSON payload is turned back into a string and parsed again. A null payload,
                // or one the parser rejects, counts as empty data.
                Object data = responseEntity.getJsonObject();
                LogisticsExpressEntity express = data == null ? null
                        : JsonUtil.getEntityFromJson(data.toString(), LogisticsExpressEntity.class);
                // Shows the empty state and leaves the number, copy button and trace list
                // untouched.
                if (express == null) {
                    postDataLoadEvent(mDataLoadEntity.dataIsEmpty());
                    return;
                }
                // Marks the load as successful before the views are filled.
                postDataLoadEvent(mDataLoadEntity.webDataSuccess());
                showExpress(express);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                // The base class's error handling runs first, then the server's message appears as
                // a toast.
                super.onPmError(responseEntity);
                XesToastUtils.showToast(responseEntity.getErrorMsg());
            }
        });
    }

    private void showExpress(LogisticsExpressEntity express) {
        // The response may arrive after the user has left, so views are not touched on a finishing
        // activity.
        if (isFinishing()) {
            return;
        }
        final String number = express.getLogisticsNo();
        String name = express.getLogisticsName();
        // The text is built from whichever parts exist. For example, carrier "A" with number "123"
        // gives "A  123", number only gives "123", and neither gives empty text.
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(name)) {
            text.append(name).append("  ");
        }
        if (!TextUtils.isEmpty(number)) {
            text.append(number);
        }
        tvNumber.setText(text);
        // The copy button only appears when there is a number to copy.
        if (TextUtils.isEmpty(number)) {
            tvCopy.setVisibility(View.GONE);
        } else {
            tvCopy.setVisibility(View.VISIBLE);
            // The listener captures the final number from this response; a later response replaces
            // the listener.
            tvCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    // getSystemService can return null, so the copy and its toast are skipped in
                    // that case.
                    if (cm != null) {
                        cm.setPrimaryClip(ClipData.newPlainText("logisticsNo", number));
                        XesToastUtils.showToast("复制成功");
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        // The previous steps are dropped first, so a repeated load does not duplicate them. A null
        // trace leaves the list empty.
        mTraces.clear();
        if (express.getTrace() != null) {
            mTraces.addAll(express.getTrace());
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * One tracking step: the newest is drawn in the emphasis colour with a red dot, the older ones
     * greyed; the line above the first and below the last is hidden.
     */
    private class TraceItem implements AdapterItemInterface<LogisticsExpressEntity.TraceEntity> {
        private ImageView ivDot;
        private TextView tvContent;
        private TextView tvTime;
        private View vLineTop;
        private View vLineBottom;

        @Override
        public int getLayoutResId() {
            return R.layout.item_logistics_express_trace;
        }

        @Override
        public void initViews(View root) {
            ivDot = root.findViewById(R.id.iv_express_trace_red_dot);
            tvContent = root.findViewById(R.id.tv_express_trace_content);
            tvTime = root.findViewById(R.id.tv_express_trace_time);
            vLineTop = root.findViewById(R.id.view_divider_top);
            vLineBottom = root.findViewById(R.id.view_divider_bottom);
        }

        @Override
        public void bindListener() {
        }

        @Override
        public void updateViews(LogisticsExpressEntity.TraceEntity entity, int position, Object tag) {
            tvContent.setText(entity.getContent());
            tvTime.setText(entity.getTime());
            tvTime.setVisibility(TextUtils.isEmpty(entity.getTime()) ? View.GONE : View.VISIBLE);
            // Row 0 is treated as the newest step, relying on the server's order.
            boolean newest = position == 0;
            // The newest step uses the first colour and every older step the second, for both the
            // content and the time.
            int color = ContextCompat.getColor(mContext, newest ? R.color.COLOR_212831 : R.color.COLOR_ADB4BE);
            tvContent.setTextColor(color);
            tvTime.setTextColor(color);
            // The selected state of the dot image switches it to the newest-step look.
            ivDot.setSelected(newest);
            // With 3 steps, row 0 hides its top line and row 2 its bottom line. With a single step
            // both lines are hidden. INVISIBLE keeps the space, so the dots stay aligned.
            vLineTop.setVisibility(newest ? View.INVISIBLE : View.VISIBLE);
            vLineBottom.setVisibility(position == mTraces.size() - 1 ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
