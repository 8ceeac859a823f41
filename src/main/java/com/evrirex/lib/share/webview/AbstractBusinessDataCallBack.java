/*
 * Result callback: subclasses must handle success with any arguments; both failure overloads do
 * nothing unless overridden.
 */
package com.evrirex.lib.share.webview;

public abstract class AbstractBusinessDataCallBack {

    public abstract void onDataSucess(Object...args);

    public void onDataFail(int enough, String text) {

    }

    public void onDataFail(int totalPage, String text, int currentPage) {

    }
}
