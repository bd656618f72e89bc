package co.jalterel.view.component

import android.net.Uri
import android.widget.VideoView

/**
 * Plays a video bundled with the app (res/raw) in a VideoView.
 */
interface VideoViewPlayer {

    /**
     * Loads the raw resource [name] into the view and starts it once prepared. Calling it again
     * for the video the view already holds does nothing, so it can be called on every pager
     * scroll.
     * @param loop the video starts over when it ends.
     */
    fun VideoView.prepareVideo(name: String, loop: Boolean) {
        val uri = Uri.parse("android.resource://${context.packageName}/raw/$name")
        // The tag remembers the loaded uri: the same name neither reloads nor restarts the video.
        if (tag == uri) return
        tag = uri
        // Set before the uri, so it is in place when preparation finishes.
        setOnPreparedListener { player ->
            player.isLooping = loop
            start()
        }
        setVideoURI(uri)
    }
}
