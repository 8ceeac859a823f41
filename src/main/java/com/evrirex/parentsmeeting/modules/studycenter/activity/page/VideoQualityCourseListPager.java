/*
 * Shows a course's chapters as a vertical RecyclerView list and tracks which section is playing.
 * The pager's entity supplies two things: the chapter list fed to ChapterAdapter, and a shared
 * course object (vCourseEntity). That object holds the current chapter ID, the current section ID
 * and the row index to scroll to. Each row is styled by whether its chapter has sections.
 * Recording a section as current writes its IDs into that shared course object; when asked to, it
 * also scrolls the list and posts an EventBus event for other listeners. SpacesItemDecoration puts
 * spacing between the rows.
 */
package com.evrirex.parentsmeeting.modules.studycenter.activity.page;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.BasePager;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.module.videoplayer.entity.VideoChapterEntity;
import com.evrirex.parentsmeeting.module.videoplayer.entity.VideoCourseEntity;
import com.evrirex.parentsmeeting.module.videoplayer.entity.VideoSectionEntity;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.event.CourseVideoListEvent;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.utils.UIUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 精品课 章节列表
 */
public class VideoQualityCourseListPager extends BasePager<VideoCourseEntity.ShowVideoCourseList> {
    private RecyclerView mRvChapterList;
    private ChapterAdapter mChapterAdapter;

