/*
 * Runs a live-class photo task: the student opens a camera preview, takes up to mTotalImgCount
 * pictures, reviews or retakes them in a ViewPager, submits them, and can then reopen the
 * submitted gallery. A single integer, mViewState, drives every screen, and setViewState posts
 * each change to the main handler, where it sets the visibility of the whole control set. A shot
 * goes from takePicture to onComplete, is saved as a cache PNG on a pool thread, and its path is
 * then added to mPhotoFileList. Submitting uploads the files through the listener, keeps the
 * returned URLs in mPhotoAliList and sends those on. release undoes the constructor's
 * registrations.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.experiment.view;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieImageAsset;
import com.garrora.recording.TalRecordingManager;
import com.garrora.recording.camera.CameraRequest;
import com.garrora.recording.camera.ITakePictureCallback;
import com.garrora.recording.view.AspectRatio;
import com.evrirex.base.live.framework.callback.LiveActivityCallback;
import com.evrirex.base.live.framework.callback.PluginClickListener;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.component.cloud.entity.CloudUploadEntity;
import com.evrirex.component.cloud.entity.XesCloudResult;
import com.evrirex.component.cloud.listener.XesStsUploadListener;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.os.XesEnvironmentUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.LottieEffectInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.deviceoccupy.DeviceOccupyBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.question.QuestionActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.resultview.ResultViewBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.goldreward.RankingListResultEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.experiment.config.ExperimentLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.experiment.listener.ExperimentListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.ClassPkBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveException;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.BigLiveToast;
import com.evrirex.ui.dialog.ConfirmAlertDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Implements ITakePictureCallback so that the recording manager's takePicture hands the captured
 * bitmap back through onComplete.
 */
public class ExperimentPager extends BaseLivePluginView implements ITakePictureCallback {

    private final String TAG = "ExperimentPager";
    /**
     * 开启摄像的按钮，摄像区，照片预览区，关闭按钮
     */
    private TextView mStartTv, mCountdownTimeTv, mPagerCountTv, mCancelPhotoTv;
    private LinearLayout mTakePhotoLl;
    private RelativeLayout mPhotoContainerRl, mSubmitParentRl;
    private ImageView mOverturnTv, mClosePhotoIv, mTakePhotoIv;
    private View mClickView;
    private TextView mTakePhotoTv;
    private TextView mSubmitPhotoTv;
    private ExperimentAdapter mExperimentAdapter;

    private ViewPager mPhotoPicturesVp;
    /**
     * The text, colour and limit arrive through setTime and are applied by mRunnable. A limit of
     * zero or less keeps the countdown hidden in every state.
     */
    private int mTextColor;
    private String mTime;
    private int mTimeLimit;
    private TextView mRePhotoTv;
    private ConfirmAlertDialog mConfirmAlertDialog, mCloseDialog;
    /**
     * Set true whenever a new shot is saved, and cleared when a submit to the teacher starts or
     * the flow returns to start. While it is true, the submit button uploads every local file
     * again instead of reusing the URLs in mPhotoAliList.
     */
    private boolean mFailOrRePhoto;

    /**
     * 提交加载中布局
     */
    private LinearLayout mSubmittingParentLl;
    private LottieAnimationView mSubmitLoadingLottieView;

    private final String lottiePathSuc = "live_business_experiment_loading/";
    /**
     * Asset path of the looping Lottie animation that showSubmitLoading plays while a submit is in
     * progress.
     */
    private String jsonPath = lottiePathSuc + "loader.json";

    /**
     * 视图状态：0 开启摄像的按钮；1 打开摄像头界面；2 照片预览；3 重拍预览；4 提交中；
     * 5 提交成功；6 提交失败；7 提交后；9 查看已提交照片
     */
    public static final int VIEW_START_STATE = 0;
    private static final int VIEW_INIT_STATE = 1;
    private static final int VIEW_TAKE_PICTURE_STATE = 2;
    private static final int VIEW_RESTART_PREVIEW_STATE = 3;
    private static final int VIEW_SUBMITING_STATE = 4;
    private static final int VIEW_SUBMIT_SUCCESS_STATE = 5;
    private static final int VIEW_SUBMIT_FAIL_STATE = 6;
    private static final int VIEW_AFTER_SUBMIT_STATE = 7;
    private static final int VIEW_SHOW_SUBMIT_PICTURE_STATE = 9;

    /**
     * Written only inside the runnable that setViewState posts. Code that reads it right after
     * calling setViewState still sees the previous state until the main handler has run that
     * runnable.
     */
    private int mViewState = 0;

    private GLSurfaceView mGLSurfaceView;
    private static final int CAMERA_FACING_BACK = 1;
    private static final int CAMERA_FACING_FRONT = 0;
    /**
     * Goes into the CameraRequest each time openCamera builds a new surface, so a flip survives a
     * pause or a release. rotateBitmap also reads it to mirror front-camera shots.
     */
    private int cameraFacing = CAMERA_FACING_BACK;
    private int rotate = 0;
    /**
     * Target preview size handed to the CameraRequest. A value of zero makes initCameraPreview
     * recompute both fields through resetPreViewSize.
     */
    private int mViewWidth;
    private int mViewHeight;

    /**
     * Set by checkViewState for a forced submit. In that mode a failure is reported to the
     * listener through onSubmitResult instead of moving to the fail screen, and a success does not
     * switch to the after-submit screen. release clears it.
     */
    boolean compelSubmit = false;
    /**
     * True after the teacher submit succeeds. checkViewState then returns true, and setTime stops
     * using the caller's colour.
     */
    boolean uploadSuccess = false;
    private long mSubmitPhotoTime;

    /**
     * Local file paths in the order they appear in the pager. A retake replaces the entry at the
     * current index instead of appending.
     */
    private ArrayList<String> mPhotoFileList = new ArrayList<>();
    /**
     * Remote URLs returned by the last successful cloud upload. A later submit reuses them while
     * mFailOrRePhoto is false.
     */
    private ArrayList<String> mPhotoAliList = new ArrayList<>();
    /**
     * Maximum number of photos. In preview, the take button is hidden once mPhotoFileList reaches
     * this count.
     */
    private int mTotalImgCount;
    private long mStartPhotoTime;

    private ExperimentListener mExperimentListener;
    /**
     * Every view change in this class goes through this handler: state changes, delayed
     * re-enabling of clicks, the countdown and the file-list updates after a save.
     */
    protected Handler mMainHandler = LiveMainHandler.createMainHandler();
    private ILiveRoomProvider mLiveRoomProvider;
    private BaseLivePluginDriver mLivePluginDriver;
    private String mInteractId;
    private RankingListEvent rankingListEvent;
    private ClassPKEvent classPKEvent;
    /**
     * Stays false unless the constructor received a non-empty list. When it is true, the pager and
     * the works count use mUserUploadImgsList instead of local files.
     */
    private boolean mIsAnswered;
    private ArrayList<String> mUserUploadImgsList;
    /**
     * Makes sure the upload listener's onSuccess is handled only once per upload. It is reset to
     * false right before each onUploadImg call.
     */
    private AtomicBoolean mUploadAliSuccess = new AtomicBoolean();

