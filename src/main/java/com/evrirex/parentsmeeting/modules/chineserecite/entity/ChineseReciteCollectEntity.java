/*
 * Plain bean for the poems of one collection. It holds a list of TaskListBean entries, and each
 * entry carries the poem's id, name, author, dynasty, rhesis, a score kept as text and an int
 * islock flag, with a getter and setter for each and no logic.
 */
package com.evrirex.parentsmeeting.modules.chineserecite.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 合集下的诗词（"taskList"）。
 */
public class ChineseReciteCollectEntity {
    /**
     * Starts as an empty list, so a fresh entity returns a list, not null. setTaskList replaces it
     * with whatever is passed, null included.
     */
    private List<TaskListBean> taskList = new ArrayList<>();

    public List<TaskListBean> getTaskList() {
        return taskList;
    }

    public void setTaskList(List<TaskListBean> taskList) {
        this.taskList = taskList;
    }

    /**
     * One poem: its best score (empty until recited) and whether it is still locked (1), which it is
     * until the one before scores 80.
     */
    public static class TaskListBean {
        private String id;
        private String name;
        private String author;
        private String dynasty;
        private String rhesis;
        /**
         * Kept as a String, so callers must parse it before comparing it with a number. It stays
         * null until set.
         */
        private String score;
        /**
         * A primitive int, so it reads 0 when no value was set.
         */
        private int islock;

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

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getDynasty() {
            return dynasty;
        }

        public void setDynasty(String dynasty) {
            this.dynasty = dynasty;
        }

        public String getRhesis() {
            return rhesis;
        }

        public void setRhesis(String rhesis) {
            this.rhesis = rhesis;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public int getIslock() {
            return islock;
        }

        public void setIslock(int islock) {
            this.islock = islock;
        }
    }
}
