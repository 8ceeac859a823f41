/*
 * Holder for one operation image: its address, plus width and height as ints that stay 0 when
 * never set, so a ratio taken from them needs a zero check.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity.newhome;

/**
 * 运营位图片：地址与原始宽高（像素）
 */
public class ImageEntity {

    private String img;
    private int width;
    private int height;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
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
