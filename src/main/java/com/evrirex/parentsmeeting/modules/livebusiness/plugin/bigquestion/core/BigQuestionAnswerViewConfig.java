/*
 * Gives fixed default spacing and board height for the big-question answer view.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.bigquestion.core;

import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.ViewSizeEntity;

public class BigQuestionAnswerViewConfig {

    /**
     * 默认答题视图尺寸
     */
    public static ViewSizeEntity getDefaultBigQuestionSize(){
        // A new entity is built on each call, so callers may adjust it without affecting other
        // users.
        ViewSizeEntity viewSizeEntity = new ViewSizeEntity();
        viewSizeEntity.setOptionMargin(8);
        viewSizeEntity.setContentMargin(16);
        viewSizeEntity.setOptionsRightMargin(8);
        viewSizeEntity.setAnswerBoardHeight(110);
        viewSizeEntity.setAnswerBoardHeightMargin(8);
        return viewSizeEntity;
    }
}
