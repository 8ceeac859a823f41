/*
 * Builds the home screen's bottom tab bar and the fragments behind it, from TabBll's tab list when
 * that list is valid and from three built-in tabs otherwise. Built-in tabs (itemType 0, ids 0 to
 * 3) get both a fragment and a nav item. Operation tabs (itemType 1) get only a nav item, and
 * tapping one opens its scheme. The fragments and keys lists stay aligned index by index, so a
 * checked item's key is turned into a fragment index for the FragmentSwitcher through keys. init
 * must run before the navigation is used, and onDestroy removes the lifecycle observer that the
 * constructor registers.
 */
package com.evrirex.parentsmeeting.module.home;

import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.business.JumpBll;
import com.evrirex.common.entity.BottomItemEntity;
import com.evrirex.common.util.AppLifecycleObserver;
import com.evrirex.common.util.FragmentSwitcher;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.common.widget.navigation.AnimTitleBottomItem;
import com.evrirex.common.widget.navigation.BottomNavigation;
import com.evrirex.common.widget.navigation.IBaseBottomItem;
import com.evrirex.common.widget.navigation.RedPointBottomItem;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.module.business.TabBll;
import com.evrirex.parentsmeeting.module.entity.HomeTabNewEntity;
import com.evrirex.parentsmeeting.module.entity.HomeTabResultEntity;
import com.evrirex.parentsmeeting.share.business.follow.FollowTab;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class HomeNavigationHelper {

    private final Logger logger = LoggerFactory.getLogger(getClass().getSimpleName());

    private final FragmentActivity activity;
    private final FragmentSwitcher fragmentSwitcher;
    private final FragmentManager fragmentManager;
    /**
     * Tab list read from TabBll in init. The server-driven nav builders read its online flag, so
     * it must be set before parsedCachedData runs them.
     */
    private HomeTabResultEntity resultEntity;

    /**
     * Tab fragments in tab order, aligned index by index with keys. Operation tabs add nothing
     * here.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Tab keys (the entries' item ids), aligned with fragments. keys.indexOf(key) gives the
     * switcher index, and the tag generator reads keys by fragment index.
     */
    private ArrayList<Integer> keys = new ArrayList<>();
    /**
     * Nav items in display order. This list can be longer than fragments, because an operation tab
     * adds an item but no fragment.
     */
    private ArrayList<IBaseBottomItem> bottomItems = new ArrayList<>();

    private final BottomNavigation bottomNavigation;
    private final int containerId;

    /**
     * Bury info of the last enabled operation tab met while parsing. It is cleared on every reset
     * and read by buryShow and buryClick.
     */
    private HomeTabNewEntity.BuryInfoBean buryInfo;
    /**
     * Class names passed to the router together with each tab's route path in getFragment.
     */
    private static final String FRAGMENT_CLASS_MAIN = "com.evrirex.parentsmeeting.modules.contentcenter.home.HomeFragment";
    private static final String FRAGMENT_CLASS_DISCOVERY = "com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.ServiceFragment";
    private static final String FRAGMENT_CLASS_STUDY = "com.evrirex.parentsmeeting.modules.studycenter.main.StudyCenterFragmentV2";
    private static final String FRAGMENT_CLASS_MINE = "com.evrirex.parentsmeeting.modules.personals.mine.MineV2Fragment";

    /**
     * Switcher tags come from generateFragmentTag, which uses the same format as getFragment's
     * findFragmentByTag lookup, so fragments already held by the manager can be matched again.
     */
    public HomeNavigationHelper(FragmentActivity activity, int containerId, BottomNavigation bottomNavigation) {
        this.activity = activity;
        this.bottomNavigation = bottomNavigation;
        this.containerId = containerId;
        this.fragmentManager = activity.getSupportFragmentManager();
        this.fragmentSwitcher = new FragmentSwitcher();
        fragmentSwitcher.setGenerateFragmentTag(generateFragmentTag);

        // This registration stays until onDestroy removes it.
        BaseApplication.getInstance().getSingleActivityManager().addAppLifecycleObserver(lifecycleObserver);
    }

    /**
     * Builds the tabs of the server's tab list (TabBll, from its cache), or the default tabs (home,
     * study and mine, with keys 0, 2 and 3) when there is none. Fragments go to the switcher before
     * the views are added, and the listener is set last.
     */
    public void init() {
        HomeTabResultEntity home = TabBll.getInstance().getTabEntity();
        if (home != null) {
            resultEntity = home;
            // A list of the wrong size, or one that throws while parsing, still ends in the
            // default tabs inside parsedCachedData.
            parsedCachedData(home);
        } else {
            generateDefaultData();
        }
        // This runs after keys is filled, because the tag generator maps each fragment index to a
        // key through keys.
        fragmentSwitcher.setFragments(fragments, fragmentManager, containerId);

        // Views are added in bottomItems order, so nav indexes and fragment indexes can differ.
        // For the list [home, operation, mine], the nav indexes are 0, 1 and 2, but the fragment
        // indexes are 0 for key 0 and 1 for key 3.
        for (int i = 0; i < bottomItems.size(); i++) {
            bottomNavigation.addView((View) bottomItems.get(i));
        }

        bottomNavigation.setOnBottomItemCheckedListener(new BottomNavigation.OnBottomItemCheckedListener() {
            @Override
            public void onChecked(int index, IBaseBottomItem item) {
                // Checking a new tab switches the shown fragment and notifies the listener.
                onBottomItemChecked(item);
            }

            @Override
            public void onTabClicked(int index, IBaseBottomItem item) {

            }

            @Override
            public void onRechecked(int index, IBaseBottomItem item) {
                // A tap on the tab that is already checked.
                onBottomItemRechecked(item);
            }

            @Override
            public void onClickedOnly(int index, IBaseBottomItem item) {
                // jump opens the item's scheme instead of switching fragments.
                jump(item);
            }
        });
    }

    /**
     * The listener is called after the switcher has moved to the checked tab's fragment.
     */
    public void setOnItemCheckedListener(OnItemCheckedListener listener) {
        this.onItemCheckedListener = listener;
    }

    private void parsedCachedData(HomeTabResultEntity home) {
        try {
            List<HomeTabNewEntity> itemList = home.getList();
            // Only lists of 3 to 5 entries are accepted. A null list throws here, and the catch
            // also falls back to the default tabs.
            if (itemList.size() <= 2 || itemList.size() >= 6) {
                // 数据错误 使用默认的tab
                generateDefaultData();
                return;
            }
            // Clears the lists and buryInfo before rebuilding them from the entries.
            resetFragmentsAndBottomItems();
            for (int i = 0; i < itemList.size(); i++) {
                HomeTabNewEntity itemEntity = itemList.get(i);
                // Null entries, unknown item types and operation tabs outside their time window
                // are skipped entirely.
                if (!checkHomeTabEntityEnabled(itemEntity)) continue;
                int key = getKeyByHomeTabEntity(itemEntity);
                Fragment fragment = getFragmentByHomeTabEntity(itemEntity);
                IBaseBottomItem bottomItem = getBottomItemByHomeTabEntity(itemEntity);
                // Key and fragment are added together so the two lists stay aligned. An operation
                // tab has no fragment and therefore no key.
                if (fragment != null) {
                    keys.add(key);
                    fragments.add(fragment);
                }
                if (bottomItem != null) {
                    bottomItems.add(bottomItem);
                }
                // 使用有埋点信息的tab
                cacheBuryInfo(itemEntity);
            }
        } catch (Exception e) {
            // Any exception, including one from a builder, drops the partial results and rebuilds
            // the defaults.
            generateDefaultData();
            logger.e(e);
        }
    }

    /**
     * Clears the lists, then swaps in new default lists. Lists returned earlier by getFragments or
     * getKeys are the old, now-empty ones. Keys 0, 2 and 3 line up with the main, study and mine
     * fragments.
     */
    private void generateDefaultData() {
        resetFragmentsAndBottomItems();
        fragments = generateDefaultFragments();
        bottomItems = generateDefaultBottomItems();
        keys = generateDefaultKeys();
    }

    /**
     * Clears the lists in place when they exist. It also forgets buryInfo, so an operation tab
     * from an earlier parse is not reported.
     */
    private void resetFragmentsAndBottomItems() {
        if (fragments != null) {
            fragments.clear();
        } else {
            fragments = new ArrayList<>();
        }
        if (bottomItems != null) {
            bottomItems.clear();
        } else {
            bottomItems = new ArrayList<>();
        }
        if (keys != null) {
            keys.clear();
        } else {
            keys = new ArrayList<>();
        }

        buryInfo = null;
    }

    private void onBottomItemChecked(IBaseBottomItem bottomItem) {
        if (bottomItem != null && bottomItem.getEntity() != null) {
            logger.d("onChecked " + bottomItem.getEntity().getKey());
            // Turns the key into its position in keys. With the default tabs, key 3 (mine) gives
            // index 2.
            fragmentSwitcher.setCurrentItem(keys.indexOf(bottomItem.getEntity().getKey()));
            if (onItemCheckedListener != null) {
                onItemCheckedListener.onItemChecked(bottomItem.getEntity().getKey(), bottomItem);
            }
        }
    }

    private void onBottomItemRechecked(IBaseBottomItem bottomItem) {
        if (bottomItem != null && bottomItem.getEntity() != null) {
            logger.d("onBottomItemRechecked " + bottomItem.getEntity().getKey());
            // Lets the tab's fragment react to a repeat tap if it implements either tab interface.
            // Other fragments ignore the tap.
            Fragment fragment = getFragmentByKey(bottomItem.getEntity().getKey());
            if (fragment instanceof com.evrirex.parentsmeeting.share.business.home.HomeTab) {
                com.evrirex.parentsmeeting.share.business.home.HomeTab homeTab =
                        (com.evrirex.parentsmeeting.share.business.home.HomeTab) fragment;
                homeTab.onTabClick();
            } else if (fragment instanceof FollowTab) {
                FollowTab tabFragment = (FollowTab) fragment;
                tabFragment.onTabClick();
            }
        }
    }

    private void jump(IBaseBottomItem bottomItem) {
        logger.d("onClickedOnly ");
        if (bottomItem == null || bottomItem.getEntity() == null) return;
        try {
            // Uri.parse throws on a null scheme. That error, and any error from JumpBll, is caught
            // and only logged.
            JumpBll.getInstance(activity).startMoudle(Uri.parse(bottomItem.getEntity().getScheme()));
            // 运营tab的 点击埋点 直接上报
            if (bottomItem.getEntity().getBuryInfo() instanceof HomeTabNewEntity.BuryInfoBean) {
                buryClick();
            }
        } catch (Exception e) {
            logger.e(e);
        }
    }

    /**
     * @deprecated 尽量不要使用index来为各个tab定位 使用#setCurrentTabByKey(int)
     */
    @Deprecated
    public void setCurrentTab(int index) {
        bottomNavigation.setCheckedItemByIndex(index);
    }

    public void setCurrentTabByKey(int key) {
        // Skips the call when the key is already the checked one.
        if (bottomNavigation.getCheckedItem() == null
                || bottomNavigation.getCheckedItem().getEntity() == null
                || bottomNavigation.getCheckedItem().getEntity().getKey() != key) {
            bottomNavigation.setCheckedItemByKey(key);
        }
    }

    /**
     * @deprecated 不同版本的item可能index会有变化 使用#getCurrentTabKey()
     */
    @Deprecated
    public int getCurrentTabIndex() {
        return bottomNavigation.getCheckedItemIndex();
    }

    public int getCurrentTabKey() {
        IBaseBottomItem item = bottomNavigation.getCheckedItem();
        if (item != null && item.getEntity() != null) {
            return item.getEntity().getKey();
        }
        // Returns -1 when nothing is checked or the checked item has no entity.
        return -1;
    }

    public IBaseBottomItem getBottomItemByKey(int key) {
        // Linear search over the nav items, so operation tabs are included. The first match wins,
        // and the result is null when no item has the key.
        for (IBaseBottomItem item : bottomItems) {
            if (item != null && item.getEntity() != null && item.getEntity().getKey() == key) {
                return item;
            }
        }
        return null;
    }

    public void laterInit() {
        fragmentSwitcher.laterInit();
    }


    public void setOnFragmentSelectedListener(FragmentSwitcher.OnFragmentSelectedListener onFragmentSelectedListener) {
        fragmentSwitcher.setOnFragmentSelectedListener(onFragmentSelectedListener);
    }

    /**
     * @return N个tab的Fragment对象
     */
    public List<Fragment> getFragments() {
        // Returns the field itself, not a copy.
        return this.fragments;
    }

    public Fragment getFragmentByKey(int key) {
        // The index is -1 for an unknown key. The size check also guards against keys being longer
        // than fragments.
        int index = this.keys.indexOf(key);
        if (index > -1 && index < fragments.size()) {
            return fragments.get(index);
        }
        return null;
    }

    public List<Integer> getKeys() {
        return this.keys;
    }

    public void onResume() {
        // Reports a show event each time the host resumes, but only when an operation tab's bury
        // info was cached.
        buryShow();
    }

    /**
     * Built-in tabs (itemType 0) are always enabled. Operation tabs (itemType 1) are enabled while
     * the current time in seconds falls within [startTime, endTime], and a bound of 0 counts as
     * open. For example, start 0 and end 1000 is enabled while now is at most 1000, and start 500
     * with end 0 is enabled from 500 on. Any other item type is disabled.
     */
    private boolean checkHomeTabEntityEnabled(HomeTabNewEntity entity) {
        if (entity == null) return false;
        // 默认tab 直接添加
        if (entity.getItemType() == 0) return true;

        if (entity.getItemType() == 1) {
            // Converted to seconds to match startTime and endTime.
            long currentTimeMillis = System.currentTimeMillis() / 1000;
            if (entity.getStartTime() <= currentTimeMillis && currentTimeMillis <= entity.getEndTime()) {
                return true;
            }

            if (entity.getStartTime() == 0 && entity.getEndTime() == 0) return true;

            if (entity.getStartTime() == 0 && currentTimeMillis <= entity.getEndTime()) {
                return true;
            }

            if (entity.getEndTime() == 0 && currentTimeMillis >= entity.getStartTime()) {
                return true;
            }

            if (entity.getStartTime() <= currentTimeMillis && currentTimeMillis <= entity.getEndTime()) {
                return true;
            }
        }
        return false;
    }

    private void cacheBuryInfo(HomeTabNewEntity entity) {
        // Overwrites the field for each enabled operation tab, so the last one in list order wins.
        // The value it stores may itself be null.
        if (entity != null && entity.getItemType() == 1 && entity.getItemInfo() != null) {
            buryInfo = entity.getItemInfo().getBuryInfo();
        }
    }

    private void buryClick() {
        if (buryInfo != null) {
            // busiInfo is sent as JSON alongside the click id.
            XrsBury.clickBury4id(buryInfo.getBuryId(), GSONUtil.toJson(buryInfo.getBusiInfo()));
        }
    }

    private void buryShow() {
        if (buryInfo != null) {
            // Uses the show id, which is separate from the click id used in buryClick.
            XrsBury.showBury4id(buryInfo.getShowBuryId(), GSONUtil.toJson(buryInfo.getBusiInfo()));
        }
    }

    /**
     * The item id serves as the tab key and picks the fragment and nav builders below.
     */
    private int getKeyByHomeTabEntity(HomeTabNewEntity entity) {
        if (entity == null) return -1;
        return entity.getItemId();
    }

    private Fragment getFragmentByHomeTabEntity(HomeTabNewEntity entity) {
        // Only built-in tabs with ids 0 to 3 have a fragment. Anything else returns null, so no
        // key is recorded for it.
        if (entity == null || entity.getItemType() != 0) return null;
        switch (entity.getItemId()) {
            case 0:
                return getFragmentMain();
            case 1:
                return getFragmentDiscovery();
            case 2:
                return getFragmentStudy();
            case 3:
                return getFragmentMine();
        }
        return null;
    }

    /**
     * Built-in ids outside 0 to 3 fall through the switch and return null, and so does any item
     * type other than 0 or 1.
     */
    private IBaseBottomItem getBottomItemByHomeTabEntity(HomeTabNewEntity entity) {
        if (entity == null) return null;
        if (entity.getItemType() == 0) {
            switch (entity.getItemId()) {
                case 0:
                    return getBottomItemMain(entity);
                case 1:
                    return getBottomItemDiscovery(entity);
                case 2:
                    return getBottomItemStudy(entity);
                case 3:
                    return getBottomItemMine(entity);
            }
        } else if (entity.getItemType() == 1) {
            return getBottomItemOperation(entity);
        }
        return null;
    }

    /**
     * Default set, in the same order as generateDefaultKeys and generateDefaultBottomItems.
     */
    private ArrayList<Fragment> generateDefaultFragments() {
        ArrayList<Fragment> fs = new ArrayList<>();
        fs.add(getFragmentMain());
        fs.add(getFragmentStudy());
        fs.add(getFragmentMine());
        return fs;
    }

    private ArrayList<Integer> generateDefaultKeys() {
        ArrayList<Integer> ks = new ArrayList<>();
        ks.add(0);
        ks.add(2);
        ks.add(3);
        return ks;
    }

    private ArrayList<IBaseBottomItem> generateDefaultBottomItems() {
        ArrayList<IBaseBottomItem> is = new ArrayList<>();
        is.add(getBottomItemMain());
        is.add(getBottomItemStudy());
        is.add(getBottomItemMine());
        return is;
    }

    public Fragment getFragmentMain() {
        // The key here must match the key the tag generator gets from keys for this tab.
        String tag = makeFragmentTabByKey(containerId, 0);
        return getFragment("/contentcenter/home_fragment",
                tag,
                FRAGMENT_CLASS_MAIN);
    }

    public Fragment getFragmentDiscovery() {
        String tag = makeFragmentTabByKey(containerId, 1);
        return getFragment("/contentcenter/service_fragment",
                tag,
                FRAGMENT_CLASS_DISCOVERY);
    }

    public Fragment getFragmentStudy() {
        String tag = makeFragmentTabByKey(containerId, 2);
        return getFragment("/studycenter/center_fragment",
                tag,
                FRAGMENT_CLASS_STUDY);
    }

    public Fragment getFragmentMine() {
        String tag = makeFragmentTabByKey(containerId, 3);
        return getFragment("/personals/mine_fragment",
                tag,
                FRAGMENT_CLASS_MINE);
    }

    private Fragment getFragment(String path, String tag, String clazzName) {
        // Reuses a fragment the manager already holds under this tag instead of building a new
        // one. Otherwise the router builds it from the path and class name.
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = EvriRexRouter.getSupportFragment(activity, path, clazzName);
        }
        return fragment;
    }

    private IBaseBottomItem getBottomItemMain(HomeTabNewEntity entity) {
        // Server-driven variant: it takes the title from the entry, falling back to the built-in
        // name when empty, along with icons and size. It also uses resultEntity's online flag, so
        // resultEntity must be set first, as init does before parsing.
        AnimTitleBottomItem animTitleBottomItem = new AnimTitleBottomItem(activity, resultEntity.isOnline());
        BottomItemEntity itemEntity = new BottomItemEntity();
        itemEntity.setTitle(TextUtils.isEmpty(entity.getTabName()) ? "首页" : entity.getTabName());
        itemEntity.setSelectedIcon(entity.getSelectedIcon());
        itemEntity.setUnSelectedIcon(entity.getUnSelectedIcon());
        itemEntity.setHeight(entity.getHeight());
        itemEntity.setWidth(entity.getWidth());
        itemEntity.setOnlineErrSelected(R.drawable.iv_home_err_sec);
        itemEntity.setOnlineErrUnSelected(R.drawable.iv_home_err_unsec);
        itemEntity.setKey(0);
        itemEntity.setStyle(1);
        itemEntity.setCheckedIconAssertDir("home_tab_first");
        itemEntity.setUncheckedIconResId(R.drawable.iv_home_home_unselect);
        itemEntity.setCheckedIconResId(R.drawable.iv_home_home_select);
        animTitleBottomItem.setEntity(itemEntity);
        return animTitleBottomItem;
    }

    /**
     * Built-in variant with a fixed title, key and local icons, used by the default tab set.
     */
    private IBaseBottomItem getBottomItemMain() {
        AnimTitleBottomItem animTitleBottomItem = new AnimTitleBottomItem(activity);
        BottomItemEntity itemEntity = new BottomItemEntity();
        itemEntity.setTitle("首页");
        itemEntity.setKey(0);
        itemEntity.setStyle(1);
        itemEntity.setCheckedIconAssertDir("home_tab_first");
        itemEntity.setUncheckedIconResId(R.drawable.iv_home_home_unselect);
        itemEntity.setCheckedIconResId(R.drawable.iv_home_home_select);
        animTitleBottomItem.setEntity(itemEntity);
        return animTitleBottomItem;
    }

    /**
     * Key 1, built as a red-point item from the entry's title, icons and size.
     */
    private IBaseBottomItem getBottomItemDiscovery(HomeTabNewEntity entity) {
        RedPointBottomItem redPointBottomItem = new RedPointBottomItem(activity, resultEntity.isOnline());
        BottomItemEntity itemEntity = new BottomItemEntity();
        itemEntity.setTitle(TextUtils.isEmpty(entity.getTabName()) ? "社区" : entity.getTabName());
        itemEntity.setSelectedIcon(entity.getSelectedIcon());
        itemEntity.setUnSelectedIcon(entity.getUnSelectedIcon());
        itemEntity.setHeight(entity.getHeight());
        itemEntity.setWidth(entity.getWidth());
        itemEntity.setOnlineErrSelected(R.drawable.iv_service_err_sec);
        itemEntity.setOnlineErrUnSelected(R.drawable.iv_service_err_unsec);
        itemEntity.setKey(1);
        itemEntity.setCheckedIconAssertDir("home_tab_discover");
        itemEntity.setUncheckedIconResId(R.drawable.iv_home_follow_unselect);
        redPointBottomItem.setEntity(itemEntity);

        return redPointBottomItem;
    }

    private IBaseBottomItem getBottomItemDiscovery() {
        RedPointBottomItem redPointBottomItem = new RedPointBottomItem(activity);
        BottomItemEntity itemEntity = new BottomItemEntity();
        itemEntity.setTitle("社区");
        itemEntity.setKey(1);
        itemEntity.setCheckedIconAssertDir("home_tab_discover");
        itemEntity.setUncheckedIconResId(R.drawable.iv_home_follow_unselect);
        redPointBottomItem.setEntity(itemEntity);

        return redPointBottomItem;
    }

    /**
     * Key 2. The clock asset folders are set, with the infinity icon off at first and hidden while
     * the tab is checked.
     */
    private IBaseBottomItem getBottomItemStudy() {
        AnimTitleBottomItem animTitleBottomItem = new AnimTitleBottomItem(activity);
        BottomItemEntity itemEntity = new BottomItemEntity();
        itemEntity.setTitle("学习");
        itemEntity.setKey(2);
        itemEntity.setCheckedIconAssertDir("home_tab_study");
        itemEntity.setInfinityIconAssertDir("home_tab_study_clock");
        itemEntity.setClockSectionIconAssertDir("home_tab_study_clock_section");
        itemEntity.setClockUnSectionIconAssertDir("home_tab_study_clock_unsection");
        itemEntity.setShowInfinityIcon(false);
        itemEntity.setHideInfinityIconWhenChecked(true);
        itemEntity.setUncheckedIconResId(R.drawable.iv_home_study_unselect);
        itemEntity.setCheckedIconResId(R.drawable.iv_home_study_select);
        animTitleBottomItem.setEntity(itemEntity);
        return animTitleBottomItem;
    }

    /**
     * Same clock settings as the built-in study item, plus the entry's title, icons and size.
     */
    private IBaseBottomItem getBottomItemStudy(HomeTabNewEntity entity) {
        AnimTitleBottomItem animTitleBottomItem = new AnimTitleBottomItem(activity, resultEntity.isOnline());
        BottomItemEntity itemEntity = new BottomItemEntity();
        itemEntity.setTitle(TextUtils.isEmpty(entity.getTabName()) ? "学习" : entity.getTabName());
        itemEntity.setSelectedIcon(entity.getSelectedIcon());
        itemEntity.setUnSelectedIcon(entity.getUnSelectedIcon());
        itemEntity.setHeight(entity.getHeight());
        itemEntity.setWidth(entity.getWidth());
        itemEntity.setOnlineErrSelected(R.drawable.iv_study_err_sec);
        itemEntity.setOnlineErrUnSelected(R.drawable.iv_study_err_unsec);
        itemEntity.setKey(2);
        itemEntity.setCheckedIconAssertDir("home_tab_study");
        itemEntity.setInfinityIconAssertDir("home_tab_study_clock");
        itemEntity.setClockSectionIconAssertDir("home_tab_study_clock_section");
        itemEntity.setClockUnSectionIconAssertDir("home_tab_study_clock_unsection");
        itemEntity.setShowInfinityIcon(false);
        itemEntity.setHideInfinityIconWhenChecked(true);
        itemEntity.setUncheckedIconResId(R.drawable.iv_home_study_unselect);
        itemEntity.setCheckedIconResId(R.drawable.iv_home_study_select);
        animTitleBottomItem.setEntity(itemEntity);
        return animTitleBottomItem;
    }

    /**
     * Key 3, built as a red-point item with local icons.
     */
    private IBaseBottomItem getBottomItemMine() {
        RedPointBottomItem redPointBottomItem = new RedPointBottomItem(activity);
        BottomItemEntity itemEntity = new BottomItemEntity();
        itemEntity.setTitle("我的");
        itemEntity.setKey(3);
        itemEntity.setCheckedIconAssertDir("home_tab_mine");
        itemEntity.setUncheckedIconResId(R.drawable.iv_home_person_unselect);
        itemEntity.setCheckedIconResId(R.drawable.iv_home_person_select);
        redPointBottomItem.setEntity(itemEntity);
        return redPointBottomItem;
    }

    /**
     * Key 3. The title falls back to the built-in name when the entry's tab name is empty.
     */
    private IBaseBottomItem getBottomItemMine(HomeTabNewEntity entity) {
        RedPointBottomItem redPointBottomItem = new RedPointBottomItem(activity, resultEntity.isOnline());
        BottomItemEntity itemEntity = new BottomItemEntity();
        itemEntity.setTitle(TextUtils.isEmpty(entity.getTabName()) ? "我的" : entity.getTabName());
        itemEntity.setSelectedIcon(entity.getSelectedIcon());
        itemEntity.setUnSelectedIcon(entity.getUnSelectedIcon());
        itemEntity.setHeight(entity.getHeight());
        itemEntity.setWidth(entity.getWidth());
        itemEntity.setOnlineErrSelected(R.drawable.iv_mine_err_sec);
        itemEntity.setOnlineErrUnSelected(R.drawable.iv_mine_err_unsec);
        itemEntity.setKey(3);
        itemEntity.setCheckedIconAssertDir("home_tab_mine");
        itemEntity.setUncheckedIconResId(R.drawable.iv_home_person_unselect);
        itemEntity.setCheckedIconResId(R.drawable.iv_home_person_select);
        redPointBottomItem.setEntity(itemEntity);
        return redPointBottomItem;
    }

    /**
     * Operation tabs take their title, color, image URL, style, scheme and bury info from
     * itemInfo, and type 1 marks them. Without itemInfo this returns null, so no nav item is
     * added.
     */
    private IBaseBottomItem getBottomItemOperation(HomeTabNewEntity entity) {
        if (entity == null || entity.getItemInfo() == null) return null;
        AnimTitleBottomItem animTitleBottomItem = new AnimTitleBottomItem(activity);
        BottomItemEntity itemEntity = new BottomItemEntity();
        itemEntity.setTitle(entity.getItemInfo().getTitle());
        itemEntity.setUncheckedTitleColor(parseColor(entity.getItemInfo().getTitleColor()));
        itemEntity.setOperationIconUrl(entity.getItemInfo().getImg());
        itemEntity.setStyle(entity.getItemInfo().getStyle());
        itemEntity.setType(1);
        itemEntity.setScheme(entity.getItemInfo().getScheme());
        itemEntity.setBuryInfo(entity.getItemInfo().getBuryInfo());
        animTitleBottomItem.setEntity(itemEntity);
        return animTitleBottomItem;
    }

    /**
     * Color.parseColor throws on null or unrecognized strings. Those cases return 0, which is a
     * fully transparent color int.
     */
    private int parseColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Maps a fragment index to its key. For example, fragment 1 under the default tabs is key 2,
     * and with containerId 100 it gets "home_nav:1002", the same tag getFragmentStudy looks up.
     * When keys is empty, a random key is used instead, so that tag is not looked up by
     * getFragment.
     */
    private final FragmentSwitcher.GenerateFragmentTag generateFragmentTag = new FragmentSwitcher.GenerateFragmentTag() {
        @Override
        public String generate(Fragment fragment, int containerId, int index) {
            Random random = new Random();
            // Overflow here just wraps around. The value is kept only when keys is empty.
            int key = random.nextInt() + index;
            if (!XesEmptyUtils.isEmpty(keys)) {
                key = keys.get(index);
            }
            return makeFragmentTabByKey(containerId, key);
        }
    };

    private final AppLifecycleObserver lifecycleObserver = new AppLifecycleObserver() {

        @Override
        public void onAppInForeground() {

        }

        @Override
        public void onAppInBackground() {
            // Asks TabBll to load the tabs again while the app is in the background. This helper
            // reads TabBll's tab entity only in init.
            TabBll.getInstance().loadTabs();
        }
    };

    /**
     * Receives the checked tab's key and its nav item.
     */
    public interface OnItemCheckedListener {
        void onItemChecked(int key, IBaseBottomItem bottomItem);
    }

    private OnItemCheckedListener onItemCheckedListener;

    public void onDestroy() {
        // Pairs with the registration in the constructor.
        BaseApplication.getInstance().getSingleActivityManager().removeAppLifecycleObserver(lifecycleObserver);
    }

    /**
     * This is string concatenation, not addition: containerId 100 and key 3 give "home_nav:1003".
     */
    private String makeFragmentTabByKey(int containerId, int key) {
        return "home_nav:" + containerId + key;
    }
}
