/*
 * Holds a column name for a relative storage path as a constant.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.util;

public interface MediaStore_Images_Media {
    String RELATIVE_PATH = "relative_path";
}
