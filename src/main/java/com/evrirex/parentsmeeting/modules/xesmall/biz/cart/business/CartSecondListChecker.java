/*
 * Tracks which CartCourseEntity items are checked in a single-select or multi-select list.
 * performCheck only builds a proposed selection from a copy and hands it to the listener's
 * onPerformCheck. The stored set changes only through setCheckedResult, which then reports
 * onCheckedResult, or through reset.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.cart.business;

import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.CartCourseEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class CartSecondListChecker {
    public static final int CHECK_MODE_SINGLE = 1;
    public static final int CHECK_MODE_MULTI = 2;

    private int mCheckMode;
    /**
     * Being a HashSet, it drops duplicates and keeps no order, and membership follows
     * CartCourseEntity's equals and hashCode.
     */
    private HashSet<CartCourseEntity> mCheckedList = new HashSet<>();
    private OnCheckChangedListener mOnCheckChangedListener;

    public CartSecondListChecker(int checkMode) {
        mCheckMode = checkMode;
    }

    /**
     * Clears the stored set directly, then reports the now empty list through onPerformCheck
     * rather than onCheckedResult.
     */
    public void reset() {
        mCheckedList.clear();

        if (mOnCheckChangedListener != null) {
            mOnCheckChangedListener.onPerformCheck(new ArrayList<>(mCheckedList));
        }
    }

    public List<CartCourseEntity> getCheckedList() {
        return new ArrayList<>(mCheckedList);
    }

    public void performCheck(boolean checked, CartCourseEntity courseEntity) {
        List<CartCourseEntity> checkedList = new ArrayList<>(mCheckedList);

        if (checked) {
            // In single mode, checking an item first clears the rest, so the proposal holds
            // exactly that item. Multi mode appends, so re-checking an item that is already
            // checked puts it in the proposed list twice.
            if (mCheckMode == CHECK_MODE_SINGLE) {
                checkedList.clear();
            }

            checkedList.add(courseEntity);
        } else {
            checkedList.remove(courseEntity);
        }

        if (mOnCheckChangedListener != null) {
            mOnCheckChangedListener.onPerformCheck(checkedList);
        }
    }

    public void setCheckedResult(List<CartCourseEntity> checkedResult) {
        // The set is replaced with a copy of the list, while the listener receives the caller's
        // own list object.
        mCheckedList = new HashSet<>(checkedResult);

        if (mOnCheckChangedListener != null) {
            mOnCheckChangedListener.onCheckedResult(checkedResult);
        }
    }

    public void setOnCheckChangedListener(OnCheckChangedListener checkChangedListener) {
        mOnCheckChangedListener = checkChangedListener;
    }

    public interface OnCheckChangedListener {
        void onPerformCheck(List<CartCourseEntity> checkedList);

        void onCheckedResult(List<CartCourseEntity> checkedResult);
    }
}
