package com.evrirex.common.base;

/**
 * A page that lets its current fragment handle the back key first.
 */
public interface BackHandledInterface {

    void setSelectedFragment(XesBaseFragment selectedFragment);
}
