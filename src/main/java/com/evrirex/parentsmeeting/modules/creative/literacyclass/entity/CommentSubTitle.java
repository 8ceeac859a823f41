package com.evrirex.parentsmeeting.modules.creative.literacyclass.entity;

/**
 * A sub title line of the comment block's title.
 */
public class CommentSubTitle {
}
