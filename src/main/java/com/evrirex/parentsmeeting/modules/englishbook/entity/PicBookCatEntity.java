/*
 * Category list reply: each ListBean pairs a catId and name with an isSelected flag, and isReading
 * is a separate int.
 */
package com.evrirex.parentsmeeting.modules.englishbook.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 一级目录
 */

public class PicBookCatEntity implements Serializable {

    public int isReading;

    /**
     * catId : 1
     * catName : 科普百科
     */

    public List<ListBean> list;

    public static class ListBean {
        public int catId;
        public String catName;
        public boolean isSelected;
    }
}
