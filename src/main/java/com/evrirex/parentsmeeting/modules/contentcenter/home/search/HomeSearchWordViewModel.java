package com.evrirex.parentsmeeting.modules.contentcenter.home.search;

import java.util.List;

/**
 * The words that roll in the home search bar. time is how many seconds each word stays; refreshTime
 * and serviceTime come with the list from the server.
 */
public class HomeSearchWordViewModel {
    private List<WordContent> contents;
    private int refreshTime;
    private int serviceTime;
    private int time;

    public List<WordContent> getContents() {
        return contents;
    }

    public void setContents(List<WordContent> contents) {
        this.contents = contents;
    }

    public void setRefreshTime(int refreshTime) {
        this.refreshTime = refreshTime;
    }

    public void setServiceTime(int serviceTime) {
        this.serviceTime = serviceTime;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    /**
     * One word: its text and, when set, the scheme a tap opens (jump) and its kind (jumpType).
     */
    public static class WordContent {
        private String name;
        private String jumpType;
        private String jump;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setJumpType(String jumpType) {
            this.jumpType = jumpType;
        }

        public String getJump() {
            return jump;
        }

        public void setJump(String jump) {
            this.jump = jump;
        }
    }
}
