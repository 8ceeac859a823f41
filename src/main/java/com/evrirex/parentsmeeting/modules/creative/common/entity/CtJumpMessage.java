/*
 * Plain data holder for one navigation target: an id, a URL, a display name, a jump type and an
 * extra string. ItemJumpMgr reads the URL, name and type and hands them to CtSchemeUtils.
 */
package com.evrirex.parentsmeeting.modules.creative.common.entity;

public class CtJumpMessage {
    private String id;
    /**
     * Must be non-empty or ItemJumpMgr returns false without navigating; native jumps expect a URI
     * with m and d query parameters, H5 jumps a web URL.
     */
    private String jumpUrl;
    /**
     * Passed on as the fixed page title, which CtSchemeUtils uses only for H5 jumps.
     */
    private String jumpUrlName;
    /**
     * 跳转类型，1原生跳转，2 H5，4登录
     * {@link com.evrirex.parentsmeeting.modules.creative.common.utils.CtSchemeUtils#SCHEME_TYPE_NATIVE
     * CtSchemeUtils}
     */
    private int jumpType;

    //其他字段
    private String other;

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getJumpUrlName() {
        return jumpUrlName;
    }

    public void setJumpUrlName(String jumpUrlName) {
        this.jumpUrlName = jumpUrlName;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
