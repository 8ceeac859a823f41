/*
 * Shows a full-screen dialog with a resource loading progress bar and a message. initDialogLayout
 * binds the progress bar, text and back icon. Callers update the dialog with setProgress and
 * setText, which skip the update while the views are still unbound. The back icon's click only
 * reports the click to the Sensors analytics helper.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.widget;

import android.app.Activity;
import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.parentsmeeting.modules.newinstantvideo.R;
import com.evrirex.ui.dialog.BaseAlertDialog;

public class OratorLoadResourceDialog extends BaseAlertDialog {

    private ProgressBar progressBar;
    private TextView text;
    private ImageView back;

    public OratorLoadResourceDialog(Activity context, Application application) {
        super(context, application, false);
    }

    @Override
    protected View initDialogLayout(int visibility) {
        View rootView = LayoutInflater.from(this.mContext).inflate(R.layout.orator_layout_download_resource, null);
        bindView(rootView);
        bindListener();
        return rootView;
    }

    private void bindView(View rootView) {
        progressBar = rootView.findViewById(R.id.orator_layout_download_resource_progress);
        text = rootView.findViewById(R.id.orator_layout_download_resource_text);
        back = rootView.findViewById(R.id.orator_layout_download_resource_back);
    }

    private void bindListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
    }

    public void setText(CharSequence sequence) {
        // The text view is null until initDialogLayout has run, so text set before that is dropped
        // rather than stored for later.
        if (null != text) {
            text.setText(sequence);
        }
    }

    public void setProgress(int progress) {
        // The value is passed straight to the ProgressBar, which clamps it to its own 0 to max
        // range; like setText, a call before binding is dropped.
        if (null != progressBar) {
            progressBar.setProgress(progress);
        }
    }

    @Override
    protected void createDialog(View convertView, boolean showTitle) {
        // These settings are applied before super.createDialog; afterwards the window is sized to
        // MATCH_PARENT in both directions.
        this.mDialogWidth = 1.0f;
        this.mIsFillHeight = true;
        super.createDialog(convertView, showTitle);
        final Window dialogWindow = mAlertDialog.getWindow();

        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(params);
    }

}
