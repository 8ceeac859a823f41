/*
 * Rule-dialog data with show as a string. toString wraps each value in single quotes, e.g.
 * ShowRuleInfoEntity{title='a', content='b', show='1'}.
 */
package com.evrirex.parentsmeeting.modules.englishbook.entity;

/**
 * Description :绘本规则弹框Entity
 */

public class ShowRuleInfoEntity {
    /**
     * title : 规则
     * content : \\n每周提交3次暑假绘本，有机会参与抽奖，赢大奖\\n
     * show : 1
     */

    public String title;
    public String content;
    public String show;

    @Override
    public String toString() {
        return "ShowRuleInfoEntity{" +
                "title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", show='" + show + '\'' +
                '}';
    }
}
