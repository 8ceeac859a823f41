/*
 * Plain bean for one poem's detail. Its id, name, author, dynasty, content and audio are all
 * Strings with getter and setter pairs and no logic, so every field is null until set.
 */
package com.evrirex.parentsmeeting.modules.chineserecite.entity;

/**
 * 诗词详情：title, author and dynasty, the text (lines separated by line breaks) and its reading.
 */
public class ChineseReciteDetailEntity {
    private String id;
    private String name;
    private String author;
    private String dynasty;
    /**
     * Returned exactly as stored; any splitting into lines is left to the caller.
     */
    private String content;
    private String audio;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }
}
