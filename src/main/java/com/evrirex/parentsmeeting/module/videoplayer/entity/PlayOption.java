package com.evrirex.parentsmeeting.module.videoplayer.entity;

/**
 * One option handed to the player before it opens a stream (category, name, value).
 */
public class PlayOption {

    private final int category;
    private final String name;
    private final long value;

    public PlayOption(int category, String name, long value) {
        this.category = category;
        this.name = name;
        this.value = value;
    }

    public int getCategory() {
        return category;
    }

    public String getName() {
        return name;
    }

    public long getValue() {
        return value;
    }
}
