package com.evrirex.common.data;

import com.google.gson.JsonElement;

import java.util.List;

/**
 * One item of a business push: which function it is for and its payload items.
 */
public class PushItemMsg {

    private String functionId;

    private List<JsonElement> list;

    public String getFunctionId() {
        return functionId;
    }

    public List<JsonElement> getList() {
        return list;
    }
}
