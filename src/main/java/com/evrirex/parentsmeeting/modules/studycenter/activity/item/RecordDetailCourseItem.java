/*
 * Binds one chapter row of a recorded course's detail list. initViews finds the name, info and
 * status views once per row, and updateViews fills them for each chapter. It shows the show name
 * or the chapter name, an info line of teacher and valid date that falls back to the course name,
 * and a bar of equal-width buttons rebuilt from the chapter's study status list. On a tap, a
 * button builds a ChapterStatusDetailEntity from the chapter id and that status and passes it with
 * the chapter to the listener, if one is set.
 */
package com.evrirex.parentsmeeting.modules.studycenter.activity.item;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.module.videoplayer.entity.VideoChapterEntity;
import com.evrirex.parentsmeeting.module.videoplayer.entity.VideoCourseEntity;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.entity.ChapterStatusDetailEntity;
import com.evrirex.ui.adapter.AdapterItemInterface;

import java.util.List;

/**
 * 录播课程详情的一章: its name, teacher and valid date, and one button per study item of the
 * chapter (watch, practice, report ...). A button tap is handed to the OnStatusItemClickListener
 * with the item as a ChapterStatusDetailEntity.
 */
public class RecordDetailCourseItem implements AdapterItemInterface<VideoChapterEntity> {

    /** A study item in this state is finished; it is drawn greyed. */
    private static final int STATUS_FINISHED = 2;

    public interface OnStatusItemClickListener {
        /**
         * Receives the tapped study item, copied into a new entity on each tap, together with the
         * chapter it belongs to.
         */
        void onStatusItemClick(ChapterStatusDetailEntity statusDetailEntity, VideoChapterEntity chapterEntity);
    }

    private final Context mContext;
    /**
     * May be null; then the info line has no course-name fallback.
     */
    private final VideoCourseEntity mVideoCourseEntity;
    private OnStatusItemClickListener mListener;

    private TextView tvChapterName;
    private TextView tvChapterInfo;
    private LinearLayout llStatus;

    /**
     * Rows look the same for every course type; courseType is taken as the pager has it.
     */
    public RecordDetailCourseItem(Context context, VideoCourseEntity videoCourseEntity, int courseType) {
        mContext = context;
        mVideoCourseEntity = videoCourseEntity;
    }

    /**
     * Read at tap time, so it can be set after rows are bound; with none set, taps are ignored.
     */
    public void setOnStatusItemClickListener(OnStatusItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.sc_item_record_detail_course;
    }

    @Override
    public void initViews(View rootView) {
        tvChapterName = rootView.findViewById(R.id.tv_sc_record_detail_chapter_name);
        tvChapterInfo = rootView.findViewById(R.id.tv_sc_record_detail_chapter_info);
        llStatus = rootView.findViewById(R.id.ll_sc_record_detail_chapter_status);
    }

    @Override
    public void bindListener() {
    }

    @Override
    public void updateViews(final VideoChapterEntity entity, int position, Object objectItem) {
        // A non-empty show name wins over the chapter name.
        tvChapterName.setText(TextUtils.isEmpty(entity.getShowName()) ? entity.getvChapterName() : entity.getShowName());
        StringBuilder info = new StringBuilder();
        if (!TextUtils.isEmpty(entity.getTeacherName())) {
            info.append(entity.getTeacherName());
        }
        if (!TextUtils.isEmpty(entity.getValidDate())) {
            if (info.length() > 0) {
                info.append("  ");
            }
            info.append(entity.getValidDate());
        }
        // The course name fills in only when both teacher and date are empty; e.g. no teacher and
        // no date with a course name set shows just the course name.
        if (info.length() == 0 && mVideoCourseEntity != null && !TextUtils.isEmpty(mVideoCourseEntity.getvCourseName())) {
            info.append(mVideoCourseEntity.getvCourseName());
        }
        tvChapterInfo.setText(info);
        tvChapterInfo.setVisibility(info.length() == 0 ? View.GONE : View.VISIBLE);

        // Buttons of an earlier chapter are dropped before rebuilding because the row's views are
        // reused; an empty or missing status list hides the bar.
        llStatus.removeAllViews();
        List<VideoChapterEntity.StudyStatus> statusList = entity.getStudyStatusList();
        if (statusList == null || statusList.isEmpty()) {
            llStatus.setVisibility(View.GONE);
            return;
        }
        llStatus.setVisibility(View.VISIBLE);
        for (final VideoChapterEntity.StudyStatus studyStatus : statusList) {
            TextView statusView = new TextView(mContext);
            statusView.setText(studyStatus.getName());
            statusView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            statusView.setGravity(Gravity.CENTER);
            // Only a finished item gets the first colour; every other status gets the second.
            boolean finished = studyStatus.getStatus() == STATUS_FINISHED;
            statusView.setTextColor(finished ? Color.parseColor("#FFA2A2B4") : Color.parseColor("#FFE02727"));
            int padding = XesDensityUtils.dp2px(6);
            statusView.setPadding(padding, padding, padding, padding);
            // Width 0 with weight 1 gives every button an equal share of the bar; e.g. three items
            // each take a third.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            llStatus.addView(statusView, params);
            statusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener == null) {
                        return;
                    }
                    // A fresh entity is built on each tap from this chapter and status, so taps
                    // share nothing.
                    ChapterStatusDetailEntity detailEntity = new ChapterStatusDetailEntity();
                    detailEntity.setId(entity.getvChapterID());
                    detailEntity.setType(studyStatus.getType());
                    detailEntity.setName(studyStatus.getName());
                    detailEntity.setStatus(studyStatus.getStatus());
                    mListener.onStatusItemClick(detailEntity, entity);
                }
            });
        }
    }
}
