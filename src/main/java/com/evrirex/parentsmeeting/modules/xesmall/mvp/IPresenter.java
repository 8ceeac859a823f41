/*
 * Empty marker interface that presenter contracts, such as the course list one, extend.
 */
package com.evrirex.parentsmeeting.modules.xesmall.mvp;

public interface IPresenter {
}
