/*
 * Fetches the course materials list over HTTP and turns the JSON reply into typed entities for the
 * caller. getMaterialsData builds the POST body, posts load-state events around the request, and
 * passes an HttpCallback subclass. That subclass's type argument tells the callback which type
 * Gson should build. HttpCallback parses the response and reports null or malformed data as
 * errors, so only non-null results reach the subclass's typed onPmSuccess.
 */
package com.evrirex.parentsmeeting.modules.studycenter.business;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.$Gson$Types;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseBll;
import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.event.AppEvent;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.studycenter.config.StudyCenterConfig;
import com.evrirex.parentsmeeting.modules.studycenter.entity.MaterialsFileEntity;
import com.evrirex.parentsmeeting.modules.studycenter.http.TypeAdapterLong;
import com.evrirex.ui.dataload.DataLoadEntity;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MaterialsBll extends BaseBll {


    /**
     * Created once per instance from the constructor's context and used for every request this
     * class sends.
     */
    private BaseHttpBusiness httpBusiness;

    public MaterialsBll(Context context) {
        super(context);
        httpBusiness = new BaseHttpBusiness(context);
    }

    /**
     * 获取资料列表
     * @param courseId
     * @param studentCouId
     * @param classId
     * @param dataLoadEntity
     * @param businessDataCallBack
     */
    public void getMaterialsData(String courseId,
                                 String studentCouId,
                                 String classId,
                                 DataLoadEntity dataLoadEntity,
                                 final AbstractBusinessDataCallBack businessDataCallBack) {
        // The caller's entity is copied into a final local so the anonymous callback can reach it;
        // a null entity means no load-state events are posted at all.
        final DataLoadEntity loadEntity = dataLoadEntity;
        String url = "";
        HttpRequestParams params = new HttpRequestParams();
        url = StudyCenterConfig.URL_MATERIALS_INFO;
        params.addBodyParam("couType", courseId);
        params.addBodyParam("stuCouId", studentCouId);
        // planId is only sent when classId is non-empty, so a null or "" class id leaves it out of
        // the body.
        if (!TextUtils.isEmpty(classId)) {
            params.addBodyParam("planId", classId);
        }
        if (loadEntity != null) {
            BaseBll.postDataLoadEvent(loadEntity.beginLoading());
        }
        httpBusiness.sendPost(url, params, new HttpCallback<List<MaterialsFileEntity>>(loadEntity) {
            @Override
            protected void onPmSuccess(List<MaterialsFileEntity> materialsFileEntities) {
                // A list that BaseBll's isEmpty reports as empty ends with a data-empty event, and
                // the caller's callback is not called, so callers only receive lists that pass
                // this check.
                if (MaterialsBll.this.isEmpty(materialsFileEntities)) {
                    if (loadEntity != null) {
                        BaseBll.postDataLoadEvent(loadEntity.dataIsEmpty());
                    }
                } else {
                    if (loadEntity != null) {
                        BaseBll.postDataLoadEvent(loadEntity.webDataSuccess());
                    }

                    businessDataCallBack.onDataSucess(materialsFileEntities);
                }
            }
        });
    }


    /**
     * 业务获取json封装为entity类之后的成功返回
     *
     * @param <T>
     */
    private abstract static class HttpCallback<T> extends HttpCallBack {

        /**
         * T is read from the generic superclass of the concrete subclass, so these constructors
         * only work through a subclass that fixes T, such as the anonymous new
         * HttpCallback<List<MaterialsFileEntity>>(...) {} above.
         */
        public HttpCallback() {
        }

        public HttpCallback(DataLoadEntity mDataLoadEntity) {
            super(mDataLoadEntity);
        }

        public HttpCallback(boolean showToast) {
            super(showToast);
        }

        public HttpCallback(DataLoadEntity mDataLoadEntity, boolean showToast) {
            super(mDataLoadEntity, showToast);
        }

        @Override
        public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
            try {
                // A new Gson is built for each response, with TypeAdapterLong registered for both
                // long and Long so primitive and boxed fields are handled alike.
                Gson mGson = new GsonBuilder()
                        .registerTypeAdapter(long.class, new TypeAdapterLong())
                        .registerTypeAdapter(Long.class, new TypeAdapterLong())
                        .create();
                // With the subclass above, the resolved type is List<MaterialsFileEntity>, so the
                // whole JSON object string is parsed into that list type.
                T entity = mGson.fromJson(responseEntity.getJsonObject().toString(),
                        getSuperClassTypeParameter(this.getClass()));
                if (entity != null) {
                    onPmSuccess(entity);
                } else {
                    // A null parse result counts as an error: the message is set on the response,
                    // the load entity (if any) gets an error state, and onPmError runs instead of
                    // the typed success.
                    responseEntity.setErrorMsg("获取数据为空");
                    if (mDataLoadEntity != null) {
                        EventBus.getDefault().post(new AppEvent.OnDataLoadingEvent(mDataLoadEntity.webDataError("获取数据为空")));
                    }
                    onPmError(responseEntity);
                }
            } catch (JsonSyntaxException e) {
                // Only JsonSyntaxException is caught here; other exceptions leave this method as
                // its throws Exception clause allows.
                e.printStackTrace();
                if (mDataLoadEntity != null) {
                    EventBus.getDefault().post(new AppEvent.OnDataLoadingEvent(mDataLoadEntity.webDataError("数据解析异常")));
                }
                onPmFailure(e, "数据解析异常");
            }
        }

        protected abstract void onPmSuccess(T t);

        private Type getSuperClassTypeParameter(Class<?> clazz) {
            Type superclass = clazz.getGenericSuperclass();
            // A raw subclass has a plain Class as its superclass, with no type argument to read,
            // so it throws here once a response is parsed.
            if (superclass instanceof Class) {
                throw new RuntimeException("Missing type parameter.");
            }
            ParameterizedType parameterized = (ParameterizedType) superclass;
            // Only the first type argument is used, and it is canonicalized into Gson's own Type
            // form before being passed to fromJson.
            return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
        }
    }





}
