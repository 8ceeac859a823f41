/*
 * Displays a creator's profile page: a collapsing app bar holding the header and a title bar that
 * fades in as the bar collapses, over a RecyclerView whose adapter carries header views
 * (introduction, album, category filter, an in-list loading view) above paged content cards and an
 * optional footer spacer. initView builds the views and listeners, then initData parses the JSON
 * intent extra and calls requestData, whose base-info result feeds fillUi. fillUi rebuilds the
 * headers and, when a guide entry has type 2, starts requestDynamicData1 at page 1. Card pages,
 * category changes and tab selections share pagerIndex, dataList, mIntroduceHeight and the
 * hasFilter/hasAlbum flags to decide what to show and how far to scroll. The share button logs a
 * click and requests a business card, whose result arrives through showView and opens the share
 * sheet; follow events from EventBus adjust the shown fan count.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.appbar.AppBarLayout;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.ContextInstance;
import com.evrirex.common.base.XrsBaseFragmentActivity;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.base.XrsUiManagerInterface;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.entity.MomentEntity;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.frameutils.thread.XesMainHandlerUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.AppConfig;
import com.evrirex.lib.framework.UIData;
import com.evrirex.lib.framework.config.AppSDkInfo;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.share.ShareFragment;
import com.evrirex.lib.share.entity.ShareEntity;
import com.evrirex.lib.share.entity.XesShareEntity;
import com.evrirex.lib.share.listener.XesShareClickListener;
import com.evrirex.lib.share.listener.XesShareListener;
import com.evrirex.lib.xesmonitor.XesMonitor;
import com.evrirex.lib.xesmonitor.XesMonitorConfig;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.CreatorDetailBll;
import com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.futuredetailui.CreatorDetailAlbumLayout;
import com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.futuredetailui.CreatorDetailFilterLayout;
import com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.futuredetailui.CreatorDetailHeaderLayout;
import com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.futuredetailui.CreatorDetailTablayout;
import com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.futuredetailui.CreatorDetailTitleBar;
import com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.futuredetailui.CreatorDetailVideoLayout;
import com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.futuredetailui.CreatorIntroduceLayout;
import com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.model.CreatorDetailEvaluationEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.model.CreatorDetailInfoEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.model.CreatorDetailTabEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.model.CreatorLogViewModel;
import com.evrirex.parentsmeeting.modules.contentcenter.follow.adapter.RecommendationListAdapter;
import com.evrirex.parentsmeeting.modules.contentcenter.follow.template.contentcard.FollowContentCardEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.follow.template.contentcard.RecommendContentSmallCardEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.mvp.share.ShareBusinessCardContract;
import com.evrirex.parentsmeeting.modules.contentcenter.mvp.share.ShareBusinessCardEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.column.NormalItemList;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.widget.AppBarLayoutBehavior;
import com.evrirex.parentsmeeting.modules.contentcenter.widget.CreatorDividerItemDecoration;
import com.evrirex.parentsmeeting.modules.contentcenter.widget.loadmore.XesLoadMoreView;
import com.evrirex.parentsmeeting.share.business.follow.FollowEvent;
import com.evrirex.ui.dataload.DataLoadView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 未来号详情页面
 */
