/*
 * Builds file-system paths for the spoken-English module and does a few file operations on them.
 * Paths fall into three trees: shared external storage (Movies, DCIM), the app's external "orator"
 * folder with its resource subfolders, and an internal files-dir "orator" preload tree. Some
 * getters create their folder on first call; the rest only join strings. The audio lookups probe
 * or list the audio_aqiu folder and return "" when nothing matches. Copy and move report 1 on
 * success and -1 on failure.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.utils;

import android.os.Environment;
import android.text.TextUtils;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.string.MD5Utils;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationFaceProp;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationThemeProp;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * 口语直播文件Util
 */
public class OratorFileUtils {

    /**
     * Path under the shared external storage root, e.g. <root>/Movies; this method does not create
     * the folder.
     */
    public static String getMoviesDirectory() {
        String mainPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        return mainPath + File.separator + Environment.DIRECTORY_MOVIES;
    }

    /** 获取资源文件后缀 */
    public static String getResourceSuffix(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }

        // Splits on literal dots and keeps the last piece: "clip.v2.mp4" gives ".mp4". A name with
        // no dot gives one piece and so "", and "a." also gives "" because split drops trailing
        // empty strings.
        String[] splits = fileName.split("\\.");
        if (splits != null && splits.length > 1) {
            return "." + splits[splits.length - 1];
        }

