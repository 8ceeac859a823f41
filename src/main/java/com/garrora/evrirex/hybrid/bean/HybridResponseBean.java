package com.garrora.evrirex.hybrid.bean;

import java.io.InputStream;

/**
 * A request answered from a package: the file's content and type.
 */
public class HybridResponseBean {

    public InputStream inputStream;
    public String mimeType;

    public HybridResponseBean(InputStream inputStream, String mimeType) {
        this.inputStream = inputStream;
        this.mimeType = mimeType;
    }
}
