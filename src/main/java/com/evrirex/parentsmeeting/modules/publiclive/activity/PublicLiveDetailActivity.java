/*
 * Shows one public lecture and runs its single action button. When launched from a list, it first
 * shows the lecture passed in the intent, then loadCourse fetches fresh data. Only after
 * showCourse has set mCourse do the creator line and the series strip load, since both read it.
 * The button's text and its click both follow the status field: 1 reserves, 2 shows the start
 * notice, and 3 and 4 ask the server which room to open. mStartStatus holds the status at launch,
 * and finish hands back liveId and status only when the current status differs from it, for
 * example after a reservation.
 */
package com.evrirex.parentsmeeting.modules.publiclive.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.util.LoginEnter;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.parentsmeeting.modules.publiclive.OtherModuleEnter;
import com.evrirex.parentsmeeting.modules.publiclive.activity.item.PublicDetailEnrollItem;
import com.evrirex.parentsmeeting.modules.publiclive.activity.item.PublicDetailSerialItem;
import com.evrirex.parentsmeeting.modules.publiclive.business.PublicLiveCourseDetailBll;
import com.evrirex.parentsmeeting.modules.publiclive.dialog.LiveCourseReserveDialog;
import com.evrirex.parentsmeeting.modules.publiclive.dialog.PublicLiveCourseReserveDialog;
import com.evrirex.parentsmeeting.modules.publiclive.entity.PublicLiveCourseEntity;
import com.evrirex.parentsmeeting.modules.publiclive.entity.PublicLiveCourseTwoEntity;
import com.evrirex.parentsmeeting.modules.publiclive.entity.PublicLiveCreatorInfoEntity;
import com.evrirex.parentsmeeting.modules.publiclive.entity.PublicLiveGrayEntity;
import com.evrirex.parentsmeeting.modules.publiclive.entity.PublicLiveSeriesCourse;
import com.evrirex.parentsmeeting.modules.publiclive.event.PublicLiveCourseEvent;
import com.evrirex.parentsmeeting.modules.publiclive.utils.CenterLayoutManager;
import com.evrirex.parentsmeeting.modules.publiclive.widget.PublicTitleBar;
import com.evrirex.parentsmeeting.publiclive.R;
import com.evrirex.ui.adapter.RCommonAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 公开课（讲座）详情：封面、名称、时间、报名的人、主讲老师和讲座介绍，所属系列的其它讲座，以及按讲座状态
 * 的操作——预约（状态1）、已预约（2，开播提醒）、进入直播（3）、看回放（4）。预约后状态变化以
 * requestCode 200 的结果（liveId、status）告诉打开它的列表。
 */
public class PublicLiveDetailActivity extends XesBaseActivity {

    /**
     * Launches from a list use this request code, so the opening screen can match the result that
     * finish sets.
     */
    public static final int REQUEST_CODE = 200;

    private static final String EXTRA_TYPE = "type";
    /**
     * Both launchers store the lecture id under this key, and onCreate closes the page when it is
     * empty.
     */
    private static final String EXTRA_LIVE_ID = "liveId";
    private static final String EXTRA_COURSE = "course";
    private static final String EXTRA_FROM = "from";
    private static final String EXTRA_POSITION = "position";

    /** Lecture statuses. */
    private static final int STATUS_NOT_RESERVED = 1;
    private static final int STATUS_RESERVED = 2;
    /**
     * Statuses from this one up count as started, so showCourse shows the viewer count instead of
     * reservations.
     */
    private static final int STATUS_LIVE = 3;
    private static final int STATUS_PLAYBACK = 4;

    private PublicTitleBar mTitleBar;
    private ImageView ivCover;
    private TextView tvName;
    private TextView tvTime;
    private TextView tvCount;
    private RecyclerView rvEnroll;
    private ImageView ivTeacher;
    private TextView tvTeacherName;
    private TextView tvTeacherIntro;
    private TextView tvCreator;
    private TextView tvInstructions;
    private View llSeries;
    private RecyclerView rvSeries;
    private TextView tvAction;

