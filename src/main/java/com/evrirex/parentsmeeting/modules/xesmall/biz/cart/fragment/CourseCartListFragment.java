/*
 * Runs the cart page. It loads the cart through CourseCartBll, passes the row items to
 * CartListBetterAdapter, and keeps two selections, one for settling and one for editing, mirrored
 * into the shared CartListChecker. Row events come back through onCartAction: edit-mode changes
 * apply at once, while a non-empty settle selection is stored only after checkCourses gets the
 * server's approval, which also supplies the price in the bottom bar. Each successful reload
 * filters both selections against the fresh cart and checks the settle one again. Settling and
 * deleting each go to the server before the order page opens or the list reloads.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.cart.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.XrsBaseFragment;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.entity.BaseEvent;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.adapter.CartListBetterAdapter;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.business.CartListChecker;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.business.CourseCartBll;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.CartCheckEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.CartCouponEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.CartCourseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.CartItemUIEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.CartListParserResult;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.CartVerifyResultEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.event.CheckCourseActionEvent;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.event.CleanExpiresActionEnvent;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.event.DeleteCourseActionEvent;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.event.EditActionEvent;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.utils.CartAlertDialogUtil;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.widget.CartCouponPager;
import com.evrirex.parentsmeeting.modules.xesmall.biz.trade.OrderConfirmActivity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderPayEntity;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.dialog.ConfirmAlertDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * 购物车列表
 * <p>
 * Shows the cart's courses grouped by promotion, with the expired ones at the end. In settle mode
 * the checked courses are checked with the server, which answers with the price to pay and the
 * discounts; settling them opens the order confirm page once the server agrees they can be
 * bought. In edit mode any course can be checked and deleted. Arguments: "from" and
 * "cartPreaction", which go with the order.
 */
public class CourseCartListFragment extends XrsBaseFragment {

    /** The request code the cart's pages come back with; the list is reloaded then. */
    public static final int REQUEST_CODE_REFRESH = 10012;

    /** 购物车结算的商品类型 */
    private static final String PRODUCT_TYPE_COURSE = "100";
    /**
     * Sent as the order's source, together with PRODUCT_TYPE_COURSE, when goPay opens the order
     * confirm page.
     */
    private static final String WHERE_FROM = "shoppingcart";

    private RecyclerView rvCartList;
    private TextView tvEdit;
    private ImageView ivCheckAll;
    private TextView tvTotalPrice;
    private TextView tvDiscount;
    private TextView tvSettle;
    private View vBottomBar;

