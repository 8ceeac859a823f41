package com.evrirex.parentsmeeting.modules.personals.widget.voice;

/**
 * One section of the privacy detail pop-up: a name (may be empty) and its text.
 */
public class PrivacyDetialServicePageEntity {
    private String name;
    private String content;

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