    /**
     * The constructor reads mStartTv, mCountdownTimeTv and the other bound views, so they must
     * already be bound when super returns.
     */
    public ExperimentPager(Context context, BaseLivePluginDriver livePluginDriver, ILiveRoomProvider liveRoomProvider,
                           ExperimentListener experimentListener, int totalCount, String InteractId, boolean isAnswered,
                           ArrayList<String> imgUrlList) {
        super(context);
        mLivePluginDriver = livePluginDriver;
        mLiveRoomProvider = liveRoomProvider;
        mExperimentListener = experimentListener;
        mTotalImgCount = totalCount;
        mInteractId = InteractId;
        mUserUploadImgsList = imgUrlList;
        // An isAnswered flag without any uploaded image URLs is ignored, so the photo task starts
        // fresh.
        if (mUserUploadImgsList != null && mUserUploadImgsList.size() > 0) {
            mIsAnswered = isAnswered;

        }
        // An answered task opens on the works button, with its image count, instead of the start
        // button.
        if (mIsAnswered) {
            setViewState(VIEW_AFTER_SUBMIT_STATE);
        } else {
            resetStartParams();
        }
        // The activity callback, the plugin click listener and the two event-bus observers
        // registered here are removed again only in release.
        setListener();
        rankingListEvent = new RankingListEvent();
        PluginEventBus.register(mLivePluginDriver, "rank_list", rankingListEvent);
        classPKEvent = new ClassPKEvent();
        PluginEventBus.register(mLivePluginDriver, "class_pk", classPKEvent);
    }

    /**
     * Makes this view visible again when the ranking list closes or shows the answer. The submit
     * success path hides the view when it opens the ranking list.
     */
    private class RankingListEvent implements Observer<PluginEventData> {

