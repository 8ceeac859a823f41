package com.evrirex.ui.entity.coursecard;

import java.io.Serializable;
import java.util.List;

/**
 * The activities (offers) of a course.
 */
public class ActivitiesEntity implements Serializable {

    private List<ActivityEntity> list;

    public void setList(List<ActivityEntity> list) {
        this.list = list;
    }

    /**
     * One activity: its name and text, and whether it is highlighted.
     */
    public static class ActivityEntity implements Serializable {

        private String name;
        private String content;
        private boolean highlight;

        public void setName(String name) {
            this.name = name;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setHighlight(boolean highlight) {
            this.highlight = highlight;
        }
    }
}
