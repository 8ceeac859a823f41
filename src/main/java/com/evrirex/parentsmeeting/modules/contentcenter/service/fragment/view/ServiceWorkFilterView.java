/*
 * A top filter bar that pairs a sliding tab strip with a "recommend way" label. Tapping the label
 * opens a PopupMenu of sort options built by loadrecommendWay, and picking one updates the label
 * and currentType and reports to FilterCallBack. The host must call setFilterCallBack before any
 * tap, menu pick or page switch, because every handler reaches the callback through
 * getFilterCallBack without a null check. setmActivity is optional: when it is set, the window is
 * dimmed to 0.9 alpha while the popup is open and restored to 1 on dismiss.
 * setPagerSlidingTabStrip binds the ViewPager and forwards page changes to the same callback.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.pad.PadAdaptionGlobalConfig;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.framework.utils.DeviceUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.entity.OpFunctionEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.entity.RspWorkInfo;
import com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.interf.PopMenuListener;
import com.evrirex.ui.widget.PagerSlidingYabStripV2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 顶部筛选
 */
public class ServiceWorkFilterView extends LinearLayout {
    private View mView;
    private PagerSlidingYabStripV2 tab;

    private ImageView ivIcon;
    private TextView recommendWay;
    /**
     * Type of the selected sort option, returned by getRecommWay; it stays null until
     * loadrecommendWay or a menu pick sets it.
     */
    private String currentType;
    private PopupMenu mPopupMenu;
    private Activity mActivity;
    /**
     * Tablet-in-landscape flag, computed once in initView, so a later rotation does not change it;
     * it decides the popup's horizontal offset.
     */
    private boolean padLand = true;
    private FilterCallBack mFilterCallBack;

    public ServiceWorkFilterView(Context context) {
        this(context, null);
    }

