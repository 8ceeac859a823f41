/*
 * Fetches preload resource info from the server, then fetches two zip packages in turn, an
 * animation package and a voice package. Each package is unpacked into its own cache directory,
 * and native libraries are finally loaded from the animation package's directory. Each step starts
 * the next one from its success callback, so the order is fixed: info, base download and unzip,
 * subject download and unzip, then library load. A package whose directory already holds files is
 * not downloaded again. Progress goes to the PreloadView in four bands (0–40 base download, 40–50
 * base unzip, 50–90 subject download, 90–100 subject unzip), and any failure ends the chain with
 * view.failure.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.model.preload;

import android.content.Context;

import com.evrirex.common.business.UserBll;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.network.download.DownLoadInfo;
import com.evrirex.common.network.download.DownLoader;
import com.evrirex.common.network.download.DownloadListener;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.framework.utils.ZipExtractorTask;
import com.evrirex.lib.framework.utils.ZipProg;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationPreloadRes;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.model.HttpCallback;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.model.OrationNetworkApi;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.paramentity.OratorParams;
import com.evrirex.parentsmeeting.modules.newinstantvideo.utils.Constants;
import com.evrirex.parentsmeeting.modules.newinstantvideo.utils.OratorFileUtils;
import com.evrirex.parentsmeeting.modules.newinstantvideo.widget.preloadview.PreloadView;

import java.io.File;

public class PreloadManager {
    private static final String TAG = "PreloadManager";

    private Context context;
    private OratorParams params;
    private PreloadView view;

    /**
     * The downloaders and listeners are kept so that stop() can detach the listeners later.
     */
    private DownLoader baseResDownLoader;
    private DownLoader subjectResDownloader;
    private Listener baseResListener;
    private Listener subjectResListener;

    /**
     * Set by the info request, and read by every later step, so none of those steps may run before
     * that request succeeds.
     */
    private OrationPreloadRes preloadRes;

    public PreloadManager(Context context, OratorParams params, PreloadView view) {
        this.context = context;
        this.params = params;
        this.view = view;
    }

    public void start() {
        getPreloadInfo();
    }

    private void getPreloadInfo() {
        view.show("获取资源信息");

        // The request takes the course id and the student-course id from params, and the student
        // id of the current user.
        OrationNetworkApi.getInstance(context)
                .getPreloadInfo(params.getCourseId(), params.getStuCouId(), UserBll.getInstance().getMyUserInfoEntity().getStuId(), new HttpCallback<OrationPreloadRes>() {
                    @Override
                    public void onPmSuccess(OrationPreloadRes orationPreloadRes) {
                        preloadRes = orationPreloadRes;
                        startPreload();
                    }

                    @Override
                    public void onPmError(ResponseEntity responseEntity) {
                        view.failure(responseEntity.getErrorMsg());
                    }

                    @Override
                    public void onPmFailure(Throwable error, String msg) {
                        view.failure(msg);
                    }
                });
    }

    private void startPreload() {
        downloadBaseRes();
    }

    private void downloadBaseRes() {
        // The cache path is a directory named after the package. The zip is downloaded next to it
        // (see downLoad) and unpacked into it.
        final File baseResFile = new File(OratorFileUtils.getPreloadCachePath(preloadRes.getBaseRes().baseResName()));
        //判断一下是否已下载
        if (checkResExist(baseResFile)) {
            // Skipping the base package moves progress straight to 50, the end of its two bands.
            view.progress(50);
            view.setTip("动画资源加载成功");

            downloadSubjectRes();
            return;
        }

        //创建父目录
        XesFileUtils.createOrExistsDir(baseResFile.getParentFile());

        baseResListener = new Listener("动画资源") {
            @Override
            public void onProgressChange(long current, long total) {
                // The download fills 0–40; for example, 3 MB of 6 MB gives 3*40/6 = 20.
                int progress = (int) (current * 40 / total);
                view.progress(progress);
            }

            @Override
            public void onSuccess(String filePath, String relativePath) {
                final File zipFile = new File(filePath, relativePath);
                // The target directory itself is created before extraction writes into it.
                XesFileUtils.createOrExistsDir(baseResFile);

                ZipProg zipProg = new ZipProg() {
                    private int max;

                    @Override
                    public void setMax(int max) {
                        this.max = max;
                    }

                    @Override
                    public void onPostExecute(Exception e) {
                        //删除压缩包
                        XesFileUtils.deleteFile(zipFile);
                        // The zip is deleted whether or not extraction worked. On failure the
                        // partly filled directory is removed too, so checkResExist does not count
                        // it as present on the next run.
                        if (e == null) {
                            downloadSubjectRes();
                        } else {
                            deleteRecursively(baseResFile);
                            view.failure("动画资源解压失败");
                        }
                    }

                    @Override
                    public void onProgressUpdate(Integer... values) {
                        // Extraction adds up to 10 on top of 40, with max supplied earlier through
                        // setMax; for example, values[0] = 5 with max = 10 gives 5*10/10 = 5,
                        // shown as 45.
                        int progress = values[0] * 10 / max;
                        progress += 40;      //50
                        view.progress(progress);
                    }
                };

                ZipExtractorTask task = new ZipExtractorTask(zipFile, baseResFile, "utf-8", zipProg);
                view.setTip("动画资源解压中");
                task.execute();
            }
        };

        baseResDownLoader = downLoad(
                preloadRes.getBaseRes().getBaseRes(),
                preloadRes.getBaseRes().getBaseMac(),
                baseResFile,
                baseResListener);
    }

    private void downloadSubjectRes() {
        final File subjectResFile = new File(OratorFileUtils.getPreloadCachePath(preloadRes.getAudioRes().subjectResName()));
        //判断一下是否已下载
        if (checkResExist(subjectResFile)) {
            // Skipping the voice package sets progress to 100 and goes straight to loading the
            // libraries.
            view.progress(100);
            view.setTip("动画资源加载成功");

            loadLibrary();
            return;
        }

        //创建父目录
        XesFileUtils.createOrExistsDir(subjectResFile.getParentFile());

        subjectResListener = new Listener("语音资源") {
            @Override
            public void onProgressChange(long current, long total) {
                // The voice download fills 50–90; for example, 3 MB of 6 MB gives 50 + 20 = 70.
                int progress = (int) (current * 40 / total);
                view.progress(50 + progress);
            }

            @Override
            public void onSuccess(String filePath, String relativePath) {
                final File zipFile = new File(filePath, relativePath);
                XesFileUtils.createOrExistsDir(subjectResFile);

                ZipProg zipProg = new ZipProg() {
                    private int max;

                    @Override
                    public void setMax(int max) {
                        this.max = max;
                    }

                    @Override
                    public void onPostExecute(Exception e) {
                        XesFileUtils.deleteFile(zipFile);
                        if (e == null) {
                            loadLibrary();
                        } else {
                            deleteRecursively(subjectResFile);
                            view.failure("语音资源解压失败");
                        }
                    }

                    @Override
                    public void onProgressUpdate(Integer... values) {
                        // Voice extraction fills the last band; for example, values[0] = 5 with
                        // max = 10 gives 5 + 90 = 95.
                        int progress = values[0] * 10 / max;
                        progress += 90;
                        view.progress(progress);
                    }
                };

                ZipExtractorTask task = new ZipExtractorTask(zipFile, subjectResFile, "utf-8", zipProg);
                view.setTip("语音资源解压中");
                task.execute();
            }
        };

        subjectResDownloader = downLoad(
                preloadRes.getAudioRes().getSubjectRes(),
                preloadRes.getAudioRes().getSubjectResMac(),
                subjectResFile,
                subjectResListener);
    }

    /**
     * A package counts as present only when its path exists, has nonzero length, is a directory
     * and lists at least one child. A leftover plain file or an empty directory fails the check,
     * which leads to a fresh download.
     */
    private boolean checkResExist(File file) {
        return XesFileUtils.isFileExists(file) && file.length() != 0 && file.isDirectory() && file.listFiles() != null && file.listFiles().length != 0;
    }

    /**
     * Children are deleted depth-first because File.delete removes a directory only when it is
     * empty.
     */
    private void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    private void loadLibrary() {
        try {
            // Libraries are loaded by absolute path, in the order of ORATOR_SO_FILE_NAMES, and all
            // from the so directory under the base package's name.
            for (int i = 0; i < Constants.ORATOR_SO_FILE_NAMES.length; i++) {
                System.load(OratorFileUtils.getPreloadSoResPath(preloadRes.getBaseRes().baseResName()) + File.separator + Constants.ORATOR_SO_FILE_NAMES[i]);
            }

            view.success(preloadRes);
        } catch (UnsatisfiedLinkError e) {
            view.failure("资源加载失败，请重试");
            e.printStackTrace();
        }
    }

    /**
     * Shared download callbacks, where tag names the package in the messages shown. Each subclass
     * supplies its own progress mapping and success handling.
     */
    private abstract class Listener implements DownloadListener {

        private String tag;

        Listener(String tag) {
            this.tag = tag;
        }

        @Override
        public void onStart(String originalUrl) {
            view.show(String.format("%s加载中", tag));
        }

        @Override
        public void onFail(int errorType) {
            // The downloader's error type is appended in parentheses after the package name.
            view.failure(String.format("%s下载失败（%d）", tag, errorType));
        }

        @Override
        public void onFinish() {

        }
    }

    /**
     * Downloads url into the target's parent directory under the target's name plus ".zip", so the
     * archive sits beside the directory it will be unpacked into. mac is handed to DownLoadInfo as
     * given, and the started downloader is returned.
     */
    private DownLoader downLoad(String url,
                                String mac,
                                File targetFile,
                                DownloadListener listener) {
        DownLoadInfo downLoadInfo = DownLoadInfo.createFileInfo(
                url,
                targetFile.getParent(),
                targetFile.getName() + ".zip",
                mac);

        DownLoader downLoader = new DownLoader(downLoadInfo);
        downLoader.start(listener);
        return downLoader;
    }

    /**
     * Detaches the two download listeners, each only if its downloader was created. An extraction
     * task that has already started keeps its own ZipProg, and the info request callback is left
     * untouched.
     */
    public void stop() {
        if (baseResDownLoader != null) {
            baseResDownLoader.deleteDownloadListener(baseResListener);
        }

        if (subjectResDownloader != null) {
            subjectResDownloader.deleteDownloadListener(subjectResListener);
        }
    }
}
