/*
 * Shows a video speech panel driven by a playback position. The panel holds a front-camera preview
 * and the user's name, and outside courseware mode a separate voice wave view is added to the ppt
 * region. A caller reports the current action's time range with setMetaDataTime and then calls
 * on(type) to attach the panel. onPositionChanged calls off once the position leaves that range,
 * and off or onDestroy detach the views, unbind the preview and hide the tip. The CameraX provider
 * is fetched once, asynchronously, and kept, so later starts only bind a fresh Preview to the
 * context's lifecycle.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.videospeech.pager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;
import com.evrirex.base.live.framework.http.bean.UserInfoProxy;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.xespermission.PermissionCallback;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.modules.livebusiness.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.collectivespeech.view.CollectiveSpeechPager;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.StrokeTextView;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.LivePreviewView;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public class GroupSpeech3v3BackPager extends BaseLivePluginView {
    private static final String TAG = "GroupSpeech3v3BackPager";

    private View rootView;
    private ILiveRoomProvider iLiveRoomProvider;
    private BaseLivePluginDriver pluginDriver;
    private StrokeTextView tvName;
    private View noCameraTipView;
    private LivePreviewView mPreviewView;
    private ViewGroup videoContainer;

    private ProcessCameraProvider processCameraProvider;
    private Preview mPreview;
    private final DLLoggerToDebug mLogtf;
    private CameraSelector cameraSelector;
    private boolean isCourseware;
    /**
     * Created only outside courseware mode. The field is null whenever no wave view is attached.
     */
    private CollectiveSpeechPager userWaveView;
    private LinearLayout playbackTipLin;
    /**
     * Type of the action currently shown; -1 means none. on(type) compares against it to decide
     * whether the panel must be torn down first.
     */
    private int mCategory = -1;
    private TextView tvTipContent;
    /**
     * Time range of the current action, -1 when unset. onPositionChanged acts only when both
     * values are 0 or more.
     */
    private long currentBeginTime = -1;
    private long currentEndTime = -1;
    /**
     * Set by setMetaDataTime when a different range arrives, so the next on() rebuilds the panel
     * even if the type is unchanged.
     */
    private boolean notSameAction = false;

    public GroupSpeech3v3BackPager(Context context, ILiveRoomProvider dataStorage, BaseLivePluginDriver pluginDriver) {
        super(context);
        this.iLiveRoomProvider = dataStorage;
        this.pluginDriver = pluginDriver;
        mLogtf = new DLLoggerToDebug(iLiveRoomProvider.getDLLogger(), TAG);
        initView();
    }

    public void initView() {
        rootView = findViewById(R.id.group3v3_group_speech_root);
        videoContainer = findViewById(R.id.fl_3v3_playback_video_container);
        tvName = findViewById(R.id.tv_livevideo_primary_team_people_name);
        noCameraTipView = findViewById(R.id.rl_livevideo_course_item_video_nocamera);
        playbackTipLin = findViewById(R.id.fl_3v3_playback_tip);
        tvTipContent = findViewById(R.id.group3v3_speech_toggle_tips);
        tvTipContent.setText("你被老师选中发言啦");
    }

    /**
     * Rebuilds when the type changes or a new range was reported. off() resets the range to -1, so
     * when the rebuild comes from a new range, that range is saved first and restored afterwards.
     * For example, setMetaDataTime(1000, 5000) followed by on(129) keeps 1000..5000, so
     * onPositionChanged can still close the panel. When only the type changed, the range stays
     * cleared.
     */
    public void on(int type) {
        if (mCategory != type || notSameAction) {
            boolean keepTimes = notSameAction;
            long beginTime = currentBeginTime;
            long endTime = currentEndTime;
            notSameAction = false;
            //不同的动作ID，先移走原来的View
            off();
            if (keepTimes) {
                currentBeginTime = beginTime;
                currentEndTime = endTime;
            }
        }
        mCategory = type;
        // Setup runs only when the root has no parent, so repeating on() with the same type and
        // range only rewrites mCategory.
        if (getRootView().getParent() == null) {
            // In courseware mode any wave view is removed and the panel is added alone. Otherwise
            // the panel is added first and the wave view after it.
            if (isCourseware) {
                removeUserWaveView();
                iLiveRoomProvider.addView(pluginDriver, this, "video_speech", new LiveViewRegion("all"));
            } else {
                iLiveRoomProvider.addView(pluginDriver, this, "video_speech", new LiveViewRegion("all"));
                addUserWaveView();
            }
            UserInfoProxy userInfoProxy = iLiveRoomProvider.getDataStorage().getUserInfo();
            tvName.setText(userInfoProxy.getShowName());
            // checkPermission is asked about code 201. If the grant arrives later through its
            // onGuarantee callback, that callback starts the camera and hides the no-camera tip,
            // so this branch only needs to show the tip.
            if (checkPermission()) {
                start();
                noCameraTipView.setVisibility(GONE);
            } else {
                noCameraTipView.setVisibility(VISIBLE);
            }

            // Each listed type shows its own notice. Type 131 shows the in-panel tip, which hides
            // itself after 3 seconds. Any other type, including -1 from on(), shows nothing.
            if (type == 129) {
                XesToastUtils.showToast("老师开启视频发言");
            } else if (type == 131) {
                showSpeechTip();
            } else if (type == 176) {
                XesToastUtils.showToast("老师开启顺次发言");
            } else if (type == 223) {
                XesToastUtils.showToast("老师开启轮流发言");
            }
        }
    }

    /**
     * The first call starts fetching the camera provider, and the preview begins in its callback.
     * Once the provider exists, later calls only rebuild the preview.
     */
    private void start() {
        if (processCameraProvider == null) {
            initCameraView();
        } else {
            startPreview();
        }
    }

    /**
     * The previous Preview is unbound before a new one is bound, so at most one preview is bound
     * at a time. mContext is cast to LifecycleOwner; if the cast fails, the outer catch logs it.
     * The inner catch logs an IllegalArgumentException from bindToLifecycle, which CameraX raises
     * when no camera matches the selector.
     */
    private void startPreview() {
        try {
            if (mPreview != null) {
                processCameraProvider.unbind(mPreview);
            }
            mPreview = new Preview.Builder().build();
            mPreview.setSurfaceProvider(mPreviewView.createSurfaceProvider());
            try {
                processCameraProvider.bindToLifecycle(
                        (LifecycleOwner) mContext,
                        cameraSelector,
                        mPreview
                );
            } catch (IllegalArgumentException e) {
                mLogtf.d("cameraX " + e.getMessage());
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            mLogtf.d("初始化相机 startPreview 异常：" + e.getMessage());
        }
    }

    /**
     * Same as on(-1), which attaches the panel without any notice.
     */
    public void on() {
        on(-1);
    }

    /**
     * Clears the time range and detaches the panel. It shows a closing notice only for types 176
     * and 223, then resets mCategory, unbinds the preview, removes the wave view and hides the
     * tip. Calling it when nothing is shown just repeats the resets.
     */
    public void off() {
        currentBeginTime = -1;
        currentEndTime = -1;
        if (getParent() != null) {
            iLiveRoomProvider.removeView(this);
        }
        if (mCategory == 176) {
            XesToastUtils.showToast("老师关闭顺次发言");
        } else if (mCategory == 223) {
            XesToastUtils.showToast("老师关闭轮流发言");
        }
        mCategory = -1;
        release();
        closeSpeechTip();
    }

    /**
     * Call this before on(type) for the flag to matter. Reporting the same range twice leaves
     * notSameAction false, while a new range, such as 1000..5000 after 0..1000, sets it.
     */
    public void setMetaDataTime(long beginTime, long endTime) {
        if (currentBeginTime == beginTime && currentEndTime == endTime) {
            notSameAction = false;
        } else {
            notSameAction = true;
        }
        currentBeginTime = beginTime;
        currentEndTime = endTime;
    }

    /**
     * Closes the panel when the position leaves the half-open range [begin, end). With range
     * 1000..5000, positions 999 and 5000 close it and 4999 does not. Nothing happens while the
     * range is unset.
     */
    public void onPositionChanged(long position) {
        if (currentBeginTime >= 0 && currentEndTime >= 0 && (position < currentBeginTime || position >= currentEndTime)) {
            off();
        }
    }

    public void onDestroy() {
        off();
    }

    /**
     * Unbinds only when both the provider and a preview exist. The provider itself is kept for the
     * next start().
     */
    private void release() {
        if (processCameraProvider != null && mPreview != null) {
            processCameraProvider.unbind(mPreview);
            mPreview = null;
        }
        removeUserWaveView();
    }

    /**
     * 添加语音波动View
     */
    public void addUserWaveView() {
        // At most one wave view exists at a time, because removeUserWaveView clears the field and
        // only then can a new one be created here.
        if (userWaveView == null) {
            userWaveView = new CollectiveSpeechPager(mContext, "123456", pluginDriver, iLiveRoomProvider);
            iLiveRoomProvider.addView(pluginDriver, userWaveView, "video_speech", new LiveViewRegion("ppt"));
            if (userWaveView != null) {
                userWaveView.startWithoutClose();
            }
        }
    }

    /**
     * 移除语音波动View
     */
    public void removeUserWaveView() {
        if (userWaveView != null) {
            // The wave view is stopped before it is removed from the room.
            userWaveView.setStart(false);
            iLiveRoomProvider.removeView(userWaveView);
            userWaveView = null;
        }
    }


    private void initCameraView() {
        try {
            // The provider future resolves later on the main thread. The listener stores the
            // provider and places the preview view, then starts the preview only if the panel is
            // still attached, since off() may have run in the meantime.
            if (processCameraProvider == null) {
                Executor mainExecutor = ContextCompat.getMainExecutor(mContext);
                mPreviewView = new LivePreviewView(mContext);
                ListenableFuture cameraProviderProvider;
                cameraProviderProvider = ProcessCameraProvider.getInstance(mContext);
                cameraProviderProvider.addListener(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            processCameraProvider = (ProcessCameraProvider) cameraProviderProvider.get();
                            bindPreview();
                            if (getParent() != null) {
                                startPreview();
                            }
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }, mainExecutor);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mLogtf.d("初始化相机 initCameraView 异常：" + e.getMessage());
        }
    }

    /**
     * Builds the front-camera selector that startPreview uses and puts the preview view into the
     * video container. The parent check prevents a second add, which Android rejects for a view
     * that already has a parent.
     */
    void bindPreview() {
        try {
            cameraSelector = new CameraSelector.Builder()
                    .requireLensFacing(CameraSelector.LENS_FACING_FRONT)
                    .build();
            if (mPreviewView != null && mPreviewView.getParent() == null) {
                videoContainer.addView(mPreviewView);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mLogtf.d("初始化相机 bindPreview 异常：" + e.getMessage());
        }
    }

    /**
     * The returned boolean picks the immediate branch in on(). onGuarantee handles a grant that
     * arrives later through the callback.
     */
    private boolean checkPermission() {
        return XesPermission.checkPermission(mContext, new PermissionCallback() {
            @Override
            public void onDeny(String permission, int position) {

            }

            @Override
            public void onGuarantee(String permission, int position) {
                start();
                if (noCameraTipView != null) {
                    noCameraTipView.setVisibility(GONE);
                }
            }

            @Override
            public void onFinish() {

            }
        }, new int[]{201});
    }

    /**
     * Shows the tip and hides it 3000 ms later. off() can hide it sooner.
     */
    public void showSpeechTip() {
        playbackTipLin.setVisibility(VISIBLE);
        LiveMainHandler.postDelayed(() -> {
            GroupSpeech3v3BackPager.this.closeSpeechTip();
        }, 3000);
    }

    public void closeSpeechTip() {
        if (playbackTipLin != null) {
            playbackTipLin.setVisibility(GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_group3v3_video_playback_new;
    }

    /**
     * Read in on() only while attaching, so a change takes effect the next time the panel is
     * attached.
     */
    public void setCourseware(boolean courseware) {
        isCourseware = courseware;
    }
}
