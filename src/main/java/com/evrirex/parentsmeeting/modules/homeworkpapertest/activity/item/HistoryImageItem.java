/*
 * Item provider for a multi-type adapter that shows one correction record. The record's
 * comma-separated image URLs appear in a nested three-column grid, with a voice marker when the
 * record has any voice URLs. Tapping an image opens the detail screen with the record, the tapped
 * index, and the homework and test ids given at construction.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.activity.item;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.R;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.activity.HomeWorkPaperImageDetailActivity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.activity.adapter.PreviewImageAdapter;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.entity.HomeWorkCorrectInfoEntity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HistoryImageItem extends BaseItemProvider<HomeWorkCorrectInfoEntity, BaseViewHolder> {


    List<String> timeList;

    String homeworkId;

    String testId;

    /**
     * homeworkId and testId are passed unchanged to the detail screen on each image tap.
     */
    public HistoryImageItem(List<String> timeList, String homeworkId, String testId) {
        this.timeList = timeList;
        this.homeworkId = homeworkId;
        this.testId = testId;
    }

    @Override
    public int layout() {
        return R.layout.item_homework_papertest_revise_history;
    }

    @Override
    public void convert(BaseViewHolder helper, HomeWorkCorrectInfoEntity data, int position) {
        if (data == null) {
            return;
        }

        RecyclerView mRecyclerView = helper.getView(R.id.rv_item_homework_papertest_revise_history);
        TextView tvTime = helper.getView(R.id.tv_item_homework_papertest_revise_history_time);

        // String.split drops trailing empty parts: "a.jpg,b.jpg," yields two URLs, while an empty
        // imgUrl yields one empty string and thus one cell.
        String[] imgs = data.getImgUrl().split(",");
        // Copied into an ArrayList because Arrays.asList returns a fixed-size list.
        List<String> imgDate = new ArrayList<>(Arrays.asList(imgs));
        boolean hasVoice = false;
        if(data.getMultipleVoiceUrl().size()>0){
            hasVoice = true;
        }
        // A fresh adapter is created on every bind, so the nested grid never shows the previous
        // record's images.
        PreviewImageAdapter mAdapter = new PreviewImageAdapter(imgDate, true,hasVoice);

        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        // Recycled rows keep their decorations, so adding one on every bind would stack the 12
        // spacing again and again.
        if (mRecyclerView.getItemDecorationCount() == 0) {
            mRecyclerView.addItemDecoration(new SpaceItemDecoration(12));
        }
        mRecyclerView.setAdapter(mAdapter);


        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // This position is the index inside the nested grid, not the outer row, so the
                // detail screen opens at the tapped image.
                int id = view.getId();
                if (id == R.id.item_homework_preview_image_sheet_iv) {
                    HomeWorkPaperImageDetailActivity.openHomeWorkPaperTestCorrectImageDetailActivity(mContext, data, position,homeworkId,testId);
                }
            }
        });


    }


    @Override
    public int viewType() {
        return 0;
    }
}
