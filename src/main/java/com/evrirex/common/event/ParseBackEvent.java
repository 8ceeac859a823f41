package com.evrirex.common.event;

/**
 * 解析模块界面，点击返回键
 */
public class ParseBackEvent {
}
