/*
 * WebResourceResponse subclass that adds one boolean flag, false unless setFile is called after
 * construction. The constructor passes the MIME type, encoding and stream unchanged to the
 * superclass.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.cachewebviewlib;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import java.io.InputStream;

/**
 * 扩展WebResourceResponse，保存文件存在的状态
 */
public class CacheWebResourceResponse extends WebResourceResponse {
    private boolean isFile = false;

    public CacheWebResourceResponse(String mimeType, String encoding, InputStream data) {
        super(mimeType, encoding, data);
    }

    public void setFile(boolean file) {
        isFile = file;
    }

    public boolean isFile() {
        return isFile;
    }
}
