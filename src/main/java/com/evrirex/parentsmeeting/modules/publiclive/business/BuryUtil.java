package com.evrirex.parentsmeeting.modules.publiclive.business;

/**
 * The analytics helper that the lecture and content pages import from here. It is the common one
 * ({@link com.evrirex.common.util.BuryUtil}: click, show, page start and end by string resource),
 * reached under this name.
 */
public class BuryUtil extends com.evrirex.common.util.BuryUtil {
}
