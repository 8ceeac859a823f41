/*
 * Shows one lecture task: a topic header, a count of students who recorded it, and a two-column
 * grid of recorded videos, with pull-to-refresh, paged load-more and a record button. initView
 * binds views and fills the adapter with three placeholder rows. initData parses LectureParams
 * from the JSON extra, and getApiData then sends a topic request and a first video-page request.
 * The topic and video success callbacks replace those placeholder rows, and a two-count latch ends
 * the refresh only after both have succeeded. Tapping a video opens the player for a result that
 * is applied back to that row, and an upload-success event triggers a fresh refresh.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.utils.TextUtils;
import com.evrirex.common.business.UserBll;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.modules.newinstantvideo.R;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationLectureSum;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationLoadPlace;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationTopic;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationTopicWrapper;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationVideo;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationVideos;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.event.uploadevent.OratorUploadSuccessEvent;
import com.evrirex.parentsmeeting.modules.newinstantvideo.listcomponent.adapter.OrationRVAdapter;
import com.evrirex.parentsmeeting.modules.newinstantvideo.listcomponent.callback.ClickCallback;
import com.evrirex.parentsmeeting.modules.newinstantvideo.listcomponent.decoration.VideoDecoration;
import com.evrirex.parentsmeeting.modules.newinstantvideo.listcomponent.itemview.ItemLectureNone;
import com.evrirex.parentsmeeting.modules.newinstantvideo.listcomponent.itemview.ItemLectureSum;
import com.evrirex.parentsmeeting.modules.newinstantvideo.listcomponent.itemview.ItemLectureTopic;
import com.evrirex.parentsmeeting.modules.newinstantvideo.listcomponent.itemview.ItemOrationVideo;
import com.evrirex.parentsmeeting.modules.newinstantvideo.listcomponent.spanlookup.LectureSpanLookup;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.contract.OrationLectureContract;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.paramentity.LectureParams;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.paramentity.OratorParams;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.paramentity.PlayParams;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.paramentity.RecordParams;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.presenter.OrationLecturePresenter;
import com.evrirex.parentsmeeting.modules.newinstantvideo.utils.OratorUploadCacheUtils;
import com.evrirex.parentsmeeting.modules.newinstantvideo.widget.OratorRVScrollDistanceCallback;
import com.evrirex.parentsmeeting.modules.newinstantvideo.widget.OratorTopicDialog;
import com.evrirex.parentsmeeting.widget.PhotoDetailActivity;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.smartrefresh.SmartRefreshLayout;
import com.evrirex.ui.smartrefresh.api.RefreshLayout;
import com.evrirex.ui.smartrefresh.footer.ClassicsFooter;
import com.evrirex.ui.smartrefresh.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the MVP view for OrationLecturePresenter, the click target for video rows and the
 * show-more target for the topic row.
 */
