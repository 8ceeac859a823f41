/*
 * Horizontal bar that accepts only IBaseBottomItem children and keeps at most one of them checked.
 * Each added item gets the shared internal listener. When an item checks itself, onChildChecked
 * unchecks the previous item, records the new one and forwards the child's index to the outer
 * OnBottomItemCheckedListener. Checking by index or by key goes through the item's own setChecked,
 * so checkedItem is updated along that same path.
 */
package com.evrirex.common.widget.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

import java.util.List;
import java.util.Objects;

/**
 * 主页导航
 */
public class BottomNavigation extends LinearLayout {
    private final Logger logger = LoggerFactory.getLogger(getClass().getSimpleName());
    private IBaseBottomItem checkedItem;
    private OnBottomItemCheckedListener onBottomItemCheckedListener;

    public BottomNavigation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    public BottomNavigation(Context context) {
        this(context, null);
    }

    public BottomNavigation(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The ViewGroup addView overloads all route into this one, so any child that is not an
        // item is logged and dropped.
        if (child instanceof IBaseBottomItem) {
            setupChild(child);
            super.addView(child, index, params);
        } else {
            logger.e("child view is not instanceof BaseBottomItem");
        }
    }

    private void setupChild(View child) {
        IBaseBottomItem bottomItem = (IBaseBottomItem) child;
        bottomItem.setOnChildCheckedListener(onChildCheckedListener);
    }

    private void onChildChecked(IBaseBottomItem item) {
        // Checking the tab that is already current only reports onRechecked and changes no state.
        if (Objects.equals(checkedItem, item)) {
            if (onBottomItemCheckedListener != null) {
                onBottomItemCheckedListener.onRechecked(indexOfChild((View) item), item);
            }
        } else {
            if (checkedItem != null) {
                // setChecked(false) never calls back onChecked, so unchecking the old tab cannot
                // re-enter this method.
                checkedItem.setChecked(false);
            }
            checkedItem = item;
            if (onBottomItemCheckedListener != null) {
                onBottomItemCheckedListener.onChecked(indexOfChild((View) item), item);
            }
        }
    }

    private final OnChildCheckedListener onChildCheckedListener = new OnChildCheckedListener() {
        @Override
        public void onChecked(IBaseBottomItem item) {
            onChildChecked(item);
        }

        @Override
        public void onClickedOnly(IBaseBottomItem item) {
            if (onBottomItemCheckedListener != null) {
                onBottomItemCheckedListener.onClickedOnly(indexOfChild((View) item), item);
            }
        }

        @Override
        public void onTabClicked(IBaseBottomItem item) {
            if (onBottomItemCheckedListener != null) {
                onBottomItemCheckedListener.onTabClicked(indexOfChild((View) item), item);
            }
        }
    };

    /**
     * 移除已有的子view，并依次添加传入的items
     */
    public void setBottomItems(List<IBaseBottomItem> items) {
        if (items != null) {
            removeAllViews();
            for (IBaseBottomItem item : items) {
                addView((View) item);
            }
        }
    }

    /**
     * 设置某个item为checked状态(通过角标)
     */
    public void setCheckedItemByIndex(int index) {
        // getChildAt returns null for an index outside 0..count-1, so such an index does nothing.
        IBaseBottomItem item = (IBaseBottomItem) getChildAt(index);
        if (item != null) {
            item.setChecked(true);
        }
    }

    /**
     * 设置某个item为checked状态 (通过唯一的key值)
     */
    public void setCheckedItemByKey(int key) {
        IBaseBottomItem item;
        // Only the first child whose entity key matches gets checked; children without an entity
        // are skipped.
        for (int i = 0; i < getChildCount(); i++) {
            item = (IBaseBottomItem) getChildAt(i);
            if (item != null && item.getEntity() != null) {
                if (item.getEntity().getKey() != key) {
                    continue;
                }
                item.setChecked(true);
                break;
            }
        }
    }

    public IBaseBottomItem getCheckedItem() {
        return checkedItem;
    }

    public int getCheckedItemIndex() {
        // indexOfChild returns -1 when no item is checked.
        return indexOfChild((View) checkedItem);
    }

    public void setOnBottomItemCheckedListener(OnBottomItemCheckedListener onBottomItemCheckedListener) {
        this.onBottomItemCheckedListener = onBottomItemCheckedListener;
    }

    public interface OnBottomItemCheckedListener {
        /**
         * 子view被check，回调位置和子view
         */
        void onChecked(int childIndex, IBaseBottomItem child);

        /**
         * 当前已被选中的item再次被选中时回调
         */
        void onRechecked(int reRecheckedIndex, IBaseBottomItem reRecheckedChild);

        /**
         * 运营类型的item被点击时回调
         */
        void onClickedOnly(int index, IBaseBottomItem child);

        /**
         * item被点击时回调
         */
        void onTabClicked(int index, IBaseBottomItem child);
    }
}
