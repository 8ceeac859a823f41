/*
 * Full-screen dialog that runs a loading animation above an optional tip line. The first show
 * triggers onCreate, which inflates the layout, finds the loading view and tip text, starts the
 * animation and writes the tip. Later shows restart the animation, dismiss stops it, and progress
 * swaps the tip text only once the views exist.
 */
package com.evrirex.parentsmeeting.modules.creative.common.widget.pageState;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evrirex.parentsmeeting.modules.creative.R;
import com.evrirex.ui.dataload.XesCommonLoadingView;

/**
 * Loading dialog with an optional tip text. Its window fills the screen and the animation runs
 * from each show until dismiss.
 */
public class CtPageLoadingDialog extends Dialog {


    private XesCommonLoadingView loadingView;

    private String tipResource;

    private TextView tvTip;

    public CtPageLoadingDialog(Context context) {
        super(context, android.R.style.Theme_NoTitleBar);
    }

    public CtPageLoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Only this constructor sets a tip. With the other two, tipResource stays null and the tip
     * area is shown empty.
     */
    public CtPageLoadingDialog(Context context, String tip) {
        super(context, android.R.style.Theme_NoTitleBar);
        tipResource = tip;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ct_ctcommon_layout_default_page_state_dialog_loading);
        initView();
        initData();
    }

    @Override
    public void show() {
        // The window is set to fill the screen with the rounded background before each show, so
        // the size applies from the very first display.
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setBackgroundDrawableResource(R.drawable.shape_rounded_loading_bg);
        window.setAttributes(layoutParams);
        // loadingView is only set once onCreate has run, so this restarts the animation on a re-show.
        if (loadingView != null) {
            loadingView.startLoadingView();
        }
        super.show();
    }

    @Override
    public void dismiss() {
        // The check covers a dismiss before the first show, when onCreate has not run and no view
        // exists.
        if (loadingView != null){
            loadingView.stopLoadingView();
        }
        super.dismiss();
    }

    /**
     * Both views must exist in the dialog layout. initData reads tvTip right after this, with no
     * null check.
     */
    private void initView() {
        loadingView = findViewById(R.id.ct_common_load_view);
        loadingView.startLoadingView();
        tvTip = findViewById(R.id.ct_ctcommon_tv_loading_msg);
    }

    private void initData() {
        tvTip.setVisibility(View.VISIBLE);
        tvTip.setText(tipResource);
    }


    /**
     * Calls made before the dialog is first shown are dropped, since tvTip is still null.
     */
    public void progress(String str) {
        if (tvTip != null) {
            tvTip.setText(str);
        }
    }
}
