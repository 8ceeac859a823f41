/*
 * Manages the local user's camera in a live room by building the preview view and driving a
 * face-recording manager that captures 320x240 frames with no preview of its own. It opens and
 * closes the camera in response to lifecycle calls, plugin event bus messages, RTC start/stop
 * callbacks for uid 0 and device-occupancy events. The flags openCamera, isFront and
 * cameraOccupyClose are shared by all these paths, and openCamera() checks them so repeated
 * triggers do not reopen the camera. init must run before setCameraCall, which uses the manager
 * created in init, and openCamera() does nothing until a CameraCall is set. destory undoes the
 * registrations made by init and setCameraCall.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.util;

import android.app.Application;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraManager;
import android.opengl.EGLContext;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.cyranor.camera.PreviewEngine;
import com.cyranor.camera.model.AspectRatio;
import com.cyranor.camera.render.GLVideoReader;
import com.cyranor.camera.widget.CameraMeasureFrameLayout;
import com.cyranor.camera.widget.CameraTextureView;
import com.cyranor.filter.glfilter.stickers.bean.ShangTangSticker;
import com.cyranor.uitls.utils.ContextManager;
import com.cyranor.uitls.widget.RoundOutlineProvider;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.garrora.recording.TalFaceRecordingManager;
import com.garrora.recording.camera.CameraFaceRequest;
import com.evrirex.base.live.framework.enums.XeslogLevel;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginview.EmptyLivePluginView;
import com.evrirex.base.live.rtc.core.user.UserRTCStatus;
import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.module.videoplayer.media.RtcCutVideo;
import com.evrirex.parentsmeeting.module.videoplayer.media.UserCallBack;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.camera.AiFaceSupport;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.camera.CameraManagerAvailability;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.camera.GroupPreviewPresenter;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.camera.LiveCameraCreate;

import java.util.ArrayList;
import java.util.List;

/**
 * com.evrirex.parentsmeeting.modules.livebusiness.util
 * 直播客户端视频视频推流sdk，自己的视频轨
 */
public class LiveUserCamera implements GroupPreviewPresenter {

