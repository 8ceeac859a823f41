/*
 * Wraps a list of course entities under one public field.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.schedulecourse;

import java.util.List;

public class CartScheduleParserResult {

    public List<CartScheduleCourserEntity> calendarDayList;
}
