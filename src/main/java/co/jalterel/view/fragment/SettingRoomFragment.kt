/*
 * Lets the user edit the current room's name, icon and background image, then saves them through
 * SettingRoomPresenter. When the view is created it shows progress and asks the presenter for the
 * current room. onCurrentRoom fills the form; onCurrentRoomFailure disables it and swaps it for a
 * retry view that repeats the fetch. Picking an image goes through a chooser dialog, an optional
 * camera permission request, and a camera or gallery activity. onActivityResult resizes the result
 * on an IO thread and stores its path in iconPathForUpdate or backgroundImagePathForUpdate. The OK
 * button sends the name and those paths to the presenter, and onUpdateSuccess notifies the host
 * activity and pops this fragment.
 */
package co.jalterel.view.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil

import co.jalterel.R
import co.jalterel.audio.TalkController
import co.jalterel.data.model.BonxUser
import co.jalterel.data.model.Room
import co.jalterel.databinding.FragmentSettingRoomBinding
import co.jalterel.presenter.PresenterFragment
import co.jalterel.presenter.SettingRoomPresenter
import co.jalterel.presenter.SettingRoomView
import co.jalterel.repository.BonxRepository
import co.jalterel.repository.RoomRepository
import co.jalterel.repository.TokenRepository
import co.jalterel.utils.getSafePictureDirectory
import co.jalterel.utils.getUriForPicture
import co.jalterel.utils.ImageUtil
import co.jalterel.view.component.DoubleClickControl
import co.jalterel.view.component.FragmentTransitionAnimation
import co.jalterel.view.component.KeyboardHelper

import com.squareup.picasso.Picasso

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Serves as the presenter's view: the presenter reports back through onCurrentRoom,
 * onCurrentRoomFailure, onUpdateSuccess and error.
 */
