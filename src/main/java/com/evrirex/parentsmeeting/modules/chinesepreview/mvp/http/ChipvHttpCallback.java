/*
 * Adapts HttpCallBack so subclasses receive a parsed object instead of a ResponseEntity. The
 * response's JSON object is turned back into a string, and Gson parses it into the type the
 * concrete subclass supplies as T. A null result is routed to onPmError. A JsonSyntaxException is
 * logged and uploaded, posted as a data-load error event when a load entity exists, and then
 * passed to onPmFailure. The constructors only forward to the matching HttpCallBack constructors.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.mvp.http;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.$Gson$Types;
import com.evrirex.common.event.AppEvent;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.chinesepreview.utils.ChiPreviewUtil;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.dataload.PageDataLoadEntity;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

public abstract class ChipvHttpCallback<T> extends HttpCallBack {
    public ChipvHttpCallback() {
        super();
    }

    public ChipvHttpCallback(OkHttpClient okHttpClient) {
        super(okHttpClient);
    }

    public ChipvHttpCallback(DataLoadEntity dataLoadEntity) {
        super(dataLoadEntity);
    }

    public ChipvHttpCallback(boolean isNeedLog) {
        super(isNeedLog);
    }

    public ChipvHttpCallback(DataLoadEntity dataLoadEntity, boolean isNeedLog) {
        super(dataLoadEntity, isNeedLog);
    }

    public ChipvHttpCallback(PageDataLoadEntity pageDataLoadEntity) {
        super(pageDataLoadEntity);
    }

    @Override
    public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
        try {
            String jsonStr = responseEntity.getJsonObject().toString();
            // 按子类声明的泛型参数解析数据
            Gson gson = new Gson();
            // getClass() is the runtime subclass, so the target type comes from the subclass
            // declaration, for example an anonymous new ChipvHttpCallback<Foo>(){...} yields Foo.
            T t = gson.fromJson(jsonStr, getSuperClassTypeParameter(getClass()));
            // A null parse result goes to onPmError with a fixed message, so the typed onPmSuccess
            // never receives null.
            if (t == null) {
                responseEntity.setErrorMsg("获取数据为空");
                onPmError(responseEntity);
                return;
            }
            onPmSuccess(t);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            ChiPreviewUtil.uploadLog(e + "");
            // The event is posted only when this callback was built with a DataLoadEntity; in
            // every case onPmFailure is called afterwards.
            if (mDataLoadEntity != null) {
                EventBus.getDefault().post(new AppEvent.OnDataLoadingEvent(mDataLoadEntity.webDataError("数据解析异常")));
            }
            onPmFailure(e, "数据解析异常");
        }
    }

    protected abstract void onPmSuccess(T t);

    /**
     * Reads only the direct superclass. A raw subclass, or a subclass of a subclass whose parent
     * is a plain class, throws the RuntimeException. That exception is not caught by the
     * JsonSyntaxException handler and propagates out of onPmSuccess.
     */
    private Type getSuperClassTypeParameter(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterized = (ParameterizedType) superclass;
        // The first type argument is canonicalized into Gson's own Type form before parsing.
        return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
    }
}