        return "";
    }

    /** 获取录屏保存文件夹 */
    public static String getSaveVideoDirectory() {
        // The result of mkdirs is not checked, so the returned path can be missing if creation
        // fails.
        String movieDirectory = OratorFileUtils.getMoviesDirectory() + File.separator + "OrationVideo";
        File file = new File(movieDirectory);

        if (!file.exists()) {
            file.mkdirs();
        }

        return movieDirectory;
    }

    public static String getVideoName(String prefix, String subject, String examId, String source) {
        // No separator goes between prefix, subject and examId, and only the suffix of source is
        // kept: "p_", "en", "12", "a.mp4" gives "p_en12_<millis>.mp4".
        return prefix + subject + examId + "_" + System.currentTimeMillis() + getResourceSuffix(source);
    }

    public static String getExternalFileDownloadPath() {
        return BaseApplication.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath();
    }

    /**
     * Every call returns the same <orator>/themeprop folder and creates it when absent.
     */
    public static String getThemePropDir(OrationThemeProp themeProp) {
        String themePropDir = getOratorFilePath() + File.separator + "themeprop";
        File file = new File(themePropDir);
        if (!file.exists()) {
            file.mkdirs();
        }

        return themePropDir;
    }

    public static String getFacePropDir(OrationFaceProp faceProp) {
        // Gives one folder per prop id, <orator>/faceprop/<propId>, created on demand; faceProp
        // must not be null.
        String themePropDir =
                getOratorFilePath() + File.separator + "faceprop" + File.separator + faceProp.getPropId();
        File file = new File(themePropDir);
        if (!file.exists()) {
            file.mkdirs();
        }

        return themePropDir;
    }

    /** 获取阿秋口语资源包 */
    public static String getOratorAqiuFrameSrcPath() {
        return getOratorResourcePath() + File.separator + "aqiu_frame";
    }

    /** 获取直播口语资源存放路径 */
    public static String getOratorResourcePath() {
        return getOratorFilePath() + File.separator + "resource";
    }

    /** 获取外部口语资源目录 */
    public static String getOratorFilePath() {
        // Root of the external tree: the resource, themeprop and faceprop paths all hang from this
        // folder.
        return BaseApplication.getContext().getExternalFilesDir("orator").getPath();
    }

    /** 检测资源是否存在 */
    public static boolean checkOratorResourceExists() {
        File resourceDir = new File(getOratorResourcePath());
        // Each failed check returns false before the stored flag is read.
        if (!resourceDir.exists()) {
            return false;
        }

        if (!resourceDir.isDirectory()) {
            return false;
        }

        File[] files = resourceDir.listFiles();
        if (files == null || files.length == 0) {
            return false;
        }

        //检测是否解压完成
        boolean isUnzipped = ShareDataManager.getInstance().getBoolean("orator_resource_unzip_state", false, 2);
        return isUnzipped;
    }

    /** 获取直播口语模型存放路径 */
    public static String getOratorFaceModelPath() {
        return getOratorResourcePath() + File.separator + "face_model";
    }

    /** 获取阿秋口语音频资源包 */
    public static String getOratorAqiuAudioSrcPath() {
        return getOratorResourcePath() + File.separator + "audio_aqiu";
    }

    /** 获取阿秋守护语 */
    public static String getOratorAqiuSpeakSrcRandom() {
        File speakerDir = new File(OratorFileUtils.getOratorAqiuAudioSrcPath());
        // Keeps only files whose names start with "1" and end with ".mp3".
        File[] files = speakerDir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                String name = pathname.getName();
                if (name.startsWith("1") && name.endsWith(".mp3")) {
                    return true;
                }

                return false;
            }
        });

        // listFiles returns null when the folder is missing or cannot be read.
        if (files == null) {
            return "";
        }

        int length = files.length;
        if (length <= 0) {
            return "";
        }

        // Math.random() lies in [0,1), so truncating it times length gives an index from 0 to
        // length-1; with length 3 and 0.7, index 2 is chosen.
        File randomFile = files[(int) (Math.random() * length)];
        return randomFile.getPath();
    }

    /** 获取阿秋点评语 */
    public static String getOratorAqiuSpeakCommentSrc(int score) {
        String speakerDir = OratorFileUtils.getOratorAqiuAudioSrcPath();
        // The score is added to 300 to form the file name, so score 5 looks for "305.mp3"; if that
        // file is missing the result is "".
        File file = new File(speakerDir, (300 + score) + ".mp3");
        if (file.exists()) {
            return file.getPath();
        }

        return "";
    }

    /** 获取阿秋学习提示 */
    public static String getOratorAqiuSpeakWatchSrc(String examId) {
        // "20" is joined as text, not added: examId "7" gives "207.mp3".
        String fileName = "20" + examId;
        String speakerDir = OratorFileUtils.getOratorAqiuAudioSrcPath();
        File file = new File(speakerDir, fileName + ".mp3");
        if (file.exists()) {
            return file.getPath();
        }

        return "";
    }

    /** 照片保存路径 */
    public static String getDICMDirectory() {
        return Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM;
    }

    /**
     * 保存view图片
     *
     * @param imgName 例如 xxx.jpg xxx.png
     */
    public static String getSaveImagePath(String imgName) {
        if (imgName == null) {
            // The fallback name is a bare UUID with no extension.
            imgName = UUID.randomUUID().toString();
        }

        return getDICMDirectory() + File.separator + imgName;
    }

    public static String getOratorSoPath() {
        // Lives directly in the internal files dir, outside the getInnerPath "orator" tree.
        return ContextManager.getContext().getFilesDir().getAbsolutePath() + File.separator + "OratorSo";
    }

    public static String getPreloadResPath(String resourceName, String type) {
        // Gives <files>/orator/<resourceName>/<type>; getPreloadResFile wraps this same path in a
        // File.
        return getInnerPath() + File.separator + resourceName + File.separator + type;
    }

    public static String getPreloadSoResPath(String resourceName) {
        return getInnerPath() + File.separator + resourceName + File.separator + "so";
    }

    public static String getPreloadFaceModelPath() {
        // The folder name is the MD5 hash of the literal "base_resource", so it is the same on
        // every call.
        return getInnerPath() + File.separator + MD5Utils.md5("base_resource") + File.separator + "face_model";
    }

    public static String getPreloadFrameResPath(String resourceName) {
        return getInnerPath() + File.separator + resourceName + File.separator + "aqiu_frame";
    }

    public static File getPreloadResFile(String resourceName, String type) {
        String path = getPreloadResPath(resourceName, type);
        return new File(path);
    }

    public static String getPreloadCachePath(String resourceName) {
        return getInnerPath() + File.separator + resourceName;
    }

    private static String getInnerPath() {
        return ContextManager.getContext().getFilesDir() + File.separator + "orator";
    }

    /**
     * Copies in 1 KB chunks, creating or truncating toFile. It returns 1 on success and -1 on any
     * exception, which is swallowed.
     */
    public static int copySdcardFile(String fromFile, String toFile) {
        InputStream fosfrom = null;
        OutputStream fosto = null;
        try {
            fosfrom = new FileInputStream(fromFile);
            fosto = new FileOutputStream(toFile);
            byte bt[] = new byte[1024];
            int c;
            // read returns -1 at end of stream, and the > 0 test also ends the loop on a
            // zero-length read.
            while ((c = fosfrom.read(bt)) > 0) {
                fosto.write(bt, 0, c);
            }
            // The finally block still closes both streams after this return.
            return 1;
        } catch (Exception ex) {
        } finally {
            if (fosfrom != null) {
                try {
                    fosfrom.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fosto != null) {
                try {
                    fosto.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return -1;
    }

    public static int moveSdcardFile(String srcFile, String destFile) {
        // A move is a copy followed by deleting the source. When the delete fails, the copy stays
        // at destFile and -1 is returned.
        int result = copySdcardFile(srcFile, destFile);
        if (result == 1) {
            File file = new File(srcFile);
            return file.exists() && file.delete() ? 1 : -1;
        }
        return result;
    }
}
