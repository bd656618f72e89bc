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
import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;
import androidx.fragment.app.Fragment;
import co.jalterel.AppDriver;
import co.jalterel.R;
import co.jalterel.core.TalkService;
import co.jalterel.repository.RoomRepository;
import co.jalterel.repository.TokenRepository;
import co.jalterel.view.activity.MainActivity;
import co.jalterel.view.activity.SplashActivity;
import co.jalterel.view.activity.TutorialActivity;
import co.jalterel.view.activity.VideoViewActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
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
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/**
 * C1/C2: the camera screen opened from the talk room's record button, on Robolectric's camera,
 * codec and muxer shadows, for a user and room made in the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(shadows = CameraFragmentTest.InputSurfaceCodec.class)
public class CameraFragmentTest {

    /** The codec shadow with the encoder input surface, which Robolectric leaves to native code. */
    @Implements(MediaCodec.class)
    public static class InputSurfaceCodec extends ShadowMediaCodec {
        @Implementation
        protected Surface createInputSurface() {
            return new Surface(new SurfaceTexture(0));
        }
    }

    @Before
    public void cameras() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // An AAC encoder's input buffers hold at least the 1280 bytes the recorder queues a tick.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC,
                new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> out.put(in)));
    }

    @Test
    public void recordingWritesTheMovieAndShowsItsThumbnail() throws Exception {
        AppDriver app = talkRoom();
        View camera = openCamera(app).getView();
        ToggleButton record = camera.findViewById(R.id.record_button);
        File dcim = app.current.getExternalFilesDir(Environment.DIRECTORY_DCIM);

        record.performClick();
        app.waitFor(a -> movie(dcim) != null, 5000);
        assertTrue(record.isChecked());
        assertEquals(View.VISIBLE, camera.findViewById(R.id.time_text_view).getVisibility());
        assertEquals(View.GONE, camera.findViewById(R.id.camera_switch_button).getVisibility());
        assertTrue(talkCommands(app).contains("bonx_command_recording_with_vad"));
        // Turning voice detection off while recording tells the talk service at once.
        camera.findViewById(R.id.without_vad).performClick();
        app.settle(50);
        assertTrue(talkCommands(app).contains("bonx_command_recording_without_vad"));
        assertEquals(app.current.getString(R.string.videorec_vad_off_description), ShadowToast.getTextOfLatestToast());
        // The platform's thumbnail maker reads the finished file through MediaMetadataRetriever.
        String path = movie(dcim).getAbsolutePath();
        Bitmap frame = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        frame.eraseColor(0xff3366cc);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        ShadowMediaMetadataRetriever.addFrame(path, 500_000, frame);
        app.settle(1100);

        record.performClick();
        app.settle(100);
        assertFalse(record.isChecked());
        assertEquals(View.VISIBLE, camera.findViewById(R.id.thumbnail_view).getVisibility());
        ImageView thumbnail = camera.findViewById(R.id.thumbnail_image);
        Bitmap shown = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
        assertTrue(shown.getWidth() + "x" + shown.getHeight(), frame.sameAs(shown));
        assertTrue(new File(path).exists());
    }

    @Test
    public void flashAndCameraSwitch() throws Exception {
        AppDriver app = talkRoom();
        shadowOf(app.current.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        View camera = openCamera(app).getView();
        ToggleButton flash = camera.findViewById(R.id.camera_flash_button);

        flash.performClick();
        app.settle(50);
        assertTrue(flash.isChecked());
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode(0));

        // The front camera has no torch: switching turns the flash off and hides its button.
        camera.findViewById(R.id.camera_switch_button).performClick();
        app.settle(50);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertFalse(flash.isChecked());
        assertEquals(View.INVISIBLE, flash.getVisibility());

        app.settle(1000);
        camera.findViewById(R.id.camera_switch_button).performClick();
        app.settle(50);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertEquals(View.VISIBLE, flash.getVisibility());
    }

    @Test
    public void refusedCameraPermissionShowsTheAppsMessage() throws Exception {
        AppDriver app = talkRoom();
        shadowOf(app.current.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        MainActivity main = (MainActivity) app.current;
        main.getSupportFragmentManager().findFragmentByTag("TalkRoomFragment").getView()
                .findViewById(R.id.record_button).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertTrue(java.util.Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.CAMERA));

        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied(asked));
        app.settle(50);
        assertTrue(app.screen(), app.screen().contains(main.getString(R.string.message_permission_camera_denied)));
        assertNull(main.getSupportFragmentManager().findFragmentByTag("CameraFragment"));

        // With the camera allowed but no writable storage, the record button shows the app's
        // permission message and starts nothing.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        app.settle(1000);
        ToggleButton record = openCamera(app).getView().findViewById(R.id.record_button);
        record.performClick();
        app.settle(50);
        assertTrue(app.screen(), app.screen().contains(main.getString(R.string.accesspermission_title)));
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
        app.settle(1100);
        record.performClick();
        File movie = movie(dcim);

        camera.findViewById(R.id.share_movie).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/mp4", share.getType());
        assertEquals(Uri.parse("content://co.jalterel/movies/" + movie.getName()),
                share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        camera.findViewById(R.id.thumbnail_view).performClick();
        VideoViewActivity player = app.waitFor(VideoViewActivity.class);
        ShadowVideoView video = shadowOf((android.widget.VideoView) player.findViewById(R.id.video_view));
        assertEquals(movie.getAbsolutePath(), video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    private static int[] denied(ShadowActivity.PermissionsRequest asked) {
        int[] results = new int[asked.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            if (asked.requestedPermissions[i].equals(Manifest.permission.CAMERA)) {
                results[i] = PackageManager.PERMISSION_DENIED;
            }
        }
        return results;
    }

    /** The actions of the intents the app has started the talk service with since the last call. */
    private static List<String> talkCommands(AppDriver app) {
        List<String> actions = new ArrayList<>();
        for (Intent i; (i = shadowOf(app.current.getApplication()).getNextStartedService()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(TalkService.class.getName())) {
                actions.add(i.getAction());
            }
        }
        return actions;
    }

    private static File movie(File dcim) {
        File[] files = dcim.listFiles((dir, name) -> name.endsWith(".mp4"));
        return files == null || files.length == 0 ? null : files[0];
    }

    private static String flashMode(int cameraId) {
        // The shadow keeps one Parameters object per camera id, shared by every opening.
        Camera camera = Camera.open(cameraId);
        try {
            return camera.getParameters().getFlashMode();
        } finally {
            camera.release();
        }
    }

    /** The talk room, signed in with the stored token of a new user of the stand-in, in a room of its own. */
    private static AppDriver talkRoom() throws Exception {
        AppDriver app = AppDriver.launch(null);
        app.waitFor(a -> a instanceof TutorialActivity || a instanceof MainActivity, 15000);
        JsonObject user = post("/v2/users/gen", null);
        String token = user.get("token").getAsString();
        long room = post("/v2/rooms", token).get("room_id").getAsLong();
        TokenRepository.INSTANCE.saveUserToken(user.get("id").getAsLong(), token);
        RoomRepository.INSTANCE.join(room, "Camera room");
        app.current.startActivity(new Intent(app.current, SplashActivity.class));
        app.waitFor(MainActivity.class);
        app.waitFor(a -> talkRoomView(a) != null, 10000);
        return app;
    }

    private static View talkRoomView(android.app.Activity activity) {
        Fragment talk = ((MainActivity) activity).getSupportFragmentManager().findFragmentByTag("TalkRoomFragment");
        return talk == null ? null : talk.getView();
    }

    /** The talk room's record button, with the camera and microphone allowed, opens the camera screen. */
    private static CameraFragment openCamera(AppDriver app) throws Exception {
        talkRoomView(app.current).findViewById(R.id.record_button).performClick();
        app.waitFor(a -> camera(a) != null && camera(a).isResumed(), 10000);
        return camera(app.current);
    }

    private static CameraFragment camera(android.app.Activity activity) {
        return (CameraFragment) ((MainActivity) activity).getSupportFragmentManager().findFragmentByTag("CameraFragment");
    }

    /** A call to the API stand-in as the app makes it; returns the reply's data. */
    private static JsonObject post(String path, String token) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL("https://api.talkapp.example" + path).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (token != null) {
            http.setRequestProperty("X-BONX-TOKEN", "JWT " + token);
        }
        try (OutputStream out = http.getOutputStream()) {
            out.write(new byte[0]);
        }
        try (InputStreamReader in = new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8)) {
            assertEquals(200, http.getResponseCode());
            return JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("data");
        }
    }
}
