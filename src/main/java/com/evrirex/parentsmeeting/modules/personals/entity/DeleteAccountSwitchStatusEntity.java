package com.evrirex.parentsmeeting.modules.personals.entity;

/**
 * Which account deletion flow is on: switchStatus "1" is the new in-app flow.
 */
public class DeleteAccountSwitchStatusEntity {
    private String switchStatus;

    public String getSwitchStatus() {
        return switchStatus;
    }
}
