/*
 * Lays out filter titles as equal-width tabs in a white bar; a tap on a tab shows that tab's
 * options view in a popup dropped under the bar and colours the tab red. At most one popup is
 * open: toggle closes the current one through onPressBack before opening another, and the popup's
 * dismiss listener clears openIndex and the tab colours however it closes. Tabs and views are
 * matched by index, and setValue fills both together.
 */
package com.evrirex.ui.widget.expandlayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A bar of filter tabs; tapping a tab drops its options view down under the bar, tapping it
 * again (or {@link #onPressBack()}) folds it away.
 */
public class FilterExpandTabView extends LinearLayout {

    private static final int TAB_HEIGHT_DP = 44;

    private final List<TextView> tabs = new ArrayList<>();
    private final List<View> views = new ArrayList<>();
    private PopupWindow popupWindow;
    private int openIndex = -1;

    public FilterExpandTabView(Context context) {
        this(context, null);
    }

    public FilterExpandTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
    }

    /**
     * One tab per title; tab i opens views[i].
     */
    public void setValue(ArrayList<String> titles, ArrayList<View> filterViews) {
        // Closes any open popup first, since its view and the tabs are about to be replaced.
        onPressBack();
        removeAllViews();
        tabs.clear();
        views.clear();
        views.addAll(filterViews);
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < titles.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setTextColor(Color.parseColor("#333333"));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(index);
                }
            });
            // Width 0 with weight 1 makes the tabs share the bar's width equally; 44 dp is the tab
            // height.
            addView(tab, new LayoutParams(0, Math.round(TAB_HEIGHT_DP * density), 1f));
            tabs.add(tab);
        }
    }

    private void toggle(int index) {
        // A second tap on the open tab only closes it.
        if (openIndex == index) {
            onPressBack();
            return;
        }
        // Dismissing fires onDismiss, which sets openIndex back to -1 before the new popup opens.
        onPressBack();
        // Titles may outnumber views; a tab with no view at its index opens nothing.
        if (index >= views.size()) {
            return;
        }
        View content = views.get(index);
        // A view can have only one parent, so it is taken off its current one (such as an earlier
        // popup's) before this popup takes it.
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With a background set and outside touches allowed, a tap outside the popup dismisses it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        // Runs when the popup closes from an outside tap as well as from onPressBack, so the tab
        // colours stay right either way.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                openIndex = -1;
                updateTabColors();
            }
        });
        popupWindow.showAsDropDown(this);
        openIndex = index;
        updateTabColors();
    }

    private void updateTabColors() {
        for (int i = 0; i < tabs.size(); i++) {
            // Only the open tab is red; with openIndex -1 all are grey.
            tabs.get(i).setTextColor(i == openIndex ? Color.parseColor("#F13232") : Color.parseColor("#333333"));
        }
    }

    /**
     * Folds away an open options view.
     *
     * @return whether one was open
     */
    public boolean onPressBack() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            // Dropped so a later call finds nothing open and returns false.
            popupWindow = null;
            return true;
        }
        return false;
    }

    public void setTitle(String title, int position) {
        if (position >= 0 && position < tabs.size()) {
            tabs.get(position).setText(title);
        }
    }

    /**
     * @return the tab's title, "" when there is no such tab
     */
    public String getTitle(int position) {
        if (position >= 0 && position < tabs.size()) {
            return tabs.get(position).getText().toString();
        }
        return "";
    }
}
