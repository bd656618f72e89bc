/*
 * Opens the camera screen from the talk room's record button and checks recording, flash and
 * camera switching, refused permission and storage, and sharing and previewing the movie. Each
 * test builds its own user and room through talkRoom(). Before each test, two cameras, mounted
 * storage and an AAC encoder that copies input to output are registered. After each test, the
 * shared talk is stopped and the microphone source cleared. drawFrames() calls the preview
 * renderer's onDrawFrame in a loop while the app runs.
 */
package co.jalterel.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.view.Surface;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.fragment.app.Fragment;
import co.jalterel.AppDriver;
import co.jalterel.R;
import co.jalterel.repository.RoomRepository;
import co.jalterel.view.activity.MainActivity;
import co.jalterel.view.activity.VideoViewActivity;
import co.jalterel.view.component.CameraSurfaceRenderer;
import com.google.gson.JsonObject;
import java.io.File;
import java.lang.reflect.Proxy;
import javax.microedition.khronos.opengles.GL10;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/**
 * The camera screen opened from the talk room's record button, on Robolectric's camera,
 * codec and muxer shadows, for a user and room made in the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(shadows = CameraFragmentTest.InputSurfaceCodec.class)
public class CameraFragmentTest {

    /** The codec shadow with the encoder input surface, which Robolectric leaves to native code. */
    @Implements(MediaCodec.class)
    public static class InputSurfaceCodec extends ShadowMediaCodec {
        /**
         * Returns a surface over a new SurfaceTexture with texture name 0, so code that asks the
         * encoder for its input surface gets a usable object and not an error.
         */
        @Implementation
        protected Surface createInputSurface() {
            return new Surface(new SurfaceTexture(0));
        }
    }

    @Before
    public void cameras() {
        // Camera 0 faces back at 90 degrees and camera 1 faces front at 270. flashAndCameraSwitch
        // relies on these ids when it checks which camera was opened last.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        // Mounted storage is the default for every test. The permission test unmounts it to reach
        // the storage check.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // An AAC encoder's input buffers hold at least the 1280 bytes the recorder queues a tick.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC,
                new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> out.put(in)));
    }

    /** Ends a talk a test connected, so the next test's microphone loop can start. */
    @After
    public void stopTalk() {
        RoomSteps.talk.stop();
        // Clearing the source keeps one test's tone out of the next test's recorder.
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void recordingWritesTheMovieWithTheTalkAudioAndShowsItsThumbnail() throws Exception {
        // The microphone hears a steady loud tone.
        ShadowAudioRecord.setSourceProvider(r -> new ShadowAudioRecord.AudioRecordSource() {
            // Counts samples across reads, so the sine keeps its phase from one read to the next
            // instead of restarting.
            long n;

            @Override
            public int readInShortArray(short[] buf, int offset, int size, boolean blocking) {
                // Sleeps about size/16 ms, with a floor of 1 ms, so reads pace like a 16 kHz
                // source: a 1600-sample read takes 100 ms.
                SystemClock.sleep(Math.max(1, size / 16));
                for (int i = 0; i < size; i++, n++) {
                    // A 440 Hz sine of amplitude 20000 at 16 kHz. About 90% of its samples exceed
                    // 3000 in magnitude, the threshold counted at the end.
                    buf[offset + i] = (short) (20000 * Math.sin(2 * Math.PI * 440 * n / 16000.0));
                }
                return size;
            }
        });
        AppDriver app = talkRoom();
        // Turns the talk on and waits up to 15 seconds for the service to exist and the hint to
        // show the disconnect caption. Only then does the camera open, so the talk audio is live
        // during recording.
        RoomSteps.click(talkRoomView(app.current), R.id.fragment_talk_room_switch);
        RoomSteps.until(app, a -> RoomSteps.talk.service() != null && ((TextView) talkRoomView(a).findViewById(
                R.id.fragment_talk_room_end_switch_hint_text)).getText().toString()
                .equals(a.getString(R.string.talk_switch_disconnect_caption)), 15000);
        View camera = openCamera(app).getView();
        ToggleButton record = camera.findViewById(R.id.record_button);
        // The app's own DCIM folder, where movie() later looks for the .mp4 file.
        File dcim = app.current.getExternalFilesDir(Environment.DIRECTORY_DCIM);

        record.performClick();
        // Draws frames for 300 ms, so recording is under way before its state is checked.
        drawFrames(app, 300);
        assertTrue(record.isChecked());
        assertEquals(View.VISIBLE, camera.findViewById(R.id.time_text_view).getVisibility());
        assertEquals(View.GONE, camera.findViewById(R.id.camera_switch_button).getVisibility());
        // Recording starts in the voice-detection mode, so the with-VAD command must already be in
        // the talk service's command log; the log is printed if it is not.
        assertTrue(RoomSteps.talk.commands.toString(), RoomSteps.talk.commands.contains("bonx_command_recording_with_vad"));
        // Turning voice detection off while recording tells the talk service at once: from then
        // on the whole microphone goes into the recording.
        camera.findViewById(R.id.without_vad).performClick();
        RoomSteps.settle(app, 50);
        assertTrue(RoomSteps.talk.commands.contains("bonx_command_recording_without_vad"));
        assertEquals(app.current.getString(R.string.videorec_vad_off_description), ShadowToast.getTextOfLatestToast());
        // The platform's thumbnail maker reads the finished file through MediaMetadataRetriever.
        String path = movie(dcim).getAbsolutePath();
        Bitmap frame = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        frame.eraseColor(0xff3366cc);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        // The frame is registered at 500,000 microseconds, the midpoint of the declared 1000 ms
        // duration.
        ShadowMediaMetadataRetriever.addFrame(path, 500_000, frame);
        // Another 1100 ms of frames, so the recording runs for over a second in all before it
        // stops.
        drawFrames(app, 1100);

        record.performClick();
        app.settle(100);
        assertFalse(record.isChecked());
        assertEquals(View.VISIBLE, camera.findViewById(R.id.thumbnail_view).getVisibility());
        ImageView thumbnail = camera.findViewById(R.id.thumbnail_image);
        Bitmap shown = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
        // The shown bitmap must match the registered frame pixel for pixel. The failure message
        // gives its size, to tell a scaled copy from a wrong one.
        assertTrue(shown.getWidth() + "x" + shown.getHeight(), frame.sameAs(shown));
        // The muxer shadow writes the samples as given; the audio encoder shadow passes PCM on.
        java.nio.ShortBuffer pcm = java.nio.ByteBuffer.wrap(java.nio.file.Files.readAllBytes(new File(path).toPath()))
                .order(java.nio.ByteOrder.LITTLE_ENDIAN).asShortBuffer();
        // The file is read as little-endian 16-bit samples, and those above 3000 in magnitude are
        // counted. More than 1600 means at least a tenth of a second of loud 16 kHz audio reached
        // the file.
        int loud = 0;
        while (pcm.remaining() > 0) {
            loud += Math.abs(pcm.get()) > 3000 ? 1 : 0;
        }
        assertTrue("loud samples: " + loud, loud > 1600);
    }

    @Test
    public void flashAndCameraSwitch() throws Exception {
        AppDriver app = talkRoom();
        // The flash feature is declared before openCamera, so it is in place when the camera
        // screen starts.
        shadowOf(app.current.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        View camera = openCamera(app).getView();
        ToggleButton flash = camera.findViewById(R.id.camera_flash_button);

        flash.performClick();
        app.settle(50);
        assertTrue(flash.isChecked());
        // flashMode() opens camera 0 itself and reads the flash mode the app set on it.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode(0));

        // The front camera has no torch: switching turns the flash off and hides its button.
        camera.findViewById(R.id.camera_switch_button).performClick();
        app.settle(50);
        // The shadow's last opened camera id shows that the switch opened the front camera
        // registered as 1.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertFalse(flash.isChecked());
        assertEquals(View.INVISIBLE, flash.getVisibility());

        // Waits a second before switching back. The second switch must reopen camera 0 and show
        // the flash button again.
        app.settle(1000);
        camera.findViewById(R.id.camera_switch_button).performClick();
        app.settle(50);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertEquals(View.VISIBLE, flash.getVisibility());
    }

    @Test
    public void refusedCameraPermissionShowsTheAppsMessage() throws Exception {
        AppDriver app = talkRoom();
        // CAMERA is denied before the record button is pressed, so the app must ask for it, which
        // the next lines check.
        shadowOf(app.current.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        MainActivity main = (MainActivity) app.current;
        main.getSupportFragmentManager().findFragmentByTag("TalkRoomFragment").getView()
                .findViewById(R.id.record_button).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertTrue(java.util.Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.CAMERA));

        // denied() refuses only CAMERA, so any other permission in the same request comes back as
        // granted.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied(asked));
        app.settle(50);
        assertTrue(app.screen(), app.screen().contains(main.getString(R.string.message_permission_camera_denied)));
        // After the refusal, no fragment with the camera tag has been added.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("CameraFragment"));

        // With the camera allowed but no writable storage, the record button shows the app's
        // permission message and starts nothing.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        app.settle(1000);
        // With CAMERA granted again, the camera screen opens. The refusal now comes from unmounted
        // storage, when recording starts.
        ToggleButton record = openCamera(app).getView().findViewById(R.id.record_button);
        record.performClick();
        app.settle(50);
        assertTrue(app.screen(), app.screen().contains(main.getString(R.string.accesspermission_title)));
        // No .mp4 is in the DCIM folder, so nothing was recorded.
        assertNull(movie(main.getExternalFilesDir(Environment.DIRECTORY_DCIM)));
    }

    @Test
    public void previewAndShareTheRecording() throws Exception {
        AppDriver app = talkRoom();
        MainActivity main = (MainActivity) app.current;
        View camera = openCamera(app).getView();
        View record = camera.findViewById(R.id.record_button);
        File dcim = main.getExternalFilesDir(Environment.DIRECTORY_DCIM);
        record.performClick();
        // About 1.1 seconds pass between start and stop, and the file is looked up right after the
        // stop.
        app.settle(1100);
        record.performClick();
        File movie = movie(dcim);

        camera.findViewById(R.id.share_movie).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/mp4", share.getType());
        // The stream is a content URI made from the file's name under the app's movies path. The
        // next line checks that read access is granted with it.
        assertEquals(Uri.parse("content://co.jalterel/movies/" + movie.getName()),
                share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        camera.findViewById(R.id.thumbnail_view).performClick();
        VideoViewActivity player = app.waitFor(VideoViewActivity.class);
        ShadowVideoView video = shadowOf((android.widget.VideoView) player.findViewById(R.id.video_view));
        assertEquals(movie.getAbsolutePath(), video.getVideoURIString());
        // The player is given the file's absolute path and is in the started state.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    /**
     * Builds results as long as the request, with DENIED for CAMERA and 0 for the rest; 0 is
     * PERMISSION_GRANTED.
     */
    private static int[] denied(ShadowActivity.PermissionsRequest asked) {
        int[] results = new int[asked.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            if (asked.requestedPermissions[i].equals(Manifest.permission.CAMERA)) {
                results[i] = PackageManager.PERMISSION_DENIED;
            }
        }
        return results;
    }

    /** Lets the app run while the preview's renderer draws frames, as its GL thread does on a device. */
    private static void drawFrames(AppDriver app, long millis) throws Exception {
        // Takes the renderer from the activity's camera view model, so the camera screen must
        // already be open.
        CameraSurfaceRenderer renderer = ((MainActivity) app.current).obtainCameraViewModel().getRenderer();
        // A GL10 built as a dynamic proxy whose every call returns null. It is passed to
        // onDrawFrame where a real GL context would be.
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, (p, m, a) -> null);
        long end = System.currentTimeMillis() + millis;
        // The wait's predicate draws one frame per check and turns true once millis have passed.
        // The timeout allows 15 seconds beyond that.
        RoomSteps.until(app, a -> {
            renderer.onDrawFrame(gl);
            return System.currentTimeMillis() > end;
        }, millis + 15000);
    }

    private static File movie(File dcim) {
        // Returns the first .mp4, or null when there is none or the folder cannot be listed. With
        // several files, the order from listFiles decides which one is returned.
        File[] files = dcim.listFiles((dir, name) -> name.endsWith(".mp4"));
        return files == null || files.length == 0 ? null : files[0];
    }

    private static String flashMode(int cameraId) {
        // The shadow keeps one Parameters object per camera id, shared by every opening.
        Camera camera = Camera.open(cameraId);
        try {
            return camera.getParameters().getFlashMode();
        } finally {
            // The release runs even if reading the parameters throws.
            camera.release();
        }
    }

    /** The talk room, signed in with the stored token of a new user of the stand-in, in a room of its own. */
    private static AppDriver talkRoom() throws Exception {
        // Launches before signing in. The new user creates a room through the API, which the room
        // repository then joins under the name Camera room.
        AppDriver app = AppDriver.launch(null);
        JsonObject user = RoomSteps.newUser(false);
        RoomRepository.INSTANCE.join(RoomSteps.call("POST", "/v2/rooms", user.get("token").getAsString())
                .get("room_id").getAsLong(), "Camera room");
        RoomSteps.signedIn(app, user, null);
        // Waits up to 10 seconds for the talk room fragment's view to exist.
        app.waitFor(a -> talkRoomView(a) != null, 10000);
        return app;
    }

    /**
     * Null until the talk room fragment is added and its view created.
     */
    private static View talkRoomView(android.app.Activity activity) {
        Fragment talk = ((MainActivity) activity).getSupportFragmentManager().findFragmentByTag("TalkRoomFragment");
        return talk == null ? null : talk.getView();
    }

    /** The talk room's record button, with the camera and microphone allowed, opens the camera screen. */
    private static CameraFragment openCamera(AppDriver app) throws Exception {
        // The wait requires the camera fragment to be both added and resumed, up to 10 seconds, so
        // callers can use its view at once.
        talkRoomView(app.current).findViewById(R.id.record_button).performClick();
        app.waitFor(a -> camera(a) != null && camera(a).isResumed(), 10000);
        return camera(app.current);
    }

    /**
     * Null when no fragment has the CameraFragment tag, which the permission test relies on.
     */
    private static CameraFragment camera(android.app.Activity activity) {
        return (CameraFragment) ((MainActivity) activity).getSupportFragmentManager().findFragmentByTag("CameraFragment");
    }
}
