/*
 * Empty marker interface for the view side of the module; it declares no members.
 */
package com.evrirex.parentsmeeting.modules.xesmall.mvp;

public interface IView {
}
