/*
 * Binds chapter entities from the inherited list into course rows showing a rounded thumbnail,
 * name, duration, preview mask and a status badge, with the name colored by graduation, card
 * status and whether the row is the one marked as playing. A full bind goes through setData, which
 * sets the row's views, while the payload bind only recolors the name, so a caller can move
 * playingIndex and refresh rows with a payload without reloading images. playingIndex is plain
 * adapter state: setting it triggers no refresh by itself.
 */
package com.evrirex.parentsmeeting.modules.creative.literacyclass.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.creative.R;
import com.evrirex.parentsmeeting.modules.creative.common.base.adpter.CtHFRecyclerViewAdapter;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.entity.CtLiteracyChapterDetailEntity;

import java.util.List;

/**
 * 儿童素质手机端 -- 课程列表
 *
 */

public class CtLiteracyShowAllCourseAdapter extends CtHFRecyclerViewAdapter<CtLiteracyChapterDetailEntity, CtLiteracyShowAllCourseAdapter.ViewHolder> {


    public Context mContext;

    /**
     * 正在播放的课程的index
     */
    private int playingIndex = -1;

    public CtLiteracyShowAllCourseAdapter(Context context) {
        super(context);
        mContext = context;

    }


    @Override
    public int getDataItemType(int position) {
        // Every data row uses the same view type and so the same item layout.
        return 0;
    }

    @Override
    public ViewHolder onCreateDataItemViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ct_literacy_item_show_all_course, parent, false);

        return new ViewHolder(view);

    }

    @Override
    public void onBindDataItemViewHolder(ViewHolder holder, int position) {

        CtLiteracyChapterDetailEntity chapterEntity = mList.get(position);
        // A null entry returns early without touching the holder's views.
        if (chapterEntity == null) {
            return;
        }
        setData(holder, position, chapterEntity);
    }

    @Override
    public void onBindDataItemViewHolder(ViewHolder holder, int position, List<Object> payLoads) {
        super.onBindDataItemViewHolder(holder, position, payLoads);
        CtLiteracyChapterDetailEntity chapterEntity = mList.get(position);
        if (chapterEntity == null) {
            return;
        }
        // Same colors as the full bind, so a partial refresh and a full rebind give the same
        // name color.
        boolean graduated = chapterEntity.isGraduateStatus();
        // Example: a non-graduated row at playingIndex is red-orange even when its card status is
        // "1"; a graduated row is dark at any index, matching setData, which returns before its
        // playing check.
        if (position == playingIndex && !graduated) {
            holder.courseName.setTextColor(0xFFFF5E50);
        } else if (!graduated && "1".equals(String.valueOf(chapterEntity.getCardStatus()))) {
            holder.courseName.setTextColor(0xFFADB4BE);
        } else {
            holder.courseName.setTextColor(0xFF212831);
        }
    }


    private void setData(ViewHolder holder, int position, CtLiteracyChapterDetailEntity chapterEntity) {

        // 课程图片,布局
        String courseImg = chapterEntity.getCourseImg();
        // Null or empty image paths become an empty string before loading; the placeholder and the
        // error image are the same icon.
        if (TextUtils.isEmpty(courseImg)) {
            courseImg = "";
        }

        ImageLoader.with(holder.itemView.getContext())
                .load(courseImg).placeHolder(R.drawable.ct_literacy_common_place_holder_icon)
                .rectRoundCorner(8)
                .error(R.drawable.ct_literacy_common_place_holder_icon)
                .into(holder.courseUrlIv);

        // 课程名称
        holder.courseName.setText(chapterEntity.getName());
        // 课程时长
        holder.courseDurationTv.setText(chapterEntity.getPlayTime());

        // The preview mask is hidden when there is no play time and shown otherwise.
        if (TextUtils.isEmpty(chapterEntity.getPlayTime())) {
            //视频时长为空,则直接隐藏“试看”按钮
            holder.maskRl.setVisibility(View.GONE);
        } else {
            holder.maskRl.setVisibility(View.VISIBLE);
        }
        // Graduated rows hide the badge and duration and return before the playing highlight, so
        // they keep the dark name color.
        if (chapterEntity.isGraduateStatus()) {
            holder.courseStatusTv.setVisibility(View.GONE);
            holder.courseName.setTextColor(0xFF212831);

            // 是否显示时长
            holder.courseDurationTv.setVisibility(View.GONE);
            return;
        } else {
            // 是否显示时长
            holder.courseDurationTv.setVisibility(View.VISIBLE);

            String cardStatus = String.valueOf(chapterEntity.getCardStatus());
            // The cast expects the badge background to be a GradientDrawable, whose fill color is
            // then set per status.
            GradientDrawable drawable = (GradientDrawable) holder.courseStatusTv.getBackground();
            // "3" shows the checked badge, "2" hides the badge, "1" shows the not-started badge
            // with a gray name; any other value changes none of these views.
            switch (cardStatus) {
                case "3":
                    holder.courseStatusTv.setVisibility(View.VISIBLE);
                    holder.courseStatusTv.setText(mContext.getResources().getString(R.string.ct_literacy_course_checked));
                    holder.courseName.setTextColor(0xFF212831);
                    drawable.setColor(0xFF9CB1D0);
                    break;
                case "2":
                    holder.courseStatusTv.setVisibility(View.GONE);
                    holder.courseName.setTextColor(0xFF212831);
                    drawable.setColor(0xFF9CB1D0);
                    break;
                case "1":
                    holder.courseStatusTv.setVisibility(View.VISIBLE);
                    holder.courseStatusTv.setText(mContext.getResources().getString(R.string.ct_literacy_course_not_started));
                    holder.courseName.setTextColor(0xFFADB4BE);
                    drawable.setColor(0xFF000000);
                    break;
                default:
                    break;
            }
        }

        // Applied last so the playing color overrides whichever status color was set above.
        if (position == playingIndex) {
            holder.courseName.setTextColor(0xFFFF5E50);
        }

    }

    /**
     * Only stores the index; callers refresh the affected rows, for example with a payload bind
     * that reapplies just the name color.
     */
    public void setPlayingIndex(int playingIndex) {
        this.playingIndex = playingIndex;
    }

    public int getPlayingIndex() {
        return this.playingIndex;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {


        // 课程图片
        private ImageView courseUrlIv;
        // 课程状态「已完成、未开始」
        private TextView courseStatusTv;
        // 课程时长
        private TextView courseDurationTv;
        // 课程名称
        private TextView courseName;
        //试看遮罩
        private RelativeLayout maskRl;

        public ViewHolder(View v) {
            super(v);
            // Views are looked up once per holder and reused on every bind.
            maskRl = v.findViewById(R.id.tv_detail_pre_mask);
            courseUrlIv = v.findViewById(R.id.item_course_url_iv);
            courseStatusTv = v.findViewById(R.id.item_course_status_tv);
            courseDurationTv = v.findViewById(R.id.item_course_duration_tv);
            courseName = v.findViewById(R.id.item_course_name);
        }
    }

}
