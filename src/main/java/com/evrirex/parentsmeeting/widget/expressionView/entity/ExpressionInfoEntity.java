/*
 * Plain holder for one emoji: its name, the text to insert, and its image sources on the SD card,
 * in assets or as a GIF URL.
 */
package com.evrirex.parentsmeeting.widget.expressionView.entity;

/**
 * 一个表情：名称（表情key）、插入输入框的文字，以及图片来源（SD卡、assets 或 GIF 地址）。
 */
public class ExpressionInfoEntity {

    private String expressionName;
    private String expressionText;
    private String expressionSDCardUrl;
    private String expressionAssetUrl;
    private String gifExpressionUrl;

    public String getExpressionName() {
        return expressionName;
    }

    public void setExpressionName(String expressionName) {
        this.expressionName = expressionName;
    }

    /**
     * @return 插入输入框的文字（发送的内容），没有时用名称
     */
    public String getExpressionText() {
        // Only null falls back to the name; an empty string is kept. If both are null,
        // ExpressionView inserts nothing.
        return expressionText != null ? expressionText : expressionName;
    }

    public void setExpressionText(String expressionText) {
        this.expressionText = expressionText;
    }

    public String getExpressionSDCardUrl() {
        return expressionSDCardUrl;
    }

    public void setExpressionSDCardUrl(String expressionSDCardUrl) {
        this.expressionSDCardUrl = expressionSDCardUrl;
    }

    public String getExpressionAssetUrl() {
        return expressionAssetUrl;
    }

    public void setExpressionAssetUrl(String expressionAssetUrl) {
        this.expressionAssetUrl = expressionAssetUrl;
    }

    public String getGifExpressionUrl() {
        return gifExpressionUrl;
    }

    public void setGifExpressionUrl(String gifExpressionUrl) {
        this.gifExpressionUrl = gifExpressionUrl;
    }
}
