/*
 * Carries a pen's name, Bluetooth address and device version, either from a scan result or across
 * processes as a Parcelable. Fields are written to the parcel in the same order that CREATOR reads
 * them back.
 */
package cn.renrador.model.entity;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A pen found by the scan or connected through the pen service.
 */
public class DeviceEntity implements Parcelable {
    private String name;
    private String address;
    private int deviceVersion;

    /**
     * A scanned device has no version, so deviceVersion stays 0.
     */
    public DeviceEntity(BluetoothDevice device) {
        this.name = device.getName();
        this.address = device.getAddress();
    }

    public DeviceEntity(String name, String address, int deviceVersion) {
        this.name = name;
        this.address = address;
        this.deviceVersion = deviceVersion;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public int getDeviceVersion() {
        return deviceVersion;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the reads in createFromParcel: name, address, then version.
        dest.writeString(name);
        dest.writeString(address);
        dest.writeInt(deviceVersion);
    }

    public static final Creator<DeviceEntity> CREATOR = new Creator<DeviceEntity>() {
        @Override
        public DeviceEntity createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the three reads follow the write order.
            return new DeviceEntity(in.readString(), in.readString(), in.readInt());
        }

        @Override
        public DeviceEntity[] newArray(int size) {
            return new DeviceEntity[size];
        }
    };
}
