/*
 * Shows a single-button tip dialog with a title, a subtitle and an extra subtitle, inflated from
 * its own layout. initDialogLayout inflates the view and caches the four text views. Every setter
 * relies on those cached views, so setters may only be called after that step has run. Each setter
 * hides its view when the text is empty and returns the dialog for chaining. Because it extends
 * OratorBuryBaseDialog, showing or cancelling it also notifies any registered visibility callback.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.record.dialog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evrirex.parentsmeeting.modules.happyexplore.R;
import com.evrirex.parentsmeeting.modules.happyexplore.record.widget.recordview.OnCancelDialogClickListener;

/**
 * 弹窗
 */
public class OratorRecordTipDialog extends OratorBuryBaseDialog {

    private TextView tvTitle;
    private TextView tvSubtitle;

    private TextView tvExtendSubtitle;
    private TextView tvPositive;
    private View mDialogView;

    /**
     * Takes the Application from the Activity, so callers do not have to pass both.
     */
    public OratorRecordTipDialog(Activity mContext) {
        super(mContext, mContext.getApplication(), false);
    }


    @Override
    protected View initDialogLayout(int theme) {
        // The layout is inflated without a parent, and the base class receives the returned view.
        mDialogView = LayoutInflater.from(mContext).inflate(R.layout.happyexplore_layout_record_tip_dialog, null);
        bindView();
        return mDialogView;
    }


    public OratorRecordTipDialog(Context context, Application application) {
        super(context, application, false);
    }

    @Override
    protected void createDialog(View view, boolean isCancelable) {
        // Both sizing fields are assigned before the base createDialog runs, so they are already
        // in place when the base builds the dialog.
        mDialogWidth = 1.0F;
        mIsFillHeight = true;
        super.createDialog(view, isCancelable);
    }

    private void bindView() {
        tvPositive = (TextView) mDialogView.findViewById(R.id.orator_layout_alert_tip_positive);
        tvTitle = (TextView) mDialogView.findViewById(R.id.orator_layout_alert_tip_title);
        tvSubtitle = (TextView) mDialogView.findViewById(R.id.orator_layout_alert_tip_subtitle);
        tvExtendSubtitle = (TextView) mDialogView.findViewById(R.id.orator_layout_alert_tip_expend_subtitle);
    }

    /**
     * A null or empty title hides the title view. Any other value shows it and sets the text.
     */
    public OratorRecordTipDialog setTitle(String txtTitle) {
        if (TextUtils.isEmpty(txtTitle)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(txtTitle);
        }
        return this;
    }

    /**
     * The gravity is applied even when the subtitle then turns out empty and its view is hidden.
     */
    public OratorRecordTipDialog setSubtitle(String txtSubtitle, int gravity) {
        tvSubtitle.setGravity(gravity);
        setSubtitle(txtSubtitle);
        return this;
    }

    public OratorRecordTipDialog setSubtitle(String txtSubtitle) {
        if (TextUtils.isEmpty(txtSubtitle)) {
            tvSubtitle.setVisibility(View.GONE);
        } else {
            tvSubtitle.setVisibility(View.VISIBLE);
            tvSubtitle.setText(txtSubtitle);
        }
        return this;
    }

    public OratorRecordTipDialog setExtendSubtitle(String txtSubtitle) {
        if (TextUtils.isEmpty(txtSubtitle)) {
            tvExtendSubtitle.setVisibility(View.GONE);
        } else {
            tvExtendSubtitle.setVisibility(View.VISIBLE);
            tvExtendSubtitle.setText(txtSubtitle);
        }
        return this;
    }

    /**
     * The button is hidden only when the text is empty and the listener is null. Empty text with a
     * listener shows a blank but clickable button. Text with a null listener shows the button with
     * its click handler cleared. Unlike OratorTipAlertDialog, the listener is installed as given,
     * without wrapping.
     */
    public OratorRecordTipDialog setPositive(String txtNegative, View.OnClickListener clickListener) {
        if (TextUtils.isEmpty(txtNegative) && clickListener == null) {
            tvPositive.setVisibility(View.GONE);
        } else {
            tvPositive.setVisibility(View.VISIBLE);
            tvPositive.setText(txtNegative);
            tvPositive.setOnClickListener(clickListener);
        }
        return this;
    }

    /**
     * Defaults the click action to an OnCancelDialogClickListener built around this dialog.
     */
    public OratorRecordTipDialog setPositive(String txtNegative) {
        setPositive(txtNegative, new OnCancelDialogClickListener(this));
        return this;
    }

}
