package com.evrirex.common.business.sharebusiness.http.downloadAppfile.entity;

/**
 * A data file the app keeps current from the server (e.g. the area list), by name and id.
 */
public class DownLoadFileInfo {

    public String fileId;
    public String fileName;
    public String fileUrl;
    public String fileMd5;
    public String fileVersion;
}
