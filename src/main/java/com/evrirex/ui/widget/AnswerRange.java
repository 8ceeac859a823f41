package com.evrirex.ui.widget;

/**
 * Where a blank is in a {@link FillBlankView}'s text: from start (inclusive) to end (exclusive).
 */
public class AnswerRange {

    public int start;
    public int end;

    public AnswerRange(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
