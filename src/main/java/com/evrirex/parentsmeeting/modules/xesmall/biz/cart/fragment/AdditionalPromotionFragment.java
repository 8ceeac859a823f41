/*
 * Fragment that shows one main course above a promotion course list, reusing the list, refresh and
 * request handling of BasePromotionCourseListFragment. The base class gets its view ids from
 * getRecyclerViewId, getRefreshLayoutId and getActivityInfoLayoutId, and its checker from
 * getCartSecondListChecker. initView looks up the main course view and initData fills it, so
 * initView must already have run when initData is called. Tapping the activity info text opens a
 * CartActivityInfoPager built from activityInfoEntities. Adding courses, resuming and pausing each
 * send analytics events.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.cart.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.util.BuryUtil;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.business.CartSecondListChecker;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.CartCourseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.CartSecondListEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.widget.CartActivityInfoPager;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.widget.CartCourseItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 换购
 */
public class AdditionalPromotionFragment extends BasePromotionCourseListFragment {

    private TextView repurchaseTipsTv;
    private CartCourseItemView mainCourseItemView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container, because the fragment
        // framework attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_cart_promotion_additional, container, false);
    }

    @Override
    public void initView() {
        super.initView();
        // super.initView runs first so mView and the base views are set up. initData uses this
        // field without a null check, so the layout must contain civ_main_course.
        mainCourseItemView = mView.findViewById(R.id.civ_main_course);
    }

    @Override
    protected CartSecondListChecker getCartSecondListChecker() {
        return new CartSecondListChecker(1);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Without a main course entity the item view keeps its layout defaults. initFilter runs in
        // either case.
        if (mMainCourseEntity != null) {
            mainCourseItemView.setCartCourseEntity(mMainCourseEntity);
        }
        initFilter();
    }

    @Override
    protected int getRecyclerViewId() {
        return R.id.rv_additional_list;
    }

    @Override
    protected int getRefreshLayoutId() {
        return R.id.srl_refresh_layout;
    }

    @Override
    protected int getActivityInfoLayoutId() {
        return R.id.tv_additional_activity_info;
    }

    @Override
    protected void setActivityInfoListener() {
        if (mTvActivityInfo != null) {
            mTvActivityInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When no activity info has loaded, the click is still reported to the Sensors
                    // helper but no pager opens.
                    if (activityInfoEntities == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }

                    // pager type 3: multi-subject promotion
                    String title = mPagerType == 3 ? "多科优惠说明" : "换购说明";
                    // A new pager is built on each tap from the current activityInfoEntities, so
                    // it shows whatever the base class last stored there.
                    CartActivityInfoPager pager = new CartActivityInfoPager(mContext, activityInfoEntities);
                    pager.setCourseTitle(title);
                    pager.show(v);
                    // The XrsBury click event is sent only on the path that actually shows the
                    // pager.
                    XrsBury.clickBury(getResources().getString(R.string.click_02_34_006));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    protected void updatePayTvStatus(List<CartCourseEntity> cartCourseEntitys) {

    }

    @Override
    protected void onListResult(boolean isNetRequest, CartSecondListEntity cartSecondListEntity) {

    }

    @Override
    protected void buryAddCourse(List<CartCourseEntity> courseEntityList) {
        // The base class records its own add-course event first, and this override then adds a
        // page-specific click event.
        super.buryAddCourse(courseEntityList);
        if (XesEmptyUtils.isNotEmpty(courseEntityList)) {
            try {
                List<String> courseIdList = new ArrayList<>();
                List<String> notStartList = new ArrayList<>();
                // The two lists stay index-aligned. For example, entities with product ids 101 and
                // 102 and statuses 11 and 3 give ids "101","102" and flags "1","0". Any status
                // other than 11 maps to "0".
                for (CartCourseEntity courseEntity : courseEntityList) {
                    courseIdList.add(String.valueOf(courseEntity.getProductId()));
                    notStartList.add(courseEntity.getStatus() == 11 ? "1" : "0");
                }
                String course_id = JsonUtil.objectToJson(courseIdList);
                String not_start = JsonUtil.objectToJson(notStartList);
                // Both lists are serialized with JsonUtil and passed as separate arguments after
                // the event name read from resources.
                XrsBury.clickBury(getResources().getString(R.string.xesmall_click_02_34_001), course_id, not_start);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and page end use the same string resource so the two events pair up. The
        // start event sends an empty extra value.
        BuryUtil.pageStartBury(R.string.xesmall_pv_139, "");
    }

    @Override
    public void onPause() {
        super.onPause();
        // The end event passes isHasExamUrl() from the base class as its extra value.
        BuryUtil.pageEndBury(R.string.xesmall_pv_139, isHasExamUrl());
    }

    @Override
    public void onExamClick(int pager) {
        // Only the pager index is recorded here. Acting on it is left to code that reads
        // examPager.
        examPager = pager;
    }
}
