/*
 * Builds a horizontal row of text tabs and keeps one of them styled as selected. A click on a tab
 * records its index in currentSelectIndex, notifies OnItemClickListener, then clears every tab's
 * style via resetOtherTabs before highlighting itself. selectTab applies the same styling from
 * code without notifying the listener.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.widget.subtab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.parentsmeeting.modules.contentcenter.R;

import java.util.ArrayList;
import java.util.List;

public class SubTabView extends FrameLayout {

    OnItemClickListener onItemClickListener;

    LinearLayout linearLayout;

    /**
     * Tabs in the order they were added; a tab's index in this list equals the position its click
     * handler reports.
     */
    List<TextView> subTabList = new ArrayList<>();

    /**
     * Starts at 0, so the first tab counts as selected until another one is chosen.
     */
    int currentSelectIndex;

    public SubTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must run before bindView, because the container looked up there comes from this layout.
        inflate(context, R.layout.item_content_flow_subtab, this);
        bindView();
    }

    public SubTabView(Context context) {
        this(context, null);
    }

    private void bindView() {
        linearLayout = findViewById(R.id.ll_content_flow_subtab);
    }

    public void addSubTab(String title) {
        // Inflated with no parent, so the tab's size comes from the LayoutParams below: content
        // width and 24dp height.
        TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_content_flow_subtab_textview, null);
        textView.setText(title);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                XesDensityUtils.dp2px(24));
        linearLayout.addView(textView, linearLayoutParams);
        // Read before the tab joins subTabList, so the first tab gets 0 and the third gets 2; the
        // click handler keeps this value.
        int position = subTabList.size();
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the tab that is already selected skips the listener and the restyling;
                // only the click is tracked.
                if (currentSelectIndex == position) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                currentSelectIndex = position;
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(position);
                }
                // Clears all tabs, this one included, before the next two lines mark this tab.
                resetOtherTabs();
                textView.setTextColor(ContextManager.getContext().getResources().getColor(R.color.COLOR_000000));
                textView.setBackgroundResource(R.drawable.bg_content_flow_subtab_textview);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        subTabList.add(textView);
    }

    private void resetOtherTabs() {
        // Sets each tab to COLOR_666666 text with no background; callers then restyle the chosen
        // tab.
        for (int i = 0; i < subTabList.size(); i ++) {
            TextView textView = subTabList.get(i);
            textView.setTextColor(ContextManager.getContext().getResources().getColor(R.color.COLOR_666666));
            textView.setBackground(null);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    public void selectTab(int index) {
        // An index at or past the end is ignored. This restyles the tabs and updates
        // currentSelectIndex without calling the listener.
        if (index < subTabList.size()) {
            currentSelectIndex = index;
            this.resetOtherTabs();
            subTabList.get(index).setTextColor(ContextManager.getContext().getResources().getColor(R.color.COLOR_000000));
            subTabList.get(index).setBackgroundResource(R.drawable.bg_content_flow_subtab_textview);
        }
    }
}
