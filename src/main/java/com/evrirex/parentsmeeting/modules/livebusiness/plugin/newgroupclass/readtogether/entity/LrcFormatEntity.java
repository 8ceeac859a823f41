package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.readtogether.entity;

import java.util.List;

/**
 * Timed lyrics of a read-along text: its lines with their start times and durations, and per line
 * the words with the time each one is reached. Times are in milliseconds.
 */
public class LrcFormatEntity {
    /**
     * Length of the audio.
     */
    private long totalLength;
    private List<LineEntity> line;
    /**
     * The words of each line, in line order.
     */
    private List<List<WordLrcEntity>> wordLrcEntities;

    public long getTotalLength() {
        return totalLength;
    }

    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    public List<LineEntity> getLine() {
        return line;
    }

    public void setLine(List<LineEntity> line) {
        this.line = line;
    }

    public List<List<WordLrcEntity>> getWordLrcEntities() {
        return wordLrcEntities;
    }

    public void setWordLrcEntities(List<List<WordLrcEntity>> wordLrcEntities) {
        this.wordLrcEntities = wordLrcEntities;
    }

    /**
     * One line of the lyrics: its text, its time stamp as written and as milliseconds, the stamp
     * of the next line, how long it lasts and how many words (punctuation not counted) it has.
     */
    public static class LineEntity {
        private String startTimeString;
        private String endTimeString;
        private long startTime;
        private long duration;
        private String content;
        private int textCount;

        public String getStartTimeString() {
            return startTimeString;
        }

        public void setStartTimeString(String startTimeString) {
            this.startTimeString = startTimeString;
        }

        public void setEndTimeString(String endTimeString) {
            this.endTimeString = endTimeString;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getTextCount() {
            return textCount;
        }

        public void setTextCount(int textCount) {
            this.textCount = textCount;
        }
    }

    /**
     * One word of a line and the time it is reached.
     */
    public static class WordLrcEntity {
        private String word;
        private long startTime;

        public String getWord() {
            return word;
        }

        public void setWord(String word) {
            this.word = word;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }
    }
}
