/*
 * Shows a blurred popup in which the user picks order and cash coupons, asks OrderConfirmBll again
 * after each change, and hands the final selection back on dismiss. The constructor stores the
 * caller's products and selected coupons and starts the first request. Each response replaces
 * couponPayEntity, refreshes the summary text, builds or patches the CouponWrapper rows, and
 * rebuilds the per-type checked lists from the items' checked flags. Clicks flip those flags and
 * merge the per-type lists into totalCheckedCouponList, which is sent with the next request, and
 * they set isUpdatePageData. show must be called to display mView; its dismiss callback reports
 * the latest entity and selection only when something changed.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.trade.pager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.util.BuryUtil;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.activity.page.CourseBlurPager;
import com.evrirex.parentsmeeting.modules.xesmall.biz.bean.CouponWrapper;
import com.evrirex.parentsmeeting.modules.xesmall.biz.trade.adapter.ConfirmCouponAdapter;
import com.evrirex.parentsmeeting.modules.xesmall.biz.trade.adapter.CouponSubAdapter;
import com.evrirex.parentsmeeting.modules.xesmall.business.OrderConfirmBll;
import com.evrirex.parentsmeeting.modules.xesmall.entity.CouponPayEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.DiscountDetailEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderConfirmSingleCourseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.UserCheckedCouponEntity;
import com.evrirex.parentsmeeting.modules.xesmall.utils.SchemeUtils;
import com.evrirex.parentsmeeting.widget.blurpopupwindow.BlurPopupWindow;
import com.evrirex.ui.dataload.DataLoadView;

import java.util.ArrayList;
import java.util.List;

public class ConfirmCouponPager extends CourseBlurPager {

    /**
     * Type codes used both for CouponWrapper.type and for the type passed to the click listener;
     * getBuryShowNameByType maps 1, 2 and 3 to goods, orders and cash.
     */
    public final static int COURSE_TYPE = 1;
    public final static int ORDER_TYPE = 2;
    public final static int CASH_TYPE = 3;

    /**
     * Root of the sheet; initViewImpl sets its height to four fifths of the screen.
     */
    private ConstraintLayout cl_content;

    private TextView tvInstruction;
    private ImageView tvClose;
    private TextView tvUseOptimalCoupon, tvSelectResultDesc;
    private RecyclerView recyclerCoupon;
    private LinearLayout llSelectedCouponDes;
    private TextView tvConfirm;
    //加载view
    private DataLoadView dlvPageLoadView;

    /**
     * Taken from each successful response in fillData; the instruction link opens it, or shows a
     * toast when it is empty.
     */
    private String instructionUrl;
    //是否默认选中最优惠优惠券
    private boolean isUseRecommendCoupon;
    /**
     * Sent with the show and click reports and handed to the adapter.
     */
    private String totalCourseId;
    private OnSelectedCouponCloseListener mPageCloseListener;
    private View attachView;

    //优惠券聚合页面数据填充
    private ConfirmCouponAdapter mAdapter;
    /**
     * Holds the latest response and is replaced on every success. It stays null until the first
     * success, which is how onDataFail tells a first-load failure from a refresh failure. The
     * reset methods dereference it, so they may only run after a success.
     */
    private CouponPayEntity couponPayEntity;
    /**
     * Created in initData before the first request.
     */
    private OrderConfirmBll orderPayBll;
    private DiscountDetailEntity discountDetailEntity;

    //当前所有选中的优惠券
    private List<UserCheckedCouponEntity> totalCheckedCouponList = new ArrayList<>();

    //商品券，订单券、现金卷选中数据列表
    private List<UserCheckedCouponEntity> checkedCourseCouponList = new ArrayList<>();
    private List<UserCheckedCouponEntity> checkedOrderCouponList = new ArrayList<>();
    private List<UserCheckedCouponEntity> checkedCashCouponList = new ArrayList<>();

    //商品列表
    private List<OrderConfirmSingleCourseEntity> courseEntityList = new ArrayList<>();

    //判断当前页面是否更新了数据
    private boolean isUpdatePageData = false;
    /**
     * Rows of the list: at most one cash wrapper followed by one order wrapper. They are built
     * from the first response that has coupons; later responses only swap items inside these
     * lists.
     */
    private List<CouponWrapper> mData = new ArrayList<>();

    /**
     * Keeps a reference to the caller's selected list rather than a copy, so
     * addTotalCheckedCouponList clears and refills the caller's own list. initData runs here, so
     * the first request starts while the pager is being built; its callback relies on the views
     * and mAdapter set in initViewImpl.
     */
    public ConfirmCouponPager(Context context, String totalCourseId, View view, List<OrderConfirmSingleCourseEntity> courseEntityList,
                              boolean isUseRecommendCoupon, List<UserCheckedCouponEntity> totalCheckedCouponList,
                              OnSelectedCouponCloseListener pageCloseListener) {
        super(context);
        this.totalCourseId = totalCourseId;
        this.attachView = view;
        this.courseEntityList = courseEntityList;
        this.isUseRecommendCoupon = isUseRecommendCoupon;
        this.mPageCloseListener = pageCloseListener;
        this.totalCheckedCouponList = totalCheckedCouponList;
        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mall_confirm_coupon_page;
    }

    @Override
    protected void initViewImpl(View view) {
        // Makes the sheet itself clickable so taps on its empty areas are consumed by it.
        view.setClickable(true);
        cl_content = mView.findViewById(R.id.cl_content);
        tvInstruction = mView.findViewById(R.id.tv_xesmall_coupon_instruction);
        tvClose = mView.findViewById(R.id.tv_xesmall_blur_coupon_close);
        tvUseOptimalCoupon = mView.findViewById(R.id.tv_use_optimal_coupon);
        tvSelectResultDesc = mView.findViewById(R.id.tv_selected_coupon_desc);
        recyclerCoupon = mView.findViewById(R.id.recycler_coupon);
        llSelectedCouponDes = mView.findViewById(R.id.ll_xesmall_order_selected_coupon);
        tvConfirm = mView.findViewById(R.id.tv_coupon_confirm);
        //加载view
        dlvPageLoadView = mView.findViewById(R.id.dlv_xesmall_order_confirm_page_coupon);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext,
                LinearLayoutManager.VERTICAL, false);
        recyclerCoupon.setLayoutManager(layoutManager);
        // Order coupons toggle independently, so several can be chosen; cash coupons go through
        // checkItem, so at most one is checked. After the flag changes, the matching per-type list
        // is rebuilt and merged into totalCheckedCouponList. A new request is then sent with
        // recommendation off, so the server prices exactly this selection, under the transparent
        // refresh overlay. Any other type code skips the flag change but still triggers the
        // request.
        mAdapter = new ConfirmCouponAdapter(mContext, new CouponSubAdapter.OnCouponClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onCouponClick(CouponPayEntity.CouponItem couponItem, int type) {
                if (type == ORDER_TYPE) {
                    couponItem.setChecked(!couponItem.isChecked());
                    resetCheckedOrderCouponList();
                } else if (type == CASH_TYPE) {
                    // checkItem compares items with ==. This matches because the rows hold the
                    // item objects of the latest couponPayEntity, put there by the swap in
                    // requestData.
                    checkItem(couponPayEntity.getCashCouponList(), couponItem);
                    resetCheckedCashCouponList();
                }
                addTotalCheckedCouponList();
                isUpdatePageData = true;
                //再次请求接口
                requestData(false, true);
            }
        }, totalCourseId, new ConfirmCouponAdapter.OnCouponExpandListener() {
            @Override
            public void onExpand(CouponWrapper wrapper, int position) {
                // Expansion is local view state only: no request is sent and only that row is
                // redrawn.
                wrapper.isExpand = !wrapper.isExpand;
                mAdapter.notifyItemChanged(position);
            }
        });
        recyclerCoupon.setAdapter(mAdapter);
        initListener();

        // Integer math multiplies first: a screen 2000 px tall gives 2000 * 4 / 5 = 1600.
        cl_content.getLayoutParams().height = XesScreenUtils.getScreenHeight() * 4 / 5;
    }

    /**
     * 重置选择状态，只选一个
     *
     * @param data
     * @param item
     */
    private void checkItem(List<CouponPayEntity.CouponItem> data, CouponPayEntity.CouponItem item) {
        // Single-choice toggle. Example with [A, B, C] where B is checked: tapping C sets A and B
        // false and C true; tapping C again only clears C, leaving none checked. A null or empty
        // list leaves the item unchanged.
        if (data != null && data.size() != 0) {
            if (item.isChecked()) {
                item.setChecked(false);
            } else {
                for (int i = 0; i < data.size(); i++) {
                    //循环遍历，仅选中被点击item, 其他的全部置为未选中
                    data.get(i).setChecked(data.get(i) == item);
                }
            }
        }
    }

    @Override
    public void initData() {
        orderPayBll = new OrderConfirmBll(mContext);
        //使用优惠券最优推荐算法，获取结果，并修改ui
        requestData(isUseRecommendCoupon, false);
    }

    /**
     * usReCommendCouponFlag asks the server to pick the best coupons instead of pricing the choice
     * in totalCheckedCouponList. showLoading true gives the transparent overlay used after clicks;
     * false gives the white cover used for the first load and for retries.
     */
    private void requestData(boolean usReCommendCouponFlag, boolean showLoading) {
        if (showLoading) {
            beginLoading();
        } else {
            beginLoadingWithEmptyBg();
        }
        orderPayBll.getCouponList(courseEntityList, usReCommendCouponFlag,
                totalCheckedCouponList, new AbstractBusinessDataCallBack() {
                    @Override
                    public void onDataSucess(Object... objData) {
                        stopLoading();
                        // Replacing the entity before the reset calls below makes them read this
                        // response's checked flags.
                        couponPayEntity = (CouponPayEntity) objData[0];
                        fillData(couponPayEntity);

                        //填充可用优惠券数量和列表数据
                        List<CouponPayEntity.CouponItem> cashCouponList
                                = couponPayEntity.getCashCouponList();
                        List<CouponPayEntity.CouponItem> orderCouponList
                                = couponPayEntity.getOrderCouponList();
                        // First fill: rows are built in a fixed order, cash then order, and only
                        // for non-empty lists.
                        if (mData == null || mData.size() == 0) {
                            if (cashCouponList != null && cashCouponList.size() > 0) {
                                CouponWrapper wrapper = new CouponWrapper();
                                wrapper.type = CASH_TYPE;
                                wrapper.list = cashCouponList;
                                mData.add(wrapper);
                            }
                            if (orderCouponList != null && orderCouponList.size() > 0) {
                                CouponWrapper wrapper = new CouponWrapper();
                                wrapper.type = ORDER_TYPE;
                                wrapper.list = orderCouponList;
                                mData.add(wrapper);
                            }
                            mAdapter.setData(mData);
                        } else {
                            // Refresh: in each row, every coupon whose userCouponId matches one in
                            // the new response is replaced by the new object, so checked flags and
                            // amounts follow the server. Coupons that appear only in the new
                            // response are not added, and items missing from it stay as they were,
                            // so the row set keeps its first-load shape.
                            for (int i = 0; i < mData.size(); i++) {
                                CouponWrapper couponWrapper = mData.get(i);
                                List<CouponPayEntity.CouponItem> list = couponWrapper.list;
                                //用接口返回的新数据替换列表中对应的券
                                if (couponWrapper.type == CASH_TYPE) {
                                    if (cashCouponList != null && list != null) {
                                        for (int j = 0; j < cashCouponList.size(); j++) {
                                            CouponPayEntity.CouponItem item = cashCouponList.get(j);
                                            for (int k = 0; k < list.size(); k++) {
                                                if (list.get(k).getUserCouponId().equals(item.getUserCouponId())) {
                                                    list.set(k, item);
                                                }
                                            }
                                        }
                                    }
                                } else if (couponWrapper.type == ORDER_TYPE) {
                                    if (orderCouponList != null && list != null) {
                                        for (int j = 0; j < orderCouponList.size(); j++) {
                                            CouponPayEntity.CouponItem item = orderCouponList.get(j);
                                            for (int k = 0; k < list.size(); k++) {
                                                if (list.get(k).getUserCouponId().equals(item.getUserCouponId())) {
                                                    list.set(k, item);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                        }

                        // Once rows exist this branch is never taken, because mData is only ever
                        // added to; before that, a response with no cash or order coupons shows
                        // the empty view and hides the summary bar.
                        if (mData == null || mData.size() == 0) {
                            setLoadingError(2, usReCommendCouponFlag, "无可用优惠券");
                            llSelectedCouponDes.setVisibility(View.GONE);
                        } else {
                            llSelectedCouponDes.setVisibility(View.VISIBLE);
                        }

                        //对选中数据进行处理
                        resetCheckedCashCouponList();
                        resetCheckedOrderCouponList();
                        addTotalCheckedCouponList();
                    }

                    @Override
                    public void onDataFail(int errStatus, String failMsg) {
                        super.onDataFail(errStatus, failMsg);
                        // With an earlier response on screen, a failure only toasts and hides
                        // loading, keeping the last list and selection. Before the first success
                        // the error page replaces the content, with errStatus 2 treated as empty
                        // data and any other status as a network failure.
                        if (null != couponPayEntity) {
                            XesToastUtils.showToast(failMsg);
                            stopLoading();
                        } else {
                            if (errStatus == 2) {
                                setLoadingError(2, usReCommendCouponFlag, failMsg);
                            } else {
                                setLoadingError(1, usReCommendCouponFlag, failMsg);
                            }
                        }
                    }
                });
    }

    /**
     * Writes the server's total discount into the summary line and decides whether the best-coupon
     * button shows: it is hidden when the result is already the recommended one or when there are
     * no valid coupons. It also stores the link and the recommend state that the dismiss callback
     * reports.
     */
    @SuppressLint("SetTextI18n")
    private void fillData(@NonNull CouponPayEntity couponPayEntity) {
        //优惠券页面下面提示状态：已选优惠券共抵
        if (couponPayEntity.getIsRecommend()) {
            tvSelectResultDesc.setText("已选中最优推荐优惠券,共抵扣¥" +
                    couponPayEntity.getTotalDiscountPrice());
            tvUseOptimalCoupon.setVisibility(View.GONE);
        } else {
            tvSelectResultDesc.setText("已选中优惠券共抵扣¥" + couponPayEntity.getTotalDiscountPrice());

            //如果是最优推荐带入页面，则不展示按钮
            //如果非最优推荐带入，需要出现按钮，点击可使用最优推荐优惠券
            if (couponPayEntity.getTotalValidCouponCount() != 0) {
                tvUseOptimalCoupon.setVisibility(View.VISIBLE);
            } else {
                tvUseOptimalCoupon.setVisibility(View.GONE);
            }
        }
        instructionUrl = couponPayEntity.getInstructionUrl();
        // Follows the latest response rather than the flag that was sent, so the state handed back
        // matches what the server actually applied.
        isUseRecommendCoupon = couponPayEntity.getIsRecommend();
    }

    //设置选中信息
    @SuppressLint("SetTextI18n")
    private void setSelectInfo(TextView tvTypeName, int type, int couponCount, TextView tvPrice,
                               int checkedCount, String discountPrice) {
        // There are three label states. No usable coupons gives "(无可用)" and an empty price; some
        // checked gives "(已选N张)" and "-¥" plus the amount; otherwise the label is "(有N张可用)" with
        // an empty price. Example: type 3, couponCount 4, checkedCount 1 and amount "10" show "现金类
        // (已选1张)" and "-¥10". The show report is sent in both branches.
        String nameByType = getNameByType(type);
        String buryShowNameByType = getBuryShowNameByType(type);
        if (couponCount == 0) {
            tvTypeName.setText(nameByType + " (无可用)");
            tvPrice.setText("");
            BuryUtil.show(R.string.show_02_07_023, totalCourseId, buryShowNameByType);
        } else {
            if (checkedCount > 0) {
                tvTypeName.setText(nameByType + " (已选" + checkedCount + "张)");
                tvPrice.setText("-¥" + discountPrice);
            } else {
                tvTypeName.setText(nameByType + " (有" + couponCount + "张可用)");
                tvPrice.setText("");
            }
            BuryUtil.show(R.string.show_02_07_023, totalCourseId, buryShowNameByType);
        }
    }

    /**
     * Close and confirm both only dismiss the popup, so the selection made so far is handed back
     * either way through the dismiss callback in show. Confirm also reports the joined coupon ids.
     * Before show runs, mPopup is null and both do nothing.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void initListener() {
        super.initListener();
        tvInstruction.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (!TextUtils.isEmpty(instructionUrl)) {
                    //跳转页面
                    SchemeUtils.openScheme((Activity) mContext, instructionUrl);
                    BuryUtil.click(R.string.click_02_07_028, totalCourseId, getTotalCouponId());
                } else {
                    XesToastUtils.showToast("链接为空，无法跳转");
                }
            }
        });
        tvClose.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (mPopup != null) {
                    mPopup.dismiss();
                }
            }
        });
        tvConfirm.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (mPopup != null) {
                    mPopup.dismiss();
                }
                BuryUtil.click(R.string.click_02_07_031, getTotalCouponId());
            }
        });

        tvUseOptimalCoupon.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // Sets the changed flag before requesting with recommendation on; if the response
                // comes back recommended, fillData hides this button.
                isUpdatePageData = true;
                //使用最优推荐算法重新请求
                requestData(true, true);
                BuryUtil.click(R.string.click_02_07_029, totalCourseId);
            }
        });
    }

    //将所有选中券合并到总列表
    private void addTotalCheckedCouponList() {

        // Rebuilds the merged list in place, with course entries first, then order, then cash,
        // which is also the id order in getTotalCouponId. Clearing instead of replacing keeps the
        // caller's list object. Example: order coupons 5 and 6 plus cash coupon 9 give [5, 6, 9].
        if (totalCheckedCouponList == null) {
            totalCheckedCouponList = new ArrayList<>();
        } else {
            totalCheckedCouponList.clear();
        }
        if (checkedCourseCouponList != null && checkedCourseCouponList.size() > 0) {
            totalCheckedCouponList.addAll(checkedCourseCouponList);
        }
        if (checkedOrderCouponList != null && checkedOrderCouponList.size() > 0) {
            totalCheckedCouponList.addAll(checkedOrderCouponList);
        }
        if (checkedCashCouponList != null && checkedCashCouponList.size() > 0) {
            totalCheckedCouponList.addAll(checkedCashCouponList);
        }
    }

    /**
     * Each clear helper empties its list, or creates one if it was null, so the reset methods can
     * always add to it.
     */
    private void clearCheckedCourseCouponList() {
        if (checkedCourseCouponList == null) {
            checkedCourseCouponList = new ArrayList<>();
        } else {
            checkedCourseCouponList.clear();
        }
    }

    //清除选中的现金券
    private void clearCheckedCashCouponList() {
        if (checkedCashCouponList == null) {
            checkedCashCouponList = new ArrayList<>();
        } else {
            checkedCashCouponList.clear();
        }
    }

    //清除选中的订单券
    private void clearCheckedOrderCouponList() {
        if (checkedOrderCouponList == null) {
            checkedOrderCouponList = new ArrayList<>();
        } else {
            checkedOrderCouponList.clear();
        }
    }

    //刷新选中的现金券集合数据
    private void resetCheckedCashCouponList() {
        // Keeps at most one cash entry: the loop stops at the first checked item, matching the
        // single choice of checkItem.
        clearCheckedCashCouponList();
        int cashCount = 0;
        if (couponPayEntity.getCashCouponList() != null) {
            cashCount = couponPayEntity.getCashCouponList().size();
        }
        for (int i = 0; i < cashCount; i++) {
            if (couponPayEntity.getCashCouponList().get(i) != null &&
                    couponPayEntity.getCashCouponList().get(i).isChecked()) {
                UserCheckedCouponEntity entity = new UserCheckedCouponEntity();
                entity.user_coupon_id = couponPayEntity.getCashCouponList().get(i).getUserCouponId();
                checkedCashCouponList.add(entity);
                break;
            }
        }
    }

    //刷新选中的订单券集合数据
    private void resetCheckedOrderCouponList() {
        // Unlike cash, every checked order coupon is copied, so several can be sent; each entry
        // carries only user_coupon_id.
        clearCheckedOrderCouponList();
        int orderCount = 0;
        if (couponPayEntity.getOrderCouponList() != null) {
            orderCount = couponPayEntity.getOrderCouponList().size();
        }
        for (int i = 0; i < orderCount; i++) {
            CouponPayEntity.CouponItem couponItem = couponPayEntity.getOrderCouponList().get(i);
            if (couponItem != null && couponItem.isChecked()) {
                UserCheckedCouponEntity entity = new UserCheckedCouponEntity();
                entity.user_coupon_id = couponPayEntity.getOrderCouponList().get(i).getUserCouponId();
                checkedOrderCouponList.add(entity);
            }
        }
    }

    @Override
    public void show(View blurView) {
        // Builds the blur popup around mView and dims the background with the alpha color. On
        // dismiss, onDismiss fires whenever a listener is set. onSelectedCouponClose fires only
        // after a coupon click or the best-coupon button, passing the latest entity, the recommend
        // state and the merged selection.
        mPopup = new BlurPopupWindow.Builder((Activity) mContext)
                .setShowAtLocationType(1)
                .setAlphaColor(mContext.getColor(R.color.COLOR_B3000000))
                .setContentView(mView)
                .setOnPopupDismissListener(new BlurPopupWindow.OnPopupDismissListener() {
                    @Override
                    public void onDismiss() {
                        if (mPageCloseListener != null) {
                            mPageCloseListener.onDismiss();
                            if (isUpdatePageData) {
                                mPageCloseListener.onSelectedCouponClose(couponPayEntity,
                                        isUseRecommendCoupon,
                                        totalCheckedCouponList, isUpdatePageData);
                            }
                        }
                    }
                }).show(blurView);
    }

    /**
     * 提供已选优惠券页面关闭后，提供刷新配置的接口回调
     */
    public interface OnSelectedCouponCloseListener {
        /**
         * Called on every dismissal, before onSelectedCouponClose.
         */
        void onDismiss();

        //是否使用最优推荐算法
        void onSelectedCouponClose(CouponPayEntity couponPayEntity, boolean isUseRecommendCoupon,
                                   List<UserCheckedCouponEntity> totalCheckedCouponList,
                                   boolean isUpdatePageData);
    }

    /******************数据表加载框架设置样式*********************/

    //开始加载
    private void beginLoading() {
        // Refresh style: a transparent background over the list, with the loading view's own
        // background turned on.
        dlvPageLoadView.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        //显示是否自定义loadingBg
        dlvPageLoadView.setShowLoadingBackground(true);
        //开启Loading
        dlvPageLoadView.showLoadingView();
    }

    //有空白背景的加载状态
    private void beginLoadingWithEmptyBg() {
        //设置页面背景白色
        dlvPageLoadView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        //显示是否自定义loadingBg
        dlvPageLoadView.setShowLoadingBackground(false);
        //开启Loading
        dlvPageLoadView.showLoadingView();
    }

    //结束加载
    private void stopLoading() {
        // Called on success and on refresh failures; first-load failures switch to the error view
        // instead.
        dlvPageLoadView.hideLoadingView();
    }

    /**
     * 设置加载错误页面.
     *
     * @param failType 1:网络失败 2：数据接口返回空
     * @param msg      提示语
     */
    private void setLoadingError(int failType, boolean usReCommendCouponFlag, String msg) {
        // Both error pages retry with the same recommend flag and the white first-load cover. Type
        // 1 attaches the retry to the whole load view and also reports the click through
        // SensorsDataAutoTrackHelper. Other types attach it to the error view's center area.
        if (failType == 1) {
            //网络失败
            dlvPageLoadView.setWebErrorTipResource(msg);
            dlvPageLoadView.showErrorView(1, 1);
            dlvPageLoadView.setOnClickListener(new DataLoadView.OnClickLoadListener() {
                @Override
                public void onClick(View v) {
                    requestData(usReCommendCouponFlag, false);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            dlvPageLoadView.setBackGroundColor(R.color.COLOR_F7F7F8);
            dlvPageLoadView.setDataIsEmptyTipResource(msg);
            dlvPageLoadView.showErrorView(4, 2);
            RelativeLayout rlErrorMain = dlvPageLoadView.findViewById(R.id.rl_error_center_main);
            rlErrorMain.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {
                    requestData(usReCommendCouponFlag, false);
                }
            });
        }
    }

    /**
     * Joins the user_coupon_id values of the merged selection with commas, skipping null entries
     * and empty ids. Ids [11, 22] give "11,22", and a null or empty list gives an empty string.
     * Used only in the click reports.
     */
    private String getTotalCouponId() {
        String totalCouponId = "";
        if (totalCheckedCouponList != null && totalCheckedCouponList.size() > 0) {
            int size = totalCheckedCouponList.size();
            StringBuilder couponId = new StringBuilder();
            for (int i = 0; i < size; i++) {
                if (totalCheckedCouponList.get(i) != null
                        && !TextUtils.isEmpty(totalCheckedCouponList.get(i).user_coupon_id)) {
                    if (i != 0) {
                        couponId.append(",");
                    }
                    couponId.append(totalCheckedCouponList.get(i).user_coupon_id);
                }
            }
            totalCouponId = couponId.toString();
        }
        return totalCouponId;
    }

    /**
     * Report names for the three type codes; any other code gives an empty string.
     */
    private String getBuryShowNameByType(int type) {
        switch (type) {
            case 1:
                return "goods";
            case 2:
                return "orders";
            case 3:
                return "cash";
            default:
                return "";
        }
    }

    /**
     * Only the order and cash codes have a display name; any other code, course included, gives an
     * empty string.
     */
    private String getNameByType(int type) {
        switch (type) {
            case 2:
                return "订单类";
            case 3:
                return "现金类";
            default:
                return "";
        }
    }
}
