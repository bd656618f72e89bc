/*
 * Runs the talk room end to end inside Robolectric. The app signs in, opens a room and talks
 * through its TalkService, served by this class's own TalkServiceHost. Other members are plain API
 * users who may open their own TLS connection to the talk server. The Before hook replaces the
 * AudioRecord source with a generated microphone, whose sound the static mic field selects. Every
 * wait goes through until(), which turns the main looper while pumping the talk host. Frames a
 * Member receives are queued by a reader thread and counted by the tests. After each test the app,
 * talk and microphone are torn down and the token, last room and talk mode are cleared.
 */
package co.jalterel.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.PowerManager;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import co.jalterel.AppDriver;
import co.jalterel.R;
import co.jalterel.core.headset.TalkServiceHost;
import co.jalterel.core.audio.codec.OpusEncoder;
import co.jalterel.core.protocol.VoIPPacket;
import co.jalterel.core.protocol.VoIPWritePacket;
import co.jalterel.core.util.TlsSocketBuilder;
import co.jalterel.repository.RoomRepository;
import co.jalterel.repository.TokenRepository;
import co.jalterel.utils.TalkServiceStatusChecker;
import co.jalterel.view.activity.AccountFlow;
import co.jalterel.view.activity.AccountInitializeActivity;
import co.jalterel.view.activity.MainActivity;
import co.jalterel.view.activity.SplashActivity;
import co.jalterel.view.activity.TutorialActivity;
import co.jalterel.view.component.PttToHandsFreeSwitchView;
import co.jalterel.view.component.SwitchView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowTextToSpeech;

