package com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.model.downloadmanager;

/**
 * One file to download: its address, the folder and file name to save it as, and the MD5 it must
 * have (none when null).
 */
public class DownloadParams {

    private String url;
    private String folder;
    private String fileName;
    private String fileMac;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileMac() {
        return fileMac;
    }

    public void setFileMac(String fileMac) {
        this.fileMac = fileMac;
    }
}
