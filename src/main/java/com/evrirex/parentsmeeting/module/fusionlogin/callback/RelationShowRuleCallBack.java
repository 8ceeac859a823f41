/*
 * Single notification with no arguments, delivered through onResponse.
 */
package com.evrirex.parentsmeeting.module.fusionlogin.callback;

public interface RelationShowRuleCallBack {
    void onResponse();
}
