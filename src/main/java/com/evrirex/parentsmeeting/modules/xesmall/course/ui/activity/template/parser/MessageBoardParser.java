/*
 * Decides whether a message board is shown, based on the first entry of "itemList". An entity
 * comes back only when that entry's "itemMsg.isMessageBoard" equals 1; every other case returns
 * null.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.parser;

import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.base.TemplateDataParser;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.MessageBoardEntity;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageBoardParser implements TemplateDataParser<MessageBoardEntity> {

    @Override
    public MessageBoardEntity parse(JSONObject jsonObj) {
        // Delegates with a null map, which the two-argument method never reads.
        return parse(jsonObj, null);
    }

    @Override
    public MessageBoardEntity parse(JSONObject jsonObj, Map<String, Object> publicBuryMap) {
        if (jsonObj == null) {
            return null;
        }
        JSONArray itemList = jsonObj.optJSONArray("itemList");
        if (itemList == null || itemList.length() == 0) {
            return null;
        }

        // Only the first entry is checked; later entries are ignored.
        JSONObject itemObj = itemList.optJSONObject(0);
        if (itemObj == null) {
            return null;
        }

        JSONObject itemMsg = itemObj.optJSONObject("itemMsg");
        if (itemMsg == null) {
            return null;
        }
        // Only the exact value 1 enables the board, and a missing key counts as 0. Because other
        // values return null, any entity returned always has the flag true.
        boolean isShowMessageBoard = itemMsg.optInt("isMessageBoard", 0) == 1;
        if (!isShowMessageBoard) {
            return null;
        }
        MessageBoardEntity entity = new MessageBoardEntity();
        entity.setShowMessageBoard(isShowMessageBoard);
        // The show id comes from the item entry, not from "itemMsg".
        entity.setShowId(itemObj.optString("showId"));
        return entity;
    }
}
