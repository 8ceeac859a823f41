package com.evrirex.common.entity;

/**
 * The base of a question that pops up during a video; the kinds of question extend it.
 */
public class BaseVideoQuestionEntity {
}
