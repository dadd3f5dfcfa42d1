// Stand-in for the device's ZKC printer service SDK (the 5501 internal printer's bound service),
// which comes with the device and is not served by any registry. Only the members the app calls.
package com.smartdevice.aidl;

import android.graphics.Bitmap;
import android.os.RemoteException;

public interface IZKCService {
    int getDeviceModel() throws RemoteException;

    void printBitmap(Bitmap bitmap) throws RemoteException;
}
