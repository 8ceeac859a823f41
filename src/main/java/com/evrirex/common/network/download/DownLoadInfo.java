package com.evrirex.common.network.download;

import java.io.File;

/**
 * What to download and where: the url, the target folder and file name, and a tag (mac) naming
 * the download.
 */
public class DownLoadInfo {

    private String url;

    private String folder;

    private String fileName;

    private String mac;

    public static DownLoadInfo createFileInfo(String url, String folder, String fileName, String mac) {
        DownLoadInfo info = new DownLoadInfo();
        info.url = url;
        info.folder = folder;
        info.fileName = fileName;
        info.mac = mac;
        return info;
    }

    public String getUrl() {
        return url;
    }

    public String getMac() {
        return mac;
    }

    /** The target file. */
    public File getFile() {
        return new File(folder, fileName);
    }
}
