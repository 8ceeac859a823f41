/*
 * HttpCallBack that turns the response's JSON object into a typed value with Gson before handing
 * it to the abstract onPmSuccess(T). Empty results and parse failures are turned into onPmError
 * calls, so a subclass sees either a non-null T or an error. getSuperClassTypeParameter supplies
 * the target type from a class's immediate generic superclass, and BaseVMActivity and
 * BaseViewModel use it as well.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvvm;

import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;
import com.evrirex.common.event.AppEvent;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.dataload.PageDataLoadEntity;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

public abstract class VMHttpCallback<T> extends HttpCallBack {
    /**
     * Null unless passed in, in which case it is filled lazily from this class's first type
     * argument on the first success.
     */
    private Type mType;

    public VMHttpCallback() {

    }

    public VMHttpCallback(Type type) {
        mType = type;
    }

    public VMHttpCallback(OkHttpClient okHttpClient) {
        super(okHttpClient);
    }

    public VMHttpCallback(DataLoadEntity dataLoadEntry) {
        super(dataLoadEntry);
    }

    public VMHttpCallback(boolean runOnUIThread) {
        super(runOnUIThread);
    }

    public VMHttpCallback(DataLoadEntity dataLoadEntry, boolean runOnUIThread) {
        super(dataLoadEntry, runOnUIThread);
    }

    public VMHttpCallback(PageDataLoadEntity pageDataLoadEntry) {
        super(pageDataLoadEntry);
    }

    @Override
    public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
        try {
            if (mType == null) {
                mType = getSuperClassTypeParameter(getClass(), 0);
            }
            Gson gson = new Gson();
            T data = gson.fromJson(responseEntity.getJsonObject().toString(), mType);
            // A JSON null result is reported as an error, so onPmSuccess(T) never receives null.
            if (data == null) {
                responseEntity.setErrorMsg("获取数据为空");
                onPmError(responseEntity);
                return;
            }
            onPmSuccess(data);
        } catch (Exception e) {
            e.printStackTrace();
            String errMsg = "出了点意外，请稍后再试";
            UmsAgentManager.umsAgentDebug(ContextManager.getContext(), "http_back_error", e.toString());
            if (mDataLoadEntity != null) {
                AppEvent.OnDataLoadingEvent event = new AppEvent.OnDataLoadingEvent(mDataLoadEntity.webDataError(errMsg));
                EventBus.getDefault().post(event);
            }
            responseEntity.setErrorMsg(errMsg);
            onPmError(responseEntity);
        }
    }

    protected abstract void onPmSuccess(T data);

    /**
     * Works only one level up. It throws if the class extends a raw or non-generic class, for
     * example a further subclass of a concrete screen. Gson canonicalizes the result so it can
     * serve as a parse target.
     */
    public static Type getSuperClassTypeParameter(final Class<?> subclass, final int index) {
        Type superclass = subclass.getGenericSuperclass();
        if (superclass instanceof Class<?>) {
            throw new RuntimeException("Missing type parameter.");
        }
        Type[] parameters = ((ParameterizedType) superclass).getActualTypeArguments();
        return $Gson$Types.canonicalize(parameters[index]);
    }
}
