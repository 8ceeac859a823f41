/*
 * Drives the year filter in the order list's title bar. initSwitchHelper stores the server's
 * filters and shows the current one, and after that each tap on the right area opens or closes a
 * popup grid. The grid's list comes from the shown tab when that tab has filters, otherwise from
 * the stored ones, so every tab keeps the same filter number. mCurrentFilterNum is the one piece
 * of state all tabs share. It changes only when the server's list lacks it or the user picks
 * another entry, and each change is passed to OnSwitchYearListener. release drops the popup and
 * the listeners.
 */
package com.evrirex.parentsmeeting.modules.xesmall.utils.helper;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.activity.item.OrderListSwitchYearItem;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderTypeEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.SwitchYearEntity;
import com.evrirex.ui.adapter.RCommonAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表标题栏右侧的年份筛选
 * <p>
 * Shows the chosen year filter in the title bar's right area; a tap drops a grid of the server's
 * filters below the title bar. Choosing another one tells the listener, which reloads the shown
 * tab. The helper keeps the filter for all tabs, so a tab switched to is handed the same one.
 */
public class OrderListSwitchYearHelper {

    /**
     * Told when the user picks a year filter different from the current one.
     */
    public interface OnSwitchYearListener {
        void onSelectYear(SwitchYearEntity entity);
    }

    /**
     * Implemented by the activity: the tab now shown, whose own filter list is preferred when it
     * has one.
     */
    public interface onUpdateCurrentTabListener {
        OrderTypeEntity getCurrentTab();
    }

    /**
     * Not final because release sets it to null, and from then on showPopup returns early.
     */
    private Activity mActivity;
    private final View mTitleBar;
    private final LinearLayout mTitleBarRight;
    private final TextView mTvRight;
    private final ImageView mIvArrow;
    private onUpdateCurrentTabListener mTabListener;
    private OnSwitchYearListener mOnSwitchYearListener;

    /**
     * Copy of the last non-empty list the server sent; initSwitchHelper replaces it whole.
     */
    private final List<SwitchYearEntity> mFilters = new ArrayList<>();
    /** The filter number the list starts with; the pages are created with it too. */
    private int mCurrentFilterNum = 1;

    /**
     * The popup, adapter and grid item are created together on the first showPopup and reused on
     * every later one.
     */
    private PopupWindow mPopupWindow;
    private RCommonAdapter<SwitchYearEntity> mAdapter;
    private OrderListSwitchYearItem mYearItem;

