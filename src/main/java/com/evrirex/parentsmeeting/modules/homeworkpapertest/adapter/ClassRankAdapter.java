/*
 * Fills a ranking list: each TopRankingEntity becomes a row with a medal or rank number, head
 * image, shortened name, score and a reformatted commit time. Items come from the list kept in
 * IRecyclerAdapter; onBindViewHolder hands each item and its adapter position to
 * RankHolder.initData, which does all view setup. The row whose position equals the rank given to
 * the constructor is highlighted, and the constructor's multidimensional value picks the score
 * unit. Commit times pass through dateToStamp and then stampToDate, which drops the year and
 * seconds.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.R;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.entity.TopRankingEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ClassRankAdapter extends IRecyclerAdapter<TopRankingEntity, ClassRankAdapter.RankHolder> {

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Adapter position of the row to highlight; it is compared with the bound position, not with
     * the entity's own ranking value.
     */
    private int mRankNum;
    /**
     * Score unit switch: 2 or 3 shows the score as stars, any other value as points.
     */
    private int multidimensional;

    public ClassRankAdapter(int multidimensional, int rankingPosition, OnItemCLickListener onItemCLickListener) {
        super(onItemCLickListener);
        this.mRankNum = rankingPosition;
        this.multidimensional = multidimensional;

    }


    @Override
    public RankHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflater and context are created once from the first parent and reused; initData reads
        // mContext for image loading, which works because a holder is always created before it is
        // bound.
        if (mInflater == null) {
            mContext = parent.getContext();
            mInflater = LayoutInflater.from(mContext);

        }
        RankHolder holder = new RankHolder(mInflater.inflate(R.layout.item_class_ranking_list_child, parent, false));

        return holder;
    }

    @Override
    public void onBindViewHolder(RankHolder holder, int position) {
        holder.initData(getItem(position), position);
    }

    @Override
    public int getItemCount() {
        return getCount();
    }

    class RankHolder extends RecyclerView.ViewHolder {
        private ImageView ivMadelImage;
        private TextView tvMedeal;
        private ImageView circleImageHeadView;
        private TextView tvStudentName;
        private TextView tvStudentScore;
        private TextView tvStudentCommitTime;
        private FrameLayout flMedeal;
        private LinearLayout llRoot;
        private int mDefaultTopMargin;

        RankHolder(View inflate) {
            super(inflate);
            ivMadelImage = (ImageView) inflate.findViewById(R.id.iv_tem_class_ranking_list_medal_child);
            tvMedeal = (TextView) inflate.findViewById(R.id.tv_tem_class_ranking_list_medal_child);
            circleImageHeadView = (ImageView) inflate.findViewById(R.id.civ_item_class_ranking_list_student_img_child);
            tvStudentName = (TextView) inflate.findViewById(R.id.tv_item_class_ranking_list_student_name_child);
            tvStudentScore = (TextView) inflate.findViewById(R.id.tv_item_class_ranking_list_student_score_child);
            tvStudentCommitTime = (TextView) inflate.findViewById(R.id.tv_item_class_ranking_list_time_child);
            flMedeal = (FrameLayout) inflate.findViewById(R.id.fl_tem_class_ranking_list_medal_child);
            llRoot = (LinearLayout) inflate.findViewById(R.id.ll_root_rank_muti_homework);
            // Saves the layout's own top margin before initData overwrites it, so a recycled
            // holder that once showed row 0 can go back to the normal margin.
            mDefaultTopMargin = ((RecyclerView.LayoutParams) inflate.getLayoutParams()).topMargin;
        }


        public void initData(TopRankingEntity item, final int position) {
            // 给自己的排名设置特殊的颜色
            if (position == mRankNum) {
                llRoot.setBackgroundColor(Color.parseColor("#F1F1F1"));
            } else {
                // Both branches set the background because holders are recycled; 0 is fully
                // transparent and clears an earlier highlight.
                llRoot.setBackgroundColor(0);
            }
            // 第一项上方留出间距
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            // Only the first row gets 20dp, converted to pixels; every other row gets the saved
            // default.
            layoutParams.topMargin = position == 0 ? XesDensityUtils.dp2px(20) : mDefaultTopMargin;
            itemView.setLayoutParams(layoutParams);
            // 设置前三勋章，前三没编号
            if (item.getRankingPositon() == 0) {
                flMedeal.setVisibility(View.GONE);
                ivMadelImage.setVisibility(View.VISIBLE);
                ivMadelImage.setBackgroundResource(R.drawable.bg_homework_papertest_first_runner_champion);
            } else if (item.getRankingPositon() == 1) {
                flMedeal.setVisibility(View.GONE);
                ivMadelImage.setVisibility(View.VISIBLE);
                ivMadelImage.setBackgroundResource(R.drawable.bg_homework_papertest_first_runner_up);
            } else if (item.getRankingPositon() == 2) {
                flMedeal.setVisibility(View.GONE);
                ivMadelImage.setVisibility(View.VISIBLE);
                ivMadelImage.setBackgroundResource(R.drawable.bg_homework_papertest_bronze);
            } else {
                ivMadelImage.setVisibility(View.GONE);
                flMedeal.setVisibility(View.VISIBLE);
                tvMedeal.setText(String.valueOf(position + 1));
            }
            // 名字太长，切割
            if (item.getStuName().length() > 4) {
                // A name longer than four characters keeps its first four and gains "...": a
                // six-character name shows four characters and the ellipsis, while a name of
                // exactly four is shown whole.
                tvStudentName.setText(item.getStuName().substring(0, 4) + "...");
            } else {
                tvStudentName.setText(item.getStuName());
            }

            // 设置数据
            ImageLoader.with(mContext).load(item.getStuHeadimg()).placeHolder(R.drawable.ic_default_head_square)
                    .error(R.drawable.ic_default_head_square)
                    .into(circleImageHeadView);
            if (!TextUtils.isEmpty(item.getCommitTime())) {
                // dateToStamp returns null when the text does not match yyyy-MM-dd HH:mm:ss, and
                // the raw text is shown instead. On success the text is parsed a second time and
                // the millisecond string is reformatted.
                if (dateToStamp(item.getCommitTime()) != null) {
                    tvStudentCommitTime.setText(stampToDate(dateToStamp(item.getCommitTime())));
                } else {
                    tvStudentCommitTime.setText(item.getCommitTime());
                }
            } else {
                tvStudentCommitTime.setText("");
            }
            // multidimensional 为 2 或 3 时显示为颗星
            if (multidimensional == 2 || multidimensional == 3) {
                // getScore is inserted with %s, so the value appears as the entity returns it,
                // followed by the unit.
                tvStudentScore.setText(String.format("%s颗星", item.getScore()));
            } else {
                tvStudentScore.setText(String.format("%s分", item.getScore()));
            }
            // 以及设置字体颜色
            tvStudentName.setTextColor(position == mRankNum ? Color.parseColor("#333333") : Color.parseColor("#666666"));
            tvStudentScore.setTextColor(position == mRankNum ? Color.parseColor("#333333") : Color.parseColor("#666666"));
            tvStudentCommitTime.setTextColor(position == mRankNum ? Color.parseColor("#333333") : Color.parseColor("#999999"));
        }
    }

    /*
    将日期转化成时间戳，解析失败返回 null
     */
    private String dateToStamp(String date) {
        // Parses with the default locale and time zone and returns epoch milliseconds as a decimal
        // string, or null when parsing fails.
        String time = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date1 = simpleDateFormat.parse(date);
            long time1 = date1.getTime();
            time = String.valueOf(time1);

        } catch (ParseException e) {
            e.printStackTrace();
        }


        return time;
    }

    /**
     * 将时间戳转化成日期
     *
     * @return 格式化后的日期
     */
    private String stampToDate(String time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
        // Expects the decimal string from dateToStamp; formatting in the same default time zone
        // keeps the clock time and leaves month-day hour:minute without year or seconds.
        long date = Long.valueOf(time);
        Date date1 = new Date(date);
        String format = simpleDateFormat.format(date1);

        return format;
    }

}
