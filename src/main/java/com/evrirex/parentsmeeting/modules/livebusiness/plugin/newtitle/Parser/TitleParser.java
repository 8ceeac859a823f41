/*
 * Turns an honour response into a list of title entries. parseTitleInfo reads the "showTitle"
 * array from the response's JSON object and builds one ShowTitleDetailEntity per element, which
 * NewTitleBll's request callback then matches against configured plan ids.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newtitle.Parser;

import com.evrirex.common.http.HttpResponseParser;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newtitle.Entity.ShowTitleDetailEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TitleParser extends HttpResponseParser {

    public TitleParser() {
    }

    /**
     * "from" defaults to 1 when absent, but "id", "subId" and "name" use getInt and getString, so
     * one missing or mistyped field throws and aborts the whole list. When the "showTitle" key is
     * absent, an empty list comes back.
     */
    public List<ShowTitleDetailEntity> parseTitleInfo(ResponseEntity responseEntity) throws Exception {

        List<ShowTitleDetailEntity> mListTitleEntity = new ArrayList<ShowTitleDetailEntity>();

        JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
        JSONArray jsonArray = jsonObject.optJSONArray("showTitle");
        if(jsonObject!=null){

           if(jsonObject.has("showTitle")){
               int jsonLength = jsonArray.length();
               for(int i=0;i<jsonLength;i++){
                   ShowTitleDetailEntity showTitleDetailEntity = new ShowTitleDetailEntity();
                   JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                   showTitleDetailEntity.setFrom(jsonObject1.optInt("from",1));
                   showTitleDetailEntity.setId(jsonObject1.getInt("id"));
                   showTitleDetailEntity.setSubId(jsonObject1.getInt("subId"));
                   showTitleDetailEntity.setName(jsonObject1.getString("name"));
                   mListTitleEntity.add(showTitleDetailEntity);
               }
            }

        }else {

           return null;
        }


        return  mListTitleEntity;
    }
}
