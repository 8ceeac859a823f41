/*
 * Title bar for the login screens that inflates a fixed layout into itself. It applies five
 * visibility values read from XML attributes to the back button, center title, login title, title
 * row and skip text once at construction. Afterwards the public setters act directly on the child
 * views found during inflation. Back and skip clicks go to optional host listeners, and finishing
 * the hosting Activity is the back button's fallback.
 */
package com.evrirex.parentsmeeting.module.fusionlogin.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrirex.common.business.JumpBll;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.parentsmeeting.module.fusionlogin.R;

public class LoginTitleBar extends LinearLayout {

    private Context context;

    /**
     * Raw visibility constants from the styleable attributes, passed straight to setVisibility,
     * where 0 is View.VISIBLE, 4 INVISIBLE and 8 GONE.
     */
    private int visibleBack;
    private int visibleCenterTitle;
    private int visibleLoginTitle;
    private int visibleTitleBar;
    private int visibleSkip;

    private View llLoginParent;
    private ImageButton btnBack;
    private TextView tvCenterTitle;
    private TextView tvSkip;
    private View rlLoginTitle;
    private TextView tvLoginTitleText;

    /**
     * Both listeners are optional; the click handlers check for null on each click, so a listener
     * may be set or replaced at any time after construction.
     */
    private OnLeftClickListener leftClickListener;
    private OnRightClickListener rightClickListener;

    public LoginTitleBar(Context context) {
        this(context, null);
    }

    public LoginTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // Every element defaults to visible (0) except the skip text, which defaults to GONE (8)
        // when its attribute is absent. The array is recycled before initViews, which reads only
        // the copied fields.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoginTitleBar);
        visibleBack = typedArray.getInteger(R.styleable.LoginTitleBar_visible_back, 0);
        visibleCenterTitle = typedArray.getInteger(R.styleable.LoginTitleBar_visible_center_title, 0);
        visibleLoginTitle = typedArray.getInteger(R.styleable.LoginTitleBar_visible_title_login, 0);
        visibleTitleBar = typedArray.getInteger(R.styleable.LoginTitleBar_visible_title_bar, 0);
        visibleSkip = typedArray.getInteger(R.styleable.LoginTitleBar_visible_skip, 8);
        typedArray.recycle();
        initViews();
    }

    private void initViews() {
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_login_title_bar, this, true);
        llLoginParent = inflate.findViewById(R.id.ll_login_parent);
        rlLoginTitle = inflate.findViewById(R.id.rl_login_title);
        tvLoginTitleText = inflate.findViewById(R.id.tv_login_title_2_text);
        btnBack = inflate.findViewById(R.id.imgbtn_login_title_back);
        btnBack.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View view) {
                // The jump task is cleared on every back click, whichever branch follows. With no
                // left listener, the context is finished only when it is an Activity; otherwise
                // nothing more happens.
                JumpBll.getInstance(context).clearJumpTask();
                if (leftClickListener != null){
                    leftClickListener.onLeftClick();
                }else {
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }

            }
        });
        tvCenterTitle = inflate.findViewById(R.id.tv_login_title_text);
        tvSkip = inflate.findViewById(R.id.tv_login_skip);
        tvSkip.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View view) {
                if (rightClickListener != null) {
                    rightClickListener.onRightClick();
                }
            }
        });
        // Visibility is applied after both listeners are attached, so a hidden control keeps its
        // handler and works once a show method makes it visible.
        btnBack.setVisibility(visibleBack);
        rlLoginTitle.setVisibility(visibleTitleBar);
        tvLoginTitleText.setVisibility(visibleLoginTitle);
        tvSkip.setVisibility(visibleSkip);
        tvCenterTitle.setVisibility(visibleCenterTitle);
    }

    /**
     * The null check guards only this method; the other setters assume initViews found every view.
     */
    public void setTitleBold(boolean isBold){
        if (tvCenterTitle != null){
            tvCenterTitle.getPaint().setFakeBoldText(isBold);
        }
    }

    public void setLeftClickListener(OnLeftClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
    }

    public void setRightClickListener(OnRightClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
    }

    /**
     * INVISIBLE keeps the title row's space in the layout, unlike the hide methods, which use GONE
     * and release it.
     */
    public void invisibleTitle() {
        rlLoginTitle.setVisibility(View.INVISIBLE);
    }

    public void visibleTitle() {
        rlLoginTitle.setVisibility(View.VISIBLE);
    }

    public void hideBackBtn() {
        btnBack.setVisibility(View.GONE);
    }

    public void showBackBtn() {
        btnBack.setVisibility(View.VISIBLE);
    }

    public void hideSkipBtn() {
        tvSkip.setVisibility(View.GONE);
    }

    public void showSkipBtn() {
        tvSkip.setVisibility(View.VISIBLE);
    }

    public void setBtnBackDrawable(int drawableResId) {
        btnBack.setImageResource(drawableResId);
    }

    public void hideCenterTitle() {
        tvCenterTitle.setVisibility(View.GONE);
    }

    public void showCenterTitle() {
        tvCenterTitle.setVisibility(View.VISIBLE);
    }

    public void setCenterTitle(String title) {
        tvCenterTitle.setText(title);
    }

    /**
     * The argument goes to TextView.setTextColor, which takes a resolved ARGB color, not a
     * resource id; setLoginTitleTextColor passes its argument the same way.
     */
    public void setCenterTitleTextColor(int colorId) {
        tvCenterTitle.setTextColor(colorId);
    }

    public void setLoginTitle(String loginTitle) {
        tvLoginTitleText.setText(loginTitle);
    }

    public void setLoginTitleTextColor(int colorId) {
        tvLoginTitleText.setTextColor(colorId);
    }

    public void hideLoginTitle() {
        tvLoginTitleText.setVisibility(View.GONE);
    }

    public void showLoginTitle() {
        tvLoginTitleText.setVisibility(View.VISIBLE);
    }

    public void setRightText(String text) {
        tvSkip.setText(text);
    }

    /**
     * Unlike the text color setters, this takes a color resource id and resolves it with
     * ContextCompat.getColor through the stored context.
     */
    public void setLoginBackgroundColor(int color) {
        llLoginParent.setBackgroundColor(ContextCompat.getColor(context, color));
    }

    public interface OnRightClickListener {
        void onRightClick();
    }

    public interface OnLeftClickListener{
        void onLeftClick();
    }
}
