/*
 * Fragment that shows a plain promotion course list, built on BasePromotionCourseListFragment. It
 * supplies the layout and view ids and turns off load-more and nested scrolling on the list. It
 * fetches data in one getCourseSubCommonList call whose result goes to the base class
 * courseListCallBack. Add-to-cart actions go through the base addToCart2, and page views and
 * course additions are reported as analytics events.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.cart.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.util.BuryUtil;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.business.CartSecondListChecker;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.CartCourseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.CartSecondListEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 普通
 */
public class CommonPromotionFragment extends BasePromotionCourseListFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container, because the fragment
        // framework attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_cart_promotion_common, container, false);
    }

    @Override
    protected int getRecyclerViewId() {
        return R.id.rv_common_course_list;
    }

    @Override
    protected int getRefreshLayoutId() {
        return R.id.srl_refresh_layout;
    }

    @Override
    protected int getActivityInfoLayoutId() {
        return R.id.tv_cart_common_course_activity;
    }

    @Override
    protected void doRealNetRequest() {
        // The request uses the base class mCourseListRequestParams, passes null as the second
        // argument, and sends the response to courseListCallBack, which the base class owns.
        mCartSecondPagerBll.getCourseSubCommonList(mCourseListRequestParams, null, courseListCallBack);
    }

    @Override
    public void initView() {
        super.initView();
        // This runs after super.initView, because the refresh layout and list are looked up by the
        // ids this class returns. Paging is turned off, so no load-more request is triggered from
        // the bottom of the list.
        mSmartRefreshLayout.setEnableLoadMore(false);
        // With nested scrolling off and no focus, the list scrolls with its parent and does not
        // claim focus when it is laid out.
        rvCourseList.setNestedScrollingEnabled(false);
        rvCourseList.setFocusable(false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    protected void updatePayTvStatus(List<CartCourseEntity> cartCourseEntitys) {

    }

    @Override
    protected void setActivityInfoListener() {

    }

    @Override
    protected void onListResult(boolean isNetRequest, CartSecondListEntity cartSecondListEntity) {

    }

    @Override
    protected void addToCart(int pager, CartCourseEntity produceInfo) {
        // Every add-to-cart call on this page is routed to the base addToCart2 instead of the base
        // addToCart.
        addToCart2(pager, produceInfo);
    }

    @Override
    protected CartSecondListChecker getCartSecondListChecker() {
        return new CartSecondListChecker(1);
    }

    @Override
    protected void buryAddCourse(List<CartCourseEntity> courseEntityList) {
        // The base class event is recorded first, and this override then sends its own click
        // event.
        super.buryAddCourse(courseEntityList);
        if (XesEmptyUtils.isNotEmpty(courseEntityList)) {
            try {
                List<String> courseIdList = new ArrayList<>();
                List<String> notStartList = new ArrayList<>();
                // The id and flag lists stay index-aligned. Products 101 and 102 with statuses 11
                // and 3 give ids "101","102" and flags "1","0".
                for (CartCourseEntity courseEntity : courseEntityList) {
                    courseIdList.add(String.valueOf(courseEntity.getProductId()));
                    notStartList.add(courseEntity.getStatus() == 11 ? "1" : "0");
                }
                String course_id = JsonUtil.objectToJson(courseIdList);
                String not_start = JsonUtil.objectToJson(notStartList);
                XrsBury.clickBury(getResources().getString(R.string.xesmall_click_02_33_001), course_id, not_start);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Two page-view mechanisms start here: a BuryUtil page start keyed by a string resource,
        // and an XrsBury fragment page view keyed by the runtime class. onPause ends both.
        BuryUtil.pageStartBury(R.string.xesmall_pv_138, "");
        XrsBury.onFragmentPvStart(this.getClass());
    }

    @Override
    public void onPause() {
        super.onPause();
        // The BuryUtil page end carries isHasExamUrl() from the base class.
        BuryUtil.pageEndBury(R.string.xesmall_pv_138, isHasExamUrl());
        try {
            JSONObject jsonObject = new JSONObject();
            // isAbnormal from the base class becomes 1 or 0, so a true flag produces the JSON text
            // {"is_abnormal":1} for the page-view end.
            jsonObject.put("is_abnormal", isAbnormal ? 1 : 0);
            XrsBury.onFragmentPvEnd(this.getClass(), jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onExamClick(int pager) {
        // Only the pager index is recorded here. Acting on it is left to code that reads
        // examPager.
        examPager = pager;
    }
}
