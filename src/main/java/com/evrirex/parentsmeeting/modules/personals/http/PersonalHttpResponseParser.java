package com.evrirex.parentsmeeting.modules.personals.http;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evrirex.common.http.HttpResponseParser;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.logerhelper.MobAgent;
import com.evrirex.common.toast.entity.NewTaskSnackbarEntity;
import com.evrirex.parentsmeeting.modules.personals.entity.CityEntity;
import com.evrirex.parentsmeeting.modules.personals.entity.CouponEntity;
import com.evrirex.parentsmeeting.modules.personals.entity.HelpCenterEntity;
import com.evrirex.parentsmeeting.modules.personals.entity.HelpCenterIndexEntity;
import com.evrirex.parentsmeeting.modules.personals.entity.HelpCenterItemEntity;
import com.evrirex.parentsmeeting.modules.personals.entity.MyBalanceEntity;
import com.evrirex.parentsmeeting.modules.personals.entity.MyBalanceTotalEntity;
import com.evrirex.parentsmeeting.modules.personals.entity.MyLikeEntity;
import com.evrirex.parentsmeeting.modules.personals.entity.MyLikeParserResult;
import com.evrirex.parentsmeeting.modules.personals.entity.MyUdcEntity;
import com.evrirex.parentsmeeting.modules.personals.entity.StuNumberAndPassShowStatusEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Parses the replies of the personal center requests. Lists are read from "list"; each item is
 * mapped onto its entity by field name. A reply that cannot be read is reported through MobAgent
 * and gives an empty result (an empty list, 0, or an entity without data), never an exception.
 */
public class PersonalHttpResponseParser extends HttpResponseParser {
    private static final String PARSER_TAG = "PersonalHttpResponseParser";
    private final Gson mGson = new Gson();

    private JSONObject data(ResponseEntity responseEntity) {
        Object json = responseEntity == null ? null : responseEntity.getJsonObject();
        return json instanceof JSONObject ? (JSONObject) json : new JSONObject();
    }

    private <T> ArrayList<T> list(JSONArray array, Class<T> clazz) {
        ArrayList<T> result = new ArrayList<>();
        if (array == null) {
            return result;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                result.add(mGson.fromJson(item.toString(), clazz));
            }
        }
        return result;
    }

    /**
     * The provinces of the area file, each with its cities in childLst. The file is a JSON array of
     * {"id", "name", "areacode", "childLst": [...]}.
     */
    public List<CityEntity> getCityLst(String dataStr) {
        try {
            Type type = new TypeToken<ArrayList<CityEntity>>() {
            }.getType();
            List<CityEntity> provinces = mGson.fromJson(dataStr, type);
            if (provinces == null) {
                return new ArrayList<>();
            }
            for (CityEntity province : provinces) {
                if (province.getChildLst() == null) {
                    province.setChildLst(new ArrayList<CityEntity>());
                }
            }
            return provinces;
        } catch (Exception e) {
            MobAgent.httpResponseParserError(PARSER_TAG, "getCityLst", e.getMessage());
            return new ArrayList<>();
        }
    }

    /**
     * Top-up records ("list") and the prepaid card balance ("prepaidCardBalance").
     */
    public MyBalanceTotalEntity myBalanceParser(ResponseEntity responseEntity) {
        MyBalanceTotalEntity totalEntity = new MyBalanceTotalEntity();
        try {
            JSONObject data = data(responseEntity);
            totalEntity.setMyPrepaidCardBalance(data.optString("prepaidCardBalance"));
            totalEntity.getMyBalanceEntityList().addAll(list(data.optJSONArray("list"), MyBalanceEntity.class));
        } catch (Exception e) {
            MobAgent.httpResponseParserError(PARSER_TAG, "myBalanceParser", e.getMessage());
        }
        return totalEntity;
    }

    /**
     * Adds the coupons of "list" to couponList and returns the total count of the user's coupons
     * ("total").
     */
    public int parseCashCoupon(ResponseEntity responseEntity, ArrayList<CouponEntity> couponList) {
        try {
            JSONObject data = data(responseEntity);
            couponList.addAll(list(data.optJSONArray("list"), CouponEntity.class));
            return data.optInt("total", couponList.size());
        } catch (Exception e) {
            MobAgent.httpResponseParserError(PARSER_TAG, "parseCashCoupon", e.getMessage());
            return 0;
        }
    }

    /**
     * The entrances ("entrance") and the question tabs ("question", each with its "itemList") of
     * the help center.
     */
    public HelpCenterEntity parseHelpCenter(ResponseEntity responseEntity) {
        HelpCenterEntity helpCenterEntity = new HelpCenterEntity();
        try {
            JSONObject data = data(responseEntity);
            helpCenterEntity.setEntranceList(list(data.optJSONArray("entrance"), HelpCenterItemEntity.class));
            helpCenterEntity.setQuestionList(list(data.optJSONArray("question"), HelpCenterIndexEntity.class));
        } catch (Exception e) {
            MobAgent.httpResponseParserError(PARSER_TAG, "parseHelpCenter", e.getMessage());
        }
        return helpCenterEntity;
    }

    /**
     * One page of liked contents ("list") and their total count ("total").
     */
    public MyLikeParserResult parseLikeList(ResponseEntity responseEntity) {
        MyLikeParserResult result = new MyLikeParserResult();
        try {
            JSONObject data = data(responseEntity);
            result.myLikeEntities.addAll(list(data.optJSONArray("list"), MyLikeEntity.class));
            result.setTotal(data.optInt("total", result.myLikeEntities.size()));
        } catch (Exception e) {
            MobAgent.httpResponseParserError(PARSER_TAG, "parseLikeList", e.getMessage());
        }
        return result;
    }

    /**
     * The new-user task progress shown after the avatar or nickname changed; null when the reply
     * holds none.
     */
    public NewTaskSnackbarEntity parseProgressEntity(ResponseEntity responseEntity) {
        try {
            JSONObject data = data(responseEntity);
            if (data.length() == 0) {
                return null;
            }
            return mGson.fromJson(data.toString(), NewTaskSnackbarEntity.class);
        } catch (Exception e) {
            MobAgent.httpResponseParserError(PARSER_TAG, "parseProgressEntity", e.getMessage());
            return null;
        }
    }

    /**
     * Whether the student number ("isShowStuid") and the pass card ("isShowPass") are shown;
     * 1 means shown.
     */
    public StuNumberAndPassShowStatusEntity parseStuNumberAndPassShowStatus(ResponseEntity responseEntity) {
        JSONObject data = data(responseEntity);
        return new StuNumberAndPassShowStatusEntity(data.optInt("isShowStuid") == 1, data.optInt("isShowPass") == 1);
    }

    public MyUdcEntity parserUdc(ResponseEntity responseEntity) {
        try {
            return mGson.fromJson(data(responseEntity).toString(), MyUdcEntity.class);
        } catch (Exception e) {
            MobAgent.httpResponseParserError(PARSER_TAG, "parserUdc", e.getMessage());
            return new MyUdcEntity();
        }
    }
}
