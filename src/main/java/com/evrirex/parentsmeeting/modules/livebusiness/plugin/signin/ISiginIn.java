/*
 * Contract for a sign-in component: show it after a delay, switch its toast type, accept an
 * interaction id and entity-class action, then destroy it.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin;

import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclass.EntityClassAction;

/**
 * 签到
 */
public interface ISiginIn {
    void showSigngin(long delayTime);

    void changeToastTypeAndShow(int toastType);

    void setInteractionId(String interactionId);

    void setEntityClassAction(EntityClassAction entityClassAction);

    void onDestroy();
}
