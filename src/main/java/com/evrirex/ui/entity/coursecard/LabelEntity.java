/*
 * Only getters exist, so nothing in this class assigns the type, content and preContent strings;
 * each reads null until filled.
 */
package com.evrirex.ui.entity.coursecard;

import java.io.Serializable;

/**
 * A label shown on a course card.
 */
public class LabelEntity implements Serializable {

    private String type;
    private String content;
    private String preContent;

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getPreContent() {
        return preContent;
    }
}
