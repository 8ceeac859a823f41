/*
 * Extends the generic load-wrapper UI helper so that one extra load source picks a
 * comment-specific state helper. Every other source keeps the parent's choice. The comment helper
 * is built once in the constructor from the same view model and is reused on each switch.
 */
package com.evrirex.parentsmeeting.modules.creative.literacyclass.helper;

import com.evrirex.parentsmeeting.modules.creative.common.base.entity.CtLoadReturnData;
import com.evrirex.parentsmeeting.modules.creative.common.base.ui.helper.LoadWrapperUIHelper;
import com.evrirex.parentsmeeting.modules.creative.common.base.vmode.CtLoadViewModel;

public class CommentLoadWrapperUIHelper<LRD extends CtLoadReturnData> extends LoadWrapperUIHelper<LRD> {
    private LoadFromCommentTabChangeStateUiHelper loadFromCommentTabChangeStateUiHelper;

    public CommentLoadWrapperUIHelper(CtLoadViewModel model) {
        super(model);
        loadFromCommentTabChangeStateUiHelper = new LoadFromCommentTabChangeStateUiHelper<LRD>(model);
    }


    //--------------------设置具体的态切换状态
    @Override
    public void switchUiHelperByLoadDataFromType(int curLoadDataFromType) {
        // The literal 4 is the only value sent to the comment helper. Any other value, including
        // zero or a negative one, goes to the parent unchanged.
        int loadDataFromTypeFromCommentTabChange = 4;
        if (curLoadDataFromType == loadDataFromTypeFromCommentTabChange) {
            // For this type only the inherited curUiHelper field is set, and the parent's own
            // switch is skipped.
            curUiHelper = loadFromCommentTabChangeStateUiHelper;
        } else {
            super.switchUiHelperByLoadDataFromType(curLoadDataFromType);
        }
    }
}