    private CartListBetterAdapter mAdapter;
    private CourseCartBll mCourseCartBll;
    private DataLoadEntity mListLoadEntity;
    /**
     * The last cart reply; null until the first load succeeds, so readers check it before use.
     */
    private CartListParserResult mCartResult;
    /**
     * The server's answer for the stored settle selection, giving the price and discount. It is
     * null whenever that selection has not been approved, and the bar then shows a price of 0.
     */
    private CartCheckEntity mCheckEntity;
    /**
     * Chooses which of the two selections rows, check-all and the bottom bar work on; switching
     * modes keeps both selections.
     */
    private int mMode = EditActionEvent.NORMAL;
    private String mCartPreaction;
    /**
     * Cleared after the first onResume, so only later resumes trigger a reload.
     */
    private boolean isFirstResume = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cart_list, container, false);
    }

    @Override
    protected void initView() {
        rvCartList = mView.findViewById(R.id.rv_cart_list);
        tvEdit = mView.findViewById(R.id.tv_cart_edit);
        ivCheckAll = mView.findViewById(R.id.iv_cart_check_all);
        tvTotalPrice = mView.findViewById(R.id.tv_cart_total_price);
        tvDiscount = mView.findViewById(R.id.tv_cart_discount);
        tvSettle = mView.findViewById(R.id.tv_cart_settle);
        vBottomBar = mView.findViewById(R.id.ll_cart_bottom);

        mView.findViewById(R.id.iv_cart_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity != null) {
                    mActivity.finish();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between the two modes; setMode redraws, so the bottom button swaps
                // between settling and deleting.
                setMode(mMode == EditActionEvent.EDIT ? EditActionEvent.NORMAL : EditActionEvent.EDIT);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mView.findViewById(R.id.ll_cart_check_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCheckAll();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvDiscount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The discount pop-up opens only after a server check has succeeded; before that,
                // a tap is only tracked.
                CartCouponEntity couponEntity = mCheckEntity == null ? null : mCheckEntity.getCartCouponEntity();
                if (couponEntity != null) {
                    new CartCouponPager(mActivity, couponEntity).show(v);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvSettle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMode == EditActionEvent.EDIT) {
                    // Passes a snapshot of the edit selection taken at tap time, so the dialog
                    // works on a list of its own.
                    confirmDelete(new ArrayList<>(mAdapter.getCheckedList(EditActionEvent.EDIT)));
                } else {
                    goPay();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        rvCartList.setLayoutManager(new LinearLayoutManager(mContext));
        // Starts empty; rows arrive with the first successful load in loadCart.
        mAdapter = new CartListBetterAdapter(mContext, new ArrayList<CartItemUIEntity>(), null);
        mAdapter.setOnActionListener(new CartListBetterAdapter.OnActionListener() {
            @Override
            public void onAction(BaseEvent event) {
                onCartAction(event);
            }
        });
        rvCartList.setAdapter(mAdapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mCartPreaction = arguments.getString("cartPreaction");
        }
        // Set before the first load; a missing "cartPreaction" argument leaves it null.
        mAdapter.setCartPreaction(mCartPreaction);
        mCourseCartBll = new CourseCartBll(mContext);
        mListLoadEntity = new DataLoadEntity(R.id.rl_cart_list_content, 1);
        // The load view's retry reruns a full load with the loading state shown.
        mListLoadEntity.setRunableRefresh(new Runnable() {
            @Override
            public void run() {
                loadCart(true);
            }
        });
        // Called before any load, while mCartResult is still null, so the bottom bar starts
        // hidden.
        updateBottomBar();
        loadCart(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back from the order pages, bought courses may have left the cart.
        if (!isFirstResume) {
            loadCart(false);
        }
        isFirstResume = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code triggers a quiet reload, including a cancelled return.
        if (requestCode == REQUEST_CODE_REFRESH) {
            loadCart(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The checker is a static singleton, so clearing it here keeps the next cart page from
        // seeing this page's selections.
        CartListChecker.getInstance().clear();
    }

    /**
     * Loads the cart. The courses checked before stay checked while they are still in the cart and
     * can be bought, and their price is checked again.
     */
    private void loadCart(boolean showLoading) {
        mCourseCartBll.getCartList(null, mListLoadEntity, showLoading, new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objData) {
                mCartResult = (CartListParserResult) objData[0];
                List<CartItemUIEntity> items = mCartResult.cartItemUIEntityList == null
                        ? new ArrayList<CartItemUIEntity>() : mCartResult.cartItemUIEntityList;
                // An empty cart posts the empty-state event but does not return, so the adapter
                // and both selections are emptied as well.
                if (items.isEmpty()) {
                    CourseCartBll.postDataLoadEvent(mListLoadEntity.dataIsEmpty());
                }
                mAdapter.updateData(items);
                // mCartResult already holds the new reply, so keepPresent matches the old
                // selections against the fresh cart.
                List<CartCourseEntity> kept = keepPresent(mAdapter.getCheckedList(EditActionEvent.NORMAL), true);
                // The edit selection needs no server price, so it is stored as soon as it is
                // filtered.
                setChecked(EditActionEvent.EDIT, keepPresent(mAdapter.getCheckedList(EditActionEvent.EDIT), false));
                // Both branches store the filtered settle selection and drop the old price, but
                // only a non-empty one is checked again. Example: A and B are checked and B has
                // left the cart, so kept is [A]; the price reads 0 until checkCourses([A])
                // answers.
                if (kept.isEmpty()) {
                    setChecked(EditActionEvent.NORMAL, kept);
                    mCheckEntity = null;
                    refresh();
                } else {
                    setChecked(EditActionEvent.NORMAL, kept);
                    mCheckEntity = null;
                    checkCourses(kept);
                }
            }

            @Override
            public void onDataFail(int errStatus, String failMsg) {
                super.onDataFail(errStatus, failMsg);
                // On failure the old rows and selections stay as they are and are only redrawn.
                refresh();
            }
        });
    }

    private void onCartAction(BaseEvent event) {
        if (event instanceof CheckCourseActionEvent) {
            CheckCourseActionEvent checkEvent = (CheckCourseActionEvent) event;
            if (checkEvent.cartCourseEntitys == null) {
                return;
            }
            // The LinkedHashSet keeps the order and drops duplicates; adding and removing rely on
            // CartCourseEntity equality. Example: [A,B] checked plus an event checking [B,C] gives
            // [A,B,C]; then unchecking [A] gives [B,C].
            LinkedHashSet<CartCourseEntity> checked = new LinkedHashSet<>(mAdapter.getCheckedList(checkEvent.mode));
            if (checkEvent.check) {
                checked.addAll(checkEvent.cartCourseEntitys);
            } else {
                checked.removeAll(checkEvent.cartCourseEntitys);
            }
            // In settle mode this only asks the server; the rows keep their old state until it
            // answers.
            changeChecked(checkEvent.mode, new ArrayList<>(checked));
        } else if (event instanceof DeleteCourseActionEvent) {
            CartCourseEntity course = ((DeleteCourseActionEvent) event).cartCourseEntity;
            if (course != null) {
                List<CartCourseEntity> list = new ArrayList<>();
                list.add(course);
                confirmDelete(list);
            }
        } else if (event instanceof CleanExpiresActionEnvent) {
            // Does nothing when the cart has no expired courses.
            confirmCleanExpires();
        } else if (event instanceof EditActionEvent) {
            setMode(((EditActionEvent) event).getStatus());
        }
    }

    /**
     * A new selection: in edit mode it is taken as it is; in settle mode the server checks it
     * first.
     */
    private void changeChecked(int mode, List<CartCourseEntity> checked) {
        // Edit changes and an emptied settle selection need no server price, so they apply at
        // once; clearing mCheckEntity makes the bar read 0.
        if (mode == EditActionEvent.EDIT || checked.isEmpty()) {
            setChecked(mode, checked);
            if (mode == EditActionEvent.NORMAL) {
                mCheckEntity = null;
            }
            refresh();
            return;
        }
        // The new settle selection is not stored yet; checkCourses stores it only if the server
        // agrees.
        checkCourses(checked);
    }

    /**
     * Asks the server whether the courses can be bought together and what they cost. When it says
     * no, its reason is shown and the earlier selection stays.
     */
    private void checkCourses(final List<CartCourseEntity> checked) {
        mCourseCartBll.checkCart(checked, new DataLoadEntity(mContext), new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objData) {
                CartCheckEntity checkEntity = (CartCheckEntity) objData[0];
                // Only an approved check replaces the stored selection and price. A refusal leaves
                // the previous ones, and refresh redraws the rows back to them.
                if (checkEntity.isSucced()) {
                    mCheckEntity = checkEntity;
                    setChecked(EditActionEvent.NORMAL, checked);
                } else {
                    CartAlertDialogUtil.tryShowVerifyDialog(mActivity, checkEntity, null);
                }
                refresh();
            }

            @Override
            public void onDataFail(int errStatus, String failMsg) {
                super.onDataFail(errStatus, failMsg);
                // Shows a fixed network message when the failure comes with no text.
                XesToastUtils.showToast(TextUtils.isEmpty(failMsg) ? "网络异常，请稍后再试" : failMsg);
                refresh();
            }
        });
    }

    /**
     * 全选：settle mode checks every course that can be bought, edit mode every course; a second
     * tap unchecks them all.
     */
    private void onCheckAll() {
        if (mCartResult == null) {
            return;
        }
        List<CartCourseEntity> all = getCheckableCourses(mMode);
        // An empty list never counts as all checked. Example: with 3 buyable courses and all 3
        // checked, the tap unchecks everything; with only 2 checked, it asks to check all 3.
        boolean allChecked = !all.isEmpty() && mAdapter.getCheckedList(mMode).containsAll(all);
        // Unchecking everything applies at once, while checking everything in settle mode first
        // goes through checkCourses.
        changeChecked(mMode, allChecked ? new ArrayList<CartCourseEntity>() : all);
    }

    private List<CartCourseEntity> getCheckableCourses(int mode) {
        List<CartCourseEntity> list = new ArrayList<>();
        if (mCartResult == null) {
            return list;
        }
        if (mCartResult.mainCourseEntityList != null) {
            for (CartCourseEntity course : mCartResult.mainCourseEntityList) {
                // Settle mode takes only main-list courses that are not expired and report
                // isAddCart; edit mode takes every non-null main course.
                if (course != null && (mode == EditActionEvent.EDIT || (!course.isExpire() && course.isAddCart()))) {
                    list.add(course);
                }
            }
        }
        // Expired courses join only in edit mode, where they can be deleted, and they are added
        // without a null check.
        if (mode == EditActionEvent.EDIT && mCartResult.expireCourseEntityList != null) {
            list.addAll(mCartResult.expireCourseEntityList);
        }
        return list;
    }

    /**
     * The courses of the selection that are still in the cart (and, for settling, can be bought).
     */
    private List<CartCourseEntity> keepPresent(Iterable<CartCourseEntity> selection, boolean forSettle) {
        List<CartCourseEntity> present = getCheckableCourses(forSettle ? EditActionEvent.NORMAL : EditActionEvent.EDIT);
        List<CartCourseEntity> kept = new ArrayList<>();
        for (CartCourseEntity course : selection) {
            // indexOf relies on CartCourseEntity.equals. The matching object from the fresh cart
            // is kept, so the selection carries the new data; order follows the old selection, and
            // courses no longer present are dropped.
            int index = present.indexOf(course);
            if (index >= 0) {
                kept.add(present.get(index));
            }
        }
        return kept;
    }

    private void setChecked(int mode, List<CartCourseEntity> checked) {
        // The adapter and the shared checker must change together, so every selection update goes
        // through here.
        mAdapter.setCheckedList(mode, checked);
        CartListChecker.getInstance().setChecked(mode, checked);
    }

    private void setMode(int mode) {
        // Both selections survive the switch; only which one the rows and bottom bar show changes.
        mMode = mode;
        mAdapter.setMode(mode);
        tvEdit.setText(mode == EditActionEvent.EDIT ? "完成" : "编辑");
        refresh();
    }

    private void refresh() {
        // Redraws every row, since a selection or mode change can touch any of them.
        mAdapter.notifyDataSetChanged();
        updateBottomBar();
    }

    /**
     * Settle mode shows the price to pay, the discount and the number of checked courses; edit
     * mode only the delete button.
     */
    private void updateBottomBar() {
        boolean hasCourse = mCartResult != null && XesEmptyUtils.isNotEmpty(mCartResult.cartItemUIEntityList);
        // The whole bar is hidden while there are no rows, including before the first load.
        vBottomBar.setVisibility(hasCourse ? View.VISIBLE : View.GONE);
        List<CartCourseEntity> all = getCheckableCourses(mMode);
        int checkedCount = mAdapter.getCheckedList(mMode).size();
        // Uses the same all-checked rule as onCheckAll, so the check-all icon matches what the
        // next tap will do.
        ivCheckAll.setSelected(!all.isEmpty() && mAdapter.getCheckedList(mMode).containsAll(all));
        if (mMode == EditActionEvent.EDIT) {
            // The price is INVISIBLE rather than GONE, so it keeps its space, while the discount
            // link is removed from the layout.
            tvTotalPrice.setVisibility(View.INVISIBLE);
            tvDiscount.setVisibility(View.GONE);
            tvSettle.setText("删除");
            tvSettle.setEnabled(checkedCount > 0);
            return;
        }
        tvTotalPrice.setVisibility(View.VISIBLE);
        // Integer yuan from the approved check. Example: price 299, discount 50 and 2 checked show
        // "合计：¥299", "已优惠¥50 明细" and "去结算(2)"; with none checked, both read 0 and the discount
        // link is hidden.
        int payPrice = mCheckEntity == null || checkedCount == 0 ? 0 : mCheckEntity.getPromotionPrice();
        int discount = mCheckEntity == null || checkedCount == 0 ? 0 : mCheckEntity.getDiscountAmount();
        tvTotalPrice.setText("合计：¥" + payPrice);
        if (discount > 0) {
            tvDiscount.setVisibility(View.VISIBLE);
            tvDiscount.setText("已优惠¥" + discount + " 明细");
        } else {
            tvDiscount.setVisibility(View.GONE);
        }
        tvSettle.setText(checkedCount > 0 ? "去结算(" + checkedCount + ")" : "去结算");
        tvSettle.setEnabled(checkedCount > 0);
    }

    /**
     * 去结算：the server checks the courses once more; if they can be bought the order confirm page
     * opens with them, otherwise its reason is shown.
     */
    private void goPay() {
        // A snapshot of the settle selection at tap time.
        final List<CartCourseEntity> checked = new ArrayList<>(mAdapter.getCheckedList(EditActionEvent.NORMAL));
        if (checked.isEmpty()) {
            XesToastUtils.showToast("请选择要结算的课程");
            return;
        }
        mCourseCartBll.goPay(null, checked, new DataLoadEntity(mContext), new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objData) {
                CartVerifyResultEntity verifyResult = (CartVerifyResultEntity) objData[0];
                // A refusal shows the server's reason and reloads, so the rows reflect the change;
                // a null result goes on to the order page, the same as a pass.
                if (verifyResult != null && !verifyResult.isSucced()) {
                    CartAlertDialogUtil.tryShowVerifyDialog(mActivity, verifyResult, null);
                    loadCart(false);
                    return;
                }
                // The order page gets the list captured before the request, not the selection as
                // it stands when the reply arrives.
                OrderConfirmActivity.start(mActivity, new OrderConfirmActivity.Builder()
                        .setCourseIds(getOrderCourseIds(checked))
                        .setProductType(PRODUCT_TYPE_COURSE)
                        .setWhereFrom(WHERE_FROM)
                        .setCartPreaction(mCartPreaction)
                        .build());
            }

            @Override
            public void onDataFail(int errStatus, String failMsg) {
                super.onDataFail(errStatus, failMsg);
                XesToastUtils.showToast(TextUtils.isEmpty(failMsg) ? "网络异常，请稍后再试" : failMsg);
            }
        });
    }

    /**
     * "courseId-classId" of each course, comma-joined, as the order confirm page takes them.
     */
    private String getOrderCourseIds(List<CartCourseEntity> courses) {
        StringBuilder builder = new StringBuilder();
        for (CartCourseEntity course : courses) {
            // A comma goes only between entries: two courses give two ids joined by one comma, and
            // an empty list gives an empty string.
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(OrderPayEntity.getRequestOrderCourseIds(String.valueOf(course.getProductId()),
                    String.valueOf(course.getClassId())));
        }
        return builder.toString();
    }

    private void confirmDelete(final List<CartCourseEntity> courses) {
        // Reached with an empty list from the delete button when nothing is checked in edit mode.
        if (courses.isEmpty()) {
            XesToastUtils.showToast("请选择要删除的课程");
            return;
        }
        final ConfirmAlertDialog dialog = new ConfirmAlertDialog(mActivity, mActivity.getApplication(), false,
                ConfirmAlertDialog.MESSAGE_VERIFY_CANCEL_TYPE);
        // The count in the prompt is the size of the list captured here, and that same list is
        // deleted.
        dialog.initInfo("确定要删除选中的" + courses.size() + "门课程吗？");
        dialog.setVerifyShowText("删除");
        dialog.setCancelShowText("再想想");
        dialog.setVerifyBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the list captured when the dialog was built; on success a quiet reload
                // refreshes the rows and filters both selections.
                mCourseCartBll.removeCartCourses(courses, new DataLoadEntity(mContext), new AbstractBusinessDataCallBack() {
                    @Override
                    public void onDataSucess(Object... objData) {
                        XesToastUtils.showToast("删除成功");
                        loadCart(false);
                    }

                    @Override
                    public void onDataFail(int errStatus, String failMsg) {
                        super.onDataFail(errStatus, failMsg);
                        // A failed delete leaves the list as it is, with no reload.
                        XesToastUtils.showToast("删除失败，请重试");
                    }
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.showDialog();
    }

    private void confirmCleanExpires() {
        // Nothing to clear before a load or when no course has expired, so no dialog is shown.
        if (mCartResult == null || XesEmptyUtils.isEmpty(mCartResult.expireCourseEntityList)) {
            return;
        }
        final ConfirmAlertDialog dialog = new ConfirmAlertDialog(mActivity, mActivity.getApplication(), false,
                ConfirmAlertDialog.MESSAGE_VERIFY_CANCEL_TYPE);
        dialog.initInfo("确定清空已失效的课程吗？");
        dialog.setVerifyShowText("清空");
        dialog.setCancelShowText("取消");
        dialog.setVerifyBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the expired list when the button is tapped, not when the dialog opened, so
                // a reload in between sends the newer list.
                mCourseCartBll.cleanExpireCourse(mCartResult.expireCourseEntityList, new DataLoadEntity(mContext),
                        new AbstractBusinessDataCallBack() {
                            @Override
                            public void onDataSucess(Object... objData) {
                                loadCart(false);
                            }

                            @Override
                            public void onDataFail(int errStatus, String failMsg) {
                                super.onDataFail(errStatus, failMsg);
                                XesToastUtils.showToast("清空失败，请重试");
                            }
                        });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.showDialog();
    }
}
