/*
 * Contract for a login presenter that adds no methods of its own beyond IPersenter.
 */
package com.evrirex.parentsmeeting.module.fusionlogin.persenter;

import com.evrirex.parentsmeeting.module.fusionlogin.view.IPersenter;

public interface LoginPersenter extends IPersenter {
}
