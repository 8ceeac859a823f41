/*
 * Source-only int constants that pick which page listener a command targets: topic or notice.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.operationh5.bll;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface IRCType {
    int TOPIC = 1;
    int NOTICE = 2;
}
