/*
 * Ties the class schedule layout to typed view references and carries no data bindings of its own.
 * The id table fixes which slot of the bindings array each view fills when mapBindings walks the
 * inflated tree. The private constructor then hands those slots, cast to their widget types, to
 * the parent. invalidateAll, hasPendingBindings and executeBindings share one dirty-flag field:
 * invalidateAll sets it and asks for a rebind, and executeBindings only clears it, because no
 * variables or observable fields exist to write into the views.
 */
package com.evrirex.parentsmeeting.modules.studycenter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evrirex.parentsmeeting.modules.studycenter.R;

public class ActivityScMyClassScheduleBindingImpl extends ActivityScMyClassScheduleBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot numbers run 1 to 14 and the root takes slot 0, which is why mapBindings is asked for 15
     * entries; a new id here needs that count raised.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.rl_app_title_main, 1);
        sViewsWithIds.put(R.id.ib_title_bar_back, 2);
        sViewsWithIds.put(R.id.tv_title_bar_content, 3);
        sViewsWithIds.put(R.id.tv_schedule_date, 4);
        sViewsWithIds.put(R.id.tv_schedule_today, 5);
        sViewsWithIds.put(R.id.fl_schedule_root_loading_main, 6);
        sViewsWithIds.put(R.id.nsv_schedule_sv, 7);
        sViewsWithIds.put(R.id.tv_schedule_month, 8);
        sViewsWithIds.put(R.id.iv_schedule_calendar_left, 9);
        sViewsWithIds.put(R.id.iv_schedule_calendar_right, 10);
        sViewsWithIds.put(R.id.vp_month_pager, 11);
        sViewsWithIds.put(R.id.rcy_course_list, 12);
        sViewsWithIds.put(R.id.fl_no_course_tip, 13);
        sViewsWithIds.put(R.id.rl_course_container, 14);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityScMyClassScheduleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivityScMyClassScheduleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the parent constructor's parameter order, not slot order, so slot 13
        // goes first. A slot whose view changes type in the layout fails here with
        // ClassCastException. The 0 means no observable fields are tracked.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (androidx.core.widget.NestedScrollView) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (com.ldf.calendar.view.MonthPager) bindings[11]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag before setRootTag stores this binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts with a pending pass, so hasPendingBindings reports true until executeBindings
        // runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Every read and write of the flag holds this lock, so a rebind request and a running
        // executeBindings see a consistent value.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Nothing is stored; with no variables declared, any id reports true.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
