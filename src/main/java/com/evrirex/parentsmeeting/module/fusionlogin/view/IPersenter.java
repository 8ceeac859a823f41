/*
 * Declares no methods, so implementing it adds no behaviour.
 */
package com.evrirex.parentsmeeting.module.fusionlogin.view;

public interface IPersenter {
}
