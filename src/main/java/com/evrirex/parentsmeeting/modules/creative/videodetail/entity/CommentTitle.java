/*
 * Title block for a comment list: a main title, an assist title and a list of sub-titles. Each is
 * a plain field set through its setter, and nothing initialises subTitle, so it stays null until
 * setSubTitle runs.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.entity;

import java.util.List;

public class CommentTitle {
    private String mainTitle;
    private String assistTitle;
    private List<CommentSubTitle> subTitle;

    public String getMainTitle() {
        return mainTitle;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public String getAssistTitle() {
        return assistTitle;
    }

    public void setAssistTitle(String assistTitle) {
        this.assistTitle = assistTitle;
    }

    public List<CommentSubTitle> getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(List<CommentSubTitle> subTitle) {
        this.subTitle = subTitle;
    }
}
