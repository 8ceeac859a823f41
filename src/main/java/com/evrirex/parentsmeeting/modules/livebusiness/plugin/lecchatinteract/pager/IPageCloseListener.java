/*
 * Single callback a pager fires to tell its owner it has closed.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.lecchatinteract.pager;

public interface IPageCloseListener {

    public void onClose();
}
