/*
 * Fills in the hooks of BasePromotionCourseListFragment for a reduction page that allows several
 * picks. The base class hands the current picks to updatePayTvStatus, which keeps its own copy and
 * sizes the add button from it. onPriceResult shows the server's tip. addCheckedToCart submits
 * that copy with the promotion's id and type and locks the button until the callback returns. On
 * status 1 it records the returned cart ids and closes the activity; on any other status it shows
 * a verify dialog whose button calls requestCourseList.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.cart.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.business.CartSecondListChecker;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.business.CourseCartBll;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.AddCartEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.CartCourseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.CartSecondListEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.CartSubPriceEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.utils.AddCartMemoryCheckUtil;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.utils.CartAlertDialogUtil;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.widget.CartActivityInfoPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 满减
 * <p>
 * Courses that count toward the reduction are checked (several at once); each change is priced
 * by the server together with the cart's checked courses, and the bottom bar shows the server's
 * total and tip. "加入购物车" adds the checked courses under this promotion and returns to the cart
 * once the server accepted them.
 */
public class ReductionPromotionFragment extends BasePromotionCourseListFragment {

    /**
     * Bound in initView; it stays null until then, which onPriceResult checks for.
     */
    private TextView tvTips;
    /**
     * Bound in initView; updatePayTvStatus only updates it once it is non-null.
     */
    private TextView tvAddCart;
    /**
     * A private copy of the picks that the base class passed in last, so later changes to the
     * caller's list do not change what gets submitted.
     */
    private List<CartCourseEntity> mCheckedCourses = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cart_promotion_reduction, container, false);
    }

    @Override
    public void initView() {
        super.initView();
        tvTips = mView.findViewById(R.id.tv_reduction_tips);
        tvAddCart = mView.findViewById(R.id.tv_reduction_add_cart);
        // This has to run after tvAddCart is bound, because updatePayTvStatus returns early while
        // it is null. A null list starts the button disabled, at 0.4 alpha and without a count.
        updatePayTvStatus(null);
        tvAddCart.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // The click listener type suggests it drops a quick second tap. The button also
                // stays disabled while a request is in flight (see addCheckedToCart).
                addCheckedToCart();
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        initFilter();
    }

    @Override
    protected CartSecondListChecker getCartSecondListChecker() {
        // Multi mode lets several courses be checked at once for the same reduction.
        return new CartSecondListChecker(CartSecondListChecker.CHECK_MODE_MULTI);
    }

    @Override
    protected int getRecyclerViewId() {
        return R.id.rv_reduction_course_list;
    }

    @Override
    protected int getRefreshLayoutId() {
        return R.id.srl_refresh_layout;
    }

    @Override
    protected int getActivityInfoLayoutId() {
        return R.id.ll_reduction_activity_info;
    }

    @Override
    protected void setActivityInfoListener() {
        // mTvActivityInfo comes from the base class and may be null, for example when the layout
        // has no such view.
        if (mTvActivityInfo != null) {
            mTvActivityInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pager opens only when the base class has loaded activity info; otherwise
                    // the tap is still tracked but shows nothing.
                    if (activityInfoEntities != null) {
                        CartActivityInfoPager pager = new CartActivityInfoPager(mContext, activityInfoEntities);
                        pager.setCourseTitle("满减说明");
                        pager.show(v);
                    }
                    // Reports the click to Sensors analytics whether or not the pager opened.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    protected void updatePayTvStatus(List<CartCourseEntity> cartCourseEntitys) {
        // A null list becomes an empty one, so count below is 0 and addCheckedToCart does nothing.
        mCheckedCourses = cartCourseEntitys == null ? new ArrayList<CartCourseEntity>()
                : new ArrayList<>(cartCourseEntitys);
        // The list is stored before this check, so picks that arrive before initView are not lost.
        if (tvAddCart == null) {
            return;
        }
        int count = mCheckedCourses.size();
        // For example, 3 picks give an enabled button at full alpha reading "加入购物车(3)". 0 picks
        // give a disabled button at 0.4 alpha with no count.
        tvAddCart.setEnabled(count > 0);
        tvAddCart.setAlpha(count > 0 ? 1f : 0.4f);
        tvAddCart.setText(count > 0 ? "加入购物车(" + count + ")" : "加入购物车");
    }

    @Override
    protected void onPriceResult(CartSubPriceEntity subPriceEntity) {
        super.onPriceResult(subPriceEntity);
        // The base class's handling has already run. A missing result, or a call before initView,
        // leaves the tip as it was.
        if (subPriceEntity == null || tvTips == null) {
            return;
        }
        // An empty tip hides the line instead of showing a blank row.
        if (TextUtils.isEmpty(subPriceEntity.getTips())) {
            tvTips.setVisibility(View.GONE);
        } else {
            tvTips.setVisibility(View.VISIBLE);
            tvTips.setText(subPriceEntity.getTips());
        }
    }

    @Override
    protected void onListResult(boolean isAdd, CartSecondListEntity resultEntity) {

    }

    /**
     * Adds the checked courses to the cart under this reduction.
     */
    private void addCheckedToCart() {
        // Guards against an empty copy, because the button may still be clickable before
        // updatePayTvStatus disables it.
        if (XesEmptyUtils.isEmpty(mCheckedCourses)) {
            return;
        }
        buryAddCourse(mCheckedCourses);
        // Both stay null when the base class has no promotion info, and they are passed to the
        // request that way.
        Integer promotionId = null;
        Integer promotionType = null;
        if (mPromotionInfoEntity != null) {
            promotionId = mPromotionInfoEntity.getPromotionId();
            promotionType = mPromotionInfoEntity.getPromotionType();
        }
        // Disabled until the request ends, so a second tap cannot submit the same courses twice.
        // Both callbacks turn it back on.
        tvAddCart.setEnabled(false);
        // A fresh copy is sent, so picks that change while the request runs do not affect it.
        new CourseCartBll(mContext).addCourseToCart(new ArrayList<>(mCheckedCourses), null, promotionId, promotionType,
                null, true, "5", new AbstractBusinessDataCallBack() {
                    @Override
                    public void onDataSucess(Object... objects) {
                        tvAddCart.setEnabled(true);
                        // The first callback argument is cast to AddCartEntity; a null result only
                        // re-enables the button.
                        AddCartEntity addCartEntity = (AddCartEntity) objects[0];
                        if (addCartEntity == null) {
                            return;
                        }
                        // Status 1 means the courses were added. Any other status goes to the
                        // verify dialog.
                        if (addCartEntity.getStatus() == 1) {
                            // Records the new cart ids before the activity closes.
                            AddCartMemoryCheckUtil.addCartId(addCartEntity.getCartIdList());
                            // The fragment may already be detached when the response arrives, so
                            // getActivity() is checked first.
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        } else {
                            CartAlertDialogUtil.tryShowVerifyDialog(mContext, addCartEntity, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The dialog's button calls the base class's requestCourseList
                                    // with (true, 1).
                                    requestCourseList(true, 1);
                                }
                            });
                        }
                    }

                    @Override
                    public void onDataFail(int errStatus, String failMsg) {
                        super.onDataFail(errStatus, failMsg);
                        // The base class's failure handling runs first, then the button can be
                        // tapped again.
                        tvAddCart.setEnabled(true);
                    }
                });
    }

    @Override
    public void onExamClick(int pager) {
        // Stores the page number in the base class's examPager field.
        examPager = pager;
    }
}
