/*
 * Bottom-anchored selection sheet with a vertical list of rounded text buttons built at run time,
 * a cancel button, and a spacer between them. onCreate sets up the window and finds the list,
 * spacer and cancel views, so the button methods only work after Dialog has run onCreate on the
 * first show() or create(). Buttons are found by comparing their displayed text. Each method that
 * changes visibility or count updates buttonShowCount and calls setBlank, which decides whether
 * the spacer shows.
 */
package com.evrirex.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.ui.component.R;

/**
 * 推入式样式选择对话框
 *
 */
public class BottomSelectionDialog extends Dialog {

    private Context context;

    private LinearLayout llButtonList;

    private View vBlank;

    private TextView tvCancel;

    /**
     * Count of buttons treated as visible, read by setBlank. addButton and showButton raise it by
     * one, and removeButton and hideButton lower it by one per call, however many buttons matched.
     */
    private int buttonShowCount = 0;

    public BottomSelectionDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        //设置dialog 背景为透明
        window.setBackgroundDrawableResource(android.R.color.transparent);
        //设置点击外部取消
        setCanceledOnTouchOutside(true);
        //设置布局
        setContentView(R.layout.dialog_bottom_selection);
        // Full-width, content-height window, so the sheet spans the bottom edge.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // TYPE_APPLICATION_PANEL makes the window a panel shown above its parent application
        // window.
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        window.setAttributes(layoutParams);
        llButtonList = findViewById(R.id.ll_button_list);
        vBlank = findViewById(R.id.v_blank);
        tvCancel = findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels the dialog, then passes the clicked view to
                // SensorsDataAutoTrackHelper.trackViewOnClick.
                BottomSelectionDialog.this.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 添加按钮
     *
     * @param text
     * @param listener
     * @return
     */
    public BottomSelectionDialog addButton(String text, View.OnClickListener listener) {
        // Each button is a 50 dp row with 16 dp side margins and 4 dp top and bottom margins. At
        // density 2.625, dp2px turns these into 131, 42 and 11 px.
        TextView textView = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(50));
        params.setMargins(dp2px(16), dp2px(4), dp2px(16), dp2px(4));
        textView.setLayoutParams(params);
        textView.setText(text);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundResource(R.drawable.bg_corners_24_f7f7f8);
        textView.setOnClickListener(listener);

        llButtonList.addView(textView);

        buttonShowCount++;
        setBlank();
        return this;
    }

    /**
     * 移除按钮
     *
     * @param buttonText
     * @return
     */
    public BottomSelectionDialog removeButton(String buttonText) {
        // Removes every child whose text equals buttonText. i-- checks the same index again,
        // because the next child shifts into it after a removal.
        for (int i = 0; i < llButtonList.getChildCount(); i++) {
            TextView textView = (TextView) llButtonList.getChildAt(i);
            if (TextUtils.equals(buttonText, textView.getText())) {
                llButtonList.removeView(textView);
                i--;
            }
        }
        buttonShowCount--;
        setBlank();
        return this;
    }

    /**
     * 隐藏按钮
     *
     * @param buttonText
     * @return
     */
    public BottomSelectionDialog hideButton(String buttonText) {
        for (int i = 0; i < llButtonList.getChildCount(); i++) {
            TextView textView = (TextView) llButtonList.getChildAt(i);
            if (TextUtils.equals(buttonText, textView.getText())) {
                // Hidden buttons stay in the list and still match by text, so showButton can bring
                // them back.
                textView.setVisibility(View.GONE);
            }
        }
        buttonShowCount--;
        setBlank();
        return this;
    }

    /**
     * 显示按钮
     *
     * @param buttonText
     * @return
     */
    public BottomSelectionDialog showButton(String buttonText) {
        for (int i = 0; i < llButtonList.getChildCount(); i++) {
            TextView textView = (TextView) llButtonList.getChildAt(i);
            if (TextUtils.equals(buttonText, textView.getText())) {
                textView.setVisibility(View.VISIBLE);
            }
        }
        buttonShowCount++;
        setBlank();
        return this;
    }

    /**
     * 改变按钮文字
     *
     * @param oldText
     * @param newText
     * @return
     */
    public BottomSelectionDialog changeButtonText(String oldText, String newText) {
        for (int i = 0; i < llButtonList.getChildCount(); i++) {
            TextView textView = (TextView) llButtonList.getChildAt(i);
            if (TextUtils.equals(oldText, textView.getText())) {
                textView.setText(newText);
            }
        }
        return this;
    }

    /**
     * 展示所有表项
     *
     * @return
     */
    public BottomSelectionDialog showAllButton() {
        for (int i = 0; i < llButtonList.getChildCount(); i++) {
            TextView textView = (TextView) llButtonList.getChildAt(i);
            textView.setVisibility(View.VISIBLE);
        }
        // The count becomes the number of children, since all of them are now visible.
        buttonShowCount = llButtonList.getChildCount();
        setBlank();
        return this;
    }

    /**
     * 隐藏所有表项
     *
     * @return
     */
    public BottomSelectionDialog hideAllButton() {
        for (int i = 0; i < llButtonList.getChildCount(); i++) {
            TextView textView = (TextView) llButtonList.getChildAt(i);
            textView.setVisibility(View.GONE);
        }
        buttonShowCount = 0;
        setBlank();
        return this;
    }

    /**
     * 清除所有按钮
     */
    public void clearButton() {
        llButtonList.removeAllViews();
        // Hides the spacer directly instead of through setBlank; the cancel button's visibility is
        // left as it is.
        vBlank.setVisibility(View.GONE);
        buttonShowCount = 0;
    }

    /**
     * 是否展示取消按钮
     *
     * @param visible
     * @return
     */
    public BottomSelectionDialog showCancel(boolean visible) {

        if (visible) {
            // With one counted button or none, the spacer keeps whatever visibility it already
            // had.
            if (buttonShowCount > 1) {
                vBlank.setVisibility(View.VISIBLE);
            }
            tvCancel.setVisibility(View.VISIBLE);
        } else {
            vBlank.setVisibility(View.GONE);
            tvCancel.setVisibility(View.GONE);
        }
        return this;
    }


    /**
     * Uses the system display density and rounds to the nearest pixel: 16 dp at density 3.0 gives
     * 48 px.
     */
    private int dp2px(float dp) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 是否展示空白分割
     */
    private void setBlank() {
        // Example: two counted buttons with cancel showing keep the spacer; once the count drops
        // to 1, the spacer is hidden.
        if (buttonShowCount > 1 && tvCancel.getVisibility() == View.VISIBLE) {
            vBlank.setVisibility(View.VISIBLE);
        } else {
            vBlank.setVisibility(View.GONE);
        }
    }
}
