/*
 * Title block for a comment list, with a main title string, an assisting title string and a list
 * of CommentSubTitle entries. The accessors are plain and do no checking, so any field can be null
 * when it was never set.
 */
package com.evrirex.parentsmeeting.modules.creative.literacyclass.entity;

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
