/*
 * Abstract fragment that shows a paged list of courses tied to a promotion and a main course, lets
 * the user check courses to get a server-computed price, and adds single courses to the cart.
 * initView builds the views and the adapter, and initData then reads the arguments, creates
 * CartSecondPagerBll, wires the checker, builds the shared request body and loads page 1. Because
 * setCheckListener and requestCourseList use the adapter and views made in initView, initView has
 * to run first. courseListCallBack merges each page into the adapter and sets the load-more state.
 * Checking an item goes through CartSecondListChecker, then subCheck, onPriceResult and
 * setCheckedResult before the adapter is redrawn. Subclasses supply layout ids, the checker, the
 * activity-info listener and onListResult.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.cart.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.XrsBaseFragment;
import com.evrirex.common.base.XrsUiManagerInterface;
import com.evrirex.common.util.BuryUtil;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.adapter.PromotionCourseListAdapter;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.business.CartSecondListChecker;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.business.CartSecondPagerBll;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.business.CourseCartBll;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.AddCartEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.CartActivityInfoEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.CartCourseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.CartPromotionInfoEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.CartSecondListEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.CartSubPriceEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.utils.AddCartMemoryCheckUtil;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.utils.CartAlertDialogUtil;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.utils.CartSecondListFilter;
import com.evrirex.ui.dataload.DataLoadView;
import com.evrirex.ui.smartrefresh.SmartRefreshLayout;
import com.evrirex.ui.smartrefresh.api.RefreshLayout;
import com.evrirex.ui.smartrefresh.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BasePromotionCourseListFragment extends XrsBaseFragment implements
        PromotionCourseListAdapter.OnExamClikListener {

    /**
     * Main course the list relates to, taken from the "main_course" argument or rebuilt from
     * productId/classId in the JSON argument; it feeds the bll, the request body and addToCart.
     */
    protected CartCourseEntity mMainCourseEntity;

    /**
     * Promotion whose type, id and rule id fill the request body, the filter and the cart-add
     * call.
     */
    protected CartPromotionInfoEntity mPromotionInfoEntity;
    /**
     * 页面类型
     */
    protected int mPagerType;
    /**
     * Created with an empty list in initView; its data list is the merged list across all loaded
     * pages.
     */
    protected PromotionCourseListAdapter mPromotionCourseListAdapter;
    /**
     * Last activity-info list received; setActivityInfoEntities replaces it on every successful
     * response.
     */
    protected List<CartActivityInfoEntity> activityInfoEntities;

    /**
     * Holds at most two activity text lines; it and its parent stay hidden until a list result
     * arrives.
     */
    protected LinearLayout mTvActivityInfo;
    protected RecyclerView rvCourseList;
    protected SmartRefreshLayout mSmartRefreshLayout;
    
    private DataLoadView mDataLoadView;

    /**
     * Page size sent with each request; a response shorter than this turns load-more off.
     */
    private static int PAGE_SIZE = 9;
    /**
     * Page counter: reset to 1 on refresh, retry, filter or verify dialog, and advanced before
     * each load-more request.
     */
    private int curPage = 1;
    /**
     * Page index that onActivityResult reloads; this class only reads it.
     */
    protected int examPager;
    /**
     * Checker from getCartSecondListChecker, or a fallback built in setCheckListener when that
     * returns null.
     */
    private CartSecondListChecker cartSecondListChecker;
    protected CartSecondPagerBll mCartSecondPagerBll;
    /**
     * Price from the first successful list response; restored when every course is unchecked.
     */
    private CartSubPriceEntity mInitPriceEntity;
    /**
     * Courses passed in as already checked; their cart ids go into the request body and, on pager
     * type 1, into subCheck.
     */
    protected ArrayList<CartCourseEntity> mCartCheckedCourseList;
    /**
     * Single request body shared by all list requests; paging and filter fields are changed in
     * place before each call.
     */
    protected CartSecondPagerBll.RequestListBody mCourseListRequestParams;
    /**
     * Content area hidden when an error is shown and the adapter holds no course.
     */
    private View vContainer;

    @Override
    public void initView() {
        // Layout ids come from the subclass, so one base works with different layouts.
        rvCourseList = mView.findViewById(getRecyclerViewId());
        rvCourseList.setLayoutManager(new LinearLayoutManager(mContext));
        mSmartRefreshLayout = mView.findViewById(getRefreshLayoutId());
        mTvActivityInfo = mView.findViewById(getActivityInfoLayoutId());
        // Activity info and its parent start hidden; setActivityInfoEntities shows them once a
        // result carries activity data.
        mTvActivityInfo.setVisibility(View.GONE);
        ((ViewGroup) mTvActivityInfo.getParent()).setVisibility(View.GONE);
        mDataLoadView = mView.findViewById(R.id.dlvCourseListError);
        vContainer = mView.findViewById(R.id.rl_container);
        mSmartRefreshLayout.setEnableOverScrollBounce(false);
        // Load-more stays off until a response returns a full page.
        mSmartRefreshLayout.setEnableLoadMore(false);

        // The adapter starts empty and is filled only through courseListCallBack.
        mPromotionCourseListAdapter = new PromotionCourseListAdapter(getContext(), new ArrayList<CartCourseEntity>());
        mPromotionCourseListAdapter.setOnAddCartListener(onAddCartListener);
        rvCourseList.setAdapter(mPromotionCourseListAdapter);
        setListener();
    }

    protected abstract int getActivityInfoLayoutId();

    protected abstract int getRecyclerViewId();

    protected abstract int getRefreshLayoutId();
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 10012 the list is reloaded at examPager with the loading view, whatever
        // the result code.
        if (requestCode == 10012) {
            // Any exception from the reload is swallowed, so a failure leaves the list as it was.
            try {
                // The request body is built here if initData has not built it yet, since
                // requestCourseList writes into it.
                if (mCourseListRequestParams == null) {
                    initRequestParams();
                }
                requestCourseList(true, examPager);
            } catch (Exception e) {
            }
        }

    }

    private void setListener() {
        // Consuming every touch makes the load view block the list underneath while it is shown.
        mDataLoadView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mDataLoadView.setDataIsEmptyTipResource("暂时没有课程哦～");
        // Tapping the load view restarts from page 1 with the loading overlay.
        mDataLoadView.setOnClickListener(new DataLoadView.OnClickLoadListener() {
            @Override
            public void onClick(View v) {
                curPage = 1;
                requestCourseList(true, curPage);
            }
        });
        // Pull-to-refresh and load-more skip the overlay, because the refresh layout shows its own
        // indicator.
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                curPage = 1;
                requestCourseList(false, curPage);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // curPage is advanced before the request, so the next load-more asks for the page
                // after it.
                curPage++;
                requestCourseList(false, curPage);
            }
        });
        setActivityInfoListener();
    }

    protected abstract void setActivityInfoListener();

    private void setCheckListener() {
        // A subclass may supply its own checker; otherwise a default one is built.
        cartSecondListChecker = getCartSecondListChecker();
        if (cartSecondListChecker == null) {
            cartSecondListChecker = new CartSecondListChecker(1);
        }
        mPromotionCourseListAdapter.setOnItemCheckListener(new PromotionCourseListAdapter.OnItemCheckListener() {
            @Override
            public void onCheckListener(boolean isChecked, int adapterPosition) {
                cartSecondListChecker.performCheck(isChecked,
                        mPromotionCourseListAdapter.getDatas().get(adapterPosition));
            }
        });
        cartSecondListChecker.setOnCheckChangedListener(new CartSecondListChecker.OnCheckChangedListener() {
            @Override
            public void onPerformCheck(List<CartCourseEntity> allCheckList) {
                // An empty selection needs no price request: the initial price is restored and the
                // empty result is committed at once.
                if (XesEmptyUtils.size(allCheckList) <= 0) {
                    onPriceResult(mInitPriceEntity);
                    cartSecondListChecker.setCheckedResult(allCheckList);
                } else {
                    // Non-empty selections are priced by the server first; the checked result is
                    // committed only when that call succeeds.
                    subCheck(allCheckList);
                }
            }

            @Override
            public void onCheckedResult(List<CartCourseEntity> courseList) {
                // Fires after a committed selection: the subclass hook runs, then the adapter gets
                // the list and redraws every row.
                updatePayTvStatus(courseList);
                mPromotionCourseListAdapter.updateCheckList(courseList);
                mPromotionCourseListAdapter.notifyDataSetChanged();

            }
        });
    }

    /**
     * 选中结果变化时，更新payTextView的状态
     *
     * @param courseList
     */
    protected void updatePayTvStatus(List<CartCourseEntity> courseList) {

    }

    /**
     * 子课加价
     *
     * @param allCheckList
     */
    private void subCheck(final List<CartCourseEntity> allCheckList) {
        // The cart-checked courses are sent along only on pager type 1 when some exist; otherwise
        // null is passed.
        ArrayList<CartCourseEntity> cartCourseEntities = null;
        if (mPagerType == 1 && XesEmptyUtils.size(mCartCheckedCourseList) > 0) {
            cartCourseEntities = mCartCheckedCourseList;
        }
        // The loading view covers the list until the price call ends, so no further checks can be
        // made meanwhile.
        mDataLoadView.showLoadingView();
        mCartSecondPagerBll.subCheck(cartCourseEntities, allCheckList, null, new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objects) {
                mDataLoadView.hideLoadingView();
                // The first callback value is cast to a JSONObject; when it is null the loading
                // view is hidden and nothing else changes.
                JSONObject resultJson = (JSONObject) objects[0];
                if (resultJson != null) {
                    CartSubPriceEntity subPriceEntity = new CartSubPriceEntity();
                    subPriceEntity.setPrice(resultJson.optString("price"));
                    subPriceEntity.setTips(resultJson.optString("tips"));
                    subPriceEntity.setPromotionPrice(resultJson.optString("promotionPrice"));
                    // The type decides in onPriceResult whether a currency symbol is put before
                    // the price.
                    subPriceEntity.setType(resultJson.optInt("type"));
                    onPriceResult(subPriceEntity);
                    // Committing after the price lets the adapter show checks that agree with the
                    // displayed price.
                    cartSecondListChecker.setCheckedResult(allCheckList);
                }
            }

            @Override
            public void onDataFail(int errStatus, String failMsg) {
                super.onDataFail(errStatus, failMsg);
                mDataLoadView.hideLoadingView();
            }
        });
    }

    @Override
    public XrsUiManagerInterface initUi() {
        // No UI manager is supplied.
        return null;
    }

    @Override
    public boolean onBackPressed() {
        // Back presses are not handled here.
        return false;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Arguments must be read first, because the bll, checker and request body all use the
        // parsed entities.
        parserArgumentData();
        mCartSecondPagerBll = new CartSecondPagerBll(getContext());
        // The bll is given the main course and promotion before any request or price call uses it.
        mCartSecondPagerBll.init(mMainCourseEntity, mPromotionInfoEntity);
        // Listeners are wired before the first request so that page-1 results and resets reach the
        // checker.
        setCheckListener();
        initRequestParams();
        // The first load shows the loading overlay.
        requestCourseList(true, 1);
    }

    /**
     * 页面传过来的数据
     */
    private void parserArgumentData() {
        // With no arguments every field stays at its default and the request body gets no ids.
        Bundle arguments = getArguments();
        if (arguments != null) {
            mPagerType = arguments.getInt("pager_type");
            mMainCourseEntity = (CartCourseEntity) arguments.getSerializable("main_course");
            mPromotionInfoEntity =
                    (CartPromotionInfoEntity) arguments.getSerializable("promotion_info");
            // The checked list is cast from a Serializable; a value of another type is logged and
            // the field is not set.
            try {
                mCartCheckedCourseList =
                        (ArrayList<CartCourseEntity>) arguments.getSerializable("cart_checked_course_list");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A JSON argument overrides the plain ones: pager_type is replaced (0 when absent),
            // the promotion is always rebuilt, and the main course is rebuilt only when productId
            // > 0. Example: {"productId":12,"classId":3} gives a main course with product 12 and
            // class 3, a promotion with all ids 0, and pager type 0.
            String jsonParam = arguments.getString("extrakey_jsonparam");
            if (!TextUtils.isEmpty(jsonParam)) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonParam);
                    mPagerType = jsonObject.optInt("pager_type");
                    int promotionType = jsonObject.optInt("promotionType");
                    int promotionId = jsonObject.optInt("promotionId");
                    int productId = jsonObject.optInt("productId");
                    int ruleId = jsonObject.optInt("ruleId");
                    int classId = jsonObject.optInt("classId");
                    if (productId > 0) {
                        mMainCourseEntity = new CartCourseEntity();
                        mMainCourseEntity.setProductId(productId);
                        mMainCourseEntity.setClassId(classId);
                    }
                    mPromotionInfoEntity = new CartPromotionInfoEntity();
                    mPromotionInfoEntity.setPromotionType(promotionType);
                    mPromotionInfoEntity.setPromotionId(promotionId);
                    mPromotionInfoEntity.setRuleId(ruleId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The adapter exists only if initView has already run; then it gets the final pager
            // type.
            if (mPromotionCourseListAdapter != null) {
                mPromotionCourseListAdapter.setPageType(mPagerType);
            }
        }
    }

    private void initRequestParams() {
        // A new body replaces any old one, so filter params set earlier are dropped.
        mCourseListRequestParams = new CartSecondPagerBll.RequestListBody();
        if (mPromotionInfoEntity != null) {
            // Ids are sent as strings; a missing promotion or main course leaves those fields
            // unset.
            mCourseListRequestParams.promotionType = String.valueOf(mPromotionInfoEntity.getPromotionType());
            mCourseListRequestParams.promotionId = String.valueOf(mPromotionInfoEntity.getPromotionId());
            mCourseListRequestParams.ruleId = String.valueOf(mPromotionInfoEntity.getRuleId());
        }
        if (mMainCourseEntity != null) {
            mCourseListRequestParams.courseId = String.valueOf(mMainCourseEntity.getProductId());
            mCourseListRequestParams.classId = String.valueOf(mMainCourseEntity.getClassId());
        }
        // checkedList is built from the cart ids of the passed-in checked courses and left unset
        // when there are none.
        if (XesEmptyUtils.size(mCartCheckedCourseList) > 0) {
            mCourseListRequestParams.checkedList = new ArrayList<>();
            for (CartCourseEntity cartCheckedCourseEntity : mCartCheckedCourseList) {
                mCourseListRequestParams.checkedList.add(cartCheckedCourseEntity.getCartId());
            }
        }
    }

    private void hideContentView() {
        // INVISIBLE keeps the container's layout space while the error view is shown.
        vContainer.setVisibility(View.INVISIBLE);
    }

    private void showContentView() {
        vContainer.setVisibility(View.VISIBLE);
    }


    protected void setActivityInfoEntities(CartSecondListEntity resultEntity) {
        // Called on every successful response, so the shown lines always come from the latest
        // page.
        activityInfoEntities = resultEntity.getActivityInfo();
        mTvActivityInfo.removeAllViews();
        if (activityInfoEntities != null && mTvActivityInfo != null) {
            // At most two entries are shown, each as one ellipsized line "title:content1 content2
            // ". Example: title "A" with content ["x","y"] gives "A:x y ".
            for (int i = 0; i < Math.min(activityInfoEntities.size(), 2); i++) {
                CartActivityInfoEntity infoEntity = activityInfoEntities.get(i);
                if (infoEntity != null) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(infoEntity.getTitle());
                    stringBuilder.append(":");
                    List<String> contentList = infoEntity.getContent();
                    if (contentList != null && contentList.size() > 0) {
                        for (int j = 0; j < contentList.size(); j++) {
                            stringBuilder.append(contentList.get(j));
                            stringBuilder.append(" ");
                        }
                    }
                    TextView textView = new TextView(mContext);
                    textView.setSingleLine(true);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    textView.setTextSize(13f);
                    textView.setTextColor(ContextCompat.getColor(mContext, R.color.COLOR_E29A09));
                    textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                    textView.setText(stringBuilder);
                    mTvActivityInfo.addView(textView);
                }
            }
            // The block and its parent are made visible whenever the response's activity list is
            // non-null.
            mTvActivityInfo.setVisibility(View.VISIBLE);
            ((ViewGroup) mTvActivityInfo.getParent()).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called with isAdd true and the raw response before the adapter data is updated.
     */
    protected abstract void onListResult(boolean isAdd,CartSecondListEntity resultEntity);

    /**
     * 请求课程列表
     *
     * @param isShowLoading
     */
    protected void requestCourseList(boolean isShowLoading, int pageIndex) {
        // Paging is written into the shared body, so initRequestParams must have run before this.
        mCourseListRequestParams.perPage = PAGE_SIZE;
        mCourseListRequestParams.curPage = pageIndex;
        // Loading page 1 clears the checker's selection, because the list is about to be replaced.
        if (pageIndex == 1 && cartSecondListChecker != null) {
            cartSecondListChecker.reset();
        }
        if (isShowLoading && mDataLoadView != null) {
            mDataLoadView.showLoadingView();
        }
        // Before initData there is no bll, so nothing is sent and only the overlay may show.
        if (mCartSecondPagerBll == null) {
            return;
        }
        doRealNetRequest();
    }

    /**
     * Subclasses can override this to send a different request; the result still goes to
     * courseListCallBack.
     */
    protected void doRealNetRequest() {
        mCartSecondPagerBll.getCourseList(mCourseListRequestParams, null, courseListCallBack);
    }

    /**
     * On success, the first callback value is the page entity and the second is the page index it
     * was loaded for.
     */
    public AbstractBusinessDataCallBack courseListCallBack = new AbstractBusinessDataCallBack() {
        @Override
        public void onDataSucess(Object... objects) {
            // A success clears the failure flag set by onDataFail.
            isAbnormal = false;
            mSmartRefreshLayout.finishRefresh();
            mSmartRefreshLayout.finishLoadMore();
            mDataLoadView.hideLoadingView();
            mDataLoadView.hideErrorView();
            CartSecondListEntity resultEntity = (CartSecondListEntity) objects[0];
            int pagerIndex = (int) objects[1];
            // Pager type 2 treats an empty or missing list as an error view and skips all adapter
            // updates.
            if (mPagerType == 2 && (resultEntity == null || XesEmptyUtils.isEmpty(resultEntity.getList()))) {
                mDataLoadView.showErrorView(4, 2);
                return;
            }
            if (resultEntity != null) {
                onListResult(true,resultEntity);
                setActivityInfoEntities(resultEntity);
                List<CartCourseEntity> courseEntityList = resultEntity.getList();
                if (courseEntityList != null) {
                    for (int i = 0; i < courseEntityList.size(); i++) {
                        CartCourseEntity cartCourseEntity = courseEntityList.get(i);
                        if (cartCourseEntity != null) {
                            // Each course is tagged with the page it came from.
                            cartCourseEntity.setPager(pagerIndex);
                        }
                    }
                    if (pagerIndex == 1) {
                        // Page 1 replaces the adapter data with a copy of the response list.
                        mPromotionCourseListAdapter.updateData(new ArrayList<>(courseEntityList));
                    } else {
                        // Later pages are merged: a course equal (by equals) to one already listed
                        // replaces it in place, any other is appended.
                        List<CartCourseEntity> oldAdatperList = mPromotionCourseListAdapter.getDatas();
                        if (oldAdatperList != null) {
                            for (int i = 0; i < courseEntityList.size(); i++) {
                                CartCourseEntity cartCourseEntity = courseEntityList.get(i);
                                if (cartCourseEntity != null) {
                                    if (oldAdatperList.contains(cartCourseEntity)) {
                                        oldAdatperList.set(oldAdatperList.indexOf(cartCourseEntity), cartCourseEntity);
                                    } else {
                                        oldAdatperList.add(cartCourseEntity);
                                    }
                                }
                            }
                        } else {
                            // With no existing data list, the page alone becomes the data.
                            oldAdatperList = new ArrayList<>(courseEntityList);
                        }
                        mPromotionCourseListAdapter.updateData(oldAdatperList);
                    }

                } else if (pagerIndex == 1) {
                    mPromotionCourseListAdapter.updateData(new ArrayList<CartCourseEntity>());
                }
                // Only the first response's price is kept as the initial price, so later pages do
                // not overwrite it.
                if (mInitPriceEntity == null) {
                    mInitPriceEntity = resultEntity.getSubPriceEntity();
                    onPriceResult(mInitPriceEntity);
                }
                // A full page enables load-more. Example: 9 courses enables it and hides the
                // footer; 5 disables it and shows the no-more footer.
                if (XesEmptyUtils.size(courseEntityList) < PAGE_SIZE) {
                    mSmartRefreshLayout.setEnableLoadMore(false);
                    mPromotionCourseListAdapter.showNoMoreView();
                } else {
                    mSmartRefreshLayout.setEnableLoadMore(true);
                    mPromotionCourseListAdapter.hideNoMoreView();
                }
                // The empty view is shown only when page 1 itself is empty; an empty later page
                // keeps the listed courses.
                if (XesEmptyUtils.isEmpty(courseEntityList) && pagerIndex == 1) {
                    mPromotionCourseListAdapter.showEmptyView();
                } else {
                    mPromotionCourseListAdapter.hideEmptyView();
                }
                showContentView();
            } else {
                // A null result shows an error only when nothing is listed, so earlier pages stay
                // visible.
                if (!mPromotionCourseListAdapter.hasCourse()) {
                    hideContentView();
                    mDataLoadView.showErrorView(1, 1);
                }
            }
        }

        @Override
        public void onDataFail(int errStatus, String failMsg) {
            // Both refresh indicators are stopped and load-more is turned off after any failure.
            super.onDataFail(errStatus, failMsg);
            mSmartRefreshLayout.finishRefresh();
            mSmartRefreshLayout.finishLoadMore();
            mDataLoadView.hideLoadingView();
            mSmartRefreshLayout.setEnableLoadMore(false);
            // Without any listed course the content is hidden behind the error view.
            if (!mPromotionCourseListAdapter.hasCourse()) {
                hideContentView();
                mDataLoadView.showErrorView(1, 1);
            }
            if (mPagerType == 2) {
                mDataLoadView.showErrorView(1, 1);
            }
            // The failure is recorded so subclasses can check isAbnormal.
            isAbnormal = true;
        }
    };


    /**
     * May return null; setCheckListener then builds a default checker.
     */
    protected abstract CartSecondListChecker getCartSecondListChecker();

    /**
     * True after the last list request failed, false after it succeeded.
     */
    protected boolean isAbnormal;

    /**
     * 获取价格成功
     *
     * @param subPriceEntity
     */
    protected void onPriceResult(CartSubPriceEntity subPriceEntity) {
        // A null price is ignored, e.g. when the first list response carried none.
        if (subPriceEntity == null) {
            return;
        }
        // The price view is looked up each call; layouts without it skip the update.
        TextView mTvTotalPrice = mView.findViewById(R.id.tv_total_price);
        if (mTvTotalPrice != null) {
            String price = subPriceEntity.getPrice();
            // Type 1 puts the currency symbol first. Example: price "99" with type 1 shows the
            // symbol followed by "99"; any other type shows "99".
            if (subPriceEntity.getType() == 1) {
                price = getString(R.string.xesmall_renminbi_symbol) + price;
            }
            mTvTotalPrice.setText(price);
        }
    }

    /**
     * 列表里是否有考试的课程
     *
     * @return
     */
    protected String isHasExamUrl() {
        // Returns the flag as the string "1" or "0"; "0" also covers a missing adapter or data
        // list.
        if (mPromotionCourseListAdapter == null) {
            return "0";
        }
        List<CartCourseEntity> datas = mPromotionCourseListAdapter.getDatas();
        if (datas != null) {
            for (CartCourseEntity cartCourseEntity : datas) {
                if (cartCourseEntity != null && !TextUtils.isEmpty(cartCourseEntity.getExamUrl())) {
                    return "1";
                }
            }
        }
        return "0";
    }

    private PromotionCourseListAdapter.OnAddCartListener onAddCartListener = new PromotionCourseListAdapter.OnAddCartListener() {
        @Override
        public void onAddCart(int position, CartCourseEntity cartCourseEntity) {

            addToCart(position, cartCourseEntity);
            // Pager type 4 also logs a click event with the course's product id.
            if (mPagerType == 4) {
                BuryUtil.click(R.string.click_02_94_002, String.valueOf(cartCourseEntity.getProductId()));
            }
        }
    };

    /**
     * 加入购物车
     *
     * @param position
     * @param cartCourseEntity
     */
    protected void addToCart(final int position, final CartCourseEntity cartCourseEntity) {

        // The checker is set up in initData, so adds are ignored before that.
        if (cartSecondListChecker == null) {
            return;
        }
        List<CartCourseEntity> cartCourseEntities = new ArrayList<>();
        cartCourseEntities.add(cartCourseEntity);
        // The subclass hook runs before the request, whatever the result.
        buryAddCourse(cartCourseEntities);
        // Promotion ids stay null when there is no promotion.
        Integer promotionId = null;
        Integer promotionType = null;
        if (mPromotionInfoEntity != null) {
            promotionId = mPromotionInfoEntity.getPromotionId();
            promotionType = mPromotionInfoEntity.getPromotionType();
        }
        mDataLoadView.showLoadingView();
        String showSource = null;
        // Pager types 1, 0 and 4 map to source "5", "6" and "9"; any other type sends null.
        if (mPagerType == 1) {
            showSource = "5";
        } else if (mPagerType == 0) {
            showSource = "6";
        } else if (mPagerType == 4) {
            showSource = "9";
        }
        // This variant sends the main course with the added course.
        new CourseCartBll(mContext).addCourseToCart(cartCourseEntities, mMainCourseEntity, promotionId, promotionType,
                null, true, showSource, new AbstractBusinessDataCallBack() {
                    @Override
                    public void onDataSucess(Object... objects) {
                        mDataLoadView.hideLoadingView();
                        AddCartEntity addCartEntity = (AddCartEntity) objects[0];
                        if (addCartEntity != null) {
                            // Status 1 means added: the cart ids are cached and the page is
                            // updated. Other statuses go to the verify dialog, whose click reloads
                            // page 1.
                            if (addCartEntity.getStatus() == 1) {
                                List<String> cartIdList = addCartEntity.getCartIdList();
                                cacheCartList(cartIdList);
                                refreshCourseList(position);
                            } else {
                                CartAlertDialogUtil.tryShowVerifyDialog(mContext, addCartEntity, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        curPage = 1;
                                        requestCourseList(true, curPage);
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onDataFail(int errStatus, String failMsg) {
                        super.onDataFail(errStatus, failMsg);
                        mDataLoadView.hideLoadingView();
                    }
                });
    }

    protected void buryAddCourse(List<CartCourseEntity> cartCourseEntities) {

    }

    /**
     * 加入购物车，无主课
     *
     * @param position
     * @param cartCourseEntity
     */
    protected void addToCart2(final int position, final CartCourseEntity cartCourseEntity) {
        // Same flow as addToCart, but with no main course, no checker check and no buryAddCourse
        // call.
        List<CartCourseEntity> cartCourseEntities = new ArrayList<>();
        cartCourseEntities.add(cartCourseEntity);
        Integer promotionId = null;
        Integer promotionType = null;
        if (mPromotionInfoEntity != null) {
            promotionId = mPromotionInfoEntity.getPromotionId();
            promotionType = mPromotionInfoEntity.getPromotionType();
        }
        mDataLoadView.showLoadingView();
        String showSource = null;
        if (mPagerType == 1) {
            showSource = "5";
        } else if (mPagerType == 0) {
            showSource = "6";
        } else if (mPagerType == 4) {
            showSource = "9";
        }
        new CourseCartBll(mContext).addCourseToCart(cartCourseEntities, null, promotionId, promotionType, null, true
                , showSource, new AbstractBusinessDataCallBack() {
                            @Override
                            public void onDataSucess(Object... objects) {
                                mDataLoadView.hideLoadingView();
                                AddCartEntity addCartEntity = (AddCartEntity) objects[0];
                                if (addCartEntity != null) {
                                    if (addCartEntity.getStatus() == 1) {
                                        List<String> cartIdList = addCartEntity.getCartIdList();
                                        cacheCartList(cartIdList);
                                        refreshCourseList(position);
                                    } else {
                                        // On a failed status, pager types 2 and 1 also log a show
                                        // event with that status.
                                        if (mPagerType == 2) {
                                            BuryUtil.show(R.string.show_02_37_003, Integer.valueOf(addCartEntity.getStatus()));
                                        } else if (mPagerType == 1) {
                                            BuryUtil.show(R.string.show_02_32_004, Integer.valueOf(addCartEntity.getStatus()));
                                        }
                                        CartAlertDialogUtil.tryShowVerifyDialog(mContext, addCartEntity, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                curPage = 1;
                                                requestCourseList(true, curPage);
                                            }
                                        });
                                    }
                                }
                            }

                            @Override
                            public void onDataFail(int errStatus, String failMsg) {
                                super.onDataFail(errStatus, failMsg);
                                mDataLoadView.hideLoadingView();
                            }
                        }
        );

    }

    /**
     * 加入购物车后的处理
     *
     * @param position
     */
    private void refreshCourseList(int position) {
        // Pager types 0 and 2 close the activity after a successful add; other types update the
        // row in place.
        if (mPagerType == 0 || mPagerType == 2) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else {
            // The position is checked against the current data list, because the list may have
            // changed during the request.
            if (mPromotionCourseListAdapter != null && mPromotionCourseListAdapter.getDatas() != null &&
                    mPromotionCourseListAdapter.getDatas().size() > position && position >= 0 && mPromotionCourseListAdapter.getDatas().get(position) != null) {
                // The row's status is set to 8 and only that row is redrawn.
                mPromotionCourseListAdapter.getDatas().get(position).setStatus(8);
                mPromotionCourseListAdapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * 加入购物车后的处理
     */
    private void cacheCartList(List<String> cartIdList) {
        // Cart ids are recorded in AddCartMemoryCheckUtil after a successful add.
        AddCartMemoryCheckUtil.addCartId(cartIdList);
    }

    /**
     * 获取筛选栏TOPMargin,dp
     *
     * @return
     */
    protected int getFilterTopHeightDp() {
        //筛选栏距离顶部的间距=最顶部需要显示的高度+100dp
        int height = 100;
        // When the activity block is visible, its measured height is added. Example: if px2dp
        // gives 40, the result is 140.
        if (mTvActivityInfo != null && mTvActivityInfo.getVisibility() == View.VISIBLE) {
            int heightPx = mTvActivityInfo.getMeasuredHeight();
            height += XesDensityUtils.px2dp(heightPx);
        }
        return height;
    }

    protected void initFilter() {
        //筛选
        final LinearLayout llFilterLinear = mView.findViewById(R.id.ll_mall_filter_linear);
        // Layouts without the filter bar get no filter.
        if (llFilterLinear == null) {
            return;
        }
        String promotionId = null;
        String ruleId = null;
        String promotionType = null;
        if (mPromotionInfoEntity != null) {
            promotionId = String.valueOf(mPromotionInfoEntity.getPromotionId());
            ruleId = String.valueOf(mPromotionInfoEntity.getRuleId());
            promotionType = String.valueOf(mPromotionInfoEntity.getPromotionType());
        }
        CheckBox cbGradeFilter = mView.findViewById(R.id.cb_mall_grade_filter);
        CheckBox cbSubjectFilter = mView.findViewById(R.id.cb_mall_subject_filter);
        CheckBox cbFilterFilter = mView.findViewById(R.id.cb_mall_filter_filter);
        // The filter gets the promotion ids as strings, or nulls when there is no promotion.
        final CartSecondListFilter secondListFilter = new CartSecondListFilter(mContext, promotionId, ruleId,
                promotionType);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves all three tabs by view id; the offset is read at click time,
                // so it follows the current activity block.
                int i = v.getId();
                int topHeightDp = getFilterTopHeightDp();
                if (i == R.id.ll_mall_grade_filter_linear) {
                    secondListFilter.showGradePager(llFilterLinear, topHeightDp);

                } else if (i == R.id.ll_mall_subject_filter_linear) {
                    secondListFilter.showSubjectPager(llFilterLinear, topHeightDp);
                } else if (i == R.id.ll_mall_filter_filter_linear) {
                    secondListFilter.showFilterPager(llFilterLinear, topHeightDp);
                }
            }
        };
        mView.findViewById(R.id.ll_mall_grade_filter_linear).setOnClickListener(clickListener);
        mView.findViewById(R.id.ll_mall_subject_filter_linear).setOnClickListener(clickListener);
        mView.findViewById(R.id.ll_mall_filter_filter_linear).setOnClickListener(clickListener);
        secondListFilter.setOnFilterListener(new CartSecondListFilter.OnFilterListener() {
            @Override
            public void onVisible(boolean show) {
                // The filter reports whether its bar should be shown.
                if (show) {
                    llFilterLinear.setVisibility(View.VISIBLE);
                } else {
                    llFilterLinear.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPagerShow() {
                // Opening a filter page collapses the app bar.
                scrollToTop();
            }
            @Override
            public void onPagerDismiss() {

            }

            @Override
            public void onSure() {
                // The selected params are stored in the shared body, so later refreshes and
                // load-mores keep the filter; the list then restarts at page 1.
                mCourseListRequestParams.filterParams = secondListFilter.getSelectedParams();
                curPage = 1;
                requestCourseList(false, curPage);
            }
        });
        // init runs after the listener is set.
        secondListFilter.init(cbGradeFilter, cbSubjectFilter, cbFilterFilter);
    }

    protected void scrollToTop() {
        // Collapses the app bar without animation when the layout has one.
        AppBarLayout layout = mView.findViewById(R.id.apl_mall_appbarlayout);
        if (layout != null) {
            layout.setExpanded(false, false);
        }
    }
}
