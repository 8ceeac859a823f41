/*
 * Callback a FilterView uses to report selected filter items and to request fresh data.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.widget;

import com.evrirex.ui.entity.coursecard.OrderFilterItemEntity;

import java.util.List;

public interface FilterSelect {

    void onSelect(List<OrderFilterItemEntity> selectList);

    void onGetData();
}
