package com.evrirex.contentcommon.comment.entity;

/**
 * 文件描述：背诵
 */
public class ReciteInfo {
    public String audioUrl;
    public String audioContent;

    public String title;
    public String author;//作者
    public String reader;//朗诵者

    public String reciterH5Url;//({Type=4, StudyType=null, BookId=null, CarouselId=null, ItemId=247, UrlText=打卡去}) cd.url 选轮播的跳CarouselId的跳转 朗诵去  再听一次  打卡去：表c端 点赞进h5 url
    public String reciterUrl;//c端用h5点点击进去的跳转的
    public String tips;// 再读一次  打卡去
    /**
     * The default 0 matches neither 1 nor 2.
     */
    public int audioType;//audioType 2无音频 1点进去直接跳h5，也没有打卡去
    /**
     * The default 0 matches neither 1 nor 2.
     */
    public int star;   //是否打卡   1是；2否
    public long duration;
    public String itemId = "";
    public int isReview;
    public String sourceType = "";
}
