/*
 * Base for the load-state helpers: it stores the view model passed at construction, so subclasses
 * can call its UI-changing methods when they implement the request and response callbacks.
 */
package com.evrirex.parentsmeeting.modules.creative.common.base.ui.helper;

import com.evrirex.parentsmeeting.modules.creative.common.base.entity.CtLoadReturnData;
import com.evrirex.parentsmeeting.modules.creative.common.base.vmode.CtLoadViewModel;

/**
 * {@link com.evrirex.parentsmeeting.modules.creative.common.base.vmode.CtLoadViewModel}
 * UIHelper 负责具体处理UI行为
 */
public abstract class AbsComplexLoadStateUiHelper<LRD extends CtLoadReturnData> implements IComplexLoadStateUiHelper<LRD> {
    protected CtLoadViewModel model;

    public AbsComplexLoadStateUiHelper(CtLoadViewModel model) {
        this.model=model;
    }
}
