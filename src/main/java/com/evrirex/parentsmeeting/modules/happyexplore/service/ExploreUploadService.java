/*
 * Uploads the images and videos a user picked to cloud storage, then submits them as answers to a
 * question. A caller queues the work with start(); onHandleIntent reads the extras and builds one
 * upload entity per item, plus a cover entity for each video. When the batch upload succeeds, each
 * returned entity is matched back to its item to build the answer list, and the request is sent
 * through DataManager. Progress, failure and success are reported through the static listener,
 * which is shared by every instance.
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
import com.evrirex.parentsmeeting.modules.happyexplore.ExploreUploadListener;
import com.evrirex.parentsmeeting.modules.happyexplore.data.DataManager;
import com.evrirex.parentsmeeting.modules.happyexplore.entity.ImageBean;
import com.evrirex.parentsmeeting.modules.happyexplore.entity.SubmitAnswerRequest;
import com.evrirex.parentsmeeting.modules.happyexplore.entity.SubmitAnswerResultEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ExploreUploadService extends IntentService {
    public static final String TAG = ExploreUploadService.class.getSimpleName();
    public static final String EXTRA_KEY_IMAGES_LIST = "EXTRA_KEY_IMAGES_LIST";
    public static final String EXTRA_KEY_PARAM = "EXTRA_KEY_PARAM";
    public static final String EXTRA_KEY_TITLE = "title";
    public static final String EXTRA_KEY_DES = "des";
    public static final String COVER_ID_PREFIX = "COVER_";
    Logger logger = Logger.getLogger(ExploreUploadService.class.getSimpleName());
    //私有云操作工具
    private XesCloudUploadBusiness uploadBusiness;
    //视频封面图片的subid有且只有一个
    private int video_cover_sub_id = 1;

    public ExploreUploadService() {
        super(ExploreUploadService.class.getSimpleName());
    }

    public ExploreUploadService(String name) {
        super(name);
    }

    /**
     * Static, so it outlives any one service instance and stays set until replaced; every use
     * checks it for null first.
     */
    static ExploreUploadListener exploreUploadListener;

    public static void setExploreUploadListener(ExploreUploadListener exploreUploadListener) {
        ExploreUploadService.exploreUploadListener = exploreUploadListener;
    }


    /**
     * The list and request travel as Serializable extras, so ImageBean and SubmitAnswerRequest
     * must be serializable; IntentService handles queued intents one at a time on its worker
     * thread.
     */
    public static void start(Context context, SubmitAnswerRequest submitAnswerRequest, ArrayList<ImageBean> list, String title, String des) {
        Intent intent = new Intent(context, ExploreUploadService.class);
        intent.putExtra(EXTRA_KEY_IMAGES_LIST, list);
        intent.putExtra(EXTRA_KEY_PARAM, submitAnswerRequest);
        intent.putExtra(EXTRA_KEY_TITLE, title);
        intent.putExtra(EXTRA_KEY_DES, des);
        context.startService(intent);
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, ExploreUploadService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //初始化私有云
        uploadBusiness = new XesCloudUploadBusiness(getApplicationContext());
        logMessage("onCreate");
    }

    private void logMessage(String message) {
        logger.log(Level.INFO, message);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final List<ImageBean> list = (List<ImageBean>) intent.getSerializableExtra(EXTRA_KEY_IMAGES_LIST);

        final SubmitAnswerRequest param = (SubmitAnswerRequest) intent.getSerializableExtra(EXTRA_KEY_PARAM);
        final String title = intent.getStringExtra(EXTRA_KEY_TITLE);
        final String des = intent.getStringExtra(EXTRA_KEY_DES);
        // On a missing list or request the service returns without uploading and without telling
        // the listener.
        if (XesEmptyUtils.isEmpty(list) || param == null) {
            logMessage("list is empty and stop service");
            return;
        }
        logMessage("list = " + GSONUtil.toJson(list));
        logMessage("request = " + GSONUtil.toJson(param));

        logMessage("[CloudUpload]: start upload image");

        // Besides building the entities, this stores each item's "w,h" size on its ImageBean,
        // which onSuccess later copies into the answers, so it must run before the upload.
        List<CloudUploadEntity> cloudUploadEntities = getCloudUploadEntities(list);

        //开始异步批量上传
        uploadBusiness.asyncUpload(cloudUploadEntities, new XesStsUploadListener() {
            @Override
            public void onProgress(XesCloudResult result, final int progress) {
                // Posted to the main thread so the listener can touch the UI; a progress of 42
                // shows as "上传中 42%".
                AppMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (exploreUploadListener != null) {
                            exploreUploadListener.uploadProcess(String.format("%s%s%s", "上传中 ", progress, "%"));
                        }
                    }
                });
            }

            @Override
            public void onSuccess(XesCloudResult result) {
                // An empty or missing result is only logged; the listener gets no success or
                // failure call in this case.
                if (result == null || XesEmptyUtils.isEmpty(result.getHttpPathList())) {
                    logMessage("[CloudUpload]: onSuccess: ");
                    return;
                }
                logMessage("[CloudUpload]: onSuccess: " + GSONUtil.toJson(result));

                List<SubmitAnswerRequest.Answer> answers = new ArrayList<>();


                List<CloudUploadEntity> httpPathList = result.getHttpPathList();

                SubmitAnswerRequest.Answer videoCoverAnswer = null;
                // Ensures only the first video answer carries the speech score.
                boolean scoreAttached = false;

                // Answers are built in the order of the picked items, and within one item in the
                // order the upload result lists its entities.
                for (int i = 0; i < list.size(); i++) {

                    ImageBean bean = list.get(i);
                    String filePath = null;
                    if (1 == bean.getType()) {
                        filePath = bean.getImagePath();
                    } else if (2 == bean.getType()) {
                        filePath = bean.getVideoPath();
                    } else {
                        //这个答案类型在不正常情况下不能被识别
                        break;
                    }

                    // A cover entity is recognised by its prefixed id; any other entity is matched
                    // to the item by its local file path.
                    for (CloudUploadEntity entity : httpPathList) {
                        //文件路径是否相等
                        boolean pathEquals = filePath.equals(entity.getFilePath());
                        //获得视频封面数组
                        if (entity.getFileId().equals(COVER_ID_PREFIX + bean.getId()) && 2 == bean.getType()) {
                            videoCoverAnswer = new SubmitAnswerRequest.Answer();
                            videoCoverAnswer.subId = video_cover_sub_id;
                            videoCoverAnswer.answerUrls = entity.getHttpFilePath();
                            videoCoverAnswer.answerType = 3;
                            // The cover's size is read from the local first-frame image, not from
                            // the video.
                            videoCoverAnswer.size = getImageSize(bean.getVideoFirstFramePath());

                        } else if (pathEquals) {

                            // Entities with no id or no local path are logged and produce no
                            // answer.
                            if (!TextUtils.isEmpty(entity.getFileId()) && !TextUtils.isEmpty(entity.getFilePath())) {
                                SubmitAnswerRequest.Answer answer = new SubmitAnswerRequest.Answer(entity.getFileId());
                                // Entity type 1 is an image; any other type is treated as a video.
                                if (entity.getType() == 1) {
                                    answer.answerType = 1;
                                } else {
                                    answer.answerType = 2;
                                    answer.subId = video_cover_sub_id;
                                    // The speech score is attached to the first video answer.
                                    if (!scoreAttached) {
                                        //添加语音测评分数
                                        answer.aiScore = param.getAiScore();
                                        scoreAttached = true;
                                    }
                                }
                                // Size was stored on the bean by getCloudUploadEntities before the
                                // upload started.
                                answer.size = bean.getSize();
                                answer.answerUrls = entity.getHttpFilePath();
                                answer.resourcesInfo = filePath;
                                answers.add(answer);
                            } else {
                                logMessage("[CloudUpload]: File id doesn't exist !");
                            }
                        }
                    }
                }
                // Extra answers get ids that follow the current count; with two file answers the
                // cover gets id 3, a title 4 and a description 5.
                if (videoCoverAnswer != null) {

                    videoCoverAnswer.id = answers.size() + 1;
                    answers.add(videoCoverAnswer);
                }

                if (!TextUtils.isEmpty(title)) {
                    SubmitAnswerRequest.Answer titleAnswer = new SubmitAnswerRequest.Answer();
                    titleAnswer.id = answers.size() + 1;
                    titleAnswer.answerType = 4;
                    titleAnswer.answerUrls = title;
                    answers.add(titleAnswer);
                }

                if (!TextUtils.isEmpty(des)) {
                    SubmitAnswerRequest.Answer titleAnswer = new SubmitAnswerRequest.Answer();
                    titleAnswer.id = answers.size() + 1;
                    titleAnswer.answerType = 5;
                    titleAnswer.answerUrls = des;
                    answers.add(titleAnswer);
                }

                param.setAnswers(answers);
                // The score now lives on the first video answer, so it is cleared from the request
                // itself before submitting.
                param.setAiScore(null);
                submitAnswers(param);
            }

            @Override
            public void onError(final XesCloudResult xesCloudResult) {
                logMessage("[CloudUpload]: onError: ");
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
     * Unlike the upload callbacks, these listener calls are made directly, not posted through
     * AppMainHandler.
     */
    private void submitAnswers(SubmitAnswerRequest param) {
        logMessage(">> submitAnswers start ");
        //上传成功之后调用提交答案接口
        DataManager.getInstance().submitAnswer(param, new OnSimpleDataLoadCallback<SubmitAnswerResultEntity>() {
            @Override
            public void onDataSucceed(SubmitAnswerResultEntity data) {
                logMessage(" [submitAnswers]: onDataSucess ");
                if (exploreUploadListener != null) {
                    exploreUploadListener.uploadSuccess(data);
                }
            }

            @Override
            public void onDataFailed(int errStatus, String failMsg) {
                logMessage(" [submitAnswers]: onDataFail ");
                if (exploreUploadListener != null) {
                    exploreUploadListener.uploadFailed(failMsg);
                }
            }
        });
    }

    /**
     * Each item yields one entity whose id is the item id as a string; a video is preceded by its
     * cover entity, so items [image 5, video 7] give ids [5, COVER_7, 7].
     */
    private List<CloudUploadEntity> getCloudUploadEntities(List<ImageBean> list) {
        List<CloudUploadEntity> cloudUploadEntities = new ArrayList<>();
        for (ImageBean bean : list) {
            CloudUploadEntity upEntity = new CloudUploadEntity();
            //配置文件id为字符串
            upEntity.setFileId(String.valueOf(bean.getId()));
            //指定在私有云中的存放路径
            upEntity.setCloudPath(CloudDir.HAPPY_EXPLORE);
            //判断是图片还是视频
            switch (bean.getType()) {
                case 1:
                    upEntity.setFilePath(bean.getImagePath());
                    upEntity.setType(1);
                    bean.setSize(getImageSize(bean.getImagePath()));
                    break;
                case 2:
                    //获得视频封面
                    CloudUploadEntity videoHead = new CloudUploadEntity();
                    // The prefix keeps the cover's id distinct from the video's own id, which is
                    // how onSuccess tells the two apart.
                    videoHead.setFileId(COVER_ID_PREFIX + String.valueOf(bean.getId()));
                    videoHead.setCloudPath(CloudDir.HAPPY_EXPLORE);
                    videoHead.setFilePath(bean.getVideoFirstFramePath());
                    videoHead.setType(1);
                    cloudUploadEntities.add(videoHead);
                    //获取视频
                    upEntity.setFilePath(bean.getVideoPath());
                    upEntity.setType(2);
                    bean.setSize(getVideoSize(bean.getVideoPath()));
                    break;
                // An unknown type still adds an entity, but with only its id and cloud path set.
                default:
                    break;
            }
            cloudUploadEntities.add(upEntity);
        }

        return cloudUploadEntities;
    }

    /**
     * 获取图片大小，w,h
     */
    private String getImageSize(String filePath) {
        int w = 0;
        int h = 0;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            options.inSampleSize = 1;
            options.inJustDecodeBounds = false;
            w = options.outWidth;
            h = options.outHeight;
        } catch (Exception e) {
            e.printStackTrace();
        }
        String size = w + "," + h;
        Log.d(TAG, "乐探究上传获取的图片大小：" + size);
        return size;
    }

    /**
     * 获取视频的宽高
     * w:视频宽度，h:视频高度
     */
    private String getVideoSize(String videoPath) {
        String size = "";

        String w = "";
        String h = "";

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
        } catch (Exception e) {
            releaseRetriever(retriever);
            return size;
        }

        String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        // A 1920x1080 video recorded with rotation 90 is reported as "1080,1920", which matches
        // how it is shown on screen.
        if (TextUtils.equals("90", rotation) || TextUtils.equals("270", rotation)) {
            w = height;
            h = width;
        } else {
            w = width;
            h = height;
        }
        releaseRetriever(retriever);

        size = w + "," + h;
        Log.d(TAG, "乐探究上传获取的视频大小：" + size);
        return size;
    }

    /**
     * Exceptions from release are printed and swallowed so that getVideoSize can still return its
     * size.
     */
    private void releaseRetriever(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



}
