/*
 * A RecyclerView adapter over image strings. It renders every item through one PreviewImageItem
 * provider, which receives the submitted flag, the audio flag and the status name given to the
 * constructor. In the one-argument constructor the flags stay false and the status name stays
 * null.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.activity.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.activity.item.PreviewImageItem;

import java.util.List;

public class PreviewImageAdapter  extends MultipleItemRvAdapter<String, BaseViewHolder> {

    boolean submitted =false;
    boolean hasAudio =false;

    String  statusName;



    public PreviewImageAdapter(List<String> data) {
        super(data);
        finishInitialize();

    }


    public PreviewImageAdapter(List<String> data, boolean submitted, boolean hasAudio) {
        super(data);
        this.submitted =submitted;
        this.hasAudio =hasAudio;
        // Called after the fields are set, because finishInitialize runs registerItemProvider, and
        // that method reads these fields.
        finishInitialize();

    }

    public PreviewImageAdapter(List<String> data, boolean submitted, boolean hasAudio, String statusName) {
        super(data);
        this.submitted =submitted;
        this.hasAudio =hasAudio;
        this.statusName =statusName;
        finishInitialize();

    }

    @Override
    public void registerItemProvider() {
         mProviderDelegate.registerProvider(new PreviewImageItem( submitted,  hasAudio,statusName));
    }

    @Override
    protected int getViewType(String data) {
        // Every item gets the same view type, so the single registered provider handles all of
        // them.
        return 0;
    }
}
