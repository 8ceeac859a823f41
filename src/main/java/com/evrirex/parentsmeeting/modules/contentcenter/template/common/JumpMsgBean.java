package com.evrirex.parentsmeeting.modules.contentcenter.template.common;

/**
 * Where a template card leads when tapped: jumpUrl is an app scheme or an http(s) page (see
 * TemplateUtil.jumpScheme), jumpType tells the server's kind of jump.
 */
public class JumpMsgBean {
    private int jumpType;
    private String jumpUrl;

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
