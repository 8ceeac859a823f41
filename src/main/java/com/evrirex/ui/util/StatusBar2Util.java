package com.evrirex.ui.util;

import com.evrirex.lib.frameutils.screen.XesBarUtils;

/**
 * The status bar helpers under the ui name. Its colour, light mode and height are those of
 * {@link XesBarUtils}, which this class only names again.
 */
public class StatusBar2Util extends XesBarUtils {
}
