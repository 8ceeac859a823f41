package com.evrirex.contentcommon.comment.entity;

/**
 * Jump target with plain getters and setters and no checks, so any field may be null.
 */
public class CtJumpMessage {
    private String jumpUrl;//跳转链接
    private String jumpUrlName;
    private String id;
    private int jumpType;//业务类型  1微课2小课3系统视频 4外部路径 5跳到评论区
    private String other;

    /**
     * @return the jumpUrl
     */
    public String getJumpUrl() {
        return jumpUrl;
    }

    /**
     * @param jumpUrl the jumpUrl to set
     */
    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;

    }


    /**
     * @return the jumpUrlName
     */
    public String getJumpUrlName() {
        return jumpUrlName;
    }

    /**
     * @param jumpUrlName the jumpUrlName to set
     */
    public void setJumpUrlName(String jumpUrlName) {
        this.jumpUrlName = jumpUrlName;
    }


    /**
     * @return the jumpType
     */
    public int getJumpType() {
        return jumpType;
    }

    /**
     * @param jumpType the jumpType to set
     */
    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }


    /**
     * @return the other
     */
    public String getOther() {
        return other;
    }

    /**
     * @param other the other to set
     */
    public void setOther(String other) {
        this.other = other;
    }

    /**
     * id is a String, unlike the int ids on CommentListBean.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
