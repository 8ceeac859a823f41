/*
 * Plain holder carrying a plan id string and an image URL string together.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.suyang.controller.event;

public class SuYangPreviewEvent {

    public String planId;

    public String imgUrl;
}
