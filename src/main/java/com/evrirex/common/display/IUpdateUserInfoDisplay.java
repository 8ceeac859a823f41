package com.evrirex.common.display;

import com.evrirex.common.base.AbstractBusinessDataCallBack;

/**
 * Loads the user's information from the server again and shows it (implemented by the login
 * module, found through ServicesFactory).
 */
public interface IUpdateUserInfoDisplay {

    /** @param callBack told when the information is loaded; may be null */
    void display(AbstractBusinessDataCallBack callBack);
}
