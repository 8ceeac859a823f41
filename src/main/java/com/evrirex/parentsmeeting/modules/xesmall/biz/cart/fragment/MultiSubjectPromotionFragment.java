/*
 * Fragment that shows one main course above a promotion course list, reusing the
 * fragment_cart_promotion_additional layout and the list handling of
 * BasePromotionCourseListFragment. initView looks up the main course view and initData fills it,
 * so initView must already have run when initData is called. Tapping the activity info text opens
 * a CartActivityInfoPager whose title depends on mPagerType. Adding courses sends one JSON event
 * with three parallel arrays. Pausing scans the adapter's items to send a course_test flag with
 * the XrsBury page-view end that pairs with the start sent in onResume.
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
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.business.CartSecondListChecker;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.CartCourseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.CartSecondListEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.widget.CartActivityInfoPager;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.widget.CartCourseItemView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MultiSubjectPromotionFragment extends BasePromotionCourseListFragment {

    private TextView repurchaseTipsTv;
    private CartCourseItemView mainCourseItemView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container. The ids used below,
        // civ_main_course, rv_additional_list, srl_refresh_layout and tv_additional_activity_info,
        // must exist in this layout.
        return inflater.inflate(R.layout.fragment_cart_promotion_additional, container, false);
    }

    @Override
    public void initView() {
        super.initView();
        // super.initView runs first so mView is set. initData uses this field without a null
        // check.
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
                    // A new pager is built on each tap from the current activityInfoEntities.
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
        // The base class event is recorded first, and this override then sends one combined JSON
        // event.
        super.buryAddCourse(courseEntityList);
        if (XesEmptyUtils.isNotEmpty(courseEntityList)) {
            try {
                JSONArray course_id = new JSONArray();
                JSONArray not_start = new JSONArray();
                JSONArray coursetype = new JSONArray();
                // The three arrays stay index-aligned. Products 101 and 102 with statuses 11 and 3
                // put "101","102" in course_id and "1","0" in not_start, and coursetype takes each
                // getCourseType() value in the same order.
                for (CartCourseEntity courseEntity : courseEntityList) {
                    course_id.put(String.valueOf(courseEntity.getProductId()));
                    not_start.put(courseEntity.getStatus() == 11 ? "1" : "0");
                    coursetype.put(courseEntity.getCourseType());
                }
                // For the two products above, the event payload has the form
                // {"course_id":["101","102"],"not_start":["1","0"],"coursetype":[...]}.
                JSONObject bury = new JSONObject();
                bury.put("course_id", course_id);
                bury.put("not_start", not_start);
                bury.put("coursetype", coursetype);
                // The event key is passed as a literal string to click4, not read from string
                // resources.
                BuryUtil.click4("click_02_98_002", bury.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page view is keyed by this class literal, and onPause sends the matching end event.
        XrsBury.onFragmentPvStart(MultiSubjectPromotionFragment.class);
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // The flag starts at "0" and turns "1" if any adapter item has status 5. For example,
            // statuses 3, 5 and 11 give "1". A null adapter, null data or an empty list leaves it
            // "0". The loop does not stop early, but that does not change the result.
            String course_test = "0";
            if (this.mPromotionCourseListAdapter != null && this.mPromotionCourseListAdapter.getDatas() != null) {
                for (CartCourseEntity courseEntity : this.mPromotionCourseListAdapter.getDatas()) {
                    if (courseEntity.getStatus() == 5) {
                        course_test = "1";
                    }
                }
            }
            // LinkedHashMap keeps insertion order. The map holds only the course_test key.
            Map<String, Object> bury = new LinkedHashMap<>();
            bury.put("course_test", course_test);
            XrsBury.onFragmentPvEnd(MultiSubjectPromotionFragment.class, bury);
        } catch (Exception e) {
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
