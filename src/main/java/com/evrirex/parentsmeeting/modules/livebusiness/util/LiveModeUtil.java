/*
 * Declares an empty utility class with no members.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.util;

public class LiveModeUtil {
}
