/*
 * Picks between two sets of player covers according to the room mode. In "in-class" mode it hides
 * itself and places separate quality views over the live video and teacher header regions. In any
 * other mode it shows its own loading layout together with the training teacher and courseware
 * covers. Each show path hides the other set, and showLoading, showError and hideAll switch all
 * covers together. A class-over flag decides which text the quality courseware cover shows.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.live.datastorage.RoomData;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.util.ImageBitmapUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.VideoLoadingImgView;

/**
 * 直播播放加载器
 */
public class QualityLiveLoadingView extends BaseLiveLoadingView {

    private final static String TAG = "QualityLiveLoadingView";
    /**
     * Set to false in initSkin and never changed in this class, so showLoading keeps the state
     * text hidden.
     */
    private boolean mShowStateText;
    private VideoLoadingImgView vLiveLoading;
    private TextView tvState;
    private QualityCourseWareAreaView mQualityCourseWareAreaView;
    private QualityTeacherHeadAreaView mQualityTeacherHeaderAreaView;
    /**
     * 课程是否已结束
     */
    private boolean mClassIsOver = false;

    /**
     * While true, showTeacherAreaCover returns at once and neither shows nor hides any teacher
     * cover.
     */
    private boolean isHildingTeacherare = false;

    private ILiveRoomProvider mProvider;

    private BaseLivePluginDriver mDriver;

