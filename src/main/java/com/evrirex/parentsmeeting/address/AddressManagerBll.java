/*
 * Wraps the address HTTP calls and the bundled area list for the address screens. Each network
 * method passes an anonymous HttpCallBack to AddressHttpManager. On success it parses or updates
 * the data and calls the caller's callback; on error or failure it runs the superclass handler
 * first and then reports to the caller. The address list reports failure through onDataSucess with
 * dataType_failure, while save and delete use onDataFail with a status code. The area list is read
 * synchronously from an asset, so getDefaultCityList calls its callback before it returns.
 */
package com.evrirex.parentsmeeting.address;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.address.entity.AddressEntity;
import com.evrirex.parentsmeeting.address.entity.CityEntity;
import com.evrirex.parentsmeeting.address.http.AddressHttpManager;
import com.evrirex.parentsmeeting.address.http.AddressHttpResponseParser;
import com.evrirex.ui.dataload.DataLoadEntity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The student's delivery addresses: list, save (new or changed), delete, and the area list of
 * the address form. Results go to the callback's onDataSucess with a result type first
 * (dataType_success or dataType_failure) and the data after it.
 */
public class AddressManagerBll extends BaseBll {

    /**
     * Passed as the first value of onDataSucess so the caller can tell the outcomes apart.
     * dataType_failure also serves as the code given to onDataFail when the area list cannot be
     * read.
     */
    public static final int dataType_success = 1;
    public static final int dataType_failure = 0;

    /** Provinces with their cities and towns, shipped with the app. */
    private static final String AREA_ASSET = "area_data.json";

    /**
     * Created from the same context as the base class and used for every server call; the one
     * parser instance serves every method.
     */
    private final AddressHttpManager mHttpManager;
    private final AddressHttpResponseParser mParser = new AddressHttpResponseParser();

    public AddressManagerBll(Context context) {
        super(context);
        mHttpManager = new AddressHttpManager(context);
    }

    /**
     * The callback gets dataType_success and the list, or only dataType_failure.
     */
    public void getAddrList(final AbstractBusinessDataCallBack callBack) {
        // The list request takes no load entity, unlike save and delete, so no load event is
        // posted for it.
        mHttpManager.getStuAddress(new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                List<AddressEntity> list = mParser.stuAddressParser(responseEntity, "");
                callBack.onDataSucess(dataType_success, list);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                // Error and failure alike give only dataType_failure, with no message, after the
                // superclass handler has run.
                callBack.onDataSucess(dataType_failure);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                callBack.onDataSucess(dataType_failure);
            }
        });
    }

    /**
     * Saves a new address, or changes the one with the entity's id. The callback gets
     * dataType_success and the saved address (with the id the server gave a new one).
     */
    public void saveStuAddress(final DataLoadEntity loadEntity, final AddressEntity entity,
                               final AbstractBusinessDataCallBack callBack) {
        // The student id and the user name come from the user that UserBll holds at call time, and
        // both go with every save.
        MyUserInfoEntity user = UserBll.getInstance().getMyUserInfoEntity();
        mHttpManager.saveStuAddress(user.getEnstuId(), user.getUserName(), entity, new HttpCallBack(loadEntity) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                postDataLoadEvent(loadEntity.webDataSuccess());
                Object data = responseEntity.getJsonObject();
                // Only a new address, one with an empty id, takes its id from the response's "id";
                // an edited address keeps its own. The same entity object the caller passed is
                // updated and handed back.
                if (TextUtils.isEmpty(entity.getAddressId()) && data instanceof JSONObject) {
                    String id = ((JSONObject) data).optString("id");
                    if (!TextUtils.isEmpty(id)) {
                        entity.setAddressId(id);
                    }
                }
                callBack.onDataSucess(dataType_success, entity);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                // A server-side error reports the response's status and message; a transport
                // failure reports -1 with the failure text.
                callBack.onDataFail(responseEntity.getmStatus(), responseEntity.getErrorMsg());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                callBack.onDataFail(-1, msg);
            }
        });
    }

    public void delStuAddress(final DataLoadEntity loadEntity, String addressId,
                              final AbstractBusinessDataCallBack callBack) {
        // Deletion names the address by the current student's id and the given address id. Success
        // carries no data beyond dataType_success.
        String enstuId = UserBll.getInstance().getMyUserInfoEntity().getEnstuId();
        mHttpManager.delStuAddress(enstuId, addressId, new HttpCallBack(loadEntity) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                postDataLoadEvent(loadEntity.webDataSuccess());
                callBack.onDataSucess(dataType_success);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                callBack.onDataFail(responseEntity.getmStatus(), responseEntity.getErrorMsg());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                callBack.onDataFail(-1, msg);
            }
        });
    }

    /**
     * The provinces, each with its cities and towns; the callback gets the ArrayList of
     * provinces, or a failure when the area list cannot be read.
     */
    public void getDefaultCityList(DataLoadEntity loadEntity, AbstractBusinessDataCallBack callBack) {
        // Runs on the calling thread: the asset is read and parsed before the callback is called.
        List<CityEntity> provinces = null;
        String json = readAreaAsset();
        if (json != null) {
            provinces = mParser.getCityLst(json);
        }
        // An unreadable asset and an empty parse result both fail, with code dataType_failure and
        // a fixed message.
        if (provinces == null || provinces.isEmpty()) {
            callBack.onDataFail(dataType_failure, "地区数据读取失败");
            return;
        }
        // The provinces are copied into a new ArrayList, so the callback always gets that type
        // whatever list the parser returned.
        callBack.onDataSucess(new ArrayList<>(provinces));
    }

    private String readAreaAsset() {
        // try-with-resources closes the reader and the asset stream on every exit, the IOException
        // path included.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                mContext.getAssets().open(AREA_ASSET), StandardCharsets.UTF_8))) {
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops the line breaks and the lines are joined with nothing between
                // them. JSON needs no line breaks between its tokens, so valid area data still
                // parses.
                builder.append(line);
            }
            return builder.toString();
        } catch (IOException e) {
            logger.e(e);
            return null;
        }
    }
}
