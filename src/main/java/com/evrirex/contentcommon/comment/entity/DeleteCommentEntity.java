/*
 * Carries only the id of the comment to delete, as a string.
 */
package com.evrirex.contentcommon.comment.entity;

public class DeleteCommentEntity {

    /**
     * {"userId":null,"topicId":"314766","commentId":"315013","commentType":1}
     */
    public String commentId;
}
