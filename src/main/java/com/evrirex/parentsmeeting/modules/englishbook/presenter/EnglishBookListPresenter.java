/*
 * Loads the student's reading info and the picture book catalog for the book list screen, and
 * hands parsed entities to the view. The catalog load is bracketed by data-loading events that are
 * posted on the default EventBus from the DataLoadEntity it is given. Reading info has no loading
 * state. The isEmpty helpers decide whether a response holds data and post the matching empty or
 * success state.
 */
package com.evrirex.parentsmeeting.modules.englishbook.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.evrirex.common.event.AppEvent;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.englishbook.apis.EnglishBookApiAlls;
import com.evrirex.parentsmeeting.modules.englishbook.contract.EnglishBookListContract;
import com.evrirex.parentsmeeting.modules.englishbook.entity.PicBookCatEntity;
import com.evrirex.parentsmeeting.modules.englishbook.entity.StuReadInfoEntity;
import com.evrirex.ui.dataload.DataLoadEntity;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class EnglishBookListPresenter implements EnglishBookListContract.Presenter {
    private EnglishBookListContract.View mView;

    public EnglishBookListPresenter(EnglishBookListContract.View view) {
        this.mView = view;
    }

    @Override
    public void getStuReadInfo(Context context, Map<String, Object> params) {
        // Params go to the API as given. Only a successful answer reaches the view; a transport
        // failure runs the base handling alone.
        EnglishBookApiAlls.getInstance(context).getStuReadInfo(params, new HttpCallBack() {

            @Override
            public void onPmSuccess(ResponseEntity responseObj) {
                StuReadInfoEntity entity = JSON.parseObject(responseObj.getJsonObject().toString(), StuReadInfoEntity.class);
                mView.getStuReadInfoSuccess(entity);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);

            }
        });

    }

    @Override
    public void getEnglishBookCatalogs(Context context, final DataLoadEntity dataLoad) {
        // dataLoad must not be null, because beginLoading is called on it before the null check
        // inside postDataLoadEvent.
        postDataLoadEvent(dataLoad.beginLoading());
        EnglishBookApiAlls.getInstance(context).getAzCatalog(new HttpCallBack(dataLoad) {
            @Override
            public void onPmSuccess(ResponseEntity responseObj) {
                // Parse or view exceptions are printed and reported to the view as a catalog
                // failure.
                try {
                    PicBookCatEntity entity = JSON.parseObject(responseObj.getJsonObject().toString(),
                            PicBookCatEntity.class);
                    mView.getPicBookCatalogSuccess(entity);
                } catch (Exception e) {
                    e.printStackTrace();
                    mView.getPicBookCatalogFailure();
                }

            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                // Every failure path, including the parse failure above, calls the same
                // no-argument failure method, so the view cannot tell them apart.
                mView.getPicBookCatalogFailure();

            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                mView.getPicBookCatalogFailure();
            }
        });
    }

    /**
     * A null entity is ignored, so callers may pass the result of a state call without checking
     * it.
     */
    private static void postDataLoadEvent(DataLoadEntity dataLoad) {
        if (dataLoad != null) {
            EventBus.getDefault().post(new AppEvent.OnDataLoadingEvent(dataLoad));
        }
    }

    /**
     * Returns true when the object holds data. With a loader, it posts dataIsEmpty for null or an
     * empty list and webDataSuccess otherwise. With no loader, it posts nothing.
     */
    protected <T> boolean isEmpty(T object, DataLoadEntity dataLoad) {
        if (dataLoad == null) {
            return !isEmpty(object);
        } else if (object == null) {
            postDataLoadEvent(dataLoad.dataIsEmpty());
            return false;
        } else if (object instanceof List) {
            if (((List) object).size() == 0) {
                postDataLoadEvent(dataLoad.dataIsEmpty());
                return false;
            }
        }
        postDataLoadEvent(dataLoad.webDataSuccess());
        return true;
    }

    /**
     * Only null or a List of size zero counts as empty.
     */
    protected <T> boolean isEmpty(T object) {
        if (object == null) {
            return true;
        } else if (object instanceof List) {
            if (((List) object).size() == 0) {
                return true;
            }
        }
        return false;
    }
}
