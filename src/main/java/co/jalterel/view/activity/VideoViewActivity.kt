/*
 * Plays a video from a Uri passed in the VIDEO_URI extra. A MediaController supplies playback
 * controls, and playback starts as soon as the activity is created.
 */
package co.jalterel.view.activity

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.widget.MediaController
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import co.jalterel.R
import co.jalterel.databinding.ActivityVideoViewBinding

class VideoViewActivity : AppCompatActivity() {

    private lateinit var binding: ActivityVideoViewBinding
    var videoUri: Uri? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // newIntent does not set this extra, so callers must add the Uri under VIDEO_URI
        // themselves.
        videoUri = intent.getParcelableExtra("VIDEO_URI")
        binding = DataBindingUtil.setContentView(this, R.layout.activity_video_view)
        binding.videoView.setVideoURI(videoUri)
        val mc = MediaController(this)
        binding.videoView.setMediaController(mc)
        binding.videoView.start()
    }

    override fun onBackPressed() {
        // Forces portrait before leaving, so the orientation is reset on the way out.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onBackPressed()
    }

    companion object {

        fun newIntent(context: Context) = Intent(context, VideoViewActivity::class.java)
    }

}
