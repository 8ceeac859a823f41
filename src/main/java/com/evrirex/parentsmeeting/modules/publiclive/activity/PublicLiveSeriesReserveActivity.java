/*
 * Shows a lecture series and reserves the whole series in one request. Like the lecture page, it
 * first shows what the launching list passed, then seriesLectureDetail replaces the header and
 * fills the lecture list. Reserving needs a login. On success the button turns into a disabled
 * '已预约' and a dialog lists the lectures that were reserved, while a failure only shows a toast.
 * The article link reads mArticleUrl when clicked, so it follows the latest value that show set.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.util.LoginEnter;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.parentsmeeting.modules.publiclive.activity.item.PublicSerialListItem;
import com.evrirex.parentsmeeting.modules.publiclive.business.PublicLiveCourseDetailBll;
import com.evrirex.parentsmeeting.modules.publiclive.dialog.PublicLiveSeriesCourseReserveDialog;
import com.evrirex.parentsmeeting.modules.publiclive.entity.FreeVideoResultEntity;
import com.evrirex.parentsmeeting.modules.publiclive.entity.PublicLiveCourseEntity;
import com.evrirex.parentsmeeting.modules.publiclive.entity.PublicLiveCourseTwoEntity;
import com.evrirex.parentsmeeting.modules.publiclive.entity.PublicLiveSeriesCourse;
import com.evrirex.parentsmeeting.modules.publiclive.event.PublicLiveCourseEvent;
import com.evrirex.parentsmeeting.modules.publiclive.widget.PublicTitleBar;
import com.evrirex.parentsmeeting.publiclive.R;
import com.evrirex.ui.adapter.RCommonAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 系列讲座预约：系列的封面、名称、时间、人数和介绍，系列里的讲座，以及一次预约整个系列；预约成功后以弹窗
 * 列出预约到的讲座。点列表里的讲座进入它的详情。
 */
public class PublicLiveSeriesReserveActivity extends XesBaseActivity {

    /**
     * Launches from a list use this code, which differs from the lecture page's 200.
     */
    public static final int REQUEST_CODE = 100;

    private static final String EXTRA_TYPE = "type";
    /**
     * On this page the key holds the series id, which both launchers set from the course id.
     */
    private static final String EXTRA_LIVE_ID = "liveId";
    private static final String EXTRA_COURSE = "course";

    private ImageView ivCover;
    private TextView tvName;
    private TextView tvTime;
    private TextView tvCount;
    private TextView tvInstructions;
    private TextView tvArticle;
    private TextView tvReserve;
    private RecyclerView rvLectures;

    private PublicLiveCourseDetailBll mBll;
    private String mSeriesId;
    /**
     * Written by show and read when the article link is clicked.
     */
    private String mArticleUrl;
    /**
     * Shared with the adapter and the list item, so both see the same lectures after each refill.
     */
    private final List<PublicLiveCourseTwoEntity> mLectures = new ArrayList<>();
    private RCommonAdapter<PublicLiveCourseTwoEntity> mAdapter;

    /**
     * 从路由打开（只知道系列id）。
     */
    public static void intentTo(Activity activity, int type, String liveId) {
        Intent intent = new Intent(activity, PublicLiveSeriesReserveActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_LIVE_ID, liveId);
        // A plain start with no request code.
        activity.startActivity(intent);
    }

    /**
     * 从讲座列表打开：列表已有的系列数据先显示，再按系列id取最新的。页面以 requestCode 100 打开（有
     * fragment 时由 fragment 打开）。
     */
    public static void intentTo(Activity activity, Fragment fragment, int from, String name, String imageUrl,
                                String time, int status, String courseId, String teacherId, String teacherHeadUrl,
                                String teacherName, String courseDesc, String articleUrl, int liveNum,
                                String reservationNum, String officialAccount, int liveRoomType) {
        // The entity only carries the list's fields into onCreate for the first display.
        PublicLiveCourseEntity course = new PublicLiveCourseEntity();
        course.setCourseId(courseId);
        course.setCourseName(name);
        course.setImageUrl(imageUrl);
        course.setScheduleTime(time);
        course.setStatus(status);
        course.setTeacherId(teacherId);
        course.setTeacherHeadUrl(teacherHeadUrl);
        course.setTeacherName(teacherName);
        course.setInstructions(courseDesc);
        course.setActiveUrl(articleUrl);
        course.setLiveNum(liveNum);
        course.setReservationNum(reservationNum);
        course.setOfficialAccount(officialAccount);
        course.setLiveRoomType(liveRoomType);
        Intent intent = new Intent(activity, PublicLiveSeriesReserveActivity.class);
        intent.putExtra(EXTRA_TYPE, from);
        intent.putExtra(EXTRA_LIVE_ID, courseId);
        intent.putExtra(EXTRA_COURSE, course);
        // Starting through the fragment routes the result to that fragment.
        if (fragment != null) {
            fragment.startActivityForResult(intent, REQUEST_CODE);
        } else {
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_live_series_reserve);
        mBll = new PublicLiveCourseDetailBll(this);
        initView();
        mSeriesId = getIntent().getStringExtra(EXTRA_LIVE_ID);
        PublicLiveCourseEntity course = (PublicLiveCourseEntity) getIntent().getSerializableExtra(EXTRA_COURSE);
        if (course != null) {
            // The intent's copy is shown first. The instructions are set only here, because the
            // series load leaves them unchanged.
            show(course.getCourseName(), course.getImageUrl(), course.getScheduleTime(), course.getReservationNum(),
                    course.getActiveUrl());
            tvInstructions.setText(course.getInstructions());
        }
        // An empty series id closes the page with a toast and skips loading.
        if (TextUtils.isEmpty(mSeriesId)) {
            XesToastUtils.showToast("系列讲座信息有误");
            finish();
            return;
        }
        loadSeries();
    }

