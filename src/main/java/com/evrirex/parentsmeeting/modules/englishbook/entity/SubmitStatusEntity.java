/*
 * Three int states, one each for listening, reading and test.
 */
package com.evrirex.parentsmeeting.modules.englishbook.entity;

/**
 * Description :绘本每页的提交状态实体
 */

public class SubmitStatusEntity {
    public int listening;
    public int reading;
    public int test;
}