    public OrderListSwitchYearHelper(Activity activity, View titleBar, LinearLayout titleBarRight) {
        mActivity = activity;
        mTitleBar = titleBar;
        mTitleBarRight = titleBarRight;
        mTvRight = activity.findViewById(R.id.tv_title_bar_right);
        mIvArrow = activity.findViewById(R.id.iv_title_bar_right_arrow);
        // The tab lookup is optional: an activity that does not implement the interface always
        // gets the stored filters.
        if (activity instanceof onUpdateCurrentTabListener) {
            mTabListener = (onUpdateCurrentTabListener) activity;
        }
        // Nothing to choose until the server has sent its filters.
        setRightVisible(false);
        // Each tap on the right area closes the popup when it is showing and opens it otherwise.
        mTitleBarRight.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                } else {
                    showPopup();
                }
            }
        });
    }

    public void setOnSwitchYearListener(OnSwitchYearListener listener) {
        mOnSwitchYearListener = listener;
    }

    public int getCurrentFilterNum() {
        return mCurrentFilterNum;
    }

    /**
     * Takes the server's filters. The current filter is kept when it is among them; otherwise the
     * first one becomes current and the listener is told.
     */
    public void initSwitchHelper(List<SwitchYearEntity> filterEntities) {
        // A null or empty list is ignored, so the previous filters, current number and visibility
        // all stay as they were.
        if (filterEntities == null || filterEntities.isEmpty()) {
            return;
        }
        mFilters.clear();
        mFilters.addAll(filterEntities);
        // Example: the current number is 1 and the server sends filters 2 and 3, so index is -1,
        // filter 2 becomes current and the listener is told. If the server sends 1 and 2 instead,
        // 1 stays current and no callback fires.
        int index = indexOf(mFilters, mCurrentFilterNum);
        SwitchYearEntity current;
        if (index < 0) {
            current = mFilters.get(0);
            mCurrentFilterNum = current.getFilterNum();
            showCurrent(current);
            if (mOnSwitchYearListener != null) {
                mOnSwitchYearListener.onSelectYear(current);
            }
        } else {
            showCurrent(mFilters.get(index));
        }
        setRightVisible(true);
    }

    /**
     * Null entries never match, so a list holding only nulls gives -1.
     */
    private static int indexOf(List<SwitchYearEntity> filters, int filterNum) {
        for (int i = 0; i < filters.size(); i++) {
            SwitchYearEntity entity = filters.get(i);
            if (entity != null && entity.getFilterNum() == filterNum) {
                return i;
            }
        }
        return -1;
    }

    private void showCurrent(SwitchYearEntity entity) {
        if (mTvRight != null && entity != null) {
            mTvRight.setText(entity.getDisplayName());
        }
    }

    private void setRightVisible(boolean visible) {
        mTitleBarRight.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** The shown tab's own filters when it has some, else the last ones the server sent. */
    private List<SwitchYearEntity> currentFilters() {
        if (mTabListener != null) {
            OrderTypeEntity tab = mTabListener.getCurrentTab();
            if (tab != null && tab.getOrderListFilter() != null && !tab.getOrderListFilter().isEmpty()) {
                return tab.getOrderListFilter();
            }
        }
        return mFilters;
    }

    private void showPopup() {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        // Copied so the click handler below indexes exactly the list this popup shows, even if the
        // tab's list or mFilters changes while the popup is open.
        final List<SwitchYearEntity> filters = new ArrayList<>(currentFilters());
        if (filters.isEmpty()) {
            return;
        }
        if (mPopupWindow == null) {
            View content = View.inflate(mActivity, R.layout.pop_xesmall_order_list_switch_year, null);
            RecyclerView recyclerView = content.findViewById(R.id.rv_xesmall_order_switch_year);
            recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
            mYearItem = new OrderListSwitchYearItem(mActivity);
            mAdapter = new RCommonAdapter<>(mActivity, new ArrayList<SwitchYearEntity>());
            mAdapter.addItemViewDelegate(mYearItem);
            recyclerView.setAdapter(mAdapter);
            content.findViewById(R.id.v_xesmall_order_switch_year_mask).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPopupWindow != null) {
                        mPopupWindow.dismiss();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            mPopupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            // Setting a background drawable, here fully transparent, lets the focusable popup
            // close on outside touches and the back key.
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            mPopupWindow.setOutsideTouchable(true);
            // The arrow is turned back here so it resets however the popup closes: a mask tap, an
            // item pick, an outside touch or a title bar tap.
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (mIvArrow != null) {
                        mIvArrow.setRotation(0);
                    }
                }
            });
        }
        // Set again on every show because it captures this show's filters list.
        mAdapter.setOnItemClickListener(new RCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (position < 0 || position >= filters.size()) {
                    return;
                }
                SwitchYearEntity chosen = filters.get(position);
                // The popup is dismissed before the check, so picking the current filter or a null
                // entry just closes the grid with no callback.
                mPopupWindow.dismiss();
                if (chosen == null || chosen.getFilterNum() == mCurrentFilterNum) {
                    return;
                }
                mCurrentFilterNum = chosen.getFilterNum();
                showCurrent(chosen);
                if (mOnSwitchYearListener != null) {
                    mOnSwitchYearListener.onSelectYear(chosen);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // When the current number is not in this list, indexOf gives -1 and the first cell is
        // highlighted. For example, with current 3 and a tab offering 1 and 2, cell 1 is
        // highlighted, and picking it then switches the filter.
        mYearItem.setSelectIndex(Math.max(0, indexOf(filters, mCurrentFilterNum)));
        mAdapter.updateData(filters);
        if (mIvArrow != null) {
            mIvArrow.setRotation(180);
        }
        // Dropped below the whole title bar rather than the tapped area. Width and height are
        // MATCH_PARENT, so the mask fills the rest of the screen.
        mPopupWindow.showAsDropDown(mTitleBar);
    }

    /**
     * Closes an open popup and drops the references to it, the listeners and the activity. Later
     * title bar taps then do nothing, since showPopup returns when mActivity is null.
     */
    public void release() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        mPopupWindow = null;
        mOnSwitchYearListener = null;
        mTabListener = null;
        mActivity = null;
    }
}
