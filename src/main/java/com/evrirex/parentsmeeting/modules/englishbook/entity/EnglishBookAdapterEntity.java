/*
 * Wraps one ArrayList of book entities and exposes that list and its size.
 */
package com.evrirex.parentsmeeting.modules.englishbook.entity;

import com.evrirex.common.base.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description :绘本列表Entity包含保存所有绘本数据的集合
 */

public class EnglishBookAdapterEntity extends BaseEntity implements Serializable {
    //绘本内容列表集合数据，存放所有绘本的数据
    private ArrayList<EnglishBookListEntity> englishBookList = new ArrayList<>();

    /**
     * Returns the live list, not a copy, so callers' changes show in size().
     */
    public ArrayList<EnglishBookListEntity> getEnglishBookList() {
        return englishBookList;
    }

    /**
     * Passing null makes size() throw NullPointerException.
     */
    public void setEnglishBookList(ArrayList<EnglishBookListEntity> englishBookList) {
        this.englishBookList = englishBookList;
    }

    public int size() {
        return englishBookList.size();
    }
}
