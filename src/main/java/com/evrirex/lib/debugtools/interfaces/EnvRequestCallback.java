/*
 * Single-method callback that hands a fetched EnvBean to its caller on success.
 */
package com.evrirex.lib.debugtools.interfaces;

import com.evrirex.lib.debugtools.testevn.EnvBean;

public interface EnvRequestCallback {
    /**
     * 网络请求备份环境list
     * */
    void onSuccess(EnvBean envBean);
}
