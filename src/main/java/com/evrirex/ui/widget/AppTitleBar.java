/*
 * Builds a page title bar in code and places it at the top of an activity's page. The constructor
 * makes a white vertical column (mRootView) holding a 44dp row with a back icon at the start, a
 * centred single-line title, a right-hand text button that stays hidden until it has text, and a
 * 1px line along the bottom. It then sets the title and calls attach to insert the column into the
 * given root. The setters afterwards change that same view tree, and the back click reads mOnBack
 * when it happens, so a listener set after construction still takes effect.
 */
package com.evrirex.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrirex.ui.component.R;

/**
 * The title bar of a page: a back button, a centred title, a right-hand text button and a line
 * below. It puts itself at the top of the page; the back button finishes the activity unless a
 * listener is set.
 */
public class AppTitleBar {

    /**
     * Told when the back button is pressed, instead of the activity finishing.
     */
    public interface OnBackForActivityImpl {
        void onBack();
    }

    public interface OnRightClickImpl {
        void onRightClick();
    }

    public interface OnTitleClickImpl {
        void onTitleClick();
    }

    /**
     * The same TextView that getTvCenterTitle returns, so callers can change the title text
     * directly.
     */
    public TextView mTitleTv;

    private final Activity mActivity;
    /**
     * The whole bar as placed in the page; its background and visibility are what
     * setTitleBackGround and hidenTitleBar change, not the inner row.
     */
    private final LinearLayout mRootView;
    /** The bar's row (back, title, right button, line) in the root column. */
    private final RelativeLayout mBar;
    private final ImageView mBtnBack;
    private final TextView mBtnRight;
    private final View mBottomLine;
    private View mCustomTitle;
    /**
     * Null means the back button finishes the activity.
     */
    private OnBackForActivityImpl mOnBack;

    public AppTitleBar(Activity activity) {
        this(activity, "");
    }

    public AppTitleBar(Activity activity, String title) {
        // The activity's content view is the root. Run after setContentView, it already holds the
        // page as its first child, which attach extends or wraps; with an empty root the bar is
        // only added at index 0 by the last branch of attach.
        this(activity.<ViewGroup>findViewById(android.R.id.content), activity, title);
    }

    /**
     * @param root the view whose top the bar takes
     */
    public AppTitleBar(View root, Activity activity, String title) {
        // Assigned before anything else because dp, called while building the row, reads the
        // activity's resources.
        mActivity = activity;
        Context context = activity;
        mRootView = new LinearLayout(context);
        mRootView.setOrientation(LinearLayout.VERTICAL);
        mBar = new RelativeLayout(context);
        mRootView.setBackgroundColor(Color.WHITE);
        // The row has a fixed 44dp height and the column wraps it, so the bar is 44dp tall.
        mRootView.addView(mBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));

