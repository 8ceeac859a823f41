/*
 * Builds the storage paths the recording module uses and performs small file tasks on them. Paths
 * hang off three roots: the public Movies and DCIM folders, the app's external files directory
 * under orator/resource for unpacked assets, and the internal files directory under orator for
 * preloaded content and libraries. The aqiu audio lookups return an empty string rather than null
 * when nothing is found. The copy and move helpers report 1 or -1 instead of throwing.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.record.utils;

import android.os.Environment;
import android.text.TextUtils;

import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.string.MD5Utils;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class OratorFileUtils {

    public static String getMoviesDirectory() {
        return Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + Environment.DIRECTORY_MOVIES;
    }

    /**
     * Returns the text after the last dot, with a dot prepended, so video.mp4 gives .mp4. A name
     * made only of dots splits to an empty array and yields an empty string.
     */
    public static String getResourceSuffix(String fileName) {
        if (TextUtils.isEmpty(fileName)) return "";
        String[] strs = fileName.split("\\.");
        if (strs != null && strs.length > 0) {
            return "." + strs[strs.length - 1];
        }

        return "";
    }

    public static String getSaveVideoDirectory() {
        // Creates Movies/OrationVideo on demand so callers can write into it straight away.
        String result = getMoviesDirectory() + File.separator + Constants.ORATOR_DOWNLOAD_VIDEO_FILE_NAME;
        File file = new File(result);
        if (!file.exists()) {
            file.mkdirs();
        }

        return result;
    }

    /**
     * Example: title A, prefix _p, suffix _s and url x/y.mp4 give A_p_s_, then the current millis,
     * then .mp4. Saves made in different milliseconds therefore get different names.
     */
    public static String getVideoName(String title, String prefix, String suffix, String resUrl) {
        return title + prefix + suffix + "_" + System.currentTimeMillis() + getResourceSuffix(resUrl);
    }

    public static String getExternalFileDownloadPath() {
        return ContextManager.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath();
    }

    public static String getOratorAqiuFrameSrcPath() {
        return getOratorResourcePath()
                + File.separator + Constants.ORATOR_FILE_AQIU_FRAME_FLAG;
    }

    public static String getOratorResourcePath() {
        return getOratorFilePath() + File.separator + Constants.ORATOR_RESOURCE_FILE_NAME;
    }

    public static String getOratorFilePath() {
        return ContextManager.getContext().getExternalFilesDir("orator").getPath();
    }

    /**
     * All three directory checks must pass and the stored unzip flag must also be true; a
     * non-empty folder without the flag still counts as missing.
     */
    public static boolean checkOratorResourceExists() {
        File dirFile = new File(getOratorResourcePath());
        if (!dirFile.exists()) {
            return false;
        }
        if (!dirFile.isDirectory()) {
            return false;
        }

        if (dirFile.listFiles() == null || dirFile.listFiles().length == 0) {
            return false;
        }

        return ShareDataManager.getInstance().getBoolean(Constants.ORATOR_RESOURCE_UNZIP_STATE, false, 2);
    }

    public static String getOratorFaceModelPath() {
        return getOratorResourcePath() + File.separator + Constants.ORATOR_RESOURCE_FACE_MODEL;
    }

    public static String getOratorAqiuAudioSrcPath() {
        return getOratorResourcePath() + File.separator + Constants.ORATOR_FILE_AQIU_AUDIO_FLAG;
    }

    /**
     * Picks one mp3 whose name starts with 1 from the aqiu audio folder at random. Math.random
     * lies in [0, 1), so with 3 matches a draw of 2.7 gives index 2, and the index never reaches
     * size. A missing folder makes listFiles return null; that case and zero matches both yield an
     * empty string.
     */
    public static String getOratorAqiuSpeakSrcRandom() {
        File audioFile = new File(OratorFileUtils.getOratorAqiuAudioSrcPath());

        File[] files = audioFile.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                String name = pathname.getName();
                return name.startsWith("1") && name.endsWith(".mp3");
            }
        });

        if (files == null) return "";
        int size = files.length;
        if (size <= 0) return "";
        double random = Math.random() * size;
        int index = (int) random;
        return files[index].getPath();
    }

    public static String getOratorAqiuSpeakCommentSrc(int follow) {
        String path = getOratorAqiuAudioSrcPath();
        // Example: follow 5 looks for 305.mp3, and an absent file gives an empty string.
        String fileName = (follow + 300) + ".mp3";
        File file = new File(path, fileName);
        if (file.exists()) {
            return file.getPath();
        }

        return "";
    }

    public static String getOratorAqiuSpeakWatchSrc(String watch) {
        String path = getOratorAqiuAudioSrcPath();
        // The argument is joined as text, so watch "3" looks for 203.mp3 and watch "10" looks for
        // 2010.mp3.
        String fileName = "20" + watch + ".mp3";
        File file = new File(path, fileName);
        if (file.exists()) {
            return file.getPath();
        }

        return "";
    }

    public static String getDICMDirectory() {
        return Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM;
    }

    public static String getSaveImagePath(String fileName) {
        // A null name is replaced by a random UUID with no extension.
        if (fileName == null) {
            fileName = UUID.randomUUID().toString();
        }
        return getDICMDirectory() + File.separator + fileName;
    }

    /**
     * 动态库解压根目录
     */
    public static String getOratorSoPath() {
        return ContextManager.getContext().getFilesDir().getAbsolutePath() + File.separator + Constants.ORATOR_SO_DIR;
    }

    /**
     * The ids are appended as they are, giving orator/p1/k2 for p1 and k2; a separator inside an
     * id adds extra directory levels.
     */
    public static String getPreloadResPath(String paperId, String kindId) {
        StringBuilder builder = new StringBuilder(getInnerPath());
        builder.append(File.separator).append(paperId).append(File.separator).append(kindId);
        return builder.toString();
    }

    public static String getPreloadSoResPath(String paperId) {
        StringBuilder builder = new StringBuilder(getInnerPath());
        builder.append(File.separator).append(paperId).append(File.separator).append(Constants.ORATOR_FILE_SO_FLAG);
        return builder.toString();
    }

    public static String getPreloadFaceModelPath() {
        StringBuilder builder = new StringBuilder(getInnerPath());
        // The folder name is the MD5 of base_resource, so it is the same on every call.
        builder.append(File.separator).append(MD5Utils.md5(Constants.ORATOR_FILE_BASE_RES_FLAG));
        builder.append(File.separator).append(Constants.ORATOR_RESOURCE_FACE_MODEL);
        return builder.toString();
    }

    public static String getPreloadFrameResPath(String liveId) {
        StringBuilder builder = new StringBuilder(getInnerPath());
        builder.append(File.separator).append(liveId).append(File.separator).append(Constants.ORATOR_FILE_AQIU_FRAME_FLAG);
        return builder.toString();
    }

    public static File getPreloadResFile(String paperId, String kindId) {
        String path = getPreloadResPath(paperId, kindId);
        return new File(path);
    }

    public static String getPreloadCachePath(String fileName) {
        return getInnerPath() + File.separator + fileName;
    }

    private static String getInnerPath() {
        return ContextManager.getContext().getFilesDir() + File.separator + Constants.ORATOR_FILE_FLAG;
    }

    /**
     * @param srcPath    源文件路径
     * @param targetPath 目标文件路径
     * @return 1: 表示拷贝成功 -1: 表示拷贝失败
     */
    public static int copySdcardFile(String srcPath, String targetPath) {
        // Copies in 1 KB chunks until read returns -1 at end of stream, and FileOutputStream
        // truncates any existing target. Any exception, such as a missing source or an unwritable
        // target, returns -1 and may leave a partly written target.
        InputStream fosfrom = null;
        OutputStream fosto = null;
        try {
            fosfrom = new FileInputStream(srcPath);
            fosto = new FileOutputStream(targetPath);
            byte buffer[] = new byte[1024];
            int c;
            while ((c = fosfrom.read(buffer)) > 0) {
                fosto.write(buffer, 0, c);
            }
            return 1;
        } catch (Exception e) {
            return -1;
        } finally {
            // Each stream is closed in its own try, so a failing input close still lets the output
            // be closed.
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
    }

    /**
     * @param srcPath    源文件路径
     * @param targetPath 目标文件路径
     * @return 1: 表示移动成功  -1: 表示移动失败
     */
    public static int moveSdcardFile(String srcPath, String targetPath) {
        // The source is deleted only after a successful copy. The result is 1 only if that delete
        // also succeeds; when the delete fails, both files remain and -1 is returned.
        int code = copySdcardFile(srcPath, targetPath);
        int ret = -1;
        if (code == 1) {
            File srcFile = new File(srcPath);
            if (srcFile.exists()) {
                boolean res = srcFile.delete();
                if (res) {
                    ret = 1;
                }
            }
        }
        return ret;
    }
}
