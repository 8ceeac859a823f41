/*
 * Caches the app-start advert: a JSON response is parsed, stored through ShareDataManager under a
 * fixed key, and its images are downloaded into the image directory on a pooled thread, after
 * which local images no longer referenced are deleted. Reading goes the other way:
 * getValidAdvertDetail reloads the stored JSON and returns the first entry whose time window
 * covers now and whose image is already on disk. Both sides build file names with FlashAdUtils, so
 * writer and reader agree on paths. A volatile busy flag plus a generation counter keep non-forced
 * starts from overlapping a running cache job.
 */
package com.evrirex.parentsmeeting.module.advertmanager.controller;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArraySet;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.config.FileConfig;
import com.evrirex.common.http.DownloadCallBack;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.frameutils.time.XesTimerUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.module.advertmanager.entity.AdvertDetailEntity;
import com.evrirex.parentsmeeting.module.advertmanager.entity.AdvertEntity;
import com.evrirex.parentsmeeting.module.advertmanager.entity.AdvertUmsEntity;
import com.evrirex.parentsmeeting.module.advertmanager.http.AdvertDataParser;
import com.evrirex.parentsmeeting.module.advertmanager.http.AdvertmanagerHttpManager;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class FlashAdDataManager {
    private static final Logger logger = LoggerFactory.getLogger("FlashAdManager");
    /**
     * True from the moment a cache job is submitted until the latest job's finally block runs; a
     * non-forced startCache is ignored while it is set.
     */
    private volatile boolean isDownloading = false;
    /**
     * Incremented for each started job so an older, cancelled job finishing late cannot clear
     * isDownloading for a newer one.
     */
    private volatile int cacheGeneration = 0;
    /**
     * Handle of the last submitted job, used only so a forced start can cancel it with
     * interruption.
     */
    Future<?> cacheFuture = null;
    private Context mContext;
    private final ShareDataManager mShareDataManager;

    private FlashAdDataManager() {
        mContext = BaseApplication.getContext();
        mShareDataManager = ShareDataManager.getInstance();
    }

    /**
     * Holder idiom: the single instance is created on the first getInstance call, and class
     * initialization guarantees it is created once.
     */
    private static final class InstanceHolder {
        private static final FlashAdDataManager INSTANCE = new FlashAdDataManager();
    }

    public static FlashAdDataManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * isForce cancels any previous job and starts a new one even while one runs; without it a call
     * during a running job is dropped.
     */
    public void startCache(JSONObject jsonObject, boolean isForce) {
        if (isDownloading && !isForce) {
            logger.e("正在下载，此处忽略");
            return;
        }

        // cancel(true) interrupts the old job, which checks interruption only at its 5 s sleep and
        // its latch wait, so outside those points it may run on to completion.
        if (isForce && cacheFuture != null) {
            logger.i("Step0: 取消上一次下载 " + cacheFuture.isDone() + " " + cacheFuture.isCancelled());
            cacheFuture.cancel(true);
        }

        // Captured before submit so this job's finally block can tell whether a newer job has
        // started since. Example: job A gets 1, a forced call starts job B with 2; when A
        // finishes, 1 != 2 so the flag stays set for B.
        final int generation = ++cacheGeneration;
        isDownloading = true;
        cacheFuture = ThreadPoolExecutorUtil.getWeightThreadPoolExecutor().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    logger.i("Step1: 解析数据");
                    AdvertEntity advertEntity = new AdvertEntity();
                    // A parse failure is only logged; the entity is stored and processed below as
                    // it stands.
                    if (!AdvertDataParser.parserAdvert(jsonObject, advertEntity)) {
                        logger.e("S1 数据解析失败");
                    }

                    logger.i("Step1.2: 存储数据");
                    // Stored before the images are fetched, so getValidAdvertDetail may read the
                    // new list while its images are still missing; it skips such entries.
                    mShareDataManager.put("app_start_advertisement_entity_info_v2", JsonUtil.objectToJson(advertEntity), 2);

                    logger.i("Step2: 开启错峰下载");
                    try {
                        // Delays downloads by 5 s; an interrupt here from a forced restart ends
                        // the job before any image is written.
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        logger.i("Step2: 错峰中断 ", e);
                        return;
                    }
                    logger.i("Step2: 结束错峰 " + Thread.currentThread().isInterrupted());

                    logger.i("Step3: 准备下载图片");
                    List<AdvertDetailEntity> detailList = advertEntity.getDetailList();

                    List<File> downedList = null;
                    List<File> currFileList = null;
                    // With no details nothing is downloaded and downedList stays null, so the
                    // cleanup step is skipped and old images are kept.
                    if (detailList != null && !detailList.isEmpty()) {
                        File file = XesFileUtils.createOrExistsSDCardDirForFile(FileConfig.savePathImageDir);
                        // Without the directory no image can be written or matched, so the job
                        // ends here.
                        if (file == null) {
                            logger.e("3.0 资源文件夹出错存储出错.");
                            return;
                        }

                        currFileList = new ArrayList<>(detailList.size());
                        List<String> currUrlList = new ArrayList<>(detailList.size());
                        for (final AdvertDetailEntity advertDetailEntity : detailList) {
                            // Expected local paths for the current entries; cleanup later keeps
                            // exactly the files found in this list.
                            currFileList.add(new File(file, FlashAdUtils.getFileNameByUrl(advertDetailEntity.getImageUrl())));
                            currUrlList.add(advertDetailEntity.getImageUrl());
                        }
                        logger.i("Step3.1: Json中有 " + currUrlList.size() + " " + detailList.size() + " 图片");

                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        //获取本地文件
                        File[] files = file.listFiles(new FilenameFilter() {
                            // Only files carrying the image prefix are considered, which covers
                            // both finished images and .back temp files.
                            @Override
                            public boolean accept(File dir, String name) {
                                return name.startsWith(FlashAdUtils.IMG_FILE_PREFIX);
                            }
                        });
                        //本地img-files集合
                        List<File> imgList;
                        // listFiles returns null when the directory cannot be listed; that is
                        // treated as having no local files.
                        if (files == null) {
                            downedList = new ArrayList<File>();
                            imgList = new ArrayList<File>();
                        } else {
                            imgList = new ArrayList<File>(Arrays.asList(files));
                            // downedList and imgList are the same list, so cleanup works on the
                            // snapshot taken before downloading.
                            downedList = imgList;
                        }
                        logger.i("Step3.2: 已下载" + downedList.size() + "张图片");

                        Set<String> needDownloadImgUrls = new ArraySet<String>();
                        for (final String imageUrl : currUrlList) {
                            // File equality compares paths, so a URL needs a download when its
                            // expected path is absent from the snapshot; the set drops duplicate
                            // URLs so each is fetched once.
                            if (!imgList.contains(new File(file, FlashAdUtils.getFileNameByUrl(imageUrl)))) {
                                needDownloadImgUrls.add(imageUrl);
                            }
                        }
                        logger.i("Step3.3: 需要下载的图片" + needDownloadImgUrls.size() + "张图片");

                        if (!needDownloadImgUrls.isEmpty()) {
                            // One count per unique URL; each callback, success or failure, counts
                            // down once.
                            final CountDownLatch countDownLatch = new CountDownLatch(needDownloadImgUrls.size());
                            //启动异步下载图片
                            final AdvertmanagerHttpManager httpManager = new AdvertmanagerHttpManager(mContext);
                            for (final String needDownloadImgUrl : needDownloadImgUrls) {
                                final File tempFile = new File(file, FlashAdUtils.getTempFileNameByUrl(needDownloadImgUrl));
                                final File dstFile = new File(file, FlashAdUtils.getFileNameByUrl(needDownloadImgUrl));
                                httpManager.download(needDownloadImgUrl, tempFile.getPath(), new DownloadCallBack() {
                                    @Override
                                    public void onDownloadSuccess() {
                                        logger.i("Step3.4: 图片下载成功" + needDownloadImgUrl);
                                        // Downloads go to a .back temp name and are renamed into
                                        // place only on success, so a partial file never carries
                                        // the final name the reader checks.
                                        if (!tempFile.renameTo(dstFile)) {
                                            logger.i("Step3.5: Rename 失败");
                                        }
                                        countDownLatch.countDown();
                                    }

                                    @Override
                                    public void onDownloadFailed() {
                                        logger.w("Step3.4: ！！！图片下载失败" + needDownloadImgUrl);
                                        // The failed temp file is removed; the URL will be found
                                        // missing again on the next startCache.
                                        tempFile.delete();
                                        countDownLatch.countDown();
                                    }
                                });
                            }
                            try {
                                // Waits at most 60 s; on timeout the job proceeds to cleanup
                                // anyway, with some downloads possibly still in progress.
                                countDownLatch.await(60, TimeUnit.SECONDS);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                logger.w("广告资源缓存失败.");
                                return;
                            }
                        }
                    }

                    // Deletes each prefixed file from the snapshot that is not an expected current
                    // image, including leftover .back files. Example: snapshot {A, B, old},
                    // current {A, B, C}: removeAll leaves {old}, which is deleted; C was
                    // downloaded after the snapshot and is untouched.
                    if (downedList != null && !downedList.isEmpty()) {
                        downedList.removeAll(currFileList);
                        for (final File file : downedList) {
                            logger.i("清理广告资源文件 " + file.getName());
                            file.delete();
                        }
                    }

                    logger.i("广告资源下载流程结束");
                } finally {
                    // Runs on every exit path, including the early returns, so a later startCache
                    // is not blocked. Only the most recently started run clears the flag.
                    if (generation == cacheGeneration) {
                        isDownloading = false;
                    }
                }
            }
        });
    }

    /**
     * Resolves the final cache path for an image URL in the same directory the cache job writes
     * to.
     */
    private static File getFileByUrl(String value) {
        File file = XesFileUtils.createOrExistsSDCardDirForFile(FileConfig.savePathImageDir);
        return new File(file, FlashAdUtils.getFileNameByUrl(value));
    }

    /**
     * Overwritten on every getValidAdvertDetail call with the entity parsed from storage.
     */
    private AdvertEntity mAdvertEntity;

    /**
     * Returns null when nothing is stored, the JSON does not parse into an entity, or no entry
     * qualifies. Entries are checked in list order and the first that passes wins, paired with the
     * entity-wide AdvertUmsEntity.
     */
    public AdvertDetailTempBean getValidAdvertDetail() {
        String jsonStr = mShareDataManager.getString("app_start_advertisement_entity_info_v2", null, 2);
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        mAdvertEntity = JsonUtil.getEntityFromJson(jsonStr, AdvertEntity.class);
        if (mAdvertEntity == null) {
            return null;
        }
        List<AdvertDetailEntity> detailList = mAdvertEntity.getDetailList();
        if (detailList == null || detailList.isEmpty()) {
            return null;
        }

        // Same directory and naming as the cache job, so only images it renamed into place are
        // found.
        File file = XesFileUtils.createOrExistsSDCardDirForFile(FileConfig.savePathImageDir);

        for (AdvertDetailEntity advertDetailEntity : detailList) {
            if (advertDetailEntity == null) {
                continue;
            }
            //上下线时间控制
            long tim = System.currentTimeMillis();
            logger.d("currentTimeMillis = " + tim);
            String startTime = advertDetailEntity.getStartTime();
            // An empty or unparseable start time imposes no lower bound; otherwise an entry whose
            // start lies after now is skipped.
            if (!TextUtils.isEmpty(startTime)) {
                Date startData = XesTimerUtils.string2Date(startTime, XesTimerUtils.dateFormatyyyyMMddHHmmss);
                if (startData != null && tim < startData.getTime()) {
                    logger.d("startData.getTime() = " + startData.getTime());
                    continue;
                }
            }
            String endTime = advertDetailEntity.getEndTime();
            if (!TextUtils.isEmpty(endTime)) {
                Date endData = XesTimerUtils.string2Date(endTime, XesTimerUtils.dateFormatyyyyMMddHHmmss);
                // Likewise a parsed end before now drops the entry, so an entry is shown at
                // exactly its start or end millisecond.
                if (endData != null && tim > endData.getTime()) {
                    logger.d("endData.getTime() = " + endData.getTime());
                    continue;
                }
            }
            //判断文件夹中是否存在图片文件
            File imageFile = new File(file, FlashAdUtils.getFileNameByUrl(advertDetailEntity.getImageUrl()));
            // A zero-length file counts as missing, and the next entry is tried.
            if (imageFile.exists() && imageFile.length() > 0) {
                AdvertDetailTempBean advertDetailTempBean = new AdvertDetailTempBean();
                advertDetailTempBean.advertDetailEntity = advertDetailEntity;
                advertDetailTempBean.advertUmsEntity = mAdvertEntity.getAdvertUmsEntity();
                return advertDetailTempBean;
            }
        }
        return null;
    }

    /**
     * Pairs the chosen entry with the advert's AdvertUmsEntity, which FlashAdManager passes to the
     * dialog and to click reporting.
     */
    public static class AdvertDetailTempBean {
        public AdvertUmsEntity advertUmsEntity;
        public AdvertDetailEntity advertDetailEntity;
    }
}
