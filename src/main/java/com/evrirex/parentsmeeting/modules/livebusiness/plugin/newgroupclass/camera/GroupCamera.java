/*
 * Drives the local user's camera in a group class: it builds a camera controller and renderer,
 * shows the preview in a rounded TextureView inside a measuring frame layout, and hands the local
 * stream to an RTC room as external video. Opening is gated by flags that many entry points set,
 * such as room and user joins, the permission result, resume and pause, plugin bus events, RTC
 * local video callbacks, cut-video callbacks and the surface lifecycle, and each of them then
 * calls openCamera or closeCamera. After an open, a delayed main-thread task reopens the camera if
 * no preview frames have arrived, and switches to a CameraX controller if opening fails. init must
 * run first, because it creates every collaborator the other methods use.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.camera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraManager;
import android.opengl.EGLContext;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.cyranor.camera.PreviewEngine;
import com.cyranor.camera.camera.CameraController;
import com.cyranor.camera.camera.ICameraController;
import com.cyranor.camera.model.AspectRatio;
import com.cyranor.camera.widget.CameraMeasureFrameLayout;
import com.cyranor.camera.widget.CameraTextureView;
import com.cyranor.filter.glfilter.stickers.bean.ShangTangSticker;
import com.cyranor.uitls.utils.ContextManager;
import com.cyranor.uitls.widget.RoundOutlineProvider;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginview.EmptyLivePluginView;
import com.evrirex.base.live.rtc.IRtcBridgeProvider;
import com.evrirex.base.live.rtc.core.room.IRtcRoom;
import com.evrirex.base.live.rtc.core.room.LocalVideoStatus;
import com.evrirex.base.live.rtc.core.room.MuteLocalVideoStatus;
import com.evrirex.base.live.rtc.core.room.ObtainSurfaceView;
import com.evrirex.base.live.rtc.core.user.UserRTCStatus;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.frameutils.os.XesCrashReport;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.unifylog.UnifyLog;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.module.videoplayer.media.RtcCutVideo;
import com.evrirex.parentsmeeting.module.videoplayer.media.UserCallBack;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveVideoReceiveListener;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.UserSurfaceView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the presenter for the preview pipeline: it gives the renderer its context, and it leaves
 * the two EGL callbacks empty.
 */
public class GroupCamera implements GroupPreviewPresenter {
    private String TAG = "GroupCamera";
    private ICameraController mCameraController;
    ViewGroup group;
    private GroupPreviewCallback groupPreviewCallback;
    private GroupCameraRenderer mCameraRenderer;
    private CameraTextureView mCameraTextureView;
    private CameraMeasureFrameLayout cameraMeasureFrameLayout;
    private ILiveRoomProvider roomProvider;
    private DLLoggerToDebug dlLoggerToDebug;
    private IRtcBridgeProvider rtcBridgeProvider;
    private IRtcRoom mRtcRoom;
    /**
     * True from a successful pass through openCamera until a close. It stops a second open, and
     * the retry task reads it to decide whether to keep retrying.
     */
    private boolean openCamera = false;
    private long before;
    /**
     * Cleared by onPause and set by onResume; openCamera does nothing while it is false.
     */
    private boolean isFront = true;
    /**
     * Local RTC uid from localUserJoindWithUid. A value of 0 means the user has not joined yet,
     * and openCamera refuses to run.
     */
    private long uid;
    /**
     * Makes sure the local video and mute listeners are added to the room only once, even if
     * onJoinRtcRoom is called again.
     */
    private boolean addLocalVideo = false;
    /**
     * Last value pushed by the room's LocalVideoStatus callback. It is one of the two ways the
     * open condition in openCamera can be met.
     */
    private boolean enableLocalVideo = false;
    /**
     * Starts as muted. It is only stored here and forwarded to the receive listener.
     */
    private boolean muteLocalVideo = true;
    /**
     * Set when a device-occupy event closed the camera, so the matching release event knows to
     * reopen it. openCamera refuses while it is set, and closeCamera clears it.
     */
    private boolean cameraOccupyClose = false;
    /**
     * Set on the first local join and cleared when the local user goes offline; openCamera needs
     * it to be true.
     */
    private boolean enableExternalVideo = false;
    /**
     * Set in destory before the renderer is torn down, so that a late surface-available callback
     * is ignored.
     */
    private boolean destroy;
    /**
     * True while the TextureView's surface is live. When it is false, openCamera sets the renderer
     * up offscreen at 320x240 instead.
     */
    private boolean surfaceAvailable;
    private boolean videoAlways;

