package com.evrirex.parentsmeeting.modules.personals.entity;

/**
 * The notice line of the help center: display 1 shows it.
 */
public class HelpCenterNotificationsEntity {
    private int display;
    private String notification;

    public void setDisplay(int display) {
        this.display = display;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }
}