    private PublicLiveCourseDetailBll mBll;
    /**
     * The lecture currently shown. It is null until the intent's copy or the first load arrives,
     * which is why onAction checks it.
     */
    private PublicLiveCourseEntity mCourse;
    private String mLiveId;
    /**
     * Status at launch, compared in finish. It stays 0 when no lecture came with the intent.
     */
    private int mStartStatus;
    private final List<String> mEnrollImages = new ArrayList<>();
    private RCommonAdapter<String> mEnrollAdapter;
    /**
     * Kept so loadSeries can hand it the current lecture id after initView has built it.
     */
    private PublicDetailSerialItem mSerialItem;
    private RCommonAdapter<PublicLiveCourseTwoEntity> mSeriesAdapter;
    /**
     * The same list instance the series adapter was built with. It is cleared and refilled in
     * place.
     */
    private final List<PublicLiveCourseTwoEntity> mSeriesList = new ArrayList<>();

    /**
     * 从讲座路由打开（只知道讲座id）。
     *
     * @param type 打开的来源类型（3：讲座详情）
     */
    public static void intentTo(Activity activity, int type, String liveId) {
        // A plain start with no request code, so nothing receives the result that finish may set.
        Intent intent = new Intent(activity, PublicLiveDetailActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_LIVE_ID, liveId);
        activity.startActivity(intent);
    }

    /**
     * 从讲座列表打开：列表已有的讲座数据先显示出来，再按讲座id取最新的。页面以 requestCode 200 打开（有
     * fragment 时由 fragment 打开），以便预约后回传状态。
     */
    public static void intentTo(Activity activity, Fragment fragment, int from, String name, String bigImage, String time,
                                int status, String courseId, String teacherId, String teacherHeadUrl, String teacherName,
                                String courseDesc, long gotoClassTime, String isBelongToSeries, String seriesId, int liveNum,
                                String reservationNum, String studyreportUrl, String teacherDescriptionUrl, String position,
                                int isNeedLogin, String officialAccount, int liveRoomType) {
        // Copies the list's fields into an entity so the page can show them before the network
        // answers.
        PublicLiveCourseEntity course = new PublicLiveCourseEntity();
        course.setCourseId(courseId);
        course.setCourseName(name);
        course.setBigImageUrl(bigImage);
        course.setScheduleTime(time);
        course.setStatus(status);
        course.setTeacherId(teacherId);
        course.setTeacherHeadUrl(teacherHeadUrl);
        course.setTeacherName(teacherName);
        course.setInstructions(courseDesc);
        course.setGotoClassTime(gotoClassTime);
        course.setIsBelongToSeries(isBelongToSeries);
        course.setSeriesId(seriesId);
        course.setLiveNum(liveNum);
        course.setReservationNum(reservationNum);
        course.setStudyreportUrl(studyreportUrl);
        course.setTeacherDescriptionUrl(teacherDescriptionUrl);
        course.setIsNeedLogin(isNeedLogin);
        course.setOfficialAccount(officialAccount);
        course.setLiveRoomType(liveRoomType);
        Intent intent = new Intent(activity, PublicLiveDetailActivity.class);
        intent.putExtra(EXTRA_LIVE_ID, courseId);
        intent.putExtra(EXTRA_COURSE, course);
        intent.putExtra(EXTRA_FROM, from);
        intent.putExtra(EXTRA_POSITION, position);
        // Starting through the fragment routes the result to that fragment's onActivityResult
        // instead of the activity's.
        if (fragment != null) {
            fragment.startActivityForResult(intent, REQUEST_CODE);
        } else {
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_live_course_detail);
        mBll = new PublicLiveCourseDetailBll(this);
        // initView runs before mLiveId is read, so the series item is created with a null id and
        // gets the real one in loadSeries.
        initView();
        mLiveId = getIntent().getStringExtra(EXTRA_LIVE_ID);
        PublicLiveCourseEntity course = (PublicLiveCourseEntity) getIntent().getSerializableExtra(EXTRA_COURSE);
        if (course != null) {
            // The launch status comes from the list's copy, so a later load or reservation that
            // changes it is reported back on finish.
            mStartStatus = course.getStatus();
            showCourse(course);
        }
        // The intent's copy is already on screen. An empty id still closes the page with a toast
        // and skips loading.
        if (TextUtils.isEmpty(mLiveId)) {
            XesToastUtils.showToast("讲座信息有误");
            finish();
            return;
        }
        loadCourse();
    }

