/*
 * Extends the shared business-data callback with onPmError, an error hook taking a status and
 * message whose default body does nothing.
 */
package com.evrirex.parentsmeeting.modules.englishmorningread.callback;

import com.evrirex.common.base.AbstractBusinessDataCallBack;

public abstract class EnglishMorReadAbstractBusinessDataCallBack extends AbstractBusinessDataCallBack {

    public void onPmError(int errStatus, String failMsg) {

    }
}
