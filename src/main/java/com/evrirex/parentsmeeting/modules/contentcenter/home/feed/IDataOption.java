/*
 * List-data changes the refresh managers call: replace all, insert at a position, append a list or
 * one item, and clear.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.feed;

import java.util.List;

public interface IDataOption {
    void setDataListNotify(List addDataList);

    void addDataListByPositionNotify(int position, List addDataList);

    void addDataListNotify(List addDataList);

    void addDataNotify(Object addData);

    void clearData();
}
