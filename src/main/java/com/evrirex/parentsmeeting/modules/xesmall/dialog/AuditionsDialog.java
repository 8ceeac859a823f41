/*
 * Shows a list of trial-lesson entries (TryBean) in a vertical RecyclerView inside a dialog, with
 * a close icon, and hands the tapped entry to a caller-supplied listener before closing.
 * initDialogLayout inflates the layout and finds the views. The constructor then runs initData,
 * which needs rvAuditions to be assigned already, and binds the list through an RCommonAdapter. A
 * global-layout listener caps the content area's height at 80% of the usable screen height, so
 * long lists scroll instead of overflowing.
 */
package com.evrirex.parentsmeeting.modules.xesmall.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.activity.item.CourseDetailLiveAuditionItem;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction.TryBean;
import com.evrirex.ui.adapter.RCommonAdapter;
import com.evrirex.ui.dialog.BaseAlertDialog;

import java.util.List;

public class AuditionsDialog extends BaseAlertDialog {
    /**
     * The same list goes to the adapter, and the click handler indexes into it, so its order
     * decides which entry a tapped position refers to.
     */
    List<TryBean> auditionEntities;
    RecyclerView rvAuditions;
    ImageView ivCancel;
    OnAuditionItemClickListener itemClickListener;


    public AuditionsDialog(Context context, BaseApplication baseApplication, boolean cancelable, List<TryBean> list, OnAuditionItemClickListener onAuditionItemClickListener) {
        super(context, baseApplication.getApplication(),cancelable);
        this.auditionEntities = list;
        this.itemClickListener = onAuditionItemClickListener;
        initData();
    }

    @Override
    protected View initDialogLayout(int layoutType) {
        View view = View.inflate(mContext, R.layout.dialog_xesmall_auditions, null);
        ivCancel = view.findViewById(R.id.iv_dialog_xesmall_groupon_right_cancel);
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        rvAuditions = view.findViewById(R.id.rv_audition_list);

        LinearLayout contentView = view.findViewById(R.id.ll_content);
        // Usable height is screen height minus status bar minus 48dp, then 80% of that, truncated;
        // e.g. a 2000px screen with an 80px status bar and 48dp = 144px gives (2000 - 80 - 144) *
        // 0.8 = 1420.8, stored as 1420.
        int maxHeight = (int) ((XesScreenUtils.getScreenHeight() - XesBarUtils.getStatusBarHeight(mContext) - XesDensityUtils.dp2px(48)) * 0.8);
        // The listener stays registered and re-checks on every layout pass; once the view is
        // clamped its height equals maxHeight, so the check fails and no further layout change is
        // requested.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new OnViewGlobalLayoutListener(contentView, maxHeight));
        return view;
    }

    private void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        rvAuditions.setLayoutManager(layoutManager);
        RCommonAdapter<TryBean> adapter = new RCommonAdapter<>(mContext, auditionEntities);
        // The delegate is given the item count at construction, so it sees the list size as it was
        // then.
        adapter.addItemViewDelegate(new CourseDetailLiveAuditionItem(mContext, auditionEntities.size()));
        adapter.setOnItemClickListener(new RCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Guards against a null list or a position outside the list; an out-of-range tap
                // neither notifies nor closes the dialog.
                if (auditionEntities != null && position < auditionEntities.size() && position >= 0) {
                    TryBean tryBean = auditionEntities.get(position);
                    if (itemClickListener != null) {
                        // The listener runs before the dialog is cancelled.
                        itemClickListener.onAuditionItemClick(tryBean);
                    }
                    cancelDialog();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
        rvAuditions.setAdapter(adapter);
    }

    public class OnViewGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private int maxHeight = 500;
        private View view;

        public OnViewGlobalLayoutListener(View view, int maxHeight) {
            this.view = view;
            this.maxHeight = maxHeight;
        }

        @Override
        public void onGlobalLayout() {
            // Only shrinks the view: a shorter view keeps its own height.
            if (view.getHeight() > maxHeight) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = maxHeight;
                view.setLayoutParams(layoutParams);
            }
        }
    }

    public interface OnAuditionItemClickListener {
        /**
         * item 点击
         */
        public void onAuditionItemClick(TryBean tryBean);
    }
}
