/*
 * Converts game courseware data between the server's JSON, the app's bean types and the JSON
 * messages agreed with the H5 page. Some methods read server payloads: answer and card arrays
 * become bean lists, and extra info becomes ExtraInfo. adaptInitInfo and adaptTopicData build the
 * "userInfo" and "switchTopic" strings for the web page, and resetBaseTimeStamp rewrites the base
 * time in an already built message. mergeGameQuestion combines a page answer with its ExtraInfo
 * into a GameQuestionEntity. Every method is static and keeps no state, so calls can happen in any
 * order.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.gamecourseware;

import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gamecourseware.bean.AnswerBean;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gamecourseware.bean.CardBean;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gamecourseware.bean.ExtraInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.question.GameQuestionEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameCourseParser {

    /**
     * Serializes the object back to text and lets GSON map it onto AnswerBean, so the field names
     * in the JSON must match AnswerBean's fields.
     */
    public static AnswerBean parseAnswer(JSONObject jsonObject) {
        String jsonString = jsonObject.toString();
        return GSONUtil.fromJson(jsonString, AnswerBean.class);
    }

    /**
     * A null input still yields a non-null ExtraInfo with default field values. Missing numeric
     * keys become 0 and missing string keys become "" through the opt* getters.
     */
    public static ExtraInfo parseExtraInfo(JSONObject in) {
        ExtraInfo extraInfo = new ExtraInfo();
        if (in == null) {
            return extraInfo;
        }
        extraInfo.answerTime = in.optInt("answerTime");
        extraInfo.aggressivity = in.optInt("aggressivity");
        extraInfo.contiRightNum = in.optInt("contiRightNum");
        extraInfo.interactionId = in.optString("interactionId");
        JSONObject jsonCardInfo = in.optJSONObject("cardInfo");
        // A CardInfo is always attached, even when "cardInfo" is absent, so callers such as
        // mergeGameQuestion get an object with default fields rather than null.
        ExtraInfo.CardInfo cardInfo = new ExtraInfo.CardInfo();
        if (jsonCardInfo != null) {
            cardInfo.cardId = jsonCardInfo.optString("cardId");
            cardInfo.cardATK = jsonCardInfo.optString("cardATK");
            cardInfo.cardName = jsonCardInfo.optString("cardName");
            cardInfo.cardRarity = jsonCardInfo.optString("cardRarity");
            // A present card object that lacks "cardState" counts as active (true).
            cardInfo.cardState = jsonCardInfo.optBoolean("cardState", true);
        }
        extraInfo.cardInfo = cardInfo;
        return extraInfo;
    }

    /**
     * A null or empty array gives an empty list, never null. Otherwise there is one bean per
     * element, in array order.
     */
    public static List<AnswerBean> parseAnswerList(JSONArray jsonArray) {
        List<AnswerBean> answerBeans = new ArrayList<>();
        if (jsonArray != null && jsonArray.length() > 0) {
            int len = jsonArray.length();
            JSONObject answerObj;
            for (int i = 0; i < len; i++) {
                answerObj = jsonArray.optJSONObject(i);
                AnswerBean answer = parseAnswer(answerObj);
                answerBeans.add(answer);
            }
        }
        return answerBeans;
    }

    /**
     * Same shape as parseAnswerList, but each element is mapped straight to CardBean through GSON.
     */
    public static List<CardBean> parseCardBean(JSONArray jsonArray) {
        List<CardBean> cardBeans = new ArrayList<>();
        if (jsonArray != null && jsonArray.length() > 0) {
            int len = jsonArray.length();
            JSONObject cardObj;
            CardBean cardBean;
            for (int i = 0; i < len; i++) {
                cardObj = jsonArray.optJSONObject(i);
                cardBean = GSONUtil.fromJson(cardObj.toString(), CardBean.class);
                cardBeans.add(cardBean);
            }
        }
        return cardBeans;
    }

    /**
     * 服务器json数据转换为和h5约定json
     */
    public static String adaptTopicData(JSONObject switchQuestion, long currentTimestamp) {
        JSONObject msgJson = new JSONObject();
        try {
            msgJson.put("type", "switchTopic");
            JSONObject jsonData = new JSONObject();
            jsonData.put("currentTimestamp", currentTimestamp);
            JSONObject topicInfo = new JSONObject();
            topicInfo.put("id", switchQuestion.optString("testIndex"));
            topicInfo.put("testId", switchQuestion.optString("testId"));
            topicInfo.put("interactionId", switchQuestion.optString("interactId"));
            jsonData.put("topicInfo", topicInfo);
            msgJson.put("data", jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msgJson.toString();
    }

    /**
     * Builds {"type":"userInfo","data":{...}} holding the player's name, avatar, base time, card
     * list, answers and the other users' array, which is passed through unchanged.
     */
    public static String adaptInitInfo(List<AnswerBean> answerBeans, List<CardBean> cardBeans, JSONArray
            otherUserInfo, String name, String headPortrait, long baseTimestamp) {
        JSONObject msgJson = new JSONObject();
        try {
            msgJson.put("type", "userInfo");
            JSONObject jsonData = new JSONObject();
            jsonData.put("name", name);
            jsonData.put("headPortrait", headPortrait);
            // The value sent is multiplied by 1000, so a base of 5 is sent as 5000.
            jsonData.put("BaseTimestamp", baseTimestamp * 1000);
            JSONObject jsonObjCard = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            JSONObject cardJson;
            if (XesEmptyUtils.isNotEmpty(cardBeans)) {
                for (CardBean bean : cardBeans) {
                    cardJson = new JSONObject();
                    // Renames the server fields to the page's keys: fightingPoint becomes cardATK,
                    // cardLevel becomes cardRarity and cardUrl becomes cardPath.
                    cardJson.put("cardId", bean.cardId);
                    cardJson.put("cardName", bean.cardName);
                    cardJson.put("cardATK", bean.fightingPoint);
                    cardJson.put("cardRarity", bean.cardLevel);
                    cardJson.put("cardPath", bean.cardUrl);
                    // A card is reported as usable unless used equals 1. For example, used 0 gives
                    // cardState true and used 1 gives false.
                    cardJson.put("cardState", bean.used != 1);
                    jsonArray.put(cardJson);
                }
            }
            // "cardList" is always written, as an empty array when there are no cards, so the page
            // always finds the key.
            jsonObjCard.put("cardList", jsonArray);
            jsonData.put("cardMessage", jsonObjCard);

            JSONArray jsonArray2 = new JSONArray();
            if (XesEmptyUtils.isNotEmpty(answerBeans)) {
                JSONObject answer;
                for (AnswerBean bean : answerBeans) {
                    // Each answer bean is turned into a JSON object through a GSON round trip, so
                    // the page receives exactly the bean's serialized fields.
                    String str = GSONUtil.toJson(bean);
                    answer = new JSONObject(str);
                    jsonArray2.put(answer);
                }

            }
            jsonData.put("answerInfo", jsonArray2);

            jsonData.put("otherUserInfo", otherUserInfo);
            msgJson.put("data", jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msgJson.toString();
    }

    /**
     * 回传消息刷新基准时间
     */
    public static String resetBaseTimeStamp(String json, long baseTimestamp) {
        // The JSON is reparsed and only data.BaseTimestamp is replaced, again multiplied by 1000.
        // Unparseable input returns null.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
            JSONObject jsonData = jsonObject.optJSONObject("data");
            jsonData.put("BaseTimestamp", baseTimestamp * 1000);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject == null ? null : jsonObject.toString();
    }

    /**
     * Returns null when either input is null. Otherwise only the first element of answerInfo is
     * stored.
     */
    public static GameQuestionEntity mergeGameQuestion(JSONArray answerInfo, ExtraInfo extraInfo) {
        if (answerInfo == null || extraInfo == null) {
            return null;
        }
        GameQuestionEntity questionEntity = new GameQuestionEntity();
        try {
            questionEntity.setAnswerInfo(answerInfo.get(0).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        questionEntity.setAggressivity(extraInfo.aggressivity);
        questionEntity.setContiRightNum(extraInfo.contiRightNum);
        ExtraInfo.CardInfo cardInfo = extraInfo.cardInfo;
        if (cardInfo != null) {
            // The used card id is recorded only when the card is active. An inactive card leaves
            // the entity's default id.
            if (cardInfo.cardState) {
                questionEntity.setUsedCardId(XesConvertUtils.stringToInt(cardInfo.cardId));
            }
        }
        return questionEntity;
    }

}
