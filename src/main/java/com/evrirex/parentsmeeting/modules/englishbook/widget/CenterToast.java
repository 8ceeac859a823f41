/*
 * Shows a short, screen-centered toast that uses a custom layout and displays any object's text.
 * init inflates the layout once and keeps one shared Toast and TextView. It also keeps a Handler
 * tied to the looper of the thread that called init. show only queues a message, and the handler
 * sets the text and shows the toast on that thread. init must run before the first show.
 */
package com.evrirex.parentsmeeting.modules.englishbook.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evrirex.parentsmeeting.modules.englishbook.R;

public class CenterToast {
    private static TextView toastText;
    private static Toast toast;
    private static Handler handler;

    public static void init(Context context) {
        View viewToast = LayoutInflater.from(context).inflate(R.layout.view_toast_englishbook, null);

        toastText = (TextView) viewToast.findViewById(R.id.toast_text);

        toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(viewToast);
        toast.setGravity(Gravity.CENTER, 0, 0);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Concatenating with "" turns the object into its toString text, and a null object
                // into the text null.
                toastText.setText(msg.obj + "");
                toast.show();
            }
        };
    }

    public static void show(Object obj) {
        Message message = handler.obtainMessage();
        message.obj = obj;
        handler.sendMessage(message);
    }
}
