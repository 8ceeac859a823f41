package com.evrirex.common.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A group of grades (e.g. primary school) as the grade list sends it.
 */
public class GradeEntity implements Serializable {

    private String name;

    private List<Grade> child;

    public String getName() {
        return name;
    }

    public List<Grade> getChild() {
        return child;
    }

    /**
     * One grade.
     */
    public static class Grade implements Serializable {

        private String id;

        private String name;

        private String alias;

        private String ename;

        private int school_year;

        /** "1": the grade is not chosen here; the page shows the guide to the high-school app instead. */
        private String shouldJump;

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

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public void setEname(String ename) {
            this.ename = ename;
        }

        public int getSchool_year() {
            return school_year;
        }

        public void setSchool_year(int school_year) {
            this.school_year = school_year;
        }

        public boolean isShouldJump() {
            return "1".equals(shouldJump);
        }
    }
}
