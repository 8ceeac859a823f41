/*
 * Turns an arbitrary request object into form body parameters by reflecting over its fields, then
 * posts them to an endpoint through BaseHttpBusiness, which calls back through the given
 * HttpCallBack.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvvm;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.parentsmeeting.modules.studycenter.mvvm.livebackpoint.RequestName;

import java.lang.reflect.Field;

public class VMHttpBusiness {
    /**
     * Created once per instance with the context from ContextManager. Each BaseViewModel owns one.
     */
    private BaseHttpBusiness mHttpBusiness = new BaseHttpBusiness(ContextManager.getContext());

    public void sendPost(Object param, String endPoint, HttpCallBack httpCallBack) {
        HttpRequestParams params = new HttpRequestParams();
        mHttpBusiness.sendPost(endPoint, constructRequest(param), httpCallBack);
    }

    public HttpRequestParams constructRequest(Object param) {
        HttpRequestParams params = new HttpRequestParams();
        if (param == null) {
            return params;
        }
        Class<?> clazz = param.getClass();
        Field[] fields = clazz.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                RequestName requestName = field.getAnnotation(RequestName.class);
                String fieldName = requestName != null ? requestName.value() : field.getName();
                Object fieldValue = field.get(param);
                params.addBodyParam(fieldName, fieldValue.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return params;
    }

}
