/*
 * Shows refund reasons as titled groups of checkable options inside the blur popup from
 * CourseBlurPager, and collects the options the user picks. Each option toggles its reasonId and
 * description in reasonIds. The confirm button dismisses the popup and then hands that map to the
 * confirm listener, and the close button dismisses it and calls the close listener. The second
 * constructor pre-fills reasonIds and the title. Each rebind of a group reads its checked state
 * from reasonIds, so selections survive when the list reuses item views.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.page;

import android.content.Context;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.entity.RefundProductEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.RefundProductEntity.ReturnReason;
import com.evrirex.ui.adapter.AdapterItemInterface;
import com.evrirex.ui.adapter.CommonAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CourseRefundReasonPage extends CourseBlurPager {
    private TextView tvTitle;
    private ListView lvWelfare;
    private TextView tvSure;
    private OnDialogConfirmListener onDialogConfirmListener;
    private OnDialogCloseListener onDialogCloseListener;
    private List<ReturnReason> returnReasons = new ArrayList<>();
    /**
     * Selected reasons keyed by reasonId; the TreeMap keeps keys ascending, so the confirm
     * listener receives them in id order. A reasonId that appears in two groups shares one entry.
     */
    private Map<Integer, String> reasonIds = new TreeMap<>();
    private String title = "退款原因";
    private RefundProductEntity returnEntity;

    /**
     * A null entity leaves returnReasons as an empty list.
     */
    public CourseRefundReasonPage(Context context, RefundProductEntity returnEntity) {
        super(context);
        this.returnEntity = returnEntity;
        if (returnEntity != null) {
            returnReasons = returnEntity.returnReason;
        }
        initData();
    }

    /**
     * returnIdMap must be non-null; its entries start out selected, and title replaces the default
     * heading.
     */
    public CourseRefundReasonPage(Context context, RefundProductEntity returnEntity, Map<Integer, String> returnIdMap, String title) {
        super(context);
        this.returnEntity = returnEntity;
        if (returnEntity != null) {
            returnReasons = returnEntity.returnReason;
        }
        this.title = title;
        // The entries are copied, so later toggles do not change the caller's map.
        reasonIds.putAll(returnIdMap);
        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pager_course_refund_reason;
    }

    @Override
    protected void initViewImpl(View view) {
        tvClose = view.findViewById(R.id.tv_xesmall_blur_pager_bottom_close);
        lvWelfare = view.findViewById(R.id.lv_xesmall_detail_blur_pager_welfare);
        tvSure = view.findViewById(R.id.pager_course_refund_reason_tv_sure);
        tvTitle = view.findViewById(R.id.tv_xesmall_detail_blur_pager_title);
    }

    @Override
    public void initData() {
        tvTitle.setText(title);
        // Every group uses the same WelfareItem layout.
        lvWelfare.setAdapter(new CommonAdapter<ReturnReason>(returnReasons) {
            @Override
            public AdapterItemInterface<ReturnReason> getItemView(Object type) {
                return new WelfareItem();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before handing over reasonIds; the listener receives this live map
                // itself, not a copy.
                mPopup.dismiss();
                if (onDialogConfirmListener != null) {
                    onDialogConfirmListener.onDialogConfirm(reasonIds);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopup.dismiss();
                if (onDialogCloseListener != null) {
                    onDialogCloseListener.onDialogClose();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setOnDialogCloseListener(OnDialogCloseListener onDialogCloseListener) {
        this.onDialogCloseListener = onDialogCloseListener;
    }

    public void setOnDialogConfirmListener(CourseRefundReasonPage.OnDialogConfirmListener onDialogConfirmListener) {
        this.onDialogConfirmListener = onDialogConfirmListener;
    }

    public interface OnDialogConfirmListener {
        void onDialogConfirm(Map<Integer, String> reasonIds);
    }

    public interface OnDialogCloseListener {
        void onDialogClose();
    }

    /**
     * Binds one reason group; it reads and writes the enclosing page's reasonIds, so all groups
     * share one selection state.
     */
    public class WelfareItem implements AdapterItemInterface<ReturnReason> {
        TextView tvTitle;
        LinearLayout llChildReasonList;

        @Override
        public int getLayoutResId() {
            return R.layout.item_course_refund_reason;
        }

        @Override
        public void initViews(View root) {
            tvTitle = root.findViewById(R.id.item_course_refund_reason_tv_title);
            llChildReasonList = root.findViewById(R.id.item_course_refund_reason_ll);
        }

        @Override
        public void updateViews(ReturnReason result, int pos, Object objectBean) {
            // Clears the options from an earlier bind before rebuilding them, because item views
            // are reused.
            llChildReasonList.removeAllViews();
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llChildReasonList.getLayoutParams();
            // Only the last group gets a 12 dp bottom margin; for example, with three groups only
            // pos 2 does, and the others get 0.
            if (pos == returnReasons.size() - 1) {
                layoutParams.bottomMargin = XesDensityUtils.dp2px(12);
            } else {
                layoutParams.bottomMargin = XesDensityUtils.dp2px(0);
            }
            llChildReasonList.setLayoutParams(layoutParams);
            tvTitle.setText(result.reasonTitle);
            for (int i = 0; i < result.reasonInfo.size(); i++) {
                View childView = View.inflate(mContext, R.layout.child_item_course_refund_reason, null);
                CheckedTextView ctx = childView.findViewById(R.id.item_course_refund_reason_ctx);
                // The checked state comes from reasonIds rather than from the view, so pre-filled
                // and earlier picks show again.
                if (reasonIds.containsKey(result.reasonInfo.get(i).reasonId)) {
                    ctx.setChecked(true);
                } else {
                    ctx.setChecked(false);
                }
                ctx.setText(result.reasonInfo.get(i).reasonDesc);
                final int finalI = i;
                ctx.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles the view first, then mirrors the new state into reasonIds:
                        // checking adds the reasonId with its description, and unchecking removes
                        // it.
                        ctx.setChecked(!ctx.isChecked());
                        if (ctx.isChecked()) {
                            reasonIds.put(result.reasonInfo.get(finalI).reasonId, result.reasonInfo.get(finalI).reasonDesc);
                        } else {
                            reasonIds.remove(result.reasonInfo.get(finalI).reasonId);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                llChildReasonList.addView(childView);
            }
        }

        @Override
        public void bindListener() {

        }
    }
}
