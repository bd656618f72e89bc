/*
 * Holds every setting a talk or mic-test session needs: server address, version and join key,
 * headset rules, starting audio switches, VAD and volume settings, TLS data and the notification
 * to show. It travels as a Parcelable intent extra to TalkService, which reads it on connect and
 * on mic-test start. The shorter constructors fill in defaults and delegate down to the full one.
 * writeToParcel and the Parcel constructor must handle the fields in the same order.
 */
package co.jalterel.core;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class TalkSettings implements Parcelable {

    /**
     * A public default for callers; nothing in this class reads it.
     */
    public  static final String DEFAULT_VOIP_VERSION = "1.0";
    private  String host;
    private  int port;
    private  String voipVer;
    private  String joinKey;
    private  boolean ppt;
    private  boolean mute;
    private  boolean echoback;
    private  double noiseGateThresold;
    private  double distortion;
    private  VadParams vadParams;

    private   ArrayList<UserVolume> userVolumes;

    /**
     * Reused by TalkService to put the service back in the foreground after a connect.
     */
    private BonxServiceNotification nfbuilder;

    private boolean tls;
    private String cert;
    private boolean isAuthedCert;
    private boolean allowWiredHeadset;
    private boolean allowNonBonxBluetoothHeadset;

    /**
     * The only field with a setter, so it can be changed after the settings are built.
     */
    private boolean recordWithVad;

    public TalkSettings(String host,
                        int port,
                        String voipVer,
                        boolean allowWiredHeadset,
                        boolean allowNonBonxBluetoothHeadset,
                        BonxServiceNotification nfbuilder) {
        // Leaves PTT, mute, echo back and VAD recording off, then applies the next constructor's
        // audio defaults.
        this(host, port, voipVer,
                allowWiredHeadset, allowNonBonxBluetoothHeadset,
                nfbuilder,
                false, false, false, false);
    }

    public TalkSettings(String host,
                        int port,
                        String voipVer,
                        boolean allowWiredHeadset,
                        boolean allowNonBonxBluetoothHeadset,
                        BonxServiceNotification nfbuilder,
                        boolean ppt,
                        boolean mute,
                        boolean echoback,
                        boolean recordWithVad) {
        // Audio defaults: noise gate -45, distortion 0, the default VAD parameters and an empty
        // volume list.
        this(host, port, voipVer,
                allowWiredHeadset, allowNonBonxBluetoothHeadset,
                nfbuilder,
                ppt, mute, echoback, recordWithVad,
                -45, 0, VadParams.defaultParams(), new ArrayList<>());
    }

    public TalkSettings(String host,
                        int port,
                        String voipVer,
                        boolean allowWiredHeadset,
                        boolean allowNonBonxBluetoothHeadset,
                        BonxServiceNotification nfbuilder,
                        boolean ppt,
                        boolean mute,
                        boolean echoback,
                        boolean recordWithVad,
                        double noiseGateThresold,
                        double distortion,
                        VadParams vadParams,
                        ArrayList<UserVolume> userVolumes) {
        // Delegates to the full constructor with TLS off and an empty cert.
        this(host, port, "1.0", voipVer,
                allowWiredHeadset, allowNonBonxBluetoothHeadset,
                nfbuilder,
                ppt, mute, echoback,
                recordWithVad,
                noiseGateThresold, distortion, vadParams, userVolumes, false, "", false);
    }

    public TalkSettings(String host,
                        int port,
                        String ver,
                        String joinKey,
                        boolean allowWiredHeadset,
                        boolean allowNonBonxBluetoothHeadset,
                        BonxServiceNotification nfbuilder,
                        boolean ppt,
                        boolean mute,
                        boolean echoback,
                        boolean recordWithVad,
                        double noiseGateThresold,
                        double distortion,
                        VadParams vadParams,
                        ArrayList<UserVolume> userVolumes,
                        boolean tls) {
        // Fills in an empty cert and delegates to the full constructor.
        this(host, port, ver, joinKey,
                allowWiredHeadset, allowNonBonxBluetoothHeadset,
                nfbuilder,
                ppt, mute, echoback,
                recordWithVad,
                noiseGateThresold, distortion, vadParams,userVolumes, true, "", tls);
    }

    public TalkSettings(String host,
                        int port,
                        String ver,
                        String joinKey,
                        boolean allowWiredHeadset,
                        boolean allowNonBonxBluetoothHeadset,
                        BonxServiceNotification nfbuilder,
                        boolean ppt,
                        boolean mute,
                        boolean echoback,
                        boolean recordWithVad,
                        double noiseGateThresold,
                        double distortion,
                        VadParams vadParams,
                        ArrayList<UserVolume> userVolumes,
                        boolean tls,
                        String cert,
                        boolean isAuthedCert) {
        this.host = host;
        this.port = port;
        this.voipVer =  ver;
        this.joinKey = joinKey;
        this.vadParams = vadParams;
        this.ppt = ppt;
        this.mute = mute;
        this.echoback = echoback;
        this.noiseGateThresold = noiseGateThresold;
        this.distortion = distortion;
        // The list is stored as given, not copied, and getUserVolumes returns the same instance.
        this.userVolumes = userVolumes;
        this.nfbuilder = nfbuilder;
        this.tls = tls;
        this.cert = cert;
        this.isAuthedCert = isAuthedCert;
        this.allowWiredHeadset = allowWiredHeadset;
        this.allowNonBonxBluetoothHeadset = allowNonBonxBluetoothHeadset;
        this.recordWithVad = recordWithVad;
    }

    public boolean isRecordWithVad() { return recordWithVad; }

    public void setRecordWithVad(boolean recordWithVad) { this.recordWithVad = recordWithVad; }

    public String getHost(){
        return host;
    }
    public int getPort(){
        return port;
    }
    public String getVoipVer(){
        return voipVer;
    }
    public String getJoinKey(){
        return joinKey;
    }
    public boolean isPpt(){
        return ppt;
    }
    public boolean isMute(){
        return mute;
    }
    public boolean isEchoback() {return echoback; }
    public VadParams getVadParams(){
        return vadParams;
    }
    public double getNoiseGateThresold(){
        return noiseGateThresold;
    }
    public double getDistortion(){
        return distortion;
    }
    public  ArrayList<UserVolume> getUserVolumes() {return userVolumes; }
    public BonxServiceNotification getNfbuilder(){
        return nfbuilder;
    }

    public boolean isTls() { return tls; }
    public String getCert() { return cert; }
    public boolean isAuthedCert() {return isAuthedCert;}
    public boolean isAllowWiredHeadset() {
        return allowWiredHeadset;
    }
    public boolean isAllowNonBonxBluetoothHeadset() {
        return allowNonBonxBluetoothHeadset;
    }


    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(host);
        dest.writeInt(port);
        dest.writeString(voipVer);
        // Booleans are written as single bytes, 1 or 0, and read back as any non-zero byte.
        dest.writeByte((byte) (allowWiredHeadset ? 1 : 0));
        dest.writeByte((byte) (allowNonBonxBluetoothHeadset ? 1 : 0));
        dest.writeByte((byte) (tls ? 1 : 0));
        // The byte order here must match the reads in the Parcel constructor exactly; e.g.
        // swapping the tls and isAuthedCert lines on only one side would swap the two flags after
        // a round trip.
        dest.writeByte((byte) (isAuthedCert ? 1 :0));
        dest.writeString(cert);
        dest.writeString(joinKey);
        dest.writeByte((byte) (ppt ? 1 : 0));
        dest.writeByte((byte) (mute ? 1 : 0));
        dest.writeByte((byte) (echoback ? 1 : 0));
        dest.writeByte((byte) (recordWithVad ? 1 : 0));
        // Nested parcelables are written with their class names so they can be rebuilt on the
        // reading side.
        dest.writeParcelable(vadParams, flags);
        dest.writeDouble(noiseGateThresold);
        dest.writeDouble(distortion);
        // A typed list writes only the items, so the reader has to supply UserVolume.CREATOR.
        dest.writeTypedList(userVolumes);
        dest.writeParcelable(nfbuilder, flags);
    }

    /**
     * Required by Parcelable; getParcelableExtra in TalkService uses it to rebuild the settings.
     */
    public static final Creator<TalkSettings> CREATOR = new Creator<TalkSettings>() {
        @Override
        public TalkSettings createFromParcel(Parcel in) { return new TalkSettings(in); }

        @Override
        public TalkSettings[] newArray(int size) {
            return new TalkSettings[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    protected TalkSettings(Parcel in) {
        host = in.readString();
        port = in.readInt();
        voipVer = in.readString();
        allowWiredHeadset = in.readByte() != 0;
        allowNonBonxBluetoothHeadset = in.readByte() != 0;
        tls = in.readByte() != 0;
        isAuthedCert = in.readByte() != 0;
        cert = in.readString();
        joinKey = in.readString();
        ppt = in.readByte() != 0;
        mute = in.readByte() != 0;
        echoback = in.readByte() !=0;
        recordWithVad = in.readByte() != 0;
        // The class's own loader is passed so the nested parcelable can be found when the default
        // loader does not know the app's classes.
        vadParams = in.readParcelable(VadParams.class.getClassLoader());
        noiseGateThresold = in.readDouble();
        distortion = in.readDouble();
        // Rebuilds a new list of UserVolume items from the parcel.
        userVolumes = in.createTypedArrayList(UserVolume.CREATOR);
        nfbuilder = in.readParcelable(BonxServiceNotification.class.getClassLoader());

    }
}
