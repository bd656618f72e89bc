/*
 * Pairs a user id with a target gain and passes the pair between Android components as a
 * Parcelable, writing a long and then a double and reading them back in that order.
 */
package co.jalterel.core;

import android.os.Parcel;
import android.os.Parcelable;

public class UserVolume implements Parcelable {

    private long userId;
    private double targetGain;

    public long getUserId() {
        return userId;
    }

    public double getTargetGain() {
        return targetGain;
    }

    public UserVolume(long userId, double targetGain) {
        this.userId = userId;
        this.targetGain = targetGain;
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
        // The Parcel constructor reads userId first and then targetGain, so both methods must keep
        // this order.
        dest.writeLong(userId);
        dest.writeDouble(targetGain);
    }

    /**
     * Used only by CREATOR when the framework unparcels an instance.
     */
    protected UserVolume(Parcel in) {
        userId = in.readLong();
        targetGain = in.readDouble();
    }

    public static final Creator<UserVolume> CREATOR = new Creator<UserVolume>() {
        @Override
        public UserVolume createFromParcel(Parcel in) {
            return new UserVolume(in);
        }

        @Override
        public UserVolume[] newArray(int size) {
            return new UserVolume[size];
        }
    };
}
