package com.evrirex.lib.frameutils.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * The app's toast; subclasses give it their own view.
 */
public class XesToast extends Toast {

    public XesToast(Context context) {
        super(context);
    }
}
