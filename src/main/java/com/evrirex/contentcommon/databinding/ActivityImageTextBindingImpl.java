/*
 * Connects the inflated image-text browser screen to its typed view fields and drives the nested
 * title-bar binding. A static table maps each view id to a slot in the array that mapBindings
 * fills in one walk of the view tree. The constructor then hands those slots to the superclass in
 * its parameter order. Dirty bits in mDirtyFlags are set by invalidateAll and by changes the
 * included title binding reports. They keep hasPendingBindings true until executeBindings clears
 * them and runs the included binding's pending work.
 */
package com.evrirex.contentcommon.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import com.evrirex.contentcommon.R;
import com.evrirex.contentcommon.comment.CommentView;
import com.evrirex.contentcommon.comment.view.BrowserBottomToolboxView;
import com.evrirex.contentcommon.comment.view.CommentBubbleView;
import com.evrirex.contentcommon.comment.view.CtVideoCommentDetailView;

public class ActivityImageTextBindingImpl extends ActivityImageTextBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Fifteen slots: slot 0 is the root, slot 1 the included title bar, and slots 2 to 14 the
        // id'd views below. The size must equal the 15 passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(15);
        // The include sits under the root view (slot 0) and its binding lands in slot 1, inflated
        // from the title-bar layout. The three arrays are parallel, one entry per include.
        sIncludes.setIncludes(0,
            new String[] {"ct_browser_video_comment_head_title"},
            new int[] {1},
            new int[] {R.layout.ct_browser_video_comment_head_title});
        sViewsWithIds = new SparseIntArray();
        // Each id gets a fixed slot, and the constructor reads slot 2 as the title RelativeLayout.
        // Renumbering here needs the same change in the cast list.
        sViewsWithIds.put(R.id.rl_title_browswer, 2);
        sViewsWithIds.put(R.id.icde_app_title_main, 3);
        sViewsWithIds.put(R.id.btn_brower_right_icon, 4);
        sViewsWithIds.put(R.id.fl_webview_container, 5);
        sViewsWithIds.put(R.id.probar_browser_loading, 6);
        sViewsWithIds.put(R.id.ll_browser_net_status, 7);
        sViewsWithIds.put(R.id.iv_browser_net_status, 8);
        sViewsWithIds.put(R.id.tv_image_text_status_content, 9);
        sViewsWithIds.put(R.id.btn_browser_error_refresh, 10);
        sViewsWithIds.put(R.id.browser_view_comment, 11);
        sViewsWithIds.put(R.id.comment_bottom_view, 12);
        sViewsWithIds.put(R.id.bubble_text_comment, 13);
        sViewsWithIds.put(R.id.rl_video_comment_detail, 14);
    }

    /**
     * mapBindings walks root once and returns the 15-slot array that the private constructor
     * unpacks.
     */
    public ActivityImageTextBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private ActivityImageTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 1 reserves observer field 0, which onFieldChange routes to the included
        // title binding. The casts follow the superclass parameter order, not slot order. A slot
        // holding a view of another type throws ClassCastException here, at construction.
        super(bindingComponent, root, 1
                , (CtBrowserVideoCommentHeadTitleBinding) bindings[1]
                , (CommentView) bindings[11]
                , (ImageView) bindings[4]
                , (Button) bindings[10]
                , (CommentBubbleView) bindings[13]
                , (BrowserBottomToolboxView) bindings[12]
                , (FrameLayout) bindings[5]
                , (View) bindings[3]
                , (ImageView) bindings[8]
                , (LinearLayout) bindings[7]
                , (RelativeLayout) bindings[0]
                , (ProgressBar) bindings[6]
                , (RelativeLayout) bindings[2]
                , (CtVideoCommentDetailView) bindings[14]
                , (TextView) bindings[9]
        );
        // Clears the layout tag mapBindings used to recognise the root. setRootTag then stores
        // this binding on root so it can be looked up from the view.
        this.llRootBrowser.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so earlier bits, including the all-ones initial value,
                // give way to bit 1 alone. The included binding is invalidated too, so both rebind
                // together.
                mDirtyFlags = 0x2L;
        }
        browserSuspendVideoTitle.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Own flags are checked first, under the lock. The nested binding is consulted only when
        // this one is clean, so work pending only inside the title bar still counts.
        if (browserSuspendVideoTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Stores nothing and returns true for any id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passed on so the nested title binding follows the same lifecycle as this one.
        browserSuspendVideoTitle.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 exists; any other id falls through to false.
        switch (localFieldId) {
            case 0 :
                return onChangeBrowserSuspendVideoTitle((CtBrowserVideoCommentHeadTitleBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBrowserSuspendVideoTitle(CtBrowserVideoCommentHeadTitleBinding BrowserSuspendVideoTitle, int fieldId) {
        // Only the catch-all id BR._all sets bit 0 and returns true, which makes the base class
        // schedule a rebind. A specific property id returns false and schedules nothing.
        if (fieldId == com.evrirex.contentcommon.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears under the same lock the writers use, so a flag set after this point
        // survives for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
        executeBindingsOn(browserSuspendVideoTitle);
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): browserSuspendVideoTitle
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
