/*
 * Concrete binding for activity_study_center_happy_explore. A static table assigns slots 1–39 to
 * the id'd views. mapBindings walks the view tree into a 40-slot array with the root at slot 0,
 * and the private constructor casts each slot into the parent's fields. The layout has no
 * variables or observed fields, so the single dirty bit only marks that a rebind is pending, and
 * executeBindings clears it without touching any view.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.libpag.XesPAGView;
import com.evrirex.parentsmeeting.modules.happyexplore.R;
import com.evrirex.parentsmeeting.modules.happyexplore.widget.DotLineView;

public class ActivityStudyCenterHappyExploreBindingImpl extends ActivityStudyCenterHappyExploreBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each number is the index the private constructor reads; for example, rv_images is slot
        // 12 and becomes rvImages. Adding a view means a new slot here and a matching cast below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bg_status_bar, 1);
        sViewsWithIds.put(R.id.status_bar, 2);
        sViewsWithIds.put(R.id.rl_top, 3);
        sViewsWithIds.put(R.id.rl_back, 4);
        sViewsWithIds.put(R.id.tv_title, 5);
        sViewsWithIds.put(R.id.scroll_view, 6);
        sViewsWithIds.put(R.id.rl_content, 7);
        sViewsWithIds.put(R.id.tv_tip, 8);
        sViewsWithIds.put(R.id.ll_extra_gold_num, 9);
        sViewsWithIds.put(R.id.iv_occupy, 10);
        sViewsWithIds.put(R.id.iv_monkey, 11);
        sViewsWithIds.put(R.id.rv_images, 12);
        sViewsWithIds.put(R.id.tv_image_limit, 13);
        sViewsWithIds.put(R.id.cl_input, 14);
        sViewsWithIds.put(R.id.et_title, 15);
        sViewsWithIds.put(R.id.tv_title_count, 16);
        sViewsWithIds.put(R.id.view_line, 17);
        sViewsWithIds.put(R.id.et_des, 18);
        sViewsWithIds.put(R.id.tv_des_count, 19);
        sViewsWithIds.put(R.id.view_blank, 20);
        sViewsWithIds.put(R.id.tv_divider, 21);
        sViewsWithIds.put(R.id.ll_tips, 22);
        sViewsWithIds.put(R.id.fl_happyexplore_look_video, 23);
        sViewsWithIds.put(R.id.tv_look_video, 24);
        sViewsWithIds.put(R.id.tv_look_video_right_text, 25);
        sViewsWithIds.put(R.id.v_suggest_video_line, 26);
        sViewsWithIds.put(R.id.fl_happyexplore_suggest, 27);
        sViewsWithIds.put(R.id.tv_suggest, 28);
        sViewsWithIds.put(R.id.tv_suggest_right_text, 29);
        sViewsWithIds.put(R.id.tv_sugg_tip_in, 30);
        sViewsWithIds.put(R.id.ll_pag, 31);
        sViewsWithIds.put(R.id.pag_collied_view, 32);
        sViewsWithIds.put(R.id.ll_agreement, 33);
        sViewsWithIds.put(R.id.checkbox_agreement, 34);
        sViewsWithIds.put(R.id.tv_agreement, 35);
        sViewsWithIds.put(R.id.tv_submit_answer, 36);
        sViewsWithIds.put(R.id.ll_media, 37);
        sViewsWithIds.put(R.id.tv_media, 38);
        sViewsWithIds.put(R.id.iv_media, 39);
    }

    public ActivityStudyCenterHappyExploreBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 40 slots: the root at 0 plus the 39 mapped views; sIncludes is null since no layout is
        // included.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 40, sIncludes, sViewsWithIds));
    }
    private ActivityStudyCenterHappyExploreBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the parent's parameter order, not slot order; for example, the second
        // argument, checkboxAgreement, is slot 34, and groupRoot is slot 0, the root.
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (CheckBox) bindings[34]
            , (ConstraintLayout) bindings[14]
            , (EditText) bindings[18]
            , (EditText) bindings[15]
            , (FrameLayout) bindings[23]
            , (FrameLayout) bindings[27]
            , (RelativeLayout) bindings[0]
            , (ImageView) bindings[39]
            , (ImageView) bindings[11]
            , (ImageView) bindings[10]
            , (LinearLayout) bindings[33]
            , (TextView) bindings[9]
            , (LinearLayout) bindings[37]
            , (LinearLayout) bindings[31]
            , (LinearLayout) bindings[22]
            , (XesPAGView) bindings[32]
            , (RelativeLayout) bindings[4]
            , (RelativeLayout) bindings[7]
            , (RelativeLayout) bindings[3]
            , (RecyclerView) bindings[12]
            , (NestedScrollView) bindings[6]
            , (View) bindings[2]
            , (TextView) bindings[35]
            , (TextView) bindings[19]
            , (View) bindings[21]
            , (TextView) bindings[13]
            , (TextView) bindings[24]
            , (TextView) bindings[25]
            , (TextView) bindings[38]
            , (TextView) bindings[36]
            , (TextView) bindings[30]
            , (TextView) bindings[28]
            , (TextView) bindings[29]
            , (TextView) bindings[8]
            , (TextView) bindings[5]
            , (TextView) bindings[16]
            , (DotLineView) bindings[26]
            , (View) bindings[20]
            , (View) bindings[17]
            );
        // The root already sits in groupRoot, so no separate root field is kept; its tag is
        // cleared so setRootTag can record this binding on it.
        this.groupRoot.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and asks for a rebind right after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flag under the same lock that invalidateAll and executeBindings use to write
        // it, so a caller on another thread sees the current value.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist, so any id is accepted, ignored, and answered with true.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so no change is ever handled.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With nothing to apply, only the flag is cleared; hasPendingBindings then reports
            // false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }

    /**
     * All bits start set; the constructor's invalidateAll runs after this initializer and narrows
     * the value to 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
