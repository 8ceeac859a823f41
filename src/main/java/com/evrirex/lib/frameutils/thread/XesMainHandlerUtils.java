/*
 * Forwards main-thread posting to AppMainHandler and lets several Printers share the main Looper's
 * message logging. The Looper holds a single printer, so the first add installs one forwarding
 * printer, and later adds only join the list it reads.
 */
package com.evrirex.lib.frameutils.thread;

import android.os.Handler;
import android.os.Looper;
import android.util.Printer;

import com.evrirex.lib.framework.utils.AppMainHandler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Main-thread helpers, and several printers of the main loop's message log at once.
 */
public class XesMainHandlerUtils {

    /**
     * A copy-on-write list lets the forwarder iterate on the main thread while another thread
     * adds, without a ConcurrentModificationException.
     */
    private static final List<Printer> sPrinters = new CopyOnWriteArrayList<>();
    /**
     * This is read and written only inside the synchronized add, so the forwarder is installed
     * once.
     */
    private static boolean sPrinterInstalled;

    public static Handler getMainHandler() {
        return AppMainHandler.getMainHandler();
    }

    public static Handler createMainHandler() {
        return AppMainHandler.createMainHandler();
    }

    public static boolean post(Runnable runnable) {
        return AppMainHandler.post(runnable);
    }

    public static boolean postDelayed(Runnable runnable, long delayMillis) {
        return AppMainHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * Adds a printer that gets each line the main loop logs before and after a message.
     */
    public static synchronized void addMessageLogging(Printer printer) {
        if (printer == null) {
            return;
        }
        sPrinters.add(printer);
        if (!sPrinterInstalled) {
            sPrinterInstalled = true;
            Looper.getMainLooper().setMessageLogging(new Printer() {
                @Override
                public void println(String x) {
                    // Each line goes to the printers in the order they were added.
                    for (Printer item : sPrinters) {
                        item.println(x);
                    }
                }
            });
        }
    }
}
