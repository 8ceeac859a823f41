/*
 * Two-button prompt before going to the next page. initInfo wires both buttons and needs the views
 * found in initDialogLayout. The next-page button calls the listener registered with
 * setOnDialogClick and then closes the dialog. The continue button only closes it.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.R;
import com.evrirex.ui.dialog.BaseAlertDialog;

public class HomeWorkNextPageAlertDialog extends BaseAlertDialog {
    private TextView tvNextPage;
    private TextView tvContinue;
    private OnDialogClickLinster onDialogClick;

    public HomeWorkNextPageAlertDialog(Context mContext, BaseApplication baseApplication, boolean isLand) {
        super(mContext, null, isLand);
    }

    @Override
    protected View initDialogLayout(int type) {
        View view = mInflater.inflate(R.layout.dialog_homework_nextpage_alert, null);
        tvNextPage = (TextView) view.findViewById(R.id.tv_dialog_homework_nextpage_alert_exit);
        tvContinue = (TextView) view.findViewById(R.id.tv_dialog_homework_nextpage_alert_continue_topic);
        return view;
    }

    public HomeWorkNextPageAlertDialog initInfo() {
        tvNextPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the next-page tap does nothing except analytics, and the
                // dialog stays open.
                if(onDialogClick != null){
                    onDialogClick.onclick();
                    cancelDialog();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return this;
    }

    /**
     * The listener is read at click time, so it can be set before or after initInfo.
     */
    public void setOnDialogClick(OnDialogClickLinster listener){
        this.onDialogClick = listener;

    }

    public interface OnDialogClickLinster{
        public void onclick();
    }
}
