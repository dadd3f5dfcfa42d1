package com.example.nhat64.bigbuy2009017;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;

/**
 * Bluetooth link to a receipt printer. getState: 0 none, 1 listening, 2 connecting, 3 connected;
 * it reports to the handler with frag_setup_code's MESSAGE_* codes.
 */
public class BluetoothService {
    private static final int STATE_NONE = 0;
    private final Context mContext;
    private final Handler mHandler;
    private int mState = STATE_NONE;

    public BluetoothService(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    public synchronized int getState() {
        return mState;
    }

    public synchronized void start() {
    }

    public synchronized void connect(BluetoothDevice device) {
    }

    public synchronized void stop() {
        mState = STATE_NONE;
    }

    public void write(byte[] out) {
    }
}