    public ServiceWorkFilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ServiceWorkFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView(){
        // Inflating with this as root attaches the layout's children directly to this
        // LinearLayout, so findViewById on this and on mView finds the same views.
        mView = LayoutInflater.from(getContext()).inflate(R.layout.layout_service_work_filter, this);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        tab = mView.findViewById(R.id.tab);
        ivIcon = findViewById(R.id.tv_filter_recomm_way_iv);
        recommendWay = mView.findViewById(R.id.tv_filter_recomm_way);
        padLand = DeviceUtils.isTablet(getContext()) && PadAdaptionGlobalConfig.isLandscapeMode();
        mPopupMenu = new PopupMenu(mView.getContext(), new PopMenuListener() {
            @Override
            public void onMenuClick(int position, OpFunctionEntity opFunctionEntity) {
                // Only a name that differs from the label changes the label and type and notifies
                // the callback; picking the current option again skips the callback but still logs
                // the click below.
                if (!TextUtils.equals(recommendWay.getText(),opFunctionEntity.getName())) {
                    recommendWay.setText(opFunctionEntity.getName());
                    currentType = opFunctionEntity.getType();
                    getFilterCallBack().onFilterItemClick(opFunctionEntity.getName());
                }

                // The click event carries the option's type under "sortType", serialized to JSON.
                Map<String, String> map = new HashMap<>();
                map.put("sortType", opFunctionEntity.getType());
                XrsBury.clickBury4id("click_Q0GVbjna", JsonUtil.toJson(map));
            }
        });

        mPopupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full window opacity after the dim applied when the popup opened; like
                // the open path, it is skipped when no Activity was supplied.
                if(mActivity != null){
                    backgroundAlpha(1f);
                }
            }
        });

        recommendWay.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // The callback is told before the popup appears.
                getFilterCallBack().onFilterSec();
                if (padLand) {
                    // Offsets are measured from the tab's bottom-left: x lands near the right end
                    // of this bar minus 106dp, and y = -7dp pulls the menu up so it overlaps the
                    // bar.
                    mPopupMenu.showAsDropDown(tab, mView.getWidth() + recommendWay.getWidth() - XesDensityUtils.dp2px(106), -XesDensityUtils.dp2px(7), Gravity.BOTTOM | Gravity.LEFT);
                }else {
                    // On phones and portrait tablets, x uses the full screen width instead; e.g. a
                    // 1080px screen at density 3 gives 1080 - 318 = 762px, and y is -21px.
                    mPopupMenu.showAsDropDown(tab, XesScreenUtils.getScreenWidth() - XesDensityUtils.dp2px(106), -XesDensityUtils.dp2px(7), Gravity.BOTTOM | Gravity.LEFT);
                }

                if(mActivity != null){
                    backgroundAlpha(.9f);
                }
            }
        });
    }

    public ImageView getIvIcon() {
        return ivIcon;
    }

    /**
     * These setters only replace the field; the listeners installed in initView stay on the
     * inflated views.
     */
    public void setIvIcon(ImageView ivIcon) {
        this.ivIcon = ivIcon;
    }

    public TextView getRecommendWay() {
        return recommendWay;
    }

    public void setRecommendWay(TextView recommendWay) {
        this.recommendWay = recommendWay;
    }

    public PagerSlidingYabStripV2 getTab() {
        return tab;
    }

    public void setTab(PagerSlidingYabStripV2 tab) {
        this.tab = tab;
    }

    public void setPagerSlidingTabStrip(ViewPager viewPager) {
        tab.setDividerColor(getResources().getColor(R.color.transparent));
        tab.setBackgroundColor(getResources().getColor(R.color.transparent));
        tab.setTabTextAugmenter(XesDensityUtils.sp2px(17));
        tab.setViewPager(viewPager);
        tab.setIndicatorWidth(16);
        tab.setTabPaddingLeftRight(XesDensityUtils.dp2px(14));
        tab.setIndicatorTextSize(17);
        tab.setHasShadow(false);
        tab.setTextSize(17);
        // Both page-change values from the strip are passed on unchanged as onSwitchTab(pos,
        // whichNum).
        tab.setChangePage(new PagerSlidingYabStripV2.ChangePage() {
            @Override
            public void changePage(int i, int i1) {
                getFilterCallBack().onSwitchTab(i,i1);
            }
        });
    }

    public Activity getmActivity() {
        return mActivity;
    }

    /**
     * Needed for window dimming; backgroundAlpha dereferences it, so it must be non-null whenever
     * that method is called.
     */
    public void setmActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    public void loadrecommendWay(ArrayList<RspWorkInfo.ChannelTabItem> mTitleDataList) {
        // A null or empty list leaves the previous menu data, label and currentType in place.
        if (mTitleDataList == null || mTitleDataList.size() == 0) {
            return;
        }

        List<OpFunctionEntity> opFunctionEntityList = new ArrayList<>();
        for (int i = 0; i < mTitleDataList.size(); i++) {
            OpFunctionEntity entity = new OpFunctionEntity();
            entity.setName(mTitleDataList.get(i).getName());
            // The item's id becomes the option's code.
            entity.setCode(mTitleDataList.get(i).getId());
            entity.setType(mTitleDataList.get(i).getType());
            // The first item becomes the shown selection without calling onFilterItemClick, so
            // loading data does not count as a user pick.
            if (i == 0) {
                recommendWay.setText(entity.getName());
                currentType = entity.getType();
            }
            opFunctionEntityList.add(entity);
        }
        // Replaces the menu's options; e.g. items [Newest, Hottest] show "Newest" on the label and
        // list both options in the menu.
        mPopupMenu.setData(opFunctionEntityList);
    }

    public String getRecommWay(){
        return currentType;
    }

    public FilterCallBack getFilterCallBack() {
        return mFilterCallBack;
    }

    public void setFilterCallBack(FilterCallBack filterCallBack) {
        this.mFilterCallBack = filterCallBack;
    }

    /**
     * Host hooks: onFilterSec fires on each label tap before the popup shows, onFilterItemClick
     * fires only when the picked name differs from the label, and onSwitchTab fires on tab strip
     * page changes.
     */
    public interface FilterCallBack{
        void onFilterSec();
        void onFilterItemClick(String title);
        void onSwitchTab(int pos, int whichNum);
    }

    /**
     * Sets the alpha of the whole window through its LayoutParams; mActivity must be set first.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mActivity.getWindow().setAttributes(lp);
    }
}
