/*
 * Runs the account setup screen, where the user enters a nickname and can pick an icon before
 * registering. Clicking the icon or camera button opens a chooser, which leads to either a camera
 * capture behind a permission check or a document picker. onActivityResult turns the result into a
 * File and resizes it off the main thread. uploadIcon then stores the resized path in the icon
 * view's tag, which the submit button later passes to presenter.registration. picturePath carries
 * the camera file from takePhotoInternal to onActivityResult, and the tag carries the icon path
 * from uploadIcon to the submit click.
 */
package co.jalterel.view.fragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import co.jalterel.BonxApplication
import co.jalterel.R
import co.jalterel.presenter.AccountInitializePresenter
import co.jalterel.presenter.AccountInitializeView
import co.jalterel.presenter.PresenterFragment
import co.jalterel.repository.BonxRepository
import co.jalterel.utils.ImageUtil
import co.jalterel.utils.getSafePictureDirectory
import co.jalterel.utils.getUriForPicture
import co.jalterel.view.component.DetectableSoftKeyLayout
import co.jalterel.view.component.DialogHelper
import co.jalterel.view.component.DoubleClickControl
import co.jalterel.view.component.KeyboardHelper

import io.reactivex.SingleObserver
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The property overrides below supply the members required by KeyboardHelper and DialogHelper, and
 * the presenter reports back through the AccountInitializeView methods error and goHome.
 */
