/*
 * Public-field record for one homework answer. stu_answer is typed Object, so check its type
 * before use; flags such as is_wrong are strings.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.entity;

public class HomeWorkAnswerEntity {
    /**
     * 题id
     */
    public String test_id;
    /**
     * 题型
     */
    public String test_type;
    /**
     *  是否正确
     */
    public String is_correct;
    /**
     *  1为做错
     */
    public String is_wrong;
    /**
     *  答案
     */
    public Object stu_answer;
    /**
     *  学生录音
     */
    public String stu_audio_url;
    /**
     *  图片地址
     */
    public String img_url;


}
