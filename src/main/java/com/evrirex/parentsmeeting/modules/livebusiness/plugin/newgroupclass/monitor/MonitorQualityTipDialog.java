/*
 * Shows a notice about class quality monitoring with two buttons. The know button only closes the
 * dialog. The ignore button first persists GROUP3V3_MONITOR_TIPS_NO_MORE as true and then closes.
 * showDialog skips a finishing Activity, applies cancelability, optionally schedules an automatic
 * close, and falls back to show() when no alert dialog exists.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.monitor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.rtc.config.ShareDataConfig;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.ui.dialog.BaseAlertDialog;

public class MonitorQualityTipDialog extends BaseAlertDialog {
    private TextView tvKnow, tvIgnore;
    private ILiveRoomProvider provider;

    public MonitorQualityTipDialog(Context context, Application application, ILiveRoomProvider provider) {
        super(context, application, false, 0);
        this.provider = provider;
    }

    @Override
    protected View initDialogLayout(int type) {
        View view = mInflater.inflate(R.layout.dialog_group_quality_monitor, null);
        tvKnow = view.findViewById(R.id.group3v3_dialog_monitor_know);
        tvIgnore = view.findViewById(R.id.group3v3_dialog_monitor_ignore);
        tvKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvIgnore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written before the dialog closes. Code that reads
                // GROUP3V3_MONITOR_TIPS_NO_MORE can use it to skip this notice.
                ShareDataManager.getInstance().put(ShareDataConfig.GROUP3V3_MONITOR_TIPS_NO_MORE, true, 1);
                cancelDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return view;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void showDialog(boolean isCancel, boolean autoCancel) {
        // 避免后台弹出
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }

        // If mAlertDialog is null, falls back to the plain show() and ignores isCancel and
        // autoCancel.
        if (mAlertDialog != null) {
            mAlertDialog.setCancelable(isCancel);
            if (autoCancel) {
                // The close timer runs only when autoCancel is true, using an 8000 ms delay on a
                // Handler created here.
                new Handler().postDelayed(new Runnable() { //8秒后自动关闭
                    @Override
                    public void run() {
                        getAlertDialog().cancel();
                    }
                }, 8000);
            }
            mAlertDialog.show();
        } else {
            show();
        }
    }
}
