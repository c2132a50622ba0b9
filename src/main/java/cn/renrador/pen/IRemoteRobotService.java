/*
 * The pen service's binder interface. It connects or disconnects a pen by address, reports the
 * connected pen and the current mode, registers screens' callbacks, and leaves sync or
 * firmware-update mode. Stub registers itself under DESCRIPTOR. asInterface returns only an object
 * found in the same process and builds no proxy for a remote binder.
 */
package cn.renrador.pen;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import cn.renrador.model.entity.DeviceEntity;
import cn.renrador.pen.callback.RenraDorServiceCallback;

/**
 * The pen service's binder interface.
 */
public interface IRemoteRobotService extends IInterface {

    DeviceEntity getConnectedDevice() throws RemoteException;

    void connectDevice(String address) throws RemoteException;

    void disconnectDevice() throws RemoteException;

    void registCallback(RenraDorServiceCallback callback) throws RemoteException;

    void unRegistCallback(RenraDorServiceCallback callback) throws RemoteException;

    /** 10 while syncing offline notes, 6 while updating the pen's firmware. */
    byte getCurrentMode() throws RemoteException;

    void exitSyncMode() throws RemoteException;

    void exitOTA() throws RemoteException;

    abstract class Stub extends Binder implements IRemoteRobotService {
        private static final String DESCRIPTOR = "cn.renrador.pen.IRemoteRobotService";

        public Stub() {
            // Lets queryLocalInterface on this binder find this object under DESCRIPTOR.
            attachInterface(this, DESCRIPTOR);
        }

        public static IRemoteRobotService asInterface(IBinder binder) {
            if (binder == null) return null;
            // A binder from another process has no local interface, so this returns null rather
            // than a proxy.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IRemoteRobotService ? (IRemoteRobotService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
