/*
 * Shows the downloaded sessions of one course and lets the user play, select and delete them, or
 * go on to download more. onResume asks LocalCourseBll for the local course, and the result comes
 * back on the main thread as an OnGetLocalCourseEvent that fillData renders. When the intent's
 * videoType is "tapedVideo", a LocalCoursePager is used, with one page per course entry; any other
 * type uses a flat, sorted chapter ListView. Edit mode is tracked by the edit button's text, and
 * the chosen sections gather in a map keyed by local section id until delete is confirmed. A play
 * event builds a Bundle and starts the player by reflection.
 */
package com.evrirex.parentsmeeting.modules.downLoad.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.logerhelper.XesMobAgent;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.util.CourseResourceUtil;
import com.evrirex.common.util.StatusBarConfig;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.NetWorkHelper;
import com.evrirex.lib.xesrouter.route.ReflexCenter;
import com.evrirex.parentsmeeting.module.videoplayer.entity.VideoLivePlayBackEntity;
import com.evrirex.parentsmeeting.module.videoplayer.entity.VideoQuestionEntity;
import com.evrirex.parentsmeeting.module.videoplayer.entity.VideoResultEntity;
import com.evrirex.parentsmeeting.modules.downLoad.DownLoadEnter;
import com.evrirex.parentsmeeting.modules.downLoad.R;
import com.evrirex.parentsmeeting.modules.downLoad.business.LocalCourseBll;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.DownloadLogReporter;
import com.evrirex.parentsmeeting.modules.downLoad.entity.LocalQuestionEntity;
import com.evrirex.parentsmeeting.modules.downLoad.entity.LocalVideoChapterEntity;
import com.evrirex.parentsmeeting.modules.downLoad.entity.LocalVideoCourseEntity;
import com.evrirex.parentsmeeting.modules.downLoad.entity.LocalVideoSectionEntity;
import com.evrirex.parentsmeeting.modules.downLoad.event.LocalCourseEvent;
import com.evrirex.parentsmeeting.modules.downLoad.page.LocalCoursePager;
import com.evrirex.parentsmeeting.modules.downLoad.widget.spreadview.GroupPaddLeftAnimationUpdate;
import com.evrirex.parentsmeeting.modules.downLoad.widget.spreadview.SpreadView;
import com.evrirex.parentsmeeting.modules.downLoad.widget.warningdialog.WarningDialog;
import com.evrirex.ui.dialog.VerifyCancelAlertDialog;
import com.evrirex.ui.widget.AppTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地课程   直播回放、录播、辅导
 */
public class LocalCourseActivity extends XesBaseActivity {

    //课程的视频录播,直播回放,辅导
    ListView mLvVideoList;
    //录播
    RelativeLayout mRlVideoList;
    /**
     * Bottom bar with the select-all and delete controls; it is visible only while in edit mode.
     */
    RelativeLayout mRlCouserEdit;
    /**
     * Its text, "编辑" or "取消", is the edit-mode state: editLayoutState and the download-more click
     * both read it instead of a separate flag.
     */
    Button mbtnEdit;
    /**
     * Its text, "全选" or "取消全选", is the select-all state that allSelectControl reads to decide
     * which way to toggle.
     */
    TextView mTvAllselect;
    TextView mTvDelete;
    /**
     * Made visible once fillData has content; in list mode it is greyed while editing, and its
     * click only navigates while not editing.
     */
    LinearLayout mllDownloadMore;
    /**
     * Empty view, shown only when the loaded course data is null.
     */
    LinearLayout mLlNodata;
    TextView mtvDownloadMore;
    CheckBox mCbAllselect;
    LinearLayout mLlAllselect;

    /**
     * Used only in list mode; its isEdit flag also sets which way spreadView animates the rows.
     */
    LocalLivePlayBackCourseAdapter mAdapter;

    /**
     * Set by the first MobAgentStatistics call so the page-open statistic is sent at most once per
     * activity instance.
     */
    boolean mIsStatistics = false;

    /**
     * Chapters flattened from every course entry and then sorted; the same list instance is handed
     * to the adapter, so it is cleared and refilled rather than replaced.
     */
    List<LocalVideoChapterEntity> mLstLocalVideoChapter;
    // 课程id
    String mVcourseId;
    //课程学习详情id
    String mVstucourseId;
    /**
     * Reused for the offline warning shown before normal playback.
     */
    VerifyCancelAlertDialog mVerifyDialog;
    /**
     * Copied from the first course entry in fillData and forwarded to the download-more screens.
     */
    String mCourseName;
    //课程的类型 0 录播 1直播回放
    int mLivePlayType = 0;
    /**
     * Copied from the first course entry in fillData and forwarded to the download-more screens
     * together with the course name.
     */
    String mTeacherData;
    //课程类型，0录播  1直播
    int mCourseType = 0;
    /**
     * Read from the intent; "tapedVideo" selects pager mode, and every other value, null included,
     * selects list mode.
     */
    String mVideoType;
    //复制需要删除的课
    Map<String, LocalVideoSectionEntity> mDelLocalVideoSectionMap;

    /**
     * Course entry of the pager page now shown in taped mode; it defaults to the first entry and
     * follows page-scroll events, and select-all counts are taken from it.
     */
    LocalVideoCourseEntity.ShowLocalVideoCourseList showVideoCourse;

    //录播课程的页面集合
    List<LocalVideoCourseEntity.ShowLocalVideoCourseList> mshowVideoCourseList;

    /**
     * Rebuilt on every fillData in taped mode; the previous root view is removed first so pages do
     * not stack up.
     */
    LocalCoursePager mLocalCoursePager;