    /**
     * Order matters here. The controller is created first, then its callbacks and the renderer,
     * and the renderer is wired into the surface listener and preview callback before initRenderer
     * runs. The preview size is set before calculateImageSize reads it, and addView runs after the
     * renderer exists because the TextureView's listener drives it.
     */
    public void init(FragmentActivity activity, ILiveRoomProvider roomProvider, BaseLivePluginDriver lessonPlugin) {
        ContextManager.initContext(activity.getApplication());
        this.activity = activity;
        this.roomProvider = roomProvider;
        this.rtcBridgeProvider = roomProvider.getRtcBridge();
        dlLoggerToDebug = new DLLoggerToDebug(roomProvider.getDLLogger(), TAG);
        LiveCameraCreate liveCameraCreate = new LiveCameraCreate(activity, roomProvider.getDLLogger());
        mCameraController = liveCameraCreate.createCamera();
        groupPreviewCallback = new GroupPreviewCallback(activity, roomProvider);
        mCameraController.setPreviewCallback(groupPreviewCallback);
        mCameraController.setOnFrameAvailableListener(new GroupOnFrameAvailableListener(activity));
        GroupOnSurfaceTextureListener groupOnSurfaceTextureListener = new GroupOnSurfaceTextureListener(activity);
        mCameraController.setOnSurfaceTextureListener(groupOnSurfaceTextureListener);
        mCameraRenderer = new GroupCameraRenderer(this);
        // The preview is requested at 320x240. createCameraX and the offscreen surface in
        // openCamera use the same size.
        int mPreviewWidth = 320;
        int mPreviewHeight = 240;
        mCameraController.setPreviewWidth(mPreviewWidth);
        mCameraController.setPreviewHeight(mPreviewHeight);
        groupOnSurfaceTextureListener.setmCameraRenderer(mCameraRenderer);
        groupPreviewCallback.setmCameraRenderer(mCameraRenderer);
        // Numeric id of the logged-in user, with 0 as the fallback value; the RTC renderer
        // callback compares uids against it.
        stuid = XesConvertUtils.tryParseInt(roomProvider.getDataStorage().getUserInfo().getId(), 0);
        mCameraRenderer.initRenderer();
        PreviewEngine.from(activity).setCameraRatio(AspectRatio.RATIO_4_3).showFacePoints(false)
                .showFps(true).backCamera(false);
        calculateImageSize();
        addView(lessonPlugin);
        liveVideoReceiveListener = new LiveVideoReceiveListener(rtcBridgeProvider);
        mCameraRenderer.setVideoReceiveListener(liveVideoReceiveListener);
        // Every bus subscription is tied to lessonPlugin and is removed again in destory.
        PluginEventBus.register(lessonPlugin, "my_video_open", videoObserver);
        PluginEventBus.register(lessonPlugin, "my_sticker_open", stickerObserver);
        PluginEventBus.register(lessonPlugin, "device_occupy_event", deviceOccupyObserver);
        PluginEventBus.register(lessonPlugin, "my_camera_rotate", cameraRotate);
        RtcCutVideo.getInstance().addCall(userCallBack);
        // Availability updates are delivered on the main looper. The retry task reads the result
        // only for its log line.
        CameraManager cameraManager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
        if (cameraManager != null) {
            cameraManagerAvailability = new CameraManagerAvailability(roomProvider);
            cameraManager.registerAvailabilityCallback(cameraManagerAvailability, new Handler(Looper.getMainLooper()));
        }
    }

    /**
     * Replaces the controller with a CameraX-based one and registers the same callbacks again. The
     * existing preview callback already holds the renderer, but the new surface listener needs it
     * set again. Preview size is reapplied at 320x240.
     */
    private void createCameraX() {
        LiveCameraCreate liveCameraCreate = new LiveCameraCreate(activity, roomProvider.getDLLogger());
        mCameraController = liveCameraCreate.createCameraX();
        mCameraController.setPreviewCallback(groupPreviewCallback);
        mCameraController.setOnFrameAvailableListener(new GroupOnFrameAvailableListener(activity));
        GroupOnSurfaceTextureListener groupOnSurfaceTextureListener = new GroupOnSurfaceTextureListener(activity);
        mCameraController.setOnSurfaceTextureListener(groupOnSurfaceTextureListener);
        groupOnSurfaceTextureListener.setmCameraRenderer(mCameraRenderer);
        int mPreviewWidth = 320;
        int mPreviewHeight = 240;
        mCameraController.setPreviewWidth(mPreviewWidth);
        mCameraController.setPreviewHeight(mPreviewHeight);
    }

