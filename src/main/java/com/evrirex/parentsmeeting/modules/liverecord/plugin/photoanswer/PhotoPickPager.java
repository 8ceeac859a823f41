/*
 * Shows a pick screen with two panels, a live camera preview and a preview of a chosen image,
 * where the user takes or picks an answer image and uploads it. Camera work goes through the
 * IPhotoAnswerInter given to setiPhotoAnswerInter, which also opens the preview once the
 * permission check passes. The shared TalRecordingManager instance closes, reopens or flips the
 * camera. A camera shot arrives through takePicture and an outside image through addLocalPath;
 * both switch to the image panel and record the bitmap and its pickType, which the upload button
 * passes to onTakePicture before closing the pager.
 */
package com.evrirex.parentsmeeting.modules.liverecord.plugin.photoanswer;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.garrora.recording.TalRecordingManager;
import com.garrora.recording.camera.ITakePictureCallback;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.xespermission.PermissionCallback;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.modules.liverecord.R;
import com.evrirex.parentsmeeting.modules.liverecord.plugin.photoanswer.entity.PhotoEntity;

public class PhotoPickPager extends BaseLivePluginView {
    private View btPhotoAnswerTake;
    private ImageView ivPhotoAnswerPhotoBack;
    private View clPhotoAnswerPic;
    private View clPhotoAnswerCamera;
    private ImageView ivPhotoAnswerCameraPic;
    private View btPhotoAnswerCameraSwitch;
    private View btPhotoAnswerAlbumRetake;
    private TextView tvPhotoAnswerAlbumRetake;
    private View btPhotoAnswerUpload;
    private IPhotoAnswerInter iPhotoAnswerInter;
    private GLSurfaceView gsvPhotoAnswerCamera;
    private View btPhotoAnswerAlbumPick;
    private ILiveRoomProvider mLiveRoomProvider;
    /**
     * Last image put in the image panel, from either the camera or addLocalPath; the upload button
     * sends whatever is held here.
     */
    private Bitmap saveBitmap;
    /**
     * Set on each path that opens the camera and cleared on each path that closes it; the switch
     * button refuses to flip the camera while it is false.
     */
    private boolean openCamera = false;
    /**
     * PhotoEntity.PICK_TYPE_PICTURE for a camera shot or PICK_TYPE_UPLOAD for an outside image,
     * sent alongside saveBitmap on upload.
     */
    private int pickType;

    public PhotoPickPager(Context context, ILiveRoomProvider liveRoomProvider) {
        super(context);
        mLiveRoomProvider = liveRoomProvider;
    }

