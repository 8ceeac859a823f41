package com.evrirex.contentcommon.comment.entity;

/**
 * 文件描述：证书
 */
public class ExaminationDiplomaInfo {

    /**
     * comments : 名校
     * level : A
     * message : 感谢你参与万心杯单词口试,特授予此证书
     * title : 单词口试
     */

    public String comments;//+10分，获得<称号>，获得S等级以上称号时和图片评语
    public String image; //此次口试获得的证书图片
    /**
     * level is a letter string, e.g. A in the sample, not a number.
     */
    public String level; //此次口试获得的等级
    public String message;
    public String stuName;
    public String title;     //口试名称
    public String examTime;  //考试时间

}
