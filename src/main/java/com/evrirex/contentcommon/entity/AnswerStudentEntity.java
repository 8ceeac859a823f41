/*
 * Read-only record of one student who answered: an id, a nickname and an avatar string. It has
 * getters only, with no setters or constructor, so the code shown never writes these fields.
 */
package com.evrirex.contentcommon.entity;

/**
 * 答过这道题的一个学生
 */
public class AnswerStudentEntity {

    private String userId;
    private String nickName;
    private String avatar;

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }
}
