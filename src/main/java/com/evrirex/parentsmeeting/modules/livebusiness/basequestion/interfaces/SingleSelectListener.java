/*
 * Callback reporting the newly selected index of a single-choice control.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.basequestion.interfaces;

public interface SingleSelectListener {

    void onSelectChanged(int index);
}
