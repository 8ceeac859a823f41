/*
 * Key names for the debug tools' SharedPreferences file and its entries.
 */
package com.evrirex.lib.debugtools;

public interface Constant {
    String DEBUG_TOOLS_SP_NAME = "debug_sp";
    //存放登录选项的值
    String LOGIN_SWITCH_TYPE = "login_switch_type";
    String ENV_SWTICH_ID="env_switch_id";//环境选项的id
}
