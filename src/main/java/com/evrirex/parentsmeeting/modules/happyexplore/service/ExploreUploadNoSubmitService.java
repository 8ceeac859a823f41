/*
 * Uploads a user's explore answer files to cloud storage on a background IntentService, then turns
 * the returned URLs into the answer list of a SubmitAnswerRequest without submitting it. start
 * packs the request, the ImageBean list, a title and a description into the Intent. onHandleIntent
 * builds one upload entry per image and two per video (its first-frame cover and the video
 * itself), then calls asyncUpload. The upload listener maps results back to the beans, appends
 * cover, title and description answers, and posts progress, the filled request or a failure
 * message to the static listener on the main thread.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Log;

import com.evrirex.common.base.OnSimpleDataLoadCallback;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.component.cloud.XesCloudUploadBusiness;
import com.evrirex.component.cloud.config.CloudDir;
import com.evrirex.component.cloud.entity.CloudUploadEntity;
import com.evrirex.component.cloud.entity.XesCloudResult;
import com.evrirex.component.cloud.listener.XesStsUploadListener;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.parentsmeeting.modules.happyexplore.ExploreUploadNoSubmitListener;
import com.evrirex.parentsmeeting.modules.happyexplore.data.DataManager;
import com.evrirex.parentsmeeting.modules.happyexplore.entity.ImageBean;
import com.evrirex.parentsmeeting.modules.happyexplore.entity.SubmitAnswerRequest;
import com.evrirex.parentsmeeting.modules.happyexplore.entity.SubmitAnswerResultEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ExploreUploadNoSubmitService extends IntentService {

    public static final String TAG = ExploreUploadNoSubmitService.class.getSimpleName();
    private XesCloudUploadBusiness uploadBusiness;
    private int video_cover_sub_id =Integer.valueOf("1");//视频中 将封面与视频进行绑定 所以 这里写死
    /**
     * Prefix that marks a video's cover upload entry, so onSuccess can tell it apart from the
     * video entry of the same bean.
     */
    public static final String COVER_ID_PREFIX= "COVER_";
    public static final String EXTRA_KEY_IMAGES_LIST = "EXTRA_KEY_IMAGES_LIST";
    public static final String EXTRA_KEY_PARAM = "EXTRA_KEY_PARAM";
    public static final String EXTRA_KEY_TITLE = "title";
    public static final String EXTRA_KEY_DES = "des";

    /**
     * Static, so every service instance shares it. It must be set before uploads report progress,
     * and all calls to it here are posted through AppMainHandler.
     */
    static ExploreUploadNoSubmitListener exploreUploadListener;
    Logger logger = Logger.getLogger("ExploreUploadService");


    public static void setExploreUploadListener(ExploreUploadNoSubmitListener listener) {
        exploreUploadListener = listener;
    }

    /**
     * The bean list and the request travel as Serializable extras and are read back in
     * onHandleIntent. Repeated calls queue intents, and the IntentService handles them one at a
     * time.
     */
    public static void start(Context context, SubmitAnswerRequest param, ArrayList<ImageBean> list, String title, String des) {
        final Intent intent = new Intent(context, ExploreUploadNoSubmitService.class);
        intent.putExtra(EXTRA_KEY_IMAGES_LIST, list);
        intent.putExtra(EXTRA_KEY_PARAM, param);
        intent.putExtra(EXTRA_KEY_TITLE, title);
        intent.putExtra(EXTRA_KEY_DES, des);
        context.startService(intent);
    }

    public static void stop(Context context) {
        final Intent intent = new Intent(context, ExploreUploadNoSubmitService.class);
        context.stopService(intent);
    }

    public ExploreUploadNoSubmitService() {
        super("ExploreUploadService");
    }

    public ExploreUploadNoSubmitService(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Created once per service instance and reused for every intent it handles.
        uploadBusiness = new XesCloudUploadBusiness(getApplicationContext());
        logInfo("onCreate");
    }

    private void logInfo(String msg) {
        logger.log(Level.INFO, msg);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Unchecked cast; start stores this extra as an ArrayList of ImageBean.
        List<ImageBean> list = (List<ImageBean>) intent.getSerializableExtra(EXTRA_KEY_IMAGES_LIST);
        SubmitAnswerRequest param = (SubmitAnswerRequest) intent.getSerializableExtra(EXTRA_KEY_PARAM);
        String title = intent.getStringExtra(EXTRA_KEY_TITLE);
        String des = intent.getStringExtra(EXTRA_KEY_DES);

        // When the list is empty or the request is missing, nothing is uploaded and no listener is
        // called.
        if (XesEmptyUtils.isEmpty(list)||param==null) {
            logInfo("list is empty and stop service");
            return;
        }
        logInfo("list = " + GSONUtil.toJson(list));
        logInfo("request = " + GSONUtil.toJson(param));
        logInfo("[CloudUpload]: start upload image");

        // Building the entries also stores each bean's size, which onSuccess later copies into the
        // answers.
        List<CloudUploadEntity> uploadEntities = getCloudUploadEntities(list);
        uploadBusiness.asyncUpload(uploadEntities, new XesStsUploadListener() {
            @Override
            public void onProgress(XesCloudResult xesCloudResult, int i) {
                AppMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A progress of 42, for example, is shown as "上传中 42%".
                        exploreUploadListener.uploadProcess(String.format("%s%s%s", "上传中 ", i, "%"));
                    }
                });
            }

            @Override
            public void onSuccess(XesCloudResult xesCloudResult) {
                // A result without HTTP paths is only logged; no listener is told.
                if (xesCloudResult != null && !XesEmptyUtils.isEmpty(xesCloudResult.getHttpPathList())) {
                    logInfo("[CloudUpload]: onSuccess: " + GSONUtil.toJson(xesCloudResult));
                    List<SubmitAnswerRequest.Answer> answers = new ArrayList<>();
                    List<CloudUploadEntity> httpPathList = xesCloudResult.getHttpPathList();
                    SubmitAnswerRequest.Answer videoCover = null; //视频封面的信息
                    // Beans are walked in list order. A bean whose type is neither 1 (image) nor 2
                    // (video) ends the whole walk, so later beans get no answers.
                    out:
                    for (int i = 0; i < list.size(); i++) {
                        ImageBean imageBean = list.get(i);
                        String path = null;
                        if (1 == imageBean.getType()) {
                            path = imageBean.getImagePath();
                        } else if (2 == imageBean.getType()) {
                            path = imageBean.getVideoPath();
                        }else{
                            break out;
                        }
                        // Each bean is compared with every uploaded entry by local file path; its
                        // cover entry is recognised by the COVER_ id instead.
                        for (CloudUploadEntity cloudUploadEntity : httpPathList) {
                            boolean match = path.equals(cloudUploadEntity.getFilePath());

                            // Only the COVER_ entry of this video bean rebuilds videoCover, and
                            // only the last one built is kept.
                            if (cloudUploadEntity.getFileId().equals(COVER_ID_PREFIX + imageBean.getId())&& 2 == imageBean.getType()) {// 视频封面的上传
                                // The cover answer is type 3, shares subId 1 with the video
                                // answer, and takes its size from the first-frame image.
                                videoCover = new SubmitAnswerRequest.Answer();
                                videoCover.subId = video_cover_sub_id;
                                videoCover.answerUrls = cloudUploadEntity.getHttpFilePath();
                                videoCover.answerType = 3;
                                videoCover.size = getImageSize(imageBean.getVideoFirstFramePath());
                            } else if (match) {
                                // Entries missing an id or a local path are skipped and add no
                                // answer.
                                if (TextUtils.isEmpty(cloudUploadEntity.getFileId()) || TextUtils.isEmpty(cloudUploadEntity.getFilePath())) {
                                    logInfo("[CloudUpload]: File id doesn't exist !");
                                    continue;
                                }
                                SubmitAnswerRequest.Answer answer = new SubmitAnswerRequest.Answer(cloudUploadEntity.getFileId());
                                // getCloudUploadEntities sets entity type 1 for images; any other
                                // type is treated as the video.
                                if (cloudUploadEntity.getType() == 1) { // 图片类型
                                    answer.answerType = 1;
                                } else { // 视频类型
                                    answer.answerType = 2;
                                    answer.subId = video_cover_sub_id ;
                                    // The AI score is attached only when the video is the first
                                    // bean in the list.
                                    if (i == 0) {
                                        answer.aiScore = param.getAiScore();
                                    }
                                }
                                // The size is the "width,height" string stored on the bean by
                                // getCloudUploadEntities.
                                answer.size = imageBean.getSize();
                                answer.answerUrls = cloudUploadEntity.getHttpFilePath();
                                answer.resourcesInfo = path;
                                answers.add(answer);
                            }
                        }
                    }
                    // Extra answers are appended after all file answers, each with id = count + 1.
                    // For example, two file answers give the cover id 3, then a title 4 and a
                    // description 5.
                    if (videoCover != null) {
                        videoCover.id = answers.size() + 1;
                        answers.add(videoCover);
                    }
                    // The title and description are stored as text answers of types 4 and 5, with
                    // the text itself in answerUrls.
                    if (!TextUtils.isEmpty(title)) {
                        SubmitAnswerRequest.Answer answer = new SubmitAnswerRequest.Answer();
                        answer.id = answers.size() + 1;
                        answer.answerType = 4;
                        answer.answerUrls = title;
                        answers.add(answer);
                    }
                    if (!TextUtils.isEmpty(des)) {
                        SubmitAnswerRequest.Answer answer = new SubmitAnswerRequest.Answer();
                        answer.id = answers.size() + 1;
                        answer.answerType = 5;
                        answer.answerUrls = des;
                        answers.add(answer);
                    }
                    // The AI score is copied at most onto the first bean's video answer and is
                    // cleared on the request itself.
                    param.setAnswers(answers);
                    param.setAiScore(null);
                    AppMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The filled request goes back to the listener; this path never calls
                            // submitAnswers.
                            exploreUploadListener.uploadNoSubmit(param);
                        }
                    });
                } else {
                    logInfo("[CloudUpload]: onSuccess: ");
                }
            }

            @Override
            public void onError(XesCloudResult xesCloudResult) {
                logInfo("[CloudUpload]: onError: ");
                // Nothing is posted if no listener is set or the result is null.
                if (exploreUploadListener != null && xesCloudResult != null) {
                    AppMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            exploreUploadListener.uploadFailed(xesCloudResult.getErrorMsg());
                        }
                    });
                }
            }
        });
    }

    /**
     * Sends a filled request through DataManager and reports uploadSuccess or uploadFailed to the
     * listener directly, without posting to the main thread.
     */
    private void submitAnswers(SubmitAnswerRequest param) {
        logInfo(">> submitAnswers start ");
        DataManager.getInstance().submitAnswer(param, new OnSimpleDataLoadCallback<SubmitAnswerResultEntity>() {
            @Override
            public void onDataSucceed(SubmitAnswerResultEntity data) {
                logInfo(" [submitAnswers]: onDataSucess ");
                if (exploreUploadListener != null) {
                    exploreUploadListener.uploadSuccess(data);
                }
            }

            @Override
            public void onDataFailed(int errStatus, String failMsg) {
                logInfo(" [submitAnswers]: onDataFail ");
                if (exploreUploadListener != null) {
                    exploreUploadListener.uploadFailed(failMsg);
                }
            }
        });
    }

    /**
     * Returns the upload entries in bean order, with each video's cover entry placed just before
     * its video entry. Each bean's size is computed and stored here. A bean of any other type
     * still gets an entry, but with no path or type set.
     */
    private List<CloudUploadEntity> getCloudUploadEntities(List<ImageBean> list) {
        List<CloudUploadEntity> request = new ArrayList<>();
        for (ImageBean imageBean : list) {
            CloudUploadEntity cloudUploadEntity = new CloudUploadEntity();
            cloudUploadEntity.setFileId(String.valueOf(imageBean.getId()));
            cloudUploadEntity.setCloudPath(CloudDir.HAPPY_EXPLORE);
            switch (imageBean.getType()) {
                case 1:
                    cloudUploadEntity.setFilePath(imageBean.getImagePath());
                    cloudUploadEntity.setType(1);
                    imageBean.setSize(getImageSize(imageBean.getImagePath()));
                    break;
                case 2:
                    CloudUploadEntity cloudUploadEntity_cover = new CloudUploadEntity();
                    cloudUploadEntity_cover.setFileId(COVER_ID_PREFIX + imageBean.getId());
                    cloudUploadEntity_cover.setCloudPath(CloudDir.HAPPY_EXPLORE);
                    cloudUploadEntity_cover.setFilePath(imageBean.getVideoFirstFramePath());
                    cloudUploadEntity_cover.setType(1);
                    // The cover is queued before the video entry and is typed as an image.
                    request.add(cloudUploadEntity_cover);
                    cloudUploadEntity.setFilePath(imageBean.getVideoPath());
                    cloudUploadEntity.setType(2);
                    // The video's size comes from its metadata, adjusted for rotation.
                    imageBean.setSize(getVideoSize(imageBean.getVideoPath()));
                    break;
            }
            request.add(cloudUploadEntity);
        }
        return request;
    }

    /**
     * 返回 "宽,高" 格式的图片尺寸
     *
     * @param imagePath 图片路径
     */
    private String getImageSize(String imagePath) {
        int width = 0;
        int height = 0;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the bounds are decoded, so no pixel memory is allocated.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);
            // options中获取到图片大小
            options.inSampleSize = 1;
            options.inJustDecodeBounds = false;
            width = options.outWidth;
            height = options.outHeight;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If decoding throws, width and height stay 0 and the result is "0,0".
        String size = width + "," + height;
        Log.d(TAG, "乐探究上传获取的图片大小：" + size);
        return size;
    }


    /**
     * 返回 "宽,高" 格式的视频尺寸，按旋转角度交换宽高
     *
     * @param videoUrl 视频路径
     */
    private String getVideoSize(String videoUrl) {
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        String width, height, rotation;
        String videoSize = "";
        try {
            // An unreadable source releases the retriever and returns an empty size string.
            retr.setDataSource(videoUrl);
        } catch (Exception e) {
            releaseRetriever(retr);
            return videoSize;
        }

        rotation = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        width = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        height = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);

        // A rotation of 90 or 270 means the stored frame is sideways, so width and height swap. A
        // 1920x1080 video with rotation 90 gives "1080,1920".
        if (TextUtils.equals("90", rotation) || TextUtils.equals("270", rotation)) {
            videoSize = height + "," + width;
        } else {
            videoSize = width + "," + height;
        }
        Log.d(TAG, "乐探究上传获取的视频大小：" + videoSize);
        releaseRetriever(retr);

        return videoSize;
    }

    /**
     * Errors on release are printed and ignored, so a size is still returned.
     */
    private void releaseRetriever(MediaMetadataRetriever retr) {
        try {
            retr.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
