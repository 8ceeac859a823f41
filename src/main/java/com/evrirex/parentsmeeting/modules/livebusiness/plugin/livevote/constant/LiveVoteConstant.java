/*
 * Process-wide mutable flags, both false until some caller sets them.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.livevote.constant;

public class LiveVoteConstant {

    public static boolean mDisableCurStu = false;
    public static boolean mDisableChat = false;
}
