/*
 * Supports a guide short-video flow with one shared object that sends several mall requests and
 * also caches video data locally. Most request methods build body params, post beginLoading on the
 * given DataLoadEntity, send through a BaseHttpBusiness, and on every outcome post webDataSuccess
 * to end loading before telling an AbstractBusinessDataCallBack; failures usually show a toast
 * too. getClassSection chains two requests: it checks qualification first and asks for the
 * schedule only when that succeeds. A background executor pre-fetches video bytes into a 50 MB LRU
 * disk cache and builds thumbnails into an in-memory map keyed by the URL's MD5. A main-thread
 * handler keeps only the latest delayed task from addTask.
 */
package com.evrirex.parentsmeeting.modules.xesmall.business;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheWriter;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseBll;
import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.modules.xesmall.config.XesMallConfig;
import com.evrirex.parentsmeeting.modules.xesmall.entity.expapi.ExpapiSelectTimeEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.expapi.GuideShortVideoInfo;
import com.evrirex.ui.dataload.DataLoadEntity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.xutils.common.util.MD5;

public class GuideShortVideoBll extends BaseBll {

    private static GuideShortVideoBll instance;
    private Handler mHandler;
    private Runnable mRunnable;
    /**
     * Maps the MD5 of a URL to its DataSpec. It is created on the first getDataSpec call, and
     * later calls for the same URL get the same object back.
     */
    private HashMap<String, DataSpec> dataMap;
    /**
     * Maps the MD5 of a URL to its thumbnail. It is a synchronized map because executor threads
     * write to it while callers read from it.
     */
    private Map<String, Bitmap> dataPic;
    /**
     * Core size 0 with an unbounded queue: ThreadPoolExecutor adds threads beyond the core only
     * when the queue refuses a task, so tasks run one at a time on a single worker, which ends
     * after 10 seconds idle.
     */
    private ExecutorService mExecutorService = new ThreadPoolExecutor(0, 2,
            10L, TimeUnit.SECONDS,
            new LinkedBlockingDeque<Runnable>());
    private BaseHttpBusiness mHttpBusiness;

    private GuideShortVideoBll(Context context) {
        super(context);
        mHttpBusiness = new BaseHttpBusiness(ContextManager.getContext());
    }

    /**
     * Double-checked lazy creation. The outer check avoids locking once the instance exists, and
     * the inner check stops two threads that both passed the outer check from each building one.
     */
    public static GuideShortVideoBll getInstance() {
        if (instance == null) {
            synchronized (GuideShortVideoBll.class) {
                if (instance == null) {
                    instance = new GuideShortVideoBll(ContextManager.getContext());
                }
            }
        }
        return instance;
    }

