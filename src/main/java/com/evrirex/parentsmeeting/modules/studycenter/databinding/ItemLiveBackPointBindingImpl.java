/*
 * Fills one item_live_back_point row from a NoteDetailBean: a rating, the title, a study status
 * and a duration in minutes. setData, or setVariable with BR.data, stores the bean and sets dirty
 * bit 0x1, while invalidateAll sets bit 0x2. executeBindings copies and clears the flags under the
 * lock, then recomputes all four values when either bit is set. Bits 0x4 and 0x8 live only inside
 * one pass, to pick which status string to build.
 */
package com.evrirex.parentsmeeting.modules.studycenter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evrirex.parentsmeeting.modules.studycenter.BR;
import com.evrirex.parentsmeeting.modules.studycenter.R;

@SuppressWarnings("unchecked")
public class ItemLiveBackPointBindingImpl extends ItemLiveBackPointBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the recommend text view is located by id; the other five slots are found through
        // layout tags.
        sViewsWithIds.put(R.id.tv_live_back_point_recommend, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemLiveBackPointBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemLiveBackPointBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.evrirex.ui.widget.RatingBar) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        // Tags are cleared on the tag-located views. The recommend view, found by id, keeps its
        // tag.
        this.llLiveBackPointScore.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvLiveBackPointName.setTag(null);
        this.tvLiveBackPointStatus.setTag(null);
        this.tvLiveBackPointTime.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Any other id returns false. A value of the wrong type throws ClassCastException in the
        // cast.
        if (BR.data == variableId) {
            setData((com.evrirex.parentsmeeting.modules.studycenter.mvvm.livebackpoint.LiveBackPointEntity.NoteDetailBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable com.evrirex.parentsmeeting.modules.studycenter.mvvm.livebackpoint.LiveBackPointEntity.NoteDetailBean Data) {
        // The field is written before the lock is taken; only the flag update is synchronized.
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing in one locked step means a setData arriving during this pass
            // sets a fresh bit for the next rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.evrirex.parentsmeeting.modules.studycenter.mvvm.livebackpoint.LiveBackPointEntity.NoteDetailBean data = mData;
        // These defaults stand when data is null: score 0, title null, watch count 0 and duration
        // 0. They end up as "未学习" and "0min".
        int dataScore = 0;
        java.lang.String liveBackPointStateString = null;
        java.lang.String dataShowTitle = null;
        int dataWatchTimes = 0;
        int dataDurationTime = 0;
        java.lang.String dataString2Min = null;
        java.lang.String dataWatchTimes2LiveLearn = null;
        boolean dataWatchTimesWatched1NotLearn = false;

        if ((dirtyFlags & 0x3L) != 0) {



                if (data != null) {
                    // read data.score
                    dataScore = data.getScore();
                    // read data.showTitle
                    dataShowTitle = data.getShowTitle();
                    // read data.watchTimes
                    dataWatchTimes = data.getWatchTimes();
                    // read data.durationTime
                    dataDurationTime = data.getDurationTime();
                }


                // read data.watchTimes == 0
                dataWatchTimesWatched1NotLearn = (dataWatchTimes) == (0);
            // 0x8 marks a zero watch count and 0x4 a non-zero one. Only 0x4 makes the block below
            // build a count string.
            if((dirtyFlags & 0x3L) != 0) {
                if(dataWatchTimesWatched1NotLearn) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read ceil((dataDurationTime) / (60)) + "min"
                dataString2Min = ((int) java.lang.Math.ceil((float)dataDurationTime / 60.0F)) + "min";
        }
        // Runs only for a non-zero count. With watchTimes 3, the status becomes "学习3次".
        if ((dirtyFlags & 0x4L) != 0) {

                // read "学习" + dataWatchTimes
                String Data = "学习" + dataWatchTimes;



                // read "学习" + dataWatchTimes + "次"
                dataWatchTimes2LiveLearn = Data + "次";
        }
        if ((dirtyFlags & 0x3L) != 0) {


            // A zero count uses the fixed "未学习" string; any other count uses the string built
            // above.
            if(dataWatchTimesWatched1NotLearn) {
                    liveBackPointStateString = "未学习";
            }
            else {
                    liveBackPointStateString = dataWatchTimes2LiveLearn;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // All four views are set together on a data change or a full rebind. The recommend
            // view is never set here.
            this.llLiveBackPointScore.setStar(dataScore);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLiveBackPointName, dataShowTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLiveBackPointStatus, liveBackPointStateString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLiveBackPointTime, dataString2Min);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
