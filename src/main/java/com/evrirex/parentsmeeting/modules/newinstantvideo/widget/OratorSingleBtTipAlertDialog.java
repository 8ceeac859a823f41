/*
 * Builds a single-button tip dialog on BaseAlertDialog. initDialogLayout inflates the layout,
 * records the screen orientation and binds the title, content and button views. createDialog later
 * reads that orientation to choose the width. The chained setters fill or hide those views, so
 * each of them needs initDialogLayout to have run first, or its view field is still null.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.widget;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evrirex.parentsmeeting.modules.newinstantvideo.R;
import com.evrirex.ui.dialog.BaseAlertDialog;

public class OratorSingleBtTipAlertDialog  extends BaseAlertDialog {
    private View mDialogView;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvPositive;

    /**
     * Orientation captured in initDialogLayout; it stays 0 until then, which matches neither
     * branch in createDialog.
     */
    private int screenOri;
    public OratorSingleBtTipAlertDialog(Context context, Application mApplication) {
        super(context, mApplication,false);
    }

    @Override
    protected View initDialogLayout(int from) {
        screenOri = mContext.getResources().getConfiguration().orientation;
        mDialogView = LayoutInflater.from(mContext).inflate(R.layout.orator_layout_single_bt_tip_alert,null);
        bindView();
        return mDialogView;
    }

    @Override
    protected void createDialog(View view,boolean showNoTip) {
        // Landscape gives a width value of 0.4 and portrait 0.75; any other orientation keeps
        // whatever mDialogWidth the base already holds. The fields are set before
        // super.createDialog so the base sees them.
        if (screenOri == Configuration.ORIENTATION_LANDSCAPE) {
            mDialogWidth = 0.4f;
        }else if (screenOri == Configuration.ORIENTATION_PORTRAIT) {
            mDialogWidth = 0.75f;
        }
        mIsFillHeight = true;
        super.createDialog(view,showNoTip);
    }

    private void bindView() {
        tvTitle = (TextView) mDialogView.findViewById(R.id.orator_layout_alert_tip_title);
        tvContent = (TextView) mDialogView.findViewById(R.id.orator_layout_alert_tip_content);
        tvPositive = (TextView) mDialogView.findViewById(R.id.orator_layout_alert_tip_ok);
        // Lets long content scroll inside the TextView instead of being cut off at its bounds.
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    public OratorSingleBtTipAlertDialog setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }
        return this;
    }

    /**
     * Gravity is applied even when the content turns out empty and the view is hidden, so it still
     * holds if text is set later.
     */
    public OratorSingleBtTipAlertDialog setContent(String content,int gravity) {
        tvContent.setGravity(gravity);
        return setContent(content);
    }

    public OratorSingleBtTipAlertDialog setContent(String content) {
        if (TextUtils.isEmpty(content)) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(content);
        }
        return this;
    }

    public void setTitleGone(){
        tvTitle.setVisibility(View.GONE);
    }

    public void setContentLineSpace(float lineSpace) {
        // First argument is extra spacing in pixels added to each line, and multiplier 1 keeps the
        // normal height; for example, 10 adds 10 px between lines.
        tvContent.setLineSpacing(lineSpace, 1f);
    }

    /**
     * The button is hidden only when both text and listener are missing; empty text with a
     * listener still shows a blank, clickable button. The listener is attached as given, not
     * wrapped.
     */
    public OratorSingleBtTipAlertDialog setPositive(String positive, View.OnClickListener listener) {
        if (TextUtils.isEmpty(positive) && listener == null) {
            tvPositive.setVisibility(View.GONE);
        } else {
            tvPositive.setVisibility(View.VISIBLE);
            tvPositive.setText(positive);
            tvPositive.setOnClickListener(listener);
        }
        return this;
    }

    public OratorSingleBtTipAlertDialog setPositive(String positive) {
        return setPositive(positive, new OnCancelDialogClickListener(this));
    }

    public void setContentColor(String color){
        // Color.parseColor accepts forms such as "#RRGGBB", "#AARRGGBB" or a colour name, and
        // throws IllegalArgumentException for anything else.
        tvContent.setTextColor(Color.parseColor(color));
    }

    public void setTvContentSize(float spSize){
        // TextView.setTextSize(float) treats the value as sp, so it scales with the user's font
        // setting.
        tvContent.setTextSize(spSize);
    }
}