    private String TAG = "LiveVideoCamera";
    /**
     * True from a successful openCamera() until a close; checked so a second open request while
     * the camera is running is ignored.
     */
    private boolean openCamera = false;
    /**
     * Set by onResume and cleared by onPause; openCamera() does nothing while it is false.
     */
    private boolean isFront = true;
    /**
     * Set only when the device-occupancy observer closes a running camera, so the matching release
     * event knows to reopen it; closeCamera() clears it, which cancels that pending reopen.
     */
    private boolean cameraOccupyClose = false;
    private CameraTextureView mCameraTextureView;
    private CameraMeasureFrameLayout cameraMeasureFrameLayout;
    private FragmentActivity activity;
    private DLLoggerToDebug dlLoggerToDebug;
    private ILiveRoomProvider roomProvider;
    /**
     * Last value passed to openFacesticker; apart from that it only appears in a log line.
     */
    private boolean trackFace = true;
    /**
     * Last non-empty sticker name; it is reapplied as "<name>.zip" each time the camera opens.
     */
    private String continueName = null;
    /**
     * Own user id as a number, used to look up this user's RTC status; a non-numeric id gives 0.
     */
    private long stuid;
    /**
     * Sticker names for the debug panel; each entry becomes a button that loads "<name>.zip".
     */
    private final List<String> mFaceModeList = new ArrayList<>();
    /**
     * Passed to the capture request in initCamera, so changes after init have no effect on it.
     */
    boolean hasFaceSticker = false;
    private CameraCall cameraCall;
    private CameraManagerAvailability cameraManagerAvailability;
    private TalFaceRecordingManager talFaceRecordingManager;
    private GLVideoReader.VideoReceiveListener liveVideoReceiveListener;
    private boolean surfaceAvailable;
    /**
     * Holds "0" while the RTC layer reports the local user as started; the contains check stops a
     * repeated start from adding it twice.
     */
    ArrayList<String> users = new ArrayList<>();
    /**
     * Only uid 0, the local user, is acted on; callbacks for other uids are only logged.
     */
    UserCallBack userCallBack = new UserCallBack() {
        @Override
        public void onStart(long uid, int statue) {
            XesLog.dt(TAG, "onStart:uid=" + uid + ",statue=" + statue);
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
                // The camera is closed only when no local-user start remains, the camera is open
                // and the preview surface is not available, so a live surface keeps the camera
                // running.
                if (users.isEmpty()) {
                    if (openCamera && !surfaceAvailable) {
                        closeCamera();
                    }
                }
            }
        }
    };

    /**
     * addView must run before initCamera because the capture request is built with the texture
     * view that addView creates.
     */
    public void init(FragmentActivity activity, ILiveRoomProvider roomProvider, final BaseLivePluginDriver driver) {
        ContextManager.initContext(activity.getApplication());
        this.activity = activity;
        this.roomProvider = roomProvider;
        this.dlLoggerToDebug = new DLLoggerToDebug(roomProvider.getDLLogger(), TAG);
        // For example, an id of "12345" gives 12345, and an id that is not numeric gives 0.
        stuid = XesConvertUtils.tryParseInt(roomProvider.getDataStorage().getUserInfo().getId(), 0);
        // Configures the preview engine for a 4:3 ratio with the front camera, FPS display on and
        // face points hidden.
        PreviewEngine.from(activity).setCameraRatio(AspectRatio.RATIO_4_3).showFacePoints(false).showFps(true).backCamera(false);
        addView(driver);
        initCamera();
        PluginEventBus.register(driver, "my_video_open", videoObserver);
        PluginEventBus.register(driver, "my_sticker_open", stickerObserver);
        PluginEventBus.register(driver, "device_occupy_event", deviceOccupyObserver);
        RtcCutVideo.getInstance().addCall(userCallBack);
        //注册监听摄像头可用状态
        CameraManager cameraManager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
        // The availability callback is posted to the main looper; openCamera() reads its state
        // only for the log line.
        if (cameraManager != null) {
            cameraManagerAvailability = new CameraManagerAvailability(roomProvider);
            cameraManager.registerAvailabilityCallback(cameraManagerAvailability, new Handler(Looper.getMainLooper()));
        }
    }

    private void initCamera() {
        // Front-facing (facing 0) request with no on-screen preview, a 16:9 preview ratio and a
        // 320x240 target size.
        CameraFaceRequest cameraFaceRequest = new CameraFaceRequest.Builder().setTextureView(mCameraTextureView).setFacing(0).
                setFaceSticker(hasFaceSticker).setNoPreView(true).setPreviewRatio(com.garrora.recording.view.AspectRatio.of(16, 9)).setTargetHeight(240).setTargetWidth(320).build();
        ContextManager.initContext((Application) activity.getApplicationContext());
        talFaceRecordingManager = TalFaceRecordingManager.getInstance(activity.getApplication());
        talFaceRecordingManager.requestCamera(cameraFaceRequest);
        LiveCameraCreate liveCameraCreate = new LiveCameraCreate(activity, roomProvider.getDLLogger());
        // Camera creation is delegated to LiveCameraCreate, which gets the room logger.
        talFaceRecordingManager.setCameraCreate(liveCameraCreate);
    }

    /**
     * Needs init first, since it registers the CameraCall's frame listener on the manager created
     * there; destory removes that listener.
     */
    public void setCameraCall(CameraCall cameraCall) {
        this.cameraCall = cameraCall;
        liveVideoReceiveListener = cameraCall.createVideoReceiveListener();
        talFaceRecordingManager.addVideoReceiveListener(liveVideoReceiveListener);
    }

    /**
     * Wraps the texture view in a measuring frame layout, rounds its corners with a 7dp outline,
     * and in debug builds adds a sticker button panel to the room.
     */
    private void addView(final BaseLivePluginDriver pluginDriver) {
        mCameraTextureView = new CameraTextureView(activity);
        mCameraTextureView.setId(R.id.ctv_livebusiness_video_me);
        mCameraTextureView.setHasGesture(false);
        cameraMeasureFrameLayout = new CameraMeasureFrameLayout(activity);
        cameraMeasureFrameLayout.setId(R.id.cfl_livebusiness_video_me);
        cameraMeasureFrameLayout.addView(mCameraTextureView);
        cameraMeasureFrameLayout.setOnMeasureListener(new CameraMeasureFrameLayout.OnMeasureListener() {
            @Override
            public void onMeasure(final int width, final int height) {
            }
        });
        // View outlines and outline clipping exist only from API 21.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mCameraTextureView.setOutlineProvider(new RoundOutlineProvider(activity.getResources().getDimension(R.dimen.dp_7)));
            mCameraTextureView.setClipToOutline(true);
        }
        if (AppConfig.DEBUG) {
            final LinearLayout linearLayout = new LinearLayout(activity);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            // Each button loads the sticker archive named after its label.
            for (int i = 0; i < mFaceModeList.size(); i++) {
                final String name = mFaceModeList.get(i);
                TextView textView = new TextView(activity);
                textView.setPadding(5, 5, 5, 5);
                textView.setText(name);
                linearLayout.addView(textView);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShangTangSticker sicker = new ShangTangSticker();
                        sicker.unzipPath = name + ".zip";
                        talFaceRecordingManager.changeResource(sicker);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
            EmptyLivePluginView view = new EmptyLivePluginView(activity);
            // -2 is WRAP_CONTENT for both width and height.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
            layoutParams.leftMargin = 40;
            layoutParams.topMargin = 40;
            view.addView(linearLayout, layoutParams);
            // The debug panel is placed in the "live_video" region under the "roll_speech" key.
            roomProvider.addView(pluginDriver, view, "roll_speech", new LiveViewRegion("live_video"));
        }
    }

    public void openCamera() {
        // Opening needs all of these: camera not already open, activity in front, a CameraCall
        // that allows opening, and no close forced by device occupancy. For example, after onPause
        // sets isFront to false, this call changes nothing.
        if (!openCamera && isFront && cameraCall != null && cameraCall.canOpen() && !cameraOccupyClose) {
            int videoState = -1;
            UserRTCStatus userRTCStatus = cameraCall.getUserRTCStatus(stuid);
            if (userRTCStatus != null) {
                videoState = userRTCStatus.getUserVideoState();
                int userStickerState = userRTCStatus.getUserStickerState();
                // A sticker state of 0 in this user's RTC status turns face stickers off before
                // the camera opens.
                if (userStickerState == 0) {
                    setTrackFace(false);
                }
            }
            // Availability is read here only for the log line and does not block opening.
            boolean cameraAvailable = false;
            if (cameraManagerAvailability != null) {
                cameraAvailable = cameraManagerAvailability.isCameraAvailable();
            }
            int rotate = AiFaceSupport.getRotate();
            dlLoggerToDebug.d("openCamera:videoState=" + videoState + ",avai=" + surfaceAvailable + ",thread=" + Thread.currentThread() + ",Avai=" + cameraAvailable + ",rotate=" + rotate, XeslogLevel.LEVEL_DEBUG);
            // The flag is set before the manager opens, so any openCamera() call reached during
            // the open returns at the guard.
            openCamera = true;
            if (cameraCall != null) {
                cameraCall.onCameraOpen();
            }
            talFaceRecordingManager.openCamera(activity);
            // A rotation of 0 leaves the manager's default orientation.
            if (rotate != 0) {
                talFaceRecordingManager.setCameraRotate(rotate);
            }
            // Reapplies the remembered sticker now that the camera is open.
            if (continueName != null) {
                setContinueName(continueName);
            }
        }
    }

    /**
     * Switches face-sticker tracking on the manager; turning it on also reapplies the remembered
     * sticker, which does nothing when no name is stored.
     */
    public void setTrackFace(boolean trackFace) {
        this.trackFace = trackFace;
        talFaceRecordingManager.openFacesticker(trackFace);
        if (trackFace) {
            setContinueName(continueName);
        }
    }

    private final Observer<PluginEventData> videoObserver = new Observer<PluginEventData>() {
        @Override
        public void onChanged(PluginEventData pluginEventData) {
            // Only type 1 is handled: mute closes a running camera and unmute opens a closed one,
            // and other types are ignored.
            int type = pluginEventData.getInt("type");
            boolean mute = pluginEventData.getBoolean("mute");
            dlLoggerToDebug.d("videoObserver:type=" + type + ",mute=" + mute);
            if (1 == type) { // camera 摄像头
                if (openCamera && mute) {
                    closeCamera();
                } else if (!openCamera && !mute) {
                    openCamera();
                }
            }
        }
    };
    /**
     * Follows the sticker on/off event directly into setTrackFace.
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
     * Closes the manager directly instead of calling closeCamera(), because closeCamera() would
     * clear cameraOccupyClose and the reopen on release would be lost. If the camera was not open
     * when occupied, nothing is recorded and the release opens nothing.
     */
    private final Observer<PluginEventData> deviceOccupyObserver = new Observer<PluginEventData>() {
        @Override
        public void onChanged(PluginEventData pluginEventData) {
            boolean cameraOccupy = pluginEventData.getBoolean("cameraOccupy");
            if (cameraOccupy) {
                dlLoggerToDebug.d("deviceOccupyObserver:cameraOccupy=true,openCamera=" + openCamera);
                if (openCamera) {
                    cameraOccupyClose = true;
                    talFaceRecordingManager.closeCamera();
                    openCamera = false;
                }
            } else {
                dlLoggerToDebug.d("deviceOccupyObserver:cameraOccupy=false,close=" + cameraOccupyClose);
                if (cameraOccupyClose) {
                    cameraOccupyClose = false;
                    openCamera();
                }
            }
        }
    };

    /**
     * Tracks whether the preview surface exists (onStop checks this) and tries to open the camera
     * once a surface appears.
     */
    private TextureView.SurfaceTextureListener mSurfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            XesLog.dt(TAG, "onSurfaceTextureAvailable:width=" + width + ",height=" + height);
            surfaceAvailable = true;
            openCamera();
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
            XesLog.dt(TAG, "onSurfaceTextureSizeChanged:width=" + width + ",height=" + height);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            surfaceAvailable = false;
            XesLog.dt(TAG, "onSurfaceTextureDestroyed: ");
            // Returning true lets the TextureView release the SurfaceTexture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        }
    };

    /**
     * Returns the measuring frame layout that contains the texture view, which is the view to add
     * to a layout.
     */
    public View getCameraTextureView() {
        return cameraMeasureFrameLayout;
    }

    public void onResume() {
        // isFront is set first so the guard in openCamera() below lets the reopen through.
        isFront = true;
        // The manager is closed first so it restarts cleanly; the flag is cleared so openCamera()
        // below reopens it.
        talFaceRecordingManager.closeCamera();
        openCamera = false;
        openCamera();
    }

    /**
     * Clearing isFront blocks every open path until onResume.
     */
    public void onPause() {
        isFront = false;
        closeCamera();
    }

    /**
     * Also clears cameraOccupyClose, so an explicit close cancels a pending reopen after device
     * occupancy.
     */
    public void closeCamera() {
        talFaceRecordingManager.closeCamera();
        openCamera = false;
        cameraOccupyClose = false;
    }

    /**
     * Closes the camera first, then removes the frame listener and camera factory before
     * destroying the manager, and finally unregisters the bus observers, the RTC callback and the
     * availability callback.
     */
    public void destory() {
        closeCamera();
        if (cameraCall != null) {
            cameraCall.destory();
        }
        talFaceRecordingManager.removeVideoReceiveListener(liveVideoReceiveListener);
        talFaceRecordingManager.setCameraCreate(null);
        talFaceRecordingManager.destory();
        PluginEventBus.unregister("my_video_open", videoObserver);
        PluginEventBus.unregister("my_sticker_open", stickerObserver);
        PluginEventBus.unregister("device_occupy_event", deviceOccupyObserver);
        RtcCutVideo.getInstance().removeCall(userCallBack);
        CameraManager cameraManager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
        if (cameraManager != null && cameraManagerAvailability != null) {
            cameraManager.unregisterAvailabilityCallback(cameraManagerAvailability);
        }
    }

    /**
     * Shared GL context is not used; frames reach the RTC path through the video receive listener
     * instead.
     */
    @Override
    public void onBindSharedContext(EGLContext sharedContext) {

    }

    @Override
    public void onRecordFrameAvailable(int textureId, long timestamp) {

    }

    /**
     * The hosting activity serves as the presenter context.
     */
    @Override
    public Context getContext() {
        return activity;
    }

    /**
     * Null or empty names are ignored and the stored name is kept. For example, "cat" while the
     * camera is open loads "cat.zip" at once; while it is closed the name is only stored and
     * loaded on the next open.
     */
    public void setContinueName(String continueName) {
        if (XesStringUtils.isEmpty(continueName)) {
            return;
        }
        this.continueName = continueName;
        dlLoggerToDebug.d("setContinueName:openCamera=" + openCamera + ",continueName=" + continueName + ",trackFace=" + trackFace);
        if (openCamera) {
            ShangTangSticker sicker = new ShangTangSticker();
            sicker.unzipPath = continueName + ".zip";
            talFaceRecordingManager.changeResource(sicker);
        }
    }

    public boolean isOpenCamera() {
        return openCamera;
    }
}
