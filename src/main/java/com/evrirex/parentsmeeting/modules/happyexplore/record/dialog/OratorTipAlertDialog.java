/*
 * Shows a tip dialog with a title, a scrollable subtitle and positive and negative buttons, sized
 * by screen orientation. initDialogLayout records the current orientation and caches the views.
 * createDialog later reads that orientation to pick the width, so inflation must come first. The
 * setters show or hide each part and return the dialog for chaining. Every listener passed to
 * setPositive or setNegative is wrapped in an OnCancelDialogClickListener together with this
 * dialog. The class extends BaseAlertDialog directly, so it has no visibility callback.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.record.dialog;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evrirex.parentsmeeting.modules.happyexplore.R;
import com.evrirex.parentsmeeting.modules.happyexplore.record.widget.recordview.OnCancelDialogClickListener;
import com.evrirex.ui.dialog.BaseAlertDialog;

/**
 *   @描述 提示弹窗
 */
public class OratorTipAlertDialog extends BaseAlertDialog {

    private TextView tvTitle;
    private TextView tvSubtitle;
    private TextView tvPositive;
    private TextView tvNegative;
    /**
     * Holds the Configuration orientation read at inflation time. It stays 0 until
     * initDialogLayout runs.
     */
    private int screenOri;
    private View mDialogView;

    public OratorTipAlertDialog(Context mContext, Application application) {
        super(mContext, application, false);

    }

    @Override
    protected View initDialogLayout(int theme) {
        screenOri = mContext.getResources().getConfiguration().orientation;
        mDialogView = LayoutInflater.from(mContext).inflate(R.layout.happyexplore_layout_tip_alert,null);
        bindView();
        return mDialogView;
    }

    @Override
    protected void createDialog(View mView, boolean isShowAnim) {
        // Landscape uses 0.4 and portrait uses 0.75. Any other value, such as
        // ORIENTATION_UNDEFINED, leaves mDialogWidth as the base class set it.
        if (screenOri == Configuration.ORIENTATION_LANDSCAPE) {
            mDialogWidth = 0.4F;
        } else if (screenOri == Configuration.ORIENTATION_PORTRAIT) {
            mDialogWidth = 0.75F;
        }
        mIsFillHeight = true;
        super.createDialog(mView, isShowAnim);
    }

    private void bindView(){
        tvNegative = (TextView) mDialogView.findViewById(R.id.orator_layout_alert_tip_negative);
        tvPositive = (TextView) mDialogView.findViewById(R.id.orator_layout_alert_tip_positive);
        tvTitle =(TextView)mDialogView.findViewById(R.id.orator_layout_alert_tip_title);
        tvSubtitle =(TextView)mDialogView.findViewById(R.id.orator_layout_alert_tip_subtitle);
        // Lets a long subtitle scroll inside its own view instead of stretching the dialog.
        tvSubtitle.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    public OratorTipAlertDialog setTitle(String txtTitle){
        if(TextUtils.isEmpty(txtTitle)){
            tvTitle.setVisibility(View.GONE);
        }else{
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(txtTitle);
        }
        return this;
    }

    /**
     * The gravity is set before the empty check, so it is kept even when the subtitle is hidden.
     */
    public OratorTipAlertDialog setSubtitle(String txtSubtitle,int gravity){
        tvSubtitle.setGravity(gravity);
        setSubtitle(txtSubtitle);
        return this;
    }

    public OratorTipAlertDialog setSubtitle(String txtSubtitle){
        if(TextUtils.isEmpty(txtSubtitle)){
            tvSubtitle.setVisibility(View.GONE);
        }else{
            tvSubtitle.setVisibility(View.VISIBLE);
            tvSubtitle.setText(txtSubtitle);
        }
        return this;
    }

    public OratorTipAlertDialog setPositive(String txtNegative,View.OnClickListener clickListener){
        // The button is hidden only when both the text and the listener are missing. Otherwise it
        // is shown, even with empty text.
        if(TextUtils.isEmpty(txtNegative) && clickListener==null){
            tvPositive.setVisibility(View.GONE);
        }else{
            tvPositive.setVisibility(View.VISIBLE);
            tvPositive.setText(txtNegative);
            // The caller's listener is wrapped together with this dialog rather than installed
            // directly.
            tvPositive.setOnClickListener(new OnCancelDialogClickListener(this,clickListener));
        }
        return this;
    }

    public OratorTipAlertDialog setPositive(String txtNegative){
        // The default OnCancelDialogClickListener is wrapped once more by setPositive, so the
        // click passes through two listeners.
        setPositive(txtNegative, new OnCancelDialogClickListener(this));
        return this;
    }


    public OratorTipAlertDialog setNegative(String txtNegative,View.OnClickListener clickListener){
        // Follows the same hide rule and the same wrapping as setPositive.
        if(TextUtils.isEmpty(txtNegative) && clickListener==null){
            tvNegative.setVisibility(View.GONE);
        }else{
            tvNegative.setVisibility(View.VISIBLE);
            tvNegative.setText(txtNegative);
            tvNegative.setOnClickListener(new OnCancelDialogClickListener(this,clickListener));
        }
        return this;
    }

    public OratorTipAlertDialog setNegative(String txtNegative){
        setNegative(txtNegative, new OnCancelDialogClickListener(this));
        return this;
    }
}
