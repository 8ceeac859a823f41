/*
 * Teacher record with id, name, typeName, an image string and an avatar list. avatars is typed
 * ArrayList rather than List, so callers must pass an ArrayList, and the getter returns that same
 * list, not a copy.
 */
package com.evrirex.ui.entity.coursecard;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A teacher of a course.
 */
public class TeacherEntity implements Serializable {

    private String id;
    private String name;
    private String typeName;
    /**
     * teacherImg and avatars are stored independently; nothing here picks one over the other.
     */
    private String teacherImg;
    private ArrayList<String> avatars;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public void setTeacherImg(String teacherImg) {
        this.teacherImg = teacherImg;
    }

    public ArrayList<String> getAvatars() {
        return avatars;
    }

    public void setAvatars(ArrayList<String> avatars) {
        this.avatars = avatars;
    }
}