    /**
     * Bound to the main looper, so tasks from addTask run on the UI thread whichever thread posts
     * them.
     */
    private Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        return mHandler;
    }

    /**
     * Removes the pending task before posting the new one after delay milliseconds. Passing null
     * only cancels the pending task.
     */
    public void addTask(Runnable runnable, long delay) {
        if (mRunnable != null) {
            getHandler().removeCallbacks(mRunnable);
        }
        mRunnable = runnable;
        if (runnable != null) {
            getHandler().postDelayed(runnable, delay);
        }
    }


    /**
     * Returns null for a null or empty URL. Otherwise it builds a DataSpec the first time and
     * returns the stored one after that.
     */
    public DataSpec getDataSpec(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String key = MD5.md5(url);
        if (dataMap == null) {
            dataMap = new HashMap<>();
        }
        if (dataMap.get(key) == null) {
            DataSpec dataSpec = new DataSpec(Uri.parse(url));
            dataMap.put(key, dataSpec);
        }
        return dataMap.get(key);
    }

    /**
     * Only reads the map: it returns the thumbnail stored by cacheVideoPic, or null when none is
     * ready yet.
     */
    public Bitmap getVideoPic(String url) {
        String key = MD5.md5(url);
        if (dataPic == null) {
            dataPic = Collections.synchronizedMap(new HashMap<String, Bitmap>());
        }
        return dataPic.get(key);
    }

    private Cache videoCache;

    /**
     * Built on the first call in the app's external cache dir, or in a fixed folder under external
     * storage when that dir is unavailable. It holds up to 50 × 1024 × 1024 = 52,428,800 bytes and
     * evicts the least recently used content beyond that.
     */
    public Cache getVideoCache() {
        if (videoCache == null) {
            File cacheDirectory = ContextManager.getContext().getExternalCacheDir();
            File videoCacheFile;
            if (cacheDirectory != null) {
                videoCacheFile = new File(cacheDirectory, "guide_short_video");
            } else {
                String localPath = Environment.getExternalStorageDirectory() + "/parentsmeeting/guide_short_video";
                videoCacheFile = new File(localPath);
            }
            // Keeping this single instance matters, because ExoPlayer's SimpleCache does not allow
            // two instances on the same folder.
            videoCache = new SimpleCache(videoCacheFile, new LeastRecentlyUsedCacheEvictor(50 * 1024 * 1024));
        }
        return videoCache;
    }


    /**
     * 获取短视频信息
     *
     * @param vId
     * @param loadEntity
     * @param callBack
     */
    public void getVideoInfo(String vId, DataLoadEntity loadEntity, AbstractBusinessDataCallBack callBack) {
        // This request posts no loading events or toasts. The whole response JSON is mapped to
        // GuideShortVideoInfo and passed to the callback.
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("diversionId", vId);
        mHttpBusiness.sendPost(XesMallConfig.URL_GET_GUIDE_SHORT_VIDEO_INFO, httpRequestParams, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                GuideShortVideoInfo guideShortVideoInfo = JsonUtil.jsonToObject("" + responseEntity.getJsonObject(), GuideShortVideoInfo.class);
                callBack.onDataSucess(guideShortVideoInfo);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                // A network failure reaches the caller with status 0 and the failure message.
                callBack.onDataFail(0, msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                // Server errors also report status 0 here, while the other requests pass on the
                // response status.
                callBack.onDataFail(0, responseEntity.getErrorMsg());
            }
        });
    }

    /**
     * 查询免费体验课资格
     *
     * @param loadEntity
     * @param callBack
     */
    public void getOrderQualification(DataLoadEntity loadEntity, AbstractBusinessDataCallBack callBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        // The phone and student id come from the signed-in user's info held by UserBll.
        httpRequestParams.addBodyParam("phone", UserBll.getInstance().getMyUserInfoEntity().getMobile());
        httpRequestParams.addBodyParam("stuId", UserBll.getInstance().getMyUserInfoEntity().getStuId());
        // loadEntity may be null, as getClassSection passes. Then no loading events or toasts
        // happen, and only the callback reports the outcome.
        if (loadEntity != null) {
            postDataLoadEvent(loadEntity.beginLoading());
        }
        mHttpBusiness.sendPost(XesMallConfig.URL_GET_GIFT_CLASS_QUALIFICATION, httpRequestParams, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                if (loadEntity != null) {
                    postDataLoadEvent(loadEntity.webDataSuccess());
                }
                // Success passes no data; the caller learns only that the request succeeded.
                callBack.onDataSucess();
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                if (loadEntity != null) {
                    // webDataSuccess is posted on failure as well, which ends the loading state,
                    // and the toast shows the message.
                    postDataLoadEvent(loadEntity.webDataSuccess());
                    XesToastUtils.showToast(msg);
                }
                callBack.onDataFail(0, msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                if (loadEntity != null) {
                    postDataLoadEvent(loadEntity.webDataSuccess());
                    XesToastUtils.showToast(responseEntity.getErrorMsg());
                }
                callBack.onDataFail(responseEntity.getmStatus(), responseEntity.getErrorMsg());
            }
        });
    }


    /**
     * 查询免费体验课排期
     *
     * @param vId
     * @param loadEntity
     * @param callBack
     */
    public void getClassSection(final String vId, final DataLoadEntity loadEntity, final AbstractBusinessDataCallBack callBack) {
        // Loading starts here rather than in getOrderQualification, which gets null, so one
        // loading state covers both requests.
        postDataLoadEvent(loadEntity.beginLoading());
        // The schedule request is sent only after qualification succeeds. A qualification failure
        // ends loading, shows a toast and passes its status and message on.
        getOrderQualification(null, new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objData) {
                HttpRequestParams httpRequestParams = new HttpRequestParams();
                httpRequestParams.addBodyParam("diversionId", vId);
                mHttpBusiness.sendPost(XesMallConfig.URL_GET_GIFT_CLASS_SECTION, httpRequestParams, new HttpCallBack() {
                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                        Object data = responseEntity.getJsonObject();
                        ArrayList<ExpapiSelectTimeEntity> dataList = null;
                        // The schedule may arrive as a bare JSON array or as an object with a list
                        // field. Any other shape, or an object without list, leaves dataList null.
                        if (data instanceof JSONArray) {
                            dataList = JsonUtil.fromJsonList(responseEntity.getJsonObject().toString(), ExpapiSelectTimeEntity.class);
                        } else if (data instanceof JSONObject) {
                            JSONObject jsonData = (JSONObject) data;
                            if (jsonData.has("list")) {
                                dataList = JsonUtil.fromJsonList(jsonData.optString("list"), ExpapiSelectTimeEntity.class);
                            }
                        }
                        // Both branches end loading first. A missing list is reported as a data
                        // error with status 0 and a toast.
                        if (dataList != null) {
                            postDataLoadEvent(loadEntity.webDataSuccess());
                            callBack.onDataSucess(dataList);
                        } else {
                            postDataLoadEvent(loadEntity.webDataSuccess());
                            XesToastUtils.showToast("数据异常");
                            callBack.onDataFail(0, "数据异常");
                        }
                    }

                    @Override
                    public void onPmFailure(Throwable error, String msg) {
                        super.onPmFailure(error, msg);
                        postDataLoadEvent(loadEntity.webDataSuccess());
                        XesToastUtils.showToast(msg);
                        callBack.onDataFail(0, msg);
                    }

                    @Override
                    public void onPmError(ResponseEntity responseEntity) {
                        super.onPmError(responseEntity);
                        postDataLoadEvent(loadEntity.webDataSuccess());
                        XesToastUtils.showToast(responseEntity.getErrorMsg());
                        callBack.onDataFail(responseEntity.getmStatus(), responseEntity.getErrorMsg());
                    }
                });
            }

            @Override
            public void onDataFail(int errStatus, String failMsg) {
                super.onDataFail(errStatus, failMsg);
                postDataLoadEvent(loadEntity.webDataSuccess());
                XesToastUtils.showToast(failMsg);
                callBack.onDataFail(errStatus, failMsg);
            }
        });
    }

    /**
     * 预约免费体验课
     *
     * @param loadEntity
     * @param timeBean
     * @param callBack   packageName=&courseId=
     */
    public void orderGiftClass(DataLoadEntity loadEntity, ExpapiSelectTimeEntity.TimeSlotBean timeBean, AbstractBusinessDataCallBack callBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        // The province comes from the area code on the signed-in user's info. The slot time and
        // course id are turned into strings by concatenation.
        httpRequestParams.addBodyParam("provinceId", UserBll.getInstance().getMyUserInfoEntity().getAreaCode());
        httpRequestParams.addBodyParam("timeSlot", "" + timeBean.getTime());
        httpRequestParams.addBodyParam("courseConfigId", "" + timeBean.getCourseId());
        String strOrderTime = timeBean.getDay();
        // The date is the part of getDay before the first space; a value with no space is sent
        // whole. A value made only of spaces splits to an empty array, so the raw value is sent.
        String[] orderTimes = strOrderTime.split(" ");
        httpRequestParams.addBodyParam("date", orderTimes.length > 0 ? orderTimes[0] : timeBean.getDay());
        postDataLoadEvent(loadEntity.beginLoading());
        mHttpBusiness.sendPost(XesMallConfig.URL_GET_GIFT_CLASS_ORDER, httpRequestParams, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                postDataLoadEvent(loadEntity.webDataSuccess());
                // On success the callback gets one query string built from the response. For
                // example, id 12 and courseName A give "packageName=A&courseId=12"; a missing
                // field becomes an empty string through optString.
                JSONObject jsonData = (JSONObject) responseEntity.getJsonObject();
                String courseId = jsonData.optString("id");
                String packageName = jsonData.optString("courseName");
                callBack.onDataSucess("packageName=" + packageName + "&courseId=" + courseId);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                postDataLoadEvent(loadEntity.webDataSuccess());
                XesToastUtils.showToast(msg);
                callBack.onDataFail(0, msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                postDataLoadEvent(loadEntity.webDataSuccess());
                XesToastUtils.showToast(responseEntity.getErrorMsg());
                callBack.onDataFail(responseEntity.getmStatus(), responseEntity.getErrorMsg());
            }
        });
    }

    /**
     * 查询体验课参数
     *
     * @param gotoCourseId
     * @param loadEntity
     * @param callBack
     */
    public void getGiftClassParam(String gotoCourseId, DataLoadEntity loadEntity, AbstractBusinessDataCallBack callBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("gotoCourseId", gotoCourseId);
        postDataLoadEvent(loadEntity.beginLoading());
        mHttpBusiness.sendPost(XesMallConfig.URL_GET_GIFT_CLASS_PARAM, httpRequestParams, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                postDataLoadEvent(loadEntity.webDataSuccess());
                // The raw response JSON is passed on without parsing, so callers read the fields
                // themselves.
                callBack.onDataSucess(responseEntity.getJsonObject());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                postDataLoadEvent(loadEntity.webDataSuccess());
                XesToastUtils.showToast(msg);
                callBack.onDataFail(0, msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                postDataLoadEvent(loadEntity.webDataSuccess());
                XesToastUtils.showToast(responseEntity.getErrorMsg());
                callBack.onDataFail(responseEntity.getmStatus(), responseEntity.getErrorMsg());
            }
        });
    }

    /**
     * 预约直播站子课
     *
     * @param liveId
     * @param loadEntity
     * @param callBack
     */
    public void orderLiveVideo(String liveId, DataLoadEntity loadEntity, final AbstractBusinessDataCallBack callBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("liveId", liveId);
        postDataLoadEvent(loadEntity.beginLoading());
        mHttpBusiness.sendPost(XesMallConfig.URL_GET_GUIDE_SHORT_VIDEO_LIVE_REVERSE, httpRequestParams, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // The callback gets two arguments: the response's status int (0 when absent) and
                // its tip text (empty when absent).
                int status = ((JSONObject) responseEntity.getJsonObject()).optInt("status");
                String tip = ((JSONObject) responseEntity.getJsonObject()).optString("tip");
                postDataLoadEvent(loadEntity.webDataSuccess());
                callBack.onDataSucess(status, tip);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                // A failure or error only ends loading and shows a toast; the callback is not
                // called in these cases.
                super.onPmFailure(error, msg);
                postDataLoadEvent(loadEntity.webDataSuccess());
                XesToastUtils.showToast(msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                postDataLoadEvent(loadEntity.webDataSuccess());
                XesToastUtils.showToast(responseEntity.getErrorMsg());
            }
        });
    }


    /**
     * Returns at once. On the executor, it reads the URL from the network through a
     * CacheDataSource, so the bytes are written into getVideoCache.
     */
    public void cacheVideo(final String url) {
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    DataSpec dataSpec = new DataSpec(Uri.parse(url));
                    // Redirects between http and https are followed; the default HTTP source does
                    // not follow them.
                    DefaultHttpDataSource.Factory dataSource = new DefaultHttpDataSource.Factory()
                            .setAllowCrossProtocolRedirects(true);
                    CacheDataSource factory = new CacheDataSource.Factory()
                            .setCache(getVideoCache())
                            .setUpstreamDataSourceFactory(dataSource).createDataSource();
                    // The writer lets the source end before the requested length without an error; null
                    // has the writer allocate its own buffer.
                    CacheWriter cacheWriter = new CacheWriter(factory, dataSpec, null, new CacheWriter.ProgressListener() {
                        @Override
                        public void onProgress(long requestLength, long bytesCached, long newBytesCached) {
                        }
                    });
                    // Blocks the worker thread until the whole resource is cached or an error is
                    // thrown.
                    cacheWriter.cache();
                } catch (IOException e) {
                    // Errors are printed and dropped, and callers get no notice of a failed
                    // download.
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    public void cacheVideoPic(final String url) {
        // An empty URL is ignored. A thumbnail is scheduled only when none is stored yet for the
        // URL's MD5.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final String key = MD5.md5(url);
        if (dataPic == null) {
            dataPic = Collections.synchronizedMap(new HashMap<String, Bitmap>());
        }
        if (dataPic.get(key) == null) {
            mExecutorService.submit(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = createVideoThumbnail(url, MediaStore.Images.Thumbnails.MINI_KIND);
                    // The result can be null when no frame can be read. A null value makes get
                    // return null, so a later call schedules another try.
                    dataPic.put(key, bitmap);
                }
            });
        }
    }

    /**
     * Grabs the frame at time 0, nearest sync frame, and sizes it by kind. It returns null when
     * the source can't be read.
     */
    public static Bitmap createVideoThumbnail(String url, int kind) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // http, https and widevine URLs use the overload for remote sources, with an empty
            // header map; any other string is treated as a local path.
            if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("widevine://")) {
                retriever.setDataSource(url, new Hashtable<String, String>());
            } else {
                retriever.setDataSource(url);
            }
            bitmap = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            // Releasing in finally frees the retriever on every path; on newer platform versions
            // release can throw IOException.
            try {
                retriever.release();
            } catch (RuntimeException | java.io.IOException ex) {
                ex.printStackTrace();
            }
        }

        if (bitmap != null) {
            // MICRO_KIND is center-cropped and scaled to 96×96, and the full-size input bitmap is
            // recycled.
            if (kind == MediaStore.Images.Thumbnails.MICRO_KIND) {
                bitmap = ThumbnailUtils.extractThumbnail(bitmap, 96, 96,
                        ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            } else if (kind == MediaStore.Images.Thumbnails.MINI_KIND) {
                // MINI_KIND caps the longer side at 512 and keeps the aspect ratio. A 1920×1080
                // frame gives scale 512/1920 ≈ 0.2667, so 512×288. Frames already within 512, and
                // other kinds, come back unscaled.
                int maxSize = 512;

                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                int max = Math.max(width, height);
                if (max > maxSize) {
                    float scale = maxSize / (float) max;
                    width = Math.round(width * scale);
                    height = Math.round(height * scale);
                    bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                }
            }
        }

        return bitmap;
    }
}
