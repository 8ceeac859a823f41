/*
 * Package-private two-method contract for showing and cancelling a hand, implemented by HandUpBll.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.handspeak.bll;

interface IHandUpAction {


    void showHand(String from, int raiseStudentSet);

    void cancelHand();

}
