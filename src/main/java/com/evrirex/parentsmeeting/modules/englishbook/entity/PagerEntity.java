/*
 * One page of stored book content; orientation is a String here, while EnglishBookPagesEntity
 * keeps an int.
 */
package com.evrirex.parentsmeeting.modules.englishbook.entity;

import java.io.Serializable;

/**
 * Description :一页的Entity返回OSS上存储的绘本内容
 */

public class PagerEntity implements Serializable {
    public String page_content;//绘本每页的内容
    public String orientation;//当前绘本每页的状态
    public int totalScore;//当前绘本每页的分数
}
