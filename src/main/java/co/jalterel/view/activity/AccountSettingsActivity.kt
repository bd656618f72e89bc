/*
 * Runs the account settings screen. The bound layout shows the application's shared user object
 * and calls the public action methods here, which open edit fragments, a photo source chooser,
 * logout or account deletion. Edit fragments report back through the listener methods, which
 * change that user in place, rebind it and set isAccountModified. A new icon goes from the camera
 * or a picker through onActivityResult, is resized on the io scheduler and is then sent by
 * uploadIcon. Each exit path calls onActivityFinish first, so the caller gets both result flags,
 * and the subscriptions held in disposable are cleared in onDestroy.
 */
package co.jalterel.view.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import co.jalterel.BonxApplication
import co.jalterel.R
import co.jalterel.data.net.BonxApiClient
import co.jalterel.databinding.ActivityAccountSettingsBinding
import co.jalterel.repository.BonxRepository
import co.jalterel.repository.RoomRepository
import co.jalterel.repository.TokenRepository
import co.jalterel.utils.getSafePictureDirectory
import co.jalterel.utils.getUriForPicture
import co.jalterel.utils.ImageUtil
import co.jalterel.view.component.DialogHelper
import co.jalterel.view.fragment.EmailEditFragment
import co.jalterel.view.fragment.JoinFragment
import co.jalterel.view.fragment.NameEditFragment
import co.jalterel.view.fragment.NicknameEditFragment
import co.jalterel.view.fragment.PasswordEditFragment
import co.jalterel.view.fragment.ProgressDialogFragment
import co.jalterel.view.fragment.TalkRoomFragment
import co.jalterel.audio.TalkController
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * アカウント設定を行うActivity
 */
