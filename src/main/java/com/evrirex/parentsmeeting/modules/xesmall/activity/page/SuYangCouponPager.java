/*
 * Loads the coupons available for a course and shows them in a popup, where tapping a coupon
 * claims it. The constructor builds CouponBll and calls initData, which requests the list. A
 * non-empty result fills CouponAdapter, opens the popup on the first load, and logs a show event
 * with all coupon ids added to a copy of outParams. A tap sends a claim request to
 * getCouponCallBack, which shows the server message and reloads the list without reopening the
 * popup. Failures from either request show the server's message when one is given.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.page;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BasePager;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.business.CouponBll;
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.filter.CouponAdapter;
import com.evrirex.parentsmeeting.modules.xesmall.entity.CouponListEntity;
import com.evrirex.parentsmeeting.widget.MaxHeightRecyclerView;
import com.evrirex.parentsmeeting.widget.blurpopupwindow.BlurPopupWindow;
import com.evrirex.ui.dataload.DataLoadEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.xutils.common.util.DensityUtil;

public class SuYangCouponPager extends BasePager {

    private final CouponBll couponBll;
    private final DataLoadEntity dataLoadEntity;
    MaxHeightRecyclerView lvCoupon;
    CouponAdapter adapter;
    BlurPopupWindow mPopup;
    TextView tvCouponTitle;
    private View iv_close;
    private BlurPopupWindow.OnPopupDismissListener onCouponPageDismiss;
    String courseId;
    /**
     * Each event copies these into a new map before adding coupons_id, so the caller's map is not
     * modified.
     */
    private final Map<String, Object> outParams;

    public SuYangCouponPager(Context context, String courseId, Map<String, Object> outParams, BlurPopupWindow.OnPopupDismissListener onCouponPageDismiss) {
        super(context);
        this.courseId = courseId;
        this.outParams = outParams;
        this.onCouponPageDismiss = onCouponPageDismiss;
        dataLoadEntity = new DataLoadEntity(mContext);
        couponBll = new CouponBll(mContext);
        initData();
    }

    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.layout_coupon_window_view, null);
        tvCouponTitle = view.findViewById(R.id.tv_title);
        iv_close = view.findViewById(R.id.iv_close);
        lvCoupon = view.findViewById(R.id.recycler);
        // Caps the list at 80% of screen height minus 50dp; a 2000px screen at density 3 gives
        // 1600 - 150 = 1450px.
        lvCoupon.setMaxHeight((int) (XesScreenUtils.getScreenHeight() * 0.8) - DensityUtil.dip2px(50));
        lvCoupon.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        adapter = new CouponAdapter(mContext, new CouponAdapter.OnCouponClickListener() {
            @Override
            public void onCouponClick(CouponListEntity entity) {
                // The claim request and the click event go out together, before the claim result
                // is known.
                couponBll.getCouponGet(String.valueOf(entity.getId()), dataLoadEntity, getCouponCallBack);
                Map<String, Object> map = new HashMap<>();
                map.putAll(outParams);
                map.put("coupons_id", entity.getId());
                XrsBury.clickBury4id("click_AsRcDpcn", GSONUtil.GsonString(map));
            }
        });
        lvCoupon.setAdapter(adapter);
        // Scrolls back to the first coupon after layout.
        lvCoupon.post(new Runnable() {
            @Override
            public void run() {
                lvCoupon.scrollToPosition(0);
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopup != null) {
                    mPopup.dismiss();
                }
            }
        });
        return view;
    }

    @Override
    public void initData() {
        loadCouponList(true);
    }

    /**
     * isShowing is true only for the first load; reloads after a claim pass false, so an open
     * popup just gets new data. The response holds the list in objects[0] and the title in
     * objects[1]. An empty or null list shows an error toast and no popup.
     */
    private void loadCouponList(boolean isShowing) {
        couponBll.getCouponList(courseId, dataLoadEntity, new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objects) {
                List<CouponListEntity> list = (List<CouponListEntity>) objects[0];
                String title = (String) objects[1];
                if (!TextUtils.isEmpty(title)) {
                    tvCouponTitle.setText(title);
                }
                if (list != null && list.size() > 0) {

                    adapter.setData(list);
                    if (isShowing) {
                        show(mView);
                    }
                    StringBuilder couponId = new StringBuilder();
                    // Joins every coupon id with commas, so ids 11 and 12 give "11,12".
                    for (int i = 0; i < list.size(); i++) {
                        if (i == 0) {
                            couponId.append(list.get(i).getId());
                        } else {
                            couponId.append("," + list.get(i).getId());
                        }
                    }
                    Map<String, Object> map = new HashMap<>();
                    map.putAll(outParams);
                    map.put("coupons_id", couponId.toString());
                    XrsBury.showBury4id("show_PE12I7KK", GSONUtil.GsonString(map));
                } else {
                    XesToastUtils.showToast("出了点问题，再试一次吧");
                }
            }

            @Override
            public void onDataFail(int errStatus, String failMsg) {
                super.onDataFail(errStatus, failMsg);
                if (!TextUtils.isEmpty(failMsg)) {
                    XesToastUtils.showToast(failMsg);
                }
            }
        });
    }

    /**
     * Builds and shows the popup only when none exists yet; while mPopup is set, later calls do
     * nothing.
     */
    public void show(View view) {
        if (mPopup == null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            mPopup = new BlurPopupWindow.Builder((Activity) mContext)
                    .setOnPopupDismissListener(onCouponPageDismiss)
                    .setShowAtLocationType(1)
                    .setLayoutParams(params)
                    .setContentView(mView)
                    .show(view);
        }
    }

    /**
     * On success objects[0] is the claim message; the list is then reloaded so claimed coupons
     * show their new state.
     */
    AbstractBusinessDataCallBack getCouponCallBack = new AbstractBusinessDataCallBack() {
        @Override
        public void onDataSucess(Object... objects) {
            String msg = (String) objects[0];
            if (!TextUtils.isEmpty(msg)) {
                XesToastUtils.showToast(msg);
            }
            loadCouponList(false);
        }

        @Override
        public void onDataFail(int errStatus, String failMsg) {
            super.onDataFail(errStatus, failMsg);
            if (!TextUtils.isEmpty(failMsg)) {
                XesToastUtils.showToast(failMsg);
            }
        }
    };
}
