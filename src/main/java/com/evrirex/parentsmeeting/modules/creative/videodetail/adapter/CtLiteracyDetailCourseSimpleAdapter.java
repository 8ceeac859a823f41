/*
 * Binds compact numbered chapter cells, each showing its 1-based position, and colors the playing
 * cell using the same playIndex sync as the presentation list. setPlayingIndex posts to the
 * activity-scoped view model, and the observer writes playingIndex back and refreshes all rows.
 * The context must be a FragmentActivity because it is cast for the view model and the observer.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.evrirex.parentsmeeting.modules.creative.R;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyChapterDetailEntity;
import com.evrirex.parentsmeeting.modules.creative.videodetail.viewholder.CtLiteracyDetailCourseSimpleViewHolder;
import com.evrirex.parentsmeeting.modules.creative.videodetail.vmode.CtVideoClassDetailViewModel;

import java.util.List;

/**
 * 课程 点对列表
 */
public class CtLiteracyDetailCourseSimpleAdapter extends BaseCtLiteracyDetailCourseAdapter<CtLiteracyDetailCourseSimpleViewHolder> {

    private CtVideoClassDetailViewModel ctVideoClassDetailViewModel;

    public CtLiteracyDetailCourseSimpleAdapter(Context context) {
        super(context);
        ctVideoClassDetailViewModel = CtVideoClassDetailViewModel.getInstance((FragmentActivity) mContext);

        ctVideoClassDetailViewModel.playIndex.observe((FragmentActivity) mContext, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (integer == null) {
                    return;
                }
                // Only non-negative changes are applied, and a value equal to playingIndex
                // triggers no refresh.
                if (integer >= 0) {
                    //开始播放，选中view
                    if (playingIndex != integer) {
                        playingIndex = integer;
                        notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public CtLiteracyDetailCourseSimpleViewHolder onCreateDataItemViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.ct_video_course_simple_item, parent, false);
        return new CtLiteracyDetailCourseSimpleViewHolder(view);
    }

    @Override
    public void setPlayingIndex(int index) {
        super.setPlayingIndex(index);
        // With graduateStatus the posted index is one lower, so 4 posts 3, matching the
        // playingIndex + 1 comparison used when binding.
        int pos = graduateStatus ? index - 1 : index;
        ctVideoClassDetailViewModel.playIndex.setValue(pos);
    }

    @Override
    public void onBindDataItemViewHolder(CtLiteracyDetailCourseSimpleViewHolder holder, int position) {
        CtLiteracyChapterDetailEntity ctLiteracyChapterDetailEntity = getItemAt(position);
        // Rows without an entity are left untouched and keep whatever a recycled view last showed.
        if (ctLiteracyChapterDetailEntity == null) {
            return;
        }
        setData(holder, position, ctLiteracyChapterDetailEntity);
    }

    @Override
    public void onBindDataItemViewHolder(CtLiteracyDetailCourseSimpleViewHolder holder, int position, List<Object> payloads) {
        // This overload only recolors the number after the base call; the text set by setData is
        // kept.
        super.onBindDataItemViewHolder(holder, position, payloads);
        CtLiteracyChapterDetailEntity ctLiteracyChapterDetailEntity = getItemAt(position);
        if (ctLiteracyChapterDetailEntity == null) {
            return;
        }

        // Graduation cells always use the normal color and never take the highlight.
        if (ctLiteracyChapterDetailEntity.isGraduateStatus()) {
            holder.presentationPunch.setTextColor(0xFF212831);
            return;
        }

        boolean isSelf = graduateStatus ? position == playingIndex + 1 : position == playingIndex;
        if (isSelf) {
            //播放的那一集，标题高亮
            holder.presentationPunch.setTextColor(0xFFEB002A);
        } else {
            //其他的，灰色
            holder.presentationPunch.setTextColor(0xFF212831);
        }
    }

    private void setData(CtLiteracyDetailCourseSimpleViewHolder holder, int position, CtLiteracyChapterDetailEntity ctLiteracyChapterDetailEntity) {

        // Numbers come from the position, not the entity: position 0 shows 1, so reordering the
        // list renumbers the cells.
        holder.presentationPunch.setText((position + 1) + "");

        if (ctLiteracyChapterDetailEntity.isGraduateStatus()) {
            holder.presentationPunch.setTextColor(0xFF212831);
            return;
        }

        // Uses the graduateStatus offset: with playingIndex 2 and graduateStatus set, position 3
        // is highlighted.
        boolean isSelf = graduateStatus ? position == playingIndex + 1 : position == playingIndex;
        if (isSelf) {
            //播放的那一集，标题高亮
            holder.presentationPunch.setTextColor(0xFFEB002A);
        } else {
            //其他的，灰色
            holder.presentationPunch.setTextColor(0xFF212831);
        }
    }

}
