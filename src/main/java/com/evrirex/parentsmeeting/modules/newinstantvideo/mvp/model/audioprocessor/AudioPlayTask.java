package com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.model.audioprocessor;

/**
 * An audio to play through {@link AudioPlayManager}: its source (path or address) and its
 * priority; a task of higher priority cuts in on the one playing.
 */
public class AudioPlayTask {

    private String source;
    private int priority;

    public AudioPlayTask(String source, int priority) {
        this.source = source;
        this.priority = priority;
    }

    public String getSource() {
        return source;
    }

    public int getPriority() {
        return priority;
    }
}
