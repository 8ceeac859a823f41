package com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.entity;

/**
 * The expert or teacher comment shown on a work: type 1 is an expert, 2 a lecturer, others a
 * teacher; id is the person's id for the info dialog.
 */
public class CommentInfo {
    private int id;
    private int type;
    private String name;
    private String portrait;
    private String title;
    private String comment;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getTitle() {
        return title;
    }

    public String getComment() {
        return comment;
    }
}
