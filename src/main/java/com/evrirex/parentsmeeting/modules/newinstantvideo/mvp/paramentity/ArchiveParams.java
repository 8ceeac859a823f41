/*
 * Declares a class with no fields or methods; instances carry no data.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.paramentity;

public class ArchiveParams {
}
