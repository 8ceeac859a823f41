/*
 * Declares an empty class with no members, fields or constructors.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flash.util;

public class FlashUtil {
}
