/*
 * Receives the outcome of a request: a SubmitResponse on success or a message string on failure.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.interf;

import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.SubmitResponse;

public interface IRequestCallback {
    void onRequestSuccess(SubmitResponse submitResponse);

    void onRequestFailure(String message);
}
