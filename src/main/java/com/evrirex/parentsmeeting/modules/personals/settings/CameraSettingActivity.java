/*
 * Shows a full-screen camera preview once camera permission is granted, lets the user rotate the
 * picture and keeps that rotation for later visits, and turns the screen between the two landscape
 * orientations as the device tilts. onCreate sets the window flags, then initView wires the back
 * and rotate buttons, and initData picks the starting direction, builds the orientation listener
 * and calls openCamera. openCamera opens the camera either at once or from the permission
 * callback, and both paths run talOpenCamera. That method sizes the preview to 16:9, opens the
 * camera through the recording manager and reapplies the stored rotation. onResume and onPause
 * switch the orientation listener on and off, and onDestroy closes the camera.
 */
package com.evrirex.parentsmeeting.modules.personals.settings;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.garrora.recording.TalRecordingManager;
import com.garrora.recording.camera.CameraRequest;
import com.garrora.recording.view.AspectRatio;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.unifylog.UnifyLog;
import com.evrirex.lib.xespermission.PermissionCallback;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.modules.personals.R;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * 相机权限和设置
 */

public class CameraSettingActivity extends XesBaseActivity {

    /**
     * Hidden while permission is missing, and made visible just before the camera is opened on it.
     */
    private GLSurfaceView svPersonSettingsCamera;
    /**
     * Built in initData, so onResume and onPause depend on onCreate having run initData first.
     */
    private OrientationEventListener mOrientationEventListener;
    /**
     * 是否自动转屏
     */
    private boolean mIsAutoOrientation = true;
    /**
     * DIRECTION_UP = 0
     * DIRECTION_LEFT = 1
     * DIRECTION_RIGHT = 2
     * DIRECTION_DOWN = 3
     */
    // Direction
    protected int mDirection = DIRECTION_UP;
    /**
     * mDirection starts at UP and becomes RIGHT or LEFT when the screen is put into landscape or
     * reverse landscape.
     */
    protected static final int DIRECTION_UP = 0;
    protected static final int DIRECTION_LEFT = 1;
    protected static final int DIRECTION_RIGHT = 2;
    protected static final int DIRECTION_DOWN = 3;

    private static final int CAMERA_FACING_FRONT = 0;
    private static final int CAMERA_FACING_BACK = 1;

