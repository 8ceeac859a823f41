package com.evrirex.common.business.sharebusiness.http.downloadAppfile.entity;

import java.util.List;

/**
 * The data files the server offers the app.
 */
public class AppDownLoadFileInfo {

    public List<DownLoadFileInfo> files;
}
