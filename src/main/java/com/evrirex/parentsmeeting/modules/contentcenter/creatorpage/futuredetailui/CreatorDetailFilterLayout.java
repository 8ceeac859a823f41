/*
 * Builds a horizontal row of category labels from a list and keeps exactly one of them in the
 * selected state at a time. setFilterInfo rebuilds the row, and any category whose selected flag
 * is 1 starts out selected. A click is ignored while clicking is disabled; otherwise it finds the
 * tapped child's position and hands it to setCurrentIndex. setCurrentIndex can also be called
 * directly; it moves the selection and reports the category and index to the registered callback.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.futuredetailui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.follow.template.contentcard.FollowContentCardEntity.CategoryBean;

import java.util.List;

public class CreatorDetailFilterLayout extends LinearLayout implements View.OnClickListener {

    protected Logger logger = LoggerFactory.getLogger(getClass().getSimpleName());

    private Context mContext;

    private LinearLayout mContentLayout;

    /**
     * The selected label. It is compared by identity in setCurrentIndex so that re-selecting the
     * same label does nothing.
     */
    private TextView mCurrentView;

    private CreatorFilterCallback mFilterCallback;

    private List<CategoryBean> categoryList;

    /**
     * When false, taps are still reported to the analytics tracker but leave the selection and
     * callback untouched.
     */
    private boolean canClick = true;

    private int curIndex;

    public CreatorDetailFilterLayout(Context context) {
        super(context);
        init(context);
    }

    public CreatorDetailFilterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CreatorDetailFilterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        // Attaches the inflated layout directly to this view, so the content row found next is a
        // descendant of this layout.
        LayoutInflater.from(context).inflate(R.layout.layout_future_detail_filter,
                this, true);
        mContentLayout = findViewById(R.id.teacher_detail_tab_content_ll);
        setOrientation(HORIZONTAL);
    }

    /**
     * A null list leaves the current labels in place, because addTabViews returns before clearing.
     */
    public void setFilterInfo(List<CategoryBean> categoryList) {
        this.categoryList = categoryList;
        addTabViews();
    }

    private void addTabViews() {
        if (categoryList == null) {
            return;
        }
        mContentLayout.removeAllViews();
        int childCount = categoryList.size();
        for (int i = 0; i < childCount; i++) {
            CategoryBean categoryBean = categoryList.get(i);
            TextView childView = (TextView) LayoutInflater.from(getContext())
                    .inflate(R.layout.item_creator_detail_filter, null);
            LinearLayout.LayoutParams layoutParams =
                    new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only the first label gets a left margin, while every label gets a right margin. With
            // three labels, the row starts 12dp in and each gap is 12dp rather than 24dp.
            if (i == 0) {
                layoutParams.leftMargin = XesDensityUtils.dp2px(12);
            }
            layoutParams.rightMargin = XesDensityUtils.dp2px(12);
            //设置文字
            childView.setText(categoryBean.name);
            childView.setLayoutParams(layoutParams);
            // The category is read back from this tag in setCurrentIndex when the callback is
            // fired.
            childView.setTag(categoryBean);
            // A label flagged here becomes the current view, so the first later selection change
            // deselects it.
            if (categoryBean.selected == 1) {
                childView.setSelected(true);
                mCurrentView = childView;
            }
            childView.setOnClickListener(this);
            mContentLayout.addView(childView);
        }
    }

    @Override
    public void onClick(View v) {
        // Both branches report the click, so analytics see even taps that were blocked.
        if(!canClick){
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int childCount = mContentLayout.getChildCount();
        // Maps the tapped view to its position by identity; tapping the third label calls
        // setCurrentIndex(2).
        for (int i = 0; i < childCount; i++) {
            TextView textView = (TextView) mContentLayout.getChildAt(i);
            if(textView == v){
                setCurrentIndex(i);
                break;
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }

    /**
     * 选中指定下标的筛选项
     * @param index 当前下标
     */
    public void setCurrentIndex(int index) {
        // Rejects indexes past the end; with three labels, index 3 only logs a warning.
        if(mContentLayout == null || mContentLayout.getChildCount() <= index){
            logger.w("index out of mContentLayout's child count");
            return;
        }
        TextView child = (TextView) mContentLayout.getChildAt(index);
        // Returning here means the callback fires only when the selection actually changes.
        if(child == mCurrentView){
            return;
        }
        if(mCurrentView != null){
            mCurrentView.setSelected(false);
        }
        child.setSelected(true);
        mCurrentView = child;
        // The callback runs after the selection state is updated, so a listener reading the views
        // sees the new choice.
        if(mFilterCallback != null){
            CategoryBean bean = (CategoryBean) child.getTag();
            mFilterCallback.onSelected(bean, index);
        }
    }

    public void setFilterCallback(CreatorFilterCallback filterCallback){
        this.mFilterCallback = filterCallback;
    }

    public interface CreatorFilterCallback {
        /**
         * 筛选项选中回调
         */
        void onSelected(CategoryBean bean, int index);
    }
}
