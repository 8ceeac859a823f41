/*
 * Empty marker type: an instance carries no data, only its class.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.suyang.controller.event;

public class SuYangSelectCourseEvent {

}
