/*
 * Callbacks reporting a role switch, its failure, or a device-limit dialog.
 */
package com.evrirex.parentsmeeting.module.fusionlogin.view;

public interface ChangeRoleView {

    void changeRoleError(String message);

    void changeRole(int switchFrom);

    void showMaxDeviceDialog(int maxlimit);

}
