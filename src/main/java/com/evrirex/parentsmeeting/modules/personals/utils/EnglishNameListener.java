/*
 * Callback pair: select passes two indices and two values, dialogCancel reports cancellation.
 */
package com.evrirex.parentsmeeting.modules.personals.utils;

public interface EnglishNameListener {

    void dialogCancel();

    void select(int firstIndex,int secondIndex,String firstValue,String secondValue);
}
