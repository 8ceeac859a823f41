/*
 * A single callback that reports a card request's result as a success or failure message.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.contract;

public interface GetCardContract {

    interface IRequestCallback {
        void onRequestSuccess(String msg);

        void onRequestFailure(String msg);
    }
}
