/*
 * Shows a vertical block with a row of equal-width tabs and a bottom line. setTypeInfos rebuilds
 * the tabs, tagging each with its entity and caching its label and indicator. A click or
 * setCurrentTab goes through setCurrentUi, which resets the previous tab's look, highlights the
 * new one and reports it to the callback. getCurrentTabType reads the selected tab's tag.
 */
package com.evrirex.parentsmeeting.modules.xesmall.widget.teacherdetail;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.entity.teacherdetail.TeacherDetailTabEntity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 名师详情tab
 */
public class TeacherDetailTablayout extends LinearLayout implements View.OnClickListener {

    private LinearLayout mContentLayout;
    private Context mContext;
    private List<TeacherDetailTabEntity> mTypeInfos;

    //缓存
    private Map<LinearLayout, ItemViewRoom> mViewCache = new HashMap<>();
    /**
     * Selected tab layout, or null before any selection and after the tabs are rebuilt.
     */
    private View mCurrentView;
    private TabLayoutCallback mTabCallback;
    private View mBottomLine;

    public TeacherDetailTablayout(Context context) {
        super(context);
        init(context);
    }

    public TeacherDetailTablayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TeacherDetailTablayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.layout_teacher_detail_tab, this, true);
        mContentLayout = findViewById(R.id.teacher_detail_tab_content_ll);
        mBottomLine = findViewById(R.id.teacher_detail_tab_bottom_line);
        setOrientation(VERTICAL);
    }

    /**
     * Replaces all tabs and clears the selection. Each element of the raw list is cast to
     * TeacherDetailTabEntity while building, so other element types throw ClassCastException.
     */
    public void setTypeInfos(List typeIds) {
        mTypeInfos = typeIds;
        addTabViews();
    }

    public void showBottomLine(boolean show) {
        mBottomLine.setVisibility(show ? VISIBLE : GONE);
    }

    private void addTabViews() {
        mContentLayout.removeAllViews();
        mViewCache = new HashMap<>();
        mCurrentView = null;
        for (TeacherDetailTabEntity tabInfo : mTypeInfos) {
            LinearLayout layout = (LinearLayout) LayoutInflater.from(getContext()).
                    inflate(R.layout.item_teacher_detail_tab, null);
            // Weight 1 with match-parent size gives every tab an equal share of the row.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.weight = 1.0f;
            TextView tv = layout.findViewById(R.id.teacher_detail_tab_tv);
            tv.setText(tabInfo.getName());
            layout.setLayoutParams(params);
            ImageView iv = layout.findViewById(R.id.teacher_detail_tab_iv);
            // The indicator starts hidden, so no tab looks selected until one is chosen.
            iv.setVisibility(INVISIBLE);
            // The tag carries the entity that selection, type lookup and setCurrentTab read back.
            layout.setTag(tabInfo);

            mViewCache.put(layout, new ItemViewRoom(tv, iv));
            layout.setOnClickListener(this);
            mContentLayout.addView(layout);
        }
    }

    @Override
    public void onClick(View v) {
        setCurrentUi(v);
        // The selection is applied before the click is reported to the Sensors Data auto-track
        // helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public int getCurrentTabType() {
        if (mCurrentView != null) {
            return ((TeacherDetailTabEntity) mCurrentView.getTag()).getType();
        }

        // 0 is returned when no tab is selected.
        return 0;
    }

    public void setCurrentTab(TeacherDetailTabEntity currentTab) {
        if (mViewCache != null && currentTab != null) {
            // Selects the first tab whose entity equals the given one, with HashMap order deciding
            // among equal entities. No match or null input changes nothing.
            Iterator<LinearLayout> iterator = mViewCache.keySet().iterator();
            while (iterator.hasNext()) {
                LinearLayout next = iterator.next();
                TeacherDetailTabEntity entity = (TeacherDetailTabEntity) next.getTag();
                if (currentTab.equals(entity)) {
                    setCurrentUi(next);
                    return;
                }
            }
        }
    }

    private void setCurrentUi(View v) {
        Object tag = v.getTag();
        if (tag == null) {
            return;
        }

        TeacherDetailTabEntity tabEntity = (TeacherDetailTabEntity) tag;

        // The previous tab, if any, goes back to the unselected colour with its indicator hidden.
        if (mCurrentView != null) {
            ItemViewRoom room = mViewCache.get(mCurrentView);
            room.iv.setVisibility(INVISIBLE);
            room.tv.setTextColor(Color.parseColor("#1F2832"));
        }

        mCurrentView = v;

        ItemViewRoom room = mViewCache.get(v);
        room.iv.setVisibility(VISIBLE);
        room.tv.setTextColor(Color.parseColor("#FF4D45"));

        // The callback fires on every selection, including a repeat click on the tab already
        // selected and calls from setCurrentTab.
        if (mTabCallback != null) {
            mTabCallback.onSelected(tabEntity);
        }
    }

    //tab选中回调
    public interface TabLayoutCallback {
        void onSelected(TeacherDetailTabEntity tabEntity);
    }

    public void setTabCallback(TabLayoutCallback tabCallback) {
        mTabCallback = tabCallback;
    }


    /**
     * Pairs a tab's label with its indicator image.
     */
    public class ItemViewRoom {

        public TextView tv;
        public ImageView iv;

        public ItemViewRoom(TextView tv, ImageView iv) {
            this.tv = tv;
            this.iv = iv;
        }
    }
}