class AccountInitializeFragment :
    PresenterFragment<AccountInitializePresenter>(),
    AccountInitializeView, KeyboardHelper, DialogHelper {
    companion object {
        const val TAG = "AccountInitialize"

        fun newInstance() = AccountInitializeFragment()

        /**
         * These permission request codes let onRequestPermissionsResult tell which prompt is
         * answering; they must not clash with each other.
         */
        private const val PERMISSION_REQUEST_CAMERA = 100
        private const val PERMISSION_REQUEST_STORAGE = 101
        private const val PERMISSION_REQUEST_MEDIA_IMAGES = 102
    }

    /**
     * The host activity implements this to receive navigation requests; setInteractionListener
     * picks it up.
     */
    interface OnFragmentInteractionListener {
        fun goLogin()

        fun goHome()
    }

    var listener: OnFragmentInteractionListener? = null
    /**
     * The getter ignores the backing field and returns the fragment's current activity, so reads
     * yield null while the fragment is detached, whatever was assigned.
     */
    override var dialogActivity: Activity? = null
        get() = activity
    override var isActive: Boolean = true
    override var progressDialog: ProgressDialogFragment? = null
    /**
     * Holds the updateNicknameAndIcon subscription made in uploadIcon.
     */
    protected val disposable = CompositeDisposable()
    var iconImageView: ImageView? = null
    /**
     * These activity-result codes are separate from the permission codes in the companion object;
     * onActivityResult dispatches on them.
     */
    val REQUEST_CODE_TAKE_PHOTO = 1
    val REQUEST_CODE_CHOOSE_PHOTO = 2
    /**
     * This is set just before the camera is launched and read back in onActivityResult, because
     * the capture intent returns no file of its own.
     */
    var picturePath: String? = null

    /**
     * The presenter is built lazily on first access, which requires the fragment to be attached
     * because requireContext throws otherwise. It is created with the application context, and the
     * apply block registers this fragment as its view.
     */
    override val presenter: AccountInitializePresenter by lazy {
        AccountInitializePresenter(requireContext().applicationContext, BonxRepository.getInstance(requireContext().applicationContext)).apply {
            view = this@AccountInitializeFragment
        }
    }

    @Throws(ClassCastException::class)
    override fun setInteractionListener(activity: Activity?) {
        // The is-check means an activity that does not implement the interface leaves listener
        // null, and navigation calls then do nothing, rather than failing on a cast.
        listener = if (activity is OnFragmentInteractionListener) {
            activity
        } else {
            null
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_account_initialize, container, false)
        val nameTextView: TextView = view.findViewById(R.id.fragment_account_initialize_input_name)
        iconImageView = view.findViewById(R.id.fragment_account_initialize_image)
        val cameraButton = view.findViewById<ImageView>(R.id.fragment_account_initialize_button_camera)
        val submitButton = view.findViewById<TextView>(R.id.fragment_account_initialize_button)
        val loginButton = view.findViewById<View>(R.id.fragment_account_initialize_button_login)
        val agreementTextView = view.findViewById<TextView>(R.id.fragment_account_initialize_agreement)
        val wordCountTextView = view.findViewById<TextView>(R.id.fragment_account_initialize_word_count)

        // Submitting sends the typed name and the icon path saved in the image tag; the tag is
        // null when no icon was processed, so registration then receives null. The progress dialog
        // shown here is closed by error on failure.
        submitButton.setOnClickListener {
            hideKeyBoard(it)
            showProgress(this)
            presenter.registration(
                nameTextView.text.toString(),
                iconImageView?.tag?.toString()
            )
        }
        // The icon itself and the camera button both open the same source chooser.
        iconImageView?.setOnClickListener { DoubleClickControl.nonAllDoubleClick { onClickIconEditButton() } }
        cameraButton.setOnClickListener { DoubleClickControl.nonAllDoubleClick { onClickIconEditButton() } }
        loginButton.setOnClickListener { DoubleClickControl.nonDoubleClick(it) {
            listener?.goLogin()
        } }

        nameTextView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // The submit button is enabled only while the name is non-empty.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                (nameTextView.text.toString().isNotEmpty()).also { submitButton.isEnabled = it }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        }
        )

        val layout = view.findViewById<DetectableSoftKeyLayout>(R.id.fragment_account_initialize_content)
        // While the soft keyboard is shown, the image, camera button and login button are hidden,
        // and they reappear when it closes.
        layout.listener = (object:DetectableSoftKeyLayout.OnSoftKeyShownListener{
            override fun onSoftKeyShown(isShow: Boolean) {
                val visibility = if (isShow) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                view.findViewById<View>(R.id.fragment_account_initialize_image).visibility = visibility
                view.findViewById<View>(R.id.fragment_account_initialize_button_camera).visibility = visibility
                view.findViewById<View>(R.id.fragment_account_initialize_button_login).visibility = visibility
            }
        }
        )
        nameTextView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                if (editable == null) return
                // The counter shows the current length against a fixed 30, e.g. typing five
                // characters passes 5 and 30 to the word_count format. This watcher only displays
                // the count; it does not cut the text.
                wordCountTextView.text = getString(R.string.word_count, editable.length, 30)
            }
        })
        // Setting the text only after both watchers are attached fires them once, so the screen
        // starts with submit disabled and the counter at zero.
        nameTextView.setText("")
        // Without LinkMovementMethod, links in the agreement text would render but not respond to
        // taps.
        agreementTextView.movementMethod = LinkMovementMethod.getInstance()

        return view
    }

    /**
     * Called by the presenter and by a failed icon update in uploadIcon; it closes any progress
     * dialog before showing the error.
     */
    override fun error(throwable: Throwable) {
        hideProgress()
        showErrorDialog(throwable, this)
    }

    override fun goHome() {
        listener?.goHome()
    }

    /**
     * Item 0 of R.array.choose_icon starts the camera path and item 1 starts the picker; any other
     * index does nothing.
     */
    fun onClickIconEditButton() {
        AlertDialog.Builder(requireActivity()).also { alertDialog ->
            alertDialog.setItems(R.array.choose_icon) { _, which ->
                when(which) {
                    0 -> requestCameraPermission()
                    1 -> choosePhotoInternal()
                }
            }
            alertDialog.show()
        }
    }

    /**
     * There are three cases: if CAMERA is already granted the camera starts at once; if a
     * rationale should be shown, a dialog explains first and asks only on OK, while Cancel drops
     * the request; otherwise the permission is requested directly. A grant arrives in
     * onRequestPermissionsResult, which then calls takePhotoInternal.
     */
    private fun requestCameraPermission() {
        when {
            ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED -> {
                takePhotoInternal()
            }
            shouldShowRequestPermissionRationale(Manifest.permission.CAMERA) -> {
                AlertDialog.Builder(requireContext())
                    .setTitle(R.string.message_permission_camera_title)
                    .setMessage(R.string.message_permission_camera_rationale)
                    .setPositiveButton(R.string.message_permission_button_ok) { _, _ ->
                        requestPermissions(arrayOf(Manifest.permission.CAMERA), PERMISSION_REQUEST_CAMERA)
                    }
                    .setNegativeButton(R.string.message_permission_button_cancel, null)
                    .show()
            }
            else -> {
                requestPermissions(arrayOf(Manifest.permission.CAMERA), PERMISSION_REQUEST_CAMERA)
            }
        }
    }

    /**
     * The picker tries ACTION_GET_CONTENT first and falls back to ACTION_OPEN_DOCUMENT, both
     * restricted to openable image types. The fallback is used when no activity resolves the first
     * intent, or when building or starting it throws. The chosen content URI comes back in
     * onActivityResult under REQUEST_CODE_CHOOSE_PHOTO.
     */
    private fun choosePhotoInternal() {
        try {
            // ACTION_GET_CONTENTを使用
            val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                type = "image/*"
            }
            // 利用可能なアプリがない場合はACTION_OPEN_DOCUMENTをフォールバック
            if (intent.resolveActivity(requireActivity().packageManager) != null) {
                startActivityForResult(intent, REQUEST_CODE_CHOOSE_PHOTO)
            } else {
                val fallbackIntent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                    addCategory(Intent.CATEGORY_OPENABLE)
                    type = "image/*"
                }
                startActivityForResult(fallbackIntent, REQUEST_CODE_CHOOSE_PHOTO)
            }
        } catch (e: Exception) {
            android.util.Log.e("AccountInitialize", "Error opening photo picker", e)
            // フォールバックとしてACTION_OPEN_DOCUMENTを試す
            val fallbackIntent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                type = "image/*"
            }
            startActivityForResult(fallbackIntent, REQUEST_CODE_CHOOSE_PHOTO)
        }
    }

    /**
     * Creates the output file, exposes it through getUriForPicture, and grants the camera app read
     * and write access to that URI. The capture is launched only if some activity resolves the
     * intent.
     */
    fun takePhotoInternal() {
        android.util.Log.d("AccountInitialize", "takePhotoInternal: Starting...")
        
        // If the file cannot be created, the method returns with the camera never launched and
        // picturePath left unchanged.
        val file = try {
            createPictureFile()
        } catch (e: IOException) {
            android.util.Log.e("AccountInitialize", "takePhotoInternal: Failed to create picture file", e)
            // ファイル作成に失敗した場合は何もしない
            return
        }
        
        android.util.Log.d("AccountInitialize", "takePhotoInternal: Picture file created: ${file.absolutePath}")
        // picturePath must be set before launching, because onActivityResult builds the File from
        // it.
        picturePath = file.absolutePath
        val imageUri = file.getUriForPicture(requireContext())
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // read and write permission for camera app
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        
        if (intent.resolveActivity(requireActivity().packageManager) != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
            startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO)
        } else {
            android.util.Log.e("AccountInitialize", "No camera app found")
            // カメラアプリが見つからない場合は何もしない
        }
    }

    @Throws(IOException::class)
    private fun createPictureFile(): File {
        // The prefix looks like JPEG_yyyyMMdd_HHmmss_. createTempFile adds unique characters
        // before .jpg, so two photos taken in the same second still get different files.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.JAPAN).format(java.util.Date())
        val prefix = "JPEG_" + timeStamp + "_"
        val pictureDir = requireActivity().getSafePictureDirectory()
        
        // ディレクトリが存在しない場合は作成
        if (!pictureDir.exists()) {
            val created = pictureDir.mkdirs()
            // If mkdirs returns false but the directory now exists, it was created elsewhere in
            // the meantime, so the method fails only when it is still missing.
            if (!created && !pictureDir.exists()) {
                throw IOException("Failed to create directory: ${pictureDir.absolutePath}")
            }
        }
        
        // ディレクトリが書き込み可能か確認
        if (!pictureDir.canWrite()) {
            throw IOException("Directory is not writable: ${pictureDir.absolutePath}")
        }
        
        return try {
            File.createTempFile(prefix, ".jpg", pictureDir)
        } catch (e: IOException) {
            android.util.Log.e("AccountInitialize", "Error creating temp file", e)
            throw IOException("Failed to create temp file: ${e.message}")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed capture or pick returns here with no change to the icon.
        if (resultCode != Activity.RESULT_OK) return

        var file: File? = null

        when (requestCode) {
            REQUEST_CODE_TAKE_PHOTO -> {
                // For the camera, the file is the one the camera app wrote into; for the picker,
                // the content URI is copied into a cache file. An unknown request code or missing
                // data leaves file null and nothing else runs.
                file = picturePath?.let { File(it) }
            }
            REQUEST_CODE_CHOOSE_PHOTO -> {
                data?.data?.let { uri ->
                    file = ImageUtil.copyUriToCache(requireActivity(), uri)
                }
            }
        }

        file?.let {
            // The image is resized to the icon_size integer resource on the io scheduler. No
            // observeOn is set, so each callback posts its UI work through runOnUiThread; if the
            // activity is gone, the callbacks skip that UI work.
            ImageUtil.getResizedBitmapFromUri(
                requireContext(),
                it,
                resources.getInteger(R.integer.icon_size)
            )
                .subscribeOn(Schedulers.io())
                .subscribe(object : SingleObserver<Uri> {
                    override fun onSubscribe(d: Disposable) {
                        activity?.runOnUiThread {
                            showProgress(this@AccountInitializeFragment)
                        }
                    }

                    override fun onSuccess(imageUri: Uri) {
                        activity?.runOnUiThread {
                            hideProgress()
                            iconImageView?.setImageURI(imageUri)
                            // Once the resized image exists, the source file is deleted, whether
                            // it is the camera temp file or the picker's cache copy. The returned
                            // Uri is kept for display and upload.
                            if (file!!.exists()) {
                                file!!.delete()
                            }
                            // アイコンをアップロード
                            uploadIcon(imageUri)
                        }
                    }

                    // On failure, only the progress dialog is closed; the previous icon and the
                    // tag stay as they were.
                    override fun onError(e: Throwable) {
                        activity?.runOnUiThread {
                            hideProgress()
                        }
                    }
                })
        }
    }

    /**
     * Records the resized image path for registration. If the application already holds a user, it
     * also pushes the icon straight away together with that user's current nickname.
     */
    fun uploadIcon(imageUri: Uri) {
        android.util.Log.d("AccountInitialize", "uploadIcon: Uri=$imageUri")
        // 現在のユーザー情報を取得
        val user = (activity?.application as BonxApplication).user
        val nickname = user?.nickname
        android.util.Log.d("AccountInitialize", "uploadIcon: User=$user, Nickname=$nickname")
        
        // 画像のパスを取得
        val iconPath = imageUri.path
        
        if (iconPath != null) {
            // The tag is the hand-off to the submit click, which reads it as the icon path.
            iconImageView?.tag = iconPath
            android.util.Log.d("AccountInitialize", "uploadIcon: Image path saved: $iconPath")
            // An existing user gets an immediate update carrying the stored nickname, or an empty
            // string when that is null; the subscription is kept in disposable.
            if (user != null) {
                // ユーザーが既に作成されている場合は、更新処理を呼び出す
                disposable.add(
                    co.jalterel.repository.BonxRepository.getInstance(requireActivity().applicationContext)
                        .updateNicknameAndIcon(
                            user.nickname.orEmpty(),
                            iconPath
                        )
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(
                            {
                                // アップロード完了
                                activity?.runOnUiThread {
                                    hideProgress()
                                    android.util.Log.d("AccountInitialize", "uploadIcon: Success")
                                }
                            },
                            { error ->
                                android.util.Log.e("AccountInitialize", "uploadIcon: Error", error)
                                // Failures go through error, which closes the progress dialog and
                                // shows the error dialog.
                                this@AccountInitializeFragment.error(error)
                            }
                        )
                )
            } else {
                // ユーザーがまだ作成されていない場合は、登録時にアイコンをアップロードするためにパスを保持
                // アイコンのパスを保持して登録ボタン押下時にアップロードする
                android.util.Log.d("AccountInitialize", "uploadIcon: User is null, icon path saved for later registration")
                hideProgress()
            }
        } else {
            android.util.Log.e("AccountInitialize", "uploadIcon: Failed to get image path")
            // エラー時はアイコンのパスをクリア
            iconImageView?.tag = null
            hideProgress()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            PERMISSION_REQUEST_CAMERA -> {
                // Only the first result is checked for each code. An empty grantResults array, as
                // when the prompt is interrupted, or a denial leaves the flow stopped with no
                // message.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takePhotoInternal()
                }
            }
            PERMISSION_REQUEST_STORAGE -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    choosePhotoInternal()
                }
            }
            PERMISSION_REQUEST_MEDIA_IMAGES -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    choosePhotoInternal()
                }
            }
        }
    }

}
