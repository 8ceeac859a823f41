/*
 * Shows one community topic as a page: a collapsing header with the topic's name, introduction,
 * view count and background image, above a ViewPager holding one list view per filter tab.
 * onCreate reads topicId from the intent JSON, binds views and listeners, then requestMainData
 * asks the presenter for the topic config; its success fills the header and tabTypeAndPos and
 * fetches the first filter's list, from which loadViewPages2 builds every tab but fills only the
 * first. The other tabs fetch their own data the first time they are selected, and load-more
 * appends the next page to the tab that asked for it, one request at a time. Like taps on a list
 * play a Lottie animation and a sound at the touch point, alternating between two animation views.
 * Like events arriving over EventBus update the star state and count of the item clicked last.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.pad.PadAdaptionGlobalConfig;
import com.evrirex.common.util.StatusBarConfig;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.framework.utils.DeviceUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.log.Loger;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.community.event.CommunityLikeEvent;
import com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.adapter.ServiceViewPageAdapter;
import com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.controller.AppBarStateChangeListener;
import com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.controller.TopicResqLis;
import com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.entity.FilterEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.entity.workentity.CommWorkEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.entity.workentity.WorkEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.presenter.ServicePersenter;
import com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.utils.CommUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.view.ServiceCommListView;
import com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.view.ServiceWorkFilterView;
import com.evrirex.parentsmeeting.modules.contentcenter.utils.ContextUtil;
import com.evrirex.parentsmeeting.share.business.login.LoginProcessFinishEvent;
import com.evrirex.ui.dataload.DataLoadView;
import com.evrirex.ui.smartrefresh.SmartRefreshLayout;
import com.evrirex.ui.smartrefresh.api.RefreshLayout;
import com.evrirex.ui.smartrefresh.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 社区-话题聚合页
 *
 */
public class CommunityTopicAggActivity extends XesBaseActivity {

    /**
     * Created in onCreate. Every request on this page goes through its requestTopicList with an
     * offset, topicId, a filter type and a request kind (REQUEST_CONFIG or REQUEST_TOPIC_LIST).
     */
    private ServicePersenter persenter;
    private AppBarLayout appBarLayout;
    private int position;
    private TextView tvTitle;
    private TextView tvMainTitle;
    private TextView tvDescTitle;
    private TextView tvView;
    private ImageView ivBack;
    private ServiceWorkFilterView workFilterView;
    private ViewPager viewPager;
    private DataLoadView dataLoadView;
    private SmartRefreshLayout refreshLayout;
    private String workId;
    private int offset = 0;
    private int endPage = 0;
    private int pageOffset = 0;
    private boolean res = false;
    /**
     * Read from the "topicId" key of the intent JSON in parseIntent. It stays 0 when the extra is
     * empty or the key is absent, because optInt defaults to 0.
     */
    private int topicId = 0;
    /**
     * One list view per filter tab, in filterList order, so an index here is also a ViewPager page
     * index. loadViewPages2 clears and rebuilds it.
     */
    List<ServiceCommListView> viewList = new ArrayList<>();
    /**
     * Filter type to tab index, filled in loadDate. Load-more success uses it to reach the tab
     * that sent the request. If two filters share a type, the later index wins.
     */
    private HashMap<String, Integer> tabTypeAndPos = new HashMap<>();
    /**
     * Load-more guard. It is set before a load-more request and cleared in each of that request's
     * callbacks, so only one load-more runs at a time.
     */
    private boolean loadingConfig = false;
    private ImageView bg;
    private Handler serviceHandler;
    /**
     * Together with lottieAnimationView0 and lastLottieView, this lets consecutive like taps
     * alternate between two animation views.
     */
    private LottieAnimationView lottieAnimationView1;//替换点赞心形动画
    private LottieAnimationView lottieAnimationView0;
    /**
     * Picks the view for the next like animation: true plays lottieAnimationView1, false plays
     * lottieAnimationView0. palyLottie flips it on each call.
     */
    private boolean lastLottieView = false;
    /**
     * At most one player exists, because playMusic releases the previous one before creating the
     * next.
     */
    private MediaPlayer mediaPlayer;

