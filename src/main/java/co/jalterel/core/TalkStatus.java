/*
 * Carries a set of boolean talk flags between Android components as a Parcelable. Values are set
 * once through the public constructor and read through getters. writeToParcel and the Parcel
 * constructor must agree on the byte order of the five flags so that CREATOR can rebuild an equal
 * instance. recordWithVad takes no part in either the constructor or the parcel.
 */
package co.jalterel.core;

import android.os.Parcel;
import android.os.Parcelable;

public class TalkStatus implements Parcelable {

    private boolean talking = false;
    private boolean ppt = false;
    private boolean mute = false;
    private boolean standby = false;
    private boolean echoback = false;
    private boolean recordWithVad = false;

    public boolean isTalking() {
        return talking;
    }

    public boolean isPpt() {
        return ppt;
    }

    public boolean isMute() {
        return mute;
    }

    public boolean isStandby() {
        return standby;
    }

    public boolean isEchoback() {
        return echoback;
    }

    /**
     * Argument order is talking, mute, ppt, which differs from the field and parcel order
     * (talking, ppt, mute), so callers must pass mute before ppt.
     */
    public TalkStatus(boolean talking, boolean mute, boolean ppt, boolean standby, boolean echoback) {
        this.talking = talking;
        this.mute = mute;
        this.ppt = ppt;
        this.standby = standby;
        this.echoback = echoback;
    }

    /**
     * Prints only talking, mute and ppt; standby and echoback are left out.
     */
    public String toString() {
        return "isTalking:" + isTalking() + ", isMute:" + isMute() + ", isPpt:" + isPpt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**Flatten this object in to a Parcel.
     *
     * Flags may be 0 or PARCELABLE_WRITE_RETURN_VALUE.
     * */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each flag is written as one byte, 1 or 0, in the order talking, ppt, mute, standby,
        // echoback; adding or reordering a flag must change the Parcel constructor the same way.
        dest.writeByte((byte) (talking ? 1 : 0));
        dest.writeByte((byte)(ppt ? 1 : 0));
        dest.writeByte((byte)(mute ? 1 : 0));
        dest.writeByte((byte)(standby ? 1 : 0));
        dest.writeByte((byte)(echoback ? 1 : 0));
    }

    protected TalkStatus(Parcel in) {
        // Reads back in write order; any nonzero byte counts as true.
        talking = in.readByte() != 0;
        ppt = in.readByte() != 0;
        mute = in.readByte() != 0;
        standby = in.readByte() != 0;
        echoback = in.readByte() != 0;
    }

    /**
     * Parcelable requires this field so the framework can rebuild instances through the protected
     * Parcel constructor.
     */
    public static final Creator<TalkStatus> CREATOR = new Creator<TalkStatus>() {
        @Override
        public TalkStatus createFromParcel(Parcel in) {
            return new TalkStatus(in);
        }

        @Override
        public TalkStatus[] newArray(int size) {
            return new TalkStatus[size];
        }
    };
}
