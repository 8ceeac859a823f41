/*
 * Describes one picture book, both as a row of the english_book_list table and as an in-memory
 * object. Fields marked @Column are table columns, and book_id is the key EnglishBookDao deletes
 * and looks up by. The other fields have no column: level, the selection flags, the course ids,
 * and the page and quiz lists. The quiz column keeps JSON text while quizList holds a parsed form,
 * and bookPages keeps stored page data that findEnglishBook passes to BookParserUtil when loading.
 */
package com.evrirex.parentsmeeting.modules.englishbook.entity;

import com.evrirex.common.base.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.xutils.db.annotation.Column;
import org.xutils.xutils.db.annotation.Table;

/**
 * Description :绘本内容实体
 */

@Table(name = "english_book_list")
public class EnglishBookListEntity extends BaseEntity implements Serializable {

    /**
     * Every DAO delete and lookup matches on this column, so saving an entity replaces any row
     * with the same bookId.
     */
    @Column(name = "book_id")
    private String bookId;//绘本唯一标识

    /**
     * EnglishBookApiAlls.getZipDir maps this name to the unzipped folder. An empty value makes the
     * DAO's local list drop the book.
     */
    @Column(name = "book_zipfile")
    private String bookZipfile;//绘本压缩包路径

    @Column(name = "local_bookUrl")
    private String localBookUrl;//绘本存储本地的路径

    /**
     * When non-null, findEnglishBook runs the loaded entity through BookParserUtil.
     */
    @Column(name = "book_pages")
    private String bookPages;//本地保存的数据

    @Column(name = "book_name")
    private String bookName;//书名

    @Column(name = "catalog_id")
    private int catalogId;//一级目录

    @Column(name = "catalog_name")
    private String cataName;//一级目录名称

    @Column(name = "word_num")
    private String wordNum;//单词数量

    private String level;//级别

    @Column(name = "pic_url")
    private String picUrl;//封面图片地址

    @Column(name = "orientation")
    private int orientation;//当前书的横竖状态

    /*是否锁定关卡*/
    @Column(name = "islock")
    private int isLock;

    /*绘本封面图 cover.p*/
    @Column(name = "corver_image")
    private String corverImage;

    /*绘本封面MP3 cover.m*/
    @Column(name = "cover_voice_url")
    private String coverVoiceUrl;

    /*连接阶段*/
    @Column(name = "leapstage")
    private String leapStage;

    /**
     * continuePage starts at 0, while the three progress fields below start at -1.
     */
    @Column(name = "continuePage")
    public int continuePage;

    //倾听的进度
    @Column(name = "listenContinuePage")
    public int listenContinuePage = -1;

    /**
     * These field names are also the attr strings that updateSingleProperty switches on, so
     * renaming one needs the matching case changed too.
     */
    @Column(name = "evaluteContinuePage")
    public int evaluteContinuePage = -1;

    @Column(name = "answerContinuePage")
    public int answerContinuePage = -1;

    /**
     * Set as an int through updateSingleProperty's "isComplete" case.
     */
    @Column(name = "isComplete")
    public int isComplete;

    /**
     * A column, so it is part of the row on reload, unlike hasResource below.
     */
    @Column(name = "isAtResultPage")
    public boolean isAtResultPage;

    /**
     * No column, so it is not part of the stored row.
     */
    public boolean hasResource;
    /**
     * deleteEnglishBook deletes only entries with this true, then sets it back to false.
     */
    private boolean isSelect;//判断英语列表是否点击选择
    /**
     * Cleared together with isSelect by deleteEnglishBook for each deleted entry.
     */
    private boolean mIsShowCheckbox;//判断列表是否展示checkBox
    /**
     * These three ids have no column and are not kept in the table.
     */
    private String courseId;//个性化课程id
    private String chapterId;//个性化章节id
    private String englishCourse;//英语课程
    //绘本的每页数据集合
    private List<EnglishBookPagesEntity> englishBookPagesEntityList = new ArrayList<>();
    //练习题存储
    @Column(name = "quiz")
    public String quiz;
    //解析之后的练习题数据
    public List<BookQuizEntity> quizList = new ArrayList<>();

    public String getBookId() {
        return bookId;
    }

    /**
     * Changing bookId changes which row later saves and lookups target.
     */
    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public int getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(int catalogId) {
        this.catalogId = catalogId;
    }

    public String getCataName() {
        return cataName;
    }

    public void setCataName(String cataName) {
        this.cataName = cataName;
    }

    public String getWordNum() {
        return wordNum;
    }

    public void setWordNum(String wordNum) {
        this.wordNum = wordNum;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getBookZipfile() {
        return bookZipfile;
    }

    /**
     * The new name also changes which folder getZipDir resolves and which folder deletion removes.
     */
    public void setBookZipfile(String bookZipfile) {
        this.bookZipfile = bookZipfile;
    }

    public String getLocalBookUrl() {
        return localBookUrl;
    }

    public void setLocalBookUrl(String localBookUrl) {
        this.localBookUrl = localBookUrl;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public String getBookPages() {
        return bookPages;
    }

    /**
     * Set to null, the next findEnglishBook load skips page parsing.
     */
    public void setBookPages(String bookPages) {
        this.bookPages = bookPages;
    }

    public int getIsLock() {
        return isLock;
    }

    public void setIsLock(int isLock) {
        this.isLock = isLock;
    }

    public String getCorverImage() {
        return corverImage;
    }

    public void setCorverImage(String corverImage) {
        this.corverImage = corverImage;
    }

    public String getCoverVoiceUrl() {
        return coverVoiceUrl;
    }

    public void setCoverVoiceUrl(String coverVoiceUrl) {
        this.coverVoiceUrl = coverVoiceUrl;
    }

    public String getLeapStage() {
        return leapStage;
    }

    public void setLeapStage(String leapStage) {
        this.leapStage = leapStage;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * The accessors keep the field's m prefix, so ismIsShowCheckbox and setmIsShowCheckbox are the
     * names to call.
     */
    public boolean ismIsShowCheckbox() {
        return mIsShowCheckbox;
    }

    public void setmIsShowCheckbox(boolean mIsShowCheckbox) {
        this.mIsShowCheckbox = mIsShowCheckbox;
    }

    /**
     * Returns the live list, which starts empty rather than null.
     */
    public List<EnglishBookPagesEntity> getEnglishBookPagesEntityList() {
        return englishBookPagesEntityList;
    }

    /**
     * Replaces the list reference; a null passed here comes back as null from the getter.
     */
    public void setEnglishBookPagesEntityList(List<EnglishBookPagesEntity> englishBookPagesEntityList) {
        this.englishBookPagesEntityList = englishBookPagesEntityList;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getEnglishCourse() {
        return englishCourse;
    }

    public void setEnglishCourse(String englishCourse) {
        this.englishCourse = englishCourse;
    }

}
