/*
 * Empty class with no fields, methods or behaviour.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.driver;

public class LivePlayVerDriver {
}
