/*
 * Handles a load-more (pull-up) request: the UI does not change when the request starts, and each
 * outcome is reported by ending the load-more gesture, either as failed, with more data, or with
 * no more data.
 */
package com.evrirex.parentsmeeting.modules.creative.common.base.ui.helper;

import com.evrirex.parentsmeeting.modules.creative.common.base.entity.CtLoadReturnData;
import com.evrirex.parentsmeeting.modules.creative.common.base.vmode.CtLoadViewModel;
import com.evrirex.parentsmeeting.modules.creative.common.widget.pageState.CtPageError;

/**
 * {@link com.evrirex.parentsmeeting.modules.creative.common.base.vmode.CtLoadViewModel}
 * UIHelper 负责具体处理UI行为
 */
public class LoadFromLoadMoreStateUiHelper<LRD extends CtLoadReturnData> extends AbsComplexLoadStateUiHelper<LRD> {

    public LoadFromLoadMoreStateUiHelper(CtLoadViewModel model) {
        super(model);
    }

    @Override
    public void handUIWhenRequest(int fromType, int page) {

    }

    @Override
    public void handUIWhenResponseError(CtPageError retrofitError) {
        // Both kinds of failure end the gesture as failed while still keeping more data available.
        model.vmucFinishLoadMoreWithHasMoreAndFail();
    }

    @Override
    public void handUIWhenResponseSuccessResultError(CtPageError errorWhenSuccess) {
        model.vmucFinishLoadMoreWithHasMoreAndFail();
    }

    @Override
    public void handUIWhenResponseSuccessResultEmpty() {
        // An empty page is treated as the end of the list.
        model.vmucFinishLoadMoreWithNoMoreAndSuccess();
    }

    @Override
    public void handUIWhenResponseSuccessResultNotEmpty(LRD loadReturnData) {
        // For example, hasMore true keeps load-more open, and false ends it with no more data.
        if(loadReturnData.hasMore()){
            model.vmucFinishLoadMoreWithHasMoreAndSuccess();
        }else {
            model.vmucFinishLoadMoreWithNoMoreAndSuccess();
        }
    }
}
