package com.evrirex.parentsmeeting.share.business.practice.entity;

import java.io.Serializable;

/**
 * One part of a question's content (stem, option, answer or analysis), as the question JSON
 * gives it; TestInfo keeps these lists.
 */
public class Detail implements Serializable {
}