    /**
     * The order matters: parseIntent sets topicId and the handler before any request, initView
     * binds the fields that the listener setup and callbacks use, and requestMainData runs last.
     * The EventBus registration made here is undone in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_topic_agg);
        persenter = new ServicePersenter(ContextUtil.getContext());
        EventBus.getDefault().register(this);

        parseIntent();
        initView();
        initViewLis();
        initAppbarLis();
        initViewpage();
        requestMainData();
    }

    /**
     * Config request with an empty filter type. On success it hides the page error, fills the
     * header, and loads the first tab when there are filters. Either failure shows the full-page
     * error, whose retry button calls this method again.
     */
    private void requestMainData() {
        persenter.requestTopicList(offset, topicId, "", REQUEST_CONFIG, new TopicResqLis() {
            @Override
            public void onSuccess(CommWorkEntity commWorkEntity) {
                dataLoadView.hideErrorView();
                loadDate(commWorkEntity);
                // With no filters no tabs are built, and the pager stays without pages.
                if (commWorkEntity.getFilterList() != null && commWorkEntity.getFilterList().size() > 0) {
                    requestFistViewPageDate2(commWorkEntity.getFilterList());
                }
            }

            @Override
            public void onDataFailed(String errorMsg) {
                dataLoadView.setWebErrorTipResource(errorMsg);
                dataLoadView.showErrorView();
            }

            @Override
            public void onConfigFailed(String errorMsg) {
                dataLoadView.setWebErrorTipResource(errorMsg);
                dataLoadView.showErrorView();
            }
        });
    }

    /**
     * After a login that ends in the logged-in state, the whole page is requested again.
     * loadViewPages2 then replaces the existing tabs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginProcessFinishEvent(LoginProcessFinishEvent loginProcessFinishEvent) {
        if (null != loginProcessFinishEvent && loginProcessFinishEvent.isAlreadyLogin()) {
            if (persenter != null) {
                requestMainData();
            }
        }
    }

    /**
     * 请求类型：1 请求话题配置，0 请求话题列表
     */
    public static final String REQUEST_CONFIG = "1";
    public static final String REQUEST_TOPIC_LIST = "0";

    /**
     * Fetches the first filter's list from offset 0. Callers check that filterList is non-empty
     * before calling, since index 0 is read. A config failure here is ignored.
     */
    private void requestFistViewPageDate2(ArrayList<FilterEntity> filterList) {
        persenter.requestTopicList(0, topicId, filterList.get(0).getType(), REQUEST_TOPIC_LIST, new TopicResqLis() {
            @Override
            public void onSuccess(CommWorkEntity commWorkEntity) {
                loadViewPages2(commWorkEntity, filterList);
            }

            @Override
            public void onDataFailed(String errorMsg) {
                // A failure is shown on the page now on screen, or on the whole page before any tab exists.
                if (viewList.isEmpty()) {
                    dataLoadView.setWebErrorTipResource(errorMsg);
                    dataLoadView.showErrorView();
                    return;
                }
                viewList.get(viewPager.getCurrentItem()).showError(errorMsg);
            }

            @Override
            public void onConfigFailed(String errorMsg) {
            }
        });
    }

