/*
 * Biz ids for the lecture and live kinds, and the default accepted plan version.
 */
package com.evrirex.parentsmeeting.share.business.biglive.config;

public class BigLiveCfg {
	public static int BIGLIVE_BIZID_LECTURE = 2;
	public static int BIGLIVE_BIZID_LIVE = 3;
	/** 目前支持方案的版本 **/
	public static int BIGLIVE_CURRENT_ACCEPTPLANVERSION = 978;
}
