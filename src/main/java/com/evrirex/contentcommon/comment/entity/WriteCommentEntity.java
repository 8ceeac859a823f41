/*
 * Wraps a placeholder string in a nested User that the constructor creates, so used is set at
 * construction; from is left null.
 */
package com.evrirex.contentcommon.comment.entity;

public class WriteCommentEntity {
    public User used;

    public WriteCommentEntity(String placeholder) {
        used = new User(placeholder);
    }

    public static class User {
        public String placeholder;
        public String from;

        public User(String placeholder) {
            this.placeholder = placeholder;
        }
    }
}
