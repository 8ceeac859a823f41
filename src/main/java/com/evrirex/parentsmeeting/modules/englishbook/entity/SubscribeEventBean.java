/*
 * Event payload whose page and subject let receivers tell messages apart; fields stay public and
 * writable after construction.
 */
package com.evrirex.parentsmeeting.modules.englishbook.entity;

/**
 * Description :eventPost通过此封装的data来区分不同页发来的消息
 */

public class SubscribeEventBean {

    public String page;
    public String subject;
    public String data;

    public SubscribeEventBean(String page, String subject, String data) {
        this.page = page;
        this.subject = subject;
        this.data = data;
    }
}
