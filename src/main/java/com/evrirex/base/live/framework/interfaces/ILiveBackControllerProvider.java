package com.evrirex.base.live.framework.interfaces;

/**
 *    usage:  回放页面提供给插件的方法
 *
 **/
public interface ILiveBackControllerProvider extends IBaseLiveControllerProvider {



}
