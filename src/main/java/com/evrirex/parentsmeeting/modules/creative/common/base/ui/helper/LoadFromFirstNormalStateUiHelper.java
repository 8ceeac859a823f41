/*
 * Handles a first, full-page load: it shows the loading view on request, the error view for either
 * kind of failure and the empty view for an empty result, and for data it passes the result's
 * hasMore flag to the model's vmucSetNoMoreData.
 */
package com.evrirex.parentsmeeting.modules.creative.common.base.ui.helper;

import com.evrirex.parentsmeeting.modules.creative.common.base.entity.CtLoadReturnData;
import com.evrirex.parentsmeeting.modules.creative.common.base.vmode.CtLoadViewModel;
import com.evrirex.parentsmeeting.modules.creative.common.widget.pageState.CtPageError;

/**
 * {@link com.evrirex.parentsmeeting.modules.creative.common.base.vmode.CtLoadViewModel}
 * UIHelper 负责具体处理UI行为
 */
public class LoadFromFirstNormalStateUiHelper<LRD extends CtLoadReturnData> extends AbsComplexLoadStateUiHelper<LRD> {

    public LoadFromFirstNormalStateUiHelper(CtLoadViewModel model) {
        super(model);
    }

    @Override
    public void handUIWhenRequest(int fromType, int page) {
        model.vmucShowLoading(fromType,page);
    }

    @Override
    public void handUIWhenResponseError(CtPageError retrofitError) {
        model.vmucShowError(retrofitError);
    }

    @Override
    public void handUIWhenResponseSuccessResultError(CtPageError errorWhenSuccess) {
        model.vmucShowError(errorWhenSuccess);
    }

    @Override
    public void handUIWhenResponseSuccessResultEmpty() {
        model.vmucShowEmpty();
    }

    @Override
    public void handUIWhenResponseSuccessResultNotEmpty(LRD loadReturnData) {
        // Only the result's hasMore value reaches the model; the data list itself is not read
        // here.
        model.vmucSetNoMoreData(loadReturnData.hasMore());
    }
}