        @Override
        public void onChanged(PluginEventData data) {
            if (TextUtils.equals("rank_list_closePage", data.getOperation())
                    || TextUtils.equals("rank_list_showAnswer", data.getOperation())) {
                setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hides this view when the class-PK bar is tapped.
     */
    private class ClassPKEvent implements Observer<PluginEventData> {

        @Override
        public void onChanged(PluginEventData data) {
            if (TextUtils.equals("class_pk_bar_click", data.getOperation())) {
                setVisibility(View.GONE);
            }
        }
    }

    /**
     * On return from background, the start screen is laid out again. In the two live-camera states
     * the camera is closed right away, camera occupancy is flagged after 500 ms, and
     * initCameraPreview reopens the preview after 1500 ms by moving to VIEW_INIT_STATE.
     */
    public void onResume() {
        if (mStartTv != null && mViewState == VIEW_START_STATE) {
            resetStartParams();
        }
        if (mViewState == VIEW_INIT_STATE || mViewState == VIEW_RESTART_PREVIEW_STATE) {
            LiveMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DeviceOccupyBridge.occupyChangeCamera(getClass(), true);
                }
            }, 500);
            TalRecordingManager.getInstance(mContext).closeCamera();

            LiveMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initCameraPreview();
                }
            }, 1500);
        }
    }

    /**
     * Closes the camera with isPause true, so the listener is not told the device was freed.
     * Clearing mCameraInitialized makes the next openCamera build a new surface.
     */
    public void onPause() {
        if (mCameraInitialized && mGLSurfaceView != null) {
            releaseCamera(true);
        }
    }

    public int getViewState() {
        return mViewState;
    }

    /**
     * 按ppt与视频区域重新设置开始按钮和倒计时的位置
     */
    private void resetStartParams() {
        // Aligns the start button and countdown with the ppt area's right edge. For example, a
        // video rect ending at x=1920 and a ppt rect ending at x=1600 give a right margin of 320
        // px.
        Rect layoutRect = mLiveRoomProvider.getAnchorPointViewRect("ppt");
        Rect liveVideoRect = mLiveRoomProvider.getAnchorPointViewRect("live_video");
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mStartTv.getLayoutParams();
        params.rightMargin = liveVideoRect.right - layoutRect.right;
        // getBottomMargin returns 12 dp unless a subclass overrides it. Only the start button gets
        // a bottom margin; the countdown keeps its own.
        params.bottomMargin = getBottomMargin();
        mStartTv.setLayoutParams(params);

        ConstraintLayout.LayoutParams params2 = (ConstraintLayout.LayoutParams) mCountdownTimeTv.getLayoutParams();
        params2.rightMargin = liveVideoRect.right - layoutRect.right;
        mCountdownTimeTv.setLayoutParams(params2);
    }

    private void setListener() {
        // Must run before the setOnClickListener calls below, because mClickListener stays null
        // until initListener assigns it.
        initListener();
        mClickView.setOnClickListener(mClickListener);
        //试一试按钮
        mStartTv.setOnClickListener(mClickListener);
        //翻转镜头按钮
        mOverturnTv.setOnClickListener(mClickListener);
        //退出拍照按钮
        mClosePhotoIv.setOnClickListener(mClickListener);
        //取消拍照按钮
        mCancelPhotoTv.setOnClickListener(mClickListener);

        mTakePhotoLl.setOnClickListener(mClickListener);
        //重拍按钮
        mRePhotoTv.setOnClickListener(mClickListener);
        //提交图片按钮
        mSubmitPhotoTv.setOnClickListener(mClickListener);

        mLiveRoomProvider.addActivityCallback(mLiveActivityCallback);
        mLiveRoomProvider.addPluginOnClickListener(mPluginClickListener);

    }

    /**
     * 返回键退出方法
     */
    public void onBack() {
        // Back navigation by state: gallery goes to after-submit; the live camera goes back to
        // preview if photos exist, otherwise to start; retake goes to preview; preview or fail
        // asks for confirmation before clearing photos. The submitting, start and after-submit
        // states ignore back here.
        if (mViewState == VIEW_SHOW_SUBMIT_PICTURE_STATE) {
            setViewState(VIEW_AFTER_SUBMIT_STATE);
        } else if (mViewState == VIEW_INIT_STATE) {
            if (mPhotoFileList.size() > 0) {
                setViewState(VIEW_TAKE_PICTURE_STATE);
            } else {
                goBackStartView();
            }
        } else if (mViewState == VIEW_RESTART_PREVIEW_STATE) {
            setViewState(VIEW_TAKE_PICTURE_STATE);
        } else if (mViewState == VIEW_TAKE_PICTURE_STATE || mViewState == VIEW_SUBMIT_FAIL_STATE) {
            if (mPhotoFileList.size() > 0) {
                showBackDialog();
            } else {
                goBackStartView();
            }
        }
    }

    private void showCloseDialog() {
        if (mCloseDialog == null) {
            mCloseDialog = new ConfirmAlertDialog(mContext,
                    (Application) mContext.getApplicationContext(), false,
                    1);
            mCloseDialog.initInfo("确定退出拍照？");
            mCloseDialog.setVerifyBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mExperimentListener == null) {
                        return;
                    }
                    mExperimentListener.onUserClosePager();
                }
            });
        }
        if (mCloseDialog.isDialogShow()) {
            return;
        }
        mCloseDialog.showDialog();
    }

    private OnUnDoubleClickListener mClickListener;

    /**
     * One double-click-filtered listener serves every button and picks its branch by view id and
     * the current mViewState.
     */
    private void initListener() {
        mClickListener = new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                int id = v.getId();
                // The same button starts the camera before submission. After submission it reads
                // "my works" and opens the gallery at the first photo.
                if (id == R.id.tv_start) {
                    if (mViewState == VIEW_AFTER_SUBMIT_STATE) {
                        ExperimentLog.clickShowGallery(mLiveRoomProvider.getDLLogger(), mInteractId);
                        setViewState(VIEW_SHOW_SUBMIT_PICTURE_STATE);
                        refreshViewPager(0);
                        //如果插屏界面显示，将插屏界面隐藏
                        if (LiveBussUtil.hasClassPk(mLiveRoomProvider)) {
                            ClassPkBridge.setPkBarView(getClass(), View.INVISIBLE);
                        }
                    } else {
                        ExperimentLog.clickStartCamera(mLiveRoomProvider.getDLLogger(), mInteractId);
                        mExperimentListener.onStartCamera();
                    }
                } else if (id == R.id.iv_overturn) {
                    // Without a preview surface there is no camera to switch. The toggle of
                    // cameraFacing keeps the field in step with the manager's switchCamera.
                    if (mGLSurfaceView == null) {
                        return;
                    }
                    if (CAMERA_FACING_BACK == cameraFacing) {
                        cameraFacing = CAMERA_FACING_FRONT;
                    } else {
                        cameraFacing = CAMERA_FACING_BACK;
                    }
                    TalRecordingManager.getInstance(mContext).switchCamera();
                } else if (id == R.id.iv_close_photo) {
                    // A tap within 3000 ms of the last accepted close tap is dropped, on top of
                    // the double-click filter.
                    if (System.currentTimeMillis() - clickColseTime <= 3000) {
                        return;
                    }
                    clickColseTime = System.currentTimeMillis();
                    if (mViewState == VIEW_SHOW_SUBMIT_PICTURE_STATE) {
                        setViewState(VIEW_AFTER_SUBMIT_STATE);
                        if (LiveBussUtil.hasClassPk(mLiveRoomProvider)) {
                            ClassPkBridge.setPkBarView(getClass(), View.VISIBLE);
                        }
                    } else if (mViewState == VIEW_SUBMITING_STATE) {
                        return;
                    } else {
                        if (mPhotoFileList.size() > 0) {
                            showBackDialog();
                        } else {
                            goBackStartView();
                        }
                    }
                } else if (id == R.id.tv_cancel_photo) {
                    setViewState(VIEW_TAKE_PICTURE_STATE);
                } else if (id == R.id.ll_take_photo) {
                    // This button has two roles. From preview or fail it reopens the camera by
                    // entering VIEW_INIT_STATE. In the camera states it takes the shot, first
                    // disabling the buttons until a later setViewState enables them again.
                    if (mViewState == VIEW_SUBMITING_STATE) {
                        return;
                    }
                    if (mViewState == VIEW_TAKE_PICTURE_STATE || mViewState == VIEW_SUBMIT_FAIL_STATE) {
                        setViewState(VIEW_INIT_STATE);
                        return;
                    }
                    if (mGLSurfaceView == null) {
                        return;
                    }
                    setViewClickable(false, false);
                    TalRecordingManager.getInstance(mContext).takePicture(ExperimentPager.this);

                } else if (id == R.id.tv_re_photo) {
                    if (mViewState == VIEW_SUBMITING_STATE) {
                        return;
                    }
                    // The next saved shot will replace the photo currently shown in the pager
                    // instead of being appended.
                    setViewState(VIEW_RESTART_PREVIEW_STATE);
                } else if (id == R.id.tv_submit_photo) {
                    if (mViewState == VIEW_SUBMITING_STATE) {
                        return;
                    }
                    // The state and loading animation are set before the listener is called, so
                    // repeated taps hit the submitting guard above.
                    setViewState(VIEW_SUBMITING_STATE);
                    showSubmitLoading();
                    if (mExperimentListener != null && mPhotoFileList.size() > 0) {
                        ExperimentLog.submit(mLiveRoomProvider.getDLLogger(), mInteractId, mPhotoFileList.size());
                        // A fresh cloud upload happens when a photo was taken since the last
                        // upload, or when no URLs exist yet. Otherwise the stored URLs go straight
                        // to the teacher submit.
                        if (mFailOrRePhoto || mPhotoAliList.size() == 0) {
                            //挺过图片判定是否上传或者上传成功没有发到老师手中
                            mUploadAliSuccess.set(false);
                            mExperimentListener.onUploadImg(mPhotoFileList, mUploadListener);
                        } else {
                            uploadImgToTeacher(mPhotoAliList);
                        }
                    } else if (mPhotoFileList.size() == 0) {
                        showToast("请在正常拍照后再提交");
                        setViewState(VIEW_SUBMIT_FAIL_STATE);
                    }
                }
            }
        };
    }

    /**
     * 点击返回键后显示的弹窗，弹窗的确定键直接恢复初始状态
     */
    private void showBackDialog() {
        // Built once and reused. Its confirm button runs goBackStartView, which deletes every
        // local photo unless a submit is in progress.
        if (mConfirmAlertDialog == null) {
            mConfirmAlertDialog = new ConfirmAlertDialog(mContext,
                    (Application) mContext.getApplicationContext(), false,
                    2);
            mConfirmAlertDialog.initInfo("确定退出拍照？", "退出后照片清空");
            mConfirmAlertDialog.setVerifyBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goBackStartView();
                }
            });
        }
        if (mConfirmAlertDialog.isDialogShow()) {
            return;
        }
        mConfirmAlertDialog.showDialog();
    }

    /**
     * A failure that arrives after the flow is already back at start is dropped silently.
     * Otherwise a toast appears and the fail state shows the preview again so the student can
     * retry.
     */
    private void uploadFailResetState() {
        if (mViewState == VIEW_START_STATE) {
            return;
        }
        showToast("提交失败，请重试");
        setViewState(VIEW_SUBMIT_FAIL_STATE);
    }

    /**
     * Clears mFailOrRePhoto, so a retry after this call reuses the same URLs unless a new photo is
     * taken in the meantime.
     */
    private void uploadImgToTeacher(ArrayList<String> imgPathList) {
        mFailOrRePhoto = false;
        addLog("uploadImgToTeacher");
        if (mExperimentListener != null) {
            mSubmitPhotoTime = System.currentTimeMillis();
            mExperimentListener.onSubmitCallBack(imgPathList, new UploadPhotoCallBack());
        }
    }

    /**
     * 将上传图片服务器的操作放在一个类里面
     */
    private class UploadPhotoCallBack extends AbstractBusinessDataCallBack {
        @Override
        public void onDataSucess(Object... objects) {
            try {
                // Expects a ResponseEntity as the first argument. A null entity returns without
                // changing any state. Cast or index errors are caught and sent to the crash
                // report.
                ResponseEntity entity = (ResponseEntity) objects[0];
                if (entity == null) {
                    return;
                }
                ExperimentLog.receive(mLiveRoomProvider.getDLLogger(), mInteractId);
                JSONObject jsonObject = (JSONObject) entity.getJsonObject();
                uploadSuccess = true;
                updateSubmitSuccessView(jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
                LiveCrashReport.postCatchedException(new LiveException("ExperimentPager", e));
            }
        }

        private void updateSubmitSuccessView(JSONObject jsonObject) {
            addLog("upload ali photo to service success, compelSubmit = " + compelSubmit);
            // A normal submit ends on the after-submit screen. A forced submit only stops the
            // loading animation and releases the camera. The cleanup and the state change are both
            // posted, so they run in that order.
            if (!compelSubmit) {
                clearLoadReleaseCamera();
                setViewState(VIEW_AFTER_SUBMIT_STATE);
            } else {
                clearLoadReleaseCamera();
            }
            if (mExperimentListener != null) {
                mExperimentListener.onSubmitResult(true, compelSubmit);
            }
            ResultViewBridge.onResultData(getClass(), 621, jsonObject.toString(), false, false,
                    false, mInteractId, compelSubmit);

            // With class PK active, the ranking list is shown and this view is hidden.
            // RankingListEvent makes it visible again when the list closes.
            if (LiveBussUtil.hasClassPk(mLiveRoomProvider)) {
                RankingListResultEventBridge.showRankList(getClass(), mInteractId, jsonObject.toString(), 0, false, "linchang");
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setVisibility(View.GONE);
                    }
                });

            }
        }

        @Override
        public void onDataFail(int errStatus, String failMsg) {
            super.onDataFail(errStatus, failMsg);
            ExperimentLog.receive(mLiveRoomProvider.getDLLogger(), mInteractId);
            addLog("upload ali photo to service onDataFail1, compelSubmit = " + compelSubmit + ",failMsg = " + failMsg);
            uploadSuccess = false;
            if (compelSubmit) {
                if (mExperimentListener != null) {
                    mExperimentListener.onSubmitResult(false, compelSubmit);
                }
            } else {
                uploadFailResetState();
            }
        }

        @Override
        public void onDataFail(int errStatus, String failMsg, int errStatus2) {
            super.onDataFail(errStatus, failMsg, errStatus2);
            ExperimentLog.receive(mLiveRoomProvider.getDLLogger(), mInteractId);
            addLog("upload ali photo to service onDataFail2, compelSubmit = " + compelSubmit + ",failMsg = " + failMsg);
            uploadSuccess = false;
            // A secondary status of 60902 is handled like a forced submit: the listener is told
            // the result succeeded, the message is shown as a toast for a normal submit, and the
            // view state is left unchanged.
            if (compelSubmit || errStatus2 == 60902) {
                if (!compelSubmit) {
                    showToast(failMsg);
                }
                if (mExperimentListener != null) {
                    mExperimentListener.onSubmitResult(true, compelSubmit);
                }
            } else {
                uploadFailResetState();
            }
        }
    }

    /**
     * Time of the last accepted tap on the close button, compared against the 3000 ms window.
     */
    private long clickColseTime = 0;

    @Override
    public int getLayoutId() {
        return R.layout.layout_experiment;
    }

    /**
     * Binds every view field. They stay null until this runs, which the null checks in
     * initCameraPreview and setViewClickable allow for.
     */
    @Override
    public void initViews() {
        mClickView = findViewById(R.id.view_click);
        mPhotoContainerRl = findViewById(R.id.camera_photo_container);
        mPhotoPicturesVp = findViewById(R.id.vp_photo_pictures);
        mCountdownTimeTv = findViewById(R.id.tv_countdown_time);
        mOverturnTv = findViewById(R.id.iv_overturn);
        mPagerCountTv = findViewById(R.id.tv_pager_count);
        mClosePhotoIv = findViewById(R.id.iv_close_photo);
        mCancelPhotoTv = findViewById(R.id.tv_cancel_photo);
        mTakePhotoTv = findViewById(R.id.tv_take_photo);
        mTakePhotoLl = findViewById(R.id.ll_take_photo);
        mTakePhotoIv = findViewById(R.id.iv_take_photo);
        mRePhotoTv = findViewById(R.id.tv_re_photo);

        mSubmitParentRl = findViewById(R.id.rl_submit_parent);
        mSubmitPhotoTv = findViewById(R.id.tv_submit_photo);
        mSubmittingParentLl = findViewById(R.id.ll_submitting_parent);
        mSubmitLoadingLottieView = findViewById(R.id.lv_submit_loading);
        mStartTv = findViewById(R.id.tv_start);
    }

    /**
     * Bottom margin of the start button in pixels, 12 dp. It is protected so that subclasses can
     * change it.
     */
    protected int getBottomMargin() {
        return XesDensityUtils.dp2px(12);
    }

    /**
     * 初始化摄像区
     */
    public void initCameraPreview() {
        if (mPhotoContainerRl == null) {
            return;
        }
        // The preview size is computed only the first time, or after a layout gave zero.
        if (mViewWidth == 0 || mViewHeight == 0) {
            resetPreViewSize();
        }
        // The full-screen click view is shown while the photo flow is open. goBackStartView and
        // the after-submit state hide it again.
        mClickView.setVisibility(View.VISIBLE);
        setViewState(VIEW_INIT_STATE);
        mStartPhotoTime = System.currentTimeMillis();
    }

    private boolean mCameraInitialized;

    /**
     * 开启摄像机，首次开启时创建预览视图并请求摄像头
     */
    private void openCamera() {
        // While the earlier surface is still attached, only the camera is reopened. After a
        // release or pause, a new GLSurfaceView is built and the camera is requested again.
        if (mCameraInitialized && mGLSurfaceView != null) {
            TalRecordingManager.getInstance(mContext).openCamera();
        } else {
            // Set before the surface is built, so a second call takes the reopen branch until
            // releaseCamera clears the flag.
            mCameraInitialized = true;
            mPhotoContainerRl.removeAllViews();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            mGLSurfaceView = new GLSurfaceView(mContext);
            // Inserting at index 0 puts the preview behind the container's other children.
            // Media-overlay z-order keeps the surface above the window underneath.
            mPhotoContainerRl.addView(mGLSurfaceView, 0, params);
            mGLSurfaceView.setZOrderMediaOverlay(true);
            // Requests a 16:9 preview sized to mViewWidth by mViewHeight, with the facing
            // currently stored in cameraFacing.
            CameraRequest request = new CameraRequest.Builder()
                    .setSurfaceView(mGLSurfaceView)
                    .setFacing(cameraFacing)
                    .setPreviewRatio(AspectRatio.of(16, 9))
                    .setTargetHeight(mViewHeight)
                    .setTargetWidth(mViewWidth)
                    .build();
            TalRecordingManager.getInstance(mContext).requestCamera(request);
            TalRecordingManager.getInstance(mContext).openCamera();
        }
    }

    /**
     * 重新获取可显示区域的宽高
     */
    private void resetPreViewSize() {
        Rect layoutRect = mLiveRoomProvider.getAnchorPointViewRect("live_video");
        // An empty or inverted video rect falls back to the largest 16:9 box on screen. A
        // 2340x1080 screen (ratio 2.17) gives 1920x1080. A 1920x1200 screen (ratio 1.6) gives
        // 1920x1080 from its width.
        if (layoutRect.bottom <= layoutRect.top || layoutRect.right <= layoutRect.left) {
            int width = XesScreenUtils.getScreenWidth();
            int height = XesScreenUtils.getScreenHeight();
            if (1f * width / height < 16f / 9) {
                mViewWidth = width;
                mViewHeight = (int) (width / 16f * 9);
            } else {
                mViewHeight = height;
                mViewWidth = (int) (height * 16f / 9);
            }
        } else {
            mViewHeight = layoutRect.bottom - layoutRect.top;
            mViewWidth = layoutRect.right - layoutRect.left;
        }
    }

    /**
     * 视图状态为提交时候，界面上出现Lottie提示状态
     */
    private void showSubmitLoading() {
        // Rebuilds the animation from the asset JSON on every call, serves its images from assets
        // through the delegate, and loops it until clearSubmitLoading runs.
        if (mSubmitLoadingLottieView == null) {
            return;
        }
        final LottieEffectInfo bubbleEffectInfo = new LottieEffectInfo("", jsonPath);
        mSubmitLoadingLottieView.setAnimationFromJson(bubbleEffectInfo.getJsonStrFromAssets(mContext), "experiment_submit_loading");
        mSubmitLoadingLottieView.useHardwareAcceleration(true);
        ImageAssetDelegate delegate = new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                String name = asset.getFileName();
                String id = asset.getId();
                int width = asset.getWidth();
                int height = asset.getHeight();
                return bubbleEffectInfo.fetchBitmapFromAssets(mSubmitLoadingLottieView, name, id, width, height, mContext);
            }
        };
        mSubmitLoadingLottieView.setImageAssetDelegate(delegate);
        mSubmitLoadingLottieView.setRepeatMode(LottieDrawable.RESTART);
        // A repeat count of -1 means Lottie loops the animation without end.
        mSubmitLoadingLottieView.setRepeatCount(-1);
        mSubmitLoadingLottieView.playAnimation();
    }

    /**
     * 退出拍照回到初始状态
     */
    private void goBackStartView() {
        mFailOrRePhoto = false;
        // Local files are kept while a submit is in progress. In every other state, all taken
        // photos are deleted here.
        if (mViewState != VIEW_SUBMITING_STATE) {
            deleteImgFiles(-1);
        }
        // A release with isPause false also tells the listener the camera device is free and
        // released.
        if (mGLSurfaceView != null) {
            releaseCamera(false);
        }
        if (mExperimentListener != null) {
            mExperimentListener.onGoBackStartView();
        }
        setViewState(VIEW_START_STATE);
        mClickView.setVisibility(View.GONE);

    }

    /**
     * 删除文件
     *
     * @param position -1 删除全部，或者指定position删除
     */
    private void deleteImgFiles(int position) {
        // A position of -1 deletes all files and empties the list. Any other value removes that
        // index, and a position outside the list throws. The entry is removed from the list before
        // its file is deleted.
        if (mPhotoFileList == null || mPhotoFileList.size() == 0) {
            return;
        }
        if (position == -1) {
            for (String path : mPhotoFileList) {
                deleteFile(path);
            }
            mPhotoFileList.clear();
        } else {
            String path = mPhotoFileList.get(position);
            mPhotoFileList.remove(position);
            deleteFile(path);
        }
    }

    /**
     * Empty paths and missing files are skipped, and the result of delete is not checked.
     */
    private void deleteFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * 释放Camera, isPause=true时只关闭摄像头，不通知监听者
     */
    private void releaseCamera(boolean isPause) {
        addLog("releaseCamera ,isPause = " + isPause);
        // Only a live surface triggers closeCamera and removal of the preview. Clearing
        // mCameraInitialized forces openCamera to rebuild next time.
        if (mGLSurfaceView != null) {
            mCameraInitialized = false;
            TalRecordingManager.getInstance(mContext).closeCamera();
            if (mPhotoContainerRl != null) {
                mPhotoContainerRl.removeAllViews();
            }
            mGLSurfaceView = null;
        }
        // A pause stops here. Every other call notifies the listener even when no surface existed.
        if (isPause) {
            return;
        }
        if (mExperimentListener != null) {
            mExperimentListener.sendDeviceOccupy(false);
            mExperimentListener.onReleaseCamera();
        }
    }

    /**
     * 设置拍照流程状态
     */
    private void setViewState(final int viewInitState) {
        // The posted runnable does all of the view work on the main handler's thread, so upload
        // callbacks and pool threads call this as well.
        addLog("viewInitState == " + viewInitState);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mViewState = viewInitState;
                switch (viewInitState) {
                    case VIEW_START_STATE:
                        mOverturnTv.setVisibility(View.GONE);
                        mTakePhotoLl.setVisibility(View.GONE);
                        mPhotoContainerRl.setVisibility(View.GONE);
                        mRePhotoTv.setVisibility(View.GONE);
                        mSubmitParentRl.setVisibility(View.GONE);
                        mPagerCountTv.setVisibility(View.GONE);
                        mPhotoPicturesVp.setVisibility(View.GONE);
                        mSubmittingParentLl.setVisibility(View.GONE);
                        mClosePhotoIv.setVisibility(View.GONE);
                        mCancelPhotoTv.setVisibility(View.GONE);
                        mStartTv.setVisibility(View.VISIBLE);
                        if (mTimeLimit > 0) {
                            mCountdownTimeTv.setVisibility(View.VISIBLE);
                        } else {
                            mCountdownTimeTv.setVisibility(View.GONE);
                        }
                        resetStartParams();
                        break;
                    // Both live-camera states look the same and open the camera. They differ only
                    // in how saveAndRefreshUI stores the next shot.
                    case VIEW_INIT_STATE:
                    case VIEW_RESTART_PREVIEW_STATE:
                        mStartTv.setVisibility(View.GONE);
                        mOverturnTv.setVisibility(View.VISIBLE);
                        mTakePhotoLl.setVisibility(View.VISIBLE);
                        mTakePhotoTv.setText("拍照");
                        setViewClickable(true, true);

                        mPhotoContainerRl.setVisibility(View.VISIBLE);
                        mRePhotoTv.setVisibility(View.GONE);
                        mSubmitParentRl.setVisibility(View.GONE);
                        mPagerCountTv.setVisibility(View.GONE);
                        mPhotoPicturesVp.setVisibility(View.GONE);
                        mSubmittingParentLl.setVisibility(View.GONE);
                        // With no photos yet, closing exits the flow. Once photos exist, the
                        // cancel button returns to the preview instead.
                        if (mPhotoFileList.size() == 0) {
                            mClosePhotoIv.setVisibility(View.VISIBLE);
                            mCancelPhotoTv.setVisibility(View.GONE);
                        } else {
                            mClosePhotoIv.setVisibility(View.GONE);
                            mCancelPhotoTv.setVisibility(View.VISIBLE);
                        }

                        if (mTimeLimit > 0) {
                            mCountdownTimeTv.setVisibility(View.VISIBLE);
                        } else {
                            mCountdownTimeTv.setVisibility(View.GONE);
                        }

                        // Clears the right margin that resetStartParams applied, so the countdown
                        // moves out of ppt alignment while the camera is shown.
                        ConstraintLayout.LayoutParams params2 = (ConstraintLayout.LayoutParams) mCountdownTimeTv.getLayoutParams();
                        params2.rightMargin = 0;
                        mCountdownTimeTv.setLayoutParams(params2);

                        openCamera();
                        break;
                    // Preview and fail share one layout, so after a failed submit the student sees
                    // the photos and can retake or resubmit.
                    case VIEW_TAKE_PICTURE_STATE:
                    case VIEW_SUBMIT_FAIL_STATE:
                        mOverturnTv.setVisibility(View.GONE);
                        mPhotoContainerRl.setVisibility(View.GONE);
                        mClosePhotoIv.setVisibility(View.VISIBLE);
                        mCancelPhotoTv.setVisibility(View.GONE);
                        mSubmitPhotoTv.setVisibility(View.VISIBLE);
                        mSubmittingParentLl.setVisibility(View.GONE);

                        mStartTv.setVisibility(View.GONE);

                        if (mTimeLimit > 0) {
                            mCountdownTimeTv.setVisibility(View.VISIBLE);
                        } else {
                            mCountdownTimeTv.setVisibility(View.GONE);
                        }
                        mPhotoPicturesVp.setVisibility(View.VISIBLE);
                        mPagerCountTv.setVisibility(View.VISIBLE);
                        mRePhotoTv.setVisibility(View.VISIBLE);
                        mSubmitParentRl.setVisibility(View.VISIBLE);
                        // The take button depends on the count. For example, with a total of 3,
                        // zero photos show "拍照", one or two show "再拍一张", and three hide the
                        // button.
                        int count = mPhotoFileList.size();
                        if (count == 0) {
                            mTakePhotoTv.setText("拍照");
                            mTakePhotoLl.setVisibility(View.VISIBLE);
                        } else if (mTotalImgCount > count) {
                            mTakePhotoTv.setText("再拍一张");
                            mTakePhotoLl.setVisibility(View.VISIBLE);
                        } else {
                            mTakePhotoLl.setVisibility(View.GONE);
                        }
                        setViewClickable(true, true);
                        break;
                    // The photos stay visible, but the buttons are disabled and greyed until a
                    // result moves the state on.
                    case VIEW_SUBMITING_STATE:
                        mOverturnTv.setVisibility(View.GONE);
                        mPhotoContainerRl.setVisibility(View.GONE);
                        mClosePhotoIv.setVisibility(View.GONE);
                        mCancelPhotoTv.setVisibility(View.GONE);
                        // INVISIBLE keeps the submit button's space in the layout while the
                        // loading view replaces it.
                        mSubmitPhotoTv.setVisibility(View.INVISIBLE);

                        mSubmittingParentLl.setVisibility(View.VISIBLE);
                        mStartTv.setVisibility(View.GONE);

                        setViewClickable(false, true);

                        mPhotoPicturesVp.setVisibility(View.VISIBLE);
                        mPagerCountTv.setVisibility(View.VISIBLE);
                        mRePhotoTv.setVisibility(View.VISIBLE);
                        mSubmitParentRl.setVisibility(View.VISIBLE);

                        if (mTimeLimit > 0) {
                            mCountdownTimeTv.setVisibility(View.VISIBLE);
                        } else {
                            mCountdownTimeTv.setVisibility(View.GONE);
                        }
                        int count3 = mPhotoFileList.size();
                        if (count3 == 0) {
                            mTakePhotoTv.setText("拍照");
                            mTakePhotoLl.setVisibility(View.VISIBLE);
                        } else if (mTotalImgCount > count3) {
                            mTakePhotoTv.setText("再拍一张");
                            mTakePhotoLl.setVisibility(View.VISIBLE);
                        } else {
                            mTakePhotoLl.setVisibility(View.GONE);
                        }
                        break;
                    case VIEW_SUBMIT_SUCCESS_STATE:
                        mOverturnTv.setVisibility(View.GONE);
                        mTakePhotoLl.setVisibility(View.GONE);
                        mPhotoContainerRl.setVisibility(View.GONE);
                        mRePhotoTv.setVisibility(View.GONE);
                        mSubmitParentRl.setVisibility(View.GONE);
                        mPagerCountTv.setVisibility(View.GONE);
                        mPhotoPicturesVp.setVisibility(View.GONE);
                        mSubmittingParentLl.setVisibility(View.GONE);

                        mClosePhotoIv.setVisibility(View.GONE);
                        mCancelPhotoTv.setVisibility(View.GONE);
                        mStartTv.setVisibility(View.GONE);
                        break;
                    // The works label counts the server image list for an answered task, otherwise
                    // the local files. For an answered task the pager is also loaded with the
                    // server list at index 0.
                    case VIEW_AFTER_SUBMIT_STATE:
                        resetStartParams();

                        mClickView.setVisibility(View.GONE);
                        mOverturnTv.setVisibility(View.GONE);
                        mTakePhotoLl.setVisibility(View.GONE);
                        mPhotoContainerRl.setVisibility(View.GONE);

                        mRePhotoTv.setVisibility(View.GONE);
                        mSubmitParentRl.setVisibility(View.GONE);
                        mPagerCountTv.setVisibility(View.GONE);
                        mPhotoPicturesVp.setVisibility(View.GONE);
                        mSubmittingParentLl.setVisibility(View.GONE);

                        if (mTimeLimit > 0) {
                            mCountdownTimeTv.setVisibility(View.VISIBLE);
                        } else {
                            mCountdownTimeTv.setVisibility(View.GONE);
                        }

                        mClosePhotoIv.setVisibility(View.GONE);
                        mCancelPhotoTv.setVisibility(View.GONE);
                        mStartTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        if (mIsAnswered && mUserUploadImgsList != null) {
                            mStartTv.setText("我的作品(" + mUserUploadImgsList.size() + ")");
                            refreshViewPager(0);
                        } else {
                            mStartTv.setText("我的作品(" + mPhotoFileList.size() + ")");
                        }
                        mStartTv.setVisibility(View.VISIBLE);

                        break;
                    // The gallery hides the countdown, and mRunnable also keeps it hidden in this
                    // state.
                    case VIEW_SHOW_SUBMIT_PICTURE_STATE:
                        mOverturnTv.setVisibility(View.GONE);
                        mTakePhotoLl.setVisibility(View.GONE);
                        mPhotoContainerRl.setVisibility(View.GONE);

                        mRePhotoTv.setVisibility(View.GONE);
                        mSubmitParentRl.setVisibility(View.GONE);
                        mCountdownTimeTv.setVisibility(View.GONE);
                        mPagerCountTv.setVisibility(View.VISIBLE);
                        mPhotoPicturesVp.setVisibility(View.VISIBLE);
                        mSubmittingParentLl.setVisibility(View.GONE);

                        mClosePhotoIv.setVisibility(View.VISIBLE);
                        mCancelPhotoTv.setVisibility(View.GONE);
                        mStartTv.setVisibility(View.GONE);
                        break;
                }
            }
        });
    }

    /**
     * Disabling takes effect at once. Re-enabling of the retake and take buttons is delayed 2500
     * ms, while the flip button changes immediately. isSetPic also swaps both icons between the
     * normal and grey versions.
     */
    private void setViewClickable(boolean clickable, boolean isSetPic) {
        if (mRePhotoTv == null) {
            return;
        }
        mOverturnTv.setClickable(clickable);
        if (clickable) {
            mMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRePhotoTv.setClickable(true);
                    mTakePhotoLl.setClickable(true);
                }
            }, 2500);
        } else {
            mRePhotoTv.setClickable(false);
            mTakePhotoLl.setClickable(false);
        }
        if (!isSetPic) {
            return;
        }
        if (clickable) {
            mRePhotoTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bg_experiment_reset, 0, 0);
            mTakePhotoIv.setImageResource(R.drawable.bg_experiment_take_photo);
        } else {
            mRePhotoTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bg_experiment_reset_grey, 0, 0);
            mTakePhotoIv.setImageResource(R.drawable.bg_experiment_take_photo_grey);
        }
        mRePhotoTv.setCompoundDrawablePadding(XesDensityUtils.dp2px(7));
    }

    @Override
    public void onComplete(final Bitmap bm, int bytes, int flag) {
        addLog("onComplete bm.getByteCount = " + (bm == null ? 0 : bm.getByteCount()));
        try {
            TalRecordingManager.getInstance(mContext).closeCamera();
            if (bm == null || bm.getByteCount() == 0) {
                addLog("obm == null || bm.getByteCount(), 拍照异常");
                cameraError();
                return;
            }
            ThreadPoolExecutorUtil.getLightThreadPoolExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    saveAndRefreshUI(bm);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            LiveCrashReport.postCatchedException(new LiveException("ExperimentPager", e));
            cameraError();
        }
    }

    /**
     * Runs on a pool thread (see onComplete). In VIEW_RESTART_PREVIEW_STATE the new shot replaces
     * the pager item on screen: the old file is deleted and the new path is inserted at the same
     * index, so photo order is kept. In any other state the shot is appended. The list update,
     * the pager refresh and the state change are posted back to the main thread.
     */
    private void saveAndRefreshUI(Bitmap mPhoto) {
        // Stored as a full-quality PNG without rotation or cropping. saveBitmap recycles the
        // bitmap once it is written.
        final File file = compressImgToSave(mPhoto, false, false);
        if (file != null && file.exists()) {
            addLog("onComplete file.length() = " + file.length());
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    final int currentPosition;
                    if (mViewState == VIEW_RESTART_PREVIEW_STATE) {
                        //重拍时候删除源文件
                        int position = mPhotoPicturesVp.getCurrentItem();
                        // Removing the item first and then inserting at the same index keeps the
                        // other photos' positions. With photos A, B, C and index 1 retaken, the
                        // list becomes A, new, C.
                        deleteImgFiles(position);
                        //重拍替换条目
                        mPhotoFileList.add(position, file.getAbsolutePath());
                        currentPosition = position;
                    } else {
                        mPhotoFileList.add(file.getAbsolutePath());
                        currentPosition = mPhotoFileList.size() - 1;
                    }
                    // Marks the stored URLs as stale, so the next submit uploads the files again.
                    mFailOrRePhoto = true;
                    refreshViewPager(currentPosition);
                    setViewState(VIEW_TAKE_PICTURE_STATE);
                }
            });
        } else {
            addLog("onComplete file not exists, 保存异常");
            cameraError();
        }
    }

    /**
     * Reopens the camera through the retake state, so the student can shoot again without leaving
     * the flow.
     */
    private void cameraError() {
        showToast("拍照异常，请重试！");
        setViewState(VIEW_RESTART_PREVIEW_STATE);
    }

    /**
     * 刷新ViewPager
     */
    private void refreshViewPager(int currentPosition) {
        // The adapter and page listener are created only on the first call, bound to the server
        // list for an answered task or to mPhotoFileList otherwise. Later calls only notify the
        // adapter and jump to the page.
        if (mExperimentAdapter == null) {
            mExperimentAdapter = new ExperimentAdapter(mIsAnswered ? mUserUploadImgsList : mPhotoFileList, mContext);
            mPhotoPicturesVp.setAdapter(mExperimentAdapter);
            // The counter is one-based. The first call at position 0 with two photos shows "1/2".
            // Later it is updated only by onPageSelected.
            mPagerCountTv.setText((currentPosition + 1) + "/" + (mIsAnswered ? mUserUploadImgsList.size() : mPhotoFileList.size()));
            mPhotoPicturesVp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    if (mPagerCountTv != null) {
                        if (mIsAnswered) {
                            if (mUserUploadImgsList != null) {
                                mPagerCountTv.setText((position + 1) + "/" + mUserUploadImgsList.size());
                            }
                        } else {
                            if (mPhotoFileList != null) {
                                mPagerCountTv.setText((position + 1) + "/" + mPhotoFileList.size());
                            }
                        }
                    }
                }
            });
        }
        mExperimentAdapter.notifyDataSetChanged();
        mPhotoPicturesVp.setCurrentItem(currentPosition, false);

    }

    /**
     * 将图片保存到缓存目录，保存失败返回null
     */
    private File compressImgToSave(Bitmap mPhoto, boolean rotate, boolean cutRect) {
        // Files are named by the capture time to the second, followed by the interaction id, under
        // an "experiment" folder.
        String currentTime = new SimpleDateFormat("yyyyMMdd_HH_mm_ss_", Locale.getDefault()).format(new Date());
        String fileName = currentTime + mInteractId + ".png";
        // The folder lives in external cache when storage is mounted, otherwise in internal cache.
        // mkdir creates only this one level.
        File fileDir = new File(getAbleCacheDir(mContext), "experiment");
        if (!fileDir.exists()) {
            fileDir.mkdir();
        }
        File file = new File(fileDir, fileName);
        String path = file.getAbsolutePath();
        // On a failed write, any partial file is deleted and null is returned, which callers treat
        // as a save error.
        if (saveBitmap(mPhoto, path, rotate, cutRect) == null) {
            if (file.exists()) {
                file.delete();
            }
            file = null;
        }
        return file;
    }

    public static File getAbleCacheDir(Context context) {
        File cacheDir;
        if (isExternalStorageWritable()) {
            cacheDir = context.getExternalCacheDir();
        } else {
            cacheDir = context.getCacheDir();
        }
        return cacheDir;
    }

    private static boolean isExternalStorageWritable() {
        return Environment.MEDIA_MOUNTED.equals(XesEnvironmentUtils.getExternalStorageState());
    }

    /**
     * cutRect selects JPEG at quality 80 or lossless PNG, where the quality value has no effect.
     * After a successful write the bitmap is recycled, so callers must not use it afterwards. On
     * failure it is not recycled, and null is returned.
     */
    public File saveBitmap(Bitmap bmp, String path, boolean rotate, boolean cutRect) {
        if (rotate) {
            bmp = rotateBitmap(bmp);
        }
        File file = new File(path);
        BufferedOutputStream bos1 = null;
        try {
            bos1 = new BufferedOutputStream(new FileOutputStream(file));
            if (cutRect) {
                bmp.compress(Bitmap.CompressFormat.JPEG, 80, bos1);
            } else {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, bos1);
            }
            bos1.flush();
            bos1.close();
            if (bmp != null && !bmp.isRecycled()) {
                bmp.recycle();
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            LiveCrashReport.postCatchedException(TAG, e);
            if (bos1 != null) {
                try {
                    bos1.close();
                } catch (Exception ignored) {
                }
            }
            return null;
        }
    }

    /**
     * 按rotate旋转图片，前置摄像头时再左右翻转
     */
    private Bitmap rotateBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.reset();
        // A rotate of 0 turns the image 90 degrees counter-clockwise, 180 turns it 90 degrees
        // clockwise, and any other value leaves it unrotated.
        if (rotate == 0) {
            matrix.postRotate(-90);
        } else if (rotate == 180) {
            matrix.postRotate(90);
        }
        // The mirror is applied after the rotation, so front-camera shots are flipped left to
        // right in their final orientation.
        if (cameraFacing == CAMERA_FACING_FRONT) {
            matrix.postScale(-1, 1);
        }
        return Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public void setTime(String time, int textColor, int limitTime) {
        // After a successful submit, the caller's colour is ignored and the countdown uses a fixed
        // dark grey.
        if (uploadSuccess) {
            mTextColor = Color.parseColor("#333333");
        } else {
            mTextColor = textColor;
        }
        mTime = time;
        mTimeLimit = limitTime;
        // Removing before posting means only the latest values are applied when several calls come
        // in before the main handler runs.
        mMainHandler.removeCallbacks(mRunnable);
        mMainHandler.post(mRunnable);
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (mCountdownTimeTv == null) {
                return;
            }
            mCountdownTimeTv.setText(mTime);
            mCountdownTimeTv.setTextColor(mTextColor);
            // Uses the possibly lagging mViewState, so a countdown that becomes visible this way
            // is hidden again on the next tick in the gallery.
            if (mTimeLimit > 0 && mViewState != VIEW_SHOW_SUBMIT_PICTURE_STATE) {
                mCountdownTimeTv.setVisibility(View.VISIBLE);
            } else {
                mCountdownTimeTv.setVisibility(View.GONE);
            }
        }
    };

    /**
     * deleteImgLocal chooses whether local photos are removed. Stored URLs and the forced-submit
     * flag are always cleared, and the camera is released with the listener notified.
     */
    public void release(boolean deleteImgLocal) {
        mPhotoAliList.clear();
        compelSubmit = false;
        if (deleteImgLocal) {
            deleteImgFiles(-1);
        }
        // The back dialog is cancelled and dropped only when it is showing. A hidden instance is
        // kept.
        if (mConfirmAlertDialog != null && mConfirmAlertDialog.isDialogShow()) {
            mConfirmAlertDialog.cancelDialog();
            mConfirmAlertDialog = null;
        }

        clearSubmitLoading();
        releaseCamera(false);
        // Without a room provider, the callback and event-bus cleanup below is skipped.
        if (mLiveRoomProvider == null) {
            return;
        }
        mLiveRoomProvider.removeActivityCallback(mLiveActivityCallback);
        mLiveRoomProvider.removePluginOnClickListener(mPluginClickListener);

        if (rankingListEvent != null) {
            PluginEventBus.unregister("rank_list", rankingListEvent);
        }
        if (classPKEvent != null) {
            PluginEventBus.unregister("class_pk", classPKEvent);
        }
        RankingListResultEventBridge.hideRankList(getClass());
        QuestionActionBridge.questionClassPKingPager(getClass(), true, mInteractId);
    }

    private void clearSubmitLoading() {
        if (mSubmitLoadingLottieView != null) {
            mSubmitLoadingLottieView.clearAnimation();
        }
    }

    /**
     * Consumes the back key only while the photo flow is active, which excludes the start and
     * after-submit screens. Those key events pass on to other callbacks.
     */
    private LiveActivityCallback mLiveActivityCallback = new LiveActivityCallback() {

        @Override
        public int getPriority() {
            return 10;
        }

        @Override
        public boolean onActivityDispatchKeyEvent(KeyEvent event) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && mViewState != VIEW_START_STATE && mViewState != VIEW_AFTER_SUBMIT_STATE) {
                onBack();
                return true;
            }
            return false;
        }

        @Override
        public boolean onActivityDispatchTouchEvent(MotionEvent event) {
            return false;
        }
    };
    /**
     * Handles the player's back button the same way as the hardware back key, with the same state
     * filter.
     */
    private PluginClickListener mPluginClickListener = new PluginClickListener() {
        @Override
        public int getPriority() {
            return 10;
        }

        @Override
        public boolean onClick(View v) {
            if (v.getId() == R.id.iv_video_mediacontroller_back && mViewState != VIEW_START_STATE && mViewState != VIEW_AFTER_SUBMIT_STATE) {
                onBack();
                return true;
            }
            return false;
        }
    };

    /**
     * Returns true when nothing is pending: the submit already succeeded, the state is idle, or
     * there are no photos or no listener. Returns false while a submit is in flight, or after it
     * starts a forced submit.
     */
    public boolean checkViewState() {
        addLog("checkViewState mViewState = " + mViewState + ", uploadSuccess = " + uploadSuccess
                + ",mPhotoFileList = " + mPhotoFileList);
        if (!uploadSuccess) {
            if (mViewState == VIEW_START_STATE || mViewState == VIEW_AFTER_SUBMIT_STATE || mViewState == VIEW_SHOW_SUBMIT_PICTURE_STATE) {
            } else {
                if (mPhotoFileList == null || mPhotoFileList.size() == 0 || mExperimentListener == null) {
                    return true;
                }
                if (mPhotoFileList != null && mPhotoFileList.size() > 0) {
                    // An ongoing submit keeps its own mode, because compelSubmit is not set in
                    // this case.
                    if (VIEW_SUBMITING_STATE == mViewState) {
                        return false;
                    }
                    compelSubmit = true;
                    // For example, two photos already uploaded and unchanged skip the cloud upload
                    // and go straight to the teacher. Any newer shot sends all local files up
                    // again.
                    if (!mFailOrRePhoto && mPhotoAliList != null && mPhotoAliList.size() > 0) {
                        addLog("checkViewState, mPhotoAliList = " + mPhotoAliList);
                        uploadImgToTeacher(mPhotoAliList);
                    } else {
                        mUploadAliSuccess.set(false);
                        mExperimentListener.onUploadImg(mPhotoFileList, mUploadListener);
                    }
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Posted, so it can be called from the upload result thread. It stops the loading animation,
     * then releases the camera and notifies the listener.
     */
    public void clearLoadReleaseCamera() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                clearSubmitLoading();
                releaseCamera(false);
            }
        });
    }

    private XesStsUploadListener mUploadListener = new XesStsUploadListener() {
        @Override
        public void onSuccess(XesCloudResult xesCloudResult) {
            addLog("upload img to ali, success");
            // A second success callback for the same upload is ignored once the flag is set.
            if (mUploadAliSuccess.get()) {
                return;
            }
            mUploadAliSuccess.set(true);
            // A returned list replaces the stored URLs. A null list leaves mPhotoAliList as it
            // was, and its size then decides the branch below.
            List<CloudUploadEntity> cloudUploadEntities = xesCloudResult.getHttpPathList();
            if (cloudUploadEntities != null) {
                mPhotoAliList.clear();
                for (CloudUploadEntity cloudUploadEntity : cloudUploadEntities) {
                    String url = cloudUploadEntity.getHttpFilePath();
                    mPhotoAliList.add(url);
                }
                addLog("upload img to ali, mPhotoAliList = " + mPhotoAliList);
            }
            // With at least one URL, the teacher submit follows. With none, the result is a
            // failure handled by the forced or normal path.
            if (mPhotoAliList.size() > 0) {
                uploadImgToTeacher(mPhotoAliList);
            } else {
                if (compelSubmit) {
                    if (mExperimentListener != null) {
                        mExperimentListener.onSubmitResult(false, compelSubmit);
                    }
                } else {
                    uploadFailResetState();
                }
            }
        }

        @Override
        public void onProgress(XesCloudResult xesCloudResult, int i) {

        }

        // Failure resets the guard, so a retry can handle the next success. It then follows the
        // same forced or normal failure path as the teacher submit.
        @Override
        public void onError(XesCloudResult xesCloudResult) {
            mUploadAliSuccess.set(false);
            if (compelSubmit) {
                if (mExperimentListener != null) {
                    mExperimentListener.onSubmitResult(false, compelSubmit);
                }
            } else {
                uploadFailResetState();
            }
        }
    };

    /**
     * Picks the toast style from the room's primary flag.
     */
    public void showToast(String text) {
        if (isPrimary()) {
            BigLiveToast.showToast(text, isPrimary());
        } else {
            XesToastUtils.showToast(text);
        }
    }

    private boolean isPrimary() {
        return LiveBussUtil.isPrimary(mLiveRoomProvider.getDataStorage());
    }

    private DLLoggerToDebug mDLLoggerToDebug;

    /**
     * Drops the message when the provider, its logger or the text is missing. The debug wrapper is
     * created once, on first use, with the "experimentLog" tag.
     */
    private void addLog(String text) {
        if (mLiveRoomProvider == null || mLiveRoomProvider.getDLLogger() == null || TextUtils.isEmpty(text)) {
            return;
        }
        if (mDLLoggerToDebug == null) {
            mDLLoggerToDebug = new DLLoggerToDebug(mLiveRoomProvider.getDLLogger(), "experimentLog");
        }
        mDLLoggerToDebug.d(text);
    }
}
