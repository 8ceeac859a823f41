/*
 * Handles a pull-to-refresh: the request start changes nothing, failures finish the refresh with
 * false, and successes finish it with true before showing the empty view or passing on the hasMore
 * flag.
 */
package com.evrirex.parentsmeeting.modules.creative.common.base.ui.helper;

import com.evrirex.parentsmeeting.modules.creative.common.base.entity.CtLoadReturnData;
import com.evrirex.parentsmeeting.modules.creative.common.base.vmode.CtLoadViewModel;
import com.evrirex.parentsmeeting.modules.creative.common.widget.pageState.CtPageError;

/**
 * {@link com.evrirex.parentsmeeting.modules.creative.common.base.vmode.CtLoadViewModel}
 * UIHelper 负责具体处理UI行为
 */
public class LoadFromRefreshStateUiHelper<LRD extends CtLoadReturnData>  extends AbsComplexLoadStateUiHelper<LRD> {

    public LoadFromRefreshStateUiHelper(CtLoadViewModel model) {
        super(model);
    }

    @Override
    public void handUIWhenRequest(int fromType, int page) {

    }

    @Override
    public void handUIWhenResponseError(CtPageError retrofitError) {
        // The false argument reports the refresh as failed; the current page state is left
        // unchanged here.
        model.vmucFinishRefresh(false);
    }

    @Override
    public void handUIWhenResponseSuccessResultError(CtPageError errorWhenSuccess) {
        model.vmucFinishRefresh(false);
    }

    @Override
    public void handUIWhenResponseSuccessResultEmpty() {
        // The refresh is finished first, and only then is the empty page state shown.
        model.vmucFinishRefresh(true);
        model.vmucShowEmpty();
    }

    @Override
    public void handUIWhenResponseSuccessResultNotEmpty(LRD loadReturnData) {
        model.vmucFinishRefresh(true);
        model.vmucSetNoMoreData(loadReturnData.hasMore());
    }
}
