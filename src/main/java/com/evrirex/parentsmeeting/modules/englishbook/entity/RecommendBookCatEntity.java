/*
 * Resource catalogue reply. catsList holds LinkedHashMaps, which keep key insertion order, each
 * mapping string keys to lists of PicBookCatEntity.ListBean entries.
 */
package com.evrirex.parentsmeeting.modules.englishbook.entity;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Description :英语课内资源目录Entity
 */


public class RecommendBookCatEntity {

    //目录集合
    public List<LinkedHashMap<String,List<PicBookCatEntity.ListBean>>> catsList;
    //绘本集合
    public List<PicBookCatEntity.ListBean> list;
    //获奖前提，阅读两本绘本，判断当前是第几本
    public int isReading;

    public static class ListBean {
        public int catId;
        public String catName;
        public boolean isSelected;
    }
}