    /**
     * Animates each list row's left padding and checkbox alpha when list-mode edit is entered or
     * left.
     */
    LocalSpreadView spreadView;
    /**
     * Screen density, used to scale the row padding in getLeftPadding.
     */
    float density;
    /**
     * Created anew in initData on every resume; it loads, deletes, marks sections played, looks up
     * tutor and question data, and deducts gold.
     */
    private LocalCourseBll mLocalCourseBll;
    /**
     * Intent extra passed to the pager, and mapped to quality code 2 when opening the download
     * screen for a course id without "ac".
     */
    private boolean isQuality;
    /**
     * Last pager page reported by a scroll event, restored when fillData rebuilds the pager.
     */
    private int mVideoChaterPosition = 0;
    private String stuCouId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration must come before onResume triggers loading, because the load result arrives
        // only through EventBus.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_local_course);
        mVerifyDialog = new VerifyCancelAlertDialog(this, ContextManager.getApplication(), false, 3);
        initView();
        // viewControl attaches the back listener to mTitleBar, so the title bar has to exist
        // before it runs.
        mTitleBar = new AppTitleBar(this);
        viewControl();
        mLstLocalVideoChapter = new ArrayList<>();
        // Built after initView, because it needs the already-found ListView as the group to
        // animate.
        spreadView = new LocalSpreadView(mLvVideoList);
        density = getResources().getDisplayMetrics().density;
        //视频录播页面
        XesMobAgent.userMarkVideoPage();
    }


    /**
     * Finds the views, reads the course id, quality flag and video type from the intent, and shows
     * the container that matches the type.
     */
    private void initView() {
        mRlVideoList = (RelativeLayout) findViewById(R.id.rl_local_course_list);
        mbtnEdit = (Button) findViewById(R.id.btn_local_course_eidt);
        mRlCouserEdit = (RelativeLayout) findViewById(R.id.rl_layout_bottom_select);
        mTvAllselect = (TextView) findViewById(R.id.tv_layout_bottom_select_all);
        mCbAllselect = (CheckBox) findViewById(R.id.cb_layout_bottom_select_all);
        mLlAllselect = (LinearLayout) findViewById(R.id.ll_layout_botton_select_all);
        mllDownloadMore = (LinearLayout) findViewById(R.id.ll_local_course_download_more);
        mtvDownloadMore = (TextView) findViewById(R.id.tv_local_course_download_more);
        mTvDelete = (TextView) findViewById(R.id.tv_layout_bottom_delete);
        mLlNodata = (LinearLayout) findViewById(R.id.ll_localcourse_nodata);
        mLvVideoList = (ListView) findViewById(R.id.lv_local_course_list);

        mbtnEdit.setText("编辑");
        Bundle bundle = getIntent().getExtras();
        mVcourseId = bundle.getString("mCourseId");
        isQuality = getIntent().getBooleanExtra("isQuality", false);
        stuCouId = getIntent().getStringExtra("stuCouId");
        // Must follow the read of mVcourseId, since MobAgentStatistics chooses its category from
        // that id and skips a blank one.
        MobAgentStatistics("video_page_local_open");
        mVideoType = getIntent().getExtras().getString("videoType");
        if ("tapedVideo".equals(mVideoType)) {
            mRlVideoList.setVisibility(View.VISIBLE);
            mLvVideoList.setVisibility(View.GONE);
        } else {
            mRlVideoList.setVisibility(View.GONE);
            mLvVideoList.setVisibility(View.VISIBLE);
        }
        // Edit stays disabled until fillData has something to edit.
        mbtnEdit.setEnabled(false);
    }

    /**
     * 本地数据库初始化变量
     */
    private void initData() {
        mTitleBar.setTitle("已下载场次");
        mLocalCourseBll = new LocalCourseBll(mContext);
        //更新失效的任务
        mLocalCourseBll.updOutOfDateCourse();
        // The loaded data is not returned here; it is applied when onEventMainThread handles the
        // OnGetLocalCourseEvent.
        mLocalCourseBll.getLocalCourse(mVcourseId);
        // In list mode an existing adapter is refreshed at once, so its rows redraw from the
        // entities it already holds.
        if (mAdapter != null) {
            if (!"tapedVideo".equals(mVideoType)) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 获取数据填充
     */
    private void fillData() {

        // An empty list only shows a toast and returns, leaving edit disabled; a null list is
        // handled by the event handler instead.
        if (mshowVideoCourseList == null || mshowVideoCourseList.size() == 0) {
            XesToastUtils.showToast("本地课程数据为空哦...");
            return;
        }
        mllDownloadMore.setVisibility(View.VISIBLE);

        //课程的类型 0 录播 1直播回放
        mLivePlayType = mshowVideoCourseList.get(0).vCourseEntity.getCourseType();
        mVstucourseId = mshowVideoCourseList.get(0).vCourseEntity.getvStuCourseID();
        if ("tapedVideo".equals(mVideoType)) {
            if (mLocalCoursePager != null) {
                mRlVideoList.removeView(mLocalCoursePager.getRootView());
            }
            mLocalCoursePager = new LocalCoursePager(this, mshowVideoCourseList, isQuality);
            // Restores the page last reported by a scroll event, so a reload keeps the user on the
            // same page.
            mLocalCoursePager.setPagePosition(mVideoChaterPosition);
            mLocalCoursePager.setAllSelectVisiable(false);
            mLocalCoursePager.initData();
            mRlVideoList.addView(mLocalCoursePager.getRootView());
            // An existing page choice is kept across reloads; only when none is set does it fall
            // back to the first entry.
            if (null == showVideoCourse) {
                showVideoCourse = mshowVideoCourseList.get(0);
            }
            mRlCouserEdit.setVisibility(View.GONE);
        } else {
            if (mshowVideoCourseList.get(0).vCourseEntity != null) {
                mCourseName = mshowVideoCourseList.get(0).vCourseEntity.getvCourseName();
                mTeacherData = mshowVideoCourseList.get(0).vCourseEntity.getvCourseTeacherData();
                mCourseType = mshowVideoCourseList.get(0).vCourseEntity.getCourseType();
            }
            // Every entry's chapters are merged into one list, for example two entries with 2 and
            // 3 chapters give 5 rows.
            mLstLocalVideoChapter.clear();
            for (LocalVideoCourseEntity.ShowLocalVideoCourseList showVideoCourse : mshowVideoCourseList) {
                List<LocalVideoChapterEntity> lstLocalVideoChaptertemp = showVideoCourse.lstVideoChapter;
                for (LocalVideoChapterEntity mapEntry : lstLocalVideoChaptertemp) {
                    mLstLocalVideoChapter.add(mapEntry);
                }
            }
            insertSortChapter();
            // The adapter is created once and later given the refilled list, which keeps the
            // ListView's adapter and scroll state.
            if (mAdapter == null) {
                mAdapter = new LocalLivePlayBackCourseAdapter(this, mLstLocalVideoChapter, mLivePlayType);
                mLvVideoList.setAdapter(mAdapter);
            } else {
                mAdapter.setList(mLstLocalVideoChapter);
            }
            // Bottom bar visibility follows the adapter's edit flag, so a reload during edit mode
            // keeps the bar shown.
            if (mAdapter.isEdit) {
                mRlCouserEdit.setVisibility(View.VISIBLE);
            } else {
                mRlCouserEdit.setVisibility(View.GONE);
            }
        }
        mbtnEdit.setEnabled(true);
    }

    private void viewControl() {
        mTitleBar.setOnBtnBackListener(new AppTitleBar.OnBackForActivityImpl() {
            @Override
            public void onBack() {
                // Reports the back click before finishing the activity.
                UmsAgentManager.umsAgentCustomerBusiness(mContext, getResources().
                        getString(R.string.download_11025001), new Object[]{});
                finish();
            }
        });
        mbtnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles edit mode first; in taped mode the pager then runs its own animation,
                // since spreadView only drives list rows.
                editLayoutState();
                if (("tapedVideo").equals(mVideoType)) {
                    if (mLocalCoursePager != null) {
                        mLocalCoursePager.startAnimation();
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mLlAllselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allSelectControl();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mTvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmsAgentManager.umsAgentCustomerBusiness(mContext, getResources().
                        getString(R.string.download_11025008), new Object[]{});//删除
                // The map is null until edit mode is first entered, and empty after a deselect;
                // either way only a toast is shown and no dialog opens.
                if (mDelLocalVideoSectionMap == null || mDelLocalVideoSectionMap.size() == 0) {
                    XesToastUtils.showToast("请选择要删除的课程...");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                WarningDialog warningDialog = new WarningDialog(LocalCourseActivity.this, 1);
                warningDialog.setVerifyBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UmsAgentManager.umsAgentCustomerBusiness(mContext, getResources().
                                getString(R.string.download_11025010), new Object[]{});//删除课程
                        // The chosen sections are copied into a new list for deletion under the
                        // current course id.
                        mLocalCourseBll.delLocalCourse(new ArrayList<>(mDelLocalVideoSectionMap.values()), mVcourseId);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                warningDialog.setCancelBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UmsAgentManager.umsAgentCustomerBusiness(mContext, getResources().
                                getString(R.string.download_11025009), new Object[]{});//取消删除
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                warningDialog.setData("确定要删除已选课程吗?", "删除操作不可恢复哦~", 200);
                warningDialog.show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mllDownloadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到下载更多课程 直播回放
                XrsBury.clickBury(getString(R.string.study_click_03_06_001), "", "", "");
                XrsBury.clickBury(getString(R.string.study_click_03_33_009), "", "", "");
                UmsAgentManager.umsAgentCustomerBusiness(mContext, getResources().
                        getString(R.string.download_11025011), new Object[]{});//去下载
                // Navigation happens only while not editing; during edit the click is only
                // tracked.
                if ("编辑".equals(mbtnEdit.getText().toString())) {
                    // Taped mode picks a quality code: an id containing "ac" is resolved through
                    // getCourseId and gets 1, otherwise it gets 2 if the isQuality extra is true,
                    // else 0.
                    if (mVideoType.equals("tapedVideo")) {
                        int isQuality = 0;
                        String tempCoursId = mVcourseId;
                        if (mVcourseId.contains("ac")) {
                            tempCoursId = mLocalCourseBll.getCourseId(mVcourseId, false);
                            isQuality = 1;
                        } else {
                            if (LocalCourseActivity.this.isQuality) {
                                isQuality = 2;
                            }
                        }
                        DownLoadEnter.openDownLoadCourseActivityRecord(LocalCourseActivity.this, "", tempCoursId, isQuality, mVstucourseId, "");
                    } else {
                        // The course type from the first course entry picks the route: 0 opens the
                        // recorded download screen, anything else the live one.
                        if (mCourseType == 0) {
                            DownLoadEnter.intentToDownLoadLivePlayBackActivityRecord((Activity) mContext, mCourseName, mVcourseId, mLivePlayType, mVstucourseId, mTeacherData);
                        } else {
                            DownLoadEnter.intentToDownLoadLivePlayBackActivityLive((Activity) mContext, mCourseName, mVcourseId, mLivePlayType, mVstucourseId, mTeacherData);
                        }
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 处理本地课程的获取、删除选择、翻页和播放事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LocalCourseEvent event) {
        // Four event types are handled: course loaded, selection changed, pager page scrolled, and
        // play requested.
        if (event instanceof LocalCourseEvent.OnGetLocalCourseEvent) {
            LocalCourseEvent.OnGetLocalCourseEvent onGetLocalCourseEvent = (LocalCourseEvent.OnGetLocalCourseEvent) event;
            mshowVideoCourseList = onGetLocalCourseEvent.getData();
            // Null data means nothing is downloaded: both containers hide, the empty view shows,
            // and the edit, delete and select-all controls return to their viewing state.
            if (mshowVideoCourseList == null) {
                mRlVideoList.setVisibility(View.GONE);
                mLvVideoList.setVisibility(View.GONE);
                mLlNodata.setVisibility(View.VISIBLE);
                mbtnEdit.setVisibility(View.GONE);
                mbtnEdit.setText("编辑");
                setDeleteText(0);
                mTvAllselect.setText("全选");
                mCbAllselect.setChecked(false);
                mRlCouserEdit.setVisibility(View.GONE);
                // setBackground exists only from API 16, so older devices keep the current
                // background.
                if (Build.VERSION.SDK_INT >= 16) {
                    mllDownloadMore.setBackground(getResources().getDrawable(R.drawable.shape_local_course_downloadmore_bg));
                }
                mtvDownloadMore.setTextColor(getResources().getColor(R.color.COLOR_333333));
            } else {
                // Data type 1 toggles edit mode through editLayoutState before refilling, and in
                // taped mode the shown page entry resets to the first one.
                if (onGetLocalCourseEvent.getDataType() == 1) {
                    editLayoutState();
                    if (mVideoType.equals("tapedVideo")) {
                        showVideoCourse = mshowVideoCourseList.get(0);
                    }
                }
                fillData();
            }
        } else if (event instanceof LocalCourseEvent.OnDeleteLocalCourseEvent) {
            LocalCourseEvent.OnDeleteLocalCourseEvent deleteLocalCourseEvent = (LocalCourseEvent.OnDeleteLocalCourseEvent) event;
            // Edit type 1 adds the event's sections to the selection; any other type removes each
            // section by its local section id, the key that pageChanged also uses.
            if (deleteLocalCourseEvent.getEditType() == 1) {
                mDelLocalVideoSectionMap.putAll(deleteLocalCourseEvent.getData());
            } else {
                Map<String, LocalVideoSectionEntity> data = deleteLocalCourseEvent.getData();
                for (LocalVideoSectionEntity value : data.values()) {
                    mDelLocalVideoSectionMap.remove(value.getvLocalSectionId());
                }
            }
            // The delete count and the select-all label are recomputed after every change so they
            // match the map.
            setDeleteText(mDelLocalVideoSectionMap.size());
            setAllSelcetText();
        } else if (event instanceof LocalCourseEvent.OnLocalCoursePageScrollEvent) {
            LocalCourseEvent.OnLocalCoursePageScrollEvent localCoursePageScrollEvent = (LocalCourseEvent.OnLocalCoursePageScrollEvent) event;
            // The position is stored both for restoring the pager and for choosing which entry
            // select-all counts from.
            int posotion = localCoursePageScrollEvent.getPostion();
            mVideoChaterPosition = posotion;
            showVideoCourse = mshowVideoCourseList.get(posotion);
        } else if (event instanceof LocalCourseEvent.OnLiveBackVideoPlay) {
            LocalCourseEvent.OnLiveBackVideoPlay onLiveBackVideoPlay = (LocalCourseEvent.OnLiveBackVideoPlay) event;
            LocalVideoSectionEntity localVideoSectionEntity = onLiveBackVideoPlay.getLocalVideoSectionEntity();
            // Question metadata is looked up first under "ynet_download_metedata_" plus the
            // section id, then under the bare section id, with an empty default.
            String localQuestionYnet = ShareDataManager.getInstance().getString("ynet_download_metedata_" + localVideoSectionEntity.getvSectionID(), "", 1);
            String localQuestion = TextUtils.isEmpty(localQuestionYnet) ? ShareDataManager.getInstance().getString(localVideoSectionEntity.getvSectionID(), "", 1) : localQuestionYnet;

            LocalQuestionEntity localQuestionEntity = null;
            Gson gson = new Gson();
            // Gson returns null for empty input, so with no stored metadata the section keeps the
            // question list it already had.
            localQuestionEntity = gson.fromJson(localQuestion, LocalQuestionEntity.class);
            if (null != localQuestionEntity) {
                localVideoSectionEntity.setLstVideoQuestionEntity(localQuestionEntity.getVideoQuestionEntityLst());
            }
            // A remark that is non-empty and not "0" selects big-live playback, which skips the
            // gold and network checks in livePlayBackVideo.
            String addition = localVideoSectionEntity.getRemark();
            if (!TextUtils.isEmpty(addition) && !addition.equals("0")) {
                playLivePlayBackVideoLarge(localVideoSectionEntity);
            } else {
                livePlayBackVideo(localVideoSectionEntity);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onCreate, so events are not sent to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    //设置录播页面所有课程的数量
    private void setAllDeleteNum() {
        // Sums the sections across the current page's chapters in taped mode, or across all
        // chapters in list mode; chapters of 2 and 3 sections give "删除(5)".
        int i = 0;
        List<LocalVideoChapterEntity> mlstVideoChapter = null;
        if ("tapedVideo".equals(mVideoType)) {
            mlstVideoChapter = showVideoCourse.lstVideoChapter;
        } else {
            mlstVideoChapter = mLstLocalVideoChapter;
        }
        for (LocalVideoChapterEntity mapChapteEntry : mlstVideoChapter) {
            i += (mapChapteEntry.getLstVideoSection().size());
        }
        setDeleteText(i);
    }

    /**
     * 当点击全选或取消全选的时候调用
     */
    private void pageChanged(int isallselect) {
        // Taped mode posts OnLocalCourseSelect for the pager to update its own checkboxes; list
        // mode changes the visible row checkboxes directly.
        List<LocalVideoChapterEntity> mlstVideoChapter = null;
        if ("tapedVideo".equals(mVideoType)) {
            mlstVideoChapter = showVideoCourse.lstVideoChapter;
            EventBus.getDefault().post(new LocalCourseEvent.OnLocalCourseSelect(isallselect));
        } else {
            mlstVideoChapter = mLstLocalVideoChapter;
            selectAll(isallselect);
        }
        // Selecting flags each section for deletion and adds it keyed by local section id, so
        // repeats overwrite rather than duplicate.
        if (isallselect == 1) {
            for (LocalVideoChapterEntity mapChapteEntry : mlstVideoChapter) {
                for (LocalVideoSectionEntity entry : mapChapteEntry.getLstVideoSection()) {
                    entry.setIsVDelete(1);
                    mDelLocalVideoSectionMap.put(entry.getvLocalSectionId(), entry);
                }
            }
            setAllDeleteNum();
        } else {
            for (LocalVideoChapterEntity mapChapteEntry : mlstVideoChapter) {
                for (LocalVideoSectionEntity entry : mapChapteEntry.getLstVideoSection()) {
                    entry.setIsVDelete(0);
                }
            }
            // Deselecting clears the whole map, including sections picked on other pager pages,
            // although only the current list's flags are reset.
            mDelLocalVideoSectionMap.clear();
            setDeleteText(0);
        }
    }

    /**
     * Builds the delete label: 3 gives "删除(3)" in red, and 0 or less gives plain "删除" in grey.
     */
    private void setDeleteText(int i) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("删除");
        if (i > 0) {
            buffer.append("(");
            buffer.append(String.valueOf(i));
            buffer.append(")");
            mTvDelete.setTextColor(getResources().getColor(R.color.COLOR_F13232));
        } else {
            mTvDelete.setTextColor(getResources().getColor(R.color.COLOR_999999));
        }
        mTvDelete.setText(buffer.toString());
    }


    /**
     * 默认情况下是查看状态
     */
    private void editLayoutState() {
        // The button text is the state: "编辑" means viewing, so this branch enters edit mode, and
        // the else branch leaves it.
        if ("编辑".equals(mbtnEdit.getText().toString())) {
            UmsAgentManager.umsAgentCustomerBusiness(mContext, getResources().
                    getString(R.string.download_11025002), new Object[]{});//编辑
            mbtnEdit.setText("取消");
            if ("tapedVideo".equals(mVideoType)) {
                if (mLocalCoursePager != null) {
                    mLocalCoursePager.setAllSelectVisiable(true);
                    mLocalCoursePager.setPagerStates(false);
                }
            } else {
                // isEdit must be set before spreadView.start, because isPositiveOrNegative reads
                // it to choose which way to animate.
                mAdapter.isEdit = true;
                if (Build.VERSION.SDK_INT >= 16) {
                    mllDownloadMore.setBackground(getResources().getDrawable(R.drawable.shape_local_course_downloadmore_unusable_bg));
                }
                mtvDownloadMore.setTextColor(getResources().getColor(R.color.COLOR_999999));
                // The running animation is cancelled before a new one starts, so quick repeated
                // toggles do not overlap.
                spreadView.cancel();
                spreadView.start();
            }
            mRlCouserEdit.setVisibility(View.VISIBLE);
            // A new empty map each time edit starts, so a selection from an earlier edit session
            // is dropped.
            mDelLocalVideoSectionMap = new HashMap<>();
            mTvAllselect.setText("全选");
            mCbAllselect.setChecked(false);
        } else {
            UmsAgentManager.umsAgentCustomerBusiness(mContext, getResources().
                    getString(R.string.download_11025003), new Object[]{});//取消
            mbtnEdit.setText("编辑");
            // 0是取消
            pageChanged(0);
            mRlCouserEdit.setVisibility(View.GONE);
            if (mVideoType.equals("tapedVideo")) {
                if (mLocalCoursePager != null) {
                    mLocalCoursePager.setAllSelectVisiable(false);
                    mLocalCoursePager.setPagerStates(true);
                }
            } else {
                mAdapter.isEdit = false;
                if (Build.VERSION.SDK_INT >= 16) {
                    mllDownloadMore.setBackground(getResources().getDrawable(R.drawable.shape_local_course_downloadmore_bg));
                }
                mtvDownloadMore.setTextColor(getResources().getColor(R.color.COLOR_333333));
                spreadView.cancel();
                spreadView.start();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from the download or player screens shows the
        // current database state.
        initData();

        XrsBury.pageStartBury(getString(R.string.study_pv_034));
    }

    @Override
    protected void onPause() {
        super.onPause();

        XrsBury.pageEndBury(getString(R.string.study_pv_034));
    }

    /**
     * 全选或取消全选的时候进行控制
     */
    private void allSelectControl() {

        // The label text decides the direction; the checkbox is only kept in step with it.
        if ("全选".equals(mTvAllselect.getText().toString())) {
            UmsAgentManager.umsAgentCustomerBusiness(mContext, getResources().
                    getString(R.string.download_11025004), new Object[]{});//全选
            mTvAllselect.setText("取消全选");
            mCbAllselect.setChecked(true);
            // 1是全选
            pageChanged(1);
        } else {
            UmsAgentManager.umsAgentCustomerBusiness(mContext, getResources().
                    getString(R.string.download_11025005), new Object[]{});//取消全选
            mTvAllselect.setText("全选");
            mCbAllselect.setChecked(false);
            // 0是取消
            pageChanged(0);
        }
    }

    /**
     * Sets the select-all label by comparing the selection size with the total number of sections.
     */
    private void setAllSelcetText() {
        int mAllNub = 0;
        if ("tapedVideo".equals(mVideoType)) {
            if (null == showVideoCourse) {
                return;
            }
            // Taped mode counts the real section lists of the current page.
            for (int i = 0; i < showVideoCourse.lstVideoChapter.size(); i++) {
                mAllNub += showVideoCourse.lstVideoChapter.get(i).getLstVideoSection().size();
            }
        } else {
            if (null == mLstLocalVideoChapter) {
                return;
            }
            // List mode adds up each chapter's stored section number rather than counting its
            // list.
            for (LocalVideoChapterEntity entity : mLstLocalVideoChapter) {
                mAllNub += entity.getvSectionNum();
            }
        }
        //如果全部课程数等于已选课程
        if (mDelLocalVideoSectionMap.size() == mAllNub) {
            mTvAllselect.setText("取消全选");
            mCbAllselect.setChecked(true);
        } else {
            mTvAllselect.setText("全选");
            mCbAllselect.setChecked(false);
        }
    }


    /***
     *大直播录播课程播放
     * @param sectionEntity
     */
    public void playLivePlayBackVideoLarge(LocalVideoSectionEntity sectionEntity) {
        // Plays directly as big-live, without the gold deduction or offline warning that
        // livePlayBackVideo applies.
        playLivePlayBackVideo(sectionEntity, true);
    }

    /***
     *直播或录播课程播放
     * @param sectionEntity
     */
    private void livePlayBackVideo(final LocalVideoSectionEntity sectionEntity) {
        String vCourseID = sectionEntity.getvCourseID();
        // Gold is deducted only for live-playback type 1, an id containing "lpb" and an empty
        // addition; after a success the addition is set, so later plays skip this.
        if (mLivePlayType == 1 && vCourseID.contains("lpb") && XesStringUtils.isEmpty(sectionEntity.getAddition())) {
            // 扣金币
            String vTradeId = sectionEntity.getvTradeId();
            String[] ids = {vTradeId};
            // The trade id is passed as a one-element array.
            mLocalCourseBll.deductStuGold(sectionEntity, ids, new AbstractBusinessDataCallBack() {
                @Override
                public void onDataSucess(Object... objData) {
                    VideoResultEntity vResult = (VideoResultEntity) objData[0];
                    // The result's isArts value is stored as the addition and saved, and then
                    // becomes the isArts extra in playLivePlayBackVideo.
                    sectionEntity.setAddition("" + vResult.getIsArts());
                    mLocalCourseBll.updatePlayedVideoSection2(sectionEntity);
                    playLivePlayBackVideo(sectionEntity, false);
                }

                @Override
                public void onDataFail(int errStatus, String failMsg) {
                    super.onDataFail(errStatus, failMsg);
                    // An error status of 0 shows a fixed message asking to go online once; any
                    // other status shows the server's message.
                    if (errStatus == 0) {
                        XesToastUtils.showToast("下载课程更新，需要联网一次");
                    } else {
                        XesToastUtils.showToast(failMsg);
                    }
                }
            });
        } else {
            // When offline, playback waits for the dialog's confirm button, which warns that no
            // red packets or quiz gold can be earned; online plays at once.
            if (!NetWorkHelper.isNetworkAvailable(mContext)) {
                mVerifyDialog.setVerifyBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playLivePlayBackVideo(sectionEntity, false);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                mVerifyDialog.initInfo("由于没有联网，所以无法获得红包和做题金币奖励").showDialog();
            } else {
                playLivePlayBackVideo(sectionEntity, false);
            }
        }

    }

    /**
     * 播放直播课程或播放大直播录播
     *
     * @param entity
     * @param bigLive 是否是大直播录播
     */
    public void playLivePlayBackVideo(final LocalVideoSectionEntity entity, boolean bigLive) {
        // Builds the main and tutor entities, works out the tutor status, saves the played state,
        // then opens the player through reflection.
        MobAgentStatisticsPlayBack("video_local_play");
        VideoLivePlayBackEntity videoLivePlayBackEntity;
        VideoLivePlayBackEntity videoTutorEntity;
        videoLivePlayBackEntity = getPlaySectionInfo(entity);
        // 根据entity本地节id查询辅导答疑视频
        LocalVideoSectionEntity tutorVideo = mLocalCourseBll.getTutorSetion(entity.getvLocalSectionId());
        if (tutorVideo != null) {
            videoTutorEntity = getPlaySectionInfo(tutorVideo);
        } else {
            videoTutorEntity = null;
        }
        mLocalCourseBll.isTutorVideo(entity.getvLocalSectionId());
        Bundle bundle = new Bundle();
        int teacherVideoStatus;
        // A play id containing "_t" marks the section itself as the tutor video, so the two
        // entities swap Bundle keys.
        if (videoLivePlayBackEntity != null && !TextUtils.isEmpty(videoLivePlayBackEntity.getPlayVideoId()) &&
                videoLivePlayBackEntity.getPlayVideoId().contains("_t")) {// 如果标志是辅导视频
            bundle.putParcelable("videoliveplayback", videoTutorEntity);
            bundle.putParcelable("videoTutorEntity", videoLivePlayBackEntity);
            // A section whose haveTutor is not "1" gets status 0; otherwise status 1 if a tutor
            // entity was found, else 4.
            if (!"1".equals(entity.getHaveTutor())) {
                // tutorMode=0
                teacherVideoStatus = 0;
            } else if (videoLivePlayBackEntity != null) {
                if (videoTutorEntity != null) {
                    // tutorMode=1
                    teacherVideoStatus = 1;
                } else {
                    // tutorMode=4
                    teacherVideoStatus = 4;
                }
            } else {
                // tutorMode=3
                teacherVideoStatus = 3;
            }
        } else {// 非辅导视频
            bundle.putParcelable("videoliveplayback", videoLivePlayBackEntity);
            bundle.putParcelable("videoTutorEntity", videoTutorEntity);
            // A section whose haveTutor is not "1" gets 0; with a tutor entity it gets 1 if the
            // main entity exists or 4 if not; with no tutor entity it gets 3.
            if (!"1".equals(entity.getHaveTutor())) {
                teacherVideoStatus = 0;
            } else if (videoTutorEntity != null) {
                if (videoLivePlayBackEntity != null) {
                    teacherVideoStatus = 1;
                } else {
                    teacherVideoStatus = 4;
                }
            } else {
                teacherVideoStatus = 3;
            }
        }
        // The section is marked played and saved before the player opens.
        saveSectionState(entity);
        String getInfoStr = entity.getGetInfoStr();
        // The pattern extra is added only when getInfo JSON is present and has an int "pattern"; a
        // JSON error is logged and the extra is left out.
        if (getInfoStr != null) {
            try {
                JSONObject getInfo = new JSONObject(getInfoStr);
                bundle.putInt("pattern", getInfo.getInt("pattern"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        bundle.putInt("teacherVideoStatus", teacherVideoStatus);
        bundle.putBoolean("islocal", true);
        // Big-live sets isBigLive, type 3, and playback type 3 on the main entity when it exists.
        if (bigLive) {
            bundle.putBoolean("isBigLive", true);
            //本地大直播录播
            bundle.putInt("type", 3);
            if (videoLivePlayBackEntity != null) {
                videoLivePlayBackEntity.setvLivePlayBackType(3);
            }
        }
        int isArts = 0;
        try {
            // A null or non-numeric addition throws inside parseInt and leaves isArts at 0.
            isArts = Integer.parseInt(entity.getAddition());
        } catch (Exception e) {
        }
        bundle.putInt("isArts", isArts);
        // The player entry is called by class and method name strings, so renaming LiveVideoEnter
        // or its methods breaks only at runtime.
        if (bigLive) {
            ReflexCenter.invokeMethodWithParams("com.evrirex.parentsmeeting.modules.livevideo.LiveVideoEnter", "intentToBigPlayBack",
                    new Class[]{Activity.class, Bundle.class, String.class}, new Object[]{mContext, bundle, LocalCourseActivity.class.getSimpleName()});
        } else {
            ReflexCenter.invokeMethodWithParams("com.evrirex.parentsmeeting.modules.livevideo.LiveVideoEnter", "intentTo",
                    new Class[]{Activity.class, Bundle.class, String.class}, new Object[]{mContext, bundle, LocalCourseActivity.class.getSimpleName()});
        }

    }

    private VideoLivePlayBackEntity getPlaySectionInfo(LocalVideoSectionEntity entity) {
        VideoLivePlayBackEntity videoLivePlayBackEntity = new VideoLivePlayBackEntity();
        // Only a section whose download state equals 4 gets an entity; any other state returns
        // null, which the status logic above depends on.
        if (entity.getIsVDownLoad() != 4) {
            return null;
        }
        videoLivePlayBackEntity.setCourseId(mVcourseId);
        // Reads the course name from the first course entry, so it needs a loaded, non-empty
        // course list.
        videoLivePlayBackEntity.setCourseName(mshowVideoCourseList.get(0).vCourseEntity.getvCourseName());
        String sequence = entity.getvSectionID();
        videoLivePlayBackEntity.setPlayVideoId(sequence);
        videoLivePlayBackEntity.setPlayVideoName(entity.getvSectionName());
        // A download path containing "/evrirex" is used as the full file path. Otherwise it is
        // treated as a directory, and "base" with section "s1" becomes "base/s1.flv".
        if (entity.getvDownLoadPath().contains("/evrirex")) {
            videoLivePlayBackEntity.setVideoPath(entity.getvDownLoadPath());
        } else {
            videoLivePlayBackEntity.setVideoPath(entity.getvDownLoadPath() + "/" + sequence + ".flv");
        }
        // The interval for reporting play time comes from shared data, with 180 used when nothing
        // is stored.
        videoLivePlayBackEntity.setvCourseSendPlayVideoTime(mShareDataManager.getInt("send_playvideo_time", 180, 1));
        videoLivePlayBackEntity.setVideoCacheKey(entity.getvLocalSectionId());
        videoLivePlayBackEntity.setLiveId(entity.getvLiveId());

        videoLivePlayBackEntity.setStuCourseId(entity.getvStuCourseID());
        videoLivePlayBackEntity.setVisitTimeKey(entity.getVisitTimeKey());
        videoLivePlayBackEntity.setTeamId(entity.getTeamId());

        videoLivePlayBackEntity.setClassId(entity.getClassId());
        videoLivePlayBackEntity.setEdustage(entity.getEducationStage());
        videoLivePlayBackEntity.setStuCoulId(entity.getvStuCourseID());
        // For a live course the playback type becomes 1 and the live id is replaced by the section
        // id.
        if (mCourseType == 1) {
            videoLivePlayBackEntity.setvLivePlayBackType(mCourseType);
            videoLivePlayBackEntity.setLiveId(entity.getvSectionID());
        }
        // The stored int flag becomes a boolean: only 1 is true.
        if (entity.getIsMul() == 1) {
            videoLivePlayBackEntity.setMul(true);
        } else {
            videoLivePlayBackEntity.setMul(false);
        }

        String getInfoStr = entity.getGetInfoStr();
        if (getInfoStr != null) {
            try {
                JSONObject getInfo = new JSONObject(getInfoStr);
                videoLivePlayBackEntity.setPattern(getInfo.getInt("pattern"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The raw getInfo string is kept even when its parse failed.
        videoLivePlayBackEntity.setGetInfoStr(getInfoStr);
        List<VideoQuestionEntity> lstVideoQuestion;
        try {
            lstVideoQuestion = entity.getLstVideoQuestion();
            if (lstVideoQuestion == null) {
                // With no questions on the section, they are loaded from the database; any
                // exception is swallowed and the list stays unset.
                lstVideoQuestion = mLocalCourseBll.getLocalQuesiton(entity.getvSectionID(), entity.getvLocalSectionId(), videoLivePlayBackEntity.getStuCourseId(), entity.getAddition());
            }
            videoLivePlayBackEntity.setLstVideoQuestion(lstVideoQuestion);
        } catch (Exception e) {

        }
        // Only pattern 13 reads the cached enter file for its xeslide config.
        if (videoLivePlayBackEntity.getPattern() == 13) {
            parseXeslide(entity.getvSectionID(), videoLivePlayBackEntity);
        }
        return videoLivePlayBackEntity;
    }

    private void parseXeslide(String vSectionID, VideoLivePlayBackEntity videoLivePlayBackEntity) {
        // Reads the cached enter response for the section; a missing or empty file leaves the
        // entity unchanged.
        String enterFilePath = CourseResourceUtil.getEnterFilePath(vSectionID);
        String enterFile = XesFileUtils.readFile2String(enterFilePath, "utf-8");
        if (!TextUtils.isEmpty(enterFile)) {
            DownloadLogReporter.reportLog(getClass().getSimpleName(), vSectionID, "读取[enter接口]缓存文件成功2");
            try {
                JSONObject localPracticeInfo = new JSONObject(enterFile);
                // The object at configs.xeslide is kept as a JSON string only if it has a
                // "secretId"; a parse error goes to the crash reporter.
                if (localPracticeInfo.has("configs")) {
                    JSONObject xesliderObj = localPracticeInfo.optJSONObject("configs");
                    if (xesliderObj != null) {
                        xesliderObj = xesliderObj.optJSONObject("xeslide");
                        if (xesliderObj != null && xesliderObj.has("secretId")) {
                            videoLivePlayBackEntity.setXeslide(xesliderObj.toString());
                        }
                    }
                }
            } catch (Exception e) {
                XrsCrashReport.postCatchedException(e);
            }
        }

    }


    /**
     * 保存视频播放状态
     *
     * @param entity
     */
    private void saveSectionState(LocalVideoSectionEntity entity) {
        // Setting played to "1" and the delete flag to 0 means a section is unselected after it
        // has been played.
        entity.setvIsPlayed("1");
        entity.setIsVDelete(0);
        mLocalCourseBll.updatePlayedVideoSection(entity);
    }

    /**
     * 数据统计id，改造
     *
     * @param MobId
     */
    private void MobAgentStatistics(String MobId) {
        // Returns when the course id is blank or a page-open statistic was already sent; the id
        // picks the category, and "ac" is tested before "lpb".
        if (XesStringUtils.isSpace(mVcourseId) || mIsStatistics) {
            return;
        }
        mIsStatistics = true;
        if (mVcourseId.contains("ac")) {
            XesMobAgent.playVideoStatisticsMessage("video_additional", MobId, "xes_play_video_statistics");
        } else if (mVcourseId.contains("lpb")) {
            XesMobAgent.playVideoStatisticsMessage("video_liveplayback", MobId, "xes_play_video_statistics");
        } else {
            XesMobAgent.playVideoStatisticsMessage("video_recorded", MobId, "xes_play_video_statistics");
        }

    }

    /**
     * 数据统计id，改造   --播放的时候直接添加
     *
     * @param MobId
     */
    private void MobAgentStatisticsPlayBack(String MobId) {
        // Sends the same category choice as MobAgentStatistics but without the once-only guard, so
        // every playback reports.
        if (XesStringUtils.isSpace(mVcourseId)) {
            return;
        }
        if (mVcourseId.contains("ac")) {
            XesMobAgent.playVideoStatisticsMessage("video_additional", MobId, "xes_play_video_statistics");
        } else if (mVcourseId.contains("lpb")) {
            XesMobAgent.playVideoStatisticsMessage("video_liveplayback", MobId, "xes_play_video_statistics");
        } else {
            XesMobAgent.playVideoStatisticsMessage("video_recorded", MobId, "xes_play_video_statistics");
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Changes only the rows now attached to the ListView, each tagged with a
     * LocalChapterViewHolder; rows off-screen are not touched here.
     */
    private void selectAll(int isSelect) {
        boolean select = isSelect == 1;
        final int lastIndex = mLvVideoList.getChildCount();
        for (int index = 0; index < lastIndex; index++) {
            LocalLivePlayBackCourseAdapter.LocalChapterViewHolder holder = (LocalLivePlayBackCourseAdapter.LocalChapterViewHolder) mLvVideoList.getChildAt(index).getTag();
            // Selecting forces each checkbox visible and fully opaque, in case the edit animation
            // left it faded; deselecting only unchecks it.
            if (select) {
                holder.cbChapterSelect.setAlpha(1);
                holder.cbChapterSelect.setVisibility(View.VISIBLE);
            }
            holder.cbChapterSelect.setChecked(select);
        }
    }

    /**
     * 对场次进行排序
     */
    private void insertSortChapter() {
        // Insertion sort in ascending order of each chapter's first-section show name, so [3, 1,
        // 2] becomes [1, 2, 3]; every chapter needs at least one section.
        if (mLstLocalVideoChapter.size() > 1) {
            for (int i = 1; i < mLstLocalVideoChapter.size(); i++) {
                LocalVideoChapterEntity LocalVideoChapterEntity = mLstLocalVideoChapter.get(i);
                List<LocalVideoSectionEntity> lstSection = LocalVideoChapterEntity.getLstVideoSection();
                int temp = lstSection.get(0).getShowName();
                int j;
                for (j = i - 1; j >= 0; j--) {
                    LocalVideoChapterEntity temp1 = mLstLocalVideoChapter.get(j);
                    List<LocalVideoSectionEntity> lstSection1 = temp1.getLstVideoSection();
                    int temp2 = lstSection1.get(0).getShowName();
                    // Only a strictly smaller key stops the shift, so a chapter moves ahead of
                    // earlier chapters with the same key.
                    if (temp > temp2) {
                        break;
                    }
                    mLstLocalVideoChapter.set(j + 1, mLstLocalVideoChapter.get(j));
                }
                mLstLocalVideoChapter.set(j + 1, LocalVideoChapterEntity);
            }
        }
    }


    /**
     * Spread animation for list rows: each row's checkbox is shown and faded while its chapter
     * layout is padded left.
     */
    class LocalSpreadView extends SpreadView {
        public LocalSpreadView(ViewGroup animatorView) {
            super(new GroupPaddLeftAnimationUpdate(animatorView) {
                @Override
                public void onOtherViewAnimationUpdate(View animtorView, float value) {
                    LocalLivePlayBackCourseAdapter.LocalChapterViewHolder holder = (LocalLivePlayBackCourseAdapter.LocalChapterViewHolder) animtorView.getTag();
                    holder.cbChapterSelect.setVisibility(View.VISIBLE);
                    // Before API 11 View.setAlpha does not exist, so a zero-length AlphaAnimation
                    // that fills after holds the value.
                    if (Build.VERSION.SDK_INT < 11) {
                        AlphaAnimation animation = new AlphaAnimation(value, value);
                        animation.setDuration(0);
                        animation.setFillAfter(true);
                        holder.cbChapterSelect.startAnimation(animation);
                    } else {
                        holder.cbChapterSelect.setAlpha(value);
                    }
                }

                @Override
                public boolean isPositiveOrNegative() {
                    // The animation direction follows the adapter's edit flag, which
                    // editLayoutState sets before starting.
                    return mAdapter.isEdit;
                }

                @Override
                public int getLeftPadding(float fraction) {
                    // Padding grows from 8 px to 30 dp plus 8 px; at density 2 and fraction 0.5 it
                    // is 30 * 0.5 * 2 + 8 = 38 px.
                    return (int) (30 * fraction * density + 8);
                }

                @Override
                public View getAnimatorView(View v) {
                    LocalLivePlayBackCourseAdapter.LocalChapterViewHolder holder = (LocalLivePlayBackCourseAdapter.LocalChapterViewHolder) v.getTag();
                    // The padding is applied to the holder's chapter layout, not to the whole row
                    // view.
                    return holder.llChapter;
                }
            }, 300);
        }

        @Override
        public void setAnimatorStart(boolean start) {
            // Passes the running state to the adapter through its isAnimator flag.
            mAdapter.isAnimator = start;
        }
    }

    @Override
    public void onStatusBarConfig(StatusBarConfig statusBarConfig) {
        super.onStatusBarConfig(statusBarConfig);
        // Turns on status bar styling with this screen's background color.
        statusBarConfig.setEnableStatusBar(true);
        statusBarConfig.setStatusBarColor(R.color.COLOR_FDFDFF);
    }
}
