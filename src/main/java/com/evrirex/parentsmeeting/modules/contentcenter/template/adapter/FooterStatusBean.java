package com.evrirex.parentsmeeting.modules.contentcenter.template.adapter;

import com.evrirex.parentsmeeting.modules.contentcenter.home.feed.IFooterStatusBean;
import com.evrirex.parentsmeeting.modules.contentcenter.home.feed.IStatus;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;

/**
 * The footer row at the end of a template list. It sits in the list as a template entity and
 * carries the next-page state (an IStatus value) that the footer shows.
 */
public class FooterStatusBean extends TemplateEntity implements IFooterStatusBean {

    @IStatus
    private int status = IStatus.EMPTY;

    @Override
    public void setStatus(@IStatus int status) {
        this.status = status;
    }

    @Override
    public int getStatus() {
        return status;
    }
}
