/*
 * Empty subclass of libpag's PAGText, adding no fields or methods.
 */
package com.evrirex.parentsmeeting.libpag;

import org.libpag.PAGText;

public class XesPAGText extends PAGText {
}