class AccountSettingsActivity : AppCompatActivity(),
    NicknameEditFragment.OnNicknameEditListenr,
    NameEditFragment.OnNameEditListenr,
    PasswordEditFragment.OnPasswordEditListenr,
    EmailEditFragment.OnEmailEditListenr,
    DialogHelper,
    TalkController {

    companion object {
        /**
         * Builds the plain launch intent; the caller reads ACCOUNT_MODIFIED and ACCOUNT_LOGOUT
         * from the result extras set by onActivityFinish.
         */
        fun newIntent(context: Context): Intent =
            Intent(context, AccountSettingsActivity::class.java)

        const val TAG = "AccountSettingsActivity"

        /**
         * Keys of the two boolean result extras; onActivityFinish puts both on every call, so a
         * result from this screen always carries both.
         */
        const val ACCOUNT_MODIFIED = "ACCOUNT_MODIFIED"
        const val ACCOUNT_LOGOUT = "ACCOUNT_LOGOUT"

        /**
         * The permission codes are matched in onRequestPermissionsResult and the two photo codes
         * in onActivityResult, so each value has to stay distinct within its group.
         */
        private const val PERMISSION_REQUEST_CAMERA = 100
        private const val PERMISSION_REQUEST_STORAGE = 101
        private const val PERMISSION_REQUEST_MEDIA_IMAGES = 102
        private const val REQUEST_CODE_TAKE_PHOTO = 1
        private const val REQUEST_CODE_CHOOSE_PHOTO = 2
    }

    private lateinit var binding: ActivityAccountSettingsBinding
    /**
     * Set by deleteButtonAction and cleared by DeleteAccountDialog through its cancel button,
     * onCancel, or either outcome of the delete request. While it is true, further delete taps are
     * ignored. It is public because the nested dialog writes it.
     */
    var inDeletion = false
    /**
     * Set only by logout and deleteUser, each time before onActivityFinish, so the result they
     * leave reports the logout.
     */
    private var isLoggedOut = false
    /**
     * Set by the edit callbacks and by the icon flow. Nothing here resets it, so once true it
     * stays true for the life of this Activity.
     */
    var isAccountModified = false
    /**
     * Absolute path of the file the camera app is told to write. takePhotoInternal sets it before
     * launching the camera, and onActivityResult reads it back because the capture result carries
     * no file.
     */
    private var picturePath: String? = null
    /**
     * Always returns this Activity, not the value stored by the setter; the stored value is
     * written but never read here.
     */
    override var dialogActivity: Activity? = null
        get() = this
    /** プログレスダイアログ */
    override var progressDialog: ProgressDialogFragment? = null
    override var isActive = true

    /**
     * Holds the DM switch and icon upload subscriptions so that onDestroy can dispose of them
     * together.
     */
    private val disposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val v = DataBindingUtil.setContentView<ActivityAccountSettingsBinding>(
            this, R.layout.activity_account_settings
        )
        binding = v
        // With the Activity bound as handler, the layout can call the public action methods. user
        // is the same object the edit callbacks later change, which is why they rebind it after an
        // edit.
        binding.handler = this
        binding.user = (applicationContext as BonxApplication).user

        // Every toggle sends the new DM setting at once. The result is observed on the main thread
        // so the error dialog can be shown from the error callback.
        binding.fragmentAccountSettingMailSwitch.setOnCheckedChangeListener { _, isChecked ->
            val s = BonxRepository.getInstance(applicationContext)
                .updateIsDm(isChecked)
                .observeOn(AndroidSchedulers.mainThread())
            // A failure to update the DM setting is shown in the error dialog.
            disposable.add(s.subscribe({}, {
                showErrorDialog(it, this) }))
        }
    }

    override fun onDestroy() {
        // Disposing here stops outstanding callbacks from running against the destroyed Activity.
        disposable.clear()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // The result has to be set before super finishes the Activity, or the caller would not
        // receive it.
        onActivityFinish()
        super.onBackPressed()
    }

    /**
     * Activityを閉じる。
     */
    fun close() {
        // Same order as onBackPressed: set the result first, then finish.
        onActivityFinish()
        finish()
    }

    /**
     * Activityを終了し本Activityを呼び出したActivityに情報を渡す。<BR></BR>
     * アカウントの情報が変更されたか、ログアウトされたかを呼び出し元Activityに伝える
     */
    private fun onActivityFinish() {
        // A fresh Intent with both flags each time. When setResult is called more than once, the
        // last call before the Activity ends wins, so logout and deleteUser call this again after
        // setting isLoggedOut.
        val data = Intent()
        data.putExtra(ACCOUNT_MODIFIED, isAccountModified)
        data.putExtra(ACCOUNT_LOGOUT, isLoggedOut)
        this.setResult(Activity.RESULT_OK, data)
    }

    /**
     * ニックネーム変更を行う。<BR></BR>
     * ニックネーム変更のダイアログ表示を行う
     *
     * @param currentNickname 現在のニックネーム
     */
    fun editNicknameAction(currentNickname: String?) {
        // Adds the fragment to content_main and puts it on the back stack, so Back removes only
        // the edit fragment and returns to this screen. The listener set on the instance routes
        // the edit to didFinishEditingNickname.
        val ft = supportFragmentManager.beginTransaction()
        val f = NicknameEditFragment.newInstance(currentNickname)
        f.listener = this
        ft.add(R.id.content_main, f, "NicknameEditFragment").addToBackStack(null).commit()
    }

    /**
     * 本名変更を行う。<BR></BR>
     * 本名変更のダイアログ表示を行う
     *
     * @param currentFirstName 現在の名前
     * @param currentLastName  現在の姓
     */
    fun editNameAction(currentFirstName: String?, currentLastName: String?) {
        // Same pattern as editNicknameAction; the result arrives in didFinishEditingName.
        val ft = supportFragmentManager.beginTransaction()
        val f = NameEditFragment.newInstance(currentFirstName, currentLastName)
        f.listener = this
        ft.add(R.id.content_main, f, "NameEditFragment").addToBackStack(null).commit()
    }

    /**
     * パスワード変更を行う。<BR></BR>
     * パスワード変更のダイアログ表示を行う
     */
    fun editPasswordAction() {
        // Same pattern; a finished edit arrives in didFinishEditingPassword, which carries no
        // value.
        val ft = supportFragmentManager.beginTransaction()
        val f = PasswordEditFragment.newInstance()
        f.listener = this
        ft.add(R.id.content_main, f, "PasswordEditFragment").addToBackStack(null).commit()
    }

    /**
     * メールアドレス変更を行う。<BR></BR>
     * メールアドレス変更のダイアログ表示を行う
     *
     * @param email 現在のメールアドレス
     */
    fun editEmailAction(email: String?) {
        // Same pattern; the new address arrives in didFinishEditingEmail.
        val ft = supportFragmentManager.beginTransaction()
        val f = EmailEditFragment.newInstance(email)
        f.listener = this
        ft.add(R.id.content_main, f, "EmailEditFragment").addToBackStack(null).commit()
    }

    /**
     * 会員登録画面を表示する
     */
    fun openRegistration() {
        // Only starts the signup screen. This Activity stays on the stack and sets no result.
        val intent = SignupActivity.newIntent(this)
        startActivity(intent)
    }

    /**
     * サインイン画面を表示する
     */
    fun openSigningIn() {
        val intent = LoginActivity.newIntent(this)
        startActivity(intent)
    }

    /**
     * ログアウトボタンを押したときの動作を行う。
     */
    fun logoutButtonAction() {
        logout()
    }

    /**
     * Called from DeleteAccountDialog after the server deletion succeeds. The toast and the
     * fragment removal are posted to the main looper, so they run on the main thread no matter
     * which thread calls this. The rest of the method clears session values and restarts from the
     * splash screen.
     */
    private fun deleteUser() {
        val handler = Handler(Looper.getMainLooper())
        isLoggedOut = true
        onActivityFinish()

        // When no fragment has this tag, the cast gives null and the logout call is skipped.
        val frag = supportFragmentManager.findFragmentByTag("TalkRoomFragment") as TalkRoomFragment?
        frag?.logout()

        handler.post {
            Toast.makeText(applicationContext, getString(R.string.message_complete_account_deletion), Toast.LENGTH_SHORT).show()
        }

        handler.post {
            val f = supportFragmentManager.findFragmentByTag(JoinFragment.TAG)
            if (f != null) {
                supportFragmentManager.beginTransaction().remove(f).commit()
            }
        }

        // Leaves the room, then clears the user and user id held by the application and the token
        // and user id in TokenRepository.
        RoomRepository.leave()
        val app = applicationContext as BonxApplication
        app.user = null
        app.userId = null
        TokenRepository.token = null
        TokenRepository.userId = null
        // NEW_TASK together with CLEAR_TASK starts the splash screen in a fresh task and removes
        // the existing activities of that task, this one included, so Back cannot return to the
        // deleted account's screens.
        val intent = SplashActivity.newIntent(this)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
    }

    /**
     * ログアウト処理を行う
     */
    private fun logout() {
        // Unlike deleteUser, this clears no token or user data. It only reports ACCOUNT_LOGOUT
        // through the result and finishes.
        isLoggedOut = true
        onActivityFinish()

        finish()
    }

    /**
     * 退会ボタンが押された時の処理。<BR></BR>
     * 確認ダイアログを表示し、ユーザの入力を確認する。<BR></BR>
     */
    fun deleteButtonAction() {
        // Stops a second tap from opening another confirmation dialog while one is showing or a
        // delete request is still running.
        if (inDeletion) {
            return
        }
        inDeletion = true
        val dialog = DeleteAccountDialog()
        dialog.show(supportFragmentManager, "AccountSettingAct:Delete")
    }

    override fun didFinishEditingNickname(nickname: String) {
        // Changes the shared user and rebinds only when the nickname differs, so confirming an
        // unchanged value marks nothing as modified. A null user is ignored.
        val user = (application as BonxApplication).user
        if (user != null && user.nickname != nickname) {
            user.nickname = nickname
            binding.user = user
            isAccountModified = true
            // refreshMember runs only after a real change. The email path below does not call it.
            refreshMember(this)
        }
    }

    override fun didFinishEditingName(firstname: String, lastname: String) {
        val user = (application as BonxApplication).user
        // A change to either part counts. For example, if only the last name differs, both fields
        // are still written and refreshMember is called.
        if (user != null && (user.firstName != firstname || user.lastName != lastname)) {
            user.firstName = firstname
            user.lastName = lastname
            binding.user = user
            isAccountModified = true
            refreshMember(this)
        }
    }

    override fun didFinishEditingPassword() {
        // The callback carries no value to compare, so any completed password edit counts as a
        // modification.
        isAccountModified = true
    }

    override fun didFinishEditingEmail(email: String) {
        val user = (application as BonxApplication).user
        // Same change check as the other editors, but refreshMember is not called.
        if (user != null && user.email != email) {
            user.email = email
            binding.user = user
            isAccountModified = true
        }
    }

    /**
     * アイコンの編集画面を追加する
     */
    fun onClickIconEditButton() {
        val builder = AlertDialog.Builder(this)
        // Item positions follow the choose_icon array: 0 starts the camera permission check, 1
        // opens a picker, and any other index does nothing.
        builder.setItems(R.array.choose_icon) { _, which ->
            when (which) {
                0 -> { // Camera
                    requestCameraPermission()
                }

                1 -> { // Stored Image
                    choosePhotoInternal()
                }

                else -> {}
            }
        }
        builder.show()
    }

    private fun requestCameraPermission() {
        // Up to Android 10 (Q), write access to storage is requested together with the camera;
        // later versions ask for the camera only.
        val permissions =
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q)
                arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            else arrayOf(Manifest.permission.CAMERA)
        // At the first missing permission it asks for the whole set and returns. takePhotoInternal
        // runs directly only when every permission in the set is already granted.
        for (p in permissions) {
            if (ContextCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED) {
                // パーミッションが許可されていない
                // パーミッションの許可をしたことがない場合falseが戻ってくる
                var shouldRequest = false
                // shouldShowRequestPermissionRationale is false before the first request and after
                // a permanent denial, and true after an ordinary denial. If any permission in the
                // set is in that state, the rationale dialog is shown first.
                for (p2 in permissions) {
                    if (shouldShowRequestPermissionRationale(p2)) {
                        shouldRequest = true
                        break
                    }
                }
                if (shouldRequest) {
                    // OK requests the permissions. Cancel only shows a toast, so the flow stops
                    // until the user taps the icon again.
                    AlertDialog.Builder(this)
                        .setTitle(R.string.message_permission_camera_title)
                        .setMessage(R.string.message_permission_camera_rationale)
                        .setPositiveButton(R.string.message_permission_button_ok) { _, _ ->
                            requestPermissions(permissions, PERMISSION_REQUEST_CAMERA)
                        }
                        .setNegativeButton(R.string.message_permission_button_cancel) { _, _ ->
                            Toast.makeText(this, getString(R.string.camera_permission_denied), Toast.LENGTH_SHORT).show()
                        }
                        .show()
                } else {
                    // 許可の必要性を説明せずダイアログを出す
                    requestPermissions(permissions, PERMISSION_REQUEST_CAMERA)
                }
                return
            }
        }
        takePhotoInternal()
    }

    private fun choosePhotoInternal() {
        // アルバムから選択
        try {
            // ACTION_GET_CONTENT with CATEGORY_OPENABLE asks for content that can be opened as a
            // stream, limited to image MIME types.
            val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                type = "image/*"
            }
            // resolveActivity returns null when no app handles GET_CONTENT. In that case the same
            // request goes out as OPEN_DOCUMENT, which the system document picker handles.
            if (intent.resolveActivity(packageManager) != null) {
                startActivityForResult(intent, REQUEST_CODE_CHOOSE_PHOTO)
            } else {
                // ACTION_GET_CONTENTを受けるアプリがない場合はACTION_OPEN_DOCUMENTで選択する
                val documentIntent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                    addCategory(Intent.CATEGORY_OPENABLE)
                    type = "image/*"
                }
                startActivityForResult(documentIntent, REQUEST_CODE_CHOOSE_PHOTO)
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error opening photo picker", e)
            // If building or launching the request throws, the same OPEN_DOCUMENT request is sent
            // instead. An exception from this call is not caught here.
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                type = "image/*"
            }
            startActivityForResult(intent, REQUEST_CODE_CHOOSE_PHOTO)
        }
    }

    /**
     * Called directly when the permissions are already held, and from onRequestPermissionsResult
     * after a grant. It returns with only a log line when the device has no camera, when the
     * output file cannot be created, or when no app handles the capture intent.
     */
    fun takePhotoInternal() {
        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            Log.e(TAG, "Device has no camera")
            return
        }

        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
            // These grant flags let the camera app read and write the content URI passed in
            // EXTRA_OUTPUT.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        }

        // Only logs the camera packages found; the list has no effect on the launch.
        val resInfo = packageManager.queryIntentActivities(intent, PackageManager.MATCH_ALL)
        for (resolveInfo in resInfo) {
            Log.d(TAG, "Available camera app: ${resolveInfo.activityInfo.packageName}")
        }

        val pictureFile = try {
            createPictureFile()
        } catch (e: IOException) {
            Log.e(TAG, "Failed to create picture file", e)
            return
        }
        // The path has to be stored before launching, because onActivityResult uses it to find the
        // captured image.
        picturePath = pictureFile.absolutePath
        // Passing a target URI in EXTRA_OUTPUT makes the camera app write the full image into
        // pictureFile rather than return a thumbnail.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, pictureFile.getUriForPicture(this))

        try {
            if (intent.resolveActivity(packageManager) != null) {
                startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO)
                Log.d(TAG, "Camera activity launched successfully")
            } else {
                Log.e(TAG, "No camera application available")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error launching camera", e)
        }
    }

    @Throws(IOException::class)
    private fun createPictureFile(): File {
        // For a shot at 14:05:09 the prefix looks like JPEG_<yyyyMMdd>_140509_. createTempFile
        // adds a unique number and .jpg, so two shots in the same second still get different
        // names.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.JAPAN).format(Date())
        val prefix = "JPEG_" + timeStamp + "_"
        val storageDir = getSafePictureDirectory()

        // Ensure directory exists
        if (!storageDir.exists()) {
            // mkdirs returns false if the directory appeared in the meantime, so existence is
            // checked again before failing.
            if (!storageDir.mkdirs()) {
                if (!storageDir.exists()) {
                    throw IOException("Failed to create directory: ${storageDir.absolutePath}")
                }
            }
        }

        // Check write permission
        if (!storageDir.canWrite()) {
            // If the directory is not writable, the camera would have nowhere to store the image,
            // so this fails early.
            throw IOException("Directory is not writable: ${storageDir.absolutePath}")
        }

        // Create the file
        try {
            // A failure is thrown again as an IOException carrying the original message;
            // takePhotoInternal catches it and logs it.
            return File.createTempFile(prefix, ".jpg", storageDir)
        } catch (e: IOException) {
            Log.e(TAG, "Error creating temp file", e)
            throw IOException("Failed to create temp file: ${e.message}")
        }
    }

    /**
     * Any result other than OK, such as a cancelled capture or pick, ends here and changes
     * nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d(TAG, "onActivityResult called: requestCode=$requestCode, resultCode=$resultCode, data=$data")
        if (resultCode != Activity.RESULT_OK) {
            Log.w(TAG, "Result not OK. resultCode=$resultCode")
            return
        }

        var pictureFile: File? = null
        // Both branches turn the result into a local File. The camera branch uses the path saved
        // by takePhotoInternal, and the picker branch gets a File for the returned URI from
        // ImageUtil.copyUriToCache.
        when (requestCode) {
            REQUEST_CODE_TAKE_PHOTO -> {
                // Take a photo. The uri is specified by the MediaStore.EXTRA_OUTPUT extra.
                val filePath = picturePath
                // A null path leaves pictureFile null, so no resize or upload follows.
                if (filePath != null) {
                    pictureFile = File(filePath)
                    Log.d(TAG, "Take photo: pictureFile = ${filePath}")
                } else {
                    Log.w(TAG, "picturePath is null after taking photo.")
                }
            }

            REQUEST_CODE_CHOOSE_PHOTO ->  // Choose a picture from gallery.
                // The uri is specified by getData.
            {
                val uri = data?.data
                if (uri != null) {
                    // Convert the URI to a file and maintain file path compatibility
                    pictureFile = ImageUtil.copyUriToCache(this, uri)
                    Log.d(TAG, "Converted chosen image URI to file: ${pictureFile?.absolutePath}")
                } else {
                    Log.w(TAG, "Data or data.data is null in onActivityResult for choosing photo.")
                }
            }
            else -> {
                // Should never reach here.
            }
        }

        if (pictureFile != null) {
            Log.d(TAG, "Resizing bitmap from: ${pictureFile.absolutePath}")
            // Resizes to the icon_size integer on the io scheduler. No observeOn is applied, so
            // each callback below moves to the main thread itself with runOnUiThread.
            ImageUtil.getResizedBitmapFromUri(this, pictureFile, resources.getInteger(R.integer.icon_size))
                .subscribeOn(Schedulers.io())
                .subscribe(object : SingleObserver<Uri> {
                    override fun onSubscribe(d: Disposable) {
                        // The progress dialog is shown before the resize starts and hidden again
                        // in onSuccess or onError.
                        runOnUiThread {
                            Log.d(TAG, "Showing progress dialog before resizing.")
                            showProgress(this@AccountSettingsActivity)
                        }
                    }

                    override fun onSuccess(uri: Uri) {
                        runOnUiThread {
                            Log.d(TAG, "Resized image URI: $uri")
                            hideProgress()
                            binding.fragmentAccountSettingIcon.setImageURI(uri)

                            // Set as soon as the resized icon is shown, before the outcome of the
                            // upload is known.
                            isAccountModified = true

                            // pictureFile のdeleteは成功すれば良いので結果は確認しない
                            if (pictureFile.exists()) {
                                pictureFile.delete()
                            }

                            // uploadIcon reads the image through the URI's path, so the resized
                            // result has to be addressable as a file path.
                            uploadIcon(uri)
                        }
                    }

                    override fun onError(e: Throwable) {
                        // On failure only the progress dialog is hidden. The icon view and
                        // isAccountModified are left as they were.
                        Log.e(TAG, "Error occurred while resizing image.", e)
                        e.printStackTrace()
                        runOnUiThread {
                            hideProgress()
                        }
                    }
                })
        } else {
            Log.w(TAG, "pictureFile is null in onActivityResult, no image to process.")
        }
    }

    /**
     * Sends the icon together with the current nickname, because the repository call takes both.
     * Nothing happens when there is no user, no nickname or no path in the URI.
     */
    fun uploadIcon(imageUri: Uri) {
        val user = (application as BonxApplication).user
        if (user != null && user.nickname != null && imageUri.path != null) {
            try {
                val filePath = imageUri.path
                if (filePath != null) {
                    val s = BonxRepository.getInstance(applicationContext)
                        .updateNicknameAndIcon(user.nickname!!, filePath)
                        .observeOn(AndroidSchedulers.mainThread())
                    // On success the progress dialog is hidden and the uploaded file at filePath
                    // is deleted. On failure the error dialog is shown and the file is left in
                    // place.
                    disposable.add(s.subscribe({
                        runOnUiThread {
                            hideProgress()

                            // imageUri のdeleteは成功すれば良いので結果は確認しない
                            val file = File(filePath)
                            if (file.exists()) {
                                file.delete()
                            }
                        }
                    },{ showErrorDialog(it, this) }))

                } else {
                    Log.e(TAG, "Failed to get file path from URI: $imageUri")
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error getting file from URI", e)
            }
        }
    }

    /**
     * Only the first grant result is checked. For the camera request on Android 10 and lower, that
     * is the CAMERA entry, because requestCameraPermission puts it first in the array.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            PERMISSION_REQUEST_CAMERA -> {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takePhotoInternal()
                }
            }

            PERMISSION_REQUEST_STORAGE -> {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The storage code and the media-images code both lead to the photo picker.
                    choosePhotoInternal()
                }
            }

            PERMISSION_REQUEST_MEDIA_IMAGES -> { // Request media images permission, was granted or not.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    choosePhotoInternal()
                }
            }
        }
    }

    /**
     * Confirmation dialog opened by deleteButtonAction. It casts its host to
     * AccountSettingsActivity, so it can only be shown from that Activity.
     */
    class DeleteAccountDialog : DialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?): AlertDialog {
            val builder: AlertDialog.Builder = AlertDialog.Builder(requireActivity(), R.style.Dialog)
            val activity = requireActivity() as AccountSettingsActivity
            builder.setMessage(getString(R.string.message_confirm_account_delete))
            builder.setPositiveButton(R.string.delete) { _, _ ->
                val app = builder.context.applicationContext as BonxApplication
                val user = app.user
                    ?: return@setPositiveButton
                Toast.makeText(app, getString(R.string.message_start_account_deletion), Toast.LENGTH_SHORT).show()
                // The delete request is subscribed directly. Success clears inDeletion and runs
                // deleteUser; an error posts a failure toast to the main looper and clears
                // inDeletion.
                val apiClient = BonxApiClient.getInstance(app)
                val snackbarDisplayHandler = Handler(Looper.getMainLooper())
                val c = apiClient.deleteUser(user)
                c.subscribe({
                    activity.inDeletion = false
                    activity.deleteUser()
                }, {
                    snackbarDisplayHandler.post{
                        Toast.makeText(app, app.getString(R.string.message_failed_account_deletion), Toast.LENGTH_SHORT).show()
                    }
                    activity.inDeletion = false
                })
            }
            // Cancelling clears inDeletion, as no dialog stays open and no request is in flight.
            builder.setNegativeButton(R.string.cancel) { _, _ -> activity.inDeletion = false }
            return builder.create()
        }

        /**
         * Runs when the dialog is dismissed with Back or by tapping outside it. The safe cast
         * gives null when the fragment is no longer attached, and then nothing is cleared.
         */
        override fun onCancel(dialog: DialogInterface) {
            super.onCancel(dialog)
            (activity as? AccountSettingsActivity)?.inDeletion = false
        }
    }
}
