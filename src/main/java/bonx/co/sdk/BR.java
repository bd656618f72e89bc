package bonx.co.sdk;

/**
 * Data-binding property ids. These values match co.jalterel.BR one for one, so a binding compiled
 * against either class resolves the same property.
 */
public class BR {
    public static final int _all = 0;

    public static final int cameraViewModel = 1;

    public static final int canUpdate = 2;

    public static final int email = 3;

    public static final int firstname = 4;

    public static final int handler = 5;

    public static final int lastname = 6;

    public static final int listener = 7;

    public static final int nickname = 8;

    public static final int password = 9;

    public static final int talkRoomViewModel = 10;

    public static final int user = 11;

    public static final int vadParams = 12;

    public static final int viewModel = 13;
}
