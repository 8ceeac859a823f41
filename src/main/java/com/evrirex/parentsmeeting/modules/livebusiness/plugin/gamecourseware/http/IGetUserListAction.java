/*
 * Contract for a source that exposes a fetched user list.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.gamecourseware.http;

import org.json.JSONArray;

public interface IGetUserListAction {
    JSONArray getUserList();
}
