/*
 * Binds one row of the live-course list. For each course in a grouped entity it fills a card
 * inside the left container with the teacher, a count with its caption, the title, the time and a
 * thumbnail. It then wires a click that logs analytics and opens either the series-reservation
 * screen or the course detail screen. initViews must run before updateViews, because updateViews
 * adds cards to llContentLeft. The widget fields are looked up again from the card on every pass,
 * and setVisibilityOfLecturesSerices relies on that lookup. The static FLITE_SUBJECT and
 * FLITE_GRADE are shared by every instance.
 */
package com.evrirex.parentsmeeting.modules.publiclive.activity.item;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.modules.publiclive.activity.PublicLiveDetailActivity;
import com.evrirex.parentsmeeting.modules.publiclive.activity.PublicLiveSeriesReserveActivity;
import com.evrirex.parentsmeeting.modules.publiclive.business.BuryUtil;
import com.evrirex.parentsmeeting.modules.publiclive.config.PublicLiveConfig;
import com.evrirex.parentsmeeting.modules.publiclive.entity.PublicLiveCourseEntity;
import com.evrirex.parentsmeeting.modules.publiclive.entity.PublicLiveCourseTwoEntity;
import com.evrirex.parentsmeeting.publiclive.R;
import com.evrirex.ui.adapter.AdapterItemInterface;

import java.util.ArrayList;

/**
 * 直播课表列表项
 */
public class PublicLiveCourseListItem implements AdapterItemInterface<PublicLiveCourseTwoEntity> {

    /**
     * Used by setSeriesCourseName when a deferred callback finds that the card was rebound to
     * another course name.
     */
    Logger logger = LoggerFactory.getLogger("PublicLiveCourseListItem");
    /**
     * Written on each updateViews call with the group being bound.
     */
    private PublicLiveCourseTwoEntity mEntity;
    private LinearLayout llContentLeft;
    //学生数量提示语
    private TextView tvLivecourseTip;
    //听课人数
    private TextView tvListenCount;
    //上课时间
    private TextView tvScheduleTime;
    //直播系列中的人气
    private TextView lecturesSeriesPeopleNum;
    //老师头像
    private ImageView iv_item_public_livecourse_recent_course_teacher;
    //老师昵称
    private TextView tv_item_public_livecourse_recent_course_teacher;
    /**
     * Read by getUserGradeId; both constructors set it from the shared singleton.
     */
    private ShareDataManager shareDataManager;
    /**
     * Static, so one value is shared by all rows; it is read as the fallback subject label when a
     * course carries no grade filter, and it is set outside this class.
     */
    public static String FLITE_SUBJECT;
    public static String FLITE_GRADE;
    private Context mContext;
    /**
     * Stays null when the three-argument constructor is used; it is passed unchanged to whichever
     * screen a click opens.
     */
    Fragment fragment;
    /**
     * Forwarded unchanged to both target screens on click.
     */
    int from;
    /**
     * Chooses the click analytics event: "publicfragment" and "studycenter" each log their own
     * event, and any other value logs neither.
     */
    String fromType;
    int radius;

    /**
     * Use without a host fragment; the fragment field stays null.
     */
    public PublicLiveCourseListItem(Context context, int from, String fromType) {
        this.mContext = context;
        this.from = from;
        shareDataManager = ShareDataManager.getInstance();
        radius = 4;
        this.fromType = fromType;
    }

    public PublicLiveCourseListItem(Context context, Fragment fragment, int from, String fromType) {
        this.mContext = context;
        this.fragment = fragment;
        this.from = from;
        shareDataManager = ShareDataManager.getInstance();
        radius = 4;
        this.fromType = fromType;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_public_livecourse_recent_line;
    }

    @Override
    public void initViews(View view) {
        // The container that updateViews fills with course cards; it must be set before the first
        // updateViews.
        llContentLeft = view.findViewById(R.id.rl_item_public_livecourse_content_left);
    }