class SettingRoomFragment : PresenterFragment<SettingRoomPresenter>(), SettingRoomView, KeyboardHelper,
    FragmentTransitionAnimation, TalkController {
    /**
     * Non-null only when the host activity implements OnFragmentInteractionListener; otherwise
     * onUpdateSuccess skips the notification.
     */
    private var listener: OnFragmentInteractionListener? = null
    /**
     * Path of the resized background picked in this session, passed to presenter.updateRoom; it
     * stays null until a background image arrives, and onRequestPermissionsResult also reads it to
     * choose between icon and background.
     */
    private var backgroundImagePathForUpdate: String? = null
    /**
     * Path of the resized icon picked in this session; null until an icon image arrives, and
     * passed as is to presenter.updateRoom.
     */
    private var iconPathForUpdate: String? = null
    private lateinit var binding: FragmentSettingRoomBinding
    private lateinit var background: ImageView
    private lateinit var name: TextView
    private lateinit var icon: ImageView
    private lateinit var ok: View

    /**
     * Set by updateRoom to the room member whose id matches userId; left unchanged when no member
     * matches.
     */
    private var user: BonxUser? = null
        set(value) {
            if (field != value) {
                field = value
            }
        }
    /**
     * Read from the presenter in onCreateView, before any room arrives, so updateRoom can match it
     * against the room's members.
     */
    private var userId: Long? = null
    /**
     * Absolute path of the file handed to the camera app; onActivityResult reads the photo from
     * this path, not from the result intent.
     */
    private var tookPicturePath: String? = null
    /**
     * Records whether the camera was requested for the icon or the background, because the
     * permission callback only returns PERMISSION_REQUEST_CAMERA; it defaults to the icon code.
     */
    private var pendingCameraRequestCode: Int = REQUEST_CODE_TAKE_PHOTO_ICON

    /**
     * Built on first access, which needs an attached fragment because of requireContext; the
     * presenter's view is set to this fragment before it is returned.
     */
    override val presenter: SettingRoomPresenter by
        lazy {
            val presenter =
                SettingRoomPresenter(
                    requireContext().applicationContext,
                    BonxRepository.getInstance(requireContext().applicationContext),
                    TokenRepository,
                    RoomRepository,
                )
            presenter.view = this
            presenter
        }

    companion object {
        const val TAG = "SettingRoomFragment"
        /**
         * Activity request codes; onActivityResult and its observer branch on them to learn the
         * source (camera or gallery) and the target (icon or background).
         */
        private const val REQUEST_CODE_TAKE_PHOTO_ICON = 1
        private const val REQUEST_CODE_CHOOSE_PHOTO_ICON = 2
        private const val REQUEST_CODE_TAKE_PHOTO_BG = 3
        private const val REQUEST_CODE_CHOOSE_PHOTO_BG = 4
        /**
         * Permission request codes, kept apart from the activity request codes above.
         */
        private const val PERMISSION_REQUEST_CAMERA = 100
        private const val PERMISSION_REQUEST_STORAGE = 101
        private const val PERMISSION_REQUEST_MEDIA_IMAGES = 102

        fun newInstance(): SettingRoomFragment {
            return SettingRoomFragment()
        }
    }

    /**
     * Implemented by the host activity to receive the saved name and the new icon and background
     * URIs, either of which may be null.
     */
    interface OnFragmentInteractionListener {
        fun updateRoom(
            name: String?,
            icon: Uri?,
            background: Uri?,
        )
    }

    override fun setInteractionListener(listenerActivity: Activity?) {
        // The as? cast yields null instead of throwing when the activity does not implement the
        // interface.
        listener = listenerActivity as? OnFragmentInteractionListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        @Suppress("NestedBlockDepth")
        binding =
            DataBindingUtil.inflate<FragmentSettingRoomBinding>(
                inflater,
                R.layout.fragment_setting_room,
                container,
                false,
            )
        binding.apply {
            // handler exposes this fragment to the layout's data-binding expressions.
            handler = this@SettingRoomFragment
        }

        userId = presenter.currentUserId
        val view = binding.root
        background = view.findViewById(R.id.fragment_setting_room_bg)
        name = view.findViewById(R.id.fragment_setting_room_name)
        icon = view.findViewById(R.id.fragment_setting_room_icon)
        ok = view.findViewById(R.id.save_button_ok)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        val toolbarTitle = view.findViewById<TextView>(R.id.toolbar_title)
        val cameraIcon = view.findViewById<View>(R.id.fragment_setting_room_camera_icon)
        val backgroundArea = view.findViewById<View>(R.id.fragment_setting_room_background_area)
        val cancel = view.findViewById<View>(R.id.save_button_cancel)
        val wordCount = view.findViewById<TextView>(R.id.fragment_setting_room_word_count)

        // Shared by the toolbar navigation icon and the cancel button; both pop this fragment
        // without saving.
        val close: (View) -> Unit = {
            parentFragmentManager.popBackStack()
        }
        toolbar.setNavigationIcon(R.drawable.modal_close_android)
        toolbar.setNavigationOnClickListener(close)
        toolbarTitle.setText(R.string.editroom_title)
        cancel.setOnClickListener(close)

        // Saves only when the name is non-empty; the icon and background paths are null unless new
        // images were picked, and the presenter answers through onUpdateSuccess or error.
        ok.setOnClickListener {
            DoubleClickControl.nonAllDoubleClick {
              if (name.text.isNotEmpty()) {
                  showProgress(this)
                  presenter.updateRoom(name.text.toString(), iconPathForUpdate, backgroundImagePathForUpdate)
              }
            }
        }

        // The icon and the camera badge open the same chooser, both aimed at the icon.
        icon.setOnClickListener {
            DoubleClickControl.nonAllDoubleClick {
                hideKeyBoard(it)
                onClickIconEditButton()
            }
        }

        cameraIcon.setOnClickListener {
            DoubleClickControl.nonAllDoubleClick {
                hideKeyBoard(it)
                onClickIconEditButton()
            }
        }
        backgroundArea.setOnClickListener {
            DoubleClickControl.nonAllDoubleClick {
                hideKeyBoard(it)
                onClickChangeBackgroundImage()
            }
        }
        // Only afterTextChanged does anything: it shows the current length against a fixed 30, so
        // typing "Lobby" shows 5 and 30 in the word_count format.
        name.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int,
            ) {
            }

            override fun afterTextChanged(s: Editable) {
                wordCount.text = getString(R.string.word_count, s.length, 30)
            }
        })
        // Clearing the text fires afterTextChanged once, so the counter shows 0 before the room
        // loads.
        name.text = ""

        val retryView = view.findViewById<View>(R.id.fragment_setting_room_retry)
        // Repeats the room fetch after a failure; a later onCurrentRoom hides this view again
        // through showRetry(false).
        retryView.setOnClickListener {
            DoubleClickControl.nonUnitDoubleClick(it) {
                showProgress(this)
                presenter.currentRoom()
            }
        }
        return view
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The first fetch starts here, after onCreateView has bound the name, icon and background
        // views that onCurrentRoom writes to.
        showProgress(this)
        presenter.currentRoom()
    }

    override fun onDestroyView() {
        // The keyboard is hidden while the view still exists, before super.onDestroyView tears it
        // down.
        view?.let {
            hideKeyBoard(it)
        }
        super.onDestroyView()
        System.gc()
    }

    /**
     * Fills the form, then turns saving back on and hides the retry view, which also restores the
     * form after a successful retry.
     */
    override fun onCurrentRoom(room: Room) {
        hideProgress()
        updateRoom(room)
        this@SettingRoomFragment.setEnableOkButton(true)
        showRetry(false)
    }

    /**
     * Disables the form and hides it behind the retry view, so no save can start for a room that
     * never loaded.
     */
    override fun onCurrentRoomFailure(throwable: Throwable) {
        hideProgress()
        showErrorDialog(throwable, this)
        setEnableOkButton(false)
        showRetry(true)
    }

    override fun onUpdateSuccess(
        room: Room,
        name: String,
        icon: Uri?,
        background: Uri?,
    ) {
        // The host listener gets the new values before refreshRoom runs and the fragment is
        // popped.
        hideProgress()
        listener?.updateRoom(name, icon, background)
        refreshRoom(requireActivity())
        close()
    }

    /**
     * Shows a failed update in a dialog and keeps the fragment open, so the user can press OK
     * again.
     */
    override fun error(throwable: Throwable) {
        showErrorDialog(throwable, this)
    }

    /**
     * Switches between two states: retry view visible with the scroll form and save buttons gone,
     * or the reverse. Nothing happens when the view is already gone, for example if a presenter
     * callback arrives late.
     */
    private fun showRetry(isRetry: Boolean) {
        val view = view
        if (view != null) {
            view.findViewById<View>(R.id.fragment_setting_room_retry).visibility =
                if (isRetry) View.VISIBLE else View.GONE
            view.findViewById<View>(R.id.fragment_setting_room_scroll).visibility =
                if (isRetry) View.GONE else View.VISIBLE
            view.findViewById<View>(R.id.save_button_area).visibility =
                if (isRetry) View.GONE else View.VISIBLE
        }
    }

    /**
     * The images load inside post so they run after layout, which Picasso's fit() needs to measure
     * the target; the name is resolved through Room.getName with a context.
     */
    private fun updateRoom(room: Room) {
        name.text = room.getName(requireContext())
        background.post {
            Picasso.with(context).load(room.background).fit().into(background)
        }
        icon.post {
            Picasso.with(context).load(room.roomIconUrl).into(icon)
        }
        // A null member list or a missing id leaves user as it was.
        room.roomMembers?.let {
            val user = it.find { member -> member.id == userId }
            if (user != null) {
                this.user = user
            }
        }
    }

    /**
     * Sets enabled on the fragment's root view, and does nothing when there is no view.
     */
    private fun setEnableOkButton(enabled: Boolean) {
        val view = view
        if (view != null) {
            view.isEnabled = enabled
        }
    }

    private fun close() {
        parentFragmentManager.popBackStack()
    }

    // 画面遷移アニメーション
    override fun onCreateAnimation(
        transit: Int,
        enter: Boolean,
        nextAnim: Int,
    ): Animation? = animationModal(context, transit, enter, nextAnim, super.onCreateAnimation(transit, enter, nextAnim))

    /**
     * Item 0 of choose_icon takes a photo and item 1 opens the gallery; any other index does
     * nothing.
     */
    internal fun onClickIconEditButton() {
        val builder = AlertDialog.Builder(requireActivity())
        builder.setItems(R.array.choose_icon) { _, which ->
            when (which) {
                0 -> {
                    requestCameraPermission(REQUEST_CODE_TAKE_PHOTO_ICON)
                }
                1 -> {
                    choosePhotoInternal(REQUEST_CODE_CHOOSE_PHOTO_ICON)
                }
            }
        }
        builder.show()
    }

    /**
     * Uses the same chooser items as the icon, but the background request codes, so the result
     * goes to backgroundImagePathForUpdate.
     */
    internal fun onClickChangeBackgroundImage() {
        val builder = AlertDialog.Builder(requireActivity())
        builder.setItems(R.array.choose_icon) { _, which ->
            when (which) {
                0 -> requestCameraPermission(REQUEST_CODE_TAKE_PHOTO_BG)
                1 -> choosePhotoInternal(REQUEST_CODE_CHOOSE_PHOTO_BG)
            }
        }
        builder.show()
    }

    private fun requestCameraPermission(requestCode: Int) {
        // Stored before any branch so a later grant in onRequestPermissionsResult resumes the same
        // target; cancelling the rationale dialog leaves only this stored code behind.
        pendingCameraRequestCode = requestCode
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                android.Manifest.permission.CAMERA,
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            takePhotoInternal(requestCode)
        } else {
            // When the system says a rationale should be shown, the permission request waits for
            // the dialog's positive button; otherwise it is made at once.
            if (shouldShowRequestPermissionRationale(
                    android.Manifest.permission.CAMERA,
                )
            ) {
                AlertDialog.Builder(requireContext())
                    .setTitle(R.string.message_permission_camera_title)
                    .setMessage(R.string.message_permission_camera_rationale)
                    .setPositiveButton(
                        R.string.message_permission_button_ok,
                    ) { _, _ ->
                        requestPermissions(
                            arrayOf(android.Manifest.permission.CAMERA),
                            PERMISSION_REQUEST_CAMERA,
                        )
                    }
                    .setNegativeButton(
                        R.string.message_permission_button_cancel,
                        null,
                    )
                    .show()
            } else {
                requestPermissions(
                    arrayOf(android.Manifest.permission.CAMERA),
                    PERMISSION_REQUEST_CAMERA,
                )
            }
        }
    }

    /**
     * ACTION_GET_CONTENT with CATEGORY_OPENABLE asks for images that can be opened as a stream;
     * onActivityResult copies the returned content Uri to cache.
     */
    private fun choosePhotoInternal(requestCode: Int) {
        // フォトライブラリを開く
        val intentPick =
            Intent(Intent.ACTION_GET_CONTENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                type = "image/*"
            }
        startActivityForResult(intentPick, requestCode)
    }

    /**
     * Does nothing if the file cannot be created or no app handles ACTION_IMAGE_CAPTURE. The path
     * is stored before launch so onActivityResult can find the photo, and the camera writes
     * through the URI from getUriForPicture.
     */
    fun takePhotoInternal(requestCode: Int) {
        val photoFile: File? =
            try {
                createPictureFile()
            } catch (ex: IOException) {
                null
            }
        photoFile?.also {
            tookPicturePath = it.absolutePath
            val photoURI: Uri = it.getUriForPicture(requireContext())
            val intentCamera = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            if (intentCamera.resolveActivity(requireActivity().packageManager) != null) {
                intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                startActivityForResult(intentCamera, requestCode)
            }
        }
    }

    /**
     * Names files JPEG_ plus a second-resolution timestamp; createTempFile adds a unique suffix,
     * so two photos in the same second get different files.
     */
    @Throws(IOException::class)
    private fun createPictureFile(): File {
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.JAPAN).format(Date())
        val imageFileName = "JPEG_${timeStamp}_"
        val storageDir = requireActivity().getSafePictureDirectory()

        // Ensure directory exists and is writable
        if (!storageDir.exists()) {
            val created = storageDir.mkdirs()
            // mkdirs can return false when the directory appeared in the meantime, so a second
            // exists check decides whether this is a failure.
            if (!created && !storageDir.exists()) {
                throw IOException("Failed to create directory: ${storageDir.absolutePath}")
            }
        }

        // Check if directory is writable
        if (!storageDir.canWrite()) {
            throw IOException("Directory is not writable: ${storageDir.absolutePath}")
        }

        return try {
            // 一時ファイルを作成
            val tempFile: File = File.createTempFile(imageFileName, ".jpg", storageDir)
            tempFile
        } catch (e: IOException) {
            Log.e(TAG, "Error creating temp file", e)
            // Rethrown as IOException so takePhotoInternal's catch turns it into no photo.
            throw IOException("Failed to create temp file: ${e.message}")
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed pick leaves all paths and previews untouched.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        var pictureFile: File? = null
        when (requestCode) {
            REQUEST_CODE_TAKE_PHOTO_ICON, REQUEST_CODE_TAKE_PHOTO_BG -> {
                // The capture intent returns no file, so the photo is read back from the path
                // stored in takePhotoInternal; a null path means no image.
                tookPicturePath?.let {
                    pictureFile = File(it)
                }
            }

            REQUEST_CODE_CHOOSE_PHOTO_ICON, REQUEST_CODE_CHOOSE_PHOTO_BG -> {
                // A gallery result arrives as a content Uri and is copied to a cache file, so it
                // goes through the same steps as a camera file.
                data?.data?.let {
                    pictureFile = ImageUtil.copyUriToCache(requireActivity(), it)
                }
            }
        }
        // Both icon and background are resized to the icon_size integer resource, off the main
        // thread.
        pictureFile?.let {
            ImageUtil.getResizedBitmapFromUri(
                requireContext(),
                it,
                resources.getInteger(R.integer.icon_size),
            ).subscribeOn(Schedulers.io())
                .subscribe(
                    object : SingleObserver<Uri> {
                        override fun onSubscribe(d: Disposable) {
                        }

                        // requestCode comes from the enclosing onActivityResult, so this callback
                        // knows which path and view to update; the source file is deleted after
                        // the resized copy is shown.
                        override fun onSuccess(imageUri: Uri) {
                            when (requestCode) {
                                REQUEST_CODE_TAKE_PHOTO_ICON, REQUEST_CODE_CHOOSE_PHOTO_ICON -> {
                                    // encodedPath keeps only the path part of the resized image's
                                    // Uri, and that path is what the OK button sends.
                                    iconPathForUpdate = imageUri.encodedPath
                                    // activity is null if the fragment detached before resizing
                                    // finished; the path is then still stored but no preview is
                                    // set and the source file is not deleted.
                                    activity?.runOnUiThread {
                                        icon.setImageURI(imageUri)
                                        if (it.exists()) {
                                            it.delete()
                                        }
                                    }
                                }
                                REQUEST_CODE_TAKE_PHOTO_BG, REQUEST_CODE_CHOOSE_PHOTO_BG -> {
                                    backgroundImagePathForUpdate = imageUri.encodedPath
                                    activity?.runOnUiThread {
                                        background.setImageURI(imageUri)
                                        it.delete()
                                    }
                                }
                            }
                        }

                        override fun onError(e: Throwable) {
                        }
                    },
                )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Each branch acts only when the first result is a grant; a denial or an empty result
        // array does nothing.
        when (requestCode) {
            PERMISSION_REQUEST_CAMERA -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // After a camera grant, the target is the request code stored when the button
                    // asked for permission.
                    takePhotoInternal(pendingCameraRequestCode)
                }
            }

            PERMISSION_REQUEST_STORAGE -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The gallery target is chosen by whether a background was already picked:
                    // null gives the icon, anything else the background.
                    val requestCode =
                        if (backgroundImagePathForUpdate == null) {
                            REQUEST_CODE_CHOOSE_PHOTO_ICON
                        } else {
                            REQUEST_CODE_CHOOSE_PHOTO_BG
                        }
                    choosePhotoInternal(requestCode)
                }
            }

            PERMISSION_REQUEST_MEDIA_IMAGES -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Same choice as for the storage permission: with no background path yet, the
                    // gallery opens for the icon.
                    val requestCode =
                        if (backgroundImagePathForUpdate == null) {
                            REQUEST_CODE_CHOOSE_PHOTO_ICON
                        } else {
                            REQUEST_CODE_CHOOSE_PHOTO_BG
                        }
                    choosePhotoInternal(requestCode)
                }
            }
        }
    }
}