    private int viewWidth;
    private int viewHeight;
    /**
     * Passed as the facing of the camera request built in talOpenCamera; only the front value is
     * assigned in this class.
     */
    private int cameraFacing = CAMERA_FACING_FRONT;
    /**
     * Becomes true when the camera is opened after permission is granted; until then the rotate
     * button only reports the click.
     */
    private boolean openCamera = false;
    private boolean mIsLand;
    public static final String CAMERA_LOCAL_ROTATE = "camera_local_rotate";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes before
        // setContentView, and the flags are set before the base class runs its own onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_camera);
        initView();
        initData();
    }

    private void initView() {
        svPersonSettingsCamera = findViewById(R.id.sv_person_settings_camera);
        findViewById(R.id.imgbtn_title_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.iv_live_photo_wall_rotate).setOnClickListener(new View.OnClickListener() {
            // Counts taps made while the camera is open for as long as this activity lives; each
            // log entry carries the running total.
            private int times = 0;


            @Override
            public void onClick(View v) {
                if (openCamera) {
                    // The returned rotation is both logged and stored, so the next talOpenCamera
                    // call starts from it.
                    int cameraRotate = TalRecordingManager.getInstance(getApplication()).cameraRotate();
                    times++;
                    // A failure while building or writing the log is only printed, so the rotation
                    // is still stored below.
                    try {
                        HashMap<String, String> condition = new HashMap<>();
                        condition.put("eventid", "CameraRotate");
                        condition.put("className", "CameraSettingActivity");
                        condition.put("rotate", cameraRotate + "");
                        condition.put("times", times + "");
                        UnifyLog.writeLiveBusLog(-1, condition, "1001829", true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Saved under CAMERA_LOCAL_ROTATE, the same key that talOpenCamera reads with
                    // a default of 0.
                    ShareDataManager.getInstance().put(CAMERA_LOCAL_ROTATE, cameraRotate, 1);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    private void initData() {
        int orientation = getResources().getConfiguration().orientation;
        // A screen that is already landscape starts as DIRECTION_RIGHT, so the listener does not
        // request plain landscape again until the device turns the other way.
        mIsLand = orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (mIsLand) {
            mDirection = DIRECTION_RIGHT;
        }
        /**
         * 相机要支持横屏。
         *
         */
        mOrientationEventListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Angles run from 0 to 359, or -1 when the device lies flat. The value -1 and the
                // gaps 31-49, 131-229 and 311-329 match no branch, so small wobbles near a border
                // do not flip the screen. Near 0 the code never requests portrait, so once the
                // screen is landscape it stays landscape. Example: 270 requests landscape, and a
                // later 90 requests reverse landscape.
                if (orientation >= 0 && orientation <= 30 || orientation <= 360 && orientation >= 330) {
                    // 与0度相差30度以内
                    if (!mIsAutoOrientation) {
                        return;
                    }
                } else if (orientation >= 230 && orientation <= 310) {
                    // 与270度相差40度以内
                    if (!mIsAutoOrientation && mDirection == DIRECTION_UP) {
                        // With auto rotation off, a tilt is ignored only while the direction is
                        // still up; once the screen is landscape, it can still switch sides.
                        return;
                    }

                    // Requesting only when the direction changes means setRequestedOrientation is
                    // not called again for every sensor event inside the same range.
                    if (mDirection != DIRECTION_RIGHT) {
                        mDirection = DIRECTION_RIGHT;
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        mIsLand = true;
                    }
                } else if (orientation >= 50 && orientation <= 130) {
                    // 与90度相差40度以内
                    if (!mIsAutoOrientation && mDirection == DIRECTION_UP) {
                        return;
                    }

                    if (mDirection != DIRECTION_LEFT) {
                        mDirection = DIRECTION_LEFT;
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                        mIsLand = true;
                    }
                }
            }
        };
        openCamera();
    }

    private void openCamera() {
        // Returns the permissions still missing, and an empty result is treated as all granted;
        // when the callback's onGuarantee runs, it repeats the same steps as the empty-list
        // branch.
        LinkedList<String> strings = XesPermission.checkPermissionUnPerList(this, new PermissionCallback() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onDeny(String permission, int position) {

            }

            @Override
            public void onGuarantee(String permission, int position) {
                openCamera = true;
                svPersonSettingsCamera.setVisibility(View.VISIBLE);
                talOpenCamera();
            }
        }, 201);
        // With an empty list the camera opens right away; otherwise the preview stays gone until
        // onGuarantee shows it.
        if (strings.isEmpty()) {
            openCamera = true;
            svPersonSettingsCamera.setVisibility(View.VISIBLE);
            talOpenCamera();
        } else {
            svPersonSettingsCamera.setVisibility(View.GONE);
        }
    }

    private void talOpenCamera() {
        // Must run first, because the request below takes viewWidth and viewHeight from it.
        resetPreViewSize();
        CameraRequest request = new CameraRequest.Builder()
                .setSurfaceView(svPersonSettingsCamera)
                .setFacing(cameraFacing)
                .setPreviewRatio(AspectRatio.of(16, 9))
                .setTargetHeight(viewHeight)
                .setTargetWidth(viewWidth)
                .build();
        // The request is handed over before openCamera, and the stored rotation is applied only
        // after the camera is opened.
        TalRecordingManager.getInstance(getApplication()).requestCamera(request);
        TalRecordingManager.getInstance(getApplication()).openCamera();
        // Reads the rotation saved by the rotate button, or 0 if none was ever saved.
        int rotate = ShareDataManager.getInstance().getInt(CAMERA_LOCAL_ROTATE, 0, 1);
        TalRecordingManager.getInstance(getApplication()).setCameraRotate(rotate);
    }

    private void resetPreViewSize() {
        int screenWidth = XesScreenUtils.getScreenWidth();
        int screenHeight = XesScreenUtils.getScreenHeight();
        // Fits a 16:9 box inside the screen: a screen narrower than 16:9 uses its full width, and
        // a wider one uses its full height. Example: 1080x2340 gives 0.46, so the width is 1080
        // and the height 607; 2340x1080 gives 2.17, so the height is 1080 and the width 1920.
        float realRatio = screenWidth * 1.0f / screenHeight;
        if (realRatio < (16f / 9f)) {
            viewWidth = screenWidth;
            viewHeight = (int) (screenWidth / 16.0f * 9.0f);
        } else {
            viewHeight = screenHeight;
            viewWidth = (int) (16.0f * screenHeight / 9.0f);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On a device that cannot report orientation, the listener stays off and the direction set
        // in initData is kept.
        if (mOrientationEventListener.canDetectOrientation()) {
            mOrientationEventListener.enable();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mOrientationEventListener.canDetectOrientation()) {
            mOrientationEventListener.disable();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the camera opened in talOpenCamera; this runs whether or not permission was ever
        // granted.
        TalRecordingManager.getInstance(getApplication()).closeCamera();
    }
}
