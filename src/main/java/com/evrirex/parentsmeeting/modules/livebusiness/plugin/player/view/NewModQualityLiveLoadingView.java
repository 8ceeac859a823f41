/*
 * Loading and error overlay for the live player that picks one of two sets of covers by room mode.
 * In "in-class" mode it hides itself and attaches quality courseware and teacher-head plugin views
 * through the room provider; in any other mode it shows itself with the training courseware and
 * teacher images. Each show path hides the other set, and showLoading, showError, showNoTeacher
 * and hideAll drive these covers through showCoursewareAreaCover and showTeacherAreaCover. Whether
 * the class is over is taken from classroom status 3 at construction, or from class mode
 * "afterclass" later, and it chooses the text shown on the quality courseware cover.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

public class NewModQualityLiveLoadingView extends BaseLiveLoadingView {
    private static final String TAG = "QualityLiveLoadingView";
    /**
     * Both quality views are created at the very end of initSkin and stay null until then.
     */
    private NewModQualityTeacherHeadAreaView mQualityTeacherHeaderAreaView;
    private QualityCourseWareAreaView mQualityCourseWareAreaView;
    /**
     * Once set to true it is never cleared; it is set either by the constructor or by
     * showQualityCourArea.
     */
    private boolean mClassIsOver = false;
    private VideoLoadingImgView vLiveLoading;
    private TextView tvState;
    /**
     * Controls whether showLoading shows the loading text; initSkin sets it to false.
     */
    private boolean mShowStateText;
    /**
     * While true, showTeacherAreaCover returns immediately and leaves the teacher covers as they
     * are.
     */
    private boolean isHildingTeacherare = false;
    private ILiveRoomProvider mProvider;
    private BaseLivePluginDriver mDriver;

    public NewModQualityLiveLoadingView(ILiveRoomProvider roomProvider, BaseLivePluginDriver driver,
                                        @NonNull Context context, int type) {
        super(context, type);
        this.mProvider = roomProvider;
        this.mDriver = driver;
        // initSkin relies on tvState and vLiveLoading already being bound by the superclass
        // constructor; the hide calls it makes never use mProvider.
        initSkin();
        // roomProvider is used without a null check, so constructing with a null provider throws
        // here.
        DataStorage dataStorage =roomProvider.getDataStorage();
        if (dataStorage != null && dataStorage.getRoomData() != null) {
            // 课堂状态 3：已下课
            if (3 == dataStorage.getRoomData().getClassroomStatus()){
                mClassIsOver = true;
            }
        }
    }

    public void initViews() {
        super.initViews();
        llLoading = findViewById(R.id.ll_live_business_loading);
        vLiveLoading = (VideoLoadingImgView) findViewById(R.id.iv_live_business_play_loading);
        tvState = (TextView) findViewById(R.id.tv_live_business_play_state);
        mBtnRetry = (Button) findViewById(R.id.btn_live_business_play_retry);
        // Makes the overlay visible right after its children are bound.
        setVisibility(View.VISIBLE);
    }

    @Override
    public void showNoTeacher(String reason) {
        XesLog.et(TAG, "showNoTeacher" );
        setVisibility(VISIBLE);
        // The spinner container is hidden first, and then both covers are shown.
        llLoading.setVisibility(GONE);
        showTeacherAreaCover(true);
        // The reason is appended to the method string, so reason "x" gives "showNoTeacher_x"; that
        // never equals "onPlayFaild", so the no-teacher text path is taken.
        showCoursewareAreaCover(true, "showNoTeacher" +"_"+ reason);
    }

    @Override
    public void showCoursewareAreaCover(boolean isShown) {
        // "other" takes the no-teacher branch wherever the method string is checked.
        showCoursewareAreaCover(isShown, "other");
        XesLog.dt(TAG, "showCoursewareAreaCover" );
    }

    private void showQualityCourArea(String method) {
        // The view is removed and added again, so it is attached only once and always in the
        // live_video region.
        if (mQualityCourseWareAreaView.isAdded()) {
            mProvider.removeView(mQualityCourseWareAreaView);
        }
        mProvider.addView(mDriver, mQualityCourseWareAreaView, "course_fail", new LiveViewRegion("live_video"));
        DataStorage dataStorage = mProvider.getDataStorage();
        if (dataStorage != null) {
            RoomData roomData = dataStorage.getRoomData();
            if (roomData != null) {
                String classMode = roomData.getClassMode();
                if (!TextUtils.isEmpty(classMode) && TextUtils.equals("afterclass", classMode)) {
                    mClassIsOver = true;
                }
            }
            // Texts are set only when data storage exists. "onPlayFaild" gives the yiwen state
            // with the load-failure text and leaves the retry button to the caller; any other
            // method gives dianzan with no retry. For example, class mode "afterclass" with method
            // "showLoading" shows the class-over text.
            if ("onPlayFaild".equals(method)) {
                mQualityCourseWareAreaView.setCourseState("yiwen");
                mQualityCourseWareAreaView.setCourseTextResId("加载失败");
            } else {
                mQualityCourseWareAreaView.setCourseState("dianzan");
                if (mClassIsOver) {
                    mQualityCourseWareAreaView.setCourseTextResId("老师已下课");
                } else {
                    mQualityCourseWareAreaView.setCourseTextResId("老师不在");
                }
                mQualityCourseWareAreaView.showRetry(View.GONE, null);
            }
        }
        mQualityCourseWareAreaView.setVisibility(View.VISIBLE);
        XesLog.dt(TAG, "showQualityCourArea" );
    }

    private void heldQualityCourArea() {
        if (mQualityCourseWareAreaView != null) {
            mQualityCourseWareAreaView.setVisibility(View.GONE);
        }
        XesLog.dt(TAG, "heldQualityCourArea" );
    }

    private void showTrainingCourArea(String method) {
        // The training courseware cover is attached to the ppt region only when it has no parent,
        // so later calls just toggle its visibility.
        if (mIvCoursewareArea != null) {
            if (mIvCoursewareArea.getParent() == null) {
                mProvider.addView(mDriver, mIvCoursewareArea, "video", new LiveViewRegion("ppt"));
            }
            mIvCoursewareArea.setVisibility(View.VISIBLE);
            if (mDebugLog != null) {
                mDebugLog.d("showCoursewareAreaCover:" + "isShown=" + mIvCoursewareArea.isShown() + ",method=" + method);
            }
        }
        XesLog.dt(TAG, "showTrainingCourArea" );
    }

    private void heldTrainingCourArea() {
        if (mIvCoursewareArea != null) {
            mIvCoursewareArea.setVisibility(View.GONE);
        }
        XesLog.dt(TAG, "heldTrainingCourArea" );
    }

    @Override
    public void showCoursewareAreaCover(boolean isShown, String method) {
        if (isShown) {
            if (isClassInMode()) {
                // In class mode the overlay hides itself, because the quality cover lives in the
                // provider's live_video region rather than inside this view.
                setVisibility(GONE);
                showQualityCourArea(method);
                heldTrainingCourArea();
                // Only type 2 changes the retry button here: after a play failure, a click goes to
                // the inherited mRetryListener, which must be set by then, and is also recorded by
                // Sensors tracking.
                if (type == 2) {
                    if ("onPlayFaild".equals(method)) {
                        mQualityCourseWareAreaView.showRetry(View.VISIBLE, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mRetryListener.onclick();
                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            }
                        });

                    } else {
                        mQualityCourseWareAreaView.showRetry(View.GONE, null);
                    }
                }

            } else {
                // In any other mode the overlay itself must be visible, because the training cover
                // is shown inside it.
                setVisibility(VISIBLE);
                showTrainingCourArea(method);
                heldQualityCourArea();
            }

        } else {
            heldQualityCourArea();
            heldTrainingCourArea();
        }
        XesLog.dt(TAG, "showCoursewareAreaCover" );
    }

    @Override
    public void showTeacherAreaCover(boolean isShown) {
        XesLog.dt(TAG, "showTeacherAreaCover" );
        if (isHildingTeacherare) {
            return;
        }

        if (isShown) {
            // This path does not call setVisibility itself; showQualityTeacherAreaCover hides the
            // overlay.
            if (isClassInMode()) {
                showQualityTeacherAreaCover();
                heldTrainingTeacherAreaCover();
            } else {
                setVisibility(VISIBLE);
                showTrainingTeacherAreaCover();
                heldQualityTeacherAreaCover();
            }

        } else {
            heldQualityTeacherAreaCover();
            heldTrainingTeacherAreaCover();
        }
    }

    public void showQualityTeacherAreaCover() {
        // Hiding the overlay lets the quality teacher view, attached to the teacher_header region,
        // show through.
        setVisibility(GONE);
        if (mQualityTeacherHeaderAreaView != null) {
            // The view is removed and re-added on every call, so it is never attached twice.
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

    private void showTrainingTeacherAreaCover() {
        setVisibility(VISIBLE);
        // mIvTeacherArea must already exist, because getParent is called on it before any null
        // check; initSkin creates it.
        if (mIvTeacherArea.getParent() != null) {
            mProvider.removeView(mIvTeacherArea);
        }
        mProvider.addView((mDriver), mIvTeacherArea, "video", new LiveViewRegion("teacher_header"));
        if (mIvTeacherArea != null) {
            mIvTeacherArea.setVisibility(VISIBLE);
        }
    }

    private void heldTrainingTeacherAreaCover() {
        if (mIvTeacherArea != null) {
            mIvTeacherArea.setVisibility(GONE);
        }
    }

    private void initSkin() {
        // Both training covers are created before the hide calls below use them.
        mIvTeacherArea = new TeacherHeadAreaView(getContext());
        mIvCoursewareArea = new CourseWareAreaView(getContext());
        mShowStateText = false;
        tvState.setVisibility(View.GONE);
        vLiveLoading.setImageResource(R.drawable.animlst_app_loading);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) vLiveLoading.getLayoutParams();
        layoutParams.width = XesDensityUtils.dp2px(207);
        layoutParams.height = XesDensityUtils.dp2px(45);
        vLiveLoading.setLayoutParams(layoutParams);
        mIvTeacherArea.setAreaImageResource(R.drawable.live_business_ps_no_stream);
        mIvTeacherArea.setBackgroundColor(ContextCompat.getColor(mContext,R.color.COLOR_313131));
        ImageBitmapUtils.setImageBitmap565(getContext().getResources(),
                mIvCoursewareArea.getIvCourseWareArea(), R.drawable.live_business_ps_no_teacher_new);
        // With false these calls only hide covers, and because the quality views are still null at
        // this point, only the training covers are touched.
        showCoursewareAreaCover(false, "other");
        showTeacherAreaCover(false);
        mQualityTeacherHeaderAreaView = new NewModQualityTeacherHeadAreaView(getContext());
        // The quality views are created last, after the hide calls, which skip them because of
        // their null checks.
        mQualityCourseWareAreaView = new QualityCourseWareAreaView(getContext());
    }


    @Override
    public int getLayoutId() {
        return R.layout.live_business_quality_play_loading_view;
    }

    /**
     * Returns false when data storage or room data is missing.
     */
    private boolean isClassInMode() {
        // Only the exact mode string "in-class" counts; mProvider must not be null.
        DataStorage dataStorage = mProvider.getDataStorage();
        RoomData roomData = dataStorage == null ? null : dataStorage.getRoomData();
        return roomData != null && TextUtils.equals(roomData.getMode(), "in-class");
    }

    @Override
    public void showLoading(boolean isShown) {
        XesLog.et(TAG, "showLoading" );
        if (isShown) {
            setVisibility(VISIBLE);
            // In class mode the quality covers are shown directly, which bypasses the
            // isHildingTeacherare guard. showQualityTeacherAreaCover also hides the overlay again
            // after the setVisibility call above, and the spinner stays hidden.
            if (isClassInMode()) {
                showQualityTeacherAreaCover();
                showQualityCourArea("showLoading");
                heldTrainingCourArea();
                heldTrainingTeacherAreaCover();
                llLoading.setVisibility(View.GONE);
                vLiveLoading.setVisibility(View.GONE);
            } else {
                // Outside class mode the dispatchers check the mode again and pick the training
                // covers, and the spinner is shown.
                showTeacherAreaCover(true);
                showCoursewareAreaCover(true);
                llLoading.setVisibility(View.VISIBLE);
                vLiveLoading.setVisibility(View.VISIBLE);
            }
            if (mShowStateText) {
                tvState.setVisibility(View.VISIBLE);
                tvState.setText("加载中...");
            } else {
                tvState.setVisibility(View.GONE);
            }
            mBtnRetry.setVisibility(View.GONE);
        } else {
            // Hiding collapses the spinner and all four covers but leaves the overlay's own
            // visibility unchanged.
            llLoading.setVisibility(View.GONE);
            heldQualityCourArea();
            heldQualityTeacherAreaCover();
            heldTrainingCourArea();
            heldTrainingTeacherAreaCover();
        }
    }

    @Override
    public void hideAll() {
        super.hideAll();
        // On top of the base class's hideAll, the quality covers are also hidden.
        heldQualityCourArea();
        heldQualityTeacherAreaCover();
    }

    @Override
    public void showError(String msg) {
        setVisibility(VISIBLE);
        llLoading.setVisibility(VISIBLE);
        vLiveLoading.setVisibility(View.GONE);
        tvState.setVisibility(View.VISIBLE);
        tvState.setText(msg);
        mBtnRetry.setVisibility(View.VISIBLE);
        // The training covers are hidden directly, so both must already exist; initSkin creates
        // them.
        mIvCoursewareArea.setVisibility(View.GONE);
        mIvTeacherArea.setVisibility(View.GONE);
        heldQualityTeacherAreaCover();
        heldQualityCourArea();

    }


    public void setHildingTeacherare(boolean isHildingTeacherare) {
        // Lets callers freeze the teacher covers against showTeacherAreaCover calls.
        this.isHildingTeacherare = isHildingTeacherare;
    }


}
