/*
 * Shows a full-width dialog at the bottom of the window with a download button and a cancel
 * button. initDialogLayout inflates the layout and bindView wires both buttons. Each accepted tap
 * passes DOWNLOAD or CANCEL to the ActionCallback, if one is set, and then closes the dialog with
 * cancelDialog. The callback is read at tap time, so setActionCallback may be called at any point
 * before the user taps.
 */
package com.evrirex.parentsmeeting.modules.studycenter.widget;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.ui.dialog.BaseAlertDialog;

public class TeacherNoteDownloadDIalog extends BaseAlertDialog {

    private Button download;
    private Button cancel;

    /**
     * Optional; while it is null a tap only closes the dialog.
     */
    private ActionCallback actionCallback;

    public interface ActionCallback {

        int DOWNLOAD = 1;
        int CANCEL = 2;

        void onAction(int action);

    }

    public void setActionCallback(ActionCallback actionCallback) {
        this.actionCallback = actionCallback;
    }

    public TeacherNoteDownloadDIalog(Context context, Application application) {
        super(context, application, false);
    }

    /**
     * Passes the activity's own Application to the two-argument constructor.
     */
    public TeacherNoteDownloadDIalog(Activity activity) {
        this(activity, activity.getApplication());
    }

    @Override
    protected View initDialogLayout(int gravity) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_teacher_note_download, null);
        bindView(view);
        return view;
    }

    private void bindView(View containView) {
        download = containView.findViewById(R.id.dialog_teacher_note_download);
        cancel = containView.findViewById(R.id.dialog_teacher_note_cancel);
        download.setOnClickListener(new View.OnClickListener() {
            // A download tap within 3000 ms of the last accepted tap is rejected with a toast, and
            // it neither calls the callback nor closes the dialog. lastTime starts at 0, so the
            // first tap passes, and it moves only on accepted taps. For example, a tap accepted at
            // 10000 followed by one at 12500 gives 2500 < 3000, which is rejected; a tap at 13000
            // then passes.
            final long DELAY_TIME = 3000;
            long currentTime = 0;
            long lastTime = 0;
            @Override
            public void onClick(View v) {
                currentTime = System.currentTimeMillis();
                if (currentTime - lastTime < DELAY_TIME) {
                    XesToastUtils.showToast("点的太快了，歇一会");
                    // The click is reported to Sensors Data analytics here as well, because the
                    // early return skips the call at the end.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                lastTime = currentTime;
                if (actionCallback != null) {
                    actionCallback.onAction(ActionCallback.DOWNLOAD);
                }
                cancelDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        cancel.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (actionCallback != null) {
                    actionCallback.onAction(ActionCallback.CANCEL);
                }
                cancelDialog();
            }
        });
    }


    @Override
    protected void createDialog(View dialogView, boolean isBack) {
        // The width factor is set before the superclass call, and the window of mAlertDialog is
        // adjusted only after that call returns.
        mDialogWidth = 1.0f;
        super.createDialog(dialogView, isBack);
        Window window = mAlertDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.TeacherNoteImageDownload);
    }
}
