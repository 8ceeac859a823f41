/*
 * Two-button permission-settings dialog with a title, a tips line and an image. The
 * initDialogLayout override inflates the layout and binds the views. setClickListener then routes
 * taps on the cancel and verify buttons to a DialogClisckListener and reports each tap to
 * SensorsData. setClickListener must run after initDialogLayout has bound the buttons; otherwise
 * mLeftBtn is still null and the call fails.
 */
package com.evrirex.parentsmeeting.module.fusionlogin.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.parentsmeeting.module.fusionlogin.R;
import com.evrirex.ui.dialog.BaseAlertDialog;

public class LoginPermissionSettingDialog extends BaseAlertDialog {

    private TextView title;
    private DialogClisckListener mClickListener;
    private TextView tips;
    private View mLeftBtn;
    private View mRightBtn;
    private ImageView gifImage;

    public LoginPermissionSettingDialog(Context context, BaseApplication application, boolean isCanceledOnTouchOutside) {
        super(context, application.getApplication(), isCanceledOnTouchOutside);

    }

    @Override
    protected void createDialog(View view, boolean isCanceledOnTouchOutside) {
        // The width ratio is set before super.createDialog, so the base already sees 0.8f when it
        // builds the dialog.
        mDialogWidth = 0.8f;
        super.createDialog(view, isCanceledOnTouchOutside);
    }

    @Override
    protected View initDialogLayout(int i) {
        View view = mInflater.inflate(R.layout.dialog_login_permission_setting, null);
        title = view.findViewById(R.id.login_permission_setting_title);
        tips = view.findViewById(R.id.login_permission_setting_tips);
        gifImage = view.findViewById(R.id.login_permission_setting_image);
        mLeftBtn = view.findViewById(R.id.login_permission_setting_cancel);
        mRightBtn = view.findViewById(R.id.login_permission_setting_verify);
        return view;
    }


    /**
     * A null listener changes nothing: the field and any earlier button handlers stay as they
     * were. Returns this for chaining.
     */
    public LoginPermissionSettingDialog setClickListener(final DialogClisckListener mClickListener)
    {
        if(mClickListener != null)
        {
            this.mClickListener = mClickListener;
            mLeftBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is not dismissed here; the listener has to close it if needed.
                    // The listener runs before the click is tracked.
                    LoginPermissionSettingDialog.this.mClickListener.onLeftClick();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            mRightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginPermissionSettingDialog.this.mClickListener.onRightClick();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
        return this;

    }


    /**
     * Left corresponds to the cancel view and right to the verify view bound in initDialogLayout.
     */
    public interface DialogClisckListener
    {
        void onLeftClick();
        void onRightClick();
    }




}
