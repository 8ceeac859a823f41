/*
 * Holds one speech certificate as plain fields, each with a getter and a setter and no checks or
 * conversions. It implements Serializable, so a certificate can be written and read whole by Java
 * serialization.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.entity;

import java.io.Serializable;

/**
 * A speech certificate: who got it (student and user name, grade), its title and name, the text,
 * the date, and the number of couplets it counts.
 */
public class OrationCertification implements Serializable {

    /**
     * The title and the certificate name are two separate texts; nothing here derives one from the
     * other.
     */
    private String title;
    private String certificationName;
    private String content;
    /**
     * The student name and the user name are stored independently; either may be set without the
     * other.
     */
    private String stuName;
    private String userName;
    private String gradeName;
    /**
     * The date is kept as the text it was given; nothing here parses or formats it.
     */
    private String time;
    /**
     * A primitive int, so a certificate whose count was never set reports 0 couplets, never null.
     */
    private int coupletNum;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCertificationName() {
        return certificationName;
    }

    public void setCertificationName(String certificationName) {
        this.certificationName = certificationName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStuName() {
        return stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getCoupletNum() {
        return coupletNum;
    }

    public void setCoupletNum(int coupletNum) {
        this.coupletNum = coupletNum;
    }
}
