package com.evrirex.common.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Warns in the home page queue that the phone's free storage is below the threshold.
 */
public class MemWarningTask extends PriorityTask {

    private static final int PRIORITY = 20;

    private final Activity activity;

    private int thresholdMb;

    public MemWarningTask(Activity activity) {
        super(PRIORITY);
        this.activity = activity;
    }

    /** @param thresholdMb the free storage (MB) below which the warning shows */
    public MemWarningTask setThreshold(int thresholdMb) {
        this.thresholdMb = thresholdMb;
        return this;
    }

    @Override
    public void run() {
        if (activity.isFinishing() || activity.isDestroyed()) {
            onPostRun();
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("手机存储空间不足" + thresholdMb + "M，请清理后再使用，以免影响学习")
                .setPositiveButton("知道了", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        onPostRun();
                    }
                })
                .show();
    }
}
