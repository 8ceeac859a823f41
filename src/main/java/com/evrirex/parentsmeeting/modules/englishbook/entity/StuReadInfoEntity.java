/*
 * Two int reading totals; toString prints both, e.g. StuReadInfoEntity{totalReadBooks=2,
 * totalSpeakTime=90}.
 */
package com.evrirex.parentsmeeting.modules.englishbook.entity;

/**
 * Description :老用户绘本测试有两个绘本并显示免费抽取话费或无话费免单
 */

public class StuReadInfoEntity {
    public int totalReadBooks;
    public int totalSpeakTime;

    @Override
    public String toString() {
        return "StuReadInfoEntity{" +
                "totalReadBooks=" + totalReadBooks +
                ", totalSpeakTime=" + totalSpeakTime +
                '}';
    }
}
