package com.evrirex.common.irc.chat;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Priority of a chat message: 1 notice, 2 info, 98 interaction, 99 private.
 */
@IntDef({IrcPriority.NOTICE, IrcPriority.INFO, IrcPriority.INTERACT, IrcPriority.PRIVATE})
@Retention(RetentionPolicy.SOURCE)
public @interface IrcPriority {
    int NOTICE = 1;
    int INFO = 2;
    int INTERACT = 98;
    int PRIVATE = 99;
}
