package com.evrirex.parentsmeeting.modules.livebusiness.plugin.canvastriplescreen.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Whole-image decoder; failure is signalled by throwing, not by returning null.
 */
public interface ImageDecoder2 {

    /**
     * Decode the Bitmap. Should throw an exception if the Bitmap cannot be decoded.
     *
     * @param context context, which may help clients decompress the Bitmap.
     * @param uri     URI of the Bitmap to be decoded.
     * @return decoded bitmap.
     */
    Bitmap decode(Context context, Uri uri) throws Exception;

}
