/*
 * Defines the data operations role play needs: loading task data, getting an RTC token, reporting
 * group data and fetching results. Each call is asynchronous and answers through CallBackLoad. T
 * is the type passed on success, while requestRTCToken takes its own type V per call.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay.data;

import com.evrirex.base.live.framework.http.LiveHttpAction;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay.entity.RolePlayRequesEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay.entity.RolePlayerEntity;

public interface ITaskDataSource<T> {


    /**
     * 请求服务器获取数据
     *
     * @param url
     * @param requesEntity
     * @param callBackLoad
     */
    void getTaskDataAsyn(String url, RolePlayRequesEntity requesEntity, CallBackLoad<T> callBackLoad);

    <V> void requestRTCToken(RolePlayRequesEntity requesEntity, CallBackLoad<V> callBackLoad);

    void reportGroupDataAsyn(String url, LiveHttpAction action, String title, String interactionId, String role,
                             String combine, String grouping, String readAlone, CallBackLoad<T> callBackLoad);

    void getResultDataAsyn(String url, RolePlayerEntity rolePlayerEntity, RolePlayRequesEntity requesEntity,
                           CallBackLoad<T> callBackLoad);

    /**
     * getDataSuccess carries typed data and getTestDataSuccess carries an untyped object.
     * getDataFail and pmDataError carry no payload.
     */
    public static interface CallBackLoad<T> {
        void getDataSuccess(T t);

        void getTestDataSuccess(Object t);

        void getDataFail();

        void pmDataError();
    }

}
