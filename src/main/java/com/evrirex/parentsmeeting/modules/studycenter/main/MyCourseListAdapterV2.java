/*
 * Backs a RecyclerView of study-center rows whose view type comes from each CourseInfo's item
 * type. setCourseInfoList adopts the caller's list, sends preload requests for qualifying live and
 * lecture items to a video service, and redraws everything. The delete and cleanup methods then
 * change that same list in place and report single removals so rows animate. onCreateViewHolder
 * chooses title, course, no-more or empty holders by item type, and the course holder also varies
 * with the tab Tag. getItemCount reports 0 while the list is null, so RecyclerView never asks for
 * rows it would have to read from a null list.
 */
package com.evrirex.parentsmeeting.modules.studycenter.main;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.adapter.viewholder.StudyCenterBaseViewHolder;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.adapter.viewholder.StudyCenterCourseForRecordViewHolder;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.adapter.viewholder.StudyCenterCourseViewHolder;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.adapter.viewholder.StudyCourseTitleViewHolder;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.adapter.viewholder.StudyEmptyNoMoreViewHolder;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.adapter.viewholder.StudyNoMoreViewHolder;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.CourseInfo;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.StudyCenterResponse;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.interf.OnStartRefreshListener;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.interf.RecordItemClickListener;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.utils.OtherMoudleUtil;
import com.evrirex.parentsmeeting.share.business.biglive.entity.NoticePreLoadLiveVideoEntity;
import com.evrirex.ui.adapter.XesBuryRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的课程适配器
 */

public class MyCourseListAdapterV2 extends XesBuryRecyclerViewAdapter<StudyCenterBaseViewHolder> {
    private Activity mContext;
    public CourseInfo mCourseInfo;
    private List<CourseInfo> mCourseInfoList;

    private StudyCenterResponse.Tag tag;
    /**
     * Passed into every course holder at creation, for both layout variants.
     */
    private RecordItemClickListener listener;

    /**
     * Given to course holders only when they are created, so it must be set before those holders
     * are built to reach them.
     */
    private OnStartRefreshListener onStartRefreshListener;

    public MyCourseListAdapterV2(Activity context, StudyCenterResponse.Tag tag, RecordItemClickListener recordItemClickListener) {
        super();
        this.mContext = context;
        this.tag = tag;
        this.listener = recordItemClickListener;
    }

    public OnStartRefreshListener getOnStartRefreshListener() {
        return onStartRefreshListener;
    }

    public void setOnStartRefreshListener(OnStartRefreshListener onStartRefreshListener) {
        this.onStartRefreshListener = onStartRefreshListener;
    }

    public void setCourseInfoList(List<CourseInfo> courseInfoList) {
        // The list is kept by reference, so later removals made here also change the caller's
        // list.
        this.mCourseInfoList = courseInfoList;
        // Built fresh on each call and handed to the service even when no item qualifies.
        NoticePreLoadLiveVideoEntity videoEntity = new NoticePreLoadLiveVideoEntity();
        if (XesEmptyUtils.isNotEmpty(mCourseInfoList)) {
            for (CourseInfo item : mCourseInfoList) {
                // Skips null items, items without a prompt, and items whose planVersion is empty
                // or "0".
                if (item == null || item.getPrompt() == null || TextUtils.isEmpty(item.getPrompt().getPlanVersion()) || "0".equals(item.getPrompt().getPlanVersion())) {
                    continue;
                }
                // For type "3", rstatus "1" goes to addLecture and "2" to addlectureliveback. For
                // type "1", rstatus "2" goes to addLiveCourse, and "4" or "5" go to
                // addLivebackcourse, both with the student course ID. Any other type and rstatus
                // pair adds nothing.
                if ("3".equals(item.getType())) {
                    if ("1".equals(item.getPrompt().getRstatus())) {
                        videoEntity.addLecture(item.getPrompt().getPlanId());
                    } else if ("2".equals(item.getPrompt().getRstatus())) {
                        videoEntity.addlectureliveback(item.getPrompt().getPlanId());
                    }
                } else if ("1".equals(item.getType())) {
                    if ("2".equals(item.getPrompt().getRstatus())) {
                        videoEntity.addLiveCourse(item.getPrompt().getPlanId(), item.getStuCouId());
                    } else if ("4".equals(item.getPrompt().getRstatus()) || "5".equals(item.getPrompt().getRstatus())) {
                        videoEntity.addLivebackcourse(item.getPrompt().getPlanId(), item.getStuCouId());
                    }
                }
            }
        }
        OtherMoudleUtil.startLiveVideoService(videoEntity);
        notifyDataSetChanged();
    }

    public List<CourseInfo> getCourseInfoList() {
        if (mCourseInfoList == null) {
            return new ArrayList<>();
        }
        return mCourseInfoList;
    }

    /**
     * Removes only the first item whose stuCouId equals the argument and returns true. It returns
     * false for an empty list, an empty ID or no match. Null entries are skipped but still
     * counted, so i stays equal to the list position and reaches size when nothing matches.
     * Example: a match at position 2 of 5 removes index 2 and notifies row 2.
     */
    public boolean delCourseByStuCourseId(String stuCourseId) {
        if (XesEmptyUtils.isEmpty(mCourseInfoList) || TextUtils.isEmpty(stuCourseId)) {
            return false;
        }
        int i = 0;
        for (CourseInfo info : mCourseInfoList) {
            if (info != null && stuCourseId.equals(info.getStuCouId())) {
                break;
            }
            i++;
        }
        if (i < mCourseInfoList.size()) {
            mCourseInfoList.remove(i);
            notifyItemRemoved(i);
            return true;
        }
        return false;
    }

