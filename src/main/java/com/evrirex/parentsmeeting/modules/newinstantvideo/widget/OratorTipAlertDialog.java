/*
 * Builds a two-button tip dialog on BaseAlertDialog with a title, a scrollable subtitle, a
 * positive and a negative button. initDialogLayout inflates the layout, stores the orientation and
 * binds the views; createDialog then sizes the dialog from that orientation. The chained setters
 * depend on those bound views, so they can only be called after initDialogLayout. Unlike the
 * single-button dialog, every click listener given to a button is wrapped in an
 * OnCancelDialogClickListener built with this dialog.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.widget;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evrirex.parentsmeeting.modules.newinstantvideo.R;
import com.evrirex.ui.dialog.BaseAlertDialog;

public class OratorTipAlertDialog extends BaseAlertDialog {

    private TextView tvTitle;
    private TextView tvSubtitle;
    private TextView tvPositive;
    private TextView tvNegative;

    private View mDialogView;

    /**
     * Read in createDialog; left at 0 until initDialogLayout runs.
     */
    private int screenOri;
    public OratorTipAlertDialog(Context context, Application mApplication) {
        super(context, mApplication,false);
    }

    @Override
    protected View initDialogLayout(int from) {
        screenOri = mContext.getResources().getConfiguration().orientation;
        mDialogView = LayoutInflater.from(mContext).inflate(R.layout.orator_layout_tip_alert,null);
        bindView();
        return mDialogView;
    }

    @Override
    protected void createDialog(View view,boolean showNoTip) {
        // Landscape sets 0.4 and portrait 0.75 before super.createDialog reads the field; other
        // orientations leave the base value in place.
        if (screenOri == Configuration.ORIENTATION_LANDSCAPE) {
            mDialogWidth = 0.4f;
        }else if (screenOri == Configuration.ORIENTATION_PORTRAIT) {
            mDialogWidth = 0.75f;
        }
        mIsFillHeight = true;
        super.createDialog(view,showNoTip);
    }

    private void bindView() {
        tvNegative = (TextView) mDialogView.findViewById(R.id.orator_layout_alert_tip_negative);
        tvPositive = (TextView) mDialogView.findViewById(R.id.orator_layout_alert_tip_positive);
        tvTitle = (TextView) mDialogView.findViewById(R.id.orator_layout_alert_tip_title);
        tvSubtitle = (TextView) mDialogView.findViewById(R.id.orator_layout_alert_tip_subtitle);
        // Makes the subtitle scroll when its text overflows the view.
        tvSubtitle.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    public OratorTipAlertDialog setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }
        return this;
    }

    /**
     * Gravity is set before the text check, so it applies even if the subtitle ends up hidden.
     */
    public OratorTipAlertDialog setSubtitle(String title, int gravity) {
        tvSubtitle.setGravity(gravity);
        return setSubtitle(title);
    }

    public OratorTipAlertDialog setSubtitle(String subTitle) {
        if (TextUtils.isEmpty(subTitle)) {
            tvSubtitle.setVisibility(View.GONE);
        } else {
            tvSubtitle.setVisibility(View.VISIBLE);
            tvSubtitle.setText(subTitle);
        }
        return this;
    }

    public OratorTipAlertDialog setPositive(String positive, View.OnClickListener listener) {
        // Hides the button only when text is empty and listener is null; for example, ("",
        // listener) still shows an empty button that reacts to clicks.
        if (TextUtils.isEmpty(positive) && listener == null) {
            tvPositive.setVisibility(View.GONE);
        } else {
            tvPositive.setVisibility(View.VISIBLE);
            tvPositive.setText(positive);
            tvPositive.setOnClickListener(new OnCancelDialogClickListener(this,listener));
        }
        return this;
    }

    public OratorTipAlertDialog setPositive(String positive) {
        return setPositive(positive, new OnCancelDialogClickListener(this));
    }

    /**
     * Same show or hide rule as setPositive; the given listener reaches the view only through the
     * OnCancelDialogClickListener wrapper.
     */
    public OratorTipAlertDialog setNegative(String negative, View.OnClickListener listener) {
        if (TextUtils.isEmpty(negative) && listener == null) {
            tvNegative.setVisibility(View.GONE);
        } else {
            tvNegative.setVisibility(View.VISIBLE);
            tvNegative.setText(negative);
            tvNegative.setOnClickListener(new OnCancelDialogClickListener(this,listener));
        }
        return this;
    }

    public OratorTipAlertDialog setNegative(String negative) {
        return setNegative(negative, new OnCancelDialogClickListener(this));
    }
}
