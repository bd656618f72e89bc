package co.jalterel.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds seven double parameters as a Parcelable value. They are set by the public constructor or
 * by defaultParams, exposed through getters and never changed afterwards. writeToParcel and the
 * Parcel constructor move all seven in the same fixed order, and CREATOR ties the two together for
 * the framework.
 */
public class VadParams implements Parcelable {

    private double e0;
    private double e1;
    private double lambda0;
    private double lambda1;
    private double k0;
    private double k1;
    private double par0;

    public double getE0() {
        return e0;
    }

    public double getE1() {
        return e1;
    }

    public double getLambda0() {
        return lambda0;
    }

    public double getLambda1() {
        return lambda1;
    }

    public double getK0() {
        return k0;
    }

    public double getK1() {
        return k1;
    }

    public double getPar0() {
        return par0;
    }

    /**
     * Argument order is e0, e1, lambda0, lambda1, k0, k1, par0, the same order used on the parcel.
     */
    public VadParams(double e0, double e1, double lambda0, double lambda1, double k0, double k1, double par0) {
        this.e0 = e0;
        this.e1 = e1;
        this.lambda0 = lambda0;
        this.lambda1 = lambda1;
        this.k0 = k0;
        this.k1 = k1;
        this.par0 = par0;
    }

    /**
     * Returns a fresh instance on each call with e0 = 65, e1 = 80, lambda0 = 35, lambda1 = 20, k0
     * = 2.8, k1 = 2, par0 = 0.
     */
    public static VadParams defaultParams() {
        return new VadParams(65, 80, 35, 20, 2.8, 2, 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Flatten this object in to a Parcel.
     * <p>
     * Flags may be 0 or PARCELABLE_WRITE_RETURN_VALUE.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Seven doubles in constructor order; the Parcel constructor reads them in exactly this
        // order, so a new field must be added at the same position in both.
        dest.writeDouble(e0);
        dest.writeDouble(e1);
        dest.writeDouble(lambda0);
        dest.writeDouble(lambda1);
        dest.writeDouble(k0);
        dest.writeDouble(k1);
        dest.writeDouble(par0);
    }

    protected VadParams(Parcel in) {
        e0 = in.readDouble();
        e1 = in.readDouble();
        lambda0 = in.readDouble();
        lambda1 = in.readDouble();
        k0 = in.readDouble();
        k1 = in.readDouble();
        par0 = in.readDouble();
    }

    public static final Creator<VadParams> CREATOR = new Creator<VadParams>() {
        @Override
        public VadParams createFromParcel(Parcel in) {
            return new VadParams(in);
        }

        @Override
        public VadParams[] newArray(int size) {
            return new VadParams[size];
        }
    };

    /**
     * Lists every parameter as name(value), comma separated.
     */
    public String toString() {
        return "e0(" + e0 + "),e1(" + e1 + "),lambda0(" + lambda0 + "),lambda1(" + lambda1 + "),k0(" + k0 + "),k1(" + k1 + "),par0(" + par0 + ")";
    }
}