    public void clearData() {
        // With the list gone, getItemCount reports 0 until setCourseInfoList is called again.
        mCourseInfoList = null;
        notifyDataSetChanged();
    }

    @Override
    public StudyCenterBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 1 and 9 share the title holder, 2 is a course row, 3 is the no-more row, and 4, 6
        // and 7 share the empty holder. Any other type returns null. Creating a type-2 row needs a
        // non-null tag with a non-null type.
        switch (viewType) {
            case 1:
                //科目title
            case 9:
                //科目title
                return new StudyCourseTitleViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_study_center_title_view, parent, false), mContext);
            case 2:
                //课程view
                StudyCenterBaseViewHolder studyCenterBaseViewHolder = null;
                // A tag type of "6" selects the record layout and holder; otherwise the standard
                // course layout is used.
                if (tag.getType().equals("6")) {
                    studyCenterBaseViewHolder = new StudyCenterCourseForRecordViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_study_course_info_for_record_view, parent, false), mContext, listener);
                } else {
                    studyCenterBaseViewHolder = new StudyCenterCourseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_study_course_info_view, parent, false), mContext, listener);
                }
                studyCenterBaseViewHolder.setOnStartRefreshListener(onStartRefreshListener);
                return studyCenterBaseViewHolder;
            case 3:
                //3已经没有更多了
                return new StudyNoMoreViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_study_center_no_more_view, parent, false), mContext);
            case 4:
            case 6:
            case 7:
                return new StudyEmptyNoMoreViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_study_empty_center_no_more_view, parent, false), mContext);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(StudyCenterBaseViewHolder holder, int position) {
        StudyCenterBaseViewHolder log = holder;
        // The item may be null and is passed to the holder as it is.
        log.onBindData(position, mCourseInfoList.get(position));
    }

    @Override
    public int getItemCount() {
        return mCourseInfoList == null ? 0 : mCourseInfoList.size();
    }

    @Override
    public int getItemViewType(int position) {
        CourseInfo courseInfo = mCourseInfoList.get(position);
        if (courseInfo != null) {
            int type = courseInfo.getItemType();
            return type;
        }
        // Null entries are shown as title rows.
        return 1;
    }

    public void clearTitleItem() {
        // Order matters: removing an obsolete title first can bring the list down to 4 items,
        // which lets delNoMore also remove the no-more row. Example: 5 items with an unneeded
        // title become 4, and then the no-more row is dropped.
        delTitleCourse();
        delNoMore();
    }

    private void delTitleCourse() {
        if (mCourseInfoList == null || mCourseInfoList.size() <= 0) {//无数据情况
            return;
        }
        // Holds the index of the latest type-1 row seen before the first ended or expired course.
        // The scan stops at that course.
        int endCourseStartIndex = -1;
        int index = 0;
        for (; index < mCourseInfoList.size(); index++) {
            CourseInfo courseInfo = mCourseInfoList.get(index);
            if (courseInfo == null) {
                continue;
            }
            if (courseInfo.getItemType() == 1) {
                endCourseStartIndex = index;
            }

            if (courseInfo.isEndedCourse() || TextUtils.equals(courseInfo.getIsExpired(), "1")) {
                //检测到有已经结束或者过期的课程，跳出循环
                break;
            }

        }
        // Example: [course, title, course] with nothing ended or expired scans to the end with
        // endCourseStartIndex 1, so index 1 is removed and row 1 is notified.
        if (index >= mCourseInfoList.size() && endCourseStartIndex != -1 && endCourseStartIndex < mCourseInfoList.size()) {
            //没有已结束或过期课程（index走到数据结尾），且检测到开始已结束课程分隔线item，这个分隔线item没用了要删掉
            mCourseInfoList.remove(endCourseStartIndex);
            notifyItemRemoved(endCourseStartIndex);
        }
    }

    private void delNoMore() {
        if (XesEmptyUtils.isEmpty(mCourseInfoList)) {//没有课程，不处理
            return;
        }
        if (mCourseInfoList.size() > 4) {//条目多于4个时不处理
            return;
        }
        // If several type-3 rows exist, the last one found is the one removed, and at most one row
        // is removed per call.
        int noMoreIndex = -1;
        for (int i = 0; i < mCourseInfoList.size(); i++) {
            CourseInfo courseInfo = mCourseInfoList.get(i);
            if (courseInfo == null) {
                continue;
            }
            if (courseInfo.getItemType() == 3) {
                noMoreIndex = i;
            }
        }
        if (noMoreIndex >= 0 && noMoreIndex < mCourseInfoList.size()) {
            mCourseInfoList.remove(noMoreIndex);
            notifyItemRemoved(noMoreIndex);
        }
    }

    /**
     * 获取当前列表最端作为补充提示语的条目
     */
    public CourseInfo getLastValidCourse() {
        if (XesEmptyUtils.isEmpty(mCourseInfoList)) {//没有课程
            return null;
        }
        // Scans from the end and returns the ended type-2 course nearest the end, passing over
        // later rows of any other kind. Returns null when there is none.
        for (int i = mCourseInfoList.size() - 1; i >= 0; i--) {
            CourseInfo courseInfo = mCourseInfoList.get(i);
            if (courseInfo == null) {//数据为空，跳过
                continue;
            }
            if (courseInfo.getItemType() == 2) {//查找到距离列表最端的已完结课程，作为补充提示语的条目
                if (courseInfo.isEndedCourse()) {
                    return courseInfo;
                }
            }
        }
        return null;
    }


    @Override
    public void itemBuryShow(int position) {

    }
}
