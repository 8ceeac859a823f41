/*
 * Routes each load callback to one of three state helpers, chosen by the load kind given to
 * switchUiHelperByLoadDataFromType; the switch has to happen before a request so that its request
 * and response callbacks reach the same helper. The three helpers are built once in the
 * constructor and share this wrapper's view model. While no helper is selected, each callback does
 * nothing.
 */
package com.evrirex.parentsmeeting.modules.creative.common.base.ui.helper;

import com.evrirex.parentsmeeting.modules.creative.common.base.entity.CtLoadReturnData;
import com.evrirex.parentsmeeting.modules.creative.common.base.vmode.CtLoadViewModel;
import com.evrirex.parentsmeeting.modules.creative.common.widget.pageState.CtPageError;

/**
 * 做一层包装 分层逻辑 根据不同的页面状态 走到不同的helper
 */
public class LoadWrapperUIHelper<LRD extends CtLoadReturnData> extends AbsComplexLoadStateUiHelper<LRD> {
    private LoadFromFirstNormalStateUiHelper<LRD> firstNormalStateUiHelper;
    private LoadFromRefreshStateUiHelper<LRD> refreshStateUiHelper;
    private LoadFromLoadMoreStateUiHelper<LRD> loadMoreStateUiHelper;

    /**
     * Stays null until a switch call picks a helper, and is reset to null by an unknown code,
     * which turns every callback into a no-op.
     */
    protected AbsComplexLoadStateUiHelper curUiHelper =null;

    public LoadWrapperUIHelper(CtLoadViewModel model) {
        super(model);
        firstNormalStateUiHelper=new LoadFromFirstNormalStateUiHelper<>(model);
        refreshStateUiHelper=new LoadFromRefreshStateUiHelper<>(model);
        loadMoreStateUiHelper=new LoadFromLoadMoreStateUiHelper<>(model);
    }

    /**
     * Codes: 1 picks first-load handling, 2 picks refresh and 3 picks load more; for example,
     * fromType 3 makes a later empty response end load-more with no more data.
     */
    public void switchUiHelperByLoadDataFromType(int fromType){
        switch (fromType){
            case 1: // first normal load
                curUiHelper=firstNormalStateUiHelper;
                break;
            case 2: // refresh
                curUiHelper=refreshStateUiHelper;
                break;
            case 3: // load more
                curUiHelper=loadMoreStateUiHelper;
                break;
            default:
                curUiHelper=null;
                break;
        }
    }


    /**
     * fromType is forwarded but not used to choose the helper; only the last switch call decides
     * that.
     */
    @Override
    public void handUIWhenRequest(int fromType, int page) {
        if(curUiHelper!=null){
            curUiHelper.handUIWhenRequest(fromType,page);
        }
    }

    @Override
    public void handUIWhenResponseError(CtPageError retrofitError) {
        if(curUiHelper!=null){
            curUiHelper.handUIWhenResponseError(retrofitError);
        }
    }

    @Override
    public void handUIWhenResponseSuccessResultError(CtPageError errorWhenSuccess) {
        if(curUiHelper!=null){
            curUiHelper.handUIWhenResponseSuccessResultError(errorWhenSuccess);
        }

    }

    @Override
    public void handUIWhenResponseSuccessResultEmpty() {
        if(curUiHelper!=null){
            curUiHelper.handUIWhenResponseSuccessResultEmpty();
        }
    }

    @Override
    public void handUIWhenResponseSuccessResultNotEmpty(LRD loadReturnData) {
        if(curUiHelper!=null){
            curUiHelper.handUIWhenResponseSuccessResultNotEmpty(loadReturnData);
        }
    }

}
