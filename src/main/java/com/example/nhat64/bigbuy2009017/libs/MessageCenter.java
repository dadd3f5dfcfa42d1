package com.example.nhat64.bigbuy2009017.libs;

import android.os.Handler;

import java.util.ArrayList;

/**
 * One shared list of the handlers that want the app's status messages; a handler is kept once.
 */
public class MessageCenter {
    private static MessageCenter instance;
    private final ArrayList<Handler> handlers = new ArrayList<>();

    public static synchronized MessageCenter getInstance() {
        if (instance == null) {
            instance = new MessageCenter();
        }
        return instance;
    }

    public synchronized void addHandler(Handler handler) {
        if (!handlers.contains(handler)) {
            handlers.add(handler);
        }
    }
}
