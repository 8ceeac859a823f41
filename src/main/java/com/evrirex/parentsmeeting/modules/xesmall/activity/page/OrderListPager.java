package com.evrirex.parentsmeeting.modules.xesmall.activity.page;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.activity.item.OrderListItem;
import com.evrirex.parentsmeeting.modules.xesmall.biz.order.detail.OrderListDetailActivity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.order.list.OrderListActivity;
import com.evrirex.parentsmeeting.modules.xesmall.business.OrderListBll;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderPageEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderTypeEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.SwitchYearEntity;
import com.evrirex.ui.adapter.RCommonAdapter;
import com.evrirex.ui.dataload.PageDataLoadEntity;
import com.evrirex.ui.smartrefresh.SmartRefreshLayout;
import com.evrirex.ui.smartrefresh.api.RefreshLayout;
import com.evrirex.ui.smartrefresh.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表的一个页签（全部、已支付、待支付、已取消）
 * <p>
 * Loads its orders page by page for the tab's order type and the year filter the activity hands
 * it. Pull down reloads the first page, pull up loads the next one while the server reports one.
 * The page the user is looking at reports the server's header image and year filters to the
 * activity.
 */
public class OrderListPager {

    /**
     * Implemented by OrderListActivity.
     */
    public interface OrderListPageCallBack {
        /**
         * @param headUrl the promotion header image of the shown tab, empty when it has none
         */
        void onHeadImgCallBack(String headUrl);

        /**
         * @param filterEntities the year filters the server offers for the order list
         */
        void onGetFilterEntity(List<SwitchYearEntity> filterEntities);
    }

    private final OrderListActivity mActivity;
    private final OrderTypeEntity mEntity;
    private final OrderListPageCallBack mCallBack;
    private final OrderListBll mOrderListBll;
    private final OrderPageEntity mOrderPageEntity;

    private View mRootView;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private RCommonAdapter<OrderEntity> mAdapter;
    private OrderListItem mOrderListItem;
    private PageDataLoadEntity mDataLoadEntity;
    private final List<OrderEntity> mOrders = new ArrayList<>();

    private OrderListActivity.EditAddress mEditAddress;
    private int mFilterNum = 1;
    private int mCurPage = 1;
    private boolean mHasMore;
    private boolean mLoaded;
    private boolean mLoading;
    /** Whether this tab is the one shown; only the shown tab reports to the activity. */
    private boolean mShown;
    private String mHeadUrl = "";
    private List<SwitchYearEntity> mFilterEntities;

    /**
     * @param isShown whether this is the tab shown when the list opens
     */
    public OrderListPager(OrderListActivity activity, OrderTypeEntity entity, boolean isShown) {
        mActivity = activity;
        mEntity = entity;
        mCallBack = activity;
        mShown = isShown;
        mOrderListBll = new OrderListBll(activity);
        mOrderPageEntity = new OrderPageEntity(entity.getType());
        initView();
    }

    private void initView() {
        mRootView = View.inflate(mActivity, R.layout.pager_xesmall_order_list, null);
        mRefreshLayout = mRootView.findViewById(R.id.srl_xesmall_order_list);
        mRecyclerView = mRootView.findViewById(R.id.rv_xesmall_order_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        mOrderListItem = new OrderListItem(getPageName(mEntity.getType()));
        mOrderListItem.setOnClickExpand(new OrderListItem.OnExpandOrderListener() {
            @Override
            public void onExpandOrder(int position) {
                if (position < 0 || position >= mOrders.size()) {
                    return;
                }
                OrderEntity order = mOrders.get(position);
                order.setExpanded(!order.isExpanded());
                mAdapter.notifyItemChanged(position);
            }
        });
        mAdapter = new RCommonAdapter<>(mActivity, mOrders);
        mAdapter.addItemViewDelegate(mOrderListItem);
        mAdapter.setOnItemClickListener(new RCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (position < 0 || position >= mOrders.size()) {
                    return;
                }
                OrderListDetailActivity.intentTo(mActivity, mOrders.get(position).getOrderNum());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        mRefreshLayout.setEnableAutoLoadMore(false);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initPageData(true, false);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                initPageData(false, false);
            }
        });

