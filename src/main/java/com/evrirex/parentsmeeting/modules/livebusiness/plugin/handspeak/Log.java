/*
 * Package-private class with no fields or methods.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.handspeak;

class Log {
}