    /**
     * Must run after initViews, since gsvPhotoAnswerCamera is only assigned there. When the check
     * with request code 201 returns an empty list, the preview opens at once. Otherwise the
     * surface is hidden, and onGuarantee shows it and opens the camera once permission is granted.
     */
    public void setiPhotoAnswerInter(IPhotoAnswerInter iPhotoAnswerInter) {
        this.iPhotoAnswerInter = iPhotoAnswerInter;
        if (XesPermission.checkPermissionUnPerList(getContext(), new PermissionCallback() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onDeny(String permission, int position) {

            }

            @Override
            public void onGuarantee(String permission, int position) {
                openCamera = true;
                gsvPhotoAnswerCamera.setVisibility(View.VISIBLE);
                iPhotoAnswerInter.openCamera(gsvPhotoAnswerCamera);
            }
        }, 201).isEmpty()) {
            openCamera = true;
            gsvPhotoAnswerCamera.setVisibility(View.VISIBLE);
            iPhotoAnswerInter.openCamera(gsvPhotoAnswerCamera);
        } else {
            gsvPhotoAnswerCamera.setVisibility(View.GONE);
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        btPhotoAnswerTake = findViewById(R.id.bt_record_photo_answer_take);
        ivPhotoAnswerPhotoBack = findViewById(R.id.iv_record_photo_answer_photo_back);
        clPhotoAnswerPic = findViewById(R.id.cl_record_photo_answer_pic);
        clPhotoAnswerCamera = findViewById(R.id.cl_record_photo_answer_camera);
        ivPhotoAnswerCameraPic = findViewById(R.id.iv_record_photo_answer_camera_pic);
        btPhotoAnswerCameraSwitch = findViewById(R.id.bt_record_photo_answer_camera_switch);
        btPhotoAnswerAlbumRetake = findViewById(R.id.bt_record_photo_answer_album_retake);
        tvPhotoAnswerAlbumRetake = findViewById(R.id.tv_record_photo_answer_album_retake);
        btPhotoAnswerUpload = findViewById(R.id.bt_record_photo_answer_upload);
        gsvPhotoAnswerCamera = findViewById(R.id.gsv_record_photo_answer_camera);
        btPhotoAnswerAlbumPick = findViewById(R.id.bt_record_photo_answer_album_pick);
        ivPhotoAnswerPhotoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the pager also closes the shared camera and clears openCamera.
                openCamera = false;
                pagerViewClose.onClose(PhotoPickPager.this);
                TalRecordingManager.getInstance(mContext.getApplicationContext()).closeCamera();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        btPhotoAnswerTake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shot is taken only when the check returns an empty list. If permission is
                // granted later, onGuarantee only opens the preview, so the user must tap again to
                // shoot.
                if(XesPermission.checkPermissionUnPerList(getContext(), new PermissionCallback() {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onDeny(String permission, int position) {

                    }

                    @Override
                    public void onGuarantee(String permission, int position) {
                        openCamera = true;
                        gsvPhotoAnswerCamera.setVisibility(View.VISIBLE);
                        iPhotoAnswerInter.openCamera(gsvPhotoAnswerCamera);
                    }
                }, 201).isEmpty()){
                    takePicture();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        btPhotoAnswerAlbumRetake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This one button reads 重拍 after a camera shot and 取消 after an outside image.
                // Either way it reopens the camera and returns to the preview panel, without
                // clearing saveBitmap or pickType.
                openCamera = true;
                TalRecordingManager.getInstance(mContext.getApplicationContext()).openCamera();
                switchToCamera();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        btPhotoAnswerUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iPhotoAnswerInter.onTakePicture(saveBitmap, pickType);
                pagerViewClose.onClose(PhotoPickPager.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        btPhotoAnswerAlbumPick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCamera = false;
                // The picked image is not handled here; addLocalPath is the method that later
                // shows an image supplied from outside.
                iPhotoAnswerInter.onPhotoPick();
                TalRecordingManager.getInstance(mContext.getApplicationContext()).closeCamera();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        btPhotoAnswerCameraSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the camera closed, a toast asks the user to open it first, and the click is
                // still tracked before returning.
                if (!openCamera) {
                    XesToastUtils.showToast("请先打开相机");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                TalRecordingManager.getInstance(mContext.getApplicationContext()).switchCamera();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void takePicture() {
        iPhotoAnswerInter.takePicture(new ITakePictureCallback() {
            @Override
            public void onComplete(Bitmap bitmap, int rotation, int zoom) {
                // Rotation and zoom from the capture are not used, so the bitmap is shown as
                // delivered; the camera is then closed, so each shot ends the live preview.
                switchToPic();
                pickType = PhotoEntity.PICK_TYPE_PICTURE;
                tvPhotoAnswerAlbumRetake.setText("重拍");
                btPhotoAnswerAlbumRetake.setBackgroundResource(R.drawable.bg_record_photo_answer_album_retake);
                saveBitmap = bitmap;
                ivPhotoAnswerCameraPic.setImageBitmap(bitmap);
                openCamera = false;
                TalRecordingManager.getInstance(mContext.getApplicationContext()).closeCamera();
            }
        });
    }

    /**
     * 切换为相机界面
     */
    private void switchToCamera() {
        clPhotoAnswerCamera.setVisibility(View.VISIBLE);
        clPhotoAnswerPic.setVisibility(View.GONE);
    }

    /**
     * 切换为照片界面
     */
    private void switchToPic() {
        clPhotoAnswerCamera.setVisibility(View.GONE);
        clPhotoAnswerPic.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_record_photo_answer_pick;
    }

    public void addLocalPath(Bitmap bitmap) {
        // Unlike takePicture, this leaves the camera and openCamera as they are and only swaps
        // panels, relabels the retake button as a cancel and marks the image PICK_TYPE_UPLOAD.
        switchToPic();
        pickType = PhotoEntity.PICK_TYPE_UPLOAD;
        tvPhotoAnswerAlbumRetake.setText("取消");
        btPhotoAnswerAlbumRetake.setBackgroundResource(R.drawable.bg_record_photo_answer_album_close);
        saveBitmap = bitmap;
        ivPhotoAnswerCameraPic.setImageBitmap(bitmap);
    }
}
