package com.evrirex.ui.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * The app's toast with a short message.
 */
public class XesToast extends com.evrirex.lib.frameutils.toast.XesToast {

    private final Context context;

    public XesToast(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Shows the message for a short time.
     */
    public void show(String message) {
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}
