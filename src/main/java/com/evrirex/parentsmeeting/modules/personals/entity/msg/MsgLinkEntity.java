package com.evrirex.parentsmeeting.modules.personals.entity.msg;

/**
 * A link message: the url and, once the server parsed it (status 3), its title, text and icon.
 * isParsing is local state while the parse request runs and is not part of the JSON.
 */
public class MsgLinkEntity {
    private String url;
    private int status;
    private String title;
    private String content;
    private String favicon;
    public transient boolean isParsing;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFavicon() {
        return favicon;
    }
}
