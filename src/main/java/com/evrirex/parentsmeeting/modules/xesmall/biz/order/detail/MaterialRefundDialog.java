/*
 * Shows a one-button alert whose title and message come from a RefundEntity; the confirm button
 * only closes the dialog.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.order.detail;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.biz.order.detail.entity.RefundEntity;
import com.evrirex.ui.dialog.BaseAlertDialog;

public class MaterialRefundDialog extends BaseAlertDialog {
    TextView tvConfirm, tvTitle,tvMessage;

    public MaterialRefundDialog(Context context, Application application, boolean dialogCtrl, int postion) {
        super(context, application, dialogCtrl, postion);
    }

    @Override
    protected View initDialogLayout(int themeResId) {
        @SuppressLint("InflateParams")
        View view = mInflater.inflate(R.layout.dialog_material_refund, null);
        // These text views are assigned only here, so setDialogInfo works only after the layout
        // has been built.
        tvConfirm = (TextView) view.findViewById(R.id.tv_vcdialog_verify);
        tvTitle = (TextView) view.findViewById(R.id.tv_vcdialog_title);
        tvMessage = (TextView) view.findViewById(R.id.tv_vcdialog_message);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return view;
    }

    /**
     * Copies the entity's title and message into the dialog; the entity must be non-null.
     */
    public void setDialogInfo(RefundEntity logisticsData){
        tvTitle.setText(logisticsData.getTitle());
        tvMessage.setText(logisticsData.getMessage());
    }
}
