/*
 * Shows a monitoring notice dialog in a live room with two buttons: one just closes it, and the
 * other first saves a shared-data flag. Both report the click to the analytics helper. showDialog
 * does nothing while the owning activity is finishing, reuses the built alert dialog when there is
 * one, and can close it automatically after eight seconds.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.monitor.dialog;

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

public class MonitorTipDialog extends BaseAlertDialog {
    private ILiveRoomProvider provider;
    private TextView tvKnow;        //知道了
    private TextView tvIgnore;      //不想关注、忽略


    public MonitorTipDialog(Context context, Application application, ILiveRoomProvider provider) {
        super(context, application, false, 0);
        this.provider = provider;
    }

    @Override
    protected View initDialogLayout(int logoSrc) {
        View view = mInflater.inflate(R.layout.dialog_group3v3_monitor, null);

        tvKnow = view.findViewById(R.id.group3v3_dialog_monitor_know);
        tvIgnore = view.findViewById(R.id.group3v3_dialog_monitor_ignore);

        tvKnow.setOnClickListener(v -> {
            cancelDialog();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        tvIgnore.setOnClickListener(v -> {
            // Saves the no-more-tips flag as true before closing; this dialog never reads the flag
            // back itself.
            ShareDataManager.getInstance().put(ShareDataConfig.GROUP3V3_MONITOR_TIPS_NO_MORE, true, 1);
            cancelDialog();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        return view;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void showDialog(boolean isShow, boolean autoStop) {
        if (mContext instanceof Activity) {
            if (((Activity) mContext).isFinishing()) {//Activity已不存在
                return;
            }
        }
        if (mAlertDialog != null) {
            // isShow only controls whether the dialog can be cancelled, not whether it is shown;
            // it is shown either way.
            mAlertDialog.setCancelable(isShow);
            if (autoStop) {
                // A Handler made here binds to the calling thread's looper, so the cancel runs
                // there after 8000 ms; it is posted before show and is not removed if the dialog
                // closes sooner.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        getAlertDialog().cancel();
                    }
                }, 8000);
            }
            mAlertDialog.show();
        } else {
            // With no alert dialog yet, this falls back to the base show, which skips the
            // cancelable and auto-close settings above.
            show();
        }
    }
}
