package com.evrirex.parentsmeeting.module.browser.Utils;

/**
 * Requests of a page about writing comments. Each takes the page's JSON as text.
 */
public interface CommentProviderListener {

    void notice(String param);

    /**
     * Sets up the comment input, e.g. {"init":{"size":200}} for at most 200 characters.
     */
    void initApp(String json);

    /**
     * Opens the comment input, by voice when {"used":{"isVoice":1}}.
     */
    void keyboard(String json);

    /**
     * Opens {"url": ...} in a new browser page.
     */
    void jump(String json);
}
