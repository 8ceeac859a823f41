/*
 * Builds the explanation dialog's whole layout in code: a white rounded card with a bold centred
 * title, a message, a grid of permissions and one full-width button, stacked vertically. Callers
 * fill it through the setters. These only reach views that initDialogLayout created, so they must
 * run after it; before that the fields are null.
 */
package com.evrirex.lib.xespermission.dialog;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.ui.dialog.BaseAlertDialog;

/**
 * Tells the user which permissions the app is about to ask for and why, before the system asks:
 * a title, a text, the permissions in a grid and one button.
 */
public class PermissionDialog extends BaseAlertDialog {

    private TextView mTvTitle;
    private TextView mTvMsg;
    private GridView mGridView;
    private TextView mBtn;

    public PermissionDialog(Context context, Application application, boolean isSystem) {
        super(context, application, isSystem);
    }

    @Override
    protected View initDialogLayout(int layoutId) {
        // The layoutId argument is not used. Every view is created here, and the root is returned.
        Context context = mContext;
        int padding = XesDensityUtils.dp2px(20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(XesDensityUtils.dp2px(12));
        root.setBackground(background);

        mTvTitle = new TextView(context);
        mTvTitle.setTextSize(17);
        mTvTitle.setTextColor(Color.parseColor("#212831"));
        mTvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        mTvTitle.setGravity(Gravity.CENTER);
        // Title, message and grid span the full width and take the height of their content.
        root.addView(mTvTitle, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        mTvMsg = new TextView(context);
        mTvMsg.setTextSize(14);
        mTvMsg.setTextColor(Color.parseColor("#5E6166"));
        LinearLayout.LayoutParams msgParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        msgParams.topMargin = XesDensityUtils.dp2px(12);
        root.addView(mTvMsg, msgParams);

        mGridView = new GridView(context);
        // The grid has three columns unless setGridViewColum changes it.
        mGridView.setNumColumns(3);
        LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        gridParams.topMargin = XesDensityUtils.dp2px(12);
        root.addView(mGridView, gridParams);

        mBtn = new TextView(context);
        // The button's text is fixed. What a click does is up to setBtnOnClickListener, and
        // without a listener a click does nothing.
        mBtn.setText("我知道了");
        mBtn.setTextSize(16);
        mBtn.setTextColor(Color.WHITE);
        mBtn.setGravity(Gravity.CENTER);
        GradientDrawable btnBackground = new GradientDrawable();
        btnBackground.setColor(Color.parseColor("#FF5E50"));
        // A radius of 22 is half of the 44 height set below, so the button's ends come out round.
        btnBackground.setCornerRadius(XesDensityUtils.dp2px(22));
        mBtn.setBackground(btnBackground);
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                XesDensityUtils.dp2px(44));
        btnParams.topMargin = XesDensityUtils.dp2px(16);
        root.addView(mBtn, btnParams);
        return root;
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public void setMsg(String msg) {
        mTvMsg.setText(msg);
    }

    public void setGridViewColum(int columns) {
        // Counts below 1 are raised to 1, so 0 or a negative count still gives one column.
        mGridView.setNumColumns(Math.max(1, columns));
    }

    public void setGridViewAdapter(ListAdapter adapter) {
        // The grid shows whatever adapter is set here, for example a PermissionAdapter.
        mGridView.setAdapter(adapter);
    }

    public void setBtnOnClickListener(View.OnClickListener listener) {
        mBtn.setOnClickListener(listener);
    }
}