    private void initView() {
        mTitleBar = findViewById(R.id.ptb_public_livecourse_detail_title);
        ivCover = findViewById(R.id.iv_public_livecourse_detail_cover);
        tvName = findViewById(R.id.tv_public_livecourse_detail_name);
        tvTime = findViewById(R.id.tv_public_livecourse_detail_time);
        tvCount = findViewById(R.id.tv_public_livecourse_detail_count);
        rvEnroll = findViewById(R.id.rv_public_livecourse_detail_enroll);
        ivTeacher = findViewById(R.id.iv_public_livecourse_detail_teacher);
        tvTeacherName = findViewById(R.id.tv_public_livecourse_detail_teacher_name);
        tvTeacherIntro = findViewById(R.id.tv_public_livecourse_detail_teacher_intro);
        tvCreator = findViewById(R.id.tv_public_livecourse_detail_creator);
        tvInstructions = findViewById(R.id.tv_public_livecourse_detail_instructions);
        llSeries = findViewById(R.id.ll_public_livecourse_detail_series);
        rvSeries = findViewById(R.id.rv_public_livecourse_detail_series);
        tvAction = findViewById(R.id.tv_public_livecourse_detail_action);
        NestedScrollView scrollView = findViewById(R.id.nsv_public_livecourse_detail);

        // The right button has no action on this page, so it is hidden and its listener is empty.
        mTitleBar.setRightButtonVisibility(View.GONE);
        mTitleBar.setChildClickListener(new PublicTitleBar.PublicTitleClickListener() {
            @Override
            public void onLeftClickListener(View view) {
                onBackPressed();
            }

            @Override
            public void onRightClickListener(View view) {
            }
        });
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The title bar receives each vertical scroll offset of the page.
                mTitleBar.onScroll(scrollY);
            }
        });

        // The adapter and showCourse share mEnrollImages, so showCourse refills that list and then
        // updates the adapter.
        mEnrollAdapter = new RCommonAdapter<>(mContext, mEnrollImages);
        mEnrollAdapter.addItemViewDelegate(new PublicDetailEnrollItem(mContext));
        rvEnroll.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        rvEnroll.setAdapter(mEnrollAdapter);

        mSerialItem = new PublicDetailSerialItem(mContext, mLiveId);
        mSeriesAdapter = new RCommonAdapter<>(mContext, mSeriesList);
        mSeriesAdapter.addItemViewDelegate(mSerialItem);
        rvSeries.setLayoutManager(new CenterLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        rvSeries.setAdapter(mSeriesAdapter);

        tvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAction();
            }
        });
    }

    private void loadCourse() {
        mBll.liveLectureInfo(mLiveId, new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objData) {
                // showCourse must run first, because loadCreator and loadSeries read the creator
                // and series ids from the mCourse it sets.
                showCourse((PublicLiveCourseEntity) objData[0]);
                loadCreator();
                loadSeries();
            }

            @Override
            public void onDataFail(int errStatus, String failMsg) {
                // On failure the page keeps whatever the intent showed, and only a non-empty
                // message is toasted.
                if (!TextUtils.isEmpty(failMsg)) {
                    XesToastUtils.showToast(failMsg);
                }
            }
        });
    }

    private void showCourse(PublicLiveCourseEntity course) {
        mCourse = course;
        mTitleBar.setTitleText(course.getCourseName());
        tvName.setText(course.getCourseName());
        tvTime.setText(course.getScheduleTime());
        // The big image is used first, and an empty one falls back to the top cover. For example,
        // a lecture with no big image shows its top cover.
        String cover = TextUtils.isEmpty(course.getBigImageUrl()) ? course.getTopCover() : course.getBigImageUrl();
        ImageLoader.with(mContext).load(cover).placeHolder(R.drawable.bg_default_image).error(R.drawable.bg_default_image).into(ivCover);
        // For status 3 or 4 the line reads like '120人观看' from the visit count. For 1 or 2 it shows
        // the reservation count instead.
        if (course.getStatus() >= STATUS_LIVE) {
            tvCount.setText(course.getVisitNum() + "人观看");
        } else {
            tvCount.setText(course.getReservationNum() + "人已预约");
        }
        // Cleared before refilling so a reload does not append to the previous avatars. A null
        // list leaves it empty, which hides the strip.
        mEnrollImages.clear();
        if (course.getUserImgList() != null) {
            mEnrollImages.addAll(course.getUserImgList());
        }
        mEnrollAdapter.updateData(mEnrollImages);
        rvEnroll.setVisibility(mEnrollImages.isEmpty() ? View.GONE : View.VISIBLE);
        tvTeacherName.setText(course.getTeacherName());
        ImageLoader.with(mContext).load(course.getTeacherHeadUrl()).placeHolder(R.drawable.default_teacher_head_img)
                .error(R.drawable.default_teacher_head_img).into(ivTeacher);
        tvTeacherIntro.setVisibility(TextUtils.isEmpty(course.getTeacherDescriptionUrl()) ? View.GONE : View.VISIBLE);
        // The listener reads mCourse when clicked, so it opens the URL of the latest loaded
        // lecture, not the one in place when the listener was set.
        tvTeacherIntro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartPath.start(PublicLiveDetailActivity.this, mCourse.getTeacherDescriptionUrl());
            }
        });
        tvInstructions.setText(course.getInstructions());
        showAction();
    }

    private void showAction() {
        // Re-enabled first because the playback-pending and default branches disable it, and a
        // later status may need it clickable.
        tvAction.setEnabled(true);
        switch (mCourse.getStatus()) {
            case STATUS_NOT_RESERVED:
                tvAction.setText("立即预约");
                break;
            case STATUS_RESERVED:
                tvAction.setText("已预约，查看开播提醒");
                break;
            case STATUS_LIVE:
                tvAction.setText("进入直播");
                break;
            case STATUS_PLAYBACK:
                // Status 4 plays only when the playback flag is the string '1'. Anything else
                // shows the pending text with the button disabled.
                if ("1".equals(mCourse.getIsExistPlayback())) {
                    tvAction.setText("观看回放");
                } else {
                    tvAction.setText("回放生成中");
                    tvAction.setEnabled(false);
                }
                break;
            default:
                // Any status outside 1 to 4 is shown as ended and cannot be clicked.
                tvAction.setText("直播已结束");
                tvAction.setEnabled(false);
                break;
        }
    }

    private void loadCreator() {
        // Hidden first so the line appears only after a creator is actually found.
        tvCreator.setVisibility(View.GONE);
        // An empty id or '0' means there is no creator, so no request is sent.
        if (TextUtils.isEmpty(mCourse.getCreatorId()) || "0".equals(mCourse.getCreatorId())) {
            return;
        }
        mBll.getCreatorInfo(mCourse.getCreatorId(), new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objData) {
                PublicLiveCreatorInfoEntity creator = (PublicLiveCreatorInfoEntity) objData[0];
                if (creator == null || creator.getData() == null) {
                    return;
                }
                tvCreator.setVisibility(View.VISIBLE);
                // The text reads like 'name  35粉丝', with two spaces between the name and the fan
                // count.
                tvCreator.setText(creator.getData().getCreatorName() + "  " + creator.getData().getFansNum() + "粉丝");
            }
        });
    }

    private void loadSeries() {
        llSeries.setVisibility(View.GONE);
        // Only lectures whose series flag is the string '1' and that have a series id load the
        // strip. Others keep it hidden.
        if (!"1".equals(mCourse.getIsBelongToSeries()) || TextUtils.isEmpty(mCourse.getSeriesId())) {
            return;
        }
        mBll.seriesLectureDetail(mCourse.getSeriesId(), new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objData) {
                PublicLiveSeriesCourse series = (PublicLiveSeriesCourse) objData[0];
                mSeriesList.clear();
                mSeriesList.addAll(series.getPublicLiveCourseLst());
                if (mSeriesList.isEmpty()) {
                    // An empty series keeps the strip hidden.
                    return;
                }
                llSeries.setVisibility(View.VISIBLE);
                // The current lecture id is passed here before the refresh, since the item was
                // built before mLiveId was set.
                mSerialItem.setCourseId(mLiveId);
                mSeriesAdapter.updateData(mSeriesList);
                // Scrolls the strip to the group holding this lecture. A result of -1 means it is
                // not in the list, so nothing scrolls.
                int current = currentSeriesPosition();
                if (current >= 0) {
                    rvSeries.smoothScrollToPosition(current);
                }
            }
        });
    }

    /**
     * Finds the group whose first lecture has this page's id. For example, if the second group
     * starts with it, 1 is returned. Groups with no lectures are skipped, and -1 means no match.
     */
    private int currentSeriesPosition() {
        for (int i = 0; i < mSeriesList.size(); i++) {
            List<PublicLiveCourseEntity> courses = mSeriesList.get(i).getPublicLiveCourseEntities();
            if (!courses.isEmpty() && TextUtils.equals(courses.get(0).getCourseId(), mLiveId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The button of the lecture's status. Lectures that need it ask for a login first.
     */
    private void onAction() {
        // There is nothing to act on until a lecture is shown.
        if (mCourse == null) {
            return;
        }
        // Only lectures flagged 1 ask for a login. The click ends after opening the login screen,
        // so the user must click again.
        if (mCourse.getIsNeedLogin() == 1 && !AppBll.getInstance().isAlreadyLogin()) {
            LoginEnter.openLogin(this, false, null);
            return;
        }
        // Mirrors showAction's labels. Other statuses do nothing, since showAction disables their
        // button.
        switch (mCourse.getStatus()) {
            case STATUS_NOT_RESERVED:
                reserve();
                break;
            case STATUS_RESERVED:
                showReserveNotice();
                break;
            case STATUS_LIVE:
                enterRoom(true);
                break;
            case STATUS_PLAYBACK:
                enterRoom(false);
                break;
            default:
                break;
        }
    }

    private void reserve() {
        mBll.publicLiveCourseReserve(mLiveId, new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objData) {
                PublicLiveCourseEvent.OnPublicLiveCourseReserveResultEvent event =
                        (PublicLiveCourseEvent.OnPublicLiveCourseReserveResultEvent) objData[0];
                PublicLiveCourseReserveDialog dialog = new PublicLiveCourseReserveDialog(mContext, mBaseApplication, false);
                // Result 1 marks the lecture reserved locally and relabels the button, so finish
                // later reports status 2.
                if (event.getResult() == 1) {
                    mCourse.setStatus(STATUS_RESERVED);
                    showAction();
                    dialog.setPublicCourseReserveDialogStyle(PublicLiveCourseReserveDialog.RESERVE_SUCCESS, null);
                } else if (event.getResult() == -1) {
                    dialog.setPublicCourseReserveDialogStyle(PublicLiveCourseReserveDialog.RESERVE_NET_ERROR, null);
                } else {
                    dialog.setPublicCourseReserveDialogStyle(PublicLiveCourseReserveDialog.RESERVE_FAILED, event.getData());
                }
                // The dialog is shown for every result.
                dialog.showPublicReserveDialog();
            }
        });
    }

    private void showReserveNotice() {
        // Shows the schedule time and the official account for the start reminder.
        LiveCourseReserveDialog dialog = new LiveCourseReserveDialog(mContext, mBaseApplication, false);
        dialog.setInfo(mCourse.getScheduleTime(), mCourse.getOfficialAccount());
        dialog.showDialog();
    }

    /**
     * Asks whether the lecture runs in the new big-class room (gray answer 1) and opens the live
     * room or the replay there, otherwise in the lecture room.
     */
    private void enterRoom(boolean isLive) {
        // isLive is sent with the request, but the room and its live or replay mode are chosen
        // from the answer.
        mBll.publicLiveIsGrayLecture(mLiveId, isLive, true, new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objData) {
                PublicLiveGrayEntity gray = (PublicLiveGrayEntity) objData[0];
                // Status 1 in the answer opens the other module with liveId and the answer's live
                // flag. Otherwise the lecture room opens with 0 for live and 1 for replay.
                if (gray.getStatus() == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("liveId", mLiveId);
                    bundle.putBoolean("isLive", gray.isLive());
                    OtherModuleEnter.intentTo(PublicLiveDetailActivity.this, bundle, "");
                } else {
                    OtherModuleEnter.intentToLiveVideoActivityLecture(PublicLiveDetailActivity.this, mLiveId,
                            gray.isLive() ? 0 : 1);
                }
            }

            @Override
            public void onDataFail(int errStatus, String failMsg) {
                // Falls back to a generic retry message when the server sent none.
                XesToastUtils.showToast(TextUtils.isEmpty(failMsg) ? "进入失败，请重试" : failMsg);
            }
        }, null);
    }

    @Override
    public void finish() {
        // Sets a result only when the status differs from launch. For example, a page opened at 1
        // and reserved to 2 returns liveId and 2. Without a lecture extra the start status is 0,
        // so any loaded status counts as a change.
        if (mCourse != null && mCourse.getStatus() != mStartStatus) {
            Intent data = new Intent();
            data.putExtra("liveId", mLiveId);
            data.putExtra("status", mCourse.getStatus());
            setResult(RESULT_OK, data);
        }
        super.finish();
    }
}
