/*
 * Lazily created singleton that sends explore-module requests through one ApiHelper and hands the
 * results to caller callbacks. Each method gives ApiHelper an HttpCallBack. Its success branch
 * usually parses the response JSON with the shared Gson into an entity, and falls back to an empty
 * entity when parsing throws. Its failure branch reports -1 with the message for request failures,
 * and its error branch reports the server status and error message. isLiveNoticeShow and addRef
 * are process-wide statics that every caller shares.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.data;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.OnSimpleDataLoadCallback;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.parentsmeeting.modules.happyexplore.data.remote.ApiHelper;
import com.evrirex.parentsmeeting.modules.happyexplore.entity.DouYinShareExploreRequest;
import com.evrirex.parentsmeeting.modules.happyexplore.entity.ExploreBaseConfig;
import com.evrirex.parentsmeeting.modules.happyexplore.entity.ExploreRequest;
import com.evrirex.parentsmeeting.modules.happyexplore.entity.ExploreVideoEntity;
import com.evrirex.parentsmeeting.modules.happyexplore.entity.SubmitAnswerRequest;
import com.evrirex.parentsmeeting.modules.happyexplore.entity.SubmitAnswerResultEntity;
import com.evrirex.parentsmeeting.modules.happyexplore.util.GsonUtil;
import com.evrirex.ui.dataload.DataLoadEntity;

public class DataManager {

    /**
     * volatile so that a thread that sees a non-null value also sees a fully constructed instance.
     */
    private static volatile DataManager INSTANCE;
    private ApiHelper mApiHelper;

    /**
     * Runs once per process, so every request shares this ApiHelper built from the global context.
     */
    private DataManager() {
        mApiHelper = new ApiHelper(ContextManager.getContext());
    }

    /**
     * The outer check skips locking once the instance exists; the inner check stops two threads
     * that both saw null from each building one.
     */
    public static DataManager getInstance() {
        if (INSTANCE == null) {
            synchronized (DataManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DataManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Turns the response's JSON object back into text and parses it into classOfT. Any exception,
     * including one from a missing JSON object, reaches the caller, and each caller catches it.
     */
    private <T> T fromJson(Class<T> classOfT, ResponseEntity responseEntity) {
        return GsonUtil.getGson().fromJson(responseEntity.getJsonObject().toString(), classOfT);
    }

    /**
     * dataCallback must not be null here, unlike in getExploreBaseConfig. A parse failure still
     * reports success with an empty SubmitAnswerResultEntity.
     */
    public void submitAnswer(SubmitAnswerRequest request, final OnSimpleDataLoadCallback<SubmitAnswerResultEntity> dataCallback) {
        mApiHelper.submitAnswer(request, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                SubmitAnswerResultEntity resultEntity;
                try {
                    resultEntity = fromJson(SubmitAnswerResultEntity.class, responseEntity);
                } catch (Exception e) {
                    resultEntity = new SubmitAnswerResultEntity();
                    e.printStackTrace();
                }
                dataCallback.onDataSucceed(resultEntity);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                // The base handling runs first, then the caller gets -1 as the code for a request
                // that never got a server status.
                super.onPmFailure(error, msg);
                dataCallback.onDataFailed(-1, msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                dataCallback.onDataFailed(responseEntity.getmStatus(), responseEntity.getErrorMsg());
            }
        });
    }

    public void douYinShare(DouYinShareExploreRequest request, final OnSimpleDataLoadCallback<DouYinShareExploreRequest> dataCallback) {
        mApiHelper.douYinShare(request, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseObj) throws Exception {

            }

            @Override
            public void onPmFailure(Throwable error, String msg) {

            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {

            }
        });
    }


    /**
     * dataCallback may be null; every branch checks it before use. When parsing fails, the caller
     * receives a default ExploreBaseConfig instead of a failure.
     */
    public void getExploreBaseConfig(ExploreRequest exploreRequest, final OnSimpleDataLoadCallback<ExploreBaseConfig> dataCallback) {
        mApiHelper.getExploreInfoConfig(exploreRequest, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                ExploreBaseConfig exploreBaseConfig = null;
                try {
                    exploreBaseConfig = fromJson(ExploreBaseConfig.class, responseEntity);
                } catch (Exception e) {
                    exploreBaseConfig = new ExploreBaseConfig();
                    e.printStackTrace();
                }

                if (dataCallback != null) {
                    dataCallback.onDataSucceed(exploreBaseConfig);
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                if (dataCallback != null) {
                    dataCallback.onDataFailed(-1, msg);
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                if (dataCallback != null) {
                    dataCallback.onDataFailed(responseEntity.getmStatus(), responseEntity.getErrorMsg());
                }
            }
        });
    }

    /**
     * Same pattern with the AbstractBusinessDataCallBack methods; dataCallback must not be null.
     * Malformed JSON yields an empty ExploreVideoEntity through onDataSucess.
     */
    public void getVideoInfoByCubeId(String usersId, String cubeId, String courseId, final AbstractBusinessDataCallBack dataCallback) {
        mApiHelper.getVideoInfoByCubeId(usersId, cubeId, courseId, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                ExploreVideoEntity resultEntity;
                try {
                    resultEntity = fromJson(ExploreVideoEntity.class, responseEntity);
                } catch (Exception e) {
                    resultEntity = new ExploreVideoEntity();
                    e.printStackTrace();
                }
                dataCallback.onDataSucess(resultEntity);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                dataCallback.onDataFail(-1, msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                dataCallback.onDataFail(responseEntity.getmStatus(), responseEntity.getErrorMsg());
            }
        });
    }

    /**
     * Process-wide flags that any code may read or change; DataManager itself never touches them.
     */
    public static boolean isLiveNoticeShow = false;
    public static int addRef = 0;

    /**
     * dataLoadEntity and false go to the HttpCallBack constructor. On success the raw JSON object
     * is passed on unparsed, so the caller reads fields from it directly.
     */
    public void reportExploreStuStatus(String stuId, String userId, String cubeId, int metric, String courseId, final AbstractBusinessDataCallBack dataCallback, final DataLoadEntity dataLoadEntity) {
        mApiHelper.reportExploreStuStatus(stuId, userId, cubeId, metric, courseId, new HttpCallBack(dataLoadEntity, false) {
            @Override
            public void onPmSuccess(ResponseEntity responseObj) throws Exception {
                dataCallback.onDataSucess(responseObj.getJsonObject());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                dataCallback.onDataFail(-1, msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                dataCallback.onDataFail(responseEntity.getmStatus(), responseEntity.getErrorMsg());
            }
        });
    }


}
