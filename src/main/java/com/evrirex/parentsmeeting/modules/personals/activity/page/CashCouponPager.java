/*
 * Shows a pull-to-refresh list of cash coupons, either every coupon or only available ones,
 * fetched page by page through PersonalBll. Each load starts in getCouponData with a type code: 3
 * for the first load, 1 for pull-down and 2 for load more. Every reply arrives in httpCallBack,
 * which replaces or extends couponEntityList and then calls fillData to bind the adapter and set
 * the pull mode from the server total. initView must run before initData, because initData reads
 * mView and rlContent. onResume and onPause report page start and end with the coupon filter and
 * the ids of the loaded coupons.
 */
package com.evrirex.parentsmeeting.modules.personals.activity.page;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BasePager;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.module.videoplayer.entity.VideoCourseEntity;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.activity.item.CashCouponItem;
import com.evrirex.parentsmeeting.modules.personals.business.PersonalBll;
import com.evrirex.parentsmeeting.modules.personals.entity.CouponEntity;
import com.evrirex.ui.adapter.AdapterItemInterface;
import com.evrirex.ui.adapter.CommonAdapter;
import com.evrirex.ui.dataload.PageDataLoadEntity;
import com.evrirex.ui.pulltorefresh.PullToRefreshBase;
import com.evrirex.ui.pulltorefresh.PullToRefreshListView;

import java.util.List;

public class CashCouponPager extends BasePager<VideoCourseEntity> {

    private int VIEW_TYPE_RULE = 1;

    PullToRefreshListView prtCouponList;
    RelativeLayout rlContent;

    List<CouponEntity> couponEntityList;
    PageDataLoadEntity mDataLoadEntity;

    CommonAdapter<CouponEntity> couponAdapter;

    PersonalBll personalBll;
    //当前页码
    int curPage = 1;
    /**
     * Total coupon count from the last successful reply; fillData compares the loaded size against
     * it to decide whether more pages can be pulled.
     */
    int total = 0;
    //优惠券类型  1:可用  空:全部
    String couponType = "";

    boolean isFirst;//是否创建时即加载数据

    public CashCouponPager(Context mContext, boolean isFirst) {
        super(mContext);
        this.mContext = mContext;
        personalBll = new PersonalBll(mContext);
        this.isFirst = isFirst;
        initData();
        // When isFirst is true, all coupons are fetched right away. When it is false, couponType
        // becomes "1" and nothing loads until initPageData is called from outside.
        if (isFirst) {
            initPageData();
        } else {
            couponType = "1";
        }
    }

    @Override
    public View initView() {
        mView = View.inflate(mContext, R.layout.pager_cash_coupon_item, null);
        prtCouponList = mView.findViewById(R.id.ptr_cash_coupon_list);
        rlContent = mView.findViewById(R.id.rl_pager_cash_coupon_content);
        initListener();
        return mView;
    }

    @Override
    public void initListener() {
        super.initListener();
        prtCouponList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                curPage = 1;
                // 1:下拉刷新
                getCouponData(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 2:加载更多
                getCouponData(2);
            }
        });
    }

    @Override
    public void initData() {
        // The holder is built only once, so repeated initData calls keep the same load-state
        // holder that first loads pass to PersonalBll along with the error and empty tips.
        if (mDataLoadEntity == null) {
            rlContent.setVisibility(View.VISIBLE);
            mDataLoadEntity = new PageDataLoadEntity(mView, rlContent.getId(), 1);
            mDataLoadEntity.setWebErrorTip(R.string.web_error_tip_default).
                    setDataIsEmptyTip(R.string.data_is_empty_tip_study_center);
        }

    }

    private void getCouponData(int type) {
        // 3:首次加载，使用页面加载状态
        if (type == 3) {
            personalBll.getCashCoponInfo(couponType, curPage, type, mDataLoadEntity, httpCallBack);
        } else {
            personalBll.getCashCoponInfo(couponType, curPage, type, null, httpCallBack);
        }
    }

    public void initPageData() {
        // The request is skipped when coupons are already loaded, so calling this again after a
        // successful load does not fetch again.
        if (couponEntityList == null || couponEntityList.size() == 0) {
            getCouponData(3);
        }
    }

    AbstractBusinessDataCallBack httpCallBack = new AbstractBusinessDataCallBack() {

        @Override
        public void onDataSucess(Object... objData) {
            // objData holds the list at index 0, the request type code at 1 and the server total
            // at 2. A type of 2 appends another page; any other type replaces the list.
            total = (int) objData[2];
            if (2 == (int) objData[1]) {
                List<CouponEntity> couponEntityList1 = (List<CouponEntity>) objData[0];
                curPage++;
                // Appending needs couponEntityList to have been set by an earlier reply of another
                // type.
                couponEntityList.addAll(couponEntityList1);
            } else {
                couponEntityList = (List<CouponEntity>) objData[0];
            }
            fillData();
        }

        @Override
        public void onDataFail(int errStatus, String failMsg) {
            super.onDataFail(errStatus, failMsg);
            if (prtCouponList != null) {
                // Stops the refresh indicator; the list, curPage and total keep their previous
                // values.
                prtCouponList.onRefreshComplete();
            }
        }
    };

    private void fillData() {
        prtCouponList.setVisibility(View.VISIBLE);
        if (couponAdapter == null) {
            // The adapter is created once, around the current list; later replies pass the new
            // list to updateData instead.
            couponAdapter = new CommonAdapter<CouponEntity>(couponEntityList, 4) {

                @Override
                public AdapterItemInterface getItemView(Object type) {
                    // Each row view receives the current couponType.
                    return new CashCouponItem(mContext, couponType);
                }

                @Override
                public Object getItemViewType(CouponEntity couponEntity) {
                    int viewType = couponEntity.getViewType();
                    return viewType;
                }
            };
            prtCouponList.setAdapter(couponAdapter);
        } else {
            couponAdapter.updateData(couponEntityList);
        }
        prtCouponList.onRefreshComplete();
        // Example: with a total of 25 and 20 loaded, the mode becomes PULL_FROM_END, which allows
        // only load more. Once 25 are loaded, both directions are disabled, including pull-down
        // refresh.
        if (couponEntityList.size() >= total) {
            prtCouponList.setMode(PullToRefreshBase.Mode.DISABLED);
        } else {
            prtCouponList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports "available" when couponType is "1" and "all" otherwise, together with the ids of
        // the coupons currently loaded.
        XrsBury.pageStartBury(mContext.getResources().getString(R.string.me_pv_068), "1".equals(couponType) ? "available" : "all", getCouponId());
    }

    @Override
    public void onPause() {
        super.onPause();
        XrsBury.pageEndBury(mContext.getResources().getString(R.string.me_pv_068), "1".equals(couponType) ? "available" : "all", getCouponId());
    }

    private String getCouponId() {
        StringBuilder builder = new StringBuilder();
        // Returns an empty string when nothing is loaded; coupons with real ids a and b give
        // "a,b".
        if (XesEmptyUtils.isNotEmpty(couponEntityList)) {
            for (int i = 0; i < couponEntityList.size(); i++) {
                if (i != 0) {
                    builder.append(",");
                }
                builder.append(couponEntityList.get(i).getRealCouponId());
            }
        }
        return builder.toString();
    }
}
