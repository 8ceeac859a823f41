/*
 * Carries the name of a page to refresh, stored exactly as given, null included.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.event;

public class RefreshActionEvent {
    String pageName;

    public RefreshActionEvent(String pageName){
        this.pageName = pageName;
    }

    public String getPageName(){
        return pageName;
    }
}