    /**
     * Builds a fresh adapter and clears viewList on every call, so a repeated load replaces the
     * tabs instead of adding to them. Only tab 0 gets the fetched entity and hasLoad=true. The
     * other tabs start empty and load in onPageSelected. A response offset of 0 means there is no
     * next page, so load-more is turned off. Otherwise the offset is kept as that tab's next
     * start; for example, offset 20 makes the next load-more request begin at 20.
     */
    private void loadViewPages2(CommWorkEntity commWorkEntity, ArrayList<FilterEntity> filterList) {
        ServiceViewPageAdapter adapter = new ServiceViewPageAdapter(null, null);
        viewPager.setAdapter(adapter);
        viewList.clear();
        for (int i = 0; i < filterList.size(); i++) {
            ServiceCommListView serviceCommListView = new ServiceCommListView(this);
            serviceCommListView.setRecommendWay(filterList.get(i).getType());
            serviceCommListView.setTabName(filterList.get(i).getName());
            serviceCommListView.setSortType(filterList.get(i).getType());
            if (i == 0) {
                serviceCommListView.setHasLoad(true);
                serviceCommListView.setCommWorkEntity(commWorkEntity);
                serviceCommListView.setTopPadding(12);
                serviceCommListView.initView();
                if (commWorkEntity.getOffset() == 0) {
                    serviceCommListView.setLoadMore(false);
                    refreshLayout.setEnableLoadMore(false);
                } else {
                    serviceCommListView.setLoadMore(true);
                    refreshLayout.setEnableLoadMore(true);
                }
                serviceCommListView.setTabIdOffset(commWorkEntity.getOffset());
            }
            serviceCommListView.setTabId(-100);
            serviceCommListView.loadMyClassMateView(false, new ServiceCommListView.SectionMyClassMateInf() {
                @Override
                public void section() {
                }

                @Override
                public void unSection() {
                }

                @Override
                public void lowHeightAndInv() {
                }

                // Stores the clicked work and its list position so onStarEvent can match a later
                // like event to this item.
                @Override
                public void itemClick(String workId, int pos) {
                    currentWorkId = workId;
                    currentPos = pos;
                }

                // Plays the like animation at the tap point and reports the tap as handled.
                @Override
                public boolean itemStarClick(int x, int y) {
                    /**
                     * 播放点赞动画
                     */
                    palyLottie(lastLottieView, x, y);
                    return true;
                }

                // Reloads the current page from its stored offset.
                @Override
                public void reTryDate() {
                    requestPosView(viewPager.getCurrentItem());
                }

                // Lets the list start a load-more early, but only while the current tab still has
                // a next offset. An offset of 0 marks the end of its data.
                @Override
                public void loadMore() {
                    if (viewList.get(viewPager.getCurrentItem()).getTabIdOffset() != 0) {
                        refreshLayout.preLoadMore();
                    }
                }

                @Override
                public void showToHide() {

                }

                @Override
                public void scrollFirstShow() {

                }

                @Override
                public void scrollNotFirstShow() {

                }

                @Override
                public void firstShow() {

                }
            });
            viewList.add(serviceCommListView);
        }
        adapter.setmListViews(viewList);
        adapter.notifyDataSetChanged();
        workFilterView.setPagerSlidingTabStrip(viewPager);

    }

    /**
     * 平板横屏时 需要矫正解决
     *
     * @param x
     * @return
     */
    private int parsePadPointX(int x) {
        int pointX = x;
        if (DeviceUtils.isTablet(ContextUtil.getContext())) {
            if (PadAdaptionGlobalConfig.isLandscapeMode()) {
                int width = XesScreenUtils.getSuggestWidth(ContextUtil.getContext());
                int s_width = XesScreenUtils.getScreenWidth();
                pointX = (pointX - (s_width - width) / 2) + (XesBarUtils.getStatusBarHeight(ContextUtil.getContext()) / 2);
            }
        }
        return pointX;
    }

    /**
     * Adds the full status bar height on a tablet in landscape; for example, y 500 with a bar of
     * 60 gives 560. Otherwise y is returned unchanged.
     */
    private int parsePadPointY(int y) {
        int pointY = y;
        if (DeviceUtils.isTablet(ContextUtil.getContext())) {
            if (PadAdaptionGlobalConfig.isLandscapeMode()) {
                pointY += XesBarUtils.getStatusBarHeight(ContextUtil.getContext());
            }
        }
        return pointY;
    }

    /**
     * Set by itemClick and read by onStarEvent as an index into the list of whichever tab is
     * current when the event arrives.
     */
    private int currentPos;
    private String currentWorkId;

