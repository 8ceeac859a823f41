package com.evrirex.parentsmeeting.modules.homeworkpapertest.entity;

import java.util.ArrayList;

public class HistoryAnswerEntity {
    //答题时间 ms
    public String answerTime;
    //答案列表 例：["A", "B", "C"]
    public ArrayList<String> answerList;
}
