/*
 * Turns a response's JSON object into a CardEntity with id, level, name and URL; missing keys get
 * org.json's opt defaults, 0 for numbers and an empty string for text.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.cardgame.http;

import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.cardgame.entity.CardEntity;

import org.json.JSONObject;

public class CardGameHttpParse {

    public CardEntity parseCardInfo(ResponseEntity responseEntity){
        CardEntity cardEntity = new CardEntity();
        try {
            // A null response or a non-JSONObject payload throws here; it is caught, so the caller
            // always gets an entity, possibly with default fields.
            JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
            cardEntity.setCardId(jsonObject.optInt("cardId"));
            cardEntity.setCardLevel(jsonObject.optInt("cardLevel"));
            cardEntity.setCardName(jsonObject.optString("cardName"));
            cardEntity.setCardUrl(jsonObject.optString("cardUrl"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cardEntity;
    }
}
