/*
 * Callback told which page has ended, by page name.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.statements.listener;

public interface TipsPagerListener {
    void onPageEnd(String page);
}
