/*
 * Wraps a placeholder text in a nested User object. The constructor sets placeholder, and from
 * stays null until assigned.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.entity;

public class WriteCommentEntity {
    public User used;

    public WriteCommentEntity(String text) {
        used = new User(text);
    }

    public static class User {
        public String placeholder;
        public String from;

        public User(String text) {
            this.placeholder = text;
        }
    }
}
