/*
 * Footer item that holds one of the IStatus values for the list's next page.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.feed;

public interface IFooterStatusBean {

    void setStatus(int status);

    int getStatus();
}
