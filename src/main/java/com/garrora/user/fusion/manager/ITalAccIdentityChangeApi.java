package com.garrora.user.fusion.manager;

import android.app.Activity;

import com.garrora.user.fusion.entity.TalAccReq;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.TalAccApiCallBack;

/**
 * Switching the account between the parent and the student identity.
 */
public interface ITalAccIdentityChangeApi {

    /** Asks whether the switch needs the user's confirmation (a notice with a code not 0). */
    void switchIdentityNotice(Activity activity, TalAccReq.ChangeIdentityReq req,
                              TalAccApiCallBack<TalAccResp.ChangeIdentityResp> callBack);

    /** Switches; on success the request's token is replaced with the new one. */
    void switchIdentity(Activity activity, TalAccReq.ChangeIdentityReq req,
                        TalAccApiCallBack<TalAccResp.ChangeIdentityResp> callBack);
}
