/*
 * Feeds correction history images to a RecyclerView through the multi-item adapter base. It uses a
 * single HistoryImageItem provider that receives the time list, homework id and test id.
 * getViewType always returns 0, so every row uses that provider.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.activity.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.activity.item.HistoryImageItem;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.entity.HomeWorkCorrectInfoEntity;

import java.util.List;

public class HomeWorkPaperTestHistoryImgAdapter extends MultipleItemRvAdapter<HomeWorkCorrectInfoEntity, BaseViewHolder> {
    /**
     * 是否为第一次加载
     */
    private boolean isFirst = false;
    Context mContext;
    List<String> timeList;
    String homeworkId;
    String testId;

    public HomeWorkPaperTestHistoryImgAdapter(Context context, List<HomeWorkCorrectInfoEntity> data, List<String> timeList) {
        super(data);
        this.mContext = context;
        this.timeList = timeList;
        // Fields must be set first, because this registers the provider. The provider receives
        // timeList, homeworkId and testId as they are now, so the setters register it again.
        finishInitialize();
    }

    @Override
    protected int getViewType(HomeWorkCorrectInfoEntity item) {
        return 0;
    }

    @Override
    public int getItemCount() {
        // Reports one row fewer than the data list holds, so the last entry is never shown; with
        // four entries, three rows appear.
        return super.getData().size() - 1;
    }

    public void setIsFirst(boolean isFirst) {
        this.isFirst = isFirst;
    }

    @Override
    public void registerItemProvider() {
        // The provider is built from the field values at the moment of registration.
        mProviderDelegate.registerProvider(new HistoryImageItem(timeList, homeworkId, testId));
    }

    public String getHomeworkId() {
        return homeworkId;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
        // Registers a new provider so that it picks up the id; both ids should be set before rows
        // are bound.
        finishInitialize();
    }

    public String getTestId() {
        return testId;
    }

    public void setTestId(String testId) {
        this.testId = testId;
        finishInitialize();
    }

    @Override
    public long getItemId(int position) {
        // The item id is the position, so it changes when rows move.
        return position;
    }
}
