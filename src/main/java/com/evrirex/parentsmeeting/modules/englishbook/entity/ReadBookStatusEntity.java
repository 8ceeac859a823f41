/*
 * Holds a test status as text, "0", "1" or "2", not as a number.
 */
package com.evrirex.parentsmeeting.modules.englishbook.entity;

import java.io.Serializable;

/**
 * Description :暑假绘本测试状态实体类
 */

public class ReadBookStatusEntity implements Serializable{
    public String stat;//0未开始1进行中2已完成
}
