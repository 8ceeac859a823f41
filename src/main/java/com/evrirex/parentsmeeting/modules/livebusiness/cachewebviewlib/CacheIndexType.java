/*
 * Package-private enum of three index kinds, visible only within cachewebviewlib.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.cachewebviewlib;

enum CacheIndexType {
    CONTENT,PROPERTY,ALL_PROPERTY
}
