/*
 * Plain holder for one emoji category: its id, its bottom-bar icon and image sources, its column
 * count and its emojis. ExpressionView matches bar clicks by bottomImageId and splits
 * expressionList into pages of columns times three emojis.
 */
package com.evrirex.parentsmeeting.widget.expressionView.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 一类表情：类别（见 Expressions）、底部切换栏的图标，以及这一类的全部表情。
 */
public class ExpressionAllInfoEntity {

    private int catogaryId;
    private int bottomImageId;
    private String bottomImageSDCardUrl;
    private String bottomImageAssetUrl;
    /**
     * 每页的列数
     */
    private int columns = 7;
    /**
     * Starts empty, but the setter accepts null; ExpressionView skips a category whose list is
     * null or empty.
     */
    private List<ExpressionInfoEntity> expressionList = new ArrayList<>();

    public int getCatogaryId() {
        return catogaryId;
    }

    public void setCatogaryId(int catogaryId) {
        this.catogaryId = catogaryId;
    }

    /**
     * @return 底部图标的id，点击时用它找到这一类
     */
    public int getBottomImageId() {
        return bottomImageId;
    }

    public void setBottomImageId(int bottomImageId) {
        this.bottomImageId = bottomImageId;
    }

    public String getBottomImageSDCardUrl() {
        return bottomImageSDCardUrl;
    }

    public void setBottomImageSDCardUrl(String bottomImageSDCardUrl) {
        this.bottomImageSDCardUrl = bottomImageSDCardUrl;
    }

    public String getBottomImageAssetUrl() {
        return bottomImageAssetUrl;
    }

    public void setBottomImageAssetUrl(String bottomImageAssetUrl) {
        this.bottomImageAssetUrl = bottomImageAssetUrl;
    }

    public int getColumns() {
        return columns;
    }

    /**
     * ExpressionView treats values below 1 as 1 when it builds pages.
     */
    public void setColumns(int columns) {
        this.columns = columns;
    }

    public List<ExpressionInfoEntity> getExpressionList() {
        return expressionList;
    }

    public void setExpressionList(List<ExpressionInfoEntity> expressionList) {
        this.expressionList = expressionList;
    }
}
