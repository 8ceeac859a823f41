/*
 * Shared base for chapter-list adapters over CtHFRecyclerViewAdapter, holding the playing row
 * index and the graduation and login flags that subclasses read when binding. Subclasses keep
 * playingIndex in step with a view model and use graduateStatus to shift it by one row. This class
 * supplies a single item type and placeholder create and bind hooks, which both adapters here
 * override.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.modules.creative.common.base.adpter.CtHFRecyclerViewAdapter;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyChapterDetailEntity;

public abstract class BaseCtLiteracyDetailCourseAdapter<VH extends RecyclerView.ViewHolder> extends CtHFRecyclerViewAdapter<CtLiteracyChapterDetailEntity, VH> {

    /**
     * Starts at -1, which matches no position.
     */
    protected int playingIndex = -1;

    @Deprecated
    protected boolean graduateStatus = false;
    protected boolean isAlreadyLogin = true;


    public BaseCtLiteracyDetailCourseAdapter(Context context) {
        super(context);
    }

    @Override
    public CtLiteracyChapterDetailEntity getItemAt(int position) {
        return super.getItemAt(position);
    }

    public void setPlayingIndex(int index) {
        this.playingIndex = index;
    }

    public void setGraduateStatus(boolean statind) {
        graduateStatus = statind;
    }

    public boolean isGraduateStatus() {
        return graduateStatus;
    }

    /**
     * Unlike setPlayingIndex, this also rebinds every row.
     */
    public void setPlayingIndexAndNotify(int index) {
        playingIndex = index;
        notifyDataSetChanged();
    }

    public int getPlayingIndex() {
        // Clamps the stored index to the last row and writes it back before returning: with 5
        // items and playingIndex 7 it becomes 4, and with an empty list it becomes -1.
        if (playingIndex >= mList.size()) {
            playingIndex = mList.size() - 1;
        }
        return playingIndex;
    }

    public boolean isAlreadyLogin() {
        return isAlreadyLogin;
    }

    public void setAlreadyLogin(boolean alreadyLogin) {
        isAlreadyLogin = alreadyLogin;
    }

    ///////////////////////////////////////////////// HF 这块不做多肽 ///////////////////////////////////////////
    @Override
    public int getDataItemType(int position) {
        return 0;
    }

    @Override
    public void onBindDataItemViewHolder(VH holder, int position) {

    }

    @Override
    public VH onCreateDataItemViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

}
