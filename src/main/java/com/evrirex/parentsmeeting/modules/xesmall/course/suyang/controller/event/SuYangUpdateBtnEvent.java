/*
 * Empty marker posted on the default EventBus whenever the coupon list popup is dismissed.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.suyang.controller.event;

public class SuYangUpdateBtnEvent {

}
