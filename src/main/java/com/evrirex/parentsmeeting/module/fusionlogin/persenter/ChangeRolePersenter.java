package com.evrirex.parentsmeeting.module.fusionlogin.persenter;

public interface ChangeRolePersenter {

    /**
     * 切换角色，有设备提醒时先弹框
     * @param role
     */
    void changeRole(int role);
    /**
     * 直接切换角色
     * @param role
     */
    void changeRoleSilence(int role);
}
