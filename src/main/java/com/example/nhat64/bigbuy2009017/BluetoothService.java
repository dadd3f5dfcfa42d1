package com.example.nhat64.bigbuy2009017;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.example.nhat64.bigbuy2009017.frag.frag_setup_code;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Bluetooth (SPP) link to a receipt printer. getState: 0 none, 1 started (ready to connect),
 * 2 connecting, 3 connected; it reports to the handler with frag_setup_code's MESSAGE_* codes.
 */
public class BluetoothService {
    private static final String TAG = "BluetoothService";
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    public static final int STATE_NONE = 0;
    private static final int STATE_LISTEN = 1;
    private static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;
    private final Handler mHandler;
    private int mState = STATE_NONE;
    private ConnectThread mConnectThread;
    private ConnectedThread mConnectedThread;

    public BluetoothService(Context context, Handler handler) {
        mHandler = handler;
    }

    private synchronized void setState(int state) {
        mState = state;
        mHandler.obtainMessage(frag_setup_code.MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
    }

    public synchronized int getState() {
        return mState;
    }

    /** Drops any link and waits for connect(). */
    public synchronized void start() {
        cancelThreads();
        setState(STATE_LISTEN);
    }

    public synchronized void connect(BluetoothDevice device) {
        cancelThreads();
        mConnectThread = new ConnectThread(device);
        mConnectThread.start();
        setState(STATE_CONNECTING);
    }

    public synchronized void stop() {
        cancelThreads();
        setState(STATE_NONE);
    }

    /** Sends the bytes to the printer when connected; otherwise nothing is sent. */
    public void write(byte[] out) {
        ConnectedThread r;
        synchronized (this) {
            if (mState != STATE_CONNECTED) return;
            r = mConnectedThread;
        }
        r.write(out);
    }

    private void cancelThreads() {
        if (mConnectThread != null) {
            mConnectThread.cancel();
            mConnectThread = null;
        }
        if (mConnectedThread != null) {
            mConnectedThread.cancel();
            mConnectedThread = null;
        }
    }

    private synchronized void connected(BluetoothSocket socket, BluetoothDevice device) {
        mConnectThread = null;
        cancelThreads();
        mConnectedThread = new ConnectedThread(socket);
        mConnectedThread.start();
        Message msg = mHandler.obtainMessage(frag_setup_code.MESSAGE_DEVICE_NAME);
        Bundle bundle = new Bundle();
        bundle.putString(frag_setup_code.DEVICE_NAME, device.getName());
        msg.setData(bundle);
        mHandler.sendMessage(msg);
        setState(STATE_CONNECTED);
    }

    private void connectionFailed() {
        mHandler.sendEmptyMessage(frag_setup_code.MESSAGE_UNABLE_CONNECT);
        start();
    }

    private void connectionLost() {
        mHandler.sendEmptyMessage(frag_setup_code.MESSAGE_CONNECTION_LOST);
        start();
    }

    private class ConnectThread extends Thread {
        private final BluetoothDevice mDevice;
        private BluetoothSocket mSocket;

        ConnectThread(BluetoothDevice device) {
            mDevice = device;
        }

        public void run() {
            try {
                mSocket = mDevice.createRfcommSocketToServiceRecord(SPP_UUID);
                BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
                mSocket.connect();
            } catch (IOException e) {
                Log.e(TAG, "connect failed", e);
                cancel();
                synchronized (BluetoothService.this) {
                    if (mConnectThread != this) return;
                }
                connectionFailed();
                return;
            }
            synchronized (BluetoothService.this) {
                if (mConnectThread != this) return;
                connected(mSocket, mDevice);
            }
        }

        void cancel() {
            try {
                if (mSocket != null) mSocket.close();
            } catch (IOException e) {
                Log.e(TAG, "close failed", e);
            }
        }
    }

    private class ConnectedThread extends Thread {
        private final BluetoothSocket mSocket;
        private InputStream mIn;
        private OutputStream mOut;

        ConnectedThread(BluetoothSocket socket) {
            mSocket = socket;
            try {
                mIn = socket.getInputStream();
                mOut = socket.getOutputStream();
            } catch (IOException e) {
                Log.e(TAG, "no socket streams", e);
            }
        }

        /** Reads (and drops) what the printer sends until the link ends. */
        public void run() {
            byte[] buffer = new byte[256];
            try {
                while (mIn.read(buffer) >= 0) ;
            } catch (IOException e) {
                Log.e(TAG, "disconnected", e);
            }
            synchronized (BluetoothService.this) {
                if (mConnectedThread != this) return;
            }
            connectionLost();
        }

        void write(byte[] out) {
            try {
                mOut.write(out);
                mOut.flush();
            } catch (IOException e) {
                Log.e(TAG, "write failed", e);
                Message msg = mHandler.obtainMessage(frag_setup_code.MESSAGE_TOAST);
                Bundle bundle = new Bundle();
                bundle.putString(frag_setup_code.TOAST, "Không gửi được dữ liệu đến máy in");
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            }
        }

        void cancel() {
            try {
                mSocket.close();
            } catch (IOException e) {
                Log.e(TAG, "close failed", e);
            }
        }
    }
}
