/*
 * Turns the JSON body of a successful response into the type argument T of a concrete subclass and
 * hands it to the abstract onPmSuccess(T). The overriding onPmSuccess(ResponseEntity) reads T by
 * reflection from the subclass's generic superclass and deserializes with one Gson instance shared
 * by every callback. A null result goes to onPmError, and a JSON syntax failure goes to
 * onPmFailure. Subclasses must extend this class directly with a concrete type argument, as in an
 * anonymous new HttpCallback<Foo>(){}.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.$Gson$Types;
import com.evrirex.common.event.AppEvent;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.typeadapter.TypeAdapterInteger;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.dataload.PageDataLoadEntity;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;

public abstract class HttpCallback<T> extends HttpCallBack {

    /**
     * Built lazily on the first parsed response and then reused by all callbacks.
     */
    private static Gson gson;

    /**
     * Reads only the immediate superclass, so a raw subclass, or a subclass of a non-generic
     * subclass, gets a plain Class here and fails with the RuntimeException, which the parse
     * handler below does not catch.
     */
    private Type getSuperClassTypeParameter(Class<?> subclass) {
        Type superClass = subclass.getGenericSuperclass();
        if (superClass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterized = (ParameterizedType) superClass;
        return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
    }

    public abstract void onPmSuccess(T data);

    public HttpCallback() {
    }

    public HttpCallback(DataLoadEntity dataLoadEntity) {
        super(dataLoadEntity);
    }

    public HttpCallback(boolean isTryAgain) {
        super(isTryAgain);
    }

    public HttpCallback(DataLoadEntity dataLoadEntity, boolean isTryAgain) {
        super(dataLoadEntity, isTryAgain);
    }

    public HttpCallback(PageDataLoadEntity dataLoadEntity) {
        super(dataLoadEntity);
    }
    @Override
    public void onPmSuccess(ResponseEntity responseEntity) {
        try {
            if (gson == null) {
                GsonBuilder gsonBuilder = new GsonBuilder();
                // Gson looks adapters up by exact type, so the boxed Integer and the primitive int
                // each need their own registration.
                gsonBuilder.registerTypeAdapter(Integer.class, new TypeAdapterInteger());
                gsonBuilder.registerTypeAdapter(int.class, new TypeAdapterInteger());
                gson = gsonBuilder.create();
            }
            T data = gson.fromJson(responseEntity.getJsonObject().toString(), getSuperClassTypeParameter(getClass()));
            if (data == null) {
                responseEntity.setErrorMsg("获取数据为空");
                onPmError(responseEntity);
            } else {
                onPmSuccess(data);
            }

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            if (mDataLoadEntity != null) {
                EventBus.getDefault().post(new AppEvent.OnDataLoadingEvent(mDataLoadEntity.webDataError
                        ("数据解析异常")));
                XesToastUtils.showToast("数据解析异常");
            }
            onPmFailure(e, "数据解析异常");
        }
    }
}
