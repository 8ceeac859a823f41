/*
 * Turns the ranking JSON into a RankResult. parser reads the two scores and walks roundList,
 * handing each element to parserItem, which builds a RoundListItem with own and rival Group
 * values. Both methods catch JSONException and return null instead of throwing.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclasspk.http;

import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclasspk.entity.RankResult;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclasspk.entity.RoundListItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实体课 班级PK 解析json
 */
public class EntityClassPKHttpParser {
    public EntityClassPKHttpParser() {
    }

    /**
     * 格式化 获取排名数据
     */
    public static RankResult parser(JSONObject obj) {
        // Returns null when a score or roundList is missing or mistyped, or when an element is not
        // an object. A bad field inside an element only yields a null entry from parserItem.
        // Example: two rounds where the second lacks rivalGroup give [item, null].
        RankResult result = new RankResult();

        try {
            result.setPkScore(obj.getInt("pkScore"));
            result.setRivalPkScore(obj.getInt("rivalPkScore"));
            ArrayList<RoundListItem> roundListEntities = new ArrayList<>();

            JSONArray jsonArray = obj.getJSONArray("roundList");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                RoundListItem entity = parserItem(object);
                roundListEntities.add(entity);
            }
            result.setRoundListEntities(roundListEntities);

            return result;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * 解析列表项
     */
    public static RoundListItem parserItem(JSONObject obj) {
        RoundListItem listItem = new RoundListItem();
        try {
            // roundNum falls back to 0 when absent; all other fields, including both groups' total
            // and pkScore, are required.
            listItem.setNum(obj.optInt("roundNum"));
            listItem.setType(obj.getInt("roundType"));
            listItem.setTypeName(obj.getString("roundTypeName"));
            listItem.setWinStat(obj.getInt("winStat"));

            RoundListItem.Group group = new RoundListItem.Group();
            JSONObject groupJson = obj.getJSONObject("myGroup");
            group.setTotal(groupJson.getInt("total"));
            group.setPkScore(groupJson.getInt("pkScore"));
            listItem.setGroup(group);

            RoundListItem.Group rival = new RoundListItem.Group();
            JSONObject rivalJson = obj.getJSONObject("rivalGroup");
            rival.setTotal(rivalJson.getInt("total"));
            rival.setPkScore(rivalJson.getInt("pkScore"));
            listItem.setRival(rival);

            return listItem;
        } catch (JSONException e) {
            return null;
        }
    }
}
