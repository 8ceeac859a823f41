/*
 * Binds one teacher card in a multi-type list: avatar, name, rank tag, tags, first evaluation and
 * intro-video button, plus a nested vertical list of that teacher's courses. convert fills the
 * header views from the entity's teacher info, then calls setCourseInfo, which splits the courses
 * into a collapsed list and an expanded list held by CourseListAdapter. The nested adapter is
 * created on a row view's first bind and kept. Its child-click listener swaps the two lists when
 * the footer is tapped and routes course taps through RouteUtil. Taps and binds report tracking
 * events through OnBufyEventListener when one is supplied.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.item;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.framework.utils.InterceptFastClickSingleton;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.module.videoplayer.media.AppAloneVideoActivity;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.utils.RouteUtil;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;
import com.evrirex.ui.entity.coursecard.CourseListItemEntity;
import com.evrirex.ui.entity.coursecard.TeacherCourseEntity;
import com.evrirex.ui.widget.ranktag.RankTagView;
import com.evrirex.ui.widget.tagview.MaxLineFlex;
import com.evrirex.ui.widget.tagview.TeacherTagTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师下课程列表
 */
public class TeacherCourseFilterItem implements RItemViewInterface<CourseListItemEntity> {
    /**
     * LOOK_MORE and LOOK_UP are values for a footer's showType, while TYPE_FOOTER and TYPE_COURSE
     * are values for its type; these are separate fields, so LOOK_UP and TYPE_COURSE both being 2
     * causes no clash.
     */
    public static final int LOOK_MORE = 1;
    public static final int LOOK_UP = 2;
    public static final int TYPE_COURSE = 2;
    public static final int TYPE_FOOTER = 1;
    /**
     * setAvatar indexes both arrays with position % 3, so each needs at least three entries, and
     * the same index pairs an avatar background with a video-button background.
     */
    private final int[] AVATAR_BG = new int[]{R.drawable.shape_corners_8dp_f1e7e7, R.drawable.shape_corners8_d9e1ea, R.drawable.shape_corners_8dp_e9dfd8};
    private final int[] VIDEO_BG = new int[]{R.drawable.shape_corners_bottom_8dp_f5f2dede, R.drawable.shape_corners_bottom_8_f5d2dce9, R.drawable.shape_corners_bottom_8dp_f5e1d2ca};
    /**
     * 老师文本最大宽度,包含荣誉企业
     */
    private final int leftWidthWithTag;
    /**
     * 老师文本最大宽度,不包含荣誉企业
     */
    private final int leftWidth;
    Context context;
    /**
     * Reassigned whenever a row view gets its nested RecyclerView set up, so it refers only to the
     * most recently set-up list.
     */
    private LinearLayoutManager linearLayoutManager;
    /**
     * May be null; each callback is checked against null before it is used.
     */
    private final OnBufyEventListener buryListener;

    public TeacherCourseFilterItem(Context context, OnBufyEventListener buryListener) {
        this.context = context;
        this.buryListener = buryListener;
        // Both widths subtract fixed margins from getSuggestWidth: 8+24+24+104+12 = 172 dp for
        // leftWidth, and 4 dp more for this one. With a suggested width of 1080 px and 3 px per
        // dp, this gives 1080 − 528 = 552 px, and leftWidth gives 1080 − 516 = 564 px.
        leftWidthWithTag = XesScreenUtils.getSuggestWidth(context) - XesDensityUtils.dp2px(8) - XesDensityUtils.dp2px(24) - XesDensityUtils.dp2px(24) - XesDensityUtils.dp2px(104) - XesDensityUtils.dp2px(12) - XesDensityUtils.dp2px(4);
        leftWidth = XesScreenUtils.getSuggestWidth(context) - XesDensityUtils.dp2px(8) - XesDensityUtils.dp2px(24) - XesDensityUtils.dp2px(24) - XesDensityUtils.dp2px(104) - XesDensityUtils.dp2px(12);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_teacher_course_combine;
    }

