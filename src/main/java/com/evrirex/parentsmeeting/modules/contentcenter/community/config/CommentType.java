/*
 * Holds two independent groups of int codes: view kind and work category. Both groups use 1, so
 * compare a value only within its own group.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.community.config;

public class CommentType {
    /*** 评论列表 */
    public static final int COMMENT_LIST = 0;
    /*** 评论详情 */
    public static final int COMMENT_LIST_DETAIL = 1;

    /**
     * ***************作品分类********************
     */
    /*** 学生作品 */
    public static final int TYPE_WORK = 1;
    /*** 专家说*/
    public static final int TYPE_COMMENT = 2;
}
