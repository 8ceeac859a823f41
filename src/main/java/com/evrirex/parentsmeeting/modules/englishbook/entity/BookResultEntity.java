/*
 * Holds a reading-results reply: books read, total speaking time and a score percentage. It also
 * carries share text whose description uses {totalReadBooks}, {totalSpeakTime} and {bookScore}
 * placeholders, details of one book, and a list of URL strings.
 */
package com.evrirex.parentsmeeting.modules.englishbook.entity;

import java.util.List;

/**
 * 我的绘本
 */

public class BookResultEntity {
    /**
     * totalReadBooks : 23
     * totalSpeakTime : 23003214
     */

    public int totalReadBooks;
    /**
     * long here, while StuReadInfoEntity declares a field of the same name as int.
     */
    public long totalSpeakTime;

    public int bookScore;

    /**
     * title : 我的荣誉
     * description : 已完整阅读{totalReadBooks}本绘本，总朗读时长达{totalSpeakTime}，朗读分数超过了{bookScore}%小朋友。
     */

    public ShareInfoBean shareInfo;

    /**
     * ListBean declares no fields, so this object carries no data of its own.
     */
    public ListBean list;

    public BookInfoBean bookInfo;

    public List<String> url;

    public static class ListBean {
    }

    /**
     * Book details as a flat bean; quiz and bookPagesDetail are plain strings, with no parsing
     * here.
     */
    public static class BookInfoBean {
        public int bookId;
        public int catId;
        public String catName;
        public String bookName;
        public String pic;
        public String bookPagesDetail;
        public String zipFile;
        public int level;
        public String stage;
        public int wordsNum;
        public int createdTime;
        public int updatedTime;
        public int visitedNums;
        public int isLock;
        public String leapStage;
        public int classType;
        public int mession;
        public int orientation;
        public String quiz;
    }

    public static class ShareInfoBean {
        public String title;
        public String shareUrl;
        public String description;
    }
}
