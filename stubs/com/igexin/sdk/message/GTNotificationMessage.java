/*
 * Stand-in for the Getui push SDK (com.igexin.sdk): a notification message. The app only logs it.
 */
package com.igexin.sdk.message;

public class GTNotificationMessage {
}
