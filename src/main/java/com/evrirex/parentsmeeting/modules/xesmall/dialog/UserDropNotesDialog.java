/*
 * Shows a dialog with scrollable agreement text, an agree checkbox, a cancel button and a confirm
 * button that stays held back during a five-second countdown. The constructor stores the text.
 * Then initData fills the content view and starts the countdown, and initListener wires the three
 * clicks. Both rely on the views that initDialogLayout binds. The confirm button becomes active
 * only once the countdown has finished and the checkbox is checked, whichever of the two happens
 * last.
 */
package com.evrirex.parentsmeeting.modules.xesmall.dialog;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.ui.dialog.BaseAlertDialog;

public class UserDropNotesDialog extends BaseAlertDialog {

    private String agreement;
    private TextView tvCancel, tvVerify, tvContent;
    private CheckBox cbAgree;

    private View.OnClickListener cancelClickListener;
    private View.OnClickListener verifyClickListener;

    /**
     * Assigned only by startCountDownTimer, which initData calls once from the constructor.
     */
    private CountDownTimer countDownTimer;

    public UserDropNotesDialog(Context context, Application application, boolean isAddView, String agreement) {
        super(context, application, isAddView);
        this.agreement = agreement;
        // initData runs first so the countdown is started before the checkbox handler exists. Both
        // read views bound in initDialogLayout, so those views must be present by now.
        initData();
        initListener();
    }

    private void initData(){
        startCountDownTimer();
        tvContent.setText(agreement);
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    private void initListener(){
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog before notifying, so the outer listener runs with the dialog
                // already dismissed. The click is then reported to analytics.
                cancelDialog();
                if (cancelClickListener != null){
                    cancelClickListener.onClick(v);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as the cancel button: close, notify the outer listener if one is set,
                // then report.
                cancelDialog();
                if (verifyClickListener != null){
                    verifyClickListener.onClick(v);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        cbAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label equals the bare text only after onFinish has replaced the countdown
                // label. So checking the box during the countdown leaves the button disabled, and
                // onFinish enables it later. Unchecking always disables it.
                if (cbAgree.isChecked() && "确定".equals(tvVerify.getText().toString())){
                    tvVerify.setAlpha(1f);
                    tvVerify.setTextColor(mContext.getResources().getColor(R.color.COLOR_F13232));
                    tvVerify.setEnabled(true);
                }else {
                    tvVerify.setAlpha(0.9f);
                    tvVerify.setTextColor(mContext.getResources().getColor(R.color.COLOR_CCCCCC));
                    tvVerify.setEnabled(false);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void startCountDownTimer(){
        // Using 5050 rather than 5000 makes the first tick, at about 5050 ms left, show 5 s. The
        // ticks then show 5, 4, 3, 2, 1, and the last ~50 ms pass with no tick before onFinish.
        countDownTimer = new CountDownTimer(5050, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int second = (int) (millisUntilFinished / 1000);
                tvVerify.setText("确定（" + second + "s）");
            }

            @Override
            public void onFinish() {
                // Enables the button only if the box is already checked; otherwise the checkbox
                // handler enables it when the box is checked later.
                if (cbAgree.isChecked()){
                    tvVerify.setAlpha(1f);
                    tvVerify.setTextColor(Color.parseColor("#F13232"));
                    tvVerify.setEnabled(true);
                }
                tvVerify.setText("确定");
            }
        };
        countDownTimer.start();
    }

    @Override
    protected View initDialogLayout(int mNeedsLayoutRes) {
        // Binds the four views into the fields that initData and initListener use.
        View view = mInflater.inflate(R.layout.dialog_xesmall_user_drop_notes, null);
        tvVerify = view.findViewById(R.id.tv_dialog_xesmall_user_drop_notes_verify);
        tvCancel = view.findViewById(R.id.tv_dialog_xesmall_user_drop_notes_cancel);
        tvContent = view.findViewById(R.id.tv_dialog_xesmall_user_drop_notes_content);
        cbAgree = view.findViewById(R.id.cb_dialog_xesmall_user_drop_notes_agree);
        return view;
    }


    /**
     * May be called after construction. The click handlers read the field at click time, and a
     * null listener just skips the callback.
     */
    public void setVerifyBtnListener(View.OnClickListener listener) {
        this.verifyClickListener = listener;
    }

    public void setCancelBtnListener(View.OnClickListener listener) {
        this.cancelClickListener = listener;
    }

}
