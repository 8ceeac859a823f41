/*
 * Plain bean listing collections as SetinfoBean entries, each with an id, name, desc and the two
 * counts read and total, exposed only through getters and setters.
 */
package com.evrirex.parentsmeeting.modules.chineserecite.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 背古诗合集（一个年级的诗词合集）: the collections ("setinfo") with the student's progress in each.
 */
public class ChineseReciteEntity {
    /**
     * Initialised to an empty list, so getSetinfo returns non-null until setSetinfo is given null.
     */
    private List<SetinfoBean> setinfo = new ArrayList<>();

    public List<SetinfoBean> getSetinfo() {
        return setinfo;
    }

    public void setSetinfo(List<SetinfoBean> setinfo) {
        this.setinfo = setinfo;
    }

    /**
     * One collection: how many of its poems were recited (read) of how many (total).
     */
    public static class SetinfoBean {
        private String id;
        private String name;
        private String desc;
        /**
         * Both counts are ints that default to 0. A progress figure such as read 3 of total 10 is
         * left to callers, who must handle a total of 0 before dividing.
         */
        private int read;
        private int total;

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

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getRead() {
            return read;
        }

        public void setRead(int read) {
            this.read = read;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
