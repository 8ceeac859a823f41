/*
 * Turns a group-assignment JSON message into a RolePlayGroupsEntity: the top-level groupId, then
 * for each element of the list array a member with gender, index, stuId and, when an extra object
 * is present, its englishName and iconUrl. Missing keys fall back to the opt defaults, 0 for ints
 * and an empty string for strings. Any failure is logged and the entity built so far is returned,
 * so the result is never null but may be only partly filled.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay.http;

import android.util.Log;

import com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay.entity.RolePlayGroupsEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BusinessRolePlayerResponseParser extends RolePlayerHttpResponseParser {

    @Override
    public RolePlayGroupsEntity parseRoleGroup(String json) {
        logger.i("tcp分组消息解析" + json);
        RolePlayGroupsEntity entity = new RolePlayGroupsEntity();
        try {
            JSONObject obj = new JSONObject(json);
            entity.setGroupId(obj.optInt("groupId"));
            JSONArray array = obj.optJSONArray("list");
            // When list is absent or not an array, setRolePlayGroupMemberEntities is never called.
            if (null != array) {
                List<RolePlayGroupsEntity.RolePlayGroupMemberEntity> groupMemberEntities = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    // getJSONObject throws if an element is not an object; that ends the loop
                    // before the member list is set, so members already read are dropped too.
                    JSONObject groupObj = array.getJSONObject(i);
                    RolePlayGroupsEntity.RolePlayGroupMemberEntity memberEntity = new RolePlayGroupsEntity.RolePlayGroupMemberEntity();
                    memberEntity.setGender(groupObj.optInt("gender"));
                    memberEntity.setIndex(groupObj.optInt("index"));
                    memberEntity.setStuId(groupObj.optString("stuId"));
                    JSONObject extraObj = groupObj.optJSONObject("extra");
                    if (null != extraObj) {
                        RolePlayGroupsEntity.RolePlayGroupMemberEntity.ExtraEntity extraEntity = new RolePlayGroupsEntity.RolePlayGroupMemberEntity.ExtraEntity();
                        extraEntity.setEnglishName(extraObj.optString("englishName"));
                        extraEntity.setIconUrl(extraObj.optString("iconUrl"));
                        memberEntity.setExtra(extraEntity);
                    }
                    groupMemberEntities.add(memberEntity);
                }
                entity.setRolePlayGroupMemberEntities(groupMemberEntities);
            }
        } catch (Exception e) {
            logger.e(Log.getStackTraceString(e));
            e.printStackTrace();
        }
        return entity;
    }
}
