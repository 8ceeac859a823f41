/*
 * A FrameLayout that shows a two-column staggered feed of work items held in a CommWorkEntity,
 * with an optional "my classmates" filter toggle, an error overlay, a loading overlay and
 * scroll-driven tip callbacks. The host builds it with an Activity, sets the tab, filter and sort
 * fields, calls loadMyClassMateView to supply the SectionMyClassMateInf callback, and then calls
 * initView, which creates the adapter from the field values at that moment. Filter toggles,
 * retries, item and star clicks, reaching the end and scroll stops are all forwarded to that
 * callback. The host then changes the entity's list and calls the notify methods here. offset sums
 * vertical scroll, and comparing it with twice the screen height decides which tip callback runs.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.view;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.business.AppBll;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.adapter.RecyclerStaggeredAdapter;
import com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.controller.AdapterItemInterface;
import com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.entity.RspWorkInfo;
import com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.entity.workentity.CommWorkEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.entity.workentity.WorkEntity;
import com.evrirex.ui.dataload.DataLoadView;

import java.util.HashMap;
import java.util.Map;

public class ServiceCommListView extends FrameLayout {
    /**
     * Holds the list that initView hands to the adapter; the loadMore check reads this field, so
     * replacing it after initView changes what that check sees.
     */
    private CommWorkEntity commWorkEntity = new CommWorkEntity();
    private DataLoadView dataLoadView;
    private DataLoadView dataLoading;
    private RecyclerView recycler;
    private RecyclerStaggeredAdapter adapter;
    /**
     * True while the classmate filter is selected; initView passes it to the adapter as 1 or 0,
     * and the filter click flips it.
     */
    private boolean sectClassmate = false;
    private String sortType;
    private LinearLayout llFilterClassmate;
    private ImageView ivFilterClassmateCheck;
    private SectionMyClassMateInf sectionMyClassMateInf;
    /**
     * Gate for the scroll-driven tip callbacks; while false, onScrollStateChanged returns at once.
     */
    private boolean showTips = false;
    private Activity mActivity;
    /**
     * Running sum of dy since the last reset, not the true scroll position; for example, scrolling
     * down 3000px and back up 1000px leaves 2000.
     */
    private int offset = 0;
    private boolean loadMore = false;
    /**
     * Value in dp, converted at layout time, that is applied above the first row only, so
     * setTopPadding takes effect on the next layout pass.
     */
    private int topPadding = 12;
    private String tabName;
    private boolean showClassFilter = false;
    private int tabId;
    private int tabPos;
    /**
     * While this is zero, the adapter's loadMore request is ignored.
     */
    private int tabIdOffset;
    private boolean hasLoad = false;
    private boolean needReload = false;
    private RspWorkInfo.ChannelTabItem channelData;
    private String showTipsTitle;
    private String showTipsUrl;
    private String recommendWay;
    /**
     * Lets scrollNotFirstShow fire once per drag that starts from idle, not on each later dragging
     * state before the list stops.
     */
    private boolean lastIsScrolling = false;

    /**
     * Every constructor inflates the same layout into this frame; child views are looked up only
     * in initView.
     */
    public ServiceCommListView(Activity activity) {
        super(activity);
        mActivity = activity;
        LayoutInflater.from(getContext()).inflate(R.layout.view_service_comm_list, this);
    }

    public ServiceCommListView(Activity activity, @Nullable AttributeSet attrs) {
        super(activity, attrs);
        mActivity = activity;
        LayoutInflater.from(getContext()).inflate(R.layout.view_service_comm_list, this);
    }

    public ServiceCommListView(Activity activity, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(activity, attrs, defStyleAttr);
        mActivity = activity;
        LayoutInflater.from(getContext()).inflate(R.layout.view_service_comm_list, this);
    }

    public ServiceCommListView(Activity activity, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(activity, attrs, defStyleAttr, defStyleRes);
        mActivity = activity;
        LayoutInflater.from(getContext()).inflate(R.layout.view_service_comm_list, this);
    }

    /**
     * initView adds the decoration only if none exists yet, but it creates a new scroll listener
     * and a new adapter on each call.
     */
    public void initView() {
        recycler = findViewById(R.id.rv_work_falls);
        dataLoadView = findViewById(R.id.dlv_comm);
        dataLoadView.setLayoutType(1);
        dataLoadView.setShowLoadingBackground(false);
        dataLoadView.setWebErrorTipResource("加载失败，重新试试");
        dataLoadView.setBackGroundColor(R.color.transparent);
        dataLoadView.setErrorRefreshListener(new DataLoadView.OnClickLoadListener() {
            @Override
            public void onClick(View view) {
                // sectionMyClassMateInf must already be set by loadMyClassMateView before the user
                // taps retry.
                sectionMyClassMateInf.reTryDate();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // This second overlay is used only by showLoadingView and hideLoadingView, so loading and
        // error states are shown by different views.
        dataLoading = findViewById(R.id.dlv_comm_loading);
        dataLoading.setLayoutType(1);
        dataLoading.setShowLoadingBackground(false);
        dataLoading.setWebErrorTipResource("加载失败，重新试试");
        dataLoading.setBackGroundColor(R.color.transparent);

        //设置布局管理器
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With GAP_HANDLING_NONE, items are not moved between columns to close gaps after they are
        // laid out.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recycler.setLayoutManager(layoutManager);
        // horSpace is the gap between the two columns, split half to each side; verSpace is used
        // as the outer left and right margin.
        final int horSpace = XesDensityUtils.dp2px(9);
        final int verSpace = XesDensityUtils.dp2px(12);

        final RecyclerView.ItemDecoration itemDecoration =
                new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        //获取view 在adapter中的位置。
                        int position = parent.getChildAdapterPosition(view);
                        //获取view 在staggered grid中所处的位置,第几列
                        StaggeredGridLayoutManager.LayoutParams lp = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams());
                        int spanIndex = lp.getSpanIndex();
                        // Every item gets an 8dp bottom gap.
                        outRect.bottom = XesDensityUtils.dp2px(8);

                        // Positions 0 and 1 form the first row across both columns, so only they
                        // get topPadding above them.
                        if (position == 0 || position == 1) {
                            outRect.top = XesDensityUtils.dp2px(topPadding);
                        } else {
                            outRect.top = 0;
                        }
                        // Span 0 is the left column, with the outer margin on the left and half
                        // the gap on the right. Span 1 mirrors this. At 3x density, horSpace is
                        // 27px, so each side gets 13 and the columns sit 26px apart.
                        if (spanIndex % 2 == 0) {
                            outRect.left = verSpace;
                            outRect.right = horSpace / 2;
                        } else {
                            outRect.left = horSpace / 2;
                            outRect.right = verSpace;
                        }
                    }
                };
        // Stops a second call from stacking another decoration and doubling the spacing.
        if (recycler.getItemDecorationCount() == 0) {
            recycler.addItemDecoration(itemDecoration);
        }

        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Tips run only for a real tab, where tabId is not -1, and only when enabled.
                if (tabId == -1 || !showTips) {
                    return;
                }
                // A tips run also needs a channel icon and a logged-in user.
                if (channelData == null || TextUtils.isEmpty(channelData.getIcon()) || !AppBll.getAppBillInstance().isAlreadyLogin()) {
                    return;
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {//停止
                    // At idle past two screen heights, the first stop calls firstShow and later
                    // stops call showToHide; below the threshold, isFirst is reset and
                    // lowHeightAndInv runs. For example, with a 2000px screen and an offset of
                    // 4500, the first stop calls firstShow and the next stop calls showToHide.
                    if (offset >= XesScreenUtils.getScreenHeight() * 2) {
                        if (isFirst) {
                            sectionMyClassMateInf.firstShow();
                        } else {
                            sectionMyClassMateInf.showToHide();
                        }
                        isFirst = false;
                    } else {
                        isFirst = true;
                        sectionMyClassMateInf.lowHeightAndInv();
                    }
                    lastIsScrolling = false;
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {//开始
                    if (offset >= XesScreenUtils.getScreenHeight() * 2) {
                        // Past the threshold, only the drag that starts right after an idle state
                        // triggers scrollNotFirstShow.
                        if (!lastIsScrolling) {
                            sectionMyClassMateInf.scrollNotFirstShow();
                        }
                    }
                    lastIsScrolling = true;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is negative when scrolling up, so offset falls back toward the threshold.
                offset += dy;
            }
        });

        // The adapter gets the current tabId, showClassFilter, sectClassmate and sortType, so
        // these must be set before initView.
        adapter = new RecyclerStaggeredAdapter(mActivity, commWorkEntity, tabId, showClassFilter
                , sectClassmate ? 1 : 0, sortType);
        adapter.setAdapterItemInterface(new AdapterItemInterface() {
            @Override
            public boolean itemStarClick(int position, int starNum) {
                sectionMyClassMateInf.itemStarClick(position, starNum);
                // Always reports the star click as handled, whatever the callback returns.
                return true;
            }

            @Override
            public void itemClick(String workId, int position) {
                sectionMyClassMateInf.itemClick(workId, position);
            }

            @Override
            public void loadMore() {
                // Paging is asked for only when the list is non-empty and its last item is not the
                // FOOTER_DATA footer that marks the end.
                if (tabIdOffset != 0) {
                    if (commWorkEntity.getList() == null || commWorkEntity.getList().size() <= 0) {
                        return;
                    }
                    if (commWorkEntity.getList().get(commWorkEntity.getList().size() - 1).getViewType() == RecyclerStaggeredAdapter.FOOTER_DATA) {//已经到底
                        return;
                    } else {
                        sectionMyClassMateInf.loadMore();
                    }
                }
            }
        });
        recycler.setAdapter(adapter);
        initListener();
    }

    public int getTopPadding() {
        return topPadding;
    }

    public void setTopPadding(int topPadding) {
        this.topPadding = topPadding;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public boolean isShowClassFilter() {
        return showClassFilter;
    }

    public void setShowClassFilter(boolean showClassFilter) {
        this.showClassFilter = showClassFilter;
    }

    /**
     * Finds the filter views and stores the callback that every later event uses. When
     * showClassFilter is false, the row is hidden and gets no click listener.
     */
    public void loadMyClassMateView(boolean showClassFilter, final SectionMyClassMateInf sectionMyClassMateInf) {
        llFilterClassmate = findViewById(R.id.ll_show_my_classmate);
        ivFilterClassmateCheck = findViewById(R.id.iv_show_my_classmate_section);
        this.showClassFilter = showClassFilter;
        this.sectionMyClassMateInf = sectionMyClassMateInf;
        if (showClassFilter) {
            llFilterClassmate.setVisibility(View.VISIBLE);
            llFilterClassmate.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {
                    Map<String, Object> hashMap = new HashMap<>();
                    try {
                        // Each direction resets offset and scrolls to the top, so the tip
                        // threshold starts fresh for the new filtered list. It then updates the
                        // adapter's filter, the icon and the flag before it tells the callback.
                        if (sectClassmate) {
                            hashMap.put("tabSecondaryType", 0);
                            offset = 0;
                            if (recycler != null) {
                                recycler.scrollToPosition(0);
                            }
                            ivFilterClassmateCheck.setImageResource(R.drawable.work_item_classmate_unsection);
                            sectClassmate = false;
                            if (adapter != null) {
                                adapter.setFilterClass(0);
                            }
                            ServiceCommListView.this.sectionMyClassMateInf.unSection();
                        } else {
                            hashMap.put("tabSecondaryType", 1);
                            offset = 0;
                            if (recycler != null) {
                                recycler.scrollToPosition(0);
                            }
                            if (adapter != null) {
                                adapter.setFilterClass(1);
                            }
                            ivFilterClassmateCheck.setImageResource(R.drawable.work_item_classmate_section);
                            sectClassmate = true;
                            ServiceCommListView.this.sectionMyClassMateInf.section();
                        }
                        // Logs the new state, 0 for off and 1 for on, as tabSecondaryType.
                        XrsBury.clickBury4id("click_0Nt72ltL", JsonUtil.toJson(hashMap));
                    } catch (Exception e) {
                        // Any exception in the toggle is reported instead of being thrown out of
                        // the click handler.
                        XrsCrashReport.postCatchedException(e);
                    }
                }
            });
        } else {
            llFilterClassmate.setVisibility(View.GONE);
        }
    }

    public LinearLayout getLlFilterClassmate() {
        return llFilterClassmate;
    }

    public void setLlFilterClassmate(LinearLayout llFilterClassmate) {
        this.llFilterClassmate = llFilterClassmate;
    }

    public ImageView getIvFilterClassmateCheck() {
        return ivFilterClassmateCheck;
    }

    public void setIvFilterClassmateCheck(ImageView ivFilterClassmateCheck) {
        this.ivFilterClassmateCheck = ivFilterClassmateCheck;
    }


    private void setEnableLoadMore(boolean b) {
    }

    /**
     * Callbacks that the host supplies through loadMyClassMateView; this view forwards the user
     * actions and scroll-tip states to them.
     */
    public interface SectionMyClassMateInf {
        void section();

        void itemClick(String entityId, int entityRes);

        void unSection();

        boolean itemStarClick(int position, int starNum);

        void reTryDate();

        void loadMore();

        void showToHide();

        void firstShow();

        void scrollNotFirstShow();

        void scrollFirstShow();

        void lowHeightAndInv();
    }

    /**
     * Reports the whole current list as inserted from position 0, so the adapter must have shown
     * no items before this call, and the list must be non-null.
     */
    public void setAllData() {
        adapter.notifyItemRangeInserted(0, commWorkEntity.getList().size());
    }

    /**
     * Use after the item at this position changed in place, for example a star count.
     */
    public void setItemData(int position) {
        adapter.notifyItemChanged(position);
    }

    public void setNotify() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Use after the host appends itemCount entries starting at positionStart.
     */
    public void addData(int positionStart, int itemCount) {
        adapter.notifyItemRangeInserted(positionStart, itemCount);
    }

    /**
     * Posted to the RecyclerView so the jump to the top and the offset reset run after any pending
     * layout.
     */
    public void setOffset() {
        if (recycler != null) {
            recycler.post(new Runnable() {
                @Override
                public void run() {
                    recycler.scrollToPosition(0);
                    offset = 0;
                }
            });
        }
    }

    public String getShowTipsUrl() {
        return showTipsUrl;
    }

    public void setShowTipsUrl(String showTipsUrl) {
        this.showTipsUrl = showTipsUrl;
    }

    public String getShowTipsTitle() {
        return showTipsTitle;
    }

    public void setShowTipsTitle(String showTipsTitle) {
        this.showTipsTitle = showTipsTitle;
    }

    public int getTabId() {
        return tabId;
    }

    public void setTabId(int tabId) {
        this.tabId = tabId;
    }

    public int getTabIdOffset() {
        return tabIdOffset;
    }

    public void setTabIdOffset(int tabIdOffset) {
        this.tabIdOffset = tabIdOffset;
    }

    private void initListener() {
        //关闭加载更多
        setEnableLoadMore(false);
    }

    public int getOffset() {
        return offset;
    }

    /**
     * Sets the running scroll sum directly without scrolling the list.
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public RecyclerView getRecyclerView() {
        return recycler;
    }

    public CommWorkEntity getCommWorkEntity() {
        return commWorkEntity;
    }

    public void setCommWorkEntity(CommWorkEntity commWorkEntity) {
        this.commWorkEntity = commWorkEntity;
    }

    /**
     * True until the first idle stop past the threshold; dropping below the threshold sets it back
     * to true.
     */
    private boolean isFirst = true;

    public boolean isHasLoad() {
        return hasLoad;
    }

    public void setHasLoad(boolean hasLoad) {
        this.hasLoad = hasLoad;
    }

    public boolean isNeedReload() {
        return needReload;
    }

    public void setNeedReload(boolean needReload) {
        this.needReload = needReload;
    }

    public boolean isShowTips() {
        return showTips;
    }

    public void setShowTips(boolean showTips) {
        this.showTips = showTips;
    }

    private void finishLoadMore(int position) {
    }

    public void showError() {
        dataLoadView.showErrorView();
    }

    /**
     * The new tip text stays in place for later calls to showError() without arguments.
     */
    public void showError(String content) {
        dataLoadView.setWebErrorTipResource(content);
        dataLoadView.showErrorView();
    }

    public void hideError() {
        dataLoadView.hideErrorView();
    }

    public String getSortType() {
        return sortType;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    public void showLoadingView() {
        dataLoading.showLoadingView();
    }

    public void hideLoadingView() {
        dataLoading.hideLoadingView();
    }

    public boolean isLoadMore() {
        return loadMore;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public boolean isSectClassmate() {
        return sectClassmate;
    }

    public void setSectClassmate(boolean sectClassmate) {
        this.sectClassmate = sectClassmate;
    }

    public RspWorkInfo.ChannelTabItem getChannelData() {
        return channelData;
    }

    public void setChannelData(RspWorkInfo.ChannelTabItem channelData) {
        this.channelData = channelData;
    }

    public String getRecommendWay() {
        return recommendWay;
    }

    public void setRecommendWay(String recommendWay) {
        this.recommendWay = recommendWay;
    }
}
