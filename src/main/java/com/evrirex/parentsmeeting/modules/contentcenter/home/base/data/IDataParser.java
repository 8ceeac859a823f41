/*
 * Builds a T from a JSONObject, rejecting bad input by exception.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.base.data;

import org.json.JSONObject;

public interface IDataParser<T> {
    T parse(JSONObject jsonObject) throws IllegalArgumentException;
}
