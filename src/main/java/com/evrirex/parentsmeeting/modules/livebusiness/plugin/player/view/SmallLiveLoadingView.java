/*
 * Covers the teacher and courseware regions of a small live room while the stream loads, is
 * missing or fails, choosing one of two cover sets by the room mode. When RoomData's mode is
 * "in-class", the quality covers (SmallTeacherHeadAreaView, QualityCourseWareAreaView) are
 * attached to the provider and this view hides itself. Otherwise the inherited training covers are
 * shown and this view stays visible. Each show helper is paired with a held helper, so the
 * opposite set is hidden in the same call.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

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

public class SmallLiveLoadingView extends BaseLiveLoadingView {

    private static final String TAG = "QualityLiveLoadingView";
    /**
     * Chooses between the "老师已下课" and "老师不在" cover texts. It is set true by classroom status 3 in
     * the constructor or by class mode "afterclass", and is never set back to false.
     */
    private boolean mClassIsOver = false;
    private boolean mShowStateText;
    private SmallTeacherHeadAreaView mQualityTeacherHeaderAreaView;
    private QualityCourseWareAreaView mQualityCourseWareAreaView;

    private VideoLoadingImgView vLiveLoading;
    private TextView tvState;
    /**
     * While true, showTeacherAreaCover returns at once. showLoading's in-class path and showError
     * still change the teacher covers by calling the helpers directly.
     */
    private boolean isHildingTeacherare = false;
    private ILiveRoomProvider mProvider;
    private BaseLivePluginDriver mDriver;

    public SmallLiveLoadingView(ILiveRoomProvider liveRoomProvider, BaseLivePluginDriver driver, Context contextDriver, int channel) {
        super(contextDriver, channel);
        this.mProvider = liveRoomProvider;
        this.mDriver = driver;
        // initSkin reads tvState and vLiveLoading, so initViews must have bound them by the time
        // the constructor reaches this call.
        initSkin();
        DataStorage dataStorage = mProvider.getDataStorage();
        if (dataStorage != null && dataStorage.getRoomData() != null) {
            if (3 == dataStorage.getRoomData().getClassroomStatus()) {
                mClassIsOver = true;
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_quality_play_loading_view;
    }

    @Override
    public void initViews() {
        super.initViews();
        llLoading = findViewById(R.id.ll_live_business_loading);
        vLiveLoading = findViewById(R.id.iv_live_business_play_loading);
        tvState = findViewById(R.id.tv_live_business_play_state);
        mBtnRetry = findViewById(R.id.btn_live_business_play_retry);
        setVisibility(VISIBLE);
    }

    @Override
    public void showNoTeacher(String method) {
        XesLog.et(TAG, "showNoTeacher");
        setVisibility(VISIBLE);
        llLoading.setVisibility(GONE);
        showTeacherAreaCover(true);
        // The "showNoTeacher_" prefix means method never equals "onPlayFaild", so the quality
        // cover always gets a teacher text rather than the load-failed one.
        showCoursewareAreaCover(true, "showNoTeacher_" + method);
    }

    @Override
    public void showCoursewareAreaCover(boolean isShow) {
        showCoursewareAreaCover(isShow, "other");
        XesLog.dt(TAG, "showCoursewareAreaCover");
    }

    /**
     * Attaches the quality courseware cover to the provider's "video" layer in the "live_video"
     * region and picks its state and text. Method "onPlayFaild" gives "yiwen" with "加载失败". Any
     * other method gives "dianzan" with "老师已下课" if mClassIsOver is set, else "老师不在". With no
     * DataStorage the texts are left as last set, but the cover is still shown.
     */
    private void showQualityCourArea(String method) {
        // Removing before adding keeps the cover from being added while it already has a parent,
        // and re-attaches it on each show.
        if (mQualityCourseWareAreaView.isAdded()) {
            mProvider.removeView(mQualityCourseWareAreaView);
        }
        mProvider.addView(mDriver, mQualityCourseWareAreaView, "video", new LiveViewRegion("live_video"));
        DataStorage storage = mProvider.getDataStorage();
        if (storage != null) {
            RoomData roomData = storage.getRoomData();
            if (roomData != null) {
                String classMode = roomData.getClassMode();
                if (!TextUtils.isEmpty(classMode)) {
                    // "afterclass" latches mClassIsOver. Other or empty modes leave it as it was.
                    if (TextUtils.equals("afterclass", classMode)) {
                        mClassIsOver = true;
                    }
                }
            }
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
            }

        }
        mQualityCourseWareAreaView.setVisibility(VISIBLE);
        XesLog.dt(TAG, "showQualityCourArea");
    }

    private void heldQualityCourArea() {
        // The null check matters because initSkin hides the covers before the quality views are
        // created.
        if (mQualityCourseWareAreaView != null) {
            mQualityCourseWareAreaView.setVisibility(GONE);
        }
        XesLog.dt(TAG, "heldQualityCourArea");
    }

    /**
     * Unlike the quality path, the training courseware cover is added only when it has no parent.
     * The debug line records whether it is actually shown.
     */
    private void showTrainingCourArea(String method) {
        if (mIvCoursewareArea != null) {
            if (mIvCoursewareArea.getParent() == null) {
                mProvider.addView(mDriver, mIvCoursewareArea, "video", new LiveViewRegion("ppt"));
            }
            mIvCoursewareArea.setVisibility(VISIBLE);
            if (mDebugLog != null) {
                mDebugLog.d("showCoursewareAreaCover:isShown=" + mIvCoursewareArea.isShown() + ",method=" + method);
            }
        }
        XesLog.dt(TAG, "showTrainingCourArea");

    }

    private void heldTrainingCourArea() {
        if (mIvCoursewareArea != null) {
            mIvCoursewareArea.setVisibility(GONE);
        }
        XesLog.dt(TAG, "heldTrainingCourArea");
    }

    /**
     * With isShow true, exactly one courseware cover is shown by mode and the other is hidden. The
     * in-class path also hides this view itself. With isShow false, both covers are hidden.
     */
    @Override
    public void showCoursewareAreaCover(boolean isShow, String method) {
        if (isShow) {
            if (isClassInMode()) {
                setVisibility(GONE);
                showQualityCourArea(method);
                heldTrainingCourArea();
            } else {
                setVisibility(VISIBLE);
                showTrainingCourArea(method);
                heldQualityCourArea();
            }
        } else {
            heldQualityCourArea();
            heldTrainingCourArea();
        }
        XesLog.dt(TAG, "showCoursewareAreaCover");
    }

    /**
     * Uses the same mode split as showCoursewareAreaCover, but is skipped entirely while
     * isHildingTeacherare is set.
     */
    @Override
    public void showTeacherAreaCover(boolean isShow) {
        XesLog.dt(TAG, "showTeacherAreaCover");
        if (isHildingTeacherare) {
            return;
        }
        if (isShow) {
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

    /**
     * Hides this view and re-attaches the quality teacher cover to the "videoteacher" layer in the
     * "teacher_header" region. Before initSkin creates that cover, the call only hides this view.
     */
    public void showQualityTeacherAreaCover() {
        setVisibility(GONE);
        if (mQualityTeacherHeaderAreaView != null) {
            if (mQualityTeacherHeaderAreaView.isAdded()) {
                mProvider.removeView(mQualityTeacherHeaderAreaView);
            }
            mProvider.addView(mDriver, mQualityTeacherHeaderAreaView, "videoteacher", new LiveViewRegion("teacher_header"));
            mQualityTeacherHeaderAreaView.setVisibility(VISIBLE);
        }
    }

    public void heldQualityTeacherAreaCover() {
        if (mQualityTeacherHeaderAreaView != null) {
            mQualityTeacherHeaderAreaView.setVisibility(GONE);
        }
    }

    /**
     * Removes and re-adds the training teacher cover in the "video" layer's "teacher_header"
     * region, so it is placed again on every show.
     */
    private void showTrainingTeacherAreaCover() {
        setVisibility(VISIBLE);
        if (mIvTeacherArea.getParent() != null) {
            mProvider.removeView(mIvTeacherArea);
        }
        mProvider.addView(mDriver, mIvTeacherArea, "video", new LiveViewRegion("teacher_header"));
        if (mIvTeacherArea != null) {
            mIvTeacherArea.setVisibility(VISIBLE);
        }
    }

    private void heldTrainingTeacherAreaCover() {
        if (mIvTeacherArea != null) {
            mIvTeacherArea.setVisibility(GONE);
        }
    }


    /**
     * Builds the training covers, hides the state text, resizes the loading image and applies the
     * cover images, then hides all covers. The quality covers are created last, so the two hide
     * calls reach only the training ones.
     */
    private void initSkin() {
        mIvTeacherArea = new TeacherHeadAreaView(getContext());
        mIvCoursewareArea = new CourseWareAreaView(getContext());
        mShowStateText = false;

        int teacharImg = R.drawable.live_business_ps_no_stream;
        int teacherBg = R.color.COLOR_313131;
        int courseImg = R.drawable.live_business_ps_no_teacher_new;

        tvState.setVisibility(GONE);
        vLiveLoading.setImageResource(R.drawable.animlst_app_loading);
        LinearLayout.LayoutParams mBtn_layoutParams;
        // The cast requires vLiveLoading's parent in the layout to be a LinearLayout. The image is
        // fixed at 207 x 45 dp.
        mBtn_layoutParams = (LinearLayout.LayoutParams) vLiveLoading.getLayoutParams();
        mBtn_layoutParams.width = XesDensityUtils.dp2px(207);
        mBtn_layoutParams.height = XesDensityUtils.dp2px(45);
        vLiveLoading.setLayoutParams(mBtn_layoutParams);

        mIvTeacherArea.setAreaImageResource(teacharImg);
        mIvTeacherArea.setBackgroundColor(ContextCompat.getColor(mContext, teacherBg));
        ImageBitmapUtils.setImageBitmap565(getContext().getResources(), mIvCoursewareArea.getIvCourseWareArea(), courseImg);

        showCoursewareAreaCover(false, "other");
        showTeacherAreaCover(false);

        mQualityTeacherHeaderAreaView = new SmallTeacherHeadAreaView(getContext());
        mQualityCourseWareAreaView = new QualityCourseWareAreaView(getContext());
    }

    /**
     * 判断直播是否处于互动直播
     */
    private boolean isClassInMode() {
        // 根据roomdata中的mode判断直播是否处于互动直播
        DataStorage dataStorage = mProvider.getDataStorage();
        // Missing DataStorage or RoomData counts as not in-class, so callers fall back to the
        // training covers.
        RoomData roomData = dataStorage == null ? null : dataStorage.getRoomData();
        return roomData != null && TextUtils.equals(roomData.getMode(), "in-class");
    }

    /**
     * The in-class path hides the spinner and shows both quality covers. Calling
     * showQualityTeacherAreaCover leaves this view GONE even though it was just made VISIBLE.
     * Other modes show the training covers with the spinner. Hiding clears all four covers.
     */
    @Override
    public void showLoading(boolean isShow) {
        XesLog.et(TAG, "showLoading");
        if (isShow) {
            setVisibility(VISIBLE);
            if (isClassInMode()) {
                showQualityTeacherAreaCover();
                showQualityCourArea("showLoading");
                heldTrainingCourArea();
                heldTrainingTeacherAreaCover();
                llLoading.setVisibility(GONE);
                vLiveLoading.setVisibility(GONE);
            } else {
                showTeacherAreaCover(true);
                showCoursewareAreaCover(true);
                llLoading.setVisibility(VISIBLE);
                vLiveLoading.setVisibility(VISIBLE);
            }

            if (mShowStateText) {
                tvState.setVisibility(VISIBLE);
                tvState.setText("加载中...");
            } else {
                tvState.setVisibility(GONE);
            }
            mBtnRetry.setVisibility(GONE);
        } else {
            llLoading.setVisibility(GONE);
            heldQualityCourArea();
            heldQualityTeacherAreaCover();
            heldTrainingCourArea();
            heldTrainingTeacherAreaCover();
        }
    }

    /**
     * Adds hiding of the quality covers, which are attached through the provider instead of being
     * children of this view.
     */
    @Override
    public void hideAll() {
        super.hideAll();
        heldQualityCourArea();
        heldQualityTeacherAreaCover();
    }

    /**
     * Shows the error text and retry button in the spinner row, and hides the spinner image and
     * all four covers whatever the mode.
     */
    @Override
    public void showError(String errorMsg) {
        setVisibility(VISIBLE);
        llLoading.setVisibility(VISIBLE);
        vLiveLoading.setVisibility(GONE);
        tvState.setVisibility(VISIBLE);
        tvState.setText(errorMsg);
        mBtnRetry.setVisibility(VISIBLE);
        mIvCoursewareArea.setVisibility(GONE);
        mIvTeacherArea.setVisibility(GONE);
        heldQualityTeacherAreaCover();
        heldQualityCourArea();
    }

    public void setHildingTeacherare(boolean hildingTeacherare) {
        isHildingTeacherare = hildingTeacherare;
    }
}
