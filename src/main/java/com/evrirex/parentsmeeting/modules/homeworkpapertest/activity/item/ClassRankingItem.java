/*
 * Binds one class-ranking row: a medal image for ranking positions 0, 1 and 2 or a plain number
 * otherwise, plus the student's avatar, name, score and commit time. The row whose list index
 * equals the rankNum given at construction is drawn with a light gray background and darker text;
 * every other row gets a transparent background and lighter text.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.activity.item;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.R;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.entity.TopRankingEntity;
import com.evrirex.ui.adapter.AdapterItemInterface;
import com.evrirex.ui.widget.CircleImageView;

/**
 * 班级排行item
 *
 * @Description 班级排行item
 */

public class ClassRankingItem implements AdapterItemInterface<TopRankingEntity> {
    private Context mContext;
    private RelativeLayout rlRoot;
    private ImageView ivMadelImage;
    private CircleImageView circleImageHeadView;
    private TextView tvStudentName;
    private TextView tvStudentScore;
    private TextView tvStudentCommitTime;
    private TextView tvMedeal;
    private int mRankNum;

    /**
     * rankNum is compared with the zero-based list index pos, not with the entity's ranking
     * position.
     */
    public ClassRankingItem(Context context, int rankNum) {
        mContext = context;
        mRankNum = rankNum;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_class_ranking_list;
    }  //布局id

    @Override
    public void initViews(View rootView) {  //初始化控件
        ivMadelImage = (ImageView) rootView.findViewById(R.id.iv_tem_class_ranking_list_medal);
        tvMedeal = (TextView) rootView.findViewById(R.id.tv_tem_class_ranking_list_medal);
        circleImageHeadView = (CircleImageView) rootView.findViewById(R.id.civ_item_class_ranking_list_student_img);
        tvStudentName = (TextView) rootView.findViewById(R.id.tv_item_class_ranking_list_student_name);
        tvStudentScore = (TextView) rootView.findViewById(R.id.tv_item_class_ranking_list_student_score);
        tvStudentCommitTime = (TextView) rootView.findViewById(R.id.tv_item_class_ranking_list_time);
        rlRoot = (RelativeLayout) rootView.findViewById(R.id.rl_item_root_rank_homework);
    }

    @Override
    public void updateViews(final TopRankingEntity entity, int pos, Object totalCount) {  //初始化界面
        // The medal is chosen from the entity's ranking position, but the plain number comes from
        // the list index. A row at pos 4 whose ranking position is above 2 shows "5".
        if (entity.getRankingPositon() == 0) {
            tvMedeal.setVisibility(View.GONE);
            ivMadelImage.setVisibility(View.VISIBLE);
            ivMadelImage.setBackgroundResource(R.drawable.bg_homework_papertest_first_runner_champion);
        } else if (entity.getRankingPositon() == 1) {
            tvMedeal.setVisibility(View.GONE);
            ivMadelImage.setVisibility(View.VISIBLE);
            ivMadelImage.setBackgroundResource(R.drawable.bg_homework_papertest_first_runner_up);
        } else if (entity.getRankingPositon() == 2) {
            tvMedeal.setVisibility(View.GONE);
            ivMadelImage.setVisibility(View.VISIBLE);
            ivMadelImage.setBackgroundResource(R.drawable.bg_homework_papertest_bronze);
        } else {
            ivMadelImage.setVisibility(View.GONE);
            tvMedeal.setVisibility(View.VISIBLE);
            tvMedeal.setText(String.valueOf(pos + 1));
        }
        tvStudentName.setText(entity.getStuName());
        ImageLoader.with(mContext).load(entity.getStuHeadimg())
                .placeHolder(R.drawable.ic_default_head_square)
                .error(R.drawable.ic_default_head_square)
                .into(circleImageHeadView);
        tvStudentCommitTime.setText(entity.getCommitTime());
        // Appends the unit character, so a score of 95 shows as "95分".
        tvStudentScore.setText(String.format("%s分", entity.getScore()));
        //当前用户数据
        rlRoot.setBackgroundColor(pos == mRankNum ? Color.parseColor("#F1F1F1") : 0);
        tvStudentName.setTextColor(pos == mRankNum ? Color.parseColor("#333333") : Color.parseColor("#666666"));
        tvStudentScore.setTextColor(pos == mRankNum ? Color.parseColor("#333333") : Color.parseColor("#666666"));
        tvStudentCommitTime.setTextColor(pos == mRankNum ? Color.parseColor("#333333") : Color.parseColor("#999999"));
    }

    @Override
    public void bindListener() {

    }
}
