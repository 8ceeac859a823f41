/*
 * Lists the two interaction kinds a driver passes to Group1v1Bll when it builds one.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.group1v1;

public enum INTERACT {

    GROUP_1V1,


    HAND_SPEAK
}