public class CreatorDetailNewActivity extends XrsBaseFragmentActivity implements
        CreatorDetailTitleBar.FutureDetailTitleClickListenre,
        ViewTreeObserver.OnGlobalLayoutListener, ShareBusinessCardContract.IActivityBusinessCardView<ShareBusinessCardEntity>,
        CreatorDetailTablayout.TabLayoutCallback {

    /**
     * Type codes for showRecyclerLoading, which picks the empty, error or spinner state of the
     * loading view that sits inside the list as an adapter header.
     */
    public static final int LOADING_TYPE_NO_DATA = 1;//空白页面
    public static final int LOADING_TYPE_ERROR = 2;//错误页面
    public static final int LOADING_TYPE_LOADING = 3;//显示loading的圈圈

    private static final String TAG = "CreatorRecyclerView";
    /**
     * Footer spacer of half the screen height, created on first need and reused; it is attached
     * only while the first page of cards is judged too short.
     */
    private Space blankSpace;
    /**
     * Written by headerViewGlobalListener on every layout pass of the introduction, so it stays 0
     * until that view has been laid out; it serves as the scroll distance that moves the
     * introduction out of view.
     */
    private int mIntroduceHeight;//简介部分的高度
    /**
     * True when the guide has a type 1 entry; a category-filtered first page only jumps past the
     * introduction when this is set.
     */
    private boolean hasIntroduction;
    /**
     * Record which optional headers were added; each one adds a fixed dp amount to the offset used
     * when jumping to the card list.
     */
    private boolean hasFilter, hasAlbum;
    private ViewGroup mRootView;
    private CreatorDetailTitleBar mTitleBar;
    private CreatorDetailInfoEntity mTeacherDetailInfoEntity;
    private ShareFragment shareFragment;

    /**
     * Start from the intent JSON (0 when the key is absent) and are replaced by the server values
     * in fillUi.
     */
    private int mCreatorId, mTeacherId;
    private String prePageUid, clickId;
    private int mTabCheckPos, mCreatorType;
    private CreatorDetailHeaderLayout mHeaderLayout;
    private CreatorIntroduceLayout introduceLayout;
    private CreatorDetailFilterLayout mFilterLayout;
    private CreatorDetailAlbumLayout mAlbumLayout;
    private DataLoadView mLoadView;
    private CreatorDetailBll mTeacherDetailBll;
    private AppBarLayout appBarLayout;
    /**
     * Tab the page should show; set by onSelected and by setTabIndex, which accepts only indexes
     * inside the guide list. A value of 1 makes handleNoNews scroll past the introduction.
     */
    private int mShouldCurrentTab = 0;
    /**
     * Only updated in onConfigurationChanged when an introduction exists; onBackPressed reads it
     * to rotate back to portrait instead of closing.
     */
    private boolean mIsLand;//横竖屏
    /**
     * Reset by the app bar offset listener on every offset change; filter and tab selection
     * collapse the bar only while it is true, then clear it themselves so a second quick selection
     * does not collapse again.
     */
    private boolean mAppBarIdle = true;
    private CreatorDetailEvaluationEntity mEvaluationEntity;
    private RecommendationListAdapter mTeacherDynamicAdapter;
    /**
     * Second title bar that is shown while the page-level load view shows an error, so a back
     * button stays reachable.
     */
    private CreatorDetailTitleBar errorBack;

    private String mCategoryId;
    /**
     * Cards loaded so far: the first page replaces the reference with the response list, later
     * pages append. onSelected treats an empty list as "nothing to scroll to" and only moves the
     * header.
     */
    private List<TemplateEntity> dataList = new ArrayList<>();
    /**
     * One-based page number; reset to 1 by fillUi and by a category change, and advanced only
     * after a non-empty page.
     */
    private int pagerIndex = 1;
    private RecyclerView mRecyclerView;
    private int mHeaderHeight;
    /**
     * Running sum of the list's dy values, reset to 0 when the list reaches its top and set to
     * mIntroduceHeight when code jumps to the card section.
     */
    private int scrollHeight;
    /**
     * Set before a tab-driven scroll; the scroll listener clears it on any state change other than
     * settling, so it lasts only for that programmatic scroll.
     */
    private boolean isTabClickScroll = true;
    private CreatorDividerItemDecoration itemDecoration;

    /**
     * Login state captured in initData; onRestart reloads the page when it changes from false to
     * true.
     */
    private boolean alreadyLogin;//是否已登录


    @Override
    protected void initView() {
        // Views are looked up here, so every later step in this method and all callbacks rely on
        // this layout defining these ids.
        setContentView(R.layout.activity_creator_detail_new);
        mHeaderLayout = (CreatorDetailHeaderLayout) findViewById(R.id.mall_teacher_detail_header);
        mLoadView = (DataLoadView) findViewById(R.id.mall_teacher_detail_load_view);
        mRecyclerView = (RecyclerView) findViewById(R.id.mall_teacher_detail_recycler);
        mTitleBar = (CreatorDetailTitleBar) findViewById(R.id.mall_teacher_detail_titlebar);
        mTitleBar.setRightButtonVisibility(View.VISIBLE);
        appBarLayout = (AppBarLayout) findViewById(R.id.abl_teacher);
        mRootView = (ViewGroup) findViewById(R.id.creator_detail_root_view);
        errorBack = (CreatorDetailTitleBar) findViewById(R.id.creator_eror_mall_teacher_detail_titlebar);
        // The error title bar gets a fixed title because base info, which fills the main title
        // bar, may never arrive.
        errorBack.mTitleTv.setText("未来号");
        mTitleBar.setChildClickListener(this);
        mLoadView.setOnClickListener(new DataLoadView.OnClickLoadListener() {
            @Override
            public void onClick(View v) {
                // Retry from the page-level error view repeats the whole base-info load, not only
                // the card list.
                requestData();
            }
        });
        // Clearing the outline provider removes the shadow the app bar would draw from its
        // elevation.
        appBarLayout.setOutlineProvider(null);
        // The status bar is made transparent with dark icons, so content draws beneath it; that is
        // why the status bar height is passed to the header and both title bars below.
        XesBarUtils.setTransparentForImageView(this, null);
        XesBarUtils.setLightStatusBar(this, true);
        int statusBarHeight = XesBarUtils.getStatusBarHeight(CreatorDetailNewActivity.this);
        mHeaderLayout.setStatusBarHeight(statusBarHeight);
        ViewGroup.LayoutParams layoutParams = mTitleBar.getLayoutParams();
        if (null != layoutParams) {
            // Title bar height is 44dp plus the status bar; for example at density 3 with a 72 px
            // status bar it becomes 132 + 72 = 204 px.
            layoutParams.height = XesDensityUtils.dp2px(44) + statusBarHeight;
        }
        mTitleBar.setStatusBarHeight(statusBarHeight);
        errorBack.setStatusBarHeight(statusBarHeight);
        // Registers the activity itself to record mHeaderHeight on each layout; the matching
        // removal is in onDestroy.
        mHeaderLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // 当 verticalOffset 为 0 或者 不超过最大范围位移时，为 true。
                mAppBarIdle = verticalOffset == 0 || Math.abs(verticalOffset) <= appBarLayout.getTotalScrollRange();
                // No fading until the header has been measured at least once.
                if (mHeaderHeight == 0) {
                    return;
                }
                // Alpha grows linearly with collapse distance over a fixed 200 px: an offset of
                // -100 gives 0.5 and -200 gives 1.0, independent of the header height.
                float r = 200.0f;
                float f = Math.abs(verticalOffset);
                float a = f / r;
                Loger.d("lishaowei", "onOffsetChanged: r: " + r + " , a: " + Math.abs(a) + " , verticalOffset: " + verticalOffset + ",mHeaderHeight: " + mHeaderHeight);
                mTitleBar.mTitleTv.setAlpha(Math.abs(a));
                mTitleBar.viewBg.setAlpha(Math.abs(a));
                // At offset 0 the alpha is 0, so title text and background are hidden; any nonzero
                // offset makes both visible again.
                if (mTitleBar.mTitleTv.getAlpha() <= 0.0f) {
                    mTitleBar.mTitleTv.setVisibility(View.GONE);
                    mTitleBar.viewBg.setVisibility(View.GONE);
                } else {
                    mTitleBar.mTitleTv.setVisibility(View.VISIBLE);
                    mTitleBar.viewBg.setVisibility(View.VISIBLE);
                }
            }
        });
        // The cast requires the layout to give the app bar CoordinatorLayout params with an
        // AppBarLayoutBehavior; any other behavior type throws here.
        CoordinatorLayout.LayoutParams layoutParams1 = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        AppBarLayoutBehavior behavior = (AppBarLayoutBehavior) layoutParams1.getBehavior();
        if (null != behavior) {
            // Returning true lets touch drags on the app bar itself move it, whatever the list
            // content.
            behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(AppBarLayout appBarLayout) {
                    return true;
                }
            });
            behavior.setOnBehaviorActionListener(new AppBarLayoutBehavior.OnBehaviorActionListener() {
                @Override
                public void onStopNestedScroll() {

                    // When a nested scroll ends the visible range is rechecked so the
                    // introduction's video can react.
                    updateScrollStatus();
                }
            });
        }
        if (errorBack != null) {
            errorBack.setChildClickListener(this);
        }
        mTitleBar.mTitleTv.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
            @Override
            public void onUnDoubleClick(View v) {
                // A running fling is stopped first, otherwise it would keep moving the list after
                // the jump to the top.
                if (mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
                    mRecyclerView.stopScroll();
                }
                appBarLayout.setExpanded(true, true);
                scrollToPositionWithOffset(0, 0);
                // The 300 ms delay lets the expand animation and the jump settle before the tab
                // index is reset and the video visibility is rechecked against the new positions.
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setTabIndex(0, false);
                        updateScrollStatus();
                    }
                }, 300);

            }
        });
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // scrollToPositionWithOffset and updateScrollStatus cast the layout manager to
        // LinearLayoutManager, so it must stay one.
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Kept as a field so fillUi and the card loader can tell it later that header views exist.
        itemDecoration = new CreatorDividerItemDecoration(mContext);
        mRecyclerView.addItemDecoration(itemDecoration);

        // Loading view placed inside the list as an adapter header rather than over the page; its
        // measured height is tracked by loadingViewGlobalListener for scrollToBottom.
        recyclerLoadingView = new DataLoadView(this);
        recyclerLoadingView.setShowLoadingBackground(false);
        recyclerLoadingView.setEmptyBackgroundImageResId(R.drawable.bg_follow_request_empty);
        recyclerLoadingView.setErrorBackgroundImageResId(R.drawable.bg_follow_request_error);
        recyclerLoadingView.getViewTreeObserver().addOnGlobalLayoutListener(loadingViewGlobalListener);
        // Clicks on the in-list loading view are consumed with no action, so an error there offers
        // no tap retry.
        recyclerLoadingView.setOnClickListener(new DataLoadView.OnClickLoadListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mLoadView.setShowLoadingBackground(false);
        // Filter and album views are built once here and only attached as headers when the loaded
        // data contains categories or albums.
        mFilterLayout = new CreatorDetailFilterLayout(CreatorDetailNewActivity.this);
        mAlbumLayout = new CreatorDetailAlbumLayout(CreatorDetailNewActivity.this);
        mFilterLayout.setFilterCallback(new CreatorDetailFilterLayout.CreatorFilterCallback() {
            @Override
            public void onSelected(FollowContentCardEntity.CategoryBean categoryBean, int index) {
                // A null selection changes nothing, so the current list and page stay as they are.
                if (categoryBean == null) {
                    return;
                }
                if (mAppBarIdle) {
                    appBarLayout.setExpanded(false, true);
                    mAppBarIdle = false;
                }
                // A new category restarts paging: page 1, empty local list and adapter, and the
                // filter is locked until the request's success or failure callback unlocks it, so
                // taps cannot start overlapping requests.
                mCategoryId = categoryBean.id;
                pagerIndex = 1;
                dataList.clear();
                mTeacherDynamicAdapter.replaceData(new ArrayList<>());
                mTeacherDynamicAdapter.notifyDataSetChanged();
                mFilterLayout.setCanClick(false);
                requestDynamicData1(true);
            }
        });
        (mTeacherDynamicAdapter = new RecommendationListAdapter() {

            // Together with onBindViewHolder below, this passes each card's first item from bind
            // time to attach time through the holder, and sends a show log when a card comes on
            // screen; holders with nothing attached, such as headers, log nothing.
            @Override
            public void onViewAttachedToWindow(BaseViewHolder holder) {
                super.onViewAttachedToWindow(holder);
                FollowContentCardEntity.ItemMsgBean itemMsgBean = (FollowContentCardEntity.ItemMsgBean) holder.getAssociatedObject();
                if (itemMsgBean != null) {
                    CreatorLogViewModel logViewModel = CreatorLogViewModel.getInstance(CreatorDetailNewActivity.this);
                    if (itemMsgBean.getItemMsg() != null) {
                        MomentEntity itemMsg = itemMsgBean.getItemMsg();
                        // The show log carries the item id, a "1"/"0" flag from getHasQuestion and
                        // the business type as text.
                        String hasQuestion = getHasQuestion(itemMsg);
                        logViewModel.show_04_09_004(itemMsg.getItemId(),
                                hasQuestion, String.valueOf(itemMsg.getBusinessType()));
                    }
                }
            }

            @Override
            public void onBindViewHolder(BaseViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                // The height logged here can be 0 for a holder that has not been laid out yet.
                int itemViewHeight = holder.itemView.getHeight();
                Loger.d(TAG, "onBindViewHolder--" + itemViewHeight);
                FollowContentCardEntity cardEntity;
                // 需要处理头部的情况
                if (mTeacherDynamicAdapter.getHeaderLayoutCount() > 0) {
                    // 头部不用处理
                    if (position == 0) {
                        return;
                    }

                    // 处理 item 越界问题
                    if (position > mTeacherDynamicAdapter.getData().size()) {
                        return;
                    }
                    // Adapter position p reads data index p - 1, so position 3 reads the card at
                    // index 2; the bound check above lets p equal the data size, which maps to the
                    // last card.
                    cardEntity = (FollowContentCardEntity) mTeacherDynamicAdapter.getData().get(position - 1);
                } else {
                    // 处理 item 越界问题
                    if (position >= mTeacherDynamicAdapter.getData().size()) {
                        return;
                    }
                    // 根据position 取出 item 对应的实体bean 对象
                    cardEntity = (FollowContentCardEntity) mTeacherDynamicAdapter.getData().get(position);
                }
                // Only the first item of a card's item list is attached to the holder, and
                // onViewAttachedToWindow reads it back for the show log. An empty list attaches
                // nothing.
                FollowContentCardEntity.ItemMsgBean itemMsgBean = XesEmptyUtils.isEmpty(cardEntity.getItemList()) ? null
                        : cardEntity.getItemList().get(0);
                holder.setAssociatedObject(itemMsgBean);
            }
        }).setContentCardClickBurySender(new RecommendationListAdapter.BurySender() {
            // Of these bury callbacks only the MomentEntity card click, like and comment callbacks
            // below send logs; the rest are left empty.
            @Override
            public void onShowFooterView() {

            }

            @Override
            public void onClickCardBury(NormalItemList normalItemList, int positionInDataList) {

            }

            @Override
            public void onClickOutsideCommentBury(MomentEntity momentEntity) {

            }

            @Override
            public void onClickExtraBury(MomentEntity momentEntity) {

            }

            @Override
            public void onShowCardBury(MomentEntity momentEntity, String openSrc) {

            }

            @Override
            public void onClickFollowBury(MomentEntity momentEntity, String openSrc, boolean isFollow) {

            }

            @Override
            public void onClickHeadBury(MomentEntity momentEntity, String openSrc) {

            }

            @Override
            public void onClickCardBury(MomentEntity momentEntity, String openSrc) {
                // Card clicks log item id, business type, the author's creator id (empty string
                // when there is no author) and the question flag.
                CreatorLogViewModel logViewModel = CreatorLogViewModel.getInstance(CreatorDetailNewActivity.this);
                logViewModel.click_04_09_004(momentEntity.getItemId(),
                        String.valueOf(momentEntity.getBusinessType()),
                        momentEntity.getAuthorMsg() == null ? "" : momentEntity.getAuthorMsg().getCreatorId(), getHasQuestion(momentEntity));

            }

            @Override
            public void onClickLikeBury(MomentEntity momentEntity, boolean isLike, String openSrc) {
                // Like clicks log the same fields minus the question flag; isLike and openSrc are
                // not sent.
                CreatorLogViewModel logViewModel = CreatorLogViewModel.getInstance(CreatorDetailNewActivity.this);
                logViewModel.click_04_11_001(momentEntity.getItemId(),
                        String.valueOf(momentEntity.getBusinessType()),
                        momentEntity.getAuthorMsg() == null ? "" : momentEntity.getAuthorMsg().getCreatorId());

            }

            @Override
            public void onClickCommentBury(MomentEntity momentEntity, String openSrc) {
                CreatorLogViewModel logViewModel = CreatorLogViewModel.getInstance(CreatorDetailNewActivity.this);
                logViewModel.click_04_11_002(momentEntity.getItemId(),
                        String.valueOf(momentEntity.getBusinessType()),
                        momentEntity.getAuthorMsg() == null ? "" : momentEntity.getAuthorMsg().getCreatorId());


            }

            @Override
            public void onShowCardBury(RecommendContentSmallCardEntity cardEntity) {

            }

        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                Loger.d(TAG, "scrollHeight=" + scrollHeight + "---headerHeight==" + mIntroduceHeight);
                // Positive dy is downward movement, so scrolls of 120 and then -40 leave
                // scrollHeight at 80 more than before.
                scrollHeight += dy;//总共滑动的距离
                if (isTabClickScroll) {
                    Loger.d(TAG, "拦截=");
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                Loger.d("ggz", "onScrollStateChanged--" + newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Once the list stops, the visible range is passed to the introduction's video
                    // logic.
                    updateScrollStatus();
                }
                // canScrollVertically(1) 为 false 表示已到底部，canScrollVertically(-1) 为 false 表示已到顶部
                if (!recyclerView.canScrollVertically(+1)) {
                    Loger.d(TAG, "滑动到底部了--" + newState);
                }
                if (!recyclerView.canScrollVertically(-1)) {
                    Loger.d(TAG, "滑动到顶部了--" + newState);
                    // At the very top the running total is reset, which clears any drift
                    // accumulated from dy sums.
                    scrollHeight = 0;
                }
                if (newState != RecyclerView.SCROLL_STATE_SETTLING) {
                    // Only the settling phase of a tab-driven scroll keeps the flag; dragging or
                    // becoming idle clears it.
                    isTabClickScroll = false;
                }

            }
        });
        mTeacherDynamicAdapter.setCurPageType(2);
        mTeacherDynamicAdapter.setLoadMoreView(new XesLoadMoreView());
        // The load-more listener body is empty, so reaching the list end requests nothing; the
        // footer state is set only by loadMoreEnd, finishLoadMore and loadMoreFail.
        mTeacherDynamicAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
            }
        }, mRecyclerView);
        mRecyclerView.setAdapter(mTeacherDynamicAdapter);
        try {
            // Walks the app's activity list newest first, counting instances of this page; the
            // fourth one found is finished and the scan stops. With five instances A (newest) to
            // E, A to C are counted, D is finished and E is left open.
            List<Activity> listActivity = mBaseApplication.getListActivity();
            int count = 0;
            for (int i = listActivity.size() - 1; i >= 0; i--) {
                Activity activity = listActivity.get(i);
                if (activity instanceof CreatorDetailNewActivity) {
                    count++;
                    logger.d("initParamsByBase:count=" + count);
                    if (count > 3) {
                        activity.finish();
                        return;
                    }
                }
            }
        } catch (Exception e) {
            // Failures while walking the list are reported and do not stop the page from opening.
            XrsCrashReport.postCatchedException(e);
        }

    }


    /**
     * Only for an introduction that has a video: its first and last visible adapter positions go
     * to onIdle; the introduction is header 0, so a first position of 0 means it is at least
     * partly on screen.
     */
    private void updateScrollStatus() {
        if (introduceLayout != null && introduceLayout.hasVideo()) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            if (layoutManager == null) {
                return;
            }
            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            Loger.d("ggz", "firstVisibleItem=" + firstVisibleItem + " lastVisibleItem=" + lastVisibleItem);
            introduceLayout.onIdle(firstVisibleItem, lastVisibleItem);
        }
    }

    @Override
    protected void initData(Bundle bundle) {
        // A bad or missing intent closes the page before the business object exists, so nothing
        // later in this method runs.
        if (!parseIntent()) {
            finish();
            return;
        }
        mTeacherDetailBll = new CreatorDetailBll(mContext);
        alreadyLogin = AppBll.getInstance().isAlreadyLogin();
        // Registration lets onFollowEvent receive follow changes; onDestroy unregisters.
        EventBus.getDefault().register(this);
        requestData();
    }

    /**
     * Reads ids from the JSON string extra; opt calls give "" or 0 for absent keys, so
     * {"creatorId":12} yields creator 12 and teacher 0. Returns true only when the JSON parses; an
     * empty extra shows a toast and returns false, a null intent returns false silently.
     */
    private boolean parseIntent() {
        String key = "extrakey_jsonparam";
        if (getIntent() != null) {
            String intJsonParam = getIntent().getStringExtra(key);
            if (!TextUtils.isEmpty(intJsonParam)) {
                try {
                    JSONObject jsonObject = new JSONObject(intJsonParam);
                    clickId = jsonObject.optString("clickid");
                    prePageUid = jsonObject.optString("prepageuid-h5");
                    mTeacherId = jsonObject.optInt("teacherId");
                    mCreatorId = jsonObject.optInt("creatorId");
                    Loger.d(TAG, "mShouldCurrentTab" + mShouldCurrentTab);
                    Loger.d(TAG, "mTabCheckPos" + mTabCheckPos);
                    // Starts the log view model for this creator before any request, so later show
                    // and click logs carry the id.
                    CreatorLogViewModel.getInstance(this).onCreate(this, "" + mCreatorId);

                    return true;
                } catch (Exception e) {
                    logger.d("parseIntent", e);
                    XrsCrashReport.postCatchedException(e);
                    XesToastUtils.showToast("数据异常");
                    return false;
                }
            } else {
                XesToastUtils.showToast("数据异常");
            }
        }

        return false;
    }

    @Override
    protected UIData initUIData() {
        return null;
    }

    @Override
    protected XrsUiManagerInterface initUi() {
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only with an introduction present: the configuration goes to it, and landscape hides the
        // title bar and sets fullscreen, portrait restores both.
        if (introduceLayout != null) {
            introduceLayout.onConfigurationChange(newConfig);
            mIsLand = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            if (mIsLand) {
                mTitleBar.setVisibility(View.GONE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                mTitleBar.setVisibility(View.VISIBLE);
                getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape, back rotates to portrait instead of closing; the resulting configuration
        // change then restores the title bar.
        if (mIsLand) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only a change from logged out to logged in reloads; logging out while away does nothing
        // here.
        boolean loginStatus = AppBll.getInstance().isAlreadyLogin();
        if (!alreadyLogin && loginStatus) {
            alreadyLogin = true;
            requestData();
        }
    }

    @Override
    protected boolean needAutoPvBury() {
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // FPS monitoring runs under one key while the page is in the foreground; onPause ends it
        // with the same key.
        XesMonitor.startMonitor("talNumHomePage", new XesMonitorConfig().addFps(this));
        if (introduceLayout != null) {
            introduceLayout.onResume();
        }
    }

    @Override
    protected void onPause() {
        // Ends the monitor started in onResume and pauses the introduction before the base class
        // pause runs.
        XesMonitor.endMonitor("talNumHomePage", new XesMonitorConfig().addFps(this));
        JSONObject pvJson = new JSONObject();
        if (mTeacherDetailInfoEntity != null) {
            try {
                String entrance = CreatorLogViewModel.getInstance(this).getProfile_entrance();
                CreatorDetailInfoEntity.BaseInfo info = mTeacherDetailInfoEntity.base;
                pvJson.put("isfollow", info.isFollowed ? "1" : "0");
                pvJson.put("tal_account_id", "" + info.creatorId);
                pvJson.put("profile_source", "" + entrance);
                pvJson.put("prepageuid_hfive", this.prePageUid);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (introduceLayout != null) {
            introduceLayout.onPause();
        }
        super.onPause();
    }

    /**
     * Page-view parameters: follow flag as "1"/"0", creator id, profile entrance, previous page
     * uid and creator type. Before base info has loaded the JSON is empty; a failing put leaves
     * the fields added so far.
     */
    @Override
    protected Object getPvBuryParams() {
        JSONObject pvJson = new JSONObject();
        if (mTeacherDetailInfoEntity != null) {
            try {
                String entrance = CreatorLogViewModel.getInstance(this).getProfile_entrance();
                CreatorDetailInfoEntity.BaseInfo info = mTeacherDetailInfoEntity.base;
                pvJson.put("isfollow", info.isFollowed ? "1" : "0");
                pvJson.put("tal_account_id", "" + info.creatorId);
                pvJson.put("profile_source", "" + entrance);
                pvJson.put("prepageuid_hfive", this.prePageUid);
                pvJson.put("creator_type", info.teacherType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return pvJson;
    }

    @Override
    protected void onDestroy() {
        // Each layout listener added during the page's life is removed here, and EventBus
        // registration is dropped.
        if (mHeaderLayout != null) {
            mHeaderLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        if (introduceLayout != null) {
            introduceLayout.onDestroy();
            introduceLayout.getViewTreeObserver().removeOnGlobalLayoutListener(headerViewGlobalListener);
        }
        if (recyclerLoadingView != null) {
            recyclerLoadingView.getViewTreeObserver().removeOnGlobalLayoutListener(loadingViewGlobalListener);
        }
        EventBus.getDefault().unregister(this);
        // Clearing the context instance is posted, so it runs on the main thread after this method
        // and the base class destroy have returned.
        XesMainHandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                ContextInstance.getInstance().clear(CreatorDetailNewActivity.this);
            }
        });
        super.onDestroy();
    }

    /**
     * Loads the creator's base info with the current ids. On success, a non-null result array's
     * first element becomes the page entity and fills the UI, and the spinner and error title bar
     * are hidden. On failure the page-level load view shows an error and the error title bar
     * appears.
     */
    @Override
    public void requestData() {
        logger.d("requestData");
        mLoadView.showLoadingView();
        mTeacherDetailBll.getCreatorBaseInfo(mCreatorId, mTeacherId, new AbstractBusinessDataCallBack() {

            @Override
            public void onDataSucess(Object... objects) {
                if (objects != null) {
                    logger.d("getCreatorBaseInfo_onDataSucess");
                    CreatorDetailInfoEntity entity = (CreatorDetailInfoEntity) objects[0];
                    mTeacherDetailInfoEntity = entity;
                    fillUi(entity);
                }
                mLoadView.hideLoadingView();
                if (errorBack != null) {
                    errorBack.setVisibility(View.GONE);

                }
            }

            @Override
            public void onDataFail(int errStatus, String failMsg) {
                super.onDataFail(errStatus, failMsg);
                logger.d("getCreatorBaseInfo_onDataFail");
                mLoadView.setWebErrorTipResource(failMsg);
                // Status 2002 shows the same empty-state form (showErrorView(4, 2)) that
                // LOADING_TYPE_NO_DATA uses, with the server message when there is one; any other
                // status gets the generic error view.
                if (errStatus == 2002) {
                    if (!TextUtils.isEmpty(failMsg)) {
                        mLoadView.setDataIsEmptyTipResource(failMsg);
                    }
                    mLoadView.showErrorView(4, 2);
                } else {
                    mLoadView.showErrorView();
                }

                if (errorBack != null) {
                    errorBack.setVisibility(View.VISIBLE);

                }

            }
        });
    }

    /**
     * Requests card page pagerIndex for this creator and the selected category (none for the
     * unfiltered list); isFirst only controls whether the in-list spinner is shown first.
     */
    private void requestDynamicData1(final boolean isFirst) {
        if (isFirst) {
            showRecyclerLoading(LOADING_TYPE_LOADING);
        }
        mTeacherDetailBll.getCreatorDynamic(String.valueOf(mCreatorId), mCategoryId, pagerIndex, new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objects) {
                // The filter is unlocked and both loaders cleared before the result is examined,
                // so every success path leaves them in that state.
                mFilterLayout.setCanClick(true);
                mLoadView.hideLoadingView();
                finishLoadMore();
                List<TemplateEntity> list = (List<TemplateEntity>) objects[0];
                // Empty page: on page 1 without a category, a page whose introduction has no data
                // shows the "left nothing" state and drops the introduction; other page-1 cases
                // show the no-content state; later pages mark the end of loading when the list is
                // non-null.
                if (list == null || list.size() == 0) {
                    if (pagerIndex == 1) {
                        if (TextUtils.isEmpty(mCategoryId)) {
                            // 简介部分也没有内容
                            if (hasIntroduction && introduceLayout != null && !introduceLayout.hasData()) {
                                showRecyclerLoading(LOADING_TYPE_NO_DATA, "TA什么都没有留下");
                                dismissIntroduceView();
                                return;
                            }
                        }

                        handleNoNews();
                    } else {
                        dismissRecyclerLoadingView();
                        if (list != null) {
                            loadMoreEnd(false);
                        }
                    }
                } else {
                    dismissRecyclerLoadingView();
                    boolean isFull = false;
                    if (pagerIndex == 1) {
                        // Page 1 takes over the response list as dataList, and its height check
                        // decides whether the footer spacer is attached.
                        dataList = list;
                        //判断是不是内容太少，从而给底部添加一个占位控件
                        isFull = isDynamicHeightNotEnough(dataList);
                        if (isFull) {
                            addBlankLayout();
                        } else {
                            removeBlankLayout();
                        }
                        // Unfiltered first page when tab 1 is requested: after 150 ms, letting
                        // headers lay out, jump to adapter position 1 with 40dp per filter and
                        // 50dp per album, e.g. 90dp with both.
                        if (TextUtils.isEmpty(mCategoryId) && mTabCheckPos == 1 && mTeacherDynamicAdapter.getHeaderLayoutCount() > 0) {
                            scrollHeight = mIntroduceHeight;
                            mRecyclerView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    int offset = 0;
                                    if (hasFilter) {
                                        offset += XesDensityUtils.dp2px(40);
                                    }
                                    if (hasAlbum) {
                                        offset += XesDensityUtils.dp2px(50);
                                    }
                                    scrollToPositionWithOffset(1, offset);//更新位置
                                }
                            }, 150);

                        }
                        // Filtered first page with an introduction: jump right away to position 1
                        // with 45dp for the filter and 40dp for the album, e.g. 85dp with both,
                        // and record tab 1.
                        if (!TextUtils.isEmpty(mCategoryId) && hasIntroduction) {
                            scrollHeight = mIntroduceHeight;
                            int offset = 0;
                            if (hasFilter) {
                                offset += XesDensityUtils.dp2px(45);
                            }
                            if (hasAlbum) {
                                offset += XesDensityUtils.dp2px(40);
                            }
                            scrollToPositionWithOffset(1, offset);
                            setTabIndex(1, false);
                        }
                        // Empties the adapter's data so the page-1 cards added below replace,
                        // rather than follow, any earlier list.
                        mTeacherDynamicAdapter.setNewData(null);
                        if (TextUtils.isEmpty(mCategoryId)) {
                            // The category list in the second result slot is read only for the
                            // unfiltered first page, so the filter header is built from that load
                            // and stays while categories are switched.
                            List<FollowContentCardEntity.CategoryBean> mCategory = (List<FollowContentCardEntity.CategoryBean>) objects[1];
                            if (!XesEmptyUtils.isEmpty(mCategory)) {
                                hasFilter = true;
                                addFilterLayout(mCategory);
                                itemDecoration.setHasHeader(true);
                            }
                        }
                    } else {
                        removeBlankLayout();
                        dataList.addAll(list);
                    }
                    mTeacherDynamicAdapter.addData(list);
                    // Paging totals come from the first card: a size of 30 with a current page
                    // size of 10 calls loadMoreEnd(isFull); 10 and 10 call finishLoadMore.
                    FollowContentCardEntity cardEntity = (FollowContentCardEntity) list.get(0);
                    int total = cardEntity.getSize();
                    int curSize = cardEntity.getCurPageSize();
                    if (total > curSize) {
                        loadMoreEnd(isFull);
                    } else {
                        finishLoadMore();
                    }
                    // Advanced only after a non-empty page, so an empty response leaves the same
                    // page number for the next request.
                    pagerIndex++;
                }
            }

            @Override
            public void onDataFail(int errStatus, String failMsg) {
                super.onDataFail(errStatus, failMsg);
                mFilterLayout.setCanClick(true);
                // A failed first page shows the error state in the list and scrolls it into view;
                // a failed later page marks the load-more footer as failed.
                if (pagerIndex == 1) {
                    showRecyclerLoading(LOADING_TYPE_ERROR);
                    scrollToBottom();
                } else {
                    loadMoreFail();
                }
            }
        });
    }


    /**
     * Decides whether loaded cards are too short to fill the screen. Empty or one card: true. Two
     * cards: true when a card with items has a first item without images. Three to five: false as
     * soon as one card's first item has images, else true. More than five: false. Four text-only
     * cards give true.
     */
    private boolean isDynamicHeightNotEnough(List<TemplateEntity> list) {
        if (XesEmptyUtils.isEmpty(list)) {
            return true;
        }
        int count = list.size();
        if (count == 1) {//只有一张卡片
            return true;
        } else if (count == 2) {//两张卡片时，有一张没图就不够高
            for (int i = 0; i < count; i++) {
                FollowContentCardEntity templateInfoBean = (FollowContentCardEntity) list.get(i);
                if (!XesEmptyUtils.isEmpty(templateInfoBean.getItemList())) {
                    MomentEntity normalItemList = templateInfoBean.getItemList().get(0).getItemMsg();
                    if (normalItemList == null || normalItemList.getContentMsg() == null
                            || XesEmptyUtils.isEmpty(normalItemList.getContentMsg().getImageList())) {
                        return true;
                    }
                }

            }
            return false;

        } else if (count <= 5) {//不超过5张卡片时，有一张带图就够高
            for (int i = 0; i < count; i++) {
                FollowContentCardEntity templateInfoBean = (FollowContentCardEntity) list.get(i);
                if (!XesEmptyUtils.isEmpty(templateInfoBean.getItemList())) {
                    MomentEntity normalItemList = templateInfoBean.getItemList().get(0).getItemMsg();
                    if (normalItemList != null && normalItemList.getContentMsg() != null
                            && !XesEmptyUtils.isEmpty(normalItemList.getContentMsg().getImageList())) {
                        return false;
                    }
                }

            }
            return true;

        }
        return false;//大于5张卡片也不用判定占位图
    }

    /**
     * Empty first page: the no-content state is shown and scrollHeight assumes the list sits just
     * below the introduction.
     */
    private void handleNoNews() {
        scrollHeight = mIntroduceHeight;
        showRecyclerLoading(LOADING_TYPE_NO_DATA, "暂无动态内容");
        if (mShouldCurrentTab == 1) {

            // When tab 1 should be current, after 10 ms position 0 is shifted up by the
            // introduction plus 200 px, e.g. an 800 px introduction gives an offset of -1000.
            mRecyclerView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    scrollToPositionWithOffset(0, -(mIntroduceHeight + 200));//更新位置
                }
            }, 10);
        }

    }

    /**
     * Loads the teacher's evaluation; success stores it, hands it to the introduction and clears
     * the load view's background. Both outcomes hide the page spinner and the error title bar.
     */
    private void requestEvaluation(final List<CreatorDetailTabEntity> guide) {
        mTeacherDetailBll.getCreatorEvaluation(String.valueOf(mTeacherId), new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objects) {
                CreatorDetailEvaluationEntity entity = (CreatorDetailEvaluationEntity) objects[0];
                mEvaluationEntity = entity;
                if (introduceLayout != null) {
                    introduceLayout.setEvaluationInfo(entity);
                }
                mLoadView.hideLoadingView();
                mLoadView.setBackgroundColor(0);
                if (errorBack != null) {
                    errorBack.setVisibility(View.GONE);

                }
                hasDynamic(guide);
                logger.d("requestEvaluation_hideLoadingView");

            }

            @Override
            public void onDataFail(int errStatus, String failMsg) {
                super.onDataFail(errStatus, failMsg);
                mLoadView.hideLoadingView();
                if (errorBack != null) {
                    errorBack.setVisibility(View.GONE);

                }

                hasDynamic(guide);
            }
        });
    }

    /**
     * Applies loaded base info; a null entity changes nothing. Ids and follow state are taken from
     * the server data before the header and title bar are filled.
     */
    private void fillUi(CreatorDetailInfoEntity entity) {
        if (entity == null) {
            logger.d("fillUi_return");
            return;
        }
        appBarLayout.setVisibility(View.VISIBLE);
        mTeacherId = entity.base.teacherId;
        mCreatorId = entity.base.creatorId;
        mCreatorType = entity.base.creatorType;
        CreatorLogViewModel.getInstance(this).setTal_account_id("" + mCreatorId);
        CreatorLogViewModel.getInstance(this).setFollow(entity.base.isFollowed);
        mTitleBar.setTitleData(entity.base);
        mHeaderLayout.fillData(entity);
        mHeaderLayout.fillCourseData(entity);
        List<CreatorDetailTabEntity> guide = entity.guide;
        // With no guide entries there is no introduction or card request: the list shows the "left
        // nothing" state and any old introduction is removed.
        if (XesEmptyUtils.isEmpty(guide)) {
            hasIntroduction = false;
            showRecyclerLoading(LOADING_TYPE_NO_DATA, "TA什么都没有留下");
            dismissIntroduceView();
        } else {

            if (guide.size() > 0) {
                // The introduction is rebuilt from mTeacherDetailInfoEntity, which requestData
                // sets before calling here.
                fillCreatorIntroduce();
                CreatorLogViewModel.getInstance(this).show_04_09_017();
                hasIntroduction = hasDescription(guide);
                // Re-applies the wanted tab; setTabIndex keeps it only if the new guide has that
                // many entries.
                setTabIndex(mShouldCurrentTab, false);
            }
            if (!XesEmptyUtils.isEmpty(entity.album)) {
                hasAlbum = true;
                addAlbumLayout(entity.album);
                itemDecoration.setHasHeader(true);
            } else {
                hasAlbum = false;
            }
            // Cards are requested from page 1 only when some guide entry has type 2.
            if (hasDynamic(guide)) {
                pagerIndex = 1;
                requestDynamicData1(true);
            }
        }
        logger.d("fillUi_end");
    }

    /**
     * True when any guide entry has type 1; null or empty guide gives false. Types [1, 2] give
     * true here and in hasDynamic.
     */
    private boolean hasDescription(List<CreatorDetailTabEntity> guide) {
        if (guide != null && guide.size() > 0) {
            for (int i = 0; i < guide.size(); i++) {
                if (guide.get(i).getType() == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when any guide entry has type 2; null or empty guide gives false.
     */
    private boolean hasDynamic(List<CreatorDetailTabEntity> guide) {
        if (guide != null && guide.size() > 0) {
            for (int i = 0; i < guide.size(); i++) {
                if (guide.get(i).getType() == 2) {
                    return true;
                }
            }
        }
        return false;
    }

    // RecyclerView 的LoadingView
    private DataLoadView recyclerLoadingView;

    private void showRecyclerLoading(int type) {
        showRecyclerLoading(type, "");
    }

    /**
     * Attaches the loading view as the last header if it is detached, sized to 90% of the screen
     * height (1800 px on a 2000 px screen), then switches its state. Text is only replaced when
     * non-empty, so an empty string keeps the previous text; an unknown type only attaches it.
     */
    private void showRecyclerLoading(int type, String txt) {
        if (recyclerLoadingView.getParent() == null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ((XesScreenUtils.getScreenHeight()) * 9) / 10);
            recyclerLoadingView.setLayoutParams(params);
            mTeacherDynamicAdapter.addHeaderView(recyclerLoadingView);
            mTeacherDynamicAdapter.notifyDataSetChanged();
        }
        switch (type) {
            case LOADING_TYPE_NO_DATA:
                if (!TextUtils.isEmpty(txt)) {
                    recyclerLoadingView.setDataIsEmptyTipResource(txt);
                }
                recyclerLoadingView.showErrorView(4, 2);
                break;
            case LOADING_TYPE_ERROR:
                recyclerLoadingView.showErrorView();
                break;
            case LOADING_TYPE_LOADING:
                recyclerLoadingView.showLoadingView();
                break;
        }
    }

    private void dismissRecyclerLoadingView() {
        // Removing only when attached means extra calls while detached do nothing.
        if (recyclerLoadingView.getParent() != null) {
            mTeacherDynamicAdapter.removeHeaderView(recyclerLoadingView);
            mTeacherDynamicAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLeftClickListener(View view) {
        // Both the main and the error title bar use this listener, so back on the error bar also
        // closes the page.
        finish();
    }

    @Override
    public void onRightClickListener(View view) {
        // The share click is logged first; the business card request reports back through showView
        // or showLoadError on this activity.
        onClickShareButton();
        mTeacherDetailBll.getBusniessCard(mCreatorId + "", this);
    }

    /**
     * Builds the share sheet only once base info has loaded; the link comes from a string resource
     * formatted with creator and teacher ids. A non-empty card URL selects scene 95 instead of 31,
     * and the card show log is sent whenever the URL is non-empty.
     */
    private void showShare(String businessCardUrl) {
        if (mTeacherDetailInfoEntity != null && mTeacherDetailInfoEntity.base != null) {
            ShareEntity shareEntity = new ShareEntity();
            shareEntity.setTitle(mTeacherDetailInfoEntity.base.creatorShareTitle);
            shareEntity.setUrl(getResources().getString(R.string.share_future_link, mTeacherDetailInfoEntity.base.creatorId, mTeacherDetailInfoEntity.base.teacherId));
            shareEntity.setShareScene(!TextUtils.isEmpty(businessCardUrl) ? 95 : 31);
            shareEntity.setDescription(getSharIntroduction(mTeacherDetailInfoEntity.base));
            shareEntity.setShareType(1);
            shareEntity.setBusinessCardUrl(businessCardUrl);
            shareEntity.setIconUrl(mTeacherDetailInfoEntity.base.creatorAvatar);
            shareEntity.setAgentKey("CreatorDetailNewActivity");
            shareEntity.setBusinessId(88);

            shareFragment = ShareFragment.openXesShare(this, shareEntity, AppSDkInfo.getWxAppId(), AppSDkInfo.getQQAppId(), new XesShareListener() {
                @Override
                public void onSuccess(int type) {
                }

                @Override
                public void onFailed(int type) {

                }

                @Override
                public void onCancel(int type) {

                }

            });
            shareFragment.setXesShareClickListener(new XesShareClickListener() {
                @Override
                public void onCancel() {
                    // Share type was set to 1 above, so dismissing the sheet logs target "6".
                    CreatorLogViewModel viewModel = CreatorLogViewModel.getInstance(CreatorDetailNewActivity.this);
                    if (shareEntity.getShareType() == 1) {
                        viewModel.click_04_09_007("6");
                    }
                }

                @Override
                public void onItemClick(int position, XesShareEntity xesShareEntity) {
                    // Maps the chosen channel type to a log target. With popType 1: 4→3, 5→4, 3→5,
                    // 1→1, 2→2, 7→7, else 3, logged by click_04_09_007. Otherwise: 4→3, 5→4, 1→1,
                    // 2→2, 8→5, else 3, logged with the creator id. So type 3 gives "5" in the
                    // first case and "3" in the second.
                    int mediaId = xesShareEntity.getType();
                    int popType = xesShareEntity.getPopType();
                    int target = 1;
                    if (popType == 1) {
                        if (4 == mediaId) {
                            target = 3;
                        } else if (5 == mediaId) {
                            target = 4;
                        } else if (3 == mediaId) {
                            target = 5;
                        } else if (1 == mediaId) {
                            target = 1;
                        } else if (2 == mediaId) {
                            target = 2;
                        } else if (7 == mediaId) {
                            target = 7;
                        } else {
                            target = 3;
                        }
                        CreatorLogViewModel.getInstance(CreatorDetailNewActivity.this).click_04_09_007(target + "");
                    } else {
                        if (4 == mediaId) {
                            target = 3;
                        } else if (5 == mediaId) {
                            target = 4;
                        } else if (1 == mediaId) {
                            target = 1;
                        } else if (2 == mediaId) {
                            target = 2;
                        } else if (8 == mediaId) {
                            target = 5;
                        } else {
                            target = 3;
                        }
                        CreatorLogViewModel.getInstance(CreatorDetailNewActivity.this).click_04_09_009(mCreatorId + "", target + "");
                    }

                }
            });
        }
        if (!TextUtils.isEmpty(businessCardUrl)) {
            buryShowShareCard();
        }
    }

    void buryShowShareCard() {
        CreatorLogViewModel.getInstance(this).show_04_09_009(mCreatorId + "");
    }

    /**
     * Uses the introduction text when present, else the tags joined by single spaces with the
     * trailing space cut, so ["a", "b"] gives "a b"; with neither the result is an empty string.
     */
    private String getSharIntroduction(CreatorDetailInfoEntity.BaseInfo base) {
        StringBuilder result = new StringBuilder();
        if (!TextUtils.isEmpty(base.creatorIntroduction)) {
            result.append(base.creatorIntroduction);
        } else {
            if (!XesEmptyUtils.isEmpty(base.tags)) {
                StringBuilder tagStr = new StringBuilder();
                for (String item : base.tags) {
                    tagStr.append(item + " ");
                }
                tagStr.delete(tagStr.length() - 1, tagStr.length());
                result.append(tagStr.toString());
            }
        }
        return result.toString();
    }

    private void onClickShareButton() {
        CreatorLogViewModel.getInstance(this).click_04_09_006();

    }

    @Override
    public void showLoading() {
        // Business-card contract callbacks map onto the page-level load view through the
        // thread-aware helpers below.
        handleShowLoadView();
    }

    @Override
    public void hideLoading() {
        handleHideLoadingView();
    }

    @Override
    public void showLoadError() {
        // Off the main thread the toast is posted to the root view; with no root view nothing is
        // shown.
        if (Looper.getMainLooper() == Looper.myLooper()) {//如果本地是在主线程中
            if (mLoadView != null) {
                XesToastUtils.showToast("出了点错，请重试");
            }
        } else {
            if (mRootView != null) {
                mRootView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mLoadView != null) {
                            XesToastUtils.showToast("出了点错，请重试");
                        }
                    }
                });
            }
        }
    }

    @Override
    public void showView(ShareBusinessCardEntity shareBusinessCardEntity) {
        // A null entity leaves the URL null, which makes showShare use the scene without a
        // business card.
        String url = null;
        if (shareBusinessCardEntity != null)
            url = shareBusinessCardEntity.getUrl();
        if (TextUtils.isEmpty(url) && com.evrirex.common.config.AppConfig.DEBUG) {
        }

        showShare(url);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowEvent(FollowEvent event) {
        // Delivered on the main thread; the follow flag for logs is updated even before base info
        // has loaded.
        CreatorLogViewModel.getInstance(this).setFollow(event.isFollowed);
        if (mTeacherDetailInfoEntity != null) {
            CreatorDetailInfoEntity.BaseInfo base = mTeacherDetailInfoEntity.base;
            if (base != null) {
                if (XesStringUtils.isNumeric(base.fansNum)) {
                    // A numeric fan count moves by one, e.g. "10" becomes "11" on follow;
                    // unfollowing at "0" gives -1, which is skipped so "0" stays.
                    int number = Integer.parseInt(base.fansNum, 10) + ((event.isFollowed) ? 1 : -1);
                    if (number != -1) {
                        base.fansNum = "" + number;
                        mHeaderLayout.setFunNum();
                    }
                }
            }
        }

    }

    @Override
    public void onSelected(CreatorDetailTabEntity tabEntity) {
        // Tab selection acts only when the guide has more than one entry; it collapses an idle app
        // bar and then waits 50 ms so the scroll starts after the collapse begins.
        List<CreatorDetailTabEntity> guide = mTeacherDetailInfoEntity.guide;
        if (guide != null && guide.size() > 1) {
            int delay = 0;
            if (mAppBarIdle) {
                appBarLayout.setExpanded(false, true);
                mAppBarIdle = false;
                delay = 50;
            }
            // The index comes from the entity's place in the guide; index 0 logs one click event,
            // any other index the other.
            final int index = guide.indexOf(tabEntity);
            CreatorLogViewModel viewModel = CreatorLogViewModel.getInstance(this);
            if (index == 0) {
                viewModel.click_04_09_015();
            } else {
                viewModel.click_04_09_016();
            }
            Loger.d(TAG, "onSelected--index=" + index + "---dataList=" + dataList);
            mShouldCurrentTab = index;
            // With no cards loaded, tab 0 scrolls to the top and another tab moves position 0 up
            // by the introduction height, then the method ends.
            if (XesEmptyUtils.isEmpty(dataList)) {
                appBarLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (index == 0) {
                            scrollToPositionWithOffset(0, 0);//更新位置
                        } else {
                            scrollToPositionWithOffset(0, -mIntroduceHeight);//更新位置
                        }
                    }
                }, delay);
                return;
            }
            //在第一个位置时的滑动距离记为0 简介部分的高度记为mIntroduceHeight
            if (index == 0) {
                // scrollHeight is set to where the chosen tab puts the list: 0 for the first, the
                // introduction height for the second once measured.
                scrollHeight = 0;
            } else if (index == 1) {
                if (mIntroduceHeight != 0) {
                    scrollHeight = mIntroduceHeight;//当前位置滑到 1 位置
                }
            }
            isTabClickScroll = true;
            appBarLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Tab 1 scrolls to position 1 with 40dp for the filter and 45dp for the album
                    // (85dp with both); other tabs go to position 0. stopScroll then ends any
                    // motion still running.
                    if (index == 1) {
                        int offset = 0;
                        if (hasFilter) {
                            offset += XesDensityUtils.dp2px(40);
                        }
                        if (hasAlbum) {
                            offset += XesDensityUtils.dp2px(45);
                        }
                        scrollToPositionWithOffset(index, offset);//更新位置
                    } else {
                        mRecyclerView.scrollToPosition(0);
                    }
                    mRecyclerView.stopScroll();
                }
            }, delay);
            // The video visibility check runs 400 ms after the scroll, e.g. at 450 ms when the bar
            // was collapsed.
            if (introduceLayout.hasVideo()) {
                XesMainHandlerUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateScrollStatus();
                    }
                }, delay + 400);
            }
        }


    }


    /**
     * Returns "1" only when the priority level is "1" and the extra message list is non-empty with
     * a non-null first entry; otherwise "0".
     */
    private String getHasQuestion(MomentEntity momentEntity) {
        if ("1".equals(momentEntity.getPriorityLevel())) {
            if (XesEmptyUtils.isNotEmpty(momentEntity.getExtraMsg()) && momentEntity.getExtraMsg().get(0) != null) {
                return "1";
            }
        }
        return "0";
    }

    /**
     * Registered on each new introduction in fillCreatorIntroduce and removed when it is replaced
     * or the page is destroyed.
     */
    ViewTreeObserver.OnGlobalLayoutListener headerViewGlobalListener=new ViewTreeObserver.OnGlobalLayoutListener(){
        @Override
        public void onGlobalLayout() {
            mIntroduceHeight = introduceLayout.getHeight();
            Loger.d(TAG, "onGlobalLayout--mIntroduceHeight=" + mIntroduceHeight);
        }
    };
    private int mRecyclerLoadingHeight;
    /**
     * Tracks the in-list loading view's height so scrollToBottom can scroll past it.
     */
    ViewTreeObserver.OnGlobalLayoutListener loadingViewGlobalListener =new ViewTreeObserver.OnGlobalLayoutListener(){
        @Override
        public void onGlobalLayout() {
            mRecyclerLoadingHeight = recyclerLoadingView.getHeight();
            Loger.d(TAG, "onGlobalLayout--mRecyclerLoadingHeight=" + mRecyclerLoadingHeight);
        }
    };
    /**
     * Any previous introduction is unhooked, destroyed and removed first, so repeated loads (retry
     * or login) do not stack headers or listeners.
     */
    private void fillCreatorIntroduce() {
        if (introduceLayout != null) {
            introduceLayout.getViewTreeObserver().removeOnGlobalLayoutListener(headerViewGlobalListener);
            introduceLayout.onDestroy();
            dismissIntroduceView();
        }
        introduceLayout = new CreatorIntroduceLayout(this);
        introduceLayout.setTeacherDatailInfo(mTeacherDetailInfoEntity);
        if (introduceLayout.hasVideo()) {
            introduceLayout.setVideoCallback(new CreatorDetailVideoLayout.CreatorVideoCallback() {
                @Override
                public void onUserBackPressed() {
                    // The video's back action goes through onBackPressed, so in landscape it
                    // rotates to portrait instead of closing.
                    onBackPressed();
                }
            });
        }
        //获取 introduceLayout高度
        introduceLayout.getViewTreeObserver().addOnGlobalLayoutListener(headerViewGlobalListener);
        // Inserted as header 0 so it stays above the album, filter and loading headers that are
        // appended later.
        mTeacherDynamicAdapter.addHeaderView(introduceLayout, 0);
    }

    // 记录头部布局高度
    @Override
    public void onGlobalLayout() {
        // The offset listener uses this only to know the header has been measured; the fade
        // distance itself is fixed.
        mHeaderHeight = mHeaderLayout.getMeasuredHeight();
    }

    private void addFilterLayout(List<FollowContentCardEntity.CategoryBean> data) {
        // Attached once; later calls only refresh the categories.
        if (mFilterLayout.getParent() == null) {
            mTeacherDynamicAdapter.addHeaderView(mFilterLayout);
        }
        mFilterLayout.setFilterInfo(data);
    }

    private void addAlbumLayout(List<CreatorDetailInfoEntity.AlbumInfo> mAlbumInfo) {
        // Attached once; later calls only refresh the albums.
        if (mAlbumLayout.getParent() == null) {
            mTeacherDynamicAdapter.addHeaderView(mAlbumLayout);
        }
        mAlbumLayout.setAlbumInfo(mAlbumInfo);
    }

    private void addBlankLayout() {
        // Half the screen height, e.g. 1000 px on a 2000 px screen; the height is fixed when the
        // spacer is first created.
        int blankHeight = XesScreenUtils.getScreenHeight() / 2;
        if (blankSpace == null) {
            blankSpace = new Space(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, blankHeight);
            blankSpace.setLayoutParams(params);
            mTeacherDynamicAdapter.addFooterView(blankSpace);
        } else {
            if (blankSpace.getParent() == null) {
                mTeacherDynamicAdapter.addFooterView(blankSpace);
            }
        }
    }

    private void removeBlankLayout() {
        // Removing only when attached lets every non-first page call this unconditionally.
        if (blankSpace != null && blankSpace.getParent() != null) {
            mTeacherDynamicAdapter.removeFooterView(blankSpace);
        }
    }

    private void scrollToBottom() {
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                int offset = 0;
                Loger.d(TAG, "scrollToErrorPage--mIntroduceHeight--" + mIntroduceHeight + "mRecyclerLoadingHeight--" + mRecyclerLoadingHeight);
                // After 50 ms, and only once the introduction has been measured, position 0 is
                // moved up by the larger of the loader and introduction heights: 1800 and 600 give
                // -1800.
                if (mIntroduceHeight == 0) {
                    return;
                }
                offset = -Math.max(mRecyclerLoadingHeight, mIntroduceHeight);
                scrollToPositionWithOffset(0, offset);//更新位置
            }
        }, 50);
    }

    /**
     *  滚动到指定位置，并打印偏移量
     * @param position
     * @param offset
     */
    private void scrollToPositionWithOffset(int position, int offset) {
        Loger.d(TAG, "offset---" + offset);
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        if (linearLayoutManager != null) {
            // The offset is measured from the list's top to the item's top; a negative value puts
            // the item's top above the visible area, so (0, -600) hides the first 600 px of header
            // 0.
            linearLayoutManager.scrollToPositionWithOffset(position, offset);
        }
    }

    private void setTabIndex(int index, boolean isSmoothScroll) {
        // Only records the index, and only when it fits the guide: a two-entry guide accepts 0 and
        // 1 and ignores 2; before base info loads nothing changes. No scrolling happens here.
        if (mTeacherDetailInfoEntity != null && mTeacherDetailInfoEntity.guide != null
                && mTeacherDetailInfoEntity.guide.size() > index) {
            mShouldCurrentTab = index;
        }
    }

    protected void loadMoreEnd(boolean isFull) {
        if (mTeacherDynamicAdapter != null) {
            // Each load-more wrapper does nothing before the adapter exists.
            mTeacherDynamicAdapter.loadMoreEnd(isFull);
        }
    }

    protected void loadMoreFail() {
        if (mTeacherDynamicAdapter != null) {
            mTeacherDynamicAdapter.loadMoreFail();
        }
    }

    protected void finishLoadMore() {
        if (mTeacherDynamicAdapter != null) {
            mTeacherDynamicAdapter.loadMoreComplete();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded to the share sheet once and the reference dropped, so a later
        // result is not passed on.
        if (shareFragment != null) {
            shareFragment.onActivityResult(requestCode, resultCode, data);
            shareFragment = null;
        }
    }

    private void dismissIntroduceView() {
        // Removes the introduction only while it is attached, then refreshes the list.
        if (introduceLayout != null && introduceLayout.getParent() != null) {
            mTeacherDynamicAdapter.removeHeaderView(introduceLayout);
            mTeacherDynamicAdapter.notifyDataSetChanged();
        }
    }

    public void handleShowLoadView() {
        // On the main thread the spinner is shown directly; otherwise it is posted to the root
        // view, and with no root view nothing happens.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (mLoadView != null) {
                mLoadView.showLoadingView();
            }
        } else {
            if (mRootView != null) {
                mRootView.post(new Runnable() {
                                   @Override
                                   public void run() {
                                       if (mLoadView != null) {
                                           mLoadView.showLoadingView();
                                       }
                                   }
                               }
                );
            }

        }
    }

    void handleHideLoadingView() {
        // Same thread handling as handleShowLoadView, for hiding the spinner.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            if (mLoadView != null) {
                mLoadView.hideLoadingView();
            }
        } else {
            if (mRootView != null) {
                mRootView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mLoadView != null) {
                            mLoadView.hideLoadingView();
                        }
                    }
                });
            }
        }
    }

}
