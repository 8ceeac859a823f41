package com.evrirex.parentsmeeting.modules.liverecord.plugin.photoanswer.utils;

import android.content.ContentResolver;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Opens the content of a picked picture.
 */
public class LoadResourceFromUri {

    /**
     * A stream of the content at uri (a file or content address); the caller closes it.
     *
     * @throws FileNotFoundException when the content cannot be opened
     */
    public static InputStream loadResourceFromUri(Uri uri, ContentResolver contentResolver) throws FileNotFoundException {
        InputStream inputStream = contentResolver.openInputStream(uri);
        if (inputStream == null) {
            throw new FileNotFoundException("no content at " + uri);
        }
        return inputStream;
    }
}