    @Override
    public boolean isShowView(CourseListItemEntity item, int position) {
        // Only entities whose style type equals the string "5" use this layout; a null item never
        // matches.
        return null != item && TextUtils.equals("5", item.getStyleType());
    }

    @Override
    public void convert(ViewHolder holder, CourseListItemEntity data, int position) {
        // Nothing is bound for a null entity or one without teacher-course data, so the views keep
        // whatever they showed before.
        if (data == null || data.getTeacherCourseEntity() == null) {
            return;
        }
        RecyclerView recyclerCourse = holder.getConvertView().findViewById(R.id.recycler_course);
        TextView tv_teacher_name = holder.getConvertView().findViewById(R.id.tv_teacher_name);
        Group group = holder.getConvertView().findViewById(R.id.video_group);
        MaxLineFlex teacher_tags = holder.getConvertView().findViewById(R.id.teacher_tags);
        ImageView ivHeader = holder.getConvertView().findViewById(R.id.iv_header);
        ImageView ivVideoBtn = holder.getConvertView().findViewById(R.id.bg_video_btn);
        LinearLayoutCompat llcEvaluation = holder.getConvertView().findViewById(R.id.ll_teacher_evaluation_container);
        TextView tvEvaluation = holder.getConvertView().findViewById(R.id.tv_teacher_evaluation);
        RankTagView rankTag = holder.getConvertView().findViewById(R.id.rank_tag);
        final TeacherCourseEntity teacherCourseEntity = data.getTeacherCourseEntity();
        final TeacherCourseEntity.TeacherInfoDTO teacherInfo = teacherCourseEntity.getTeacherInfo();
        // A missing layout manager marks a row view that has not been set up yet. The adapter, its
        // child-click listener and the two-line tag limit are created once here and reused when
        // the view is recycled, which is what lets setCourseInfo cast getAdapter to
        // CourseListAdapter.
        if (recyclerCourse.getLayoutManager() == null) {
            linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
            recyclerCourse.setLayoutManager(linearLayoutManager);
            teacher_tags.setMaxLine(2);
            CourseListAdapter mAdapter = new CourseListAdapter();
            mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    final int id = view.getId();
                    // Courses and footers are both CourseInfosDTO, so this cast holds for either
                    // kind of row.
                    TeacherCourseEntity.CourseInfosDTO courseInfo = (TeacherCourseEntity.CourseInfosDTO) adapter.getItem(position);
                    if (id == R.id.cl_more_view) {
                        // Taps that isFastClick(500) flags are dropped, so a quick double tap does
                        // not toggle the list twice.
                        if (InterceptFastClickSingleton.getInstance().isFastClick(500)) {
                            return;
                        }
                        // The tapped footer's showType shows which list is on screen: LOOK_MORE
                        // swaps in allList (every course plus a LOOK_UP footer), and any other
                        // value returns to somList.
                        if (courseInfo.showType == LOOK_MORE) {
                            mAdapter.setNewData(mAdapter.allList);
                        } else {
                            mAdapter.setNewData(mAdapter.somList);
                        }
                        if (null != buryListener
                                && mAdapter.teacherCourseEntity.getCourseMore() != null
                                && !TextUtils.isEmpty(mAdapter.teacherCourseEntity.getCourseMore().getClickId())) {
                            buryListener.onClickMoreBury(mAdapter.teacherCourseEntity.getCourseMore().getClickId());
                        }
                    } else if (id == R.id.cl_course_item) {
                        final TeacherCourseEntity.CourseInfosDTO infosDTO = (TeacherCourseEntity.CourseInfosDTO) adapter.getItem(position);
                        // context is cast to Activity here and in the rank and teacher taps, so
                        // the item must be built with an Activity context for navigation to work.
                        RouteUtil.jumpScheme((Activity) context, infosDTO.getJumpUrl());
                        if (null != buryListener && !TextUtils.isEmpty(infosDTO.getClickId())) {
                            buryListener.onClickCourseBury(infosDTO.getClickId(), infosDTO.getPublicDTO());
                        }
                    }
                }
            });
            recyclerCourse.setAdapter(mAdapter);
        }
        String head = "";
        if (teacherInfo != null) {
            head = teacherInfo.getImg();
        }
        setAvatar(ivHeader, head, position, ivVideoBtn);
        String img = "";
        if (teacherInfo != null) {
            img = teacherInfo.getImg();
        }
        ImageLoader.with(context)
                .load(img)
                .scaleType(ImageView.ScaleType.FIT_CENTER)
                .into(ivHeader);
        if (teacherInfo != null) {
            tv_teacher_name.setText(teacherInfo.getTitle());
        } else {
            tv_teacher_name.setText("");
        }
        // When teacherInfo is null, the views in this block are hidden and their click listeners cleared.
        if (teacherInfo != null) {
            if (teacherInfo.getVideo() != null && !TextUtils.isEmpty(teacherInfo.getVideo().getUrl())) {
                group.setVisibility(View.VISIBLE);
            } else {
                group.setVisibility(View.GONE);
            }
            TeacherCourseEntity.TeacherInfoDTO.RankDTO rank = teacherInfo.getRank();
            // The name's natural pixel width, measured with the name view's own paint; it is the
            // upper bound for the width set below.
            final float measureText = tv_teacher_name.getPaint().measureText(teacherInfo.getTitle());
            if (rank != null && !TextUtils.isEmpty(rank.getText())) {
                rankTag.setText(rank.getText());
                rankTag.setRank(rank.getRankNum());
                rankTag.setVisibility(View.VISIBLE);
                rankTag.setOnClickListener(new OnUnDoubleClickListener() {
                    @Override
                    public void onUnDoubleClick(View v) {
                        RouteUtil.jumpScheme((Activity) context, rank.getJumpUrl());
                        if (null != buryListener && !TextUtils.isEmpty(rank.getClickId())) {
                            buryListener.onRankClickBury(rank);
                        }
                    }
                });
                // The rank tag's width is known only after it draws, so the name width is set in
                // this callback. With leftWidthWithTag at 552, a tag 200 px wide and a name
                // measuring 300 px, maxWith is 352 and the name gets 300 px.
                rankTag.setOnDrawCopletedListener(new RankTagView.OnDrawCopletedListener() {
                    @Override
                    public void onDrawCompleted(int with) {
                        int maxWith = leftWidthWithTag - with;
                        tv_teacher_name.setWidth((int) Math.min(measureText, maxWith));
                    }
                });
            } else {
                // Without a rank tag the cap is leftWidth, which is 4 dp wider than
                // leftWidthWithTag.
                tv_teacher_name.setWidth((int) Math.min(measureText, leftWidth));
                rankTag.setVisibility(View.GONE);
            }
            final List<TeacherCourseEntity.TeacherInfoDTO.TagsDTO> tags = teacherInfo.getTags();
            final List<TeacherCourseEntity.TeacherInfoDTO.EvaluationsDTO> evaluations = teacherInfo.getEvaluations();
            if (tags != null && tags.size() > 0) {
                teacher_tags.setVisibility(View.VISIBLE);
                // The tag container belongs to a reused row view, so its old tags are removed
                // first; otherwise tags from earlier bindings would pile up.
                teacher_tags.removeAllViews();
                int leftMargin = XesDensityUtils.dp2px(19);
                for (int i = 0; i < tags.size(); i++) {
                    TeacherCourseEntity.TeacherInfoDTO.TagsDTO item = tags.get(i);
                    if (item != null) {
                        TeacherTagTextView teacherTagTextView = new TeacherTagTextView(context);
                        teacherTagTextView.setData(item.getText(), item.getTextColor(), item.getBgColor());
                        teacher_tags.addView(teacherTagTextView);
                        int leftItem = teacherTagTextView.getmHeight();
                    }
                }
                // When tags are shown, the evaluation line is set in a posted runnable that runs
                // after the tag container has been queued for layout. Only the first evaluation's
                // text is shown, and an empty first text hides the line even if later entries have
                // text.
                teacher_tags.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("teacher_tags", "============" + teacher_tags.getMeasuredHeight());
                        if (XesEmptyUtils.isNotEmpty(evaluations) && !TextUtils.isEmpty(evaluations.get(0).getText())) {
                            TeacherCourseEntity.TeacherInfoDTO.EvaluationsDTO evaluationsDTO = evaluations.get(0);
                            tvEvaluation.setText(evaluationsDTO.getText());
                            llcEvaluation.setVisibility(View.VISIBLE);
                        } else {
                            llcEvaluation.setVisibility(View.GONE);
                        }
                    }
                });
            } else {
                teacher_tags.setVisibility(View.GONE);
                // Same evaluation rule as the posted branch, applied at once because no tags need
                // laying out.
                if (XesEmptyUtils.isNotEmpty(evaluations) && !TextUtils.isEmpty(evaluations.get(0).getText())) {
                    TeacherCourseEntity.TeacherInfoDTO.EvaluationsDTO evaluationsDTO = evaluations.get(0);
                    tvEvaluation.setText(evaluationsDTO.getText());
                    llcEvaluation.setVisibility(View.VISIBLE);
                } else {
                    llcEvaluation.setVisibility(View.GONE);
                }
            }
            // Tapping the whole card opens the teacher's jump URL. The listener reads
            // getTeacherInfo again at tap time from the entity captured in this bind.
            holder.getConvertView().setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {
                    TeacherCourseEntity.TeacherInfoDTO teacherInfoDTO = teacherCourseEntity.getTeacherInfo();
                    if (null != teacherInfoDTO) {
                        RouteUtil.jumpScheme((Activity) context, teacherInfoDTO.getJumpUrl());
                    }
                }
            });
            ivVideoBtn.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {
                    TeacherCourseEntity.TeacherInfoDTO teacherInfoDTO = teacherCourseEntity.getTeacherInfo();
                    // The URL is checked again at tap time with the same test that decides the
                    // video group's visibility above.
                    if (null != teacherInfoDTO && teacherInfoDTO.getVideo() != null && !TextUtils.isEmpty(teacherInfoDTO.getVideo().getUrl())) {
                        TeacherCourseEntity.TeacherInfoDTO.VideoDTO video = teacherInfoDTO.getVideo();
                        AppAloneVideoActivity.openPlayerFromCourseDetail(context, video.getUrl(), true, "", "", "");
                        if (null != buryListener && !TextUtils.isEmpty(video.getClickId())) {
                            buryListener.onClickVideoBury(video);
                        }
                    }
                }
            });
            // The card's show event fires on every bind that has a non-empty showId, so a card
            // scrolled back into view reports again.
            if (null != buryListener && null != teacherCourseEntity && !TextUtils.isEmpty(teacherCourseEntity.getShowId())) {
                buryListener.onShowItemBury(teacherCourseEntity);
            }
        } else {
            group.setVisibility(View.GONE);
            rankTag.setVisibility(View.GONE);
            rankTag.setOnClickListener(null);
            teacher_tags.setVisibility(View.GONE);
            llcEvaluation.setVisibility(View.GONE);
            holder.getConvertView().setOnClickListener(null);
            ivVideoBtn.setOnClickListener(null);
        }
        // Runs in both branches, so the course list is rebuilt even when teacherInfo is null.
        setCourseInfo(teacherCourseEntity, recyclerCourse);
    }

    private void setAvatar(ImageView ivHeader, String img, int position, ImageView ivVideoBtn) {
        // Cycles three background pairs by row: positions 0, 3 and 6 use index 0, and position 4
        // uses index 1.
        int index = position % 3;
        final int imgBg = AVATAR_BG[index];
        final int videoBg = VIDEO_BG[index];
        ivHeader.setBackgroundResource(imgBg);
        ivVideoBtn.setBackgroundResource(videoBg);
        ImageLoader.with(context)
                .load(img)
                .scaleType(ImageView.ScaleType.FIT_CENTER)
                .into(ivHeader);
    }

    private void setCourseInfo(TeacherCourseEntity teacherCourseEntity, RecyclerView recyclerView) {
        // Depends on convert having installed a CourseListAdapter on this RecyclerView. Both lists
        // are cleared before refilling, so the previous row's courses do not carry over.
        CourseListAdapter courseListAdapter = (CourseListAdapter) recyclerView.getAdapter();
        courseListAdapter.teacherCourseEntity = teacherCourseEntity;
        courseListAdapter.allList.clear();
        courseListAdapter.somList.clear();
        List<TeacherCourseEntity.CourseInfosDTO> courseInfos = teacherCourseEntity.getCourseInfos();
        int showMore = 0;
        int showMoreCount = 0;
        if (courseInfos != null && courseInfos.size() > 0) {
            TeacherCourseEntity.CourseMore courseMore = teacherCourseEntity.getCourseMore();
            if (courseMore != null) {
                showMore = courseMore.getShowMore();
                showMoreCount = courseMore.getShowMoreCount();
            }
            // Courses collapse only when showMore is 1 and showMoreCount is below the course
            // count. With showMoreCount 2 and 5 courses, somList holds 2 courses plus a LOOK_MORE
            // footer and allList holds all 5 plus a LOOK_UP footer. With showMoreCount 5 or more,
            // or no courseMore, somList holds all 5 and there is no footer.
            if (showMore == 1) {
                if (showMoreCount < courseInfos.size()) {
                    // A showMoreCount of 0 leaves only the LOOK_MORE footer in the collapsed list.
                    for (int i = 0; i < showMoreCount; i++) {
                        courseListAdapter.somList.add(courseInfos.get(i));
                    }
                    courseListAdapter.somList.add(getFootBean(LOOK_MORE));
                    courseListAdapter.allList.addAll(courseInfos);
                    courseListAdapter.allList.add(getFootBean(LOOK_UP));
                } else {
                    courseListAdapter.somList.addAll(courseInfos);
                }
            } else {
                courseListAdapter.somList.addAll(courseInfos);
            }
        }
        // A freshly bound row always starts collapsed; an empty or null course list leaves the
        // nested list empty.
        courseListAdapter.setNewData(courseListAdapter.somList);
    }

    /**
     * A footer row is a bare CourseInfosDTO marked TYPE_FOOTER; the footer layout reads only its
     * showType.
     */
    private TeacherCourseEntity.CourseInfosDTO getFootBean(int showType) {
        TeacherCourseEntity.CourseInfosDTO courseInfosDTO = new TeacherCourseEntity.CourseInfosDTO();
        courseInfosDTO.type = TYPE_FOOTER;
        courseInfosDTO.showType = showType;
        return courseInfosDTO;
    }

    @Override
    public void initView(ViewHolder holder, int position) {

    }

    /**
     * Nested course adapter. allList is the expanded list and somList the collapsed one, both
     * filled by setCourseInfo. teacherCourseEntity supplies the more-click ID and the footer's
     * show event.
     */
    public class CourseListAdapter extends BaseMultiItemQuickAdapter<TeacherCourseEntity.CourseInfosDTO, BaseViewHolder> {
        public List<TeacherCourseEntity.CourseInfosDTO> allList = new ArrayList<>();
        public List<TeacherCourseEntity.CourseInfosDTO> somList = new ArrayList<>();
        public TeacherCourseEntity teacherCourseEntity;

        public CourseListAdapter() {
            super(new ArrayList<TeacherCourseEntity.CourseInfosDTO>());
            // The view type read in convert is one of these two keys, which select the footer
            // layout and the course layout.
            addItemType(TYPE_FOOTER, R.layout.layout_xesmall_course_footer);
            addItemType(TYPE_COURSE, R.layout.layout_xesmall_course_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, TeacherCourseEntity.CourseInfosDTO item) {
            final int itemViewType = helper.getItemViewType();
            switch (itemViewType) {
                case TYPE_COURSE:
                    if (item == null) {
                        return;
                    }
                    helper.setText(R.id.tv_course_time, item.getName());
                    // A non-empty remark replaces the sub name. tv_desc becomes INVISIBLE, so it
                    // keeps its space; otherwise tv_state is GONE.
                    if (!TextUtils.isEmpty(item.getRemark())) {
                        helper.setText(R.id.tv_state, item.getRemark());
                        helper.getView(R.id.tv_desc).setVisibility(View.INVISIBLE);
                        helper.getView(R.id.tv_state).setVisibility(View.VISIBLE);
                    } else {
                        helper.setText(R.id.tv_desc, item.getSubName());
                        helper.getView(R.id.tv_desc).setVisibility(View.VISIBLE);
                        helper.getView(R.id.tv_state).setVisibility(View.GONE);
                    }
                    // Registers the child view so taps reach the child-click listener set in the
                    // outer convert, which branches on cl_course_item and cl_more_view.
                    helper.addOnClickListener(R.id.cl_course_item);
                    // With no price the view's text is cleared.
                    if (item.getPrice() != null) {
                        TeacherCourseFilterItem.setPrice(helper.getView(R.id.tv_price), item.getPrice().getPrefix(), item.getPrice().getResale());
                    } else {
                        helper.setText(R.id.tv_price, "");
                    }
                    // The course show event fires on every bind of a course row that has a showId.
                    if (null != buryListener && !TextUtils.isEmpty(item.getShowId())) {
                        buryListener.onShowCourseBury(item.getShowId(), item.getPublicDTO());
                    }
                    break;
                case TYPE_FOOTER:
                    // Label and arrow follow showType: LOOK_MORE gets the first label with the
                    // arrow at 0°, and LOOK_UP gets the second label with the arrow turned 180°.
                    helper.setText(R.id.tv_see_more, item.showType == LOOK_MORE ? "查看更多" : "收起");
                    final AppCompatImageView iv_arrow = helper.getView(R.id.iv_arrow);
                    iv_arrow.setRotation(item.showType == LOOK_MORE ? 0 : 180);
                    helper.addOnClickListener(R.id.cl_more_view);
                    // Binding a footer also reports the whole teacher card through onShowItemBury.
                    if (null != buryListener && null != teacherCourseEntity && !TextUtils.isEmpty(teacherCourseEntity.getShowId())) {
                        buryListener.onShowItemBury(teacherCourseEntity);
                    }
                    break;
            }
        }
    }

    /**
     * With an empty prefix the resale text is shown as is. With a prefix but no resale the view is
     * hidden. Otherwise the prefix is drawn at 70% size: prefix "¥" and resale "99" give "¥99"
     * with span 0..1 on the "¥".
     */
    public static void setPrice(TextView tv_price, String prefix, String resale) {
        final int len;
        if (TextUtils.isEmpty(prefix)) {
            tv_price.setText(resale);
            return;
        }
        tv_price.setText("");
        if (TextUtils.isEmpty(resale)) {
            tv_price.setVisibility(View.GONE);
            return;
        }
        len = TextUtils.isEmpty(prefix) ? 0 : prefix.length();
        tv_price.setVisibility(View.VISIBLE);
        String str = prefix + resale;
        SpannableString spannableString = new SpannableString(str);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.7f);
        spannableString.setSpan(sizeSpan, 0, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_price.setText(spannableString);
    }

    /**
     * Tracking callbacks. Each one fires only when the listener is non-null and the relevant click
     * or show ID is non-empty.
     */
    public interface OnBufyEventListener {
        void onClickCourseBury(String clickId, TeacherCourseEntity.CourseInfosDTO.PublicDTO publicDTO);

        void onClickMoreBury(String clickId);

        void onClickVideoBury(TeacherCourseEntity.TeacherInfoDTO.VideoDTO video);

        void onRankClickBury(TeacherCourseEntity.TeacherInfoDTO.RankDTO rank);

        void onShowCourseBury(String showId, TeacherCourseEntity.CourseInfosDTO.PublicDTO publicDTO);

        void onShowItemBury(TeacherCourseEntity teacherCourseEntity);
    }
}
