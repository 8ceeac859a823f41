/*
 * Builds a row of tabs from tab entities, inset on both sides by a fifth of the screen width. Each
 * tab view is mapped in mViewCache to a holder for its title and indicator image. setCurrentUi
 * restyles the previous tab as unselected and the new one as selected, then optionally notifies
 * the callback. Clicks always notify. setCurrentTab finds the tab whose entity equals the target
 * and lets the caller choose whether to notify. getCurrentTabType reads the current tab's entity.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.futuredetailui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.model.CreatorDetailTabEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreatorDetailTablayout extends LinearLayout implements View.OnClickListener {

    private Context mContext;

    private LinearLayout mContentLayout;

    /**
     * Null after every rebuild until a tab is clicked or set, during which getCurrentTabType
     * returns 0.
     */
    private View mCurrentView;

    private TabLayoutCallback mTabCallback;

    private List<CreatorDetailTabEntity> mTypeInfos;

    /**
     * Keyed by each tab's root view. It is replaced on every rebuild so setCurrentTab never
     * matches views from an earlier list.
     */
    private Map<LinearLayout,ItemViewRoom> mViewCache = new HashMap<>();

    private int curIndex;

    public CreatorDetailTablayout(Context context) {
        super(context);
        init(context);
    }

    public CreatorDetailTablayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CreatorDetailTablayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_future_detail_tab,
                this, true);
        mContentLayout = findViewById(R.id.teacher_detail_tab_content_ll);
        setOrientation(VERTICAL);
    }

    public void setTypeInfos(List<CreatorDetailTabEntity> typeInfos) {

        // A null or empty list keeps the existing tabs and selection.
        if(XesEmptyUtils.isEmpty(typeInfos)){
            return;
        }

        mTypeInfos = typeInfos;

        addTabViews();
    }

    private void addTabViews(){

        mContentLayout.removeAllViews();

        mViewCache = new HashMap<>();
        mCurrentView = null;

        int screenWidth = XesScreenUtils.getSuggestWidth(mContext, true);

        // For example, a suggested width of 1080 px pads 216 px on each side, leaving 648 px that
        // three tabs would share at 216 px each.
        mContentLayout.setPadding((screenWidth / 5), 0, (screenWidth / 5), 0);

        int childCount = mTypeInfos.size();
        for (int i = 0; i < childCount; i++) {
            CreatorDetailTabEntity typeInfo = mTypeInfos.get(i);
            LinearLayout childView = (LinearLayout) LayoutInflater.from(getContext())
                    .inflate(R.layout.item_future_detail_tab, null);
            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
            // Weight 1 on every tab gives them equal shares of the padded row when the content row
            // lays out horizontally.
            layoutParams.weight =1.0f;

            //设置文字
            TextView learnTabTitle = childView.findViewById(R.id.teacher_detail_tab_tv);
            learnTabTitle.setText(typeInfo.getName());
            childView.setLayoutParams(layoutParams);
            ImageView iv = childView.findViewById(R.id.teacher_detail_tab_iv);
            // INVISIBLE rather than GONE keeps the indicator's space, so titles do not shift when
            // a tab becomes selected.
            iv.setVisibility(View.INVISIBLE);
            childView.setTag(typeInfo);
            mViewCache.put(childView,new ItemViewRoom(learnTabTitle,iv));
            childView.setOnClickListener(this);
            mContentLayout.addView(childView);
        }
    }

    @Override
    public void onClick(View v) {
        // User taps always notify the callback, even when the tapped tab is already current.
        setCurrentUi(v, true);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public int getCurrentTabType() {
        if(mCurrentView != null){
            return ((CreatorDetailTabEntity)mCurrentView.getTag()).getType();
        }
        return 0;
    }

    public  void setCurrentTab(CreatorDetailTabEntity targetInfo){
        setCurrentTab(targetInfo,true);
    }

    /**
     * The smooth flag is forwarded as setCurrentUi's notify flag, so passing false selects the tab
     * without firing the callback.
     */
    public void setCurrentTab(CreatorDetailTabEntity targetInfo,boolean smooth){

        if(mViewCache == null || targetInfo == null){
            return;
        }

        // Linear scan using CreatorDetailTabEntity.equals. HashMap iteration is unordered, so if
        // two tabs compare equal, either may be chosen.
        for(LinearLayout item: mViewCache.keySet()){
            if(targetInfo.equals((CreatorDetailTabEntity) item.getTag())){
                setCurrentUi(item,smooth);
                return;
            }
        }

    }

    private void setCurrentUi(View v,boolean notify){
        Object tag = v.getTag();
        // Views without a tab entity tag are ignored entirely.
        if(tag != null) {
            CreatorDetailTabEntity tabInfo = (CreatorDetailTabEntity) tag;
            // Restores the previous tab's unselected style, its plain weight text and hidden
            // indicator, before styling the new one.
            if(mCurrentView != null){
                ItemViewRoom itemViewRoom = mViewCache.get(mCurrentView);
                if(itemViewRoom != null){
                    itemViewRoom.iv.setVisibility(View.INVISIBLE);
                    itemViewRoom.tv.setTextColor(Color.parseColor("#666666"));
                    itemViewRoom.tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            }
            mCurrentView = v;
            // There is no null check on the holder, so v must be a tab from the current build.
            ItemViewRoom itemViewRoom = mViewCache.get(v);
            itemViewRoom.iv.setVisibility(View.VISIBLE);
            itemViewRoom.tv.setTextColor(Color.parseColor("#333333"));
            itemViewRoom.tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            // Notification comes after the styling, and unlike the filter row, re-selecting the
            // same tab notifies again.
            if(mTabCallback != null && notify){
                mTabCallback.onSelected(tabInfo);
            }
        }
    }


    public void setTabCallback(TabLayoutCallback tabCallback){
        this.mTabCallback = tabCallback;
    }

    public interface TabLayoutCallback {
        /**
         * tablayout选中回调
         */
        void onSelected(CreatorDetailTabEntity tabInfo);
    }

    /**
     * Holds a tab's title and indicator so restyling does not need findViewById on each selection.
     */
    public class ItemViewRoom {
        public TextView tv;
        public ImageView iv;

        public ItemViewRoom(TextView tv,ImageView iv){
            this.tv = tv;
            this.iv = iv;
        }
    }
}
