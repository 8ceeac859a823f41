/*
 * Callbacks an item list raises: star toggles, load-more requests and clicks with a URL.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.controller;

public interface AdapterItemInterface {

    public boolean itemStarClick(int position,int isStar);

    public void loadMore();

    public void itemClick(String url, int position);

}
