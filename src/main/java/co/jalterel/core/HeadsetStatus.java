/*
 * Snapshot of headset state (SPP link flag, device serial, connected audio device type) with
 * getters only, carried across processes as a Parcelable; fields are written and read in one fixed
 * order.
 */
package co.jalterel.core;

import android.os.Parcel;
import android.os.Parcelable;

public class HeadsetStatus implements Parcelable {
    private boolean sppConnected = false;
    private String bonxDeviceSerial = "";
    private int connectedAudioDeviceType = Constants.BONX_CONNECTED_AUDIO_DEVICE_NONE;

    /**
     * Must read the same order and types that writeToParcel writes: byte, string, int; reordering
     * either side shifts every later field.
     */
    protected HeadsetStatus(Parcel in)
    {
        // The flag travels as a byte, 1 or 0, and any nonzero byte reads back as true.
        sppConnected = in.readByte() != 0;
        bonxDeviceSerial = in.readString();
        connectedAudioDeviceType = in.readInt();
    }


    public boolean isSppConnected() {
        return sppConnected;
    }

    public String getBonxDeviceSerial() {
        return bonxDeviceSerial;
    }

    public int getConnectedAudioDeviceType() {
        return connectedAudioDeviceType;
    }

    /**
     * The type argument is meant to be one of the BONX_CONNECTED_AUDIO_DEVICE_ constants, but
     * nothing checks it.
     */
    public HeadsetStatus(boolean sppConnected,String bonxDeviceSerial,int connendtedAudioDeviceType)
    {
        this.sppConnected =sppConnected;
        this.bonxDeviceSerial = bonxDeviceSerial;
        this.connectedAudioDeviceType = connendtedAudioDeviceType;
    }


    @Override
    public String toString()
    {
        return "sppConnected:"+ sppConnected + ", bonxDeviceSerial:" + bonxDeviceSerial + ", connectedAudioDeviceType:" + connectedAudioDeviceType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (sppConnected ? 1 : 0));
        dest.writeString(bonxDeviceSerial);
        dest.writeInt(connectedAudioDeviceType);
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances when unparceling.
     */
    public static final Creator<HeadsetStatus> CREATOR = new Creator<HeadsetStatus>() {
        @Override
        public HeadsetStatus createFromParcel(Parcel source) {
            return new HeadsetStatus(source);
        }

        @Override
        public HeadsetStatus[] newArray(int size) {
            return new HeadsetStatus[size];
        }
    };
}
