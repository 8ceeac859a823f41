package com.evrirex.common.business.sharebusiness.http;

import com.evrirex.common.entity.VersionEntity;
import com.evrirex.common.http.HttpResponseParser;
import com.evrirex.common.http.ResponseEntity;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * Parses the replies of the app base requests.
 */
public class AppHttpResponseParser extends HttpResponseParser {

    /**
     * The version check reply: its data object as a VersionEntity; null when it cannot be read.
     */
    public VersionEntity checkUpdateParser(ResponseEntity responseEntity) {
        Object data = responseEntity.getJsonObject();
        if (data == null) {
            return null;
        }
        try {
            return new Gson().fromJson(data.toString(), VersionEntity.class);
        } catch (JsonSyntaxException e) {
            logger.e("checkUpdateParser", e);
            return null;
        }
    }
}
