package com.evrirex.lib.share.webview;

/**
 * The share image a page has drawn, posted from the page's bridge to the share panel: an
 * image address, or base64 data with its size.
 */
public class ImgEvent {

    private String base;
    private int width;
    private int height;

    public String getBase() {
        return base;
    }

    public void setBase(String base) {
        this.base = base;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
