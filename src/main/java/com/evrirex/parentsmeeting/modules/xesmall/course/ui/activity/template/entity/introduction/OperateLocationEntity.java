/*
 * Holds an operating spot image with its width and height, so the view can scale the image by its
 * ratio.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction;

/**
 * 运营位图片，宽高用于按比例显示
 */
public class OperateLocationEntity extends IntroductionItemBaseEntity {

    private String imgUrl;
    /**
     * Width and height only give the ratio. Example: 750 by 300 on a view 375 wide gives a height
     * of 375 × 300 / 750 = 150.
     */
    private float imgWidth;
    /**
     * A missing key leaves 0f, which gives a ratio of 0 or a division by zero.
     */
    private float imgHeight;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public float getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(float imgWidth) {
        this.imgWidth = imgWidth;
    }

    public float getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(float imgHeight) {
        this.imgHeight = imgHeight;
    }
}
