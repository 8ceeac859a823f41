package com.evrirex.parentsmeeting.modules.englishbook.imp;

/**
 * 观察者 也就是订阅者
 */
public interface SubscribeSubject {
}
