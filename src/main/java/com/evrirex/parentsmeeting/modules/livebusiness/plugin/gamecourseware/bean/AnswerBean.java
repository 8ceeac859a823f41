/*
 * Holds one answer record: right and user answer contents, buzz right and wrong counts, and
 * per-attempt time and status arrays; GetAnswerHistoryRunnableLive fills it from stored JSON via
 * GSON, so field names must match the JSON keys.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.gamecourseware.bean;

import java.util.List;

public class AnswerBean {
    public String id;
    public int type;// 1单行，2判断，3单选，4多选，5判断三个状态
    public int pageId;//页码
    public String testId;//题目id
    public List<AnswerContent> rightAnswerContent;
    public List<AnswerContent> userAnswerContent;
    public int rightNum;//抢答正确的数量
    public int wrongNum;//抢答错误的数量
    public int[] times;// 答题时间数组
    public int[] isRight;//答题状态数组

    public static class AnswerContent {
        public String id;
        public String text;
    }

}
