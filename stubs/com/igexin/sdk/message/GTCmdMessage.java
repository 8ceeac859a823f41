/*
 * Stand-in for the Getui push SDK (com.igexin.sdk): the result of an SDK command. The app only
 * logs it.
 */
package com.igexin.sdk.message;

public class GTCmdMessage {
}
