// Stand-in for the device's ZKC printer service SDK (the 5501 internal printer), which comes with
// the device and is not served by any registry. This machine has no ZKC print service, so binding
// always fails: the handler gets message 18 (bind failed) and never 17 (bound), and no print is
// ever reported as done.
package com.zkc.baseLibrary;

import android.content.Context;
import android.os.Handler;

public class ZkcManager {
    private static final int SERVICE_BIND_FAIL = 18;
    private static final int PRINTER_LINK_TIMEOUT = 22;

    private static ZkcManager instance;
    private Handler handler;

    public static synchronized ZkcManager getInstance() {
        if (instance == null) {
            instance = new ZkcManager();
        }
        return instance;
    }

    public void onCreate(Context context, Handler handler) {
        this.handler = handler;
        if (handler != null) {
            handler.sendEmptyMessage(SERVICE_BIND_FAIL);
        }
    }

    /** No printer can be reached here, so the link always times out. */
    public void beginLinkToPrinter() {
        if (handler != null) {
            handler.sendEmptyMessage(PRINTER_LINK_TIMEOUT);
        }
    }
}
