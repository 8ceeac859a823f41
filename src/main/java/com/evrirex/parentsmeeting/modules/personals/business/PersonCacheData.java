/*
 * Holds one mutable static int shared across the process, zero until assigned.
 */
package com.evrirex.parentsmeeting.modules.personals.business;

public class PersonCacheData {
    public static int mIpenChatMessageSound;
}
