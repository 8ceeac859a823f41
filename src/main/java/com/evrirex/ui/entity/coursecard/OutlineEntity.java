/*
 * Chapter record holding an int id, 0 by default, and a name, null until set; there is no logic.
 */
package com.evrirex.ui.entity.coursecard;

import java.io.Serializable;

/**
 * A chapter of a course's outline.
 */
public class OutlineEntity implements Serializable {

    private int id;
    private String name;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
