/*
 * Drives the photo-answer interaction inside a live room: start() shows a loading view and fetches
 * the question resource, then startView() replaces that view with a PhotoAnswerPager wired to an
 * anonymous callback. Through that callback the pager picks gallery images, opens the camera,
 * takes pictures, saves shots as PNGs in an external-cache folder and commits. A commit first
 * uploads photos that have no remote URL to cloud storage and copies the returned URLs back onto
 * them, then posts the list with resourceUpload(). The loader view, pager and upload dialog are
 * shared fields, and stop() removes both views and deletes the cache folder.
 */
package com.evrirex.parentsmeeting.modules.liverecord.plugin.photoanswer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.view.View;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.garrora.recording.TalRecordingManager;
import com.garrora.recording.camera.CameraRequest;
import com.garrora.recording.camera.ITakePictureCallback;
import com.garrora.recording.view.AspectRatio;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.config.AppConfig;
import com.evrirex.component.cloud.XesCloudUploadBusiness;
import com.evrirex.component.cloud.config.CloudDir;
import com.evrirex.component.cloud.entity.CloudUploadEntity;
import com.evrirex.component.cloud.entity.XesCloudResult;
import com.evrirex.component.cloud.listener.XesStsUploadListener;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebusiness.cachewebviewlib.utils.FileUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.newrecordresultview.NewRecordResultViewBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.recordframe.RecordFrameBridge;
import com.evrirex.parentsmeeting.modules.liverecord.plugin.photoanswer.entity.PhotoAnswerEntity;
import com.evrirex.parentsmeeting.modules.liverecord.plugin.photoanswer.entity.PhotoAnswerGetEntity;
import com.evrirex.parentsmeeting.modules.liverecord.plugin.photoanswer.entity.PhotoEntity;
import com.evrirex.parentsmeeting.modules.liverecord.plugin.photoanswer.http.PhotoAnswerHttp;
import com.evrirex.parentsmeeting.modules.liverecord.plugin.photoanswer.log.PhotoAnswerLog;
import com.evrirex.parentsmeeting.modules.liverecord.view.DataLoadPluginView;
import com.evrirex.ui.dataload.DataLoadDialog;
import com.evrirex.ui.dataload.DataLoadView;
import com.evrirex.ui.dialog.ConfirmAlertDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PhotoAnswerBll {
    /**
     * Taken from the weak reference once, at construction, and then held directly; it is used for
     * the cache folder and the upload dialog.
     */
    private Context context;
    private String TAG = "PhotoAnswerBll";
    private PhotoAnswerEntity photoAnswerEntity;
    private BaseLivePluginDriver baseLivePluginDriver;
    private PhotoAnswerPager photoAnswerPager;
    private PhotoAnswerHttp photoAnswerHttp;
    private ILiveRoomProvider mLiveRoomProvider;
    /**
     * Loading and error view shown while the resource loads. It is nulled once the pager replaces
     * it, so stop() removes it only if loading never succeeded.
     */
    private DataLoadPluginView dataLoadPluginView;
    /**
     * Created on the first commit, made non-cancelable and reused across commits; only a cloud
     * upload error clears it.
     */
    private DataLoadDialog uploadDialog;

    PhotoAnswerBll(ILiveRoomProvider mLiveRoomProvider, BaseLivePluginDriver baseLivePluginDriver) {
        this.mLiveRoomProvider = mLiveRoomProvider;
        this.baseLivePluginDriver = baseLivePluginDriver;
        this.context = mLiveRoomProvider.getWeakRefContext().get();
    }

    /**
     * The entity and the HTTP client are set before resourceGet() runs, because it reads both. The
     * retry listener calls resourceGet() again, and it can only be clicked once the error view has
     * appeared.
     */
    public void start(PhotoAnswerEntity photoAnswerEntity) {
        dataLoadPluginView = new DataLoadPluginView(mLiveRoomProvider.getWeakRefContext().get());
        mLiveRoomProvider.addView(baseLivePluginDriver, dataLoadPluginView, "answer",
                new LiveViewRegion("live_video"));
        dataLoadPluginView.setShowLoadingBackground(false);
        dataLoadPluginView.showLoadingView();
        dataLoadPluginView.setListener(new DataLoadView.OnClickLoadListener() {
            @Override
            public void onClick(View view) {
                dataLoadPluginView.showLoadingView();
                resourceGet();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        this.photoAnswerEntity = photoAnswerEntity;
        photoAnswerHttp = new PhotoAnswerHttp(mLiveRoomProvider.getHttpManager());
        resourceGet();
    }

    /**
     * Fetches the question resource and sends no request unless chapter/section data is stored.
     * Ids come from the data storage and from the module's init JSON; a string id that does not
     * parse falls back to 0, so a user id of "abc" is sent as 0.
     */
    private void resourceGet() {
        if (mLiveRoomProvider.getDataStorage().getChaptersSectionsData() != null) {
            String resourceGetURL = LivePluginConfigUtil.getStringValue(baseLivePluginDriver.getInitModuleJsonStr(), "resourceGetURL");
            DataStorage dataStorage = mLiveRoomProvider.getDataStorage();
            int userId = XesConvertUtils.tryParseInt(dataStorage.getUserInfo().getId(), 0);
            int stuCouId = dataStorage.getPlanInfo().getStuCouIdInt();
            int courseId = dataStorage.getCourseInfo().getCourseId();
            String planId = dataStorage.getPlanInfo().getId();
            int classId = dataStorage.getPlanInfo().getBatchId();
            int unitId = dataStorage.getPlanInfo().getUnitId();
            int livePlanId = XesConvertUtils.tryParseInt(planId, 0);
            int businessType = LivePluginConfigUtil.getIntValue(baseLivePluginDriver.getInitModuleJsonStr(), "businessType");
            int dramaId = dataStorage.getChaptersSectionsData().getDramaId();
            int topicId = dataStorage.getChaptersSectionsData().getChaptersEntity().getChapterId();
            String termId = dataStorage.getChaptersSectionsData().getSectionsEntity().getSectionId();
            int theme = dataStorage.getChaptersSectionsData().getChaptersEntity().getChapterLogicId();
            String section = dataStorage.getChaptersSectionsData().getSectionsEntity().getSectionLogicId();
            photoAnswerHttp.resourceGet(resourceGetURL, userId, stuCouId, courseId, classId, unitId, livePlanId, photoAnswerEntity.getInteractionId(), businessType
                    , dramaId, topicId, termId, theme, section, new AbstractBusinessDataCallBack() {
                        @Override
                        public void onDataSucess(Object... result) {
                            // Removes and nulls the loader so that stop() does not remove it a
                            // second time. The pager is then built from the first result element,
                            // which must be a PhotoAnswerGetEntity.
                            if (dataLoadPluginView != null) {
                                dataLoadPluginView.hideLoadingView();
                                mLiveRoomProvider.removeView(dataLoadPluginView);
                                dataLoadPluginView = null;
                            }
                            PhotoAnswerGetEntity o = (PhotoAnswerGetEntity) result[0];
                            startView(o);
                            // The load-end signal is sent only after the pager has been added and
                            // started.
                            RecordFrameBridge.onLoadEnd(this.getClass());
                        }

                        @Override
                        public void onDataFail(int errStatus, String failMsg) {
                            // Leaves the loader in place and switches it to an error view; tapping
                            // it runs the listener set in start(), which retries the request.
                            if (dataLoadPluginView != null) {
                                dataLoadPluginView.setWebErrorTipResource(failMsg);
                                dataLoadPluginView.showErrorView(1, 1);
                            }
                            RecordFrameBridge.onLoadFail(this.getClass(), false);
                        }
                    });
        }
    }

    /**
     * Adds the pager over the live_video region and hands it an anonymous callback. The callback's
     * fields hold the camera facing and the preview size computed by resetPreViewSize().
     */
    public void startView(PhotoAnswerGetEntity answerGetEntity) {
        photoAnswerPager = new PhotoAnswerPager(mLiveRoomProvider.getWeakRefContext().get(), mLiveRoomProvider, baseLivePluginDriver);
        mLiveRoomProvider.addView(baseLivePluginDriver, photoAnswerPager, "answer", new LiveViewRegion("live_video"));
        PhotoAnswerLog.sno100_2(mLiveRoomProvider.getDLLogger());
        photoAnswerPager.startPhotoAnswer(photoAnswerEntity, answerGetEntity, new IPhotoAnswerInter() {
            private static final int CAMERA_FACING_BACK = 1;
            private static final int CAMERA_FACING_FRONT = 0;
            // Starts as the back camera and is only read, in openCamera().
            private int cameraFacing = CAMERA_FACING_BACK;
            private int viewWidth;
            private int viewHeight;

            @Override
            public void onPhotoPick() {
                openImageSelect();
            }

            @Override
            public void onTakePicture(Bitmap bitmap, int viewTake) {
                // Each shot is written to <external cache>/photoanswer/<millis>.png, the folder
                // that onDestroy() deletes. If saving fails, the pager is never told about the
                // picture.
                File file = new File(context.getExternalCacheDir(), "photoanswer");
                if (!file.exists()) {
                    file.mkdirs();
                }
                File takeImage = new File(file, System.currentTimeMillis() + ".png");
                boolean resultBool = saveImage(bitmap, takeImage.getPath());
                if (!resultBool) {
                    return;
                }
                if (photoAnswerPager != null) {
                    photoAnswerPager.onTakePicture(takeImage.getPath(), bitmap.getWidth(), bitmap.getHeight(), viewTake);
                }
            }

            @Override
            public void openCamera(GLSurfaceView surfaceView) {
                // The size is recomputed on every open, so the target follows the current
                // live_video region. requestCamera() configures the manager before openCamera()
                // starts it.
                resetPreViewSize();
                CameraRequest request = new CameraRequest.Builder()
                        .setSurfaceView(surfaceView)
                        .setFacing(cameraFacing)
                        .setPreviewRatio(AspectRatio.of(16, 9))
                        .setTargetHeight(viewHeight)
                        .setTargetWidth(viewWidth).build();
                TalRecordingManager.getInstance(surfaceView.getContext()).requestCamera(request);
                TalRecordingManager.getInstance(surfaceView.getContext()).openCamera();
            }

            @Override
            public void takePicture(ITakePictureCallback callback) {
                // Delegates to the recording-manager singleton that openCamera() configured.
                TalRecordingManager.getInstance(mLiveRoomProvider.getWeakRefContext().get()).takePicture(callback);
            }

            @Override
            public void onCommit(boolean pushCommuity, ArrayList<PhotoEntity> photoEntities) {
                List<CloudUploadEntity> uploadEntities = new ArrayList<>();
                int takePicture = 0;
                int localUpload = 0;
                boolean auditFailure = false;
                int num = 0;
                for (int i = 0; i < photoEntities.size(); i++) {
                    PhotoEntity photoEntity = photoEntities.get(i);
                    // The loop counts every photo with AUDITSTATUS_3. In that case nothing
                    // is uploaded or committed; a dialog asks the user to delete the rejected
                    // photos.
                    if (photoEntity.getAuditStatus() == PhotoEntity.AUDITSTATUS_3) {//是否包含审核失败的图片
                        auditFailure = true;
                        num++;
                        continue;
                    } else {
                        if (photoEntity.getPickType() == PhotoEntity.PICK_TYPE_PICTURE) {
                            takePicture++;
                        } else if (photoEntity.getPickType() == PhotoEntity.PICK_TYPE_UPLOAD) {
                            localUpload++;
                        }
                    }
                    // Only photos without a remote URL are queued, so photos that got a URL in an
                    // earlier upload are not sent again. Type 2 and the CLOUD_TEST directory are
                    // passed unchanged to the cloud uploader.
                    if (photoEntity.getHttpFilePath() == null) {
                        CloudUploadEntity entity = new CloudUploadEntity();
                        entity.setFilePath(photoEntity.getPath());
                        entity.setType(2);
                        entity.setCloudPath(CloudDir.CLOUD_TEST);
                        uploadEntities.add(entity);
                    }
                }
                if (auditFailure) {
                    XesLog.dt("onCommit:num=" + num);
                    auditFailed(num);
                    return;
                }
                // The dialog is shown only after the audit check has passed, and it blocks the
                // user until the upload finishes or fails.
                if (uploadDialog == null) {
                    uploadDialog = new DataLoadDialog(context);
                    uploadDialog.setCancelable(false);
                }
                uploadDialog.show();
                uploadDialog.progress("上传中");
                if (AppConfig.DEBUG) {
                    XesLog.dt(TAG, "onCommit:uploadEntities=" + uploadEntities.size() + ",take_picture=" + takePicture + ",local_upload=" + localUpload);
                }
                // The commit log is written only when the fetched resource is not marked as
                // joined.
                if (!answerGetEntity.isJoin()) {
                    PhotoAnswerLog.sno100_3(mLiveRoomProvider.getDLLogger(), uploadEntities.size(), pushCommuity, takePicture, localUpload);
                }
                // When nothing needs uploading, the photos go straight to resourceUpload();
                // otherwise the cloud URLs are merged onto them first.
                if (uploadEntities.isEmpty()) {
                    resourceUpload(pushCommuity, photoEntities, uploadDialog);
                } else {
                    XesCloudUploadBusiness xesCloudUploadBusiness = new XesCloudUploadBusiness(ContextManager.getContext());
                    xesCloudUploadBusiness.asyncUpload(uploadEntities, new XesStsUploadListener() {
                        @Override
                        public void onProgress(XesCloudResult result, int total) {

                        }

                        @Override
                        public void onSuccess(XesCloudResult result) {
                            // Each returned entry is matched to the first photo with the same
                            // local path, and its URL is copied onto that photo. Photos with no
                            // matching entry keep a null URL.
                            List<CloudUploadEntity> list = result.getHttpPathList();
                            XesLog.dt(TAG, "onSuccess:size=" + list.size());
                            for (int i = 0; i < list.size(); i++) {
                                CloudUploadEntity httpPathEntity = list.get(i);
                                for (int j = 0; j < photoEntities.size(); j++) {
                                    PhotoEntity photoEntity = photoEntities.get(j);
                                    if (httpPathEntity.getFilePath().equals(photoEntity.getPath())) {
                                        photoEntity.setHttpFilePath(httpPathEntity.getHttpFilePath());
                                        break;
                                    }
                                }
                                if (AppConfig.DEBUG) {
                                    XesLog.dt(TAG, "onSuccess:i=" + i + ",http=" + httpPathEntity.getHttpFilePath());
                                }
                            }
                            resourceUpload(pushCommuity, photoEntities, uploadDialog);
                        }

                        @Override
                        public void onError(XesCloudResult result) {
                            if (AppConfig.DEBUG) {
                                XesLog.dt(TAG, "onError:msg=" + result.getErrorCode() + result.getErrorMsg());
                            }
                            // The dismissal is posted to the main handler, and the field is nulled
                            // so the next commit builds a new dialog. No post to the server
                            // happens on this path.
                            LiveMainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (uploadDialog != null) {
                                        uploadDialog.dismiss();
                                        uploadDialog = null;
                                    }
                                }
                            });

                        }
                    });
                }
            }

            // Uses the live_video anchor rect when it has positive width and height; otherwise it
            // fits a 16:9 box to the screen. A 1024x768 screen has a ratio of 1.33, below 1.78,
            // giving width 1024 and height (1024/16)*9 = 576. A 2340x1080 screen gives height 1080
            // and width 1080*16/9 = 1920.
            private void resetPreViewSize() {
                Rect rect = mLiveRoomProvider.getAnchorPointViewRect("live_video");
                if (rect.bottom > rect.top && rect.right > rect.left) {
                    viewHeight = rect.bottom - rect.top;
                    viewWidth = rect.right - rect.left;
                } else {
                    int windowWidth = XesScreenUtils.getScreenWidth();
                    int windowHeight = XesScreenUtils.getScreenHeight();
                    if ((windowWidth * 1.0f / windowHeight) < (16f / 9f)) {
                        viewWidth = windowWidth;
                        viewHeight = (int) ((windowWidth / 16f) * 9f);
                    } else {
                        viewHeight = windowHeight;
                        viewWidth = (int) ((windowHeight * 16f) / 9f);
                    }
                }
            }
        });
    }

    /**
     * Posts the photo list, which now carries remote URLs, to the module's resourceUploadURL with
     * the same context ids as resourceGet(). Nothing is sent when chapter/section data is missing.
     */
    public void resourceUpload(boolean pushCommuity, ArrayList<PhotoEntity> photoEntities, DataLoadDialog uploadDialog) {
        if (mLiveRoomProvider.getDataStorage().getChaptersSectionsData() != null) {
            String resourceGetURL = LivePluginConfigUtil.getStringValue(baseLivePluginDriver.getInitModuleJsonStr(), "resourceUploadURL");
            DataStorage dataStorage = mLiveRoomProvider.getDataStorage();
            int userId = XesConvertUtils.tryParseInt(dataStorage.getUserInfo().getId(), 0);
            int stuCouId = dataStorage.getPlanInfo().getStuCouIdInt();
            int courseId = dataStorage.getCourseInfo().getCourseId();
            int classId = dataStorage.getPlanInfo().getBatchId();
            int unitId = dataStorage.getPlanInfo().getUnitId();
            String planId = dataStorage.getPlanInfo().getId();
            int livePlanId = XesConvertUtils.tryParseInt(planId, 0);
            int businessType = LivePluginConfigUtil.getIntValue(baseLivePluginDriver.getInitModuleJsonStr(), "businessType");
            int dramaId = dataStorage.getChaptersSectionsData().getDramaId();
            int topicId = dataStorage.getChaptersSectionsData().getChaptersEntity().getChapterId();
            String termId = dataStorage.getChaptersSectionsData().getSectionsEntity().getSectionId();
            int theme = dataStorage.getChaptersSectionsData().getChaptersEntity().getChapterLogicId();
            String section = dataStorage.getChaptersSectionsData().getSectionsEntity().getSectionLogicId();
            photoAnswerHttp.resourceUpload(resourceGetURL, userId, stuCouId, courseId, classId, unitId, livePlanId, photoAnswerEntity.getInteractionId(), businessType, photoEntities,
                    dramaId, topicId, termId, theme, section, pushCommuity, new AbstractBusinessDataCallBack() {
                        @Override
                        public void onDataSucess(Object... result) {
                            // The result must be a JSONObject. After the pager is told the commit
                            // succeeded, its string form is forwarded with the interaction id to
                            // the result-view bridge.
                            JSONObject object = (JSONObject) result[0];
                            uploadDialog.dismiss();
                            if (photoAnswerPager != null) {
                                photoAnswerPager.commitSucc();
                            }
                            NewRecordResultViewBridge.onResultData(this.getClass(), object + "", photoAnswerEntity.getInteractionId(), false);
                            PhotoAnswerLog.sno100_4(mLiveRoomProvider.getDLLogger());
                        }

                        @Override
                        public void onDataFail(int errStatus, String failMsg) {
                            // Failure only closes the dialog; the pager is not notified.
                            uploadDialog.dismiss();
                        }
                    });
        }
    }

    /**
     * Shows a one-button notice with the rejected count in its title, so num=2 puts 2 into that
     * text. The context's application context must be an Application.
     */
    private void auditFailed(int num) {
        Context activity = mLiveRoomProvider.getWeakRefContext().get();
        new ConfirmAlertDialog(activity, (Application) activity.getApplicationContext(), false, 4)
                .initInfo("存在 " + num + " 张审核失败图片", "删除未过审图片即可发布")//设置文本
                .setVerifyShowText("我知道了")
                .showDialog();//显示
    }

    /**
     * Removes whichever views still exist, then deletes the photo cache folder through
     * onDestroy().
     */
    public void stop() {
        if (photoAnswerPager != null) {
            mLiveRoomProvider.removeView(photoAnswerPager);
            photoAnswerPager.onDestory();
            photoAnswerPager = null;
        }
        if (dataLoadPluginView != null) {
            dataLoadPluginView.hideLoadingView();
            mLiveRoomProvider.removeView(dataLoadPluginView);
            dataLoadPluginView = null;
        }
        onDestroy();
    }

    /**
     * The gallery opens in single-select mode, so only the first item is forwarded; the list must
     * not be empty.
     */
    public void onSelectList(List<LocalMedia> mSelectList) {
        if (photoAnswerPager != null) {
            photoAnswerPager.onSelectList(mSelectList.get(0));
        }
    }

    /**
     * 保存bitmap图片
     *
     * @param filePath 路径
     */
    public static boolean saveImage(Bitmap bm, String filePath) {
        // Writes the bitmap as PNG at quality 100 and returns false only when the file cannot be
        // opened for writing. The stream is closed in finally on both paths.
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(filePath);
            bm.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fileOutputStream != null)
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return true;
    }

    public void onDestroy() {
        // Removes the folder that onTakePicture() writes shots into; stop() calls this last.
        File file = new File(context.getExternalCacheDir(), "photoanswer");
        FileUtil.deleteDirs(file.getPath(), false);
    }

    /**
     * Opens the gallery for one image, with compression on and cropping off; the host Activity
     * receives the result under request code 188. The weak-ref context must be an Activity.
     */
    private void openImageSelect() {
        PictureSelector.create((Activity) mLiveRoomProvider.getWeakRefContext().get())
                .openGallery(PictureMimeType.ofImage())// 只选择图片
                .imageEngine(com.evrirex.lib.imageloader.PictureSelectorImageEngine.INSTANCE)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(1)// 单选
                .maxSelectNum(1)// 一张图片
                .previewImage(true)// 是否可预览图片
                .previewVideo(true) // 是否可预览视频
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(false)
                .isZoomAnim(true) // 图片列表点击 缩放效果
                // sizeMultiplier(0.7f) and glideOverride(400, 400): the served PictureSelector 2.7.3 sizes
                // the list's images in its image engine and has neither call.
                .setOutputCameraPath("/CustomPath") // 自定义拍照保存路径
                .enableCrop(false) // 是否裁剪 true or false
                .compress(true) // 是否压缩 true or false
                .hideBottomControls(true)// 隐藏uCrop工具栏
                .isGif(false)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(false)// 是否显示裁剪矩形边框
                .showCropGrid(false)// 是否显示裁剪矩形网格
                .openClickSound(false)// 是否开启点击声音 true or false
                .previewEggs(true) // 预览图片时 是否增强左右滑动图片体验
                .cropCompressQuality(70)// 裁剪压缩质量
                .rotateEnabled(false) // 裁剪是否可旋转图片 true or false
                .scaleEnabled(false)// 裁剪是否可放大缩小图片 true or false
                .forResult(188);// 选择图片的请求码
    }
}
