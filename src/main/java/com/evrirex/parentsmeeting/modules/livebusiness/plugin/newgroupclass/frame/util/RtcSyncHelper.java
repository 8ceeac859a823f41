/*
 * Declares an empty helper class with no fields or methods.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.util;

public class RtcSyncHelper {
}