public class OrationLectureActivity extends OratorActivity<OrationLectureContract.View, OrationLecturePresenter>
        implements OrationLectureContract.View, ClickCallback, ItemLectureTopic.ShowMoreCallback {
    private LectureParams lectureParams;
    private ImageView ivBack;
    private TextView tvSample;
    private RecyclerView rvContent;
    private SmartRefreshLayout refreshLayout;
    private OrationRVAdapter<Object> rvAdapter;
    private GridLayoutManager rvLayoutManager;
    private ItemLectureSum itemLectureSum;
    private ItemLectureTopic itemLectureTopic;
    private ItemLectureNone itemLectureNone;
    private ItemOrationVideo itemLectureVideo;
    private VideoDecoration rvDecoration;
    private View vRecord;
    private View rvTitle;
    /**
     * Index of the last video page loaded. getApiData resets it to 1, load-more asks for
     * currentVideoPage + 1, and it only advances on a non-empty page, so a failed or empty load
     * retries the same page next time.
     */
    private int currentVideoPage = 1;
    /**
     * Starts true, so the record bar stays hidden and the scroll listener does nothing until
     * initRecordState reads the server's record status.
     */
    private boolean hasRecord = true;
    private ImageView ivRecord;
    /**
     * Stays null until the topic request succeeds; toRecord refuses to open the recorder while it
     * is null.
     */
    private OrationTopic recordTopic;
    private String teachingVideo;
    /**
     * When non-empty, toRecord uses this plan id in place of the one from LectureParams.
     */
    private String selfPlanId;
    //等待主题和视频两个请求都完成的倒数计数器
    private CountDownLatch countDownLatch;
    private DataLoadEntity dataLoadEntity;

    /**
     * The three id checks are independent ifs, so each click runs only the branch matching the
     * tapped view.
     */
    private OnUnDoubleClickListener listener = new OnUnDoubleClickListener() {
        @Override
        public void onUnDoubleClick(View v) {
            if (v.getId() == R.id.orator_lecture_back) {
                finish();
            }
            if (v.getId() == R.id.orator_lecture_sample_video_tv && !TextUtils.isEmpty(teachingVideo)) {
                OrationSampleActivity.startActivity(OrationLectureActivity.this, teachingVideo);
            }
            if (v.getId() == R.id.orator_lecture_record_iv) {
                toRecord();
            }
        }
    };


    /**
     * The string passed as params2 must be LectureParams JSON, because getIntentData parses the
     * ORATOR_JSON_ARGS_KEY extra into that class.
     */
    public static void startActivity(Context context, OratorParams params, String params2) {
        Intent intent = new Intent(context, OrationLectureActivity.class);
        intent.putExtra("ORATOR_COMMON_ARGS_KEY", params);
        intent.putExtra("ORATOR_JSON_ARGS_KEY", params2);
        context.startActivity(intent);
    }

    @Override
    public Object getLayoutResource() {
        return R.layout.orator_activity_lecture;
    }

    @Override
    public OrationLecturePresenter createPresenter() {
        return new OrationLecturePresenter();
    }


    @Override
    protected void initView() {
        // Registration is paired with the unregister in onDestroy, and onUploadSuccess only
        // receives events while this is in place.
        EventBus.getDefault().register(this);
        // bindView must run first, because initStatusBar, initRV, initSLR and bindListener all use
        // the views it looks up.
        bindView();
        initStatusBar();
        initRV();
        initSLR();
        bindListener();
    }

    /**
     * 沉浸状态栏
     */
    private void initStatusBar() {
        XesBarUtils.setTranslucentForImageView(this, 0, null);
        XesBarUtils.StatusBarLightMode(this);
        ViewGroup.LayoutParams layoutParams = rvTitle.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(-1, XesDensityUtils.dp2px(48));
        }
        // The title must cover the status bar plus its own 48dp bar, because the translucent
        // status bar lets content draw underneath it.
        layoutParams.height = XesBarUtils.getStatusBarHeight(this) + XesDensityUtils.dp2px(48);
        // Top padding equal to the status bar height pushes the title's content below the status
        // bar icons.
        rvTitle.setPadding(0, XesBarUtils.getStatusBarHeight(this), 0, 0);
    }

    @Override
    protected void initData(Bundle savedInstaceState) {
        super.initData(savedInstaceState);
        getIntentData();
        // Without parameters no request is sent; the page keeps its placeholder rows and the user
        // only sees a toast.
        if (lectureParams == null) {
            XesToastUtils.showToast(getResources().getString(R.string.orator_param_is_null));
            return;
        }
        getApiData(dataLoadEntity);
    }

    protected void getApiData(DataLoadEntity dataLoadEntity) {
        if (lectureParams == null) {
            refreshLayout.finishRefresh(false);
            return;
        }
        // Pull-to-refresh passes null here, so the full-page loading state is only shown for the
        // first load and for retries.
        if (dataLoadEntity != null) {
            postDataLoadEvent(dataLoadEntity.beginLoading());
        }
        currentVideoPage = 1;
        // A fresh latch per refresh discards counts from an earlier round; one count comes from
        // onGetTopicSuccess and one from onRefreshVideoSuccess, and neither failure callback
        // counts down.
        countDownLatch = new CountDownLatch(2);
        mPresenter.getLectureTopic(oratorParams.getCourseId(), lectureParams.getTaskId(), dataLoadEntity);
        mPresenter.getLectureVideo(oratorParams.getCourseId(), oratorParams.getStuCouId(),
                UserBll.getInstance().getMyUserInfoEntity().getStuId(), lectureParams.getPlanId(), currentVideoPage, dataLoadEntity);

    }


    private void getIntentData() {
        String dataJson = getIntent().getStringExtra("ORATOR_JSON_ARGS_KEY");
        // The result can be null, which initData and getApiData both check before any request uses
        // it.
        lectureParams = JsonUtil.jsonToObject(dataJson, LectureParams.class);
    }

    private void initSLR() {
        // Load-more stays off until onRefreshVideoSuccess receives a non-empty first page.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Asks for the next page, but currentVideoPage is only changed in
                // onGetVideoSuccess, so overlapping calls before a reply request the same page.
                mPresenter.getLectureVideo(oratorParams.getCourseId(), oratorParams.getStuCouId(),
                        UserBll.getInstance().getMyUserInfoEntity().getStuId(), lectureParams.getPlanId(), currentVideoPage + 1, dataLoadEntity);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Passing null keeps the full-page loading overlay hidden while the pull-refresh
                // header is already showing.
                getApiData(null);
            }
        });
    }

    private void initRV() {
        itemLectureSum = new ItemLectureSum();
        itemLectureTopic = new ItemLectureTopic();
        itemLectureNone = new ItemLectureNone();
        itemLectureVideo = new ItemOrationVideo();
        itemLectureVideo.setShowMineVideoFlag(true);//显示我的视频上标
        itemLectureTopic.setShowMoreCallback(this);
        itemLectureVideo.setClickCallback(this);

        rvAdapter = new OrationRVAdapter<>(this);
        rvAdapter.addItemViewDelegate(itemLectureTopic);
        rvAdapter.addItemViewDelegate(itemLectureSum);
        rvAdapter.addItemViewDelegate(itemLectureNone);
        rvAdapter.addItemViewDelegate(itemLectureVideo);

        // Three placeholder rows in a fixed order: index 0 is the topic row, 1 the student count
        // and 2 the load hint. onRefreshVideoSuccess and onRefreshVideoFailure read these
        // positions by index.
        rvAdapter.addData(new OrationTopicWrapper(null, null, null));
        rvAdapter.addData(new OrationLectureSum("已有0名同学录制"));
        rvAdapter.addData(new OrationLoadPlace("数据加载中"));

        rvLayoutManager = new GridLayoutManager(this, 2);
        // The lookup argument and the decoration start index are always set to the same value, and
        // onRefreshVideoSuccess switches both together: 3 when only the header rows and the hint
        // are present, 2 when videos follow the two header rows.
        rvLayoutManager.setSpanSizeLookup(new LectureSpanLookup(3));
        rvDecoration = new VideoDecoration();
        rvDecoration.setStartIndex(3);
        rvContent.addItemDecoration(rvDecoration);
        rvContent.setAdapter(rvAdapter);
        rvContent.setLayoutManager(rvLayoutManager);

        rvContent.addOnScrollListener(new OnRVScrollerListener());
    }


    private void bindView() {
        ivBack = findViewById(R.id.orator_lecture_back);
        tvSample = findViewById(R.id.orator_lecture_sample_video_tv);
        rvContent = findViewById(R.id.orator_lecture_rv);
        refreshLayout = findViewById(R.id.orator_lecture_srl);
        vRecord = findViewById(R.id.orator_lecture_record_ll);
        vRecord.setVisibility(View.GONE);
        ivRecord = findViewById(R.id.orator_lecture_record_iv);
        rvTitle = findViewById(R.id.orator_lecture_title);


        dataLoadEntity = new DataLoadEntity(R.id.orator_activity_lecture_content, 1);
        // The retry action from the load-failure state reruns the full load with the overlay
        // shown.
        dataLoadEntity.setRunableRefresh(new Runnable() {
            @Override
            public void run() {
                getApiData(dataLoadEntity);
            }
        });
    }


    private void bindListener() {
        ivBack.setOnClickListener(listener);
        tvSample.setOnClickListener(listener);
        ivRecord.setOnClickListener(listener);
        rvContent.addOnScrollListener(new OratorRVScrollDistanceCallback() {
            @Override
            public void onDistanceChange(int dy) {
                // The presenter maps the scroll distance to an alpha value, so the title's fixed
                // colour fades in as the list scrolls.
                int alpha = mPresenter.getTitleAlpha(dy);
                rvTitle.setBackgroundColor(Color.argb(alpha, 0xf8, 0xd4, 0x86));
            }
        });
    }

    private void toRecord() {
        // Recording is blocked while a previous upload is still cached as unfinished.
        if (OratorUploadCacheUtils.hasUnfinishedTask()) {
            XesToastUtils.showToast(getResources().getString(R.string.orator_upload_task_unfinished));
            return;
        }
        if (recordTopic == null) {
            XesToastUtils.showToast("获取录制主题失败，请刷新页面后重试");
            return;
        }
        RecordParams params = new RecordParams();
        params.setActivityName("");
        params.setActivityId("");
        // Example: with selfPlanId "" the plan id comes from lectureParams; with a non-empty
        // selfPlanId from the video response, that value is used instead.
        params.setPlanId(TextUtils.isEmpty(selfPlanId) ? lectureParams.getPlanId() : selfPlanId);
        params.setPlanSortId(String.valueOf(lectureParams.getPlanSort()));
        params.setPlanName(lectureParams.getPlanName());
        params.setTaskId(String.valueOf(lectureParams.getTaskId()));
        params.setRecordComment(recordTopic.getRecord_comment());
        OratorVideoRecordActivity.startActivity(this, oratorParams, JsonUtil.toJson(params));
    }


    /**
     * 判断两个备课的请求是否都完成的判定方案
     */
    private void finishRefresh() {
        // After the count reaches zero, countDown leaves it at zero, so any later call in the same
        // round posts success and finishes the refresh again.
        countDownLatch.countDown();
        if (countDownLatch.getCount() == 0) {
            postDataLoadEvent(dataLoadEntity.webDataSuccess());
            refreshLayout.finishRefresh(true);
        }
    }

    @Override
    public void onGetTopicSuccess(OrationTopic orationTopic) {
        // Kept so that toRecord can pass the record comment and showMore can open the dialog
        // later.
        recordTopic = orationTopic;
        OrationTopicWrapper wrapper = new OrationTopicWrapper(lectureParams.getPlanSortName(), lectureParams.getPlanName(), recordTopic);
        // Replaces placeholder row 0 in place, so the video rows after it are left as they are.
        rvAdapter.replaceData(0, wrapper);
        finishRefresh();
    }

    @Override
    public void onGetTopicFailure(String failure) {
        // Ends the pull animation as failed without counting down, so the latch never reaches zero
        // in this round.
        refreshLayout.finishRefresh(false);
    }

    @Override
    public void onGetVideoSuccess(List<Object> data) {
        // An empty page marks paging as finished and leaves currentVideoPage unchanged.
        if (data == null || data.size() == 0) {
            // REFRESH_FOOTER_NOTHING is a static field, so this text applies to every
            // ClassicsFooter, not just this page's.
            ClassicsFooter.REFRESH_FOOTER_NOTHING = "没有更多了";
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }
        refreshLayout.finishLoadMore(true);
        // Appends the page after the existing rows; the span lookup and decoration keep their
        // current start index.
        rvAdapter.addDatum(data);
        currentVideoPage++;
    }

    @Override
    public void onGetVideoFailure(String failure) {
        refreshLayout.finishLoadMore(false);
    }


    @Override
    public void onRefreshVideoSuccess(OrationVideos videos) {
        // With videos, the list is rebuilt as the kept topic row, a new count row and the videos.
        // For example, 5 videos give 7 rows with videos at indexes 2 to 6, which is why the start
        // index becomes 2.
        if (videos.getList() != null && videos.getList().size() != 0) {
            List<Object> refreshData = new ArrayList<>();
            refreshData.add(rvAdapter.getDatas().get(0));
            refreshData.add(new OrationLectureSum("已有" + videos.getStuPlanSubmitNum() + "名同学已完成录制"));
            refreshData.addAll(videos.getList());
            rvDecoration.setStartIndex(2);
            rvLayoutManager.setSpanSizeLookup(new LectureSpanLookup(2));
            rvAdapter.updateData(refreshData);
            refreshLayout.setEnableLoadMore(true);
            // Clears any no-more-data state left over from paging before this refresh.
            refreshLayout.setNoMoreData(false);
        } else {
            // With no videos, the topic and count rows are kept by index and the hint row shows
            // the server's empty text, so the start index goes back to 3 and load-more is switched
            // off.
            List<Object> refreshData = new ArrayList<>();
            refreshData.add(rvAdapter.getDatas().get(0));
            refreshData.add(rvAdapter.getDatas().get(1));
            refreshData.add(new OrationLoadPlace(videos.getNoneVideoDesc()));
            rvDecoration.setStartIndex(3);
            rvLayoutManager.setSpanSizeLookup(new LectureSpanLookup(3));
            rvAdapter.updateData(refreshData);
            refreshLayout.setEnableLoadMore(false);
        }
        // Read on both branches; the sample link and the plan id override used by toRecord follow
        // every refresh.
        teachingVideo = videos.getTeachingVideo();
        selfPlanId = videos.getSelfPlanId();
        initRecordState(videos);
        finishRefresh();
    }

    private void initRecordState(OrationVideos videos) {
        // A record status of 1 sets hasRecord, hiding the record bar and disabling its
        // show/hide-on-scroll behaviour; any other value shows the bar.
        hasRecord = videos.getRecordStatus() == 1;
        vRecord.setVisibility(hasRecord ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onRefreshVideoFailure(String failure) {
        refreshLayout.finishRefresh(false);
        // Overwrites the row at index 2 only while it is the load-hint slot made in initRV.
        if (rvAdapter.getDatas().get(2) instanceof OrationLoadPlace) {
            rvAdapter.replaceData(2, new OrationLoadPlace("获取视频失败，请刷新重试"));
        }
    }

    private OrationVideo currentVideo;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // An extra of 0, or a missing one, means there is nothing to apply.
        int operation = data.getIntExtra("result_data", 0);
        if (operation == 0) {
            return;
        }
        // 1005 is the request code onClick uses when it opens the player.
        if (requestCode == 1005) {
            if (currentVideo == null) {
                return;
            }
            // 2001 sets the thumb-up flag and adds one to the count locally, for example 4 becomes
            // 5; 2002 empties the video URL.
            if (operation == 2001) {
                currentVideo.setThumbUp(1);
                currentVideo.setThumbUpNum(currentVideo.getThumbUpNum() + 1);
            } else if (operation == 2002) {
                currentVideo.setVideoUrl("");
            }
            // Redraws the row holding the same OrationVideo object that was changed above.
            rvAdapter.updateItem(currentVideo);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v, Object object) {
        if (v.getId() == R.id.orator_layout_main_rv_item_video) {
            // Stored so that onActivityResult can change this same object after the player
            // returns.
            currentVideo = (OrationVideo) object;
            PlayParams params = new PlayParams();
            // Concatenating with "" turns the numeric ids into the strings PlayParams takes.
            params.setStuId("" + currentVideo.getStuId());
            params.setStuName(currentVideo.getStuName());
            params.setStuImg(currentVideo.getStuImg());
            params.setPlanId("" + currentVideo.getPlanId());
            params.setPlanSortId("" + currentVideo.getPlanSortId());
            params.setPlanName(currentVideo.getPlanName());
            params.setPlanSortName(currentVideo.getPlanSortName());
            params.setTaskId("" + currentVideo.getTaskId());
            params.setMe(currentVideo.getMe());
            params.setThumbUp(currentVideo.getThumbUp());
            params.setThumbUpNum(currentVideo.getThumbUpNum());
            params.setVideoUrl(currentVideo.getVideoUrl());
            params.setImgUrl(currentVideo.getImgUrl());
            params.setId("" + currentVideo.getId());
            OratorVideoPlayerActivity.startActivity4Result(OrationLectureActivity.this, oratorParams, 1005,
                    JsonUtil.objectToJson(params));
        }
    }


    private OratorTopicDialog oratorTopicDialog;

    @Override
    public void showMore(OrationTopicWrapper data) {
        // Created on first use and reused on later taps.
        if (oratorTopicDialog == null) {
            oratorTopicDialog = new OratorTopicDialog(this, getApplication());
        }
        StringBuilder topic = new StringBuilder();
        // Each part becomes "" when empty, but the space is always appended; for example, an empty
        // sort name and plan name "X" give " X".
        topic.append(TextUtils.isEmpty(data.getPlanSortName()) ? "" : data.getPlanSortName()).append(" ");
        topic.append(TextUtils.isEmpty(data.getPlanName()) ? "" : data.getPlanName());

        // getData returns the topic stored by onGetTopicSuccess; the placeholder row 0 wraps null
        // until that callback runs.
        String desc = data.getData().getDescription();
        String moreUrl = data.getData().getTask_url();
        oratorTopicDialog.showDialog(topic.toString(), desc, moreUrl);
    }

    @Override
    public void shoeLargeImage(String imgUrl) {
        // Opens the full-screen photo view for the tapped image URL.
        PhotoDetailActivity.openPhotoDetailActivity(this, imgUrl);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * 视频封面滑动弹出及收起录制视频按钮控制Listener
     */
    public class OnRVScrollerListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            if (hasRecord) return;
            // Scrolling toward later rows (dy > 0) hides the bar; any other change, including dy
            // of 0, shows it again.
            if (dy > 0) {
                vRecord.setVisibility(View.GONE);
            } else if (dy < 5) {
                vRecord.setVisibility(View.VISIBLE);
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadSuccess(OratorUploadSuccessEvent event) {
        // autoRefresh leads to onRefresh and getApiData(null), so the new upload appears without
        // the full-page loading state.
        refreshLayout.autoRefresh();
    }
}