        mDataLoadEntity = new PageDataLoadEntity(mRootView, R.id.rl_xesmall_order_list_root, 1);
        mDataLoadEntity.setDataIsEmptyTip(R.string.study_no_order_form);
        mDataLoadEntity.setRunableRefresh(new Runnable() {
            @Override
            public void run() {
                initPageData(true, true);
            }
        });
    }

    /** The page name sent with the order rows' click and show events. */
    private static String getPageName(int type) {
        switch (type) {
            case 1:
                return "paid";
            case 2:
                return "unpaid";
            case 3:
                return "canceled";
            default:
                return "all";
        }
    }

    public View getRootView() {
        return mRootView;
    }

    public OrderTypeEntity getEntity() {
        return mEntity;
    }

    public void setEditAddress(OrderListActivity.EditAddress editAddress) {
        mEditAddress = editAddress;
        mOrderListItem.setEditAddress(editAddress);
    }

    /** Sets the year filter without loading; used before the tab is first shown. */
    public void setFilterNum(int filterNum) {
        mFilterNum = filterNum;
    }

    /**
     * Called when this tab becomes the shown one or the year filter changes while it is shown:
     * reloads when the filter differs from the one its orders were loaded with.
     */
    public void onPageSelected(int filterNum) {
        mShown = true;
        if (filterNum != mFilterNum || !mLoaded) {
            mFilterNum = filterNum;
            mLoaded = false;
            initPageData(true, true);
        }
    }

    public void onResume() {
        mShown = true;
        if (!mLoaded && !mLoading) {
            initPageData(true, true);
        } else {
            reportToActivity();
        }
    }

    public void onPause() {
        mShown = false;
    }

    /**
     * @param isRefresh   true loads the first page and replaces the list, false appends the next
     * @param showLoading whether the full-page loading style is shown
     */
    public void initPageData(final boolean isRefresh, boolean showLoading) {
        final int page = isRefresh ? 1 : mCurPage + 1;
        final int filterNum = mFilterNum;
        mLoading = true;
        mOrderListBll.getOrderList(mOrderPageEntity, page, filterNum, mDataLoadEntity, isRefresh, showLoading,
                new AbstractBusinessDataCallBack() {
                    @Override
                    public void onDataSucess(Object... objData) {
                        mLoading = false;
                        if (filterNum != mFilterNum) {
                            // The year changed while this page was loading; that newer request
                            // fills the list.
                            return;
                        }
                        OrderTypeEntity result = objData.length > 0 ? (OrderTypeEntity) objData[0] : null;
                        onOrdersLoaded(result, isRefresh, page);
                    }

                    @Override
                    public void onDataFail(int errStatus, String failMsg) {
                        mLoading = false;
                        mRefreshLayout.finishRefresh(false);
                        mRefreshLayout.finishLoadMore(false);
                    }
                });
    }

    private void onOrdersLoaded(OrderTypeEntity result, boolean isRefresh, int page) {
        mLoaded = true;
        mCurPage = page;
        if (isRefresh) {
            mOrders.clear();
        }
        if (result != null) {
            mOrders.addAll(result.getOrderEntitys());
            mEntity.setTotal(result.getTotal());
            mEntity.setNextPage(result.getNextPage());
            // nextpage is the page to ask for next; 0 or a page not after this one means no more.
            mHasMore = result.getNextPage() > page && !result.getOrderEntitys().isEmpty();
            if (isRefresh) {
                mHeadUrl = pickHeadUrl(result);
                mFilterEntities = result.getOrderListFilter();
                mEntity.setHeader3X(result.getHeader3X());
                mEntity.setHeaderX3X(result.getHeaderX3X());
                mEntity.setOrderListFilter(result.getOrderListFilter());
            }
        } else {
            mHasMore = false;
        }
        mAdapter.notifyDataSetChanged();
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        mRefreshLayout.setEnableLoadMore(mHasMore);
        if (isRefresh) {
            reportToActivity();
        }
    }

    /**
     * The header comes in two sizes; the x3x one is drawn for tall screens (at least 2:1).
     */
    private String pickHeadUrl(OrderTypeEntity result) {
        int width = XesScreenUtils.getScreenWidth();
        int height = XesScreenUtils.getScreenHeight();
        boolean tall = width > 0 && height >= width * 2;
        String url = tall ? result.getHeaderX3X() : result.getHeader3X();
        if (TextUtils.isEmpty(url)) {
            url = tall ? result.getHeader3X() : result.getHeaderX3X();
        }
        return url == null ? "" : url;
    }

    private void reportToActivity() {
        if (!mShown || !mLoaded || mCallBack == null) {
            return;
        }
        mCallBack.onHeadImgCallBack(mHeadUrl);
        if (mFilterEntities != null && !mFilterEntities.isEmpty()) {
            mCallBack.onGetFilterEntity(mFilterEntities);
        }
    }
}
