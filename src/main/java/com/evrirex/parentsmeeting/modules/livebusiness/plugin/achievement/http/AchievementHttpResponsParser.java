/*
 * Turns an achievement response's JSON object into an AchievementEntity. Gold and energy come from
 * the top level, streak data from a nested contiRight object and a card count from a nested card
 * object. A medal array is mapped into MedalEntity items. Through the opt getters, missing numeric
 * keys become 0 and missing string keys become empty text.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.http;

import com.evrirex.base.live.framework.live.entity.MedalEntity;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.entity.AchievementEntity;

import org.json.JSONArray;
import org.json.JSONObject;

public class AchievementHttpResponsParser {

    public AchievementEntity parseAchievement(ResponseEntity responseEntity) {
        AchievementEntity achievementEntity = null;
        // Any exception is printed and swallowed. The result is null if the failure comes before
        // the entity is created, such as a failed cast; otherwise it is the entity with whatever
        // fields were filled before the failure.
        try {
            JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
            achievementEntity = new AchievementEntity();
            achievementEntity.setGold(jsonObject.optInt("gold"));
            achievementEntity.setEnergy(jsonObject.optInt("energy"));
            if (jsonObject.has("contiRight")) {
                JSONObject jsonObjectRight =  jsonObject.getJSONObject("contiRight");
                achievementEntity.setContiRights(jsonObjectRight.optInt("contiRights"));
                achievementEntity.setEffectLevel(jsonObjectRight.optInt("effectLevel"));
                achievementEntity.setRightLabel(jsonObjectRight.optInt("rightLabel"));
            }

            Object card = jsonObject.opt("card");
            // The card count is read only when card holds an object, so a missing, null or
            // non-object card leaves the count unset.
            if (card instanceof JSONObject) {
                achievementEntity.setCardNum(((JSONObject) card).optInt("cardNum"));
            }
            if (jsonObject.has("medals")) {
                JSONArray jsonArray = jsonObject.getJSONArray("medals");
                // An empty medal array leaves the entity's medals unset rather than set to an
                // empty array.
                if (jsonArray != null && jsonArray.length() > 0) {
                    MedalEntity[] medals = new MedalEntity[jsonArray.length()];
                    for (int i = 0; i < jsonArray.length(); i++) {
                        MedalEntity medalEntity = new MedalEntity();
                        JSONObject object = jsonArray.optJSONObject(i);
                        medalEntity.setMedalId(object.optInt("medalId"));
                        medalEntity.setMedalType(object.optInt("medalType"));
                        medalEntity.setMedalName(object.optString("medalName"));
                        medalEntity.setMedalUrl(object.optString("medalUrl"));
                        medalEntity.setMedalWithoutUrl(object.optString("medalWithoutUrl"));
                        medalEntity.setMedalIcon(object.optString("medalIcon"));
                        medals[i] = medalEntity;
                    }
                    achievementEntity.setMedals(medals);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return achievementEntity;
    }
}
