/*
 * Fills in the hooks of BasePromotionCourseListFragment for a union offer. The list allows one
 * pick at a time, and the base class's mMainCourseEntity is shown as a fixed card above the list.
 * initData must run the base class's setup before it reads mMainCourseEntity and mPagerType. The
 * price-bar hook and the list-result hook do nothing here, so the page has no add button of its
 * own.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.cart.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.business.CartSecondListChecker;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.CartCourseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.CartSecondListEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.widget.CartActivityInfoPager;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.widget.CartCourseItemView;

import java.util.List;

/**
 * 联报
 * <p>
 * The cart course the offer starts from is shown on top, then the courses that can be signed up
 * together with it. Adding one adds it to the cart with that main course, and the page closes
 * once the server accepted it (see BasePromotionCourseListFragment).
 */
public class UnionPromotionFragment extends BasePromotionCourseListFragment {

    /**
     * The card for the main course, bound in initView and filled in initData.
     */
    private CartCourseItemView mainCourseItemView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cart_promotion_union, container, false);
    }

    @Override
    public void initView() {
        super.initView();
        // initView runs before initData, so this view exists when initData fills it.
        mainCourseItemView = mView.findViewById(R.id.civ_main_course);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The main course is known only after super.initData. Without one the card is hidden
        // rather than left empty.
        if (mMainCourseEntity != null) {
            // The page type is set before the entity, so the card binds with the correct page
            // type.
            mainCourseItemView.setPageType(mPagerType);
            mainCourseItemView.setCartCourseEntity(mMainCourseEntity);
            mainCourseItemView.setVisibility(View.VISIBLE);
        } else {
            mainCourseItemView.setVisibility(View.GONE);
        }
    }

    @Override
    protected CartSecondListChecker getCartSecondListChecker() {
        // Single mode allows only one course to be picked to go with the main course.
        return new CartSecondListChecker(CartSecondListChecker.CHECK_MODE_SINGLE);
    }

    @Override
    protected int getRecyclerViewId() {
        return R.id.rv_union_course_list;
    }

    @Override
    protected int getRefreshLayoutId() {
        return R.id.srl_refresh_layout;
    }

    @Override
    protected int getActivityInfoLayoutId() {
        return R.id.ll_union_activity_info;
    }

    @Override
    protected void setActivityInfoListener() {
        // mTvActivityInfo comes from the base class and may be null.
        if (mTvActivityInfo != null) {
            mTvActivityInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap only opens the union explanation once the base class has loaded
                    // activity info.
                    if (activityInfoEntities != null) {
                        CartActivityInfoPager pager = new CartActivityInfoPager(mContext, activityInfoEntities);
                        pager.setCourseTitle("联报说明");
                        pager.show(v);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    protected void updatePayTvStatus(List<CartCourseEntity> cartCourseEntitys) {

    }

    @Override
    protected void onListResult(boolean isAdd, CartSecondListEntity resultEntity) {

    }

    @Override
    public void onExamClick(int pager) {
        // Stores the page number in the base class's examPager field.
        examPager = pager;
    }
}
