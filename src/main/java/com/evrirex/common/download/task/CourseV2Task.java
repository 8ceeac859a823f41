/*
 * Describes a courseware download with two modes chosen by setCompress. In compressed mode the
 * archive is stored under a downloads path keyed by its MD5 and unpacked into dstPath on
 * completion. There, a directory named after the URL's last segment receives the version marker.
 * Otherwise bytes go to dstPath plus ".download" and are renamed onto dstPath, while a directory
 * named by the MD5 beside dstPath receives the marker. downloaded() checks the marker for the
 * current mode. setCompress and setCdns must be called before use, since every path and URL reads
 * them.
 */
package com.evrirex.common.download.task;

import android.text.TextUtils;

import com.evrirex.common.download.DownloadLogger;
import com.evrirex.common.download.business.DownloadFiler;

import java.io.File;

/**
 * 【业务】v2课件下载
 */
public class CourseV2Task extends DownloadTask {
    private final String fileUrl, fileMd5, dstPath;
    private final long fileLen;
    /**
     * Base prefixes placed in front of fileUrl; when null, fileUrl is used as the full URL.
     */
    protected String[] cdns;
    private boolean isCompress;

    public String[] getCdns() {
        return cdns;
    }

    public void setCdns(String[] cdns) {
        this.cdns = cdns;
    }

    public CourseV2Task(String fileUrl, String fileMd5, long fileLen, String dstPath) {
        this.fileUrl = fileUrl;
        this.fileMd5 = fileMd5;
        this.fileLen = fileLen;
        this.dstPath = dstPath;
    }

    public void setCompress(boolean compress) {
        isCompress = compress;
    }

    @Override
    public File getDownFile() {
        if (isCompress) {
            // This path depends only on the MD5, so tasks with equal MD5s share one archive file.
            return new File(DownloadFiler.getDownloads(getFileMd5()));
        } else {
            return new File(dstPath + ".download");
        }
    }

    @Override
    public long getFileSize() {
        return fileLen;
    }

    @Override
    public String getFileUrl() {
        if (cdns != null) {
            // The URL index wraps around the prefix list; with three prefixes, index 4 selects
            // cdns[1].
            int index = getUrlIndex() % cdns.length;
            System.out.println("下载路径zip：" + cdns[index] + fileUrl);
            return cdns[index] + fileUrl;
        } else {
            System.out.println("下载路径：" + fileUrl);
            return fileUrl;
        }
    }

    @Override
    public String getFileMd5() {
        return fileMd5;
    }

    @Override
    public boolean downloaded() {
        try {
            if (isCompress) {
                // For fileUrl "/c/abc.zip", subPath is "/abc", so the unpacked directory is
                // dstPath + "/abc". If the last "." comes before the last "/", substring throws
                // and the catch reports not downloaded. A URL lacking either character skips all
                // checks and counts as downloaded.
                if (fileUrl.contains("/") && fileUrl.contains(".")) {
                    String subPath = fileUrl.substring(fileUrl.lastIndexOf("/"), fileUrl.lastIndexOf("."));
                    String fPath = dstPath + subPath;
                    File file = new File(fPath);
                    if (!file.exists()) {
                        return false;
                    }
                    if (!TextUtils.isEmpty(fileMd5)) {
                        // A marker that differs from fileMd5 gets the directory deleted and
                        // reports not downloaded.
                        String currentMD5 = getVersion(file);
                        if (!currentMD5.equals(fileMd5)) {
                            deleteFile(file);
                            return false;
                        }
                    }
                    // Even with a matching marker, the directory is treated as incomplete when
                    // fileHasLost returns true.
                    boolean lost = fileHasLost(file);
                    if (lost) {
                        return false;
                    }
                }
                return true;
            } else {
                File file = new File(dstPath);
                if (!TextUtils.isEmpty(fileMd5)) {
                    // The marker directory is the text before dstPath's last "/" plus the MD5:
                    // dstPath "/x/y/v.mp4" with MD5 "m1" gives "/x/y/m1".
                    String dstPath1 = this.dstPath.substring(0, this.dstPath.lastIndexOf("/"));
                    String absolutePath = dstPath1 + File.separator + fileMd5;
                    File file1 = new File(absolutePath);
                    if (file1.exists()) {
                        String currentMD5 = getVersion(file1);
                        if (!currentMD5.equals(fileMd5)) {
                            // On a mismatch the downloaded file at dstPath is deleted, not the
                            // marker directory.
                            deleteFile(file);
                            return false;
                        }
                    } else {
                        return false;
                    }
                }
                // With an empty MD5 only the existence of dstPath decides.
                return file.exists();
            }
        } catch (Exception e) {
            DownloadLogger.appAttach_CourseV2Task(e.getMessage(), fileUrl);
            return false;
        }
    }

    @Override
    public boolean onComplete() {
        try {
            if (isCompress) {
                File dste = new File(dstPath);
                File dsteZip = getDownFile();
                // The archive is first unpacked into dstPath. If that does not produce the subPath
                // directory, it is unpacked again directly into that directory, and the second
                // result decides.
                boolean decompress = uncompress(dsteZip, dste);
                String subPath = fileUrl.substring(fileUrl.lastIndexOf("/"), fileUrl.lastIndexOf("."));
                String assurePath = dstPath + subPath;
                File assureZip = new File(assurePath);
                if (!assureZip.exists()) {
                    decompress = uncompress(dsteZip, assureZip);
                }
                if (decompress) {
                    // The config and marker are written only after a successful unpack.
                    buildConfig(assureZip);
                    if (!TextUtils.isEmpty(fileMd5)) {
                        setVersion(assureZip, fileMd5);
                    }
                }
                return decompress;
            } else {
                if (!TextUtils.isEmpty(fileMd5)) {
                    // This local variable shadows the field inside this block only; the rename
                    // below uses the full dstPath.
                    String dstPath = this.dstPath.substring(0, this.dstPath.lastIndexOf("/"));
                    String assurePath = dstPath + File.separator + fileMd5;
                    File file = new File(assurePath);
                    // A plain file at the marker path is removed so that mkdirs can create a
                    // directory there.
                    if (file.exists() && (!file.isDirectory())) {
                        file.delete();
                    }
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // The marker is written before the rename. If the rename fails, downloaded()
                    // still returns false because it ends by checking that dstPath exists.
                    setVersion(file, fileMd5);
                }
                File srcFile = getDownFile();
                File dstFile = new File(dstPath);
                System.out.println("本地路径：" + dstPath);
                return renameFile(srcFile, dstFile);
            }
        } catch (Exception e) {
            DownloadLogger.appAttach_CourseV2Task(e.getMessage(), "onComplete" + fileUrl);
            return false;
        }
    }

    @Override
    public String getTaskName() {
        return "business";
    }

    @Override
    public int getTaskOrder() {
        return 0;
    }

    @Override
    public String getTaskType() {
        return "Signalling";
    }
}
