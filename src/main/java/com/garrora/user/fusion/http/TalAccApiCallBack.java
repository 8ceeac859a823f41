package com.garrora.user.fusion.http;

import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.util.TalAccLoggerFactory;

/**
 * Result of an account SDK request, called on the main thread.
 *
 * @param <T> the answer's type
 */
public abstract class TalAccApiCallBack<T> {

    public abstract void onSuccess(T t);

    /**
     * Logs the failure; subclasses show it as they need.
     */
    public void onError(TalAccErrorMsg error) {
        TalAccLoggerFactory.getLogger("TalAccApi").e("request failed: " + error);
    }
}
