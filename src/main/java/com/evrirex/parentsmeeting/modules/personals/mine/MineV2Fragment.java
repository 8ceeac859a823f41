/*
 * Shows the Mine tab of the home screen and ties its lifecycle and tab selection to page-view and
 * exposure reporting. MineV2Manager supplies the page data and calls back through
 * OnUpdateMineListener. Each update fills the adapter list, the user info view, the navigation bar
 * and the header background. A tab is shown only once onTabSelect(true) has been called and the
 * view exists: that starts the page view, resets the one-time exposure flag and requests data.
 * Deselecting the tab, or pausing while it is selected, ends the page view and pauses the
 * encourage pagers. EventBus events for user updates and login refresh the user views.
 */
package com.evrirex.parentsmeeting.modules.personals.mine;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.login.LoginActionEvent;
import com.evrirex.common.redpoint.entity.ObserverData;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.mine.action.UpdateUserEvent;
import com.evrirex.parentsmeeting.modules.personals.mine.adapter.MineV2Adapter;
import com.evrirex.parentsmeeting.modules.personals.mine.adapter.viewholder.MineEncourageViewHolder;
import com.evrirex.parentsmeeting.modules.personals.mine.entity.GrowthEntity;
import com.evrirex.parentsmeeting.modules.personals.mine.entity.MinePublicEntity;
import com.evrirex.parentsmeeting.modules.personals.mine.entity.MineV2Entity;
import com.evrirex.parentsmeeting.modules.personals.mine.entity.MineV2ItemEntity;
import com.evrirex.parentsmeeting.modules.personals.mine.listener.OnUpdateMineListener;
import com.evrirex.parentsmeeting.modules.personals.mine.view.MineNavigationView;
import com.evrirex.parentsmeeting.modules.personals.mine.view.MineUserInfoView;
import com.evrirex.parentsmeeting.share.business.home.HomeEnvironment;
import com.evrirex.parentsmeeting.share.business.home.HomeTab;
import com.evrirex.ui.smartrefresh.SmartRefreshLayout;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineV2Fragment extends Fragment implements HomeTab, OnUpdateMineListener {

    private Context mContext;
    /**
     * 当前tab选择，区分fragment的显示与隐藏
     */
    private boolean tabSelect = false;

    private View mMineGroupView;

    private MineUserInfoView mMineUserInfoView;

    private RecyclerView mRvList;

    private MineV2Adapter mineV2Adapter;
    /**
     * Guards the batch of exposures in onUpdate so it fires once per tab selection;
     * onRealTabSelect(true) clears it.
     */
    private boolean userInfoShow = false;
    /**
     * Sent as resource_type with the header exposure in onUpdate, and never changed here.
     */
    private String bgResourceType = "1";
    /**
     * Lets onTabSelect know whether the views exist yet; before that, onResume applies the stored
     * selection.
     */
    private boolean isViewCreated = false;
    private View flParentStatusBar;
    /**
     * 渐变色最终点
     */
    public static float startAlpha = 0.6f;
    private MineNavigationView mNavigationView;
    private GrowthEntity growthData;
    private TextView roleChangeNoticeTv;
    private NestedScrollView mSvContent;
    private SmartRefreshLayout smartRefreshLayout;

    private ImageView headerBgIV;

    /**
     * 我的页面关联类
     */
    private MineV2Manager mineV2Manager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; the subscriber methods below need this
        // registration.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, so the manager, the listeners and the
        // first data load are set up only once.
        if (mMineGroupView != null) {
            return mMineGroupView;
        }
        mMineGroupView = inflater.inflate(R.layout.fragment_mine_v2, container, false);
        mineV2Manager = new MineV2Manager(mContext, this);
        initView();
        initListener();
        // Calling with null starts the header background hidden until data carries a background
        // url.
        setMineBackground(null);
        mineV2Manager.onCreate();
        return mMineGroupView;
    }

    private void initView() {
        flParentStatusBar = mMineGroupView.findViewById(R.id.fl_minev2_parent);
        // Grows the top bar container by the status bar height so the bar sits under a transparent
        // status bar, and starts it fully transparent so scrolling can fade it in.
        if (XesBarUtils.supportStatusBar()) {
            int height = XesBarUtils.getStatusBarHeight(getActivity());
            ViewGroup.LayoutParams layoutParams = flParentStatusBar.getLayoutParams();
            layoutParams.height += height;
            flParentStatusBar.setLayoutParams(layoutParams);
            flParentStatusBar.setAlpha(0);
        }
        mMineUserInfoView = mMineGroupView.findViewById(R.id.muiv_minev2_user_view);
        mNavigationView = mMineGroupView.findViewById(R.id.mnv_user_navigation_view);
        mRvList = mMineGroupView.findViewById(R.id.rv_minev2_list);
        mSvContent = mMineGroupView.findViewById(R.id.sv_content);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvList.setLayoutManager(layoutManager);
        mineV2Adapter = new MineV2Adapter(getActivity());
        mRvList.setAdapter(mineV2Adapter);
        mineV2Adapter.setOnUpdateMineListener(this);
        // The list scrolls inside a NestedScrollView, so its own nested scrolling is turned off
        // and the outer view drives scrolling and the fade.
        mRvList.setNestedScrollingEnabled(false);
        roleChangeNoticeTv = mMineGroupView.findViewById(R.id.tv_role_change_notice);
        headerBgIV = mMineGroupView.findViewById(R.id.iv_header_bg);
    }

    private void initListener() {
        mNavigationView.setSettingClick(new MineNavigationView.SettingClick() {
            @Override
            public void onHideRole() {
                // Stores the dismissal so the role change tip stays hidden afterwards.
                ShareDataManager.getInstance().put("sp_role_change_tip_show", false, 1);
                roleChangeNoticeTv.setVisibility(View.GONE);
            }
        });
        mSvContent.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Fade distance in pixels: with density 3 this is 0.5 + 222 - 40 = 182.5, and
                // scrolling starts counting after 40px. At scrollY 100 the scroll height is 60 and
                // alpha is about 0.33; at 30 it is 0; at 300 it is 260 / 182.5, capped to 1.
                float height = 0.5f + 74 * mContext.getResources().getDisplayMetrics().density - 40;
                float scrollHeight = 0;
                if (scrollY >= 40) {
                    scrollHeight = scrollY - 40;
                }
                float alphaFloat = scrollHeight / height;
                if (alphaFloat > 1) {
                    alphaFloat = 1f;
                }
                mNavigationView.setNavigationAlpha(alphaFloat);
                flParentStatusBar.setAlpha(alphaFloat);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers a tab selected before the view existed, and a return to the foreground while this
        // tab is showing.
        if (tabSelect) {
            onRealTabSelect(true);
        }
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    private void pausePage() {
        mineV2Manager.onPause();
        XrsBury.onFragmentPvEnd(MineV2Fragment.class);
        if (mNavigationView != null) {
            // A message shape that is not meant for long display is removed when the page stops
            // showing.
            if (!mNavigationView.lastShapeIsLongShow()) {
                mNavigationView.setMessageShape(null);
            }
        }
        MineV2Entity mineV2Entity = mineV2Manager.getMineV2Entity();
        if (mineV2Entity != null) {
            List<MineV2ItemEntity> content = mineV2Entity.getContent();
            for (int j = 0; j < content.size(); j++) {
                MineV2ItemEntity item = content.get(j);
                if (item != null && item.getTemplateId() == MineContents.ITEM_TEMPLATE_ENCOURAGE) {
                    // This only returns a holder for positions currently laid out, so only
                    // on-screen encourage items get their pager paused.
                    RecyclerView.ViewHolder itemHolder = mRvList.findViewHolderForAdapterPosition(j);
                    if (itemHolder != null && itemHolder instanceof MineEncourageViewHolder) {
                        MineEncourageViewHolder encourageViewHolder = (MineEncourageViewHolder) itemHolder;
                        encourageViewHolder.pauseViewPager();
                    }
                }
            }
        }
    }

    /**
     * 设置上报pv start
     */
    private void onPvStart() {
        // Any exception while starting the page view is swallowed, so reporting problems do not
        // stop the tab from showing.
        try {
            mineV2Manager.onResume();
            if (mineV2Adapter != null) {
                // Cleared before the page view starts, together with the manager resume and the
                // navigation exposures, so each showing begins with an empty bury map.
                mineV2Adapter.clearBuryMap();
            }
            XrsBury.onFragmentPvStart(MineV2Fragment.class);

            if (mNavigationView != null) {
                mNavigationView.xrsShowBury();
            }

            XrsBury.showBury(mContext.getString(R.string.show_05_01_029));
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // When not the selected tab, pausing was already done by onTabSelect(false), so it is not
        // repeated here.
        if (tabSelect) {
            //如果被作为HOME Tab，则在HOME Tab结束页面
            pausePage();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this,view,savedInstanceState);
    }

    @Override
    public void onTabSelect(boolean b) {
        tabSelect = b;
        // Before onViewCreated only the flag is stored, and onResume acts on it later.
        if (isViewCreated) {
            onRealTabSelect(b);
        }

    }

    private void onRealTabSelect(boolean b) {
        if (b) {
            // Resetting here lets onUpdate send its one-time exposures again for this showing.
            userInfoShow = false;
            //新页面显示开始，上报数据
            onPvStart();
            // The result comes back through onUpdate, which fills the page from the manager's
            // entity.
            mineV2Manager.requestMineData();
        } else {
            //tab不可见时，结束页面
            pausePage();
        }
    }

    private void showChangeRoleTip(MineV2Entity mineV2Entity) {
        boolean isLogin = AppBll.getInstance().isAlreadyLogin();
        if (isLogin && null != mineV2Entity) {

            MinePublicEntity settingEntity = mineV2Entity.getSetting();
            // 首先判断身份切换开关是否打开，如果打开则显示身份切换提示
            if (settingEntity != null && settingEntity.getIsShow() == 1) {

                boolean isRoleChangeShow = ShareDataManager.getInstance().getBoolean("sp_role_change_tip_show", true, 1);
                int visibility = isRoleChangeShow ? View.VISIBLE : View.GONE;
                roleChangeNoticeTv.setVisibility(visibility);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) roleChangeNoticeTv.getLayoutParams();
                if (null != layoutParams) {
                    //判断消息通知是否展示，据此调整提示的右边距
                    MinePublicEntity messageEntity = mineV2Entity.getMessage();
                    if (null != messageEntity && messageEntity.getIsShow() != 0) { //判断是否有消息通知
                        layoutParams.setMargins(0, XesDensityUtils.dp2px(50f), XesDensityUtils.dp2px(50f), 0);
                    } else {
                        layoutParams.setMargins(0, XesDensityUtils.dp2px(50f), XesDensityUtils.dp2px(6f), 0);
                    }
                    roleChangeNoticeTv.setLayoutParams(layoutParams);
                }

            } else {
                roleChangeNoticeTv.setVisibility(View.GONE);
            }
        } else {
            roleChangeNoticeTv.setVisibility(View.GONE);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The manager is cleaned up in the same try as the unregister, so an exception from either
        // is only printed.
        try {
            EventBus.getDefault().unregister(this);
            mineV2Manager.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setHomeEnvironment(HomeEnvironment homeEnvironment) {

    }

    @Override
    public void onTabClick() {
    }

    @Override
    public void onUpdate() {
        // Filling the page goes through setMinePageData, which does nothing unless this tab is
        // selected; the exposures below still fire once per selection either way.
        setMinePageData();
        if (userInfoShow == false) {
            userInfoShow = true;
            // All five ids share one empty map; only the header exposure carries the resource
            // type.
            HashMap<String, String> map = new HashMap<>();
            XrsBury.showBury4id("show_05_01_017", map);
            XrsBury.showBury4id("show_05_01_018", map);
            XrsBury.showBury4id("show_05_01_019", map);
            XrsBury.showBury4id("show_05_148_002", map);
            XrsBury.showBury4id("show_05_148_003", map);

            HashMap<String, String> map1 = new HashMap<>();
            map1.put("resource_type", bgResourceType);
            XrsBury.showBury4id("show_05_148_001", map1);
        }
    }

    @Override
    public void onMsgRedPoint(ObserverData... observerData) {
        // Expects at least three arguments in the order package message, system message, shape.
        ObserverData packageData = observerData[0];
        ObserverData systemData = observerData[1];
        ObserverData shapeData = observerData[2];

        boolean visible = getUserVisibleHint();

        // The package count takes precedence, the system count is used only without one, and with
        // neither the count is cleared.
        if (packageData == null && systemData == null) {
            mNavigationView.setMessageCount(visible, null);
        } else if (packageData != null) {
            mNavigationView.setMessageCount(visible, packageData);
        } else {
            mNavigationView.setMessageCount(visible, systemData);
        }

        // A null shape always clears it, but a new shape is shown only while visible and selected;
        // otherwise the current one is left as it is.
        if (shapeData == null) {
            mNavigationView.setMessageShape(null);
        } else if (visible && tabSelect) {
            mNavigationView.setMessageShape(shapeData);
        }
    }

    /**
     * No thread mode is given, so EventBus delivers this on the posting thread, unlike the login
     * handler below, which runs on the main thread.
     */
    @Subscribe
    public void subUpdateUserEvent(UpdateUserEvent event) {
        // The event message is passed to the user info view, while a login refresh passes 0.
        initUserData(event.getMessage());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginActionEvent event) {
        //初始化用户数据
        initUserData(0);
    }

    /**
     * Null checks let events arriving before onCreateView, when the views do not exist yet, be
     * ignored safely.
     */
    private void initUserData(int message) {
        if (mMineUserInfoView != null) {
            mMineUserInfoView.initUserData(message);
        }
        if (mNavigationView != null) {
            mNavigationView.initNavigationUser();
        }
    }

    private boolean hasGrowthScheme() {
        if (growthData == null) return false;
        return !TextUtils.isEmpty(growthData.getUrl());
    }

    /**
     * 设置我的页面显示信息
     */
    private void setMinePageData() {
        if (!tabSelect) {
            return;
        }
        //初始化用户数据
        initUserData(0);
        //管理类为空时重新创建
        if (mineV2Manager == null) {
            // A manager made here has not had onCreate called on it, unlike the one made in
            // onCreateView.
            mineV2Manager = new MineV2Manager(mContext, this);
        }
        MineV2Entity mineV2Entity = mineV2Manager.getMineV2Entity();
        // Without data from the manager only the user views are refreshed, and the list,
        // navigation and background keep their earlier state.
        if (mineV2Entity == null) return;

        // Kept in growthData for hasGrowthScheme.
        growthData = mineV2Entity.getGrowth();
        //设置底部数据
        mineV2Adapter.setMineV2Entity(mineV2Entity);
        mMineUserInfoView.setInfoData(mineV2Entity);
        mNavigationView.setMsgSettingIcon(mineV2Entity);

        setMineBackground(mineV2Entity);
    }

    private void setMineBackground(MineV2Entity mineV2Entity) {
        // INVISIBLE keeps the image's layout space; it becomes visible only with a non-null
        // background url, and the default drawable shows while the image loads and if loading
        // fails.
        headerBgIV.setVisibility(View.INVISIBLE);
        if (mineV2Entity != null) {
            String backgroundStr = mineV2Entity.getBackground();
            if (backgroundStr != null) {
                headerBgIV.setVisibility(View.VISIBLE);
                ImageLoader.with(mContext).load(backgroundStr)
                        .placeHolder(R.drawable.personal_mine_default_bg)
                        .error(R.drawable.personal_mine_default_bg)
                        .into(headerBgIV);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this,hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this,isVisibleToUser);
    }
}
