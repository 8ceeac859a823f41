/*
 * Callbacks that a load sequence fires: one when a request starts, then one of four on its
 * outcome, split by whether the network call failed, the business result failed, or the call
 * succeeded with empty or non-empty data.
 */
package com.evrirex.parentsmeeting.modules.creative.common.base.ui.helper;

import com.evrirex.parentsmeeting.modules.creative.common.base.entity.CtLoadReturnData;
import com.evrirex.parentsmeeting.modules.creative.common.widget.pageState.CtPageError;

/**
 * {@link com.evrirex.parentsmeeting.modules.creative.common.base.vmode.CtLoadViewModel}
 * UIHelper 负责具体处理UI行为
 */
//                  _______________________________________________
//                  |                                             |
//                  |                   UIHelper                  |
//                  |                                             |
//                  |                                             |
// RequestState     |   请求中状态(以life为单位，修改一次、展示一次)  |
//                  |_____                                         |
// SubRequestState  |    |   响应成功状态 (以data为单位，修改、展示) |
//                  |    |_______                                  |
// SubRequestState  |            |   返回成功，同时数据不为空的状态  |
//                  |            |   返回成功，同时数据为空的状态    |
//                  |            |   返回失败(业务服务器错误)的状态  |
// SubRequestState  |    |_______ | 网络错误的状态(导致后续不走到解析|
//                  |             ----------------业务的代码)    |
//                  |_______________________________________________|
//
public interface IComplexLoadStateUiHelper<LRD extends CtLoadReturnData> {
    /**
     * Called as a request begins; fromType is the load-kind code that LoadWrapperUIHelper also
     * uses, and page is the page being requested.
     */
    void handUIWhenRequest(int fromType, int page);

    /**
     * Receives the returned data so an implementation can read hasMore from it.
     */
    void handUIWhenResponseSuccessResultNotEmpty(LRD loadReturnData);

    void handUIWhenResponseSuccessResultEmpty();

    void handUIWhenResponseSuccessResultError(CtPageError errorWhenSuccess);

    /**
     * Network-level failure, as opposed to the business error passed to
     * handUIWhenResponseSuccessResultError.
     */
    void handUIWhenResponseError(CtPageError retrofitError);
}