    /**
     * 随机播放点赞动画
     *
     * @param index
     * @param lastX
     * @param lastY
     */
    private void palyLottie(boolean index, int lastX, int lastY) {
        lastX = parsePadPointX(lastX);
        lastY = parsePadPointY(lastY);
        String path = "";
        if (index) {
            lastLottieView = false;

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) lottieAnimationView1.getLayoutParams();
            //设置位置（根据手指触碰位置，设置动画的位置，设置距离左边和顶边的距离）
            params.setMargins(lastX - XesDensityUtils.dp2px(200), lastY - XesDensityUtils.dp2px(200), 0, 0);
            lottieAnimationView1.setLayoutParams(params);
            // currentTimeMillis % 5 + 1 picks one of five files numbered 1 to 5; for example, a
            // time ending in 7 gives 7 % 5 + 1 = 3, so like_particle_3.json.
            path = "star/like_particle_" + (System.currentTimeMillis() % 5 + 1) + ".json";
            lottieAnimationView1.setAnimation(path);
            playMusic(R.raw.comm_like);

            Log.e("topicList", "palyLottie: lottieView1");
            Log.d("topicList", "lottie file is : " + path);
            lottieAnimationView1.playAnimation();
        } else {
            lastLottieView = true;

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) lottieAnimationView0.getLayoutParams();
            //设置位置（根据手指触碰位置，设置动画的位置，设置距离左边和顶边的距离）
            params.setMargins(lastX - XesDensityUtils.dp2px(200), lastY - XesDensityUtils.dp2px(200), 0, 0);
            lottieAnimationView0.setLayoutParams(params);
            path = "star/like_particle_" + (System.currentTimeMillis() % 5 + 1) + ".json";
            lottieAnimationView0.setAnimation(path);
            playMusic(R.raw.comm_like);