    private FragmentActivity activity;

    /**
     * Builds the local preview view tree. The TextureView's surface listener is what triggers
     * opening once the view is attached. Rounded clipping is applied only on API 21 and later. In
     * debug builds an overlay lists mFaceModeList, and tapping an entry loads "<entry>.zip" as a
     * sticker.
     */
    private void addView(BaseLivePluginDriver lessonPlugin) {
        mCameraTextureView = new CameraTextureView(activity);
        mCameraTextureView.setId(R.id.ctv_livebusiness_video_me);
        mCameraTextureView.setHasGesture(false);
        mCameraTextureView.setSurfaceTextureListener(mSurfaceTextureListener);
        cameraMeasureFrameLayout = new CameraMeasureFrameLayout(activity);
        cameraMeasureFrameLayout.setId(R.id.cfl_livebusiness_video_me);
        cameraMeasureFrameLayout.addView(mCameraTextureView);
        cameraMeasureFrameLayout.setOnMeasureListener(new CameraMeasureFrameLayout.OnMeasureListener() {
            @Override
            public void onMeasure(int previewWidth, int previewHeight) {

            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mCameraTextureView.setOutlineProvider(new RoundOutlineProvider(activity.getResources().getDimension(R.dimen.dp_7)));
            mCameraTextureView.setClipToOutline(true);
        }
        if (AppConfig.DEBUG) {
            LinearLayout linearLayout = new LinearLayout(activity);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            for (int i = 0; i < mFaceModeList.size(); i++) {
                String string = mFaceModeList.get(i);
                TextView textView = new TextView(activity);
                textView.setPadding(5, 5, 5, 5);
                textView.setText(string);
                linearLayout.addView(textView);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShangTangSticker shangTangSticker = new ShangTangSticker();
                        shangTangSticker.unzipPath = string + ".zip";
                        mCameraRenderer.changeResource(shangTangSticker);
                    }
                });
            }
            EmptyLivePluginView pluginView = new EmptyLivePluginView(activity);
            RelativeLayout.LayoutParams segmentLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                    .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            segmentLayoutParams.leftMargin = 40;
            segmentLayoutParams.topMargin = 40;
            pluginView.addView(linearLayout, segmentLayoutParams);
            roomProvider.addView(lessonPlugin, pluginView, "roll_speech", new LiveViewRegion
                    ("live_video"));
        }
    }

    private long stuid;

    /**
     * Stores the room and the videoAlways policy. The renderer-view callback returns a SurfaceView
     * only for stuid and null for any other uid. The uid check further down uses the field set by
     * localUserJoindWithUid, not the callback parameter, so opening waits until that join has
     * happened.
     */
    public void onJoinRtcRoom(IRtcRoom mRtcRoom, boolean videoAlways) {
        this.mRtcRoom = mRtcRoom;
        this.videoAlways = videoAlways;
        if (mRtcRoom != null) {
            liveVideoReceiveListener.setmRtcRoom(mRtcRoom);
            if (!addLocalVideo) {
                addLocalVideo = true;
                mRtcRoom.addLocalVideoStatus(localVideoStatus);
                mRtcRoom.addMuteLocalVideoStatus(localMuteLocalStatus);
            }
            mRtcRoom.setObtainRendererView(new IRtcRoom.OnObtainRendererView() {
                @Override
                public ObtainSurfaceView obtainRendererView(long uid) {
                    if (uid == stuid) {
                        SurfaceView surfaceView = UserSurfaceView.getUserSurfaceView(getContext(), 0L);
                        return new ObtainSurfaceView(surfaceView, false);
                    }
                    return null;
                }
            });
            mRtcRoom.enableVideoNetStream(stuid, true);
            mRtcRoom.enableExternalVideo(true);
            dlLoggerToDebug.d("onJoinRtcRoom:uid=" + uid + ",stuid=" + stuid);
        }
        if (uid == 0) {
            return;
        }
        openCamera();
    }

    /**
     * Called once the permission flow ends. Without camera permission nothing is opened here.
     */
    public void onPermissionCheckOver() {
        boolean hasCamera = XesPermission.checkPermissionHave(activity, 201);
        XesLog.dt(TAG, "onPermissionCheckOver:hasCamera=" + hasCamera);
        if (hasCamera) {
            openCamera();
        }
    }

    /**
     * Every gate must pass: not already open, activity in front, external video enabled, room
     * present, uid known and no occupy-close pending. Once past the permission check, a status
     * whose sticker state is 0 turns face tracking off.
     */
    private void openCamera() {
        if (openCamera || !isFront || !enableExternalVideo || mRtcRoom == null || uid == 0 || cameraOccupyClose) {
            return;
        }
        if (!XesPermission.checkPermissionHave(activity, 201)) {
            XesLog.dt(TAG, "openCamera:hasCamera=" + false);
            return;
        }
        // Stays at -1 when no RTC status exists for the uid. With videoAlways set, -1 still counts
        // as "not 0" and allows the open.
        int videoState = -1;
        UserRTCStatus userRTCStatus = roomProvider.getRtcBridge().getUserStatus("", uid, GroupClassUserRtcStatus.class);
        if (userRTCStatus != null) {
            videoState = userRTCStatus.getUserVideoState();
            GroupClassUserRtcStatus groupClassUserRtcStatus = (GroupClassUserRtcStatus) userRTCStatus;
            if (groupClassUserRtcStatus.getUserStickerState() == 0) {
                setTrackFace(false);
            }
        }
        dlLoggerToDebug.d("openCamera:uid=" + uid + ",videoAlways=" + videoAlways + ",videoState=" + videoState + "," +
                "local=" + enableLocalVideo + ",avai=" + surfaceAvailable +
                ",openTimes=" + openTimes);
        // Opens when the class always shows video and the user's video state is not 0, or when the
        // room enabled local video. For example, videoAlways=true with videoState=1 opens, and
        // videoAlways=true with videoState=0 opens only if enableLocalVideo is true.
        if (((videoAlways && videoState != 0) || enableLocalVideo)) {
            // With no TextureView surface, the renderer is given an offscreen surface at the
            // 320x240 preview size, so frames can still reach the room.
            if (!surfaceAvailable) {
                mCameraRenderer.onSurfaceCreatedOff();
                mCameraRenderer.onSurfaceChanged(320, 240);
            }
            openCamera = true;
            calculateImageSize();
            // Resets the preview-received flag, so the delayed check below only counts frames that
            // arrive after this open.
            groupPreviewCallback.setPreview(false);
            mRtcRoom.enableExternalVideo(true);
            // On the first successful pass the controller is not opened here; opening is then left
            // to the delayed check, which opens it when no preview has arrived. Every later pass
            // opens directly.
            if (openTimes != 0) {
                mCameraController.openCamera();
            }
            // Applies any rotation that cameraRotate saved earlier.
            int rotate = AiFaceSupport.getRotate();
            if (rotate != 0) {
                mCameraRenderer.setCameraRotate(rotate);
            }
            openTimes++;
            // Reapplies the last chosen sticker to the newly opened camera.
            if (continueName != null) {
                setContinueName(this.continueName);
            }
            // Retry opening the camera a few times if no preview frames arrive
            AppMainHandler.postDelayed(new Runnable() {
                // Counts the reopen attempts. The first check runs 2500 ms after the open and
                // later ones run 3300 ms apart, so there are at most three attempts. Retrying
                // stops as soon as a preview has arrived or the camera has been closed.
                int index = 0;

                @Override
                public void run() {
                    boolean preview = groupPreviewCallback.isPreview();
                    boolean camera = cameraManagerAvailability != null ? cameraManagerAvailability
                            .isCameraAvailable() : false;
                    dlLoggerToDebug.d("openCamera:index=" + index + ",preview=" + preview + ",openCamera=" +
                            openCamera + ",Avai=" + camera + ",openTimes=" + openTimes);
                    if (!preview && openCamera) {
                        mRtcRoom.enableExternalVideo(true);
                        mCameraController.closeCamera();
                        boolean error = false;
                        try {
                            mCameraController.openCamera();
                        } catch (Exception e) {
                            e.printStackTrace();
                            error = true;
                        }
                        // The fallback happens only when the current controller is the
                        // CameraController class and opening it threw. After the switch, later
                        // retries use the CameraX controller, and its open is not wrapped in a try
                        // block.
                        if (error && mCameraController instanceof CameraController) {
                            try {
                                mCameraController.closeCamera();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            createCameraX();
                            mCameraController.openCamera();
                        }
                        index++;
                        if (index < 3) {
                            AppMainHandler.postDelayed(this, 3300L);
                        }
                    }
                }
            }, 2500L);
        }
    }

    /**
     * Last non-empty sticker name. It is reapplied on every open and whenever face tracking is
     * turned back on.
     */
    private String continueName = null;

    /**
     * Passes the flag to the preview callback. Turning tracking on also reloads the remembered
     * sticker.
     */
    public void setTrackFace(boolean trackFace) {
        this.trackFace = trackFace;
        groupPreviewCallback.setTrackFace(trackFace);
        if (trackFace) {
            setContinueName(this.continueName);
        }
    }

    @Override
    public Context getContext() {
        return activity;
    }

    /**
     * Returns the measuring frame layout that wraps the TextureView, not the TextureView itself.
     */
    public View getCameraTextureView() {
        return cameraMeasureFrameLayout;
    }

    /**
     * Closes only the controller, without resetting the openCamera flag. A fresh open therefore
     * depends on onPause having already cleared that flag.
     */
    public void onResume() {
        isFront = true;
        mCameraController.closeCamera();
        openCamera();
    }

    /**
     * 计算渲染的图像大小.
     */
    private void calculateImageSize() {
        int mImageWidth;
        int mImageHeight;
        // At 90 or 270 degrees the sensor image is rotated, so width and height are swapped. For
        // example, a 320x240 preview at 90 degrees gives a 240x320 texture.
        if (mCameraController.getOrientation() == 90 || mCameraController.getOrientation() == 270) {
            mImageWidth = mCameraController.getPreviewHeight();
            mImageHeight = mCameraController.getPreviewWidth();
        } else {
            mImageWidth = mCameraController.getPreviewWidth();
            mImageHeight = mCameraController.getPreviewHeight();
        }
        mCameraRenderer.setTextureSize(mImageWidth, mImageHeight);
    }

    /**
     * Marks the activity as in the background, so no callback can reopen the camera until
     * onResume.
     */
    public void onPause() {
        isFront = false;
        closeCamera();
    }

    /**
     * Also clears cameraOccupyClose, so after an explicit close a later device-release event does
     * not reopen the camera.
     */
    public void closeCamera() {
        mCameraController.closeCamera();
        openCamera = false;
        before = 0;
        cameraOccupyClose = false;
    }

    /**
     * The camera is closed before the room listeners are detached and external video is turned
     * off. destroy is set before the renderer is released, so surface callbacks that arrive
     * afterwards do nothing. Bus, cut-video and camera-availability registrations from init are
     * removed at the end.
     */
    public void destory() {
        closeCamera();
        if (mRtcRoom != null) {
            mRtcRoom.removeLocalVideoStatus(localVideoStatus);
            mRtcRoom.removeMuteLocalVideoStatus(localMuteLocalStatus);
            mRtcRoom.enableExternalVideo(false);
        }
        if (liveVideoReceiveListener != null) {
            liveVideoReceiveListener.onDestroy();
        }
        if (mCameraRenderer != null) {
            destroy = true;
            mCameraRenderer.destroyMsg();
            mCameraRenderer.destroyRenderer();
        }
        PluginEventBus.unregister("my_video_open", videoObserver);
        PluginEventBus.unregister("my_sticker_open", stickerObserver);
        PluginEventBus.unregister("device_occupy_event", deviceOccupyObserver);
        PluginEventBus.unregister("my_camera_rotate", cameraRotate);
        RtcCutVideo.getInstance().removeCall(userCallBack);
        CameraManager cameraManager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
        if (cameraManager != null && cameraManagerAvailability != null) {
            cameraManager.unregisterAvailabilityCallback(cameraManagerAvailability);
        }
    }

    /**
     * Holds "0" at most once, while the cut-video source for uid 0 is active.
     */
    ArrayList<String> users = new ArrayList<>();
    /**
     * For uid 0 only: a start is recorded once and tries to open the camera. A stop closes the
     * camera only when no source is left and the camera is running offscreen, because without a
     * surface nothing else keeps it useful.
     */
    UserCallBack userCallBack = new UserCallBack() {
        @Override
        public void onStart(long uid, int what) {
            XesLog.dt(TAG, "onStart:uid=" + uid + ",statue=" + what);
            if (uid == 0) {
                if (!users.contains("0")) {
                    users.add("0");
                    openCamera();
                }
            }
        }

        @Override
        public void onStop(long uid) {
            XesLog.dt(TAG, "onStop:uid=" + uid + ",openCamera=" + openCamera + ",av=" + surfaceAvailable);
            if (uid == 0) {
                users.remove("0");
                if (users.isEmpty() && openCamera && !surfaceAvailable) {
                    closeCamera();
                }
            }
        }
    };

    private LiveVideoReceiveListener liveVideoReceiveListener;
    /**
     * Only type 1 is handled; any other type is ignored. A mute closes an open camera, an unmute
     * opens a closed one, and a request that matches the current state does nothing.
     */
    private final Observer<PluginEventData> videoObserver = new Observer<PluginEventData>() {
        @Override
        public void onChanged(PluginEventData pluginEventData) {
            int type = pluginEventData.getInt("type");
            boolean mute = pluginEventData.getBoolean("mute");
            dlLoggerToDebug.d("videoObserver:type=" + type + ",mute=" + mute);
            if (1 == type) {
                if (openCamera && mute) {
                    closeCamera();
                } else if (!openCamera && !mute) {
                    openCamera();
                }
            }
        }
    };
    /**
     * Turns face tracking on or off, which also reloads the remembered sticker when turned on.
     */
    private final Observer<PluginEventData> stickerObserver = new Observer<PluginEventData>() {
        @Override
        public void onChanged(PluginEventData pluginEventData) {
            boolean status = pluginEventData.getBoolean("status");
            dlLoggerToDebug.d("stickerObserver:status=" + status);
            setTrackFace(status);
        }
    };
    /**
     * When the device becomes occupied, the camera is closed without calling closeCamera, so
     * cameraOccupyClose stays true. On release, the camera is reopened only if this observer was
     * the one that closed it.
     */
    private final Observer<PluginEventData> deviceOccupyObserver = new Observer<PluginEventData>() {
        @Override
        public void onChanged(PluginEventData pluginEventData) {
            boolean cameraOccupy = pluginEventData.getBoolean("cameraOccupy");
            if (cameraOccupy) {
                dlLoggerToDebug.d("deviceOccupyObserver:cameraOccupy=" + cameraOccupy + ",openCamera=" + openCamera);
                if (openCamera) {
                    cameraOccupyClose = true;
                    mCameraController.closeCamera();
                    openCamera = false;
                    before = 0;
                }
            } else {
                dlLoggerToDebug.d("deviceOccupyObserver:cameraOccupy=" + cameraOccupy + ",close=" + cameraOccupyClose);
                if (cameraOccupyClose) {
                    cameraOccupyClose = false;
                    openCamera();
                }
            }
        }
    };
    private final Observer<PluginEventData> cameraRotate = new Observer<PluginEventData>() {
        @Override
        public void onChanged(PluginEventData data) {
            cameraRotate();
        }
    };
    /**
     * Records the room's choice and acts only when it differs from the current open state, so
     * repeated enables or disables do nothing.
     */
    LocalVideoStatus localVideoStatus = new LocalVideoStatus() {
        @Override
        public void enableLocalVideo(boolean enabled) {
            if (GroupCamera.this.enableLocalVideo != enabled) {
                dlLoggerToDebug.d("enableLocalVideo:enable=" + enabled);
            }
            GroupCamera.this.enableLocalVideo = enabled;
            if (enabled) {
                if (!openCamera) {
                    openCamera();
                }
            } else {
                if (openCamera) {
                    closeCamera();
                }
            }
        }
    };
    /**
     * The value is only recorded and forwarded; opening and closing the camera are not affected.
     */
    MuteLocalVideoStatus localMuteLocalStatus = new MuteLocalVideoStatus() {
        @Override
        public void muteLocalVideo(boolean mute) {
            if (muteLocalVideo != mute) {
                dlLoggerToDebug.d("muteLocalVideo:mute=" + mute);
            }
            GroupCamera.this.muteLocalVideo = mute;
            liveVideoReceiveListener.setMuteLocalVideo(mute);
        }
    };

    /**
     * {@link TextureView.SurfaceTextureListener} SurfaceTexture 生命周期监听器.
     */
    private TextureView.SurfaceTextureListener mSurfaceTextureListener = new TextureView.SurfaceTextureListener() {

        @Override
        public void onSurfaceTextureAvailable(final SurfaceTexture surface,
                                              final int width, final int height) {
            XesCrashReport.d(TAG, "onSurfaceTextureAvailable:destroy=" + destroy);
            if (destroy) {
                return;
            }
            mCameraRenderer.onSurfaceCreated(surface);
            mCameraRenderer.onSurfaceChanged(width, height);
            XesLog.dt(TAG, "onSurfaceTextureAvailable:width=" + width + ",height=" + height + ",openCamera=" +
                    openCamera);
            surfaceAvailable = true;
            if (openCamera) {
                closeCamera();
            }
            openCamera();
        }

        @Override
        public void onSurfaceTextureSizeChanged(final SurfaceTexture surface,
                                                final int width, final int height) {
            mCameraRenderer.onSurfaceChanged(width, height);
            XesLog.dt(TAG, "onSurfaceTextureSizeChanged:width=" + width + ",height=" + height);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(final SurfaceTexture surface) {
            if (!openCamera) {
                mCameraRenderer.onSurfaceDestroyed();
                surfaceAvailable = false;
            }
            XesLog.dt(TAG, "onSurfaceTextureDestroyed:openCamera=" + openCamera);
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(final SurfaceTexture surface) {
        }
    };
    private final List<String> mFaceModeList = new ArrayList<>();
    private CameraManagerAvailability cameraManagerAvailability;
    /**
     * Face tracking starts enabled until a sticker state or event turns it off.
     */
    private boolean trackFace = true;
    /**
     * Number of passes that got through every gate in openCamera. It decides whether to open
     * directly and is written to the logs.
     */
    private int openTimes = 0;

    /**
     * Number of cameraRotate calls in this instance, reported with each rotation log.
     */
    private int times = 0;

    /**
     * The renderer advances its rotation and returns the new value. That value is saved so the
     * next openCamera applies it, then logged; a logging failure is caught and does not undo the
     * rotation.
     */
    public void cameraRotate() {
        int rotate = mCameraRenderer.cameraRotate();
        times++;
        AiFaceSupport.saveRotate(rotate);
        try {
            Map<String, String> map = new HashMap<>();
            map.put("eventid", "CameraRotate");
            map.put("className", "GroupCamera");
            map.put("rotate", "" + rotate);
            map.put("times", "" + times);
            UnifyLog.writeLiveBusLog(-1, map, "1001829", true);
            dlLoggerToDebug.d("cameraRotate:rotate=" + rotate + ",times=" + times);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No shared EGL context or recorded frames are used by this presenter.
     */
    @Override
    public void onBindSharedContext(EGLContext context) {

    }

    @Override
    public void onRecordFrameAvailable(int frameBuffTexture, long timestamp) {

    }

    /**
     * Every call updates the uid, but only the first call since creation or the last offline event
     * enables external video and tries to open.
     */
    public void localUserJoindWithUid(long uid) {
        this.uid = uid;
        dlLoggerToDebug.d("localUserJoindWithUid:uid=" + uid + ",rtc=" + mRtcRoom);
        groupPreviewCallback.localUserJoindWithUid(uid);
        if (!enableExternalVideo) {
            enableExternalVideo = true;
            openCamera();
        }
    }

    /**
     * Does not close a running camera. It only blocks later opens until the next local join.
     */
    public void didOfflineOfUid(long uid) {
        dlLoggerToDebug.d("didOfflineOfUid:uid=" + uid);
        enableExternalVideo = false;
        groupPreviewCallback.didOfflineOfUid(uid);
    }

    /**
     * Empty names are ignored and the stored name is kept. A valid name is remembered and loaded
     * at once if the camera is open, or applied later by openCamera.
     */
    public void setContinueName(String name) {
        if (XesStringUtils.isEmpty(name)) {
            return;
        }
        this.continueName = name;
        dlLoggerToDebug.d("setContinueName:openCamera=" + openCamera + ",continueName=" + continueName + ",trackFace="
                + trackFace);
        if (openCamera) {
            ShangTangSticker shangTangSticker = new ShangTangSticker();
            shangTangSticker.unzipPath = continueName + ".zip";
            mCameraRenderer.changeResource(shangTangSticker);
        }
    }

}