/**
 * The talk room: the app, signed in and in a room, talks through its TalkService to the
 * talk stand-in; a second member is a raw TLS client in the test.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class TalkRoomTest {
    private AppDriver app;
    /**
     * A new host for every test instance, rather than the one RoomSteps shares.
     */
    private final TalkServiceHost talk = new TalkServiceHost();
    /** Microphone: 1 quiet noise, 2 speech-like bursts of a loud tone. */
    private static volatile int mic;

    /** The stand-ins, and a microphone the test speaks into. */
    @Before
    public void microphone() throws Exception {
        standin.Servers.api();
        // Each test starts with the quiet microphone; tests that need speech switch to 2 once the
        // talk is up.
        mic = 1;
        // Every AudioRecord the app creates reads from a new source object; n counts samples
        // across its reads, so the tone pattern runs on without restarting at each read.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            long n;

            @Override
            public int readInShortArray(short[] buf, int offset, int size, boolean blocking) {
                // Sleeping size/16 ms paces the reads at the speed of real 16 kHz audio; a
                // 640-sample read takes 40 ms.
                SystemClock.sleep(Math.max(1, size / 16)); // 16 samples a millisecond
                for (int i = 0; i < size; i++, n++) {
                    // At 16 kHz a 9600-sample period lasts 600 ms, and samples 0 to 6399 of each
                    // period are tone.
                    boolean tone = mic == 2 && n % 9600 < 6400; // 400 ms of tone, 200 ms pause
                    // The tone is a 440 Hz sine at amplitude 20000; otherwise the sample is n*7919
                    // mod 41 minus 20, a quiet value from -20 to 20.
                    buf[offset + i] = tone ? (short) (20000 * Math.sin(2 * Math.PI * 440 * n / 16000.0))
                            : (short) ((n * 7919 % 41) - 20);
                }
                // Every requested sample is reported as read.
                return size;
            }
        });
    }

    /** Ends the test's activities (their view models stop listening) and its talk. */
    @After
    public void stopTalk() throws Exception {
        // app stays null when a test failed before opening the app.
        if (app != null) {
            app.close();
        }
        talk.stop();
        // Removes the generated microphone so later tests don't read from it.
        ShadowAudioRecord.clearSource();
        // The app's repositories are objects that outlive the test's application: sign out.
        TokenRepository.INSTANCE.removeUserToken();
        // Clearing the last room keeps the next test's start-up from entering this room.
        RoomRepository.INSTANCE.setLastJoinedRoomId(null);
        co.jalterel.repository.TalkModeRepository.INSTANCE.reset();
    }

    @Test
    public void switchConnectsAndDisconnects() throws Exception {
        Member alice = Member.guest("Alice");
        long room = alice.createRoom();
        // The app is opened as Alice, the room's owner.
        TalkRoomFragment fragment = openRoom(alice, room);

        connect(fragment);
        // The server's member list must show Alice connected, not only the screen.
        assertTrue(alice.connectedIn(room));
        assertTrue(fragment.requireView().findViewById(R.id.talk_room_offline_mask).getVisibility() != View.VISIBLE);
        assertTrue(shownConnected(fragment, "Alice"));
        // Robolectric's SoundPool shadow shows that the enter sound was played.
        assertTrue(soundPlayed(R.raw.se_enter_room));

        flipSwitch(fragment);
        // Leaving is confirmed by the caption returning to connect and by the server no longer
        // listing Alice as connected.
        until(() -> caption(fragment).equals(string(R.string.talk_switch_connect_caption)) && !alice.connectedIn(room), 15000);
        assertTrue(soundPlayed(R.raw.se_leave_room));
    }

    @Test
    public void pushToTalkSendsTheMicrophoneAndPlaysTheOthers() throws Exception {
        Member alice = Member.guest("Alice");
        long room = alice.createRoom();
        Member bob = Member.guest("Bob");
        // Bob gets his joinkey through the API before the app opens; he connects to the talk
        // server only after Alice does.
        String bobKey = bob.joinKey(alice, room);
        TalkRoomFragment fragment = openRoom(alice, room);
        View pttButton = fragment.requireView().findViewById(R.id.fragment_talk_room_ptt_button);

        // Tapping the switch turns on push-to-talk, which shows the PTT button.
        tapPttHandsFreeSwitch(fragment);
        until(() -> pttButton.getVisibility() == View.VISIBLE, 5000);
        connect(fragment);
        bob.connect(bobKey);
        until(() -> shownConnected(fragment, "Bob"), 10000);

        // The loud microphone is on, but without a press Bob must get no audio in 800 ms; the
        // queue is cleared first to drop earlier frames.
        mic = 2;
        bob.in.clear();
        assertEquals(0, bob.audioFrames(800));
        // Holding the button sends the microphone, so more than 10 audio frames reach Bob within
        // 1.5 s.
        touch(pttButton, MotionEvent.ACTION_DOWN);
        pump(300);
        assertTrue(soundPlayed(R.raw.se_ptt_in));
        assertTrue(bob.audioFrames(1500) > 10);
        // Releasing stops the audio: after a pause and a fresh queue, nothing arrives in 800 ms.
        touch(pttButton, MotionEvent.ACTION_UP);
        pump(300);
        bob.in.clear();
        assertEquals(0, bob.audioFrames(800));
        // A press that the system takes away from the button (ACTION_CANCEL) ends the talk too.
        touch(pttButton, MotionEvent.ACTION_DOWN);
        pump(300);
        touch(pttButton, MotionEvent.ACTION_CANCEL);
        pump(300);
        bob.in.clear();
        assertEquals(0, bob.audioFrames(800));

        // Bob speaks: the app decodes his Opus frames for its speaker and shows him talking.
        OpusEncoder encoder = new OpusEncoder();
        // Each frame is 640 samples, 40 ms at 16 kHz; the 25 frames make one second of a 300 Hz
        // tone at amplitude 15000.
        short[] pcm = new short[640];
        byte[] encoded = new byte[1280];
        for (int frame = 0; frame < 25; frame++) {
            for (int i = 0; i < pcm.length; i++) {
                pcm[i] = (short) (15000 * Math.sin(2 * Math.PI * 300 * (frame * 640 + i) / 16000.0));
            }
            // The encoder returns how many bytes it wrote; the body keeps one leading byte before
            // them, and audioPacket is given that encoded size.
            int size = encoder.encode(pcm, pcm.length, encoded);
            byte[] body = new byte[size + 1];
            System.arraycopy(encoded, 0, body, 1, size);
            bob.send(VoIPWritePacket.audioPacket(body, size));
            // Sleeping 40 ms per frame sends the audio at the speed it plays.
            Thread.sleep(40);
        }
        // Compared through Long.valueOf because the view model holds a boxed id, which is null
        // while nobody talks.
        until(() -> Long.valueOf(bob.id).equals(((MainActivity) app.current).obtainTalkRoomViewModel().getTalkingUser().get()), 5000);
    }

    /**
     * A new user's first run: the tutorial's test page is left at once, while its mic test still
     * waits for a headset; the guest then creates a room, whose push-to-talk reaches a second member.
     */
    @Test
    public void aMicTestLeftAtOnceLeavesTheMicrophoneToTalk() throws Exception {
        app = AccountFlow.firstLaunch();
        TutorialActivity tutorial = (TutorialActivity) app.current;
        Application context = RuntimeEnvironment.getApplication();
        shadowOf(context.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(context.getPackageName(), true);
        talk.tap(app, R.id.activity_tutorial_start_button);
        talk.tap(app, R.id.activity_tutorial_button);
        talk.tap(app, R.id.activity_tutorial_skip);
        // The first click starts the mic test; the second click comes only once the mic-test start
        // command has reached the talk service.
        tutorial.findViewById(R.id.activity_tutorial_button).performClick();
        until(() -> talk.commands.contains("bonx_command_mictest_start"), 5000);
        tutorial.findViewById(R.id.activity_tutorial_button).performClick();

        // Leaving the tutorial leads to account setup, where the guest is named.
        talk.until(app, a -> a instanceof AccountInitializeActivity);
        MainActivity main = AccountFlow.nameGuest(app, "Alice");
        RoomSteps.click(main.getWindow().getDecorView(), R.id.create_room_button);
        // The create dialog is ready once its room name field has been filled in.
        until(() -> {
            CreateRoomDialogFragment invite = RoomSteps.fragment(main, CreateRoomDialogFragment.class);
            return invite != null && invite.getDialog() != null && ((TextView) invite.getDialog()
                    .findViewById(R.id.fragment_dialog_invite_room_name)).getText().length() > 0;
        }, 15000);
        RoomSteps.fragment(main, CreateRoomDialogFragment.class).getDialog().findViewById(R.id.fragment_dialog_invite_ok).performClick();
        // The fragment is fetched right after OK; the caption wait below covers its connection.
        TalkRoomFragment fragment = (TalkRoomFragment) main.getSupportFragmentManager().findFragmentByTag("TalkRoomFragment");
        until(() -> caption(fragment).equals(string(R.string.talk_switch_disconnect_caption)), 15000);
        View pttButton = fragment.requireView().findViewById(R.id.fragment_talk_room_ptt_button);
        tapPttHandsFreeSwitch(fragment);
        until(() -> pttButton.getVisibility() == View.VISIBLE, 5000);

        // Alice is rebuilt from the token and id the app stored, so Bob can fetch the room key
        // with her credentials.
        Member alice = new Member(TokenRepository.INSTANCE.getUserId(), TokenRepository.INSTANCE.getToken(), "Alice");
        Member bob = Member.guest("Bob");
        // The room is the one the app stored as last joined when it created it.
        bob.connect(bob.joinKey(alice, RoomRepository.INSTANCE.getLastJoinedRoomId()));
        until(() -> shownConnected(fragment, "Bob"), 10000);
        mic = 2;
        touch(pttButton, MotionEvent.ACTION_DOWN);
        pump(300);
        // Push-to-talk still reaches Bob, so the left mic test has let go of the microphone.
        assertTrue(bob.audioFrames(1500) > 10);
    }

    @Test
    public void muteInHandsFreeStopsSendingAndRemindsRepeatedly() throws Exception {
        Member alice = Member.guest("Alice");
        long room = alice.createRoom();
        Member bob = Member.guest("Bob");
        String bobKey = bob.joinKey(alice, room);
        TalkRoomFragment fragment = openRoom(alice, room);
        connect(fragment);
        bob.connect(bobKey);
        until(() -> shownConnected(fragment, "Bob"), 10000);

        mic = 2;
        // In hands-free the loud microphone is sent without a press: more than 5 frames reach Bob
        // in 2.5 s.
        assertTrue(bob.audioFrames(2500) > 5);

        // The mute tap plays the mute sound and then the muted reminder within 1.5 s.
        fragment.requireView().findViewById(R.id.fragment_talk_room_mute_button).performClick();
        pump(1500);
        assertTrue(soundPlayed(R.raw.se_mic_mute_on));
        assertTrue(soundPlayed(R.raw.se_mic_muted));
        bob.in.clear();
        // While muted nothing is sent, even with the loud microphone on.
        assertEquals(0, bob.audioFrames(2000));
    }

    @Test
    public void membersJoiningAndLeavingAreShownAndAnnounced() throws Exception {
        Member alice = Member.guest("Alice");
        long room = alice.createRoom();
        TalkRoomFragment fragment = openRoom(alice, room);
        connect(fragment);
        // The talk server tells of newcomers once the app has sent its first packet (a ping, 2 s
        // in); members already there are listed without an announcement.
        pump(2500);

        Member bob = Member.guest("Bob");
        bob.connect(bob.joinKey(alice, room));
        until(() -> shownConnected(fragment, "Bob"), 10000);
        // spoken() is the latest instance's whole list, so the join announcement may be any entry
        // in it.
        until(() -> spoken().contains(String.format(string(R.string.tts_room_user_join), "Bob")), 5000);

        bob.close();
        // Bob must still be listed but shown offline; requiring the label keeps the wait from
        // passing before his entry was drawn.
        until(() -> memberName(fragment, "Bob") != null && !shownConnected(fragment, "Bob"), 15000);
        assertTrue(soundPlayed(R.raw.se_someone_left));
        assertTrue(spoken().contains(String.format(string(R.string.tts_room_user_leave), "Bob")));
    }

    @Test
    public void aSecondConnectionOfTheSameUserKicksTheApp() throws Exception {
        Member alice = Member.guest("Alice");
        long room = alice.createRoom();
        TalkRoomFragment fragment = openRoom(alice, room);
        connect(fragment);

        // Alice joins again with a new key and connects from the test, a second connection of the
        // same user.
        alice.connect(api("POST", "/v2/room/" + room + "/join", alice.token, "").get("joinkey").getAsString());
        until(() -> caption(fragment).equals(string(R.string.talk_switch_connect_caption)), 10000);
        // The switch must be off and the offline mask shown, not only the caption changed.
        assertFalse(((SwitchView) fragment.requireView().findViewById(R.id.fragment_talk_room_switch)).isChecked());
        assertEquals(View.VISIBLE, fragment.requireView().findViewById(R.id.talk_room_offline_mask).getVisibility());
    }

    @Test
    public void aPhoneCallStopsTalkAndHangingUpRestartsIt() throws Exception {
        Member alice = Member.guest("Alice");
        long room = alice.createRoom();
        TalkRoomFragment fragment = openRoom(alice, room);
        connect(fragment);
        // The phone of the application the room's view model was made with (the app keeps the
        // first one it sees for the process, as Android runs one).
        Application context = ((MainActivity) app.current).obtainTalkRoomViewModel().getApplication();
        // Robolectric's telephony shadow lets the test set the call state the app listens to.
        TelephonyManager phone = context.getSystemService(TelephonyManager.class);

        // Going off-hook must disconnect the talk, on screen and on the server.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        until(() -> caption(fragment).equals(string(R.string.talk_switch_connect_caption)) && !alice.connectedIn(room), 10000);

        // Returning to idle must reconnect without any tap.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        until(() -> caption(fragment).equals(string(R.string.talk_switch_disconnect_caption)) && alice.connectedIn(room), 15000);
    }

    @Test
    public void theHeaderBannerLoadsAndOpensItsLink() throws Exception {
        Member alice = Member.guest("Alice");
        TalkRoomFragment fragment = openRoom(alice, alice.createRoom());
        ImageView banner = fragment.requireView().findViewById(R.id.talk_room_banner);

        // The wait ends only once the banner has an image and full opacity.
        until(() -> banner.getDrawable() != null && banner.getAlpha() == 1f, 10000);
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.performClick();
        // Robolectric records the started activity instead of launching a browser.
        Intent link = shadowOf(app.current).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://talkapp.example/", link.getDataString());
    }

    @Test
    public void aJoinKeyTheTalkServerRefusesLeavesTheRoomDisconnected() throws Exception {
        Member alice = Member.guest("Alice");
        long room = alice.createRoom();
        TalkRoomFragment fragment = openRoom(alice, room);
        flipSwitch(fragment);
        // The key the app got is replaced by a newer one before the app's connect command reaches
        // the talk service.
        app.waitFor(a -> shadowOf(a.getApplication()).getAllStartedServices().stream()
                .anyMatch(i -> "bonx_command_connect".equals(i.getAction())), 5000);
        // The reply is ignored; only the newer key being issued matters, since it makes the one
        // already sent invalid.
        api("POST", "/v2/room/" + room + "/join", alice.token, "");
        // Gives the talk service four seconds to try the old key and be refused.
        pump(4000);
        until(() -> caption(fragment).equals(string(R.string.talk_switch_connect_caption)), 10000);
        assertFalse(((SwitchView) fragment.requireView().findViewById(R.id.fragment_talk_room_switch)).isChecked());
        assertFalse(alice.connectedIn(room));
        // The refused join also ends the talk service's foreground state.
        assertFalse(TalkServiceStatusChecker.INSTANCE.isTalkServiceForeground(app.current));
    }

    // ---- helpers ----

    /** Turns the switch on and waits until the room shows the talk connected. */
    private void connect(TalkRoomFragment fragment) throws Exception {
        flipSwitch(fragment);
        until(() -> caption(fragment).equals(string(R.string.talk_switch_disconnect_caption)), 15000);
    }

    private void pump(long millis) throws Exception {
        // Turns the looper and serves the talk until the time has passed; the limit is 10 s above
        // the duration, so the wait itself never runs out first.
        long end = System.currentTimeMillis() + millis;
        until(() -> System.currentTimeMillis() > end, millis + 10000);
    }

    /** A short tap on the PTT / hands-free switch's thumb. */
    private static void tapPttHandsFreeSwitch(TalkRoomFragment fragment) {
        PttToHandsFreeSwitchView view = fragment.requireView().findViewById(R.id.ptt_handsfree_switch_button);
        View thumb = view.findViewById(R.id.b4b_component_ptt_to_handsfree_switch_view_target);
        // The thumb's centre: its position minus the switch's padding plus half its size; a thumb
        // at x 100, width 40 with left padding 8 gives 112.
        float x = thumb.getX() - view.getPaddingLeft() + thumb.getWidth() / 2f;
        float y = thumb.getY() - view.getPaddingTop() + thumb.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The UP 50 ms after the DOWN at the same point makes a short tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void touch(View view, int action) {
        long t = SystemClock.uptimeMillis();
        // A touch at (1, 1), with down time and event time both now.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 1, 1, 0));
    }

    /** Whether the app's sound effects (SoundService's SoundPool) played the raw sound. */
    private static boolean soundPlayed(int raw) throws Exception {
        // Reaches the SoundPool through private fields of the application instance, soundService,
        // then soundController, then soundPool; renaming any of them makes this throw.
        Object service = field(co.jalterel.BonxApplication.sInstance, "soundService");
        Object pool = field(field(service, "soundController"), "soundPool");
        return shadowOf((android.media.SoundPool) pool).wasResourcePlayed(raw);
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField finds only fields declared on the object's own class, not inherited
        // ones.
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** What the app's VoiceService has said. */
    private static java.util.List<String> spoken() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // An empty list rather than null when no TextToSpeech exists yet, so callers can call
        // contains directly.
        return tts == null ? java.util.List.of() : shadowOf(tts).getSpokenTextList();
    }

    /** The app, started with the member's token stored as the app stores it, in the member's room. */
    private TalkRoomFragment openRoom(Member member, long room) throws Exception {
        app = AppDriver.launch(null);
        // The tutorial, the first screen of a fresh app, shows the start-up is done before
        // credentials are stored.
        app.waitFor(TutorialActivity.class);
        Application a = RuntimeEnvironment.getApplication();
        shadowOf((PowerManager) a.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(a.getPackageName(), true);
        // The token and last room are stored as the app stores them, and then the splash screen is
        // started again, so the app signs in and enters the room.
        TokenRepository.INSTANCE.saveUserToken(member.id, member.token);
        RoomRepository.INSTANCE.setLastJoinedRoomId(room);
        app.current.startActivity(new Intent(app.current, SplashActivity.class));
        MainActivity main = app.waitFor(MainActivity.class);
        app.settle(300);
        TalkRoomFragment fragment = (TalkRoomFragment) main.getSupportFragmentManager().findFragmentByTag("TalkRoomFragment");
        // The room is ready once the member's own name appears among the room's members.
        until(() -> memberName(fragment, member.nickname) != null, 10000);
        return fragment;
    }

    private void flipSwitch(TalkRoomFragment fragment) {
        SwitchView view = fragment.requireView().findViewById(R.id.fragment_talk_room_switch);
        view.performClick();
    }

    private static String caption(TalkRoomFragment fragment) {
        return ((TextView) fragment.requireView().findViewById(R.id.fragment_talk_room_end_switch_hint_text)).getText().toString();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The name label of a member in the room's member circle, or null. */
    private static TextView memberName(TalkRoomFragment fragment, String nickname) {
        ViewGroup members = fragment.requireView().findViewById(R.id.fragment_talk_room_members_layout);
        for (int i = 0; i < members.getChildCount(); i++) {
            View v = members.getChildAt(i);
            // contentEquals compares the label as any CharSequence, so styled text still matches
            // the plain nickname.
            if (v instanceof TextView && nickname.contentEquals(((TextView) v).getText())) {
                return (TextView) v;
            }
        }
        return null;
    }

    /** Whether the member is shown as connected (its offline mask, the 4th view of its entry, hidden). */
    private static boolean shownConnected(TalkRoomFragment fragment, String nickname) {
        ViewGroup members = fragment.requireView().findViewById(R.id.fragment_talk_room_members_layout);
        TextView name = memberName(fragment, nickname);
        // A member not listed counts as not connected.
        if (name == null) return false;
        // The mask sits three children after the name label in the flat members layout, so this
        // depends on the entry's view order.
        return members.getChildAt(members.indexOfChild(name) + 3).getVisibility() != View.VISIBLE;
    }

    /** Turns the main looper, with the talk service served, until the condition holds. */
    private void until(BooleanSupplier condition, long millis) throws Exception {
        // talk.pump() runs first on each check, so the service's queued work is served before the
        // condition is read; when pump returns false the condition is not evaluated.
        app.waitFor(a -> talk.pump() && condition.getAsBoolean(), millis);
    }

    /** A user made through the API stand-in, with a raw talk connection when it joins by itself. */
    static final class Member {
        final long id;
        final String token;
        final String nickname;
        /**
         * socket and out stay null until connect, so send and close need a connected member.
         */
        Socket socket;
        BufferedSink out;
        /** Frames from the talk server: {command, client id, body...}. */
        final BlockingQueue<byte[]> in = new LinkedBlockingQueue<>();

        private Member(long id, String token, String nickname) {
            this.id = id;
            this.token = token;
            this.nickname = nickname;
        }

        static Member guest(String nickname) throws Exception {
            // Registers a guest under the URL-encoded nickname; the reply's id and token make up
            // the member.
            JsonObject t = api("POST", "/v2/users/guest_register", null, "nickname=" + URLEncoder.encode(nickname, "UTF-8"));
            return new Member(t.get("id").getAsLong(), t.get("token").getAsString(), nickname);
        }

        long createRoom() throws Exception {
            return api("POST", "/v2/rooms", token, "name=Talk+test").get("room_id").getAsLong();
        }

        /** Joins the room with its key (as a second member does) and returns the joinkey. */
        String joinKey(Member owner, long room) throws Exception {
            // The owner's token fetches the room's invite key, then this member joins with it and
            // receives the joinkey for the talk server.
            String key = api("GET", "/v2/room/" + room + "/key", owner.token, null).get("key").getAsString();
            return api("POST", "/v2/rooms/join", token, "key=" + key).get("joinkey").getAsString();
        }

        boolean connectedIn(long room) {
            try {
                // Looks for this member's own entry; when none is found the member counts as not
                // connected, and an API failure fails the test.
                for (var u : api("GET", "/v2/room/" + room, token, null).getAsJsonArray("members")) {
                    JsonObject o = u.getAsJsonObject();
                    if (o.get("id").getAsLong() == id) return o.get("status").getAsString().equals("connected");
                }
                return false;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }

        /**
         * Connects to the talk stand-in with the joinkey, as the app's TalkDataflow does. Frames
         * are read here (VoIPReadPacket.read shares one buffer and is the app's own connection's).
         */
        void connect(String joinkey) throws Exception {
            socket = TlsSocketBuilder.createTlsSocket("talk.talkapp.example", 7443);
            out = Okio.buffer(Okio.sink(socket));
            BufferedSource source = Okio.buffer(Okio.source(socket));
            // The join packet is flushed at once, and the first frame back must be the connected
            // command, or the join was refused.
            VoIPWritePacket.JoinPacket(joinkey).write(out);
            out.flush();
            assertEquals(VoIPPacket.MSG_COMMAND_SEND_CONNECTED, frame(source)[0]);
            // Moves each later frame into the queue until reading fails, for example when the
            // socket closes.
            Thread reader = new Thread(() -> {
                try {
                    while (true) in.add(frame(source));
                } catch (Exception ignored) {
                    // closed
                }
            });
            // As a daemon the reader never keeps the test JVM alive.
            reader.setDaemon(true);
            reader.start();
            // Sends a first packet at once, since the server tells of newcomers only after one.
            send(VoIPWritePacket.pingPacket((short) 1));
        }

        /** cmd:u8 | ts:i64 | client_id:u8 | len:u16 | body, little-endian. */
        private static byte[] frame(BufferedSource source) throws Exception {
            int cmd = source.readByte() & 0xff;
            // The timestamp is read and dropped.
            source.readLongLe();
            int client = source.readByte() & 0xff;
            // The length is masked to an unsigned 16-bit value, so 65535 is not read as -1.
            byte[] body = source.readByteArray(source.readShortLe() & 0xffff);
            // The kept frame is cmd, client id, then the body, so a 10-byte body gives a 12-byte
            // array.
            byte[] f = new byte[body.length + 2];
            f[0] = (byte) cmd;
            f[1] = (byte) client;
            System.arraycopy(body, 0, f, 2, body.length);
            return f;
        }

        void send(VoIPWritePacket packet) throws Exception {
            // Locked on the member so concurrent senders don't interleave their packets on the one
            // stream.
            synchronized (this) {
                packet.write(out);
                out.flush();
            }
        }

        void close() throws Exception {
            socket.close();
        }

        /** Audio frames received within the time (their bodies: [n][n bytes of Opus]). */
        int audioFrames(long millis) throws Exception {
            int frames = 0;
            long end = System.currentTimeMillis() + millis;
            byte[] f;
            // Drains the queue until the deadline; the wait never falls below 1 ms, so a passed
            // deadline still polls once more instead of blocking.
            while ((f = in.poll(Math.max(1, end - System.currentTimeMillis()), TimeUnit.MILLISECONDS)) != null) {
                // Counts audio frames whose first body byte equals the number of bytes after it: a
                // frame [audio, client, 3, x, y, z] of length 6 counts.
                if (f[0] == VoIPPacket.MSG_COMMAND_SEND_AUDIO && (f[2] & 0xff) == f.length - 3) {
                    frames++;
                }
            }
            return frames;
        }
    }

    /** One call to the API stand-in as a client would make it; the reply's data. */
    static JsonObject api(String method, String path, String token, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://api.talkapp.example" + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("X-BONX-TOKEN", "JWT " + token);
        c.setRequestProperty("Accept", "application/json");
        // GET calls pass a null form and send no body; a form turns the request into a
        // form-encoded upload.
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream o = c.getOutputStream()) {
                o.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Statuses of 400 and above read the error stream, so an error reply is still parsed and
        // reported.
        try (InputStream i = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            JsonObject reply = JsonParser.parseString(new String(i.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            // Any status other than ok fails the test with the method, path and reply.
            if (!reply.get("status").getAsString().equals("ok")) throw new AssertionError(method + " " + path + ": " + reply);
            // Data that is not an object becomes an empty object, so a caller reading a field from
            // it gets null.
            return reply.get("data").isJsonObject() ? reply.getAsJsonObject("data") : new JsonObject();
        }
    }
}
