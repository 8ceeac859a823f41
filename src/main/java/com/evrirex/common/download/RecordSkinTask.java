/*
 * Downloads a zip from one of several CDN hosts and unpacks it into a folder named zipName under
 * the record-skin directory. The zip's MD5 serves three roles: the key of the download location,
 * the integrity check, and the version marker written into the unpacked folder. downloaded()
 * compares that marker and checks for lost files to decide whether a fetch is needed; onComplete()
 * unzips, builds the config and stamps the version, in that order.
 */
package com.evrirex.common.download;

import com.evrirex.common.download.business.DownloadFiler;
import com.evrirex.common.download.task.DownloadTask;

import java.io.File;

public class RecordSkinTask extends DownloadTask {
    protected String[] cdns;
    protected String zipName;
    protected String zipPath;
    protected String zipMd5;

    public RecordSkinTask(String[] cdns, String zipName, String zipPath, String zipMd5) {
        this.cdns = cdns;
        this.zipName = zipName;
        this.zipPath = zipPath;
        this.zipMd5 = zipMd5;
    }

    @Override
    public File getDownFile() {
        // The download location is derived from the MD5, so tasks with the same digest share one
        // file path.
        String downloadDir = DownloadFiler.getDownloads(getFileMd5());
        return new File(downloadDir);
    }

    private String getZipName() {
        return zipName;
    }

    @Override
    public String getFileUrl() {
        // Rotates through the hosts by URL index, for example index 3 with two hosts picks
        // cdns[1].
        int index = getUrlIndex() % cdns.length;
        return cdns[index] + zipPath;
    }

    @Override
    public String getFileMd5() {
        return zipMd5;
    }

    private String getRecordSkinDir(String zipName) {
        return DownloadFiler.getRecordSkinDir() + File.separator + zipName;
    }

    @Override
    public boolean downloaded() {
        String dirPath = getRecordSkinDir(getZipName());
        File dirFile = new File(dirPath);
        if (dirFile.exists()) {
            String version = getVersion(dirFile);
            // A folder stamped with another version is deleted and reported as not downloaded, so
            // the new zip replaces it.
            if (!version.equals(zipMd5)) {
                deleteFile(dirFile);
                return false;
            }

            // Any lost file inside an up-to-date folder also forces a new download.
            boolean found = fileHasLost(dirFile);
            return !found;
        }
        return false;
    }

    @Override
    public boolean onComplete() {
        String tDir = getRecordSkinDir(getZipName());
        File mpkTdir = new File(tDir);
        File zipFile = getDownFile();
        boolean unzipFile = uncompress(zipFile, mpkTdir);
        // The version is written only after a successful unzip and config build, so a failed
        // unpack leaves no marker that matches zipMd5.
        if (unzipFile) {
            buildConfig(mpkTdir);
            setVersion(mpkTdir, zipMd5);
        }
        return unzipFile;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " url:" + getFileUrl();
    }

    @Override
    public long getFileSize() {
        return 0;
    }

    @Override
    public String getTaskName() {
        return "courseware";
    }

    @Override
    public int getTaskOrder() {
        return 12;
    }
}
