/*
 * Shows the refund's agreements in a blurred pager, where each agreement gets a title and a stack
 * of checkable clause rows built from its agreementInfo. The constructor stores the entity, takes
 * its agreement list and calls initData. initData binds a CommonAdapter that makes one WelfareItem
 * per agreement. It then caps the content area at 80% of the screen height once the first layout
 * pass is done.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.page;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.entity.RefundProductEntity;
import com.evrirex.ui.adapter.AdapterItemInterface;
import com.evrirex.ui.adapter.CommonAdapter;

import java.util.List;

public class CourseRefundXieyiPage extends CourseBlurPager {
    private ListView lvWelfare;

    RefundProductEntity returnEntity;
    List<RefundProductEntity.Agreement> agreements;

    private RelativeLayout rlContent;

    public CourseRefundXieyiPage(Context context, RefundProductEntity returnEntity) {
        super(context);
        this.returnEntity = returnEntity;
        // returnEntity must be non-null, and this list has to be set before initData below,
        // because the adapter there wraps it.
        this.agreements = returnEntity.agreement;
        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pager_course_refund_xieyi;
    }

    @Override
    protected void initViewImpl(View mView) {
        tvClose = mView.findViewById(R.id.tv_xesmall_blur_pager_bottom_close);
        lvWelfare = mView.findViewById(R.id.lv_xesmall_detail_blur_pager_welfare);
        rlContent = mView.findViewById(R.id.rl_content_pager_refund_xieyi);
    }

    @Override
    public void initData() {
        // Expects lvWelfare and rlContent to have been looked up by initViewImpl; if either is
        // null, this method throws.
        lvWelfare.setAdapter(new CommonAdapter<RefundProductEntity.Agreement>(agreements) {

            @Override
            public AdapterItemInterface<RefundProductEntity.Agreement> getItemView(Object type) {
                return new WelfareItem();
            }
        });
        // 设置展示比例，超过80%则压缩高度
        rlContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Example: on a 2000 px tall screen the cap is 1600, so content measured at 1800
                // is set to 1600, while 1500 stays as it is.
                if (rlContent.getHeight() >= XesScreenUtils.getScreenHeight() * 0.8f) {
                    ViewGroup.LayoutParams layoutParams = rlContent.getLayoutParams();
                    layoutParams.height = (int) (XesScreenUtils.getScreenHeight() * 0.8f);
                    rlContent.setLayoutParams(layoutParams);
                }
                // Removing the listener after the first pass makes the check run once, so the
                // setLayoutParams call above does not trigger repeated checks, and content that
                // grows later is not capped again.
                rlContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Binds one Agreement, setting its title and adding one checkable row per entry of
     * agreementInfo.
     */
    public class WelfareItem implements AdapterItemInterface<RefundProductEntity.Agreement> {
        TextView tvTitle;
        LinearLayout llChildReasonList;

        @Override
        public int getLayoutResId() {
            return R.layout.item_course_refund_xieyi;
        }

        @Override
        public void initViews(View rootView) {
            tvTitle = (TextView) rootView.findViewById(R.id.item_course_refund_xieyi_tv_title);
            llChildReasonList = (LinearLayout) rootView.findViewById(R.id.item_course_refund_xieyi_ll);
        }

        @Override
        public void updateViews(RefundProductEntity.Agreement model, int position, Object obj) {
            tvTitle.setText(model.agreementTitle);
            // Clears the rows of any earlier bind of this item view, so rows do not pile up when
            // the view is bound to another agreement.
            llChildReasonList.removeAllViews();
            // For a null or empty agreementInfo, shows a toast and leaves the clause area empty;
            // the title is still set.
            if (model.agreementInfo == null || model.agreementInfo.size() == 0) {
                XesToastUtils.showToast(mContext, "协议内容为空");
            } else {
                llChildReasonList.removeAllViews();
                for (int i = 0; i < model.agreementInfo.size(); i++) {
                    // Each clause gets a fresh row, inflated with no parent; addView below
                    // attaches it.
                    View childReason = View.inflate(mContext, R.layout.child_item_course_refund_xieyi, null);
                    CheckedTextView ctx = childReason.findViewById(R.id.item_course_refund_xieyi_ctx);
                    ctx.setText(model.agreementInfo.get(i));
                    ctx.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The checked state lives only in this view and is never written to
                            // the model, so it is lost when the item is bound again.
                            ctx.setChecked(!ctx.isChecked());
                            // Reports the click to the Sensors analytics helper after the toggle.
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    llChildReasonList.addView(childReason);
                }

            }
        }


        @Override
        public void bindListener() {

        }
    }
}
