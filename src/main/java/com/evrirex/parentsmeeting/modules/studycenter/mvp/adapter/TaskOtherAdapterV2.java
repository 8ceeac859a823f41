package com.evrirex.parentsmeeting.modules.studycenter.mvp.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.StudyTask;

import java.util.List;

/**
 * The exercise grid of the plan detail page: the other-task grid that also reports, once it is
 * shown, the ids (mid) of the exercises it lists.
 */
public class TaskOtherAdapterV2 extends TaskOtherAdapter {
    private final IBury mBury;
    private boolean isShowReported;

    public TaskOtherAdapterV2(List<StudyTask> data, IBury bury) {
        super(data, null);
        this.mBury = bury;
    }

    public void setOnTaskItemClickListener(OnItemClickListener listener) {
        setOnItemClickListener(listener);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (isShowReported || mBury == null || getData().isEmpty()) {
            return;
        }
        isShowReported = true;
        StringBuilder ids = new StringBuilder();
        for (StudyTask task : getData()) {
            if (task == null || TextUtils.isEmpty(task.getMid())) {
                continue;
            }
            if (ids.length() > 0) {
                ids.append(",");
            }
            ids.append(task.getMid());
        }
        mBury.buryShow(ids.toString());
    }

    /**
     * Reports the exercises shown: their ids joined by commas.
     */
    public interface IBury {
        void buryShow(String testIds);
    }

    public interface OnItemClickListener extends TaskOtherAdapter.OnItemClickListener {
    }
}
