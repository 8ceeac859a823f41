/*
 * A mutable settings holder for one recording session. It keeps the text to show (title, creator,
 * content), a corner radius, minimum and maximum durations, several flags, a dismiss callback, and
 * the item id and source type. It has no logic of its own: each setter stores its argument as
 * given, with no checks. Nothing is derived, so callers must fill in every value they need before
 * reading it.
 */
package com.evrirex.contentcommon.readers;

/**
 * Package-private, so only classes in this package can build or read it.
 */
class ReadersConfig {
    private String title;
    private String creator;
    private String content;
    private int cornerRadius;
    /**
     * No unit is fixed here; the value is passed through as given, and so is minDuration.
     */
    private long maxDuration;
    private boolean isPersistence;
    private boolean isFullscreen;
    /**
     * This is read through getH5Open and written through setH5Open, not an is-prefixed getter like
     * the other flags.
     */
    private boolean isH5Open;
    /**
     * This is exposed as getOnDismissListener and setOnDismissListener; the field name differs
     * from the accessor name. It stays null until set.
     */
    private ReadersRecorder.OnDismissListener listener;
    private long minDuration;
    private String itemId;
    private String sourceType;
    private boolean isEnglish;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    /**
     * Unlike the other boolean getters, this one uses the get prefix, so bean-style lookups by
     * name must use "getH5Open".
     */
    public boolean getH5Open() {
        return isH5Open;
    }

    public void setH5Open(boolean h5Open) {
        isH5Open = h5Open;
    }

    public long getMaxDuration() {
        return maxDuration;
    }

    public void setMaxDuration(long maxDuration) {
        this.maxDuration = maxDuration;
    }

    public boolean isPersistence() {
        return isPersistence;
    }

    public void setPersistence(boolean persistence) {
        isPersistence = persistence;
    }

    public boolean isFullscreen() {
        return isFullscreen;
    }

    public void setFullscreen(boolean fullscreen) {
        isFullscreen = fullscreen;
    }

    public ReadersRecorder.OnDismissListener getOnDismissListener() {
        return listener;
    }

    public void setOnDismissListener(ReadersRecorder.OnDismissListener onDismissListener) {
        this.listener = onDismissListener;
    }

    public long getMinDuration() {
        return minDuration;
    }

    public void setMinDuration(long minDuration) {
        this.minDuration = minDuration;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public boolean isEnglish() {
        return isEnglish;
    }

    public void setEnglish(boolean english) {
        isEnglish = english;
    }
}
