/*
 * Callback reporting a like request as a success response or a failure message.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.interf;

public interface StarLikeListener {
    public void onSuccess(String response);

    public void onFailure(String msg);
}