        mBtnBack = new ImageView(context);
        mBtnBack.setImageResource(R.drawable.abc_ic_ab_back_material);
        // The tint applies only to the default icon; setBtnBackDrawable clears it so a custom icon
        // keeps its own colours.
        mBtnBack.setColorFilter(Color.parseColor("#212831"));
        mBtnBack.setScaleType(ImageView.ScaleType.CENTER);
        // A 44dp-wide touch area on the start edge, which is the left in left-to-right layouts.
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(dp(44), ViewGroup.LayoutParams.MATCH_PARENT);
        backParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        mBar.addView(mBtnBack, backParams);
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked on each click, so setting or clearing the listener later changes what
                // back does.
                if (mOnBack != null) {
                    mOnBack.onBack();
                } else {
                    mActivity.finish();
                }
            }
        });

        mTitleTv = new TextView(context);
        mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitleTv.setTextColor(Color.parseColor("#212831"));
        mTitleTv.setSingleLine(true);
        mTitleTv.setEllipsize(TextUtils.TruncateAt.END);
        mTitleTv.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The title stays 60dp from each side so long text ends in an ellipsis before reaching the
        // back button; on a 360dp-wide bar it gets at most 240dp.
        titleParams.leftMargin = dp(60);
        titleParams.rightMargin = dp(60);
        mBar.addView(mTitleTv, titleParams);

        mBtnRight = new TextView(context);
        mBtnRight.setId(R.id.btn_title_bar_right);
        mBtnRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mBtnRight.setTextColor(Color.parseColor("#212831"));
        mBtnRight.setGravity(Gravity.CENTER);
        mBtnRight.setPadding(dp(12), 0, dp(16), 0);
        // Hidden from the start; setBtnRightText shows it only for non-empty text.
        mBtnRight.setVisibility(View.GONE);
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        mBar.addView(mBtnRight, rightParams);

        mBottomLine = new View(context);
        mBottomLine.setBackgroundColor(Color.parseColor("#EBECEE"));
        // One raw pixel, not one dp, laid over the bottom of the 44dp row rather than below it.
        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mBar.addView(mBottomLine, lineParams);

        setTitle(title);
        // attach does nothing when root is not a ViewGroup, so the bar is built but not shown;
        // getRootView then returns it for the caller to place.
        attach(root);
    }

    /**
     * Converts dp to px with the activity's display metrics and truncates; 44dp at density 2.625
     * is 115.5, giving 115.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mActivity.getResources().getDisplayMetrics());
    }

    /**
     * Puts the bar above the root's first child.
     */
    private void attach(View root) {
        if (!(root instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) root;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // A vertical LinearLayout root: the bar becomes child 0 and the existing children stack
        // below it.
        if (group instanceof LinearLayout && ((LinearLayout) group).getOrientation() == LinearLayout.VERTICAL) {
            group.addView(mRootView, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            return;
        }
        View first = group.getChildCount() > 0 ? group.getChildAt(0) : null;
        // A FrameLayout whose first child is a vertical column: the bar goes at the top of that
        // column, so the page is pushed down rather than covered.
        if (group instanceof FrameLayout && first instanceof LinearLayout
                && ((LinearLayout) first).getOrientation() == LinearLayout.VERTICAL) {
            ((LinearLayout) first).addView(mRootView, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            return;
        }
        // Any other first child in a FrameLayout: it is moved into a new column below the bar,
        // with height 0 and weight 1 so it fills what the bar leaves.
        if (group instanceof FrameLayout && first != null) {
            // the page is wrapped in a column so that it starts below the bar
            ViewGroup.LayoutParams firstParams = first.getLayoutParams();
            // A view can have only one parent, so it must leave the frame before the new column
            // can take it.
            group.removeView(first);
            LinearLayout column = new LinearLayout(group.getContext());
            column.setOrientation(LinearLayout.VERTICAL);
            column.addView(mRootView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            column.addView(first, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            // The column takes the page's old layout params and index 0, so it fills the same
            // place in the frame.
            group.addView(column, 0, firstParams);
            return;
        }
        // A RelativeLayout root: the bar is pinned to the top; the other children keep their own
        // rules, so they are not moved below it.
        if (group instanceof RelativeLayout) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            group.addView(mRootView, params);
            return;
        }
        // Any other ViewGroup gets the bar as its first child with plain layout params.
        group.addView(mRootView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    public View getRootView() {
        return mRootView;
    }

    public TextView getTvCenterTitle() {
        return mTitleTv;
    }

    public void setTitle(CharSequence title) {
        mTitleTv.setText(title);
    }

    public void setTitleTextColor(int color) {
        mTitleTv.setTextColor(color);
    }

    /**
     * @param color the colour of the bar
     */
    public void setTitleBackGround(int color) {
        mRootView.setBackgroundColor(color);
    }

    /**
     * @param colorRes the colour resource of the bar
     */
    public void setTitleBackGroundColor(int colorRes) {
        // Resolves the colour resource with the activity's theme before colouring the whole bar.
        mRootView.setBackgroundColor(mActivity.getResources().getColor(colorRes, mActivity.getTheme()));
    }

    public void setBtnBackDrawable(int resId) {
        mBtnBack.clearColorFilter();
        mBtnBack.setImageResource(resId);
    }

    public void setOnBtnBackListener(OnBackForActivityImpl listener) {
        mOnBack = listener;
    }

    public void setBtnRightText(String text) {
        mBtnRight.setText(text);
        // An empty or null text hides the button, so its padding takes no space.
        mBtnRight.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void setRightTextColor(int color) {
        mBtnRight.setTextColor(color);
    }

    /**
     * @param size in sp
     */
    public void setBtnRightTextSize(int size) {
        mBtnRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setOnBtnRightListener(final OnRightClickImpl listener) {
        // A null listener removes the click handler instead of wrapping null.
        mBtnRight.setOnClickListener(listener == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRightClick();
            }
        });
    }

    public void setOnTitleClickListener(final OnTitleClickImpl listener) {
        // Only the title text gets the handler; a view set by setCustomTitle does not.
        mTitleTv.setOnClickListener(listener == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTitleClick();
            }
        });
    }

    /**
     * Puts the view in the middle of the bar instead of the title text.
     */
    public void setCustomTitle(View view) {
        // Only one custom view sits in the middle at a time; passing null removes it and shows the
        // title text again.
        if (mCustomTitle != null) {
            mBar.removeView(mCustomTitle);
        }
        mCustomTitle = view;
        if (view != null) {
            // Unlike the title text, the custom view gets no side margins, so it can be as wide as
            // the row.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            mBar.addView(view, params);
            mTitleTv.setVisibility(View.GONE);
        } else {
            mTitleTv.setVisibility(View.VISIBLE);
        }
    }

    public void setShowBottomLine() {
        mBottomLine.setVisibility(View.VISIBLE);
    }

    public void setHideBottomLine() {
        mBottomLine.setVisibility(View.GONE);
    }

    public void showTitle() {
        mTitleTv.setVisibility(View.VISIBLE);
    }

    public void hideTitle() {
        mTitleTv.setVisibility(View.GONE);
    }

    public void showTitleBar() {
        mRootView.setVisibility(View.VISIBLE);
    }

    public void hidenTitleBar() {
        // GONE rather than INVISIBLE, so in the column layouts the page moves up into the bar's
        // space.
        mRootView.setVisibility(View.GONE);
    }
}
