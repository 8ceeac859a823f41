package com.evrirex.parentsmeeting.modules.contentcenter.community.widget;

/**
 * The load-more row of the comments on a detail page; it shows the same row as the comment list.
 */
public class CommentLoadMoreViewForDetail extends CommentLoadMoreView {
}
