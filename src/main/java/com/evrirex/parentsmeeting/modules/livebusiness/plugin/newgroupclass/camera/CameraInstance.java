/*
 * Holds the event id that is attached to camera log reports.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.camera;

public class CameraInstance {
  public static String eventid = "camera_event_v2";

}