            Log.e("topicList", "palyLottie: lottieView0");
            Log.d("topicList", "lottie file is : " + path);
            lottieAnimationView0.playAnimation();
        }
    }

    /**
     * Expects a JSON string extra. When it cannot be parsed, finish() is called. The handler is
     * created whether or not parsing succeeds.
     */
    private void parseIntent() {
        String parma = getIntent().getStringExtra("extrakey_jsonparam");
        if (!TextUtils.isEmpty(parma)) {
            try {
                JSONObject jsonObject = new JSONObject(parma);
                topicId = jsonObject.optInt("topicId");
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
        }
        serviceHandler = new Handler();
    }


    /**
     * Releases any earlier player first. MediaPlayer.create returns null when it cannot create a
     * player, and in that case no sound plays.
     */
    private void playMusic(int id) {
        release();
        mediaPlayer = MediaPlayer.create(ContextUtil.getContext(), id);
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    /**
     * Fills the header from the config response. A view count of 0 hides the count text; any other
     * value is formatted by CommUtils.viewParse. Setting the offscreen limit to the tab count
     * keeps every tab page the pager has created in memory. It also builds the type-to-index map
     * that load-more uses.
     */
    private void loadDate(CommWorkEntity commWorkEntity) {
        tvTitle.setText(commWorkEntity.getName());
        tvMainTitle.setText(commWorkEntity.getName());
        tvDescTitle.setText(commWorkEntity.getIntroduction());
        if (commWorkEntity.getTopicView() != 0) {
            tvView.setVisibility(View.VISIBLE);
            tvView.setText(CommUtils.viewParse(commWorkEntity.getTopicView()) + "浏览");
        } else {
            tvView.setVisibility(View.GONE);
        }

        ImageLoader.with(bg.getContext())
                .error(R.drawable.comm_err_bg)
                .load(commWorkEntity.getBgImg())
                .into(bg);

        if (commWorkEntity.getFilterList() != null) {
            viewPager.setOffscreenPageLimit(commWorkEntity.getFilterList().size());
        }
        if (commWorkEntity.getFilterList() != null && commWorkEntity.getFilterList().size() > 0) {
            for (int i = 0; i < commWorkEntity.getFilterList().size(); i++) {
                tabTypeAndPos.put(commWorkEntity.getFilterList().get(i).getType(), i);
            }
        }

    }

    private void initViewLis() {
        // The click listener type is used for both the back button and, in the filter view, the
        // tabs, so a double tap is not handled twice.
        ivBack.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                finish();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // A second trigger while a request is in flight is closed at once, without a
                // request.
                if (loadingConfig) {
                    refreshLayout.finishLoadMore();
                    return;
                }
                loadingConfig = true;
                // The tab's type is captured before the request, so the result goes back to the
                // tab that asked even if the user swipes away. The load-more switch is still taken
                // from whichever page is current.
                String tabId = viewList.get(viewPager.getCurrentItem()).getRecommendWay();
                persenter.requestTopicList(viewList.get(viewPager.getCurrentItem()).getTabIdOffset(),
                        topicId, viewList.get(viewPager.getCurrentItem()).getRecommendWay(), REQUEST_TOPIC_LIST, new TopicResqLis() {
                            @Override
                            public void onSuccess(CommWorkEntity commWorkEntity) {
                                refreshLayout.finishLoadMore();
                                if (commWorkEntity.getOffset() == 0) {
                                    viewList.get(tabTypeAndPos.get(tabId)).setLoadMore(false);
                                    refreshLayout.setEnableLoadMore(viewList.get(viewPager.getCurrentItem()).isLoadMore());
                                } else {
                                    viewList.get(tabTypeAndPos.get(tabId)).setLoadMore(true);
                                    refreshLayout.setEnableLoadMore(viewList.get(viewPager.getCurrentItem()).isLoadMore());
                                }
                                viewList.get(tabTypeAndPos.get(tabId)).setTabIdOffset(commWorkEntity.getOffset());
                                // Size before appending. With it, addData refreshes only the new
                                // range; for example, 20 old items plus 10 new gives addData(20,
                                // 10).
                                int preSize = viewList.get(tabTypeAndPos.get(tabId)).getCommWorkEntity().getList().size();
                                //更新 list,添加到原有数据集后边
                                viewList.get(tabTypeAndPos.get(tabId)).getCommWorkEntity().getList().addAll(commWorkEntity.getList());
                                viewList.get(tabTypeAndPos.get(tabId)).addData(preSize, commWorkEntity.getList().size());
                                loadingConfig = false;
                            }

                            @Override
                            public void onDataFailed(String errorMsg) {
                                refreshLayout.finishLoadMore();
                                viewList.get(viewPager.getCurrentItem()).showError(errorMsg);
                                loadingConfig = false;
                            }

                            @Override
                            public void onConfigFailed(String errorMsg) {
                                // A config failure only ends the spinner and clears the guard. No
                                // error is shown.
                                refreshLayout.finishLoadMore();
                                loadingConfig = false;
                            }
                        });
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }
        });
    }

    /**
     * Gives the entity an empty list when its list is null, so the list view can bind to it.
     */
    private void nullPointCheck(CommWorkEntity viewDateError) {
        if (viewDateError == null) {
            viewDateError = new CommWorkEntity();
        }
        if (viewDateError.getList() == null) {
            viewDateError.setList(new ArrayList<WorkEntity>());
        }
    }

    /**
     * Only load-more is used, because pull-to-refresh is turned off here. The filter view's type
     * selector and icon are hidden. The small title stays invisible until the app bar leaves the
     * expanded state.
     */
    private void initView() {
        workFilterView = findViewById(R.id.service_work_filter);
        workFilterView.setmActivity(this);
        workFilterView.getRecommendWay().setVisibility(View.GONE);
        workFilterView.getIvIcon().setVisibility(View.GONE);
        viewPager = findViewById(R.id.content_viewpage);
        dataLoadView = findViewById(R.id.dlv_topic);
        dataLoadView.setLayoutType(1);
        dataLoadView.setShowLoadingBackground(false);
        dataLoadView.setWebErrorTipResource("加载失败，重新试试");
        dataLoadView.setBackGroundColor(R.color.transparent);
        // Retry on the full-page error repeats the config request and rebuilds the page.
        dataLoadView.setErrorRefreshListener(new DataLoadView.OnClickLoadListener() {
            @Override
            public void onClick(View view) {
                requestMainData();
            }
        });
        refreshLayout = findViewById(R.id.srl_study_center_refresh);
        refreshLayout.setEnableRefresh(false);
        tvTitle = findViewById(R.id.tv_comm_topic_title);
        tvTitle.setVisibility(View.INVISIBLE);
        tvMainTitle = findViewById(R.id.tv_comm_topic_main_title);
        tvDescTitle = findViewById(R.id.tv_comm_topic_desc_title);
        ivBack = findViewById(R.id.iv_topic_back);
        bg = findViewById(R.id.comm_topic_bg_iv);
        appBarLayout = findViewById(R.id.apl_study_appbarlayout);
        // Layout id lottie1 is bound to lottieAnimationView1, and lottie2 to lottieAnimationView0.
        lottieAnimationView1 = findViewById(R.id.lottie1);
        lottieAnimationView0 = findViewById(R.id.lottie2);
        tvView = findViewById(R.id.tv_comm_topic_view);
    }

    /**
     * The toolbar title shows in every state other than EXPANDED, including partly collapsed, and
     * hides again when the bar is fully expanded.
     */
    private void initAppbarLis() {
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    tvTitle.setVisibility(View.INVISIBLE);
                } else {
                    tvTitle.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    /**
     * On each page selection the load-more switch follows the selected tab. On a tab's first
     * selection it is marked loaded, set up, shown loading and fetched; later selections reuse its
     * data.
     */
    private void initViewpage() {
        /** 滑动列表 */
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                refreshLayout.setEnableLoadMore(viewList.get(position).isLoadMore());
                //首次选中该页时加载数据
                if (!viewList.get(position).isHasLoad()) {
                    viewList.get(position).setHasLoad(true);
                    serviceHandler.removeCallbacksAndMessages(null);
                    viewList.get(viewPager.getCurrentItem()).initView();
                    viewList.get(viewPager.getCurrentItem()).showLoadingView();
                    requestPosView(position);
                }
                // The tracking click with the tab type is sent on every selection, not only the
                // first.
                Map map = new HashMap();
                map.put("tabType", viewList.get(viewPager.getCurrentItem()).getRecommendWay());
                XrsBury.clickBury4id("click_dIzoWTkj", JsonUtil.toJson(map));
//                    click_dIzoWTkj  埋点信息
//                    tabType  内容类型
            }
        });
        workFilterView.setFilterCallBack(new ServiceWorkFilterView.FilterCallBack() {
            @Override
            public void onFilterSec() {

            }

            @Override
            public void onFilterItemClick(String type) {

            }

            // The old tab's scrolling list is stopped so it does not keep moving off screen, and
            // the load-more switch follows the new tab.
            @Override
            public void onSwitchTab(int oldTab, int newTab) {
                if (viewList != null && viewList.get(oldTab) != null && viewList.get(oldTab).getRecyclerView() != null) {
                    /** 停止原列表滑动 */
                    viewList.get(oldTab).getRecyclerView().stopScroll();
                }
                if (viewList != null && viewList.get(newTab) != null) {
                    refreshLayout.setEnableLoadMore(viewList.get(newTab).isLoadMore());
                }
            }
        });
    }

    /**
     * Loads the tab at position from its stored offset, which is 0 for a tab never loaded. On a
     * list it binds all the data and keeps a non-zero offset as the next start; offset 0 turns
     * load-more off for that tab. The load-more switch is read from the current page, because the
     * user may have swiped away during the request.
     */
    private void requestPosView(int position) {
        persenter.requestTopicList(viewList.get(position).getTabIdOffset(), topicId,
                viewList.get(position).getRecommendWay(), REQUEST_TOPIC_LIST, new TopicResqLis() {
                    @Override
                    public void onSuccess(CommWorkEntity commWorkEntity) {
                        viewList.get(position).hideLoadingView();
                        if (commWorkEntity != null && commWorkEntity.getList() != null) {
                            viewList.get(position).setCommWorkEntity(commWorkEntity);
                            viewList.get(position).setTopPadding(12);
                            viewList.get(position).initView();
                            viewList.get(position).setAllData();
                            if (commWorkEntity.getOffset() == 0) {
                                viewList.get(position).setLoadMore(false);
                                refreshLayout.setEnableLoadMore(viewList.get(viewPager.getCurrentItem()).isLoadMore());
                            } else {
                                viewList.get(position).setTabIdOffset(commWorkEntity.getOffset());
                                viewList.get(position).setLoadMore(true);
                                refreshLayout.setEnableLoadMore(viewList.get(viewPager.getCurrentItem()).isLoadMore());
                            }
                        } else {
                            // A null entity or list still leaves the tab with an empty list to
                            // bind, before the empty message is shown.
                            if (viewList.get(position).getCommWorkEntity() == null) {
                                viewList.get(position).setCommWorkEntity(new CommWorkEntity());
                            }
                            nullPointCheck(viewList.get(position).getCommWorkEntity());
                            viewList.get(position).setTopPadding(12);
                            viewList.get(position).initView();
                            // Reuses the failure path, which hides the loading view and shows the
                            // empty-works message.
                            onDataFailed("暂无作品");
                        }
                    }

                    @Override
                    public void onDataFailed(String errorMsg) {
                        viewList.get(position).hideLoadingView();
                        viewList.get(position).showError(errorMsg);
                    }

                    @Override
                    public void onConfigFailed(String errorMsg) {
                    }
                });
    }

    /**
     * Page-view tracking data: a JSON string holding topicId. It returns null if building the JSON
     * throws.
     */
    @Override
    protected Object getPvBuryParams() {
        JSONObject params = new JSONObject();
        try {
            params.put("topicId", topicId);
            return params.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Runs on the main thread. It applies only when the event's object id equals the work clicked
     * last. likeType 1 sets the star flag and adds one to the count; any other type clears the
     * flag and subtracts one. For example, a count of 5 becomes 6 or 4. The item is looked up by
     * currentPos in the tab shown now.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStarEvent(CommunityLikeEvent communityLikeEvent) {
        if (TextUtils.equals(communityLikeEvent.getObjectId(), currentWorkId)) {
            viewList.get(viewPager.getCurrentItem()).getCommWorkEntity().getList().get(currentPos).setIsStar(communityLikeEvent.getLikeType() == 1 ? 1 : 0);

            long nCount = viewList.get(viewPager.getCurrentItem()).getCommWorkEntity().getList().get(currentPos).getStarCount();
            nCount = nCount + (communityLikeEvent.getLikeType() == 1 ? 1 : -1);
            viewList.get(viewPager.getCurrentItem()).getCommWorkEntity().getList().get(currentPos).setStarCount(nCount);
            viewList.get(viewPager.getCurrentItem()).setItemData(currentPos);
        }
    }

    /**
     * Releases the sound player and stops receiving EventBus events for this activity.
     */
    @Override
    protected void onDestroy() {
        release();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Blue status bar, enabled, with the stable full-screen layout flag.
     */
    @Override
    public void onStatusBarConfig(StatusBarConfig statusBarConfig) {
        super.onStatusBarConfig(statusBarConfig);
        statusBarConfig.setStatusBarColor(R.color.cpb_blue);
        statusBarConfig.setEnableStatusBar(true);
        statusBarConfig.setFullScreenStable(true);
    }

    /**
     * Stops and frees the player and clears the reference, so the next playMusic starts fresh.
     * Errors are logged, not thrown. It runs before each sound and in onDestroy.
     */
    public void release() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            Loger.e("资源资源 media player error: " + e.getMessage());
        }
    }
}
