/*
 * Holds the ShareDataManager keys under which LoadPatchUtils stores the patch attempt count, md5,
 * tinker id and length.
 */
package com.evrirex.common.tinker.config;

public class TinkerShareDataKey {
    public static final String TIMES = "sp_xes_tinker_patch_info_times";
    public static final String MD5 = "sp_xes_tinker_patch_info_md5";
    public static final String TINKERID = "sp_xes_tinker_patch_info_tinkerId";
    public static final String LENGTH = "sp_xes_tinker_patch_info_length";
}