    /**
     * initSkin uses tvState and vLiveLoading, so initViews must have set them before it runs. If
     * DataStorage or its room data is missing, the class-over flag stays false.
     */
    public QualityLiveLoadingView(ILiveRoomProvider provider, BaseLivePluginDriver driver, Context context, int type) {
        super(context, type);
        mProvider = provider;
        mDriver = driver;
        initSkin();
        DataStorage dataStorage = mProvider.getDataStorage();
        if (dataStorage == null || dataStorage.getRoomData() == null) {
            return;
        }
        // 3 表示课堂已结束
        if (3 == dataStorage.getRoomData().getClassroomStatus()) {
            mClassIsOver = true;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_quality_play_loading_view;
    }

    @Override
    public void initViews() {
        super.initViews();
        // llLoading and mBtnRetry are inherited fields set here; later methods use them without
        // null checks.
        llLoading = findViewById(R.id.ll_live_business_loading);
        vLiveLoading = findViewById(R.id.iv_live_business_play_loading);
        tvState = findViewById(R.id.tv_live_business_play_state);
        mBtnRetry = findViewById(R.id.btn_live_business_play_retry);

        setVisibility(VISIBLE);
    }

    /**
     * 显示【老师不在】状态
     */
    @Override
    public void showNoTeacher(String method) {
        // The method is passed on with the prefix "showNoTeacher_", for example
        // "showNoTeacher_onStart". That tag can never equal onPlayFaild, so this path never shows
        // the quality retry button.
        XesLog.et(TAG, "showNoTeacher");
        setVisibility(View.VISIBLE);
        llLoading.setVisibility(View.GONE);
        showTeacherAreaCover(true);
        showCoursewareAreaCover(true, "showNoTeacher_" + method);
    }

    @Override
    public void showCoursewareAreaCover(boolean show) {
        // Calls without a method use the tag "other", which also keeps the quality retry button
        // hidden.
        showCoursewareAreaCover(show, "other");
        XesLog.dt(TAG, "showCoursewareAreaCover");
    }

    /**
     * 显示课程状态
     */
    private void showQualityCourArea() {
        // The cover is removed and added again on every call, so it is placed in the "live_video"
        // region afresh even when it is already attached.
        if (mQualityCourseWareAreaView.isAdded()) {
            mProvider.removeView(mQualityCourseWareAreaView);
        }
        mProvider.addView(mDriver, mQualityCourseWareAreaView, "course_fail", new LiveViewRegion("live_video"));
        DataStorage dataStorage = mProvider.getDataStorage();
        if (dataStorage != null) {
            RoomData roomData = dataStorage.getRoomData();
            if (roomData != null) {
                String classMode = roomData.getClassMode();
                // The "afterclass" mode sets the flag, and nothing in this class sets it back to
                // false, so the class-over text stays once it has been chosen.
                if (!TextUtils.isEmpty(classMode) && TextUtils.equals("afterclass", classMode)) {
                    mClassIsOver = true;
                }
            }
            // When DataStorage is null, no text is set and the background animation is not
            // started, but the cover is still made visible.
            if (mClassIsOver) {
                mQualityCourseWareAreaView.setCourseTextResId(QualityCourseTextType.LAOSHI_YI_XIAKE);
            } else {
                mQualityCourseWareAreaView.setCourseTextResId(QualityCourseTextType.LAO_SHI_BU_ZAI);
            }
        }
        mQualityCourseWareAreaView.setVisibility(View.VISIBLE);
        XesLog.dt(TAG, "showQualityCourArea");
    }

    /**
     * The held methods only hide their views; the views stay attached to the room.
     */
    private void heldQualityCourArea() {
        if (mQualityCourseWareAreaView != null) {
            mQualityCourseWareAreaView.setVisibility(View.GONE);
        }
        XesLog.dt(TAG, "heldQualityCourArea");
    }

    private void showTrainingCourArea(String method) {
        if (mIvCoursewareArea != null) {
            // 显示课件区域遮罩
            if (mIvCoursewareArea.getParent() == null) {
                mProvider.addView(mDriver, mIvCoursewareArea, "video", new LiveViewRegion("ppt"));
            }
            mIvCoursewareArea.setVisibility(View.VISIBLE);
            if (mDebugLog != null) {
                mDebugLog.d("showCoursewareAreaCover:isShown=" + mIvCoursewareArea.isShown() + ",method=" + method);
            }
        }
        XesLog.dt(TAG, "showTrainingCourArea");
    }

    private void heldTrainingCourArea() {
        if (mIvCoursewareArea != null) {
            mIvCoursewareArea.setVisibility(View.GONE);
        }
        XesLog.dt(TAG, "heldTrainingCourArea");
    }

    @Override
    public void showCoursewareAreaCover(boolean show, final String method) {
        if (show) {
            // In in-class mode the loading view hides itself and the quality cover takes the place
            // of the training cover.
            if (isClassInMode()) {
                setVisibility(View.GONE);
                showQualityCourArea();
                heldTrainingCourArea();
                // Only type 2 changes the retry button; for other types the button keeps the state
                // left by an earlier call.
                if (type == 2) {
                    // The retry button is shown only when the method equals onPlayFaild; a click
                    // calls mRetryListener and then reports to auto-tracking.
                    if (TextUtils.equals(method, QualityCourseWhere.onPlayFaild)) {
                        mQualityCourseWareAreaView.showRetry(View.VISIBLE, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mRetryListener.onclick();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                    } else {
                        mQualityCourseWareAreaView.showRetry(View.GONE, null);
                    }
                }
            } else {
                setVisibility(View.VISIBLE);
                showTrainingCourArea(method);
                heldQualityCourArea();
            }
        } else {
            // Hiding affects both cover sets and leaves the loading view's own visibility
            // unchanged.
            heldQualityCourArea();
            heldTrainingCourArea();
        }
        XesLog.dt(TAG, "showCoursewareAreaCover");
    }

    @Override
    public void showTeacherAreaCover(boolean show) {
        XesLog.dt(TAG, "showTeacherAreaCover");
        if (isHildingTeacherare) {
            return;
        }
        if (show) {
            if (isClassInMode()) {
                showQualityTeacherAreaCover();
                heldTrainingTeacherAreaCover();
            } else {
                setVisibility(View.VISIBLE);
                showTrainingTeacherAreaCover();
                heldQualityTeacherAreaCover();
            }
        } else {
            heldQualityTeacherAreaCover();
            heldTrainingTeacherAreaCover();
        }
    }

    /**
     * Hides the loading view itself, then removes and re-adds the header view in the
     * "teacher_header" region so it is placed afresh.
     */
    public void showQualityTeacherAreaCover() {
        setVisibility(View.GONE);
        if (mQualityTeacherHeaderAreaView != null) {
            if (mQualityTeacherHeaderAreaView.isAdded()) {
                mProvider.removeView(mQualityTeacherHeaderAreaView);
            }
            mProvider.addView(mDriver, mQualityTeacherHeaderAreaView, "videoteacher", new LiveViewRegion("teacher_header"));
            mQualityTeacherHeaderAreaView.setVisibility(View.VISIBLE);
        }
    }

    public void heldQualityTeacherAreaCover() {
        if (mQualityTeacherHeaderAreaView != null) {
            mQualityTeacherHeaderAreaView.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the training courseware cover, this cover is removed and added again on every call.
     */
    private void showTrainingTeacherAreaCover() {
        setVisibility(View.VISIBLE);
        // 重新添加教师区域遮罩
        if (mIvTeacherArea.getParent() != null) {
            mProvider.removeView(mIvTeacherArea);
        }
        mProvider.addView(mDriver, mIvTeacherArea, "video", new LiveViewRegion("teacher_header"));
        if (mIvTeacherArea != null) {
            mIvTeacherArea.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏教师区域
     */
    private void heldTrainingTeacherAreaCover() {
        if (mIvTeacherArea != null) {
            mIvTeacherArea.setVisibility(GONE);
        }
    }

    /**
     * The loading animation is sized to 207 by 45 dp. The hide calls near the end run before the
     * quality views exist, and their null checks mean only the training covers are hidden here.
     */
    private void initSkin() {
        mIvTeacherArea = new TeacherHeadAreaView(getContext());
        mIvCoursewareArea = new CourseWareAreaView(getContext());
        mShowStateText = false;
        tvState.setVisibility(GONE);

        vLiveLoading.setImageResource(R.drawable.animlst_app_loading);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) vLiveLoading.getLayoutParams();
        layoutParams.width = XesDensityUtils.dp2px(207);
        layoutParams.height = XesDensityUtils.dp2px(45);
        vLiveLoading.setLayoutParams(layoutParams);
        mIvTeacherArea.setAreaImageResource(R.drawable.live_business_ps_no_stream);
        mIvTeacherArea.setBackgroundColor(ContextCompat.getColor(mContext, R.color.COLOR_313131));
        ImageBitmapUtils.setImageBitmap565(getContext().getResources(), mIvCoursewareArea.getIvCourseWareArea(), R.drawable.live_business_ps_no_teacher_new);
        showCoursewareAreaCover(false, "other");
        showTeacherAreaCover(false);
        mQualityTeacherHeaderAreaView = new QualityTeacherHeadAreaView(getContext());
        mQualityCourseWareAreaView = new QualityCourseWareAreaView(getContext());
    }

    /**
     * A mode other than exactly "in-class", or missing room data, sends the callers down the
     * training path.
     */
    private boolean isClassInMode() {
        DataStorage dataStorage = mProvider.getDataStorage();
        if (dataStorage == null || dataStorage.getRoomData() == null) {
            return false;
        }
        return TextUtils.equals(dataStorage.getRoomData().getMode(), "in-class");
    }

    @Override
    public void showLoading(boolean showIt) {
        XesLog.et(TAG, "showLoading");
        // On the in-class path, showQualityTeacherAreaCover sets this view back to GONE, so only
        // the quality covers stay visible. On the other path, showCoursewareAreaCover checks the
        // mode again and takes its training branch.
        if (showIt) {
            setVisibility(View.VISIBLE);
            if (isClassInMode()) {
                showQualityTeacherAreaCover();
                showQualityCourArea();
                heldTrainingCourArea();
                heldTrainingTeacherAreaCover();
                llLoading.setVisibility(View.GONE);
                vLiveLoading.setVisibility(View.GONE);
            } else {
                showTeacherAreaCover(true);
                showCoursewareAreaCover(true);
                llLoading.setVisibility(View.VISIBLE);
                vLiveLoading.setVisibility(View.VISIBLE);
            }
            // 显示 “加载中...”
            if (mShowStateText) {
                tvState.setVisibility(View.VISIBLE);
                tvState.setText("加载中...");
            } else {
                tvState.setVisibility(GONE);
            }
            // The retry button is hidden in both modes while loading.
            mBtnRetry.setVisibility(GONE);
        } else {
            // Hiding changes neither this view's own visibility nor the retry button.
            llLoading.setVisibility(GONE);
            heldQualityCourArea();
            heldQualityTeacherAreaCover();
            heldTrainingCourArea();
            heldTrainingTeacherAreaCover();
        }
    }

    @Override
    public void hideAll() {
        super.hideAll();
        // The quality covers are hidden as well as whatever the base class hides.
        heldQualityCourArea();
        heldQualityTeacherAreaCover();
    }

    @Override
    public void showError(String error) {
        // Error state: the loading layout shows the text and the retry button without the spinner,
        // and all four covers are hidden.
        setVisibility(VISIBLE);
        llLoading.setVisibility(VISIBLE);
        vLiveLoading.setVisibility(GONE);
        tvState.setVisibility(VISIBLE);
        tvState.setText(error);
        mBtnRetry.setVisibility(VISIBLE);
        mIvCoursewareArea.setVisibility(GONE);
        mIvTeacherArea.setVisibility(GONE);
        heldQualityTeacherAreaCover();
        heldQualityCourArea();
    }

    /**
     * While set to true, showTeacherAreaCover has no effect.
     */
    public void setHildingTeacherare(boolean hildingTeacherare) {
        isHildingTeacherare = hildingTeacherare;
    }
}
