/*
 * Builds a new ViewSizeEntity holding the default option, content and right margins and the
 * answer-board height and margin for the self-question answer view; each call returns a new
 * entity, so a caller may change it freely.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.selfquestion;

import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.ViewSizeEntity;

public class SelfQuestionAnswerViewConfig {
    /**
     * 获取默认key测试答题界面
     */
    public static ViewSizeEntity getDefaultSelfQuestionSize() {
        ViewSizeEntity viewSizeEntity = new ViewSizeEntity();
        viewSizeEntity.setOptionMargin(8);
        viewSizeEntity.setContentMargin(16);
        viewSizeEntity.setOptionsRightMargin(8);
        viewSizeEntity.setAnswerBoardHeight(110);
        viewSizeEntity.setAnswerBoardHeightMargin(8);
        return viewSizeEntity;
    }
}
