/*
 * Turns follow-related server replies into entity objects. Creator details are read from a JSON
 * object into a CreatorInfoEntity. A generic ResponseEntity is reduced to a FollowInfoLight that
 * holds only its status and message.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.follow.http;

import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.follow.entity.CreatorInfoEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.follow.entity.FollowInfoLight;

import org.json.JSONObject;

public class FollowHttpResponseParser {

    /**
     * Stat and msg are always set to 1 and "success", whatever the JSON holds. Missing fields take
     * org.json's opt defaults instead of throwing. Only an exception, such as from a null
     * jsonObject, makes this return null.
     */
    public CreatorInfoEntity parseCreatorInfo(JSONObject jsonObject) {
        try {
            CreatorInfoEntity creatorInfoEntity = new CreatorInfoEntity();
            creatorInfoEntity.setStat(1);
            creatorInfoEntity.setMsg("success");
            CreatorInfoEntity.DataBean dataBean = new CreatorInfoEntity.DataBean();
            dataBean.setCreatorId(jsonObject.optString("creatorId"));
            dataBean.setCreatorName(jsonObject.optString("creatorName"));
            dataBean.setCreatorAvatar(jsonObject.optString("creatorAvatar"));
            dataBean.setCreatorIntroduction(jsonObject.optString("creatorIntroduction"));
            dataBean.setFansNum(jsonObject.optString("fansNum"));
            dataBean.setIsFollowed(jsonObject.optBoolean("isFollowed"));
            creatorInfoEntity.setData(dataBean);
            return creatorInfoEntity;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Copies only the status and error message. There is no try block, so a null entity throws to
     * the caller.
     */
    public FollowInfoLight parseFollowInfoLight(ResponseEntity entity) {
        FollowInfoLight followInfoLight = new FollowInfoLight();
        followInfoLight.setStat(entity.getmStatus());
        followInfoLight.setMsg(entity.getErrorMsg());
        return followInfoLight;
    }
}