    public VideoQualityCourseListPager(Context context, VideoCourseEntity.ShowVideoCourseList obj, boolean isCache) {
        super(context, obj, isCache);
        // initData reads mRvChapterList, so the view must already be built by the time the base
        // constructor returns; otherwise setAdapter would be called on null.
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View initView() {
        mView = View.inflate(mContext, R.layout.page_quality_course_recordvideo_list, null);
        mRvChapterList = (RecyclerView) mView.findViewById(R.id.rv_course_recordvideo_list);
        // dp2px turns 8dp into pixels for the current screen density, so the gap keeps the same
        // physical size on every screen.
        mRvChapterList.addItemDecoration(new SpacesItemDecoration(XesDensityUtils.dp2px(8f)));
        mRvChapterList.setLayoutManager(new LinearLayoutManager(mContext));
        return mView;
    }

    @Override
    public void initData() {
        // With no chapters the method returns before any adapter exists, so the list stays blank.
        // When mEntity is set, its lstVideoChapter must not be null.
        if (mEntity == null || mEntity.lstVideoChapter.size() == 0) {
            return;
        }
        // The first call creates and attaches the adapter. Later calls reuse it, swap in the
        // entity's current list and refresh every row, so initData can be called again after the
        // chapters change.
        if (mChapterAdapter == null) {
            mChapterAdapter = new ChapterAdapter(mContext, mEntity.lstVideoChapter);
            mRvChapterList.setAdapter(mChapterAdapter);
        } else {
            mChapterAdapter.setLstVideoChapter(mEntity.lstVideoChapter);
            mChapterAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 滚动到当前小节
     */
    public void scroolToSection() {
        // The index comes from the shared course object, which collectCurrentSection sets from the
        // chosen section's row position, so this scrolls to the section recorded last.
        int selectPosition = mEntity.vCourseEntity.getFirstSectionIndex();
        mRvChapterList.scrollToPosition(selectPosition);
    }

    /**
     * Holds the three text views of one chapter row: the title, a validity or playing line, and a
     * status label.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvChapterTitle;
        public TextView tvValidatePlayingStatus;
        public TextView tvChapterStatus;

        public ViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(createView(inflater, parent, R.layout.item_quality_course_video_chapter));
            tvChapterTitle = itemView.findViewById(R.id.tv_quality_course_video_chapter_title);
            tvValidatePlayingStatus = itemView.findViewById(R.id.tv_quality_course_video_chapter_validate);
            tvChapterStatus = itemView.findViewById(R.id.tv_quality_course_video_chapter_status);

        }

        private static View createView(LayoutInflater inflater, ViewGroup parent, int id) {
            return inflater.inflate(id, parent, false);
        }
    }

    /**
     * Adapts the chapter list to rows. It reads and writes the pager's mEntity directly, so row
     * state and the pager's scrolling share the same course object.
     */
    private class ChapterAdapter extends RecyclerView.Adapter<ViewHolder> {
        List<VideoChapterEntity> lstVideoChapter;
        Context context;

        public ChapterAdapter(Context context, List<VideoChapterEntity> lstVideoChapter) {
            this.context = context;
            this.lstVideoChapter = lstVideoChapter;
        }

        /**
         * Only replaces the reference; the caller must call notifyDataSetChanged afterwards, as
         * initData does.
         */
        public void setLstVideoChapter(List<VideoChapterEntity> lstVideoChapter) {
            this.lstVideoChapter = lstVideoChapter;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()), parent);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            bind(holder, lstVideoChapter.get(position), position);
        }

        @Override
        public int getItemCount() {
            return lstVideoChapter.size();
        }

        private void bind(final ViewHolder holder, final VideoChapterEntity entity, int position) {
            // Stores the adapter position on the row view as its tag.
            holder.itemView.setTag(position);
            holder.tvChapterTitle.setText(entity.getShowName());
            // Recycled holders keep the previous row's settings, so each bind sets visibility,
            // background and colours again rather than assuming defaults.
            holder.tvChapterStatus.setVisibility(View.VISIBLE);

            // A chapter with no sections gets the grey not-published background and label, and its
            // validity line is hidden.
            if (entity.getLstVideoSection().isEmpty()) { // 未发布
                holder.itemView.setBackgroundResource(R.drawable.shape_quality_video_chapter_no_send_bg);
                holder.tvChapterTitle.setTextColor(UIUtil.getColor(R.color.COLOR_999999));
                holder.tvChapterStatus.setText("未发布");
                holder.tvChapterStatus.setTextColor(UIUtil.getColor(R.color.COLOR_999999));
                holder.tvValidatePlayingStatus.setVisibility(View.GONE);

            } else if (!entity.getLstVideoSection().isEmpty()) {
                holder.tvValidatePlayingStatus.setVisibility(View.GONE);
                holder.itemView.setBackgroundResource(R.drawable.shape_quality_video_chapter_change_bg);
                holder.tvChapterTitle.setTextColor(UIUtil.getColor(R.color.COLOR_999999));
                holder.tvChapterStatus.setText("未兑换");
                holder.tvChapterStatus.setTextColor(UIUtil.getColor(R.color.COLOR_999999));
            } else {
                holder.tvValidatePlayingStatus.setVisibility(View.VISIBLE);
                final VideoSectionEntity videoSectionEntity = entity.getLstVideoSection().get(0);
                holder.tvChapterTitle.setTextColor(UIUtil.getColor(R.color.COLOR_333333));
                holder.tvChapterTitle.setTag(videoSectionEntity);
                //默认播放
                holder.tvChapterStatus.setVisibility(View.GONE);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        collectCurrentSection(holder, videoSectionEntity, true);
                        mChapterAdapter.notifyDataSetChanged();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                // 正在播放
                if (videoSectionEntity.getvChapterID().equals(mEntity.vCourseEntity.getCurrentPlayerChapterID())
                        && videoSectionEntity.getvSectionID().equals(mEntity.vCourseEntity.getCurrentPlayerSectionID())) {
                    collectCurrentSection(holder, videoSectionEntity, false);
                } else { // 有效期
                    holder.itemView.setBackgroundResource(R.drawable.shape_quality_video_chapter_change_bg);
                    holder.tvValidatePlayingStatus.setText("有效期至:2019.3.12");
                    holder.tvValidatePlayingStatus.setTextColor(UIUtil.getColor(R.color.COLOR_999999));
                }
            }
        }

        /**
         * Applies the playing style and text to the given row, then records the section as current
         * in the shared course object: its chapter ID, section ID and row position.
         * scroolToSection later reads that row position. A null holder returns before any state
         * changes. With isUseCallBack false the method only restyles and records.
         */
        public void collectCurrentSection(final ViewHolder holder, final VideoSectionEntity videoSectionEntity, boolean isUseCallBack) {
            if (holder == null) {
                return;
            }
            holder.itemView.setBackgroundResource(R.drawable.shape_quality_video_chapter_playing_bg);
            holder.tvValidatePlayingStatus.setText("正在播放...");
            holder.tvValidatePlayingStatus.setTextColor(UIUtil.getColor(R.color.COLOR_F13232));
            mEntity.vCourseEntity.setCurrentPlayerChapterID(videoSectionEntity.getvChapterID());
            mEntity.vCourseEntity.setCurrentPlayerSectionID(videoSectionEntity.getvSectionID());
            mEntity.vCourseEntity.setFirstSectionIndex(videoSectionEntity.getCurrentRowPosition());
            // 点击的小节：滚动并发送全局事件
            if (isUseCallBack) {
                scroolToSection();
                EventBus.getDefault().post(new CourseVideoListEvent.OnSectionVideoEvent(videoSectionEntity));
            }
        }
    }

    /**
     * Adds a fixed space on the left, right and bottom of every row, and on top of the first row
     * only, so rows are separated by one space rather than two. With 8dp, the first row has 8dp
     * above it and each later gap is 8dp, coming from the previous row's bottom offset.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;
            // getChildPosition returns the view's adapter position, and position 0 is the first
            // row.
            if (parent.getChildPosition(view) == 0)
                outRect.top = space;
        }
    }
}
