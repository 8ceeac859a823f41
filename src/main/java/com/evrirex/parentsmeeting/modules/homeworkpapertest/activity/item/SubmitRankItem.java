/*
 * Binds one row of a submission ranking: the entity's 0-based rank, student name, commit time and
 * avatar. The first three ranks show a badge background instead of a number, and the others show
 * rank plus one. The row whose rank equals the value from setMyRank is drawn in an orange
 * highlight. Other rows get back the text colours their views had before any highlight, which
 * defaultTextColors caches per view.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.activity.item;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.widget.TextView;

import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.R;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.entity.TopRankingEntity;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;
import com.evrirex.ui.widget.CircleImageView;

public class SubmitRankItem implements RItemViewInterface<TopRankingEntity> {

    /**
     * Starts at -1, so with 0-based ranks no row is highlighted until setMyRank is called.
     */
    private int myRank = -1;


    @Override
    public int getItemLayoutId() {
        return R.layout.item_homework_submit_rank_list;
    }

    @Override
    public boolean isShowView(TopRankingEntity item, int position) {
        return true;
    }

    @Override
    public void initView(ViewHolder holder, int position) {

    }

    @Override
    public void convert(ViewHolder holder, TopRankingEntity entity, int position) {
        // Ranks are 0-based, so rank 4 is displayed as "5".
        String rank = "" + (entity.getRank() + 1);
        String time = entity.getCommitTime();
        String name = entity.getStuName();
        String headImage = entity.getStuHeadimg();
        boolean isMyRank = myRank == entity.getRank();

        holder.setText(R.id.item_homework_rank_name_tv, name);
        holder.setText(R.id.item_homework_rank_time_tv, time);
        CircleImageView view = holder.getView(R.id.item_homework_rank_avatar_iv);
        ImageLoader.with(holder.itemView.getContext()).placeHolder(R.drawable.defult_head_img)
                .load(headImage)
                .into(view);

        if (entity.getRank() == 0) {
            holder.setBackgroundRes(R.id.item_homework_rank_text_tv, R.drawable.bg_homework_papertest_first_runner_champion);
            holder.setText(R.id.item_homework_rank_text_tv, "");
        } else if (entity.getRank() == 1) {
            holder.setBackgroundRes(R.id.item_homework_rank_text_tv, R.drawable.bg_homework_papertest_first_runner_up);
            holder.setText(R.id.item_homework_rank_text_tv, "");
        } else if (entity.getRank() == 2) {
            holder.setBackgroundRes(R.id.item_homework_rank_text_tv, R.drawable.bg_homework_papertest_bronze);
            holder.setText(R.id.item_homework_rank_text_tv, "");
        } else {
            // The transparent colour replaces any badge drawable left on a recycled row.
            holder.setBackgroundColor(R.id.item_homework_rank_text_tv, Color.TRANSPARENT);
            holder.setText(R.id.item_homework_rank_text_tv, rank);
        }

        // The defaults must be read before the highlight below is applied; reading them afterwards
        // on a highlighted row would cache the orange as the default.
        ColorStateList nameDefault = defaultTextColors(holder, R.id.item_homework_rank_name_tv);
        ColorStateList timeDefault = defaultTextColors(holder, R.id.item_homework_rank_time_tv);
        ColorStateList textDefault = defaultTextColors(holder, R.id.item_homework_rank_text_tv);
        if (isMyRank) {
            holder.setTextColor(R.id.item_homework_rank_name_tv, holder.itemView.getResources().getColor(R.color.COLOR_FFFE9B43));
            holder.setTextColor(R.id.item_homework_rank_time_tv, holder.itemView.getResources().getColor(R.color.COLOR_FFFE9B43));
            holder.setTextColor(R.id.item_homework_rank_text_tv, holder.itemView.getResources().getColor(R.color.COLOR_FFFE9B43));
        } else {
            ((TextView) holder.getView(R.id.item_homework_rank_name_tv)).setTextColor(nameDefault);
            ((TextView) holder.getView(R.id.item_homework_rank_time_tv)).setTextColor(timeDefault);
            ((TextView) holder.getView(R.id.item_homework_rank_text_tv)).setTextColor(textDefault);
        }


    }

    /**
     * The value is read only in convert, so set it before the list binds or refresh the list
     * afterwards.
     */
    public void setMyRank(int myRank) {
        this.myRank = myRank;
    }

    /**
     * The first call for a view stores its current colours in a tag keyed by the view id, which is
     * a resource id as setTag(int, Object) requires. Later calls return that stored value, so
     * restoring works on recycled views.
     */
    private static ColorStateList defaultTextColors(ViewHolder holder, int viewId) {
        TextView textView = holder.getView(viewId);
        Object saved = textView.getTag(viewId);
        if (!(saved instanceof ColorStateList)) {
            saved = textView.getTextColors();
            textView.setTag(viewId, saved);
        }
        return (ColorStateList) saved;
    }
}