    private void initView() {
        PublicTitleBar titleBar = findViewById(R.id.ptb_public_live_series_reserve_title);
        ivCover = findViewById(R.id.iv_public_live_series_reserve_cover);
        tvName = findViewById(R.id.tv_public_live_series_reserve_name);
        tvTime = findViewById(R.id.tv_public_live_series_reserve_time);
        tvCount = findViewById(R.id.tv_public_live_series_reserve_count);
        tvInstructions = findViewById(R.id.tv_public_live_series_reserve_instructions);
        tvArticle = findViewById(R.id.tv_public_live_series_reserve_article);
        tvReserve = findViewById(R.id.tv_public_live_series_reserve_action);
        rvLectures = findViewById(R.id.rv_public_live_series_reserve_lectures);

        titleBar.setRightButtonVisibility(View.GONE);
        // This page has no scroll listener, so the title bar gets one fixed offset instead of live
        // scroll values.
        titleBar.onScroll(1000);
        titleBar.setChildClickListener(new PublicTitleBar.PublicTitleClickListener() {
            @Override
            public void onLeftClickListener(View view) {
                onBackPressed();
            }

            @Override
            public void onRightClickListener(View view) {
            }
        });
        mAdapter = new RCommonAdapter<>(mContext, mLectures);
        // The item is given the same list, so it sees what the adapter shows.
        mAdapter.addItemViewDelegate(new PublicSerialListItem(mContext, mLectures));
        rvLectures.setLayoutManager(new LinearLayoutManager(mContext));
        rvLectures.setAdapter(mAdapter);
        tvArticle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads mArticleUrl at click time, so a later call to show changes the target.
                StartPath.start(PublicLiveSeriesReserveActivity.this, mArticleUrl);
            }
        });
        tvReserve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reserve();
            }
        });
    }

    private void show(String name, String imageUrl, String time, String count, String articleUrl) {
        tvName.setText(name);
        tvTime.setText(time);
        // Shows the count followed by a suffix, as in '30人已预约'.
        tvCount.setText(count + "人已预约");
        ImageLoader.with(mContext).load(imageUrl).placeHolder(R.drawable.bg_default_image).error(R.drawable.bg_default_image).into(ivCover);
        mArticleUrl = articleUrl;
        // An empty URL hides the article link.
        tvArticle.setVisibility(TextUtils.isEmpty(articleUrl) ? View.GONE : View.VISIBLE);
    }

    private void loadSeries() {
        mBll.seriesLectureDetail(mSeriesId, new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objData) {
                PublicLiveSeriesCourse series = (PublicLiveSeriesCourse) objData[0];
                // The count comes from the series' liveNum. mArticleUrl is passed back so the link
                // from the launch extra stays.
                show(series.getName(), series.getImageUrl(), series.getScheduleTime(), String.valueOf(series.getLiveNum()),
                        mArticleUrl);
                // Cleared and refilled in place, so the adapter keeps the same list instance.
                mLectures.clear();
                mLectures.addAll(series.getPublicLiveCourseLst());
                mAdapter.updateData(mLectures);
            }

            @Override
            public void onDataFail(int errStatus, String failMsg) {
                // Only a non-empty failure message is toasted, and the intent's copy stays on
                // screen.
                if (!TextUtils.isEmpty(failMsg)) {
                    XesToastUtils.showToast(failMsg);
                }
            }
        });
    }

    private void reserve() {
        // Series reservation always needs a login, unlike the lecture page's per-lecture flag. The
        // click ends after opening the login screen.
        if (!AppBll.getInstance().isAlreadyLogin()) {
            LoginEnter.openLogin(this, false, null);
            return;
        }
        mBll.publicLiveSeriesCourseReserve(mSeriesId, new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objData) {
                PublicLiveCourseEvent.OnPublicLiveCourseReserveResultEvent event =
                        (PublicLiveCourseEvent.OnPublicLiveCourseReserveResultEvent) objData[0];
                FreeVideoResultEntity result = event.getEntity();
                // Any result other than 1, or a result of 1 without an entity, counts as failure
                // and shows the server's message or a default one.
                if (event.getResult() != 1 || result == null) {
                    XesToastUtils.showToast(TextUtils.isEmpty(event.getData()) ? "预约失败，请稍后重试" : event.getData());
                    return;
                }
                tvReserve.setText("已预约");
                // Disabled so the series cannot be reserved twice from this page.
                tvReserve.setEnabled(false);
                final PublicLiveSeriesCourseReserveDialog dialog =
                        new PublicLiveSeriesCourseReserveDialog(mContext, mBaseApplication, false);
                // A missing list becomes an empty one, so the dialog always receives a list.
                ArrayList<PublicLiveCourseEntity> lectures = result.getLiveCourseEntities() == null
                        ? new ArrayList<PublicLiveCourseEntity>() : result.getLiveCourseEntities();
                dialog.setPublicCourseReserveDialogStyle(PublicLiveSeriesCourseReserveDialog.RESERVE_SUCCESS, result, lectures,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dialog's button only closes the dialog.
                                dialog.cancelDialog();
                            }
                        });
                dialog.showDialog();
            }
        });
    }
}