    /**
     * 切换老师信息与听课人数的显示
     */
    public void setVisibilityOfLecturesSerices(boolean isLectures) {
        // true shows the teacher avatar and name, and shows the count and its caption unless
        // PublicLiveConfig.HIDE_COUNT is set; false hides all four. It dereferences the fields
        // assigned in updateViews, so calling it before the first bind throws a
        // NullPointerException.
        if (isLectures) {
            iv_item_public_livecourse_recent_course_teacher.setVisibility(View.VISIBLE);
            if (PublicLiveConfig.HIDE_COUNT) {
                tvLivecourseTip.setVisibility(View.GONE);
                tvListenCount.setVisibility(View.GONE);
            } else {
                tvListenCount.setVisibility(View.VISIBLE);
                tvLivecourseTip.setVisibility(View.VISIBLE);
            }
            tv_item_public_livecourse_recent_course_teacher.setVisibility(View.VISIBLE);
        } else {
            iv_item_public_livecourse_recent_course_teacher.setVisibility(View.GONE);
            tvLivecourseTip.setVisibility(View.GONE);
            tvListenCount.setVisibility(View.GONE);
            tv_item_public_livecourse_recent_course_teacher.setVisibility(View.GONE);
        }
    }

    /**
     * Binds each course of the group into the card, choosing the count caption, reserve button and
     * series label from liveType and status, and then installs the click handler for that course.
     * An empty course list binds nothing and leaves any existing card as it was.
     */
    @Override
    public void updateViews(PublicLiveCourseTwoEntity two, int position, Object objectItem) {
        this.mEntity = two;
        ArrayList<PublicLiveCourseEntity> publicLiveCourseEntities = two.getPublicLiveCourseEntities();
        int courseSize = publicLiveCourseEntities.size();
        for (int i = 0; i < courseSize; i++) {
            ViewGroup llLivecourse = llContentLeft;
            // The container's first child is reused when it exists, so a recycled row does not
            // grow extra cards. Otherwise the layout is inflated with attachToRoot false and then
            // added by hand.
            View child = llLivecourse.getChildAt(0);
            if (child == null) {
                child = LayoutInflater.from(mContext)
                        .inflate(R.layout.item_public_livecourse_recent, llLivecourse, false);
                llLivecourse.addView(child);
            }
            //听课人数
            tvListenCount = child.findViewById(R.id.tv_item_public_livecourse_recent_studentcount);

            //听课人数提示
            tvLivecourseTip = child.findViewById(R.id.tv_item_public_livecourse_recent_tip);
            // Hides the count early when the config asks; setVisibilityOfLecturesSerices(true)
            // applies the same rule again below.
            if (PublicLiveConfig.HIDE_COUNT) {
                tvLivecourseTip.setVisibility(View.GONE);
                tvListenCount.setVisibility(View.GONE);
            }
            //课程描述
            TextView courseName = child.findViewById(R.id.tv_item_public_livecourse_recent_coursename);
            //上课时间
            tvScheduleTime = child.findViewById(R.id.tv_item_public_livecourse_recent_course_time);
            //lectures系列人气,系列报名-{系列人数}人已预约
            lecturesSeriesPeopleNum = child.findViewById(R.id.tv_item_public_livecourse_recent_lectures_series_people_num);
            //课程缩略图
            ImageView ivCouserImg = child.findViewById(R.id.iv_item_public_livecourse_recent_course_thumbnail);
            //老师头像
            iv_item_public_livecourse_recent_course_teacher = child.findViewById(R.id.civ_item_public_livecourse_recent_course_teacher);
            //老师昵称
            tv_item_public_livecourse_recent_course_teacher = child.findViewById(R.id.tv_item_public_livecourse_recent_course_teacher);

            final PublicLiveCourseEntity courseEntity = publicLiveCourseEntities.get(i);

            // 数据曝光
            buryShow(position, courseEntity.getSeriesId(),
                    courseEntity.getScheduleTime(), courseEntity.getLiveNum() + "");

            // The teacher name is shown under a fixed label with a line break between them; the
            // avatar falls back to the default head image on load error.
            tv_item_public_livecourse_recent_course_teacher.setText("主讲老师\n" + courseEntity.getTeacherName());
            ImageLoader.with(mContext)
                    .load(courseEntity.getTeacherHeadUrl())
                    .error(R.drawable.ic_default_head_square)
                    .placeHolder(R.drawable.ic_default_head_square)
                    .into(iv_item_public_livecourse_recent_course_teacher);
            // The card may be reused, so the series count is hidden and the teacher and count
            // views are restored first; only the liveType "2" branch shows the series count again.
            lecturesSeriesPeopleNum.setVisibility(View.GONE);
            setVisibilityOfLecturesSerices(true);
            // liveType "1": the count shows liveNum as already finished and the reserve button is
            // hidden. The series label follows isBelongToSeries equal to "1".
            if ("1".equals(courseEntity.getLiveType())) {
                tvLivecourseTip.setText("人已学完");
                tvListenCount.setText("" + courseEntity.getLiveNum());
                child.findViewById(R.id.tv_item_public_livecourse_recent_course_reserved).setVisibility(View.GONE);
                setSeriesCourseName(child, "1".equals(courseEntity.getIsBelongToSeries()), courseName, courseEntity.getCourseName());
            } else if ("2".equals(courseEntity.getLiveType())) {
                //系列报名
                if (courseEntity.getStatus() == 5) {
                    // For a series with status 5, liveNum is shown as finished, e.g. liveNum 120
                    // gives "120人已学完", and the reserve button is hidden.
                    lecturesSeriesPeopleNum.setVisibility(View.VISIBLE);
                    lecturesSeriesPeopleNum.setText(courseEntity.getLiveNum() + "人已学完");
                    child.findViewById(R.id.tv_item_public_livecourse_recent_course_reserved).setVisibility(View.GONE);
                    tvLivecourseTip.setText("人已学完");
                    tvListenCount.setText("" + courseEntity.getLiveNum());
                } else {
                    // For any other series status, the reservation count string is shown in both
                    // count places, and the reserve button appears only for status 2.
                    tvLivecourseTip.setText("人已预约");
                    tvListenCount.setText(courseEntity.getReservationNum());
                    lecturesSeriesPeopleNum.setVisibility(View.VISIBLE);
                    lecturesSeriesPeopleNum.setText(courseEntity.getReservationNum() + "人已预约");
                    if (courseEntity.getStatus() == 2) {//预约按钮
                        child.findViewById(R.id.tv_item_public_livecourse_recent_course_reserved).setVisibility(View.VISIBLE);
                    } else {
                        child.findViewById(R.id.tv_item_public_livecourse_recent_course_reserved).setVisibility(View.GONE);
                    }
                }
                // A series always gets the series label. The teacher and count views are then
                // hidden, which overrides the earlier setVisibilityOfLecturesSerices(true).
                setSeriesCourseName(child, true, courseName, courseEntity.getCourseName());
                setVisibilityOfLecturesSerices(false);
            } else {
                // For any other liveType, the reserve button is visible only for status 2; both
                // branches set the series label from isBelongToSeries.
                if (courseEntity.getStatus() == 2) {
                    child.findViewById(R.id.tv_item_public_livecourse_recent_course_reserved).setVisibility(View.VISIBLE);
                    setSeriesCourseName(child, "1".equals(courseEntity.getIsBelongToSeries()), courseName, courseEntity.getCourseName());
                } else {
                    child.findViewById(R.id.tv_item_public_livecourse_recent_course_reserved).setVisibility(View.GONE);
                    setSeriesCourseName(child, "1".equals(courseEntity.getIsBelongToSeries()), courseName, courseEntity.getCourseName());
                }
                // The caption follows status: 3 shows liveNum as watching now, 4 shows liveNum as
                // finished, and any other status shows the reservation count string.
                if (courseEntity.getStatus() == 3) {
                    tvLivecourseTip.setText("人正在观看");
                    tvListenCount.setText("" + courseEntity.getLiveNum());
                } else if (courseEntity.getStatus() == 4) {
                    tvLivecourseTip.setText("人已学完");
                    tvListenCount.setText("" + courseEntity.getLiveNum());
                } else {
                    tvLivecourseTip.setText("人已预约");
                    tvListenCount.setText(courseEntity.getReservationNum());
                }
            }
            String fliterGrade = courseEntity.getFliterGrade();
            String fliterSubject = courseEntity.getFliterSubject();
            if (XesStringUtils.isEmpty(fliterGrade)) {
                tvScheduleTime.setText(FLITE_SUBJECT + " | " + FLITE_GRADE + " " + courseEntity.getScheduleTime());
            } else {
                tvScheduleTime.setText(fliterSubject + " | " + fliterGrade + " " + courseEntity.getScheduleTime());
            }
            tvScheduleTime.setText(courseEntity.getScheduleTime());
            //课程缩略图
            ImageLoader.with(mContext)
                    .load(courseEntity.getImageUrl())
                    .placeHolder(R.drawable.bg_default_image)
                    .error(R.drawable.bg_default_image)
                    .into(ivCouserImg);

            //按宽度设置缩略图高度，只处理一次
            if (ivCouserImg.getTag(R.id.iv_item_public_livecourse_recent_course_thumbnail) == null) {
                // The thumbnail view is tagged under its own id once its height has been set, so a
                // reused card registers this pre-draw listener only the first time.
                ivCouserImg.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        ivCouserImg.setTag(R.id.iv_item_public_livecourse_recent_course_thumbnail, true);
                        // The listener removes itself so the resize runs a single time.
                        ivCouserImg.getViewTreeObserver().removeOnPreDrawListener(this);
                        int width = ivCouserImg.getWidth();
                        ViewGroup.LayoutParams layoutParams = ivCouserImg.getLayoutParams();
                        // Keeps a 200:136 aspect from the laid-out width, e.g. a width of 300
                        // gives a height of 300 * 136 / 200 = 204, with integer division.
                        layoutParams.height = width * 136 / 200;
                        ivCouserImg.setLayoutParams(layoutParams);
                        // Returning false cancels this frame, so the next pass draws with the new
                        // height.
                        return false;
                    }
                });
            }
            // Replaced on every bind; it captures this iteration's course and the adapter
            // position.
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("publicfragment".equals(fromType)) {
                        UmsAgentManager.umsAgentCustomerBusiness(mContext,
                                mContext.getString(R.string.publiclive_1010005),
                                courseEntity.getCourseId(), position, courseEntity.getLiveType());
                    } else if ("studycenter".equals(fromType)) {
                        UmsAgentManager.umsAgentCustomerBusiness(mContext,
                                mContext.getString(R.string.studycenter_11012004),
                                courseEntity.getCourseId(), position);
                    }
                    String name = courseEntity.getCourseName();
                    String time = courseEntity.getScheduleTime();
                    int opanStatus = courseEntity.getStatus();
                    String courseId = courseEntity.getCourseId();
                    String courseDesc = courseEntity.getInstructions();
                    String teacherId = courseEntity.getTeacherId();
                    int liveNum = courseEntity.getLiveNum();
                    String resercationNum = courseEntity.getReservationNum();
                    String isBelongToSeries = courseEntity.getIsBelongToSeries();
                    String seriesId = courseEntity.getSeriesId();
                    // Sends the click bury with the status as a string and the saved grade name.
                    buryClick(courseId, position, seriesId, resercationNum, opanStatus + "", isBelongToSeries, getUserGradeId());
                    // A series ("2") opens the reserve screen with the card image and activity
                    // URL. Every other type opens the detail screen with the big image, class
                    // time, study report URL and login flag. Both casts require mContext to be an
                    // Activity, and any other context throws a ClassCastException.
                    if ("2".equals(courseEntity.getLiveType())) {
                        String imageUrl = courseEntity.getImageUrl();
                        String articleUrl = courseEntity.getActiveUrl();
                        PublicLiveSeriesReserveActivity.intentTo((Activity) mContext, PublicLiveCourseListItem.this.fragment, from, name,
                                imageUrl, time, opanStatus,
                                courseId, teacherId, courseEntity.getTeacherHeadUrl(), courseEntity.getTeacherName(), courseDesc,
                                articleUrl, liveNum, resercationNum, courseEntity.getOfficialAccount(), courseEntity.getLiveRoomType());
                    } else {
                        String bigImage = courseEntity.getBigImageUrl();
                        long gotoClassTime = courseEntity.getGotoClassTime();
                        String studyreportUrl = courseEntity.getStudyreportUrl();
                        int isNeedLogin = courseEntity.getIsNeedLogin();
                        String officialAccount = courseEntity.getOfficialAccount();

                        PublicLiveDetailActivity.intentTo((Activity) mContext, PublicLiveCourseListItem.this.fragment, from, name,
                                bigImage, time, opanStatus,
                                courseId, teacherId, courseEntity.getTeacherHeadUrl(), courseEntity.getTeacherName(), courseDesc,
                                gotoClassTime, isBelongToSeries, seriesId, liveNum, resercationNum, studyreportUrl,
                                courseEntity.getTeacherDescriptionUrl(), position + "'", isNeedLogin, officialAccount, courseEntity.getLiveRoomType());
                    }

                    // A second click event carries both the saved grade name and the grade code of
                    // the current user info.
                    String eventId = mContext.getResources().getString(R.string.publiclive_1803010);
                    UmsAgentManager.umsAgentCustomerBusiness(mContext, eventId, courseId,
                            courseEntity.getIsBelongToSeries(), resercationNum, opanStatus, position,
                            getUserGradeId(), UserBll.getInstance().getMyUserInfoEntity().getGradeCode());
                    // Reports the click to the analytics auto-track helper.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * 获得用户年级
     */
    private String getUserGradeId() {
        // Returns the saved grade selection stored under the sift-name key, or "" when the manager
        // is null or nothing is stored.
        String grade = "";
        if (shareDataManager != null) {
            grade = shareDataManager.getString("course_select_grade_sift_select_name", "", 1);
        }
        return grade;
    }

    /**
     * Shows or hides the series label in front of the name. For a series, the name is padded with
     * spaces before the next draw so that it starts after the label. The label is tagged with the
     * text so a late callback can tell that the card was rebound in the meantime.
     */
    private void setSeriesCourseName(View parent, boolean isSeries, final TextView courseName, final String text) {
        final View tv_item_public_livecourse_recent_course_series =
                parent.findViewById(R.id.tv_item_public_livecourse_recent_course_series);
        tv_item_public_livecourse_recent_course_series.setTag(text);
        if (isSeries) {
            tv_item_public_livecourse_recent_course_series.setVisibility(View.VISIBLE);
            courseName.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    courseName.getViewTreeObserver().removeOnPreDrawListener(this);
                    // A stale callback from an earlier bind finds a different tag and leaves the
                    // name as the newer bind set it.
                    if (!((String) tv_item_public_livecourse_recent_course_series.getTag()).equals(text)) {
                        logger.d("setSeriesCourseName:!equals");
                        return false;
                    }
                    int txtSeriesWidth = tv_item_public_livecourse_recent_course_series.getWidth();
                    Paint paint = new Paint();
                    paint.setTextSize(courseName.getTextSize());
                    float measureText = paint.measureText(" ");
                    // The label width is divided by the width of one space at the name's text
                    // size, and the result is truncated plus one. For example, a 60px label with
                    // 7.5px spaces gives 8 + 1 = 9 spaces, enough to clear the label.
                    int count = (int) (txtSeriesWidth / measureText) + 1;
                    String pre = "";
                    for (int j = 0; j < count; j++) {
                        pre += " ";
                    }
                    courseName.setText(pre + text);
                    // Returning false skips this frame so the padded text is what gets drawn.
                    return false;
                }
            });
        } else {
            // Not a series: the label is hidden and the name is set directly without padding.
            tv_item_public_livecourse_recent_course_series.setVisibility(View.GONE);
            courseName.setText(text);
        }
    }

    /**
     * Nothing is bound here; each card gets its click listener in updateViews.
     */
    @Override
    public void bindListener() {

    }

    void buryShow(int position, String seriesId, String beginTime, String liveNum) {
        // Exposure event for one course; the trailing "5" is passed on every call.
        BuryUtil.show(R.string.publiclive_show_02_14_001, position, seriesId, beginTime, liveNum, "5");
    }

    void buryClick(String courseId, int position, String seriesId, String appointNumber,
                   String buryPortType, String isSeries, String gradeId) {
        // Click event sent through the same BuryUtil.show call, keyed by the click string
        // resource.
        BuryUtil.show(R.string.publiclive_click_02_14_001, courseId, seriesId, appointNumber,
                buryPortType, isSeries, position, gradeId, "5");
    }
}
