package com.evrirex.parentsmeeting.modules.happyexplore.record.view;

import java.util.List;

/**
 * Timed lyrics of a text read aloud: its sentences, each with the time (ms) it starts at.
 */
public class LrcFormatEntity {

    private List<LineEntity> line;

    public List<LineEntity> getLine() {
        return line;
    }

    public void setLine(List<LineEntity> line) {
        this.line = line;
    }

    /** A sentence and the time (ms) it starts at. */
    public static class LineEntity {

        private String content;
        private long startTime;

        public LineEntity(String content, long startTime) {
            this.content = content;
            this.startTime = startTime;
        }

        public String getContent() {
            return content;
        }

        public long getStartTime() {
            return startTime;
        }
    }
}
