/*
 * Holds one column section's data: a frame heading with its link and link text, an id, the item
 * list and a list of student avatar entries. Each getter returns the stored reference as is.
 * Fields stay null until a setter fills them, so callers must check before use.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.column;

import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;

import java.util.List;

public class ColumnNormalEntity extends TemplateEntity {
    private String frameLink;
    private String frameTitle;
    private String frameLinkText;

    private String id;
    /**
     * Each element carries its own jump data, item payload and sort value.
     */
    private List<NormalItemList> itemList;
    private List<NormalEntity.StuAvatarItem> stuList;

    public String getFrameLinkText() {
        return frameLinkText;
    }

    public void setFrameLinkText(String frameLinkText) {
        this.frameLinkText = frameLinkText;
    }

    public List<NormalItemList> getItemList() {
        return itemList;
    }

    public void setItemList(List<NormalItemList> itemList) {
        this.itemList = itemList;
    }

    public String getFrameTitle() {
        return frameTitle;
    }

    public void setFrameTitle(String frameTitle) {
        this.frameTitle = frameTitle;
    }

    public String getFrameLink() {
        return frameLink;
    }

    public void setFrameLink(String frameLink) {
        this.frameLink = frameLink;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<NormalEntity.StuAvatarItem> getStuList() {
        return stuList;
    }

    public void setStuList(List<NormalEntity.StuAvatarItem> stuList) {
        this.stuList = stuList;
    }
}
