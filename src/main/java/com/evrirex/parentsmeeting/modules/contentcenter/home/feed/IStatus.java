/*
 * Source-only int constants for a paged list's next-page state; only HAVE_MORE lets another page
 * load.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.feed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface IStatus {

    int EMPTY = 0;
    int HAVE_MORE = 1;
    int NO_MORE = 2;
    int ERROR = 3;
}
