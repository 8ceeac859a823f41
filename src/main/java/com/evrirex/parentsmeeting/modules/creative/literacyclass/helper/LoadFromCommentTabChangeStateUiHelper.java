/*
 * Sends each load-state callback to a comment-specific display method on the view model, after
 * casting it to the literacy class detail view model. Starting a request shows comment loading and
 * passes both type arguments along. A non-empty success shows content, and an empty success shows
 * the empty state. A success carrying an error and a failed request both show the same comment
 * error page. The model given to the constructor must be that detail view model, or every callback
 * throws ClassCastException.
 */
package com.evrirex.parentsmeeting.modules.creative.literacyclass.helper;

import com.evrirex.parentsmeeting.modules.creative.common.base.entity.CtLoadReturnData;
import com.evrirex.parentsmeeting.modules.creative.common.base.ui.helper.AbsComplexLoadStateUiHelper;
import com.evrirex.parentsmeeting.modules.creative.common.base.vmode.CtLoadViewModel;
import com.evrirex.parentsmeeting.modules.creative.common.widget.pageState.CtPageError;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.vmode.CtLiteracyClassDetailViewModel;

/**
 * 针对切换到其他的Tab（目前是评论页），当Tab切换回来的时候，自定义的切换效果
 */
public class LoadFromCommentTabChangeStateUiHelper<LRD extends CtLoadReturnData> extends AbsComplexLoadStateUiHelper<LRD> {
    public LoadFromCommentTabChangeStateUiHelper(CtLoadViewModel model) {
        super(model);
    }

    //-----------请求中--------
    @Override
    public void handUIWhenRequest(int loadType, int loadDataFromType) {
        ((CtLiteracyClassDetailViewModel) model).vmucShowCommentLoading(loadType, loadDataFromType);
    }

    //-----------响应中--------
    //------请求成功---
    @Override
    public void handUIWhenResponseSuccessResultNotEmpty(LRD loadReturnData) {
        ((CtLiteracyClassDetailViewModel) model).vmucShowCommentContent();
    }

    @Override
    public void handUIWhenResponseSuccessResultEmpty() {
        ((CtLiteracyClassDetailViewModel) model).vmucShowCommentEmpty();
    }

    @Override
    public void handUIWhenResponseSuccessResultError(CtPageError ctPageError) {
        ((CtLiteracyClassDetailViewModel) model).vmucShowCommentError(ctPageError);
    }

    //------请求失败---
    @Override
    public void handUIWhenResponseError(CtPageError ctPageError) {
        ((CtLiteracyClassDetailViewModel) model).vmucShowCommentError(ctPageError);

    }
}
