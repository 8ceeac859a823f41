package com.evrirex.parentsmeeting.modules.creative.videodetail.entity;

/**
 * A teacher of a recommended course: name, role (teaching, foreign teacher, counselor) and avatar.
 */
public class CourseTeacher {

    private String name;
    private String typeName;
    private String img;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
